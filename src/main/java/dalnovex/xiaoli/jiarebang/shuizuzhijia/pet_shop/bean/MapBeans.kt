package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

import java.io.Serializable

/** Stores and service cars near a point (By_PsStore_nearby). */
class PetShopInfoBean(val store: List<Store>? = null, val car: List<Car>? = null)

/** A store on the map; it rides in a marker's extra info. */
class Store(var id: String = "", var name: String = "", var shop_img: String = "", var lat: Double = 0.0, var lng: Double = 0.0) : Serializable

/** A service car: on the map (marker extra info), in its detail and in an order's car_info. */
class Car(
    var id: String = "", var store_id: String = "", var car_name: String = "", var car_phone: String = "",
    var car_no: String = "", var car_driver: String = "", var address: String = "",
    var lat: Double = 0.0, var lng: Double = 0.0, var imgs: String = "",
    var evaluate_score: String = "0", var evaluate_cnt: Int = 0, var orders: List<Order> = ArrayList()
) : Serializable

/** A store's detail (By_PsStore_detailById); open_time and close_time are "HHmm". */
class ShopDetailBean(
    var id: String = "", var name: String = "", var shop_img: String = "", var address_detail: String = "",
    var lat: Double = 0.0, var lng: Double = 0.0, var open_time: String = "", var close_time: String = "",
    var evaluate_cnt: Int = 0, var evaluate_score: String = "0"
)

/** One star of a rating row. */
class StarBean(var isCheck: Boolean)

/** A place found by the suggestion search. */
class PerShopAddressBean(var address: String, var detailAddress: String, var lat: Double, var lng: Double)
