package dalnovex.xiaoli.jiarebang.device.rainforest

/**
 * The season of a date (month 1..12): 0 spring from March 21, 1 summer from June 21, 2 autumn from
 * September 21, 3 winter from December 21 (and before March 21).
 */
fun getSeason(month: Int, day: Int): Int {
    val date = month * 100 + day
    return when {
        date < 321 -> 3
        date < 621 -> 0
        date < 921 -> 1
        date < 1221 -> 2
        else -> 3
    }
}
