/*
 * Starts one GPS-enabled Baidu location request in bd09ll coordinates when constructed; the first
 * fix stops the client, goes into CommonParams and then to onLocationResult.
 */
package dalnovex.xiaoli.jiarebang.utils

import android.app.Activity

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

import dalnovex.xiaoli.jiarebang.app.CommonParams

/**
 * Locates the user once (Baidu location, bd09ll) as soon as it is made, keeps the fix in
 * CommonParams and hands it to the caller.
 */
class PetShopLocationUtil(activity: Activity, private val onLocationResult: OnLocationResult) {
    private val client = LocationClient(activity.applicationContext)

    interface OnLocationResult {
        fun getLatAndLng(lat: Double, lng: Double)
    }

    init {
        val option = LocationClientOption()
        option.isOpenGps = true
        // bd09ll gives latitude and longitude in Baidu's coordinate system; scan span 0 asks for a
        // single fix.
        option.coorType = "bd09ll"
        option.scanSpan = 0
        client.locOption = option
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.stop()
                // A null result ends the request without storing anything or calling back.
                if (location == null) {
                    return
                }
                CommonParams.setLat(location.latitude)
                CommonParams.setLng(location.longitude)
                onLocationResult.getLatAndLng(location.latitude, location.longitude)
            }
        })
        client.start()
    }
}
