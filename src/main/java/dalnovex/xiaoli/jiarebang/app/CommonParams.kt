/*
 * Holds the current location (latitude, longitude, province and city) as process-wide mutable
 * state. It exposes static accessors for Java callers. Values read 0.0 and empty strings until
 * they are set.
 */
package dalnovex.xiaoli.jiarebang.app

import kotlin.jvm.JvmStatic

object CommonParams{
    private var lat:Double = 0.0
    private var lng:Double = 0.0
    private var province:String = ""
    private var city:String = ""



    @JvmStatic
    fun setProvince(province:String){
        this.province = province
    }
    @JvmStatic
    fun getProvince() : String{
        // Removes every "市" character from the stored province. getRealProvince returns the stored
        // text unchanged.
        return this.province.replace("市","")
    }
    @JvmStatic
    fun getRealProvince() : String{
        return this.province
    }
    @JvmStatic
    fun setCity(city:String){
        this.city = city
    }
    @JvmStatic
    fun getCity() : String{
        return city.trim()
    }
    @JvmStatic
    fun getLng():Double{
        return lng
    }
    @JvmStatic
    fun setLng(lng:Double){
        this.lng = lng
    }
    @JvmStatic
    fun getLat():Double{
        return lat
    }
    @JvmStatic
    fun setLat(lat:Double){
        this.lat = lat
    }
}
