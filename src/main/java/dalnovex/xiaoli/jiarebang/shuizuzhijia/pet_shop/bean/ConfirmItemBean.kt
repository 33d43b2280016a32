package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

import java.io.Serializable

/**
 * One line of the cart and of the order sent to the server (goods_info). Two lines are the same
 * goods when id, category and sku match; the count is not part of it.
 */
class ConfirmItemBean : Serializable {
    var id: String = ""
    var img: String = ""
    var title: String = ""
    var sub_title: String = ""
    var price: String = ""
    var cate: String = ""
    var cnt: Int = 0
    var sku_id: String = ""
    var sku_title: String? = null

    override fun equals(other: Any?): Boolean =
            other is ConfirmItemBean && other.id == id && other.cate == cate && other.sku_id == sku_id

    override fun hashCode(): Int = (id + "|" + cate + "|" + sku_id).hashCode()
}
