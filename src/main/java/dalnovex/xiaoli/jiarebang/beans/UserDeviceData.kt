package dalnovex.xiaoli.jiarebang.beans

/** How many devices of one kind the app users of a city have. */
class UserDeviceData {
    var name: String = ""
    var count: Int = 0
}
