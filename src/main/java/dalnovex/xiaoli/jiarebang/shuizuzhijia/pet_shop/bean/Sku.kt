package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

/** One specification of a goods item, with its own price (cents) and cover. */
class Sku {
    var id: String = ""
    var name: String = ""
    var price: String = ""
    var cover: String = ""
    var isCheck: Boolean = false
}
