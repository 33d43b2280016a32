package dalnovex.xiaoli.jiarebang.beans

/** The store's order counts per state for a period. */
class OrderAnalyse {
    var total: Int = 0
    var toPay: Int = 0
    var toDeliver: Int = 0
    var toReceive: Int = 0
    var toEvaluate: Int = 0
    var toService: Int = 0
}
