package dalnovex.xiaoli.jiarebang.beans

/** The store's payments for a period (amounts in cents), in all and per day. */
class PayAnalyse {
    var pay: Double = 0.0
    var count: Int = 0
    var days: List<Day> = ArrayList()

    class Day {
        var pay: Double = 0.0
        /** yyyy-MM-dd */
        var date: String = ""
    }
}
