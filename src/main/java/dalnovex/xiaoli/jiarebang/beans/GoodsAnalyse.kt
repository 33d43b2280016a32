package dalnovex.xiaoli.jiarebang.beans

/** One goods' figures in the store's ranking. */
class GoodsAnalyse {
    var ware_id: Int = 0
    var name: String = ""
    var cover: String = ""
    var views: Int = 0
    var visitors: Int = 0
    var buy: Int = 0
    var buy_rate: Double = 0.0
}
