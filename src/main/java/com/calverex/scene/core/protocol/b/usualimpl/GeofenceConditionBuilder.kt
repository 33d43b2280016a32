/*
 * Assembles a geofence ConditionBase from location fields set through the constructor or chained
 * setters. build reads every field when it runs and returns a new ConditionBase on each call. The
 * expression comes from GeofenceRule, keyed by the geofence type. The extra info either passes
 * through the caller's map or is derived from address, coordinates and radius via GeofenceExtra.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.GeofenceRule
import com.calverex.scene.core.protocol.extra.usualimpl.GeofenceExtra

class GeofenceConditionBuilder : IConditionBuilder {
    companion object DEFAULT {
        const val entityType = 10
        const val entitySubIds = "condition"
        const val entityId = "geofenceId"
        const val entityName = "address"
    }

    private var address: String = ""
    @Deprecated(message = "not in use")
    private var geofenceId: String = ""
    private var geofenceType: String = ""
    private var radius: Int = 0
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    private var condType = CondType.EXPR_MATCH
    private var extraInfo: Map<String, Any>? = null

    constructor()

    /**
     * Sets every field build reads except condType, extraInfo and geofenceId, which keep their
     * defaults.
     */
    constructor(radius: Int, lat: Double, lng: Double, address: String, geofenceType : String) {
        this.radius = radius
        this.lat = lat
        this.lng = lng
        this.address = address
        this.geofenceType = geofenceType
    }

    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    override fun build(): Any {
        val cond = ConditionBase()
        // entityId comes from geofenceId, which stays an empty string unless setGeofenceId is
        // called.
        cond.entityId = geofenceId
        cond.entityType = entityType
        cond.entitySubIds = entitySubIds
        // An empty geofenceType leaves expr null; any other value gives a list holding exactly one
        // rule expression.
        cond.expr = if (geofenceType.length > 0) mutableListOf(GeofenceRule.newInstance(geofenceType).expr) else null
        cond.condType = condType.type
        // A null map and an empty map both fall back to the location-derived extra, so
        // setExtraInfo(emptyMap()) acts like never calling it. A map with any entry replaces
        // address, lat, lng and radius entirely.
        cond.extraInfo = if (extraInfo.isNullOrEmpty()) {
            GeofenceExtra(address, lat, lng, radius).extra
        } else {
            extraInfo
        }
        return cond
    }

    fun setAddress(address: String): GeofenceConditionBuilder {
        this.address = address
        return this
    }

    @Deprecated(message = "not in use")
    fun setGeofenceId(geofenceId: String): GeofenceConditionBuilder {
        this.geofenceId = geofenceId
        return this
    }

    fun setGeofenceType(type: String): GeofenceConditionBuilder {
        this.geofenceType = type
        return this
    }

    fun setLat(lat: Double): GeofenceConditionBuilder {
        this.lat = lat
        return this
    }

    fun setLng(lng: Double): GeofenceConditionBuilder {
        this.lng = lng
        return this
    }

    fun setRadius(radius: Int): GeofenceConditionBuilder {
        this.radius = radius
        return this
    }


}
