package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

import java.io.Serializable

/** A goods item of a store's category; price in cents, has_sku 1 when it has specifications. */
class PerStoreRightBean : Serializable {
    var id: String = ""
    var name: String = ""
    var cover: String = ""
    var type: String = ""
    var price: String = ""
    var cate: String = ""
    var isCheck: Boolean = false
    var has_sku: Int = 0
}
