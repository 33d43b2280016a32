package dalnovex.xiaoli.jiarebang.beans

import java.io.Serializable

/** The user's shop orders. */
class OrderBean {
    var list: List<ListEntity> = ArrayList()

    class ListEntity : Serializable {
        var order_code: String = ""
        /** 1 to pay, 2 to deliver, 3 to receive, 4 to evaluate, 5 done. */
        var state: Int = 0
        /** In hundredths of a yuan. */
        var total: Int = 0
        var items: MutableList<ItemsEntity> = ArrayList()

        class ItemsEntity : Serializable {
            var goods_id: Int = 0
            var name: String = ""
            var cover: String = ""
            var color: String = ""
            var num: Int = 0
            var star: Int = 0
            var input: String? = ""
        }
    }
}
