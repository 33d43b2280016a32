/*
 * Refills the day wheel each time the month wheel changes. The list gets one entry per day of the
 * chosen month in the current year. selectD stays selected if that day exists, otherwise the first
 * day is chosen. The new day and month positions are written to the shared IntRefs.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker

import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.internal.Ref

import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateUtil

internal class DayPickerListener(private val dataD:ArrayList<String>, private val wheelPickerD: WheelPicker, private val selectD:Int,
                                 private val positionD:Ref.IntRef, private val positionM:Ref.IntRef) : WheelPicker.OnItemSelectedListener {

    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        dataD.clear()
        val c = Calendar.getInstance()
        // data must be numeric text, because the month is parsed with toString().toInt().
        val dayCount = DateUtil.getDayCountOfMonth(c.get(Calendar.YEAR), data.toString().toInt())
        for (x in 1..dayCount) {
            dataD.add(x.toString())
        }
        wheelPickerD.data = dataD
        // Example: with selectD 31 and a month of 30 days, "31" is missing, so position 0 (day 1)
        // is selected.
        wheelPickerD.selectedItemPosition = if (dataD.indexOf(selectD.toString()) == -1) 0 else dataD.indexOf(selectD.toString())
        positionD.element = wheelPickerD.selectedItemPosition
        positionM.element = position
    }
}
