package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

/** A user's evaluation of a store; orders_snapshot is JSON text with the pet type and the items. */
class EvaluateBean {
    var orders_snapshot: String = "{}"
    var user_nick: String = ""
    var create_time: String = ""
    var note: String = ""
    var imgs: String = ""
}
