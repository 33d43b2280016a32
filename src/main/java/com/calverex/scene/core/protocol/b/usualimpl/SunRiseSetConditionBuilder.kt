/*
 * Produces a sunrise or sunset timer ConditionBase with a fixed entity id, entity type and sub
 * ids. SunSetRiseRule builds the expression from the city id, the sun type and the minute offset,
 * but only once a sun type is present. The condition type and extra info are copied as given.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule

class SunRiseSetConditionBuilder : IConditionBuilder {
    companion object DEFAULT {
        const val entityType = 16
        const val entitySubIds = "sunsetriseTimer"
        const val entityId = "sunsetriseTimer"
        const val entityName = "cityName"
    }

    private var minutes = 0
    /**
     * Nullable so build can tell whether a sun type was ever supplied.
     */
    private var sunType: SunSetRiseRule.SunType? = null
    private var cityId = ""
    private var condType = CondType.EXPR_MATCH
    private var extraInfo: Map<String, Any>? = null

    constructor()

    constructor(cityId: String, sunType: SunSetRiseRule.SunType, minutes: Int) {
        this.cityId = cityId
        this.sunType = sunType
        this.minutes = minutes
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
        cond.entityId = entityId
        cond.entityType = entityType
        cond.entitySubIds = entitySubIds
        // Without a sun type the expr assignment is skipped entirely, so cityId and minutes are
        // ignored and expr keeps the ConditionBase default.
        sunType?.also {
            cond.expr = SunSetRiseRule.newInstance(cityId, it, minutes).expr
        }

        cond.condType = condType.type
        // Unlike the geofence builder, a null or empty extraInfo is stored as it is, with no
        // fallback.
        cond.extraInfo = extraInfo
        return cond
    }

    fun setCityId(cityId: String): SunRiseSetConditionBuilder {
        this.cityId = cityId
        return this
    }

    fun setMinutes(minutes: Int): SunRiseSetConditionBuilder {
        this.minutes = minutes
        return this
    }

    fun setSunType(sunType: SunSetRiseRule.SunType): SunRiseSetConditionBuilder {
        this.sunType = sunType
        return this
    }

}
