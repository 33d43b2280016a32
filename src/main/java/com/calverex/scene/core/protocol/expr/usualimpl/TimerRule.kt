package com.calverex.scene.core.protocol.expr.usualimpl

/**
 * Timer rule: fires at a time, on the days in loops (one 0/1 per weekday) or on a date, in a time zone.
 */
class TimerRule private constructor(val expr: Map<String, Any?>) {
    companion object {
        fun newInstance(timeZoneId: String?, loops: String, time: String, date: String) =
            TimerRule(linkedMapOf("timeZoneId" to timeZoneId, "loops" to loops, "time" to time, "date" to date))
    }
}
