package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

/** A goods category of the pet store. */
class PerStoreLeftBean {
    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var isCheck: Boolean = false
}
