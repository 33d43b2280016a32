package dalnovex.xiaoli.jiarebang.beans

/** A store of the region and its number of orders in the month. */
class StoreRank {
    var shop_name: String = ""
    var num: Int = 0
}
