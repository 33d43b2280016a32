/*
 * Stores the hour wheel's selected index in a shared IntRef, so the code that owns the ref can
 * read the choice later.
 */
package dalnovex.xiaoli.jiarebang.device.plant_wall

import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker

import kotlin.jvm.internal.Ref

internal class WateringSetHourListener(private val positionH: Ref.IntRef) : WheelPicker.OnItemSelectedListener {
	override fun onItemSelected(picker: WheelPicker?, o: Any?, position: Int) {
		positionH.element = position
	}
}
