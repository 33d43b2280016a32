package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

/** A store's details; open_time and close_time are "HHmm". */
class ShopDetailBean {
    var name: String = ""
    var shop_img: String = ""
    var address_detail: String = ""
    var lat: Double = 0.0
    var lng: Double = 0.0
    var open_time: String = ""
    var close_time: String = ""
    var evaluate_cnt: Int = 0
    var evaluate_score: String = "0"
}
