package dalnovex.xiaoli.jiarebang.beans

import java.io.Serializable

/** Stores of the retail chain. */
class StoreListBean {
    var list: List<ListEntity> = ArrayList()

    class ListEntity : Serializable {
        var id: Int = 0
        var name: String = ""
        var mobile: String = ""
        var weixin_qr: String = ""
        var weixin_qrcode: String = ""
        var address_detail: String = ""
        var lat: Double = 0.0
        var lng: Double = 0.0
        var video_url: String? = null
        /** Metres from the place asked about. */
        var distance: Double = 0.0
    }
}
