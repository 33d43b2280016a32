/*
 * Copies the wheel's picked position into the shared positionD holder. The item data is ignored.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker

import kotlin.jvm.internal.Ref

internal class PositionDListener(private val positionD: Ref.IntRef) : WheelPicker.OnItemSelectedListener {

    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        positionD.element = position
    }
}
