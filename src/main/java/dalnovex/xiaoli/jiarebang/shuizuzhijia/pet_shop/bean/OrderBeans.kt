package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

import java.io.Serializable

/** A goods category of the pet stores. */
class PerStoreLeftBean(var id: String = "", var name: String = "", var icon: String = "", var isCheck: Boolean = false)

/** Goods of a store in a category; price is in cents. */
class PerStoreRightBean(
    var id: String = "", var name: String = "", var cover: String = "", var type: String = "", var price: String = "0",
    var cate: String = "", var isCheck: Boolean = false, var has_sku: Int = 0
) : Serializable

/** Goods detail: pictures, HTML detail, price (cents) and SKUs. */
class PetGoodsDetailBean(
    var id: String = "", var name: String = "", var price: String = "0", var detail: String = "",
    var imgs: List<Img> = ArrayList(), var sku: List<Sku> = ArrayList()
) {
    class Img(var value: String = "")
}

class Sku(var id: String = "", var name: String = "", var price: String = "0", var cover: String = "", var isCheck: Boolean = false)

/** A cart line; lines are the same goods when id, cate and sku_id agree (the count aside). */
class ConfirmItemBean : Serializable {
    var id: String = ""
    var img: String = ""
    var title: String = ""
    var sub_title: String = ""
    var price: String = "0"
    var cate: String = ""
    var cnt: Int = 0
    var sku_id: String = ""
    var sku_title: String? = null

    override fun equals(other: Any?): Boolean =
        other is ConfirmItemBean && other.id == id && other.cate == cate && other.sku_id == sku_id

    override fun hashCode(): Int = (id + "|" + cate + "|" + sku_id).hashCode()
}

/** A line of an order; the same JSON names as ConfirmItemBean. */
class ItemInfo(
    var id: String = "", var cate: String = "", var price: String = "0", var cnt: Int = 0, var img: String = "",
    var title: String = "", var sub_title: String = "", var sku_id: String = "", var sku_title: String = ""
) : Serializable

/** A service order; times are epoch seconds, order_day "yyyyMMdd", time_start/time_end "HHmm". */
class Order(
    var id: String = "", var order_no: String = "", var create_time: String = "0", var update_time: String = "0",
    var order_day: String = "", var order_status: String = "", var evaluate_status: String = "",
    var address_detail: String = "", var time_start: String = "", var time_end: String = "",
    var store_car_id: String = "", var user_lat: Double = 0.0, var user_lng: Double = 0.0,
    var address_id: String = "", var store_id: String = "", var pet_id: String = "", var bowl_id: String = "",
    var item_info: MutableList<ItemInfo> = ArrayList(),
    var address_info: UserInfoBean = UserInfoBean("", "", "", 0.0, 0.0, "", 0L, "", "", 0),
    var pet_info: PetBean = PetBean(), var bowl_info: WaterInfoBean = WaterInfoBean()
) : Serializable

/** An order's detail (By_PsOrders_detail): the order, its car and when it times out (epoch seconds). */
class OrderDetailBean(var data: Data? = null) {
    class Data(var order: Order = Order(), var car_info: Car = Car(), var timeout: String = "0")
}

class OrderState(var id: String = "", var order_status: String = "")

/** A store evaluation; orders_snapshot is JSON text with pet_type and item. */
class EvaluateBean(
    var id: String = "", var orders_snapshot: String = "{}", var user_nick: String = "", var create_time: String = "0",
    var note: String = "", var imgs: String = "", var star: String = "5"
)
