package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util

import android.content.Context
import android.content.SharedPreferences

import com.dalmenix.pondteam.app.MyApplication

/**
 * The pet-service shop's choices kept between its screens (user address, pet, bowl, time,
 * store and car). A null value is kept as "".
 */
object SPPetShopUtil {
    private fun sp(): SharedPreferences = MyApplication.getInstance().getSharedPreferences("pet_shop", Context.MODE_PRIVATE)

    @JvmStatic
    fun save(key: String, value: String?) {
        sp().edit().putString(key, value ?: "").apply()
    }

    @JvmStatic
    fun get(key: String): String = sp().getString(key, "") ?: ""

    @JvmStatic
    fun saveBoolean(key: String, value: Boolean) {
        sp().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean = sp().getBoolean(key, false)
}
