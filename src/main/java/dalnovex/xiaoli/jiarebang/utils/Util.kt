package dalnovex.xiaoli.jiarebang.utils

import com.dalmenix.pondteam.app.MyApplication
import dalnovex.xiaoli.jiarebang.R
import org.json.JSONArray

/**
 * Area codes of provinces and cities, from res/raw/areas.json. Names match with or without their
 * trailing 省/市.
 */
object Util {
    private val areas: JSONArray by lazy {
        JSONArray(MyApplication.getInstance().resources.openRawResource(R.raw.areas).bufferedReader().use { it.readText() })
    }

    private fun same(a: String?, b: String) = a != null && a.trim().removeSuffix("省").removeSuffix("市") == b.removeSuffix("省").removeSuffix("市")

    /** The province's code, or null. */
    @JvmStatic
    fun queryProvinceId(province: String?): String? {
        for (i in 0 until areas.length()) {
            val p = areas.getJSONObject(i)
            if (same(province, p.getString("name"))) return p.getString("no")
        }
        return null
    }

    /** The city's code within the province of the given code (any province when null), or null. */
    @JvmStatic
    fun queryCityNo(city: String?, provinceId: String?): String? {
        for (i in 0 until areas.length()) {
            val p = areas.getJSONObject(i)
            if (provinceId != null && provinceId != p.getString("no")) continue
            val cities = p.getJSONArray("cities")
            for (j in 0 until cities.length()) {
                if (same(city, cities.getJSONObject(j).getString("name"))) return cities.getJSONObject(j).getString("no")
            }
        }
        return null
    }

    /** The city's code, or null. */
    @JvmStatic
    fun queryCityNo(city: String?): String? = queryCityNo(city, null)
}
