/*
 * Produces a timer ConditionBase with a fixed entity id, entity type and sub ids, turning time
 * zone, loops, time and date into an expression through TimerRule. Values come from the
 * four-argument constructor or the setters and are read only when build runs, so each build
 * reflects the latest setter calls.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.TimerRule

class TimingConditionBuilder : IConditionBuilder {
    companion object DEFAULT {
        const val entityType = 6
        const val entitySubIds = "timer"
        const val entityId = "timer"
    }

    private var condType: CondType = CondType.EXPR_MATCH
    private var time = ""
    private var loops = ""
    private var date = ""
    private var extraInfo: Map<String, Any>? = null
    /**
     * The only nullable input; a null value is passed on to TimerRule unchanged.
     */
    private var timeZoneId: String? = null

    constructor()

    constructor(timeZoneId: String?, loops: String, time: String, date: String) {
        this.timeZoneId = timeZoneId
        this.loops = loops
        this.time = time
        this.date = date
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
        // expr is always built, even from the default empty strings when neither a setter nor the
        // constructor supplied them.
        cond.expr = TimerRule.newInstance(timeZoneId, loops, time, date).expr
        // condType defaults to EXPR_MATCH, and only its type value is stored on the condition.
        cond.condType = condType.type
        cond.extraInfo = extraInfo
        return cond
    }


    fun setDate(date: String): TimingConditionBuilder {
        this.date = date
        return this
    }

    fun setLoops(loops: String): TimingConditionBuilder {
        this.loops = loops
        return this
    }

    fun setTime(time: String): TimingConditionBuilder {
        this.time = time
        return this
    }

    fun setTimeZoneId(zoneId: String?): TimingConditionBuilder {
        this.timeZoneId = zoneId
        return this
    }

}
