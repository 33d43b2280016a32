package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

import java.io.Serializable

/** One goods line of a stored order (item_info); the same names as ConfirmItemBean. */
class ItemInfo : Serializable {
    var id: String = ""
    var img: String = ""
    var title: String = ""
    var sub_title: String = ""
    var price: String = ""
    var cate: String = ""
    var cnt: Int = 0
    var sku_id: String = ""
    var sku_title: String = ""
}
