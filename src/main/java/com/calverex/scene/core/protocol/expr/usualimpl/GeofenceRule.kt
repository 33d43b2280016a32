package com.calverex.scene.core.protocol.expr.usualimpl

/**
 * Geofence rule: fires when the phone crosses the fence in the given way (geofenceType, e.g. "enter", "exit").
 */
class GeofenceRule private constructor(val expr: Map<String, Any>) {
    companion object {
        fun newInstance(geofenceType: String) = GeofenceRule(linkedMapOf("geofenceType" to geofenceType))
    }
}
