package dalnovex.xiaoli.jiarebang.beans

/** App users of a city: all, new this week, online now. */
class UserAreaStatics {
    var total: String = "0"
    var newlyAdded: String = "0"
    var online: String = "0"
}
