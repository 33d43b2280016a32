package dalnovex.xiaoli.jiarebang.beans

/** One feeding period of the pet feeder: en 1 = on, t = "HHmm" in UTC, nickname = the row's name. */
class PetFeedPeriodModel(var en: Int, var t: String, var nickname: String?)
