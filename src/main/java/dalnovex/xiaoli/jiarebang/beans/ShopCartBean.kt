package dalnovex.xiaoli.jiarebang.beans

/** One goods in the user's cart. */
class ShopCartBean {
    var goods_id: Int = 0
    var name: String = ""
    var cover: String = ""
    var price: Int = 0
    var num: Int = 0
}
