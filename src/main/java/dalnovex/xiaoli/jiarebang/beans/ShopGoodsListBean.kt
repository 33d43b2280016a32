package dalnovex.xiaoli.jiarebang.beans

/** One page of shop goods and the number of goods that match in all. */
class ShopGoodsListBean {
    var list: List<ListBean> = ArrayList()
    var count: Int = 0

    class ListBean {
        var id: Int = 0
        var name: String = ""
        var cover: String = ""
        /** In hundredths of a yuan. */
        var price: Int = 0
        var sellCount: Int = 0
        val sell_count: Int get() = sellCount

        /** A special-offer goods item. */
        class TjListBean {
            var cover: String = ""
            var price: Int = 0
            var sell_count: Int = 0
        }
    }
}
