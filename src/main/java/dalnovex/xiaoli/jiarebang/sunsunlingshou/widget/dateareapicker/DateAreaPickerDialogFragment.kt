/*
 * Shows two date pickers, both set to today; Confirm reads both, puts the earlier day first,
 * closes the dialog and passes the pair to the listener, while Cancel only closes.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import java.util.Calendar
import dalnovex.xiaoli.jiarebang.R

/** Picks a period: a start day and an end day (swapped if given the other way round). */
class DateAreaPickerDialogFragment : DialogFragment() {

    interface OnTimeSelectListener {
        fun onTimeSelect(start: DateBean, end: DateBean)
    }

    private var listener: OnTimeSelectListener? = null

    fun setOnTimeSelectListener(listener: OnTimeSelectListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_date_area_picker, container, false)
        val start = view.findViewById<DatePicker>(R.id.dpStart)
        val end = view.findViewById<DatePicker>(R.id.dpEnd)
        val today = Calendar.getInstance()
        for (picker in arrayOf(start, end)) {
            picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            var s = DateBean(start.year, start.month, start.dayOfMonth)
            var e = DateBean(end.year, end.month, end.dayOfMonth)
            // Each day becomes one comparable number; month (0 to 11) and day (1 to 31) both stay
            // below 100, so no field spills into the next: month 2 day 5 adds 205, month 11 day 1
            // adds 1101.
            if (s.year * 10000 + s.month * 100 + s.day > e.year * 10000 + e.month * 100 + e.day) {
                // also runs its block with the old s before returning e, so s takes e and e takes
                // the old s.
                s = e.also { e = s }
            }
            dismiss()
            listener?.onTimeSelect(s, e)
        }
        return view
    }
}
