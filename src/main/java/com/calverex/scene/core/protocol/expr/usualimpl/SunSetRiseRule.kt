package com.calverex.scene.core.protocol.expr.usualimpl

/**
 * Sunrise/sunset rule: fires the given minutes after (negative: before) sunrise or sunset in a city.
 */
class SunSetRiseRule private constructor(val expr: Map<String, Any>) {
    enum class SunType(val value: String) {
        SUNRISE("sunrise"),
        SUNSET("sunset")
    }

    companion object {
        fun newInstance(cityId: String, sunType: SunType, minutes: Int) =
            SunSetRiseRule(linkedMapOf("cityId" to cityId, "sunType" to sunType.value, "minutes" to minutes))
    }
}
