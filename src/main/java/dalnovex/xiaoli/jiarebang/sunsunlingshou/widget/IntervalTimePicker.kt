/*
 * Shows a dialog with an hour wheel (0 to 23) and a minute wheel in steps of interval, both set
 * from the current time; OK passes the choice to the callback given through
 * setOnTimeResultListener.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.widget.NumberPicker
import dalnovex.xiaoli.jiarebang.R
import java.util.Calendar

/** Picks an hour and a minute, the minutes in steps of [interval]; OK hands both to the listener. */
class IntervalTimePicker : DialogFragment() {
    /**
     * Must be positive, since step rejects 0; it is read when the dialog is built.
     */
    var interval: Int = 1
    private var listener: ((hour: Int, minute: Int) -> Unit)? = null

    fun setOnTimeResultListener(listener: (hour: Int, minute: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_interval_time_picker, null)
        val now = Calendar.getInstance()
        val hour = view.findViewById<NumberPicker>(R.id.npHour)
        hour.minValue = 0
        hour.maxValue = 23
        hour.value = now.get(Calendar.HOUR_OF_DAY)
        val minute = view.findViewById<NumberPicker>(R.id.npMinute)
        val steps = (0 until 60 step interval).map { if (it < 10) "0$it" else "$it" }
        minute.minValue = 0
        minute.maxValue = steps.size - 1
        minute.displayedValues = steps.toTypedArray()
        // The wheel holds step indexes: minute 37 with interval 15 gives index 2, shown as 30, and
        // OK turns it back into 2 * 15.
        minute.value = now.get(Calendar.MINUTE) / interval
        return AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.ok) { _, _ -> listener?.invoke(hour.value, minute.value * interval) }
                .setNegativeButton(R.string.cancel, null)
                .create()
    }
}
