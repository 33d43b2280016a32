/*
 * Writes the second wheel's selected item into a shared IntRef, and the cast throws if that item
 * is not an Int.
 */
package dalnovex.xiaoli.jiarebang.device.plant_wall

import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker

import kotlin.jvm.internal.Ref

internal class WateringSetSecondListener(private val positionS: Ref.IntRef) : WheelPicker.OnItemSelectedListener {
	override fun onItemSelected(picker: WheelPicker?, o: Any?, position: Int) {
		// 秒取选中项的值而不是下标
		positionS.element = o as Int
	}
}
