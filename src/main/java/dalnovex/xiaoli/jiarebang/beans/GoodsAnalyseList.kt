package dalnovex.xiaoli.jiarebang.beans

/** One page of the store's goods ranking for a period, with the period's totals and the store's city. */
class GoodsAnalyseList {
    var total: Total = Total()
    var list: List<GoodsAnalyse> = ArrayList()
    var page: Int = 1
    var count: Int = 0
    var city: String = ""

    class Total {
        var views: Int = 0
        var visitors: Int = 0
        var buy: Int = 0
        /** buyers / visitors, a fraction */
        var buy_rate: Double = 0.0
    }
}
