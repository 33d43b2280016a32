/*
 * Stores the minute wheel's selected index in a shared IntRef, so the code that owns the ref can
 * read the choice later.
 */
package dalnovex.xiaoli.jiarebang.device.plant_wall

import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker

import kotlin.jvm.internal.Ref

internal class WateringSetMinuteListener(private val positionM: Ref.IntRef) : WheelPicker.OnItemSelectedListener {
	override fun onItemSelected(picker: WheelPicker?, o: Any?, position: Int) {
		positionM.element = position
	}
}
