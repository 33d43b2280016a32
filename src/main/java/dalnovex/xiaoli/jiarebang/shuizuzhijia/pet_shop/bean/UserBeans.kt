package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

import java.io.Serializable

/** The user's service addresses, one page (By_PsUserAddress_my). */
class MyAddressInfoBean(var count: Int = 0, var list: List<UserInfoBean> = ArrayList())

/** A service address; detail is "<area> <street and number>". Read both as is_default and is_default(). */
class UserInfoBean(
    var id: String, var uid: String, var name: String, var lat: Double, var lng: Double, var phone: String,
    var create_time: Long, var detail: String, var update_time: String, @JvmField var is_default: Int
) : Serializable {
    fun is_default(): Int = is_default
}

/** A pet of the user; pet_type is a code (l_dog, m_dog, s_dog, sh_cat, lh_cat), sex 1 is male. */
class PetBean(
    var id: String = "", var uid: String = "", var name: String = "", var pet_type: String = "", var note: String = "",
    var sex: Int = 0, var age: String = "", var sterilise: Int = 0, var vaccin: Int = 0, var diseases: Int = 0,
    var isCheck: Boolean = false
) : Serializable

/** A water bowl (tank) of the user. */
class WaterInfoBean(
    var id: String = "", var uid: String = "", var bowl_name: String = "", var bowl_type: String = "",
    var bowl_info: String = "", var isCheck: Boolean = false
) : Serializable

/** A day of the service-time week row; week is Calendar's 1 (Sunday) to 7. */
class ServiceInfoPetWeekDayBean(var day: Int, var week: Int, var isCheck: Boolean)

/** An hour slot ("HH:00") of the service-time grid. */
class ServiceInfoPetHourMinuteBean(
    var time: String, var isFirstCheck: Boolean, var isSecondCheck: Boolean, val canCheck: Boolean,
    var isSelect: Boolean, var isAppointment: Boolean
)
