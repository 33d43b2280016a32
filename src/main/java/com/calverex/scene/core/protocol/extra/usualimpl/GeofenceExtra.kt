package com.calverex.scene.core.protocol.extra.usualimpl

/**
 * Extra info of a geofence condition: where the fence is and how large.
 */
class GeofenceExtra(address: String, lat: Double, lng: Double, radius: Int) {
    val extra: Map<String, Any> = linkedMapOf("address" to address, "lat" to lat, "lng" to lng, "radius" to radius)
}
