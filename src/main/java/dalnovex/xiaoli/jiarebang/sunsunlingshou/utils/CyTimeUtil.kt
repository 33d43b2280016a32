package dalnovex.xiaoli.jiarebang.sunsunlingshou.utils

import java.util.Calendar
import java.util.Locale

/** Day boundaries (milliseconds, local time) for the statistics' periods. */
object CyTimeUtil {
    /** The start of the day nine days before today (a period of ten days with today). */
    @JvmStatic
    fun getCurrentBefore9DaysStartTime(): Long {
        val c = Calendar.getInstance(Locale.CHINA)
        return getDayStartTimeStamp(c, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 9)
    }

    /** The start of tomorrow (the exclusive end of a period ending today). */
    @JvmStatic
    fun getCurrentNextDayStartTime(): Long {
        val c = Calendar.getInstance(Locale.CHINA)
        return getNextDayStartTime(c, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }

    /** The start of the day year/month (0-based)/day. */
    @JvmStatic
    fun getDayStartTimeStamp(calendar: Calendar, year: Int, month: Int, day: Int): Long {
        calendar.clear()
        calendar.set(year, month, day, 0, 0, 0)
        return calendar.timeInMillis
    }

    /** The start of the day after year/month (0-based)/day. */
    @JvmStatic
    fun getNextDayStartTime(calendar: Calendar, year: Int, month: Int, day: Int): Long {
        return getDayStartTimeStamp(calendar, year, month, day + 1)
    }
}
