package dalnovex.xiaoli.jiarebang.utils.ext

import java.math.RoundingMode
import java.text.DecimalFormat

/** The number rounded to a whole (half up), e.g. 33.5 -> "34". */
fun to0Decimal(value: Double): String {
    val format = DecimalFormat("0")
    format.roundingMode = RoundingMode.HALF_UP
    return format.format(value)
}
