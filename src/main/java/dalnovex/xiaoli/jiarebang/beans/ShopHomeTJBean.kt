package dalnovex.xiaoli.jiarebang.beans

/** The shop home's recommended goods: one big tile, a row of small ones and a row of middle ones. */
class ShopHomeTJBean {
    var big: SmallBean = SmallBean()
    var small: List<SmallBean> = ArrayList()
    var middle: List<SmallBean> = ArrayList()

    class SmallBean {
        /** Span of the tile in the home's 6-span grid; set by the screen. */
        var layoutType: Int = 0
        var ware_id: Int = 0
        var pic: String = ""
        /** In hundredths of a yuan. */
        var price: Int = 0
        var sellCount: Int = 0
    }
}
