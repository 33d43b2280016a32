/*
 * Shows or hides the user's address marker when a Baidu map pan or zoom finishes. Only
 * onMapStatusChangeFinish acts: it compares the previous zoom in the activity's beforeZoom and the
 * new zoom with a 11.4 threshold, then saves the new zoom for the next call.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapView
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.logi

class MapStatusChangeListener(private val activity: PetShopActivity) : BaiduMap.OnMapStatusChangeListener {
    override fun onMapStatusChangeStart(p0: MapStatus?) {

    }

    override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

    }

    override fun onMapStatusChange(p0: MapStatus?) {

    }

    override fun onMapStatusChangeFinish(p0: MapStatus) {
        logi("zoom: ${p0.zoom}")
        // Staying above 11.4, e.g. 12 to 13, keeps the current marker.
        if (activity.beforeZoom > 11.4f && p0.zoom > 11.4f) {
            return
        }
        // Reached here above 11.4 only when crossing up from 11.4 or below.
        if (p0.zoom > 11.4f) {
            // Once the new user marker is drawn, drop the oldest one
            activity.findViewById<MapView>(R.id.mapView).postDelayed(Runnable {
                if (activity.userOverlayList.size > 1) {
                    activity.userOverlayList[0].remove()
                    activity.userOverlayList.removeAt(0)
                }
            }, 100)
            activity.drawUserAddress(activity.userLatLng, activity.userAddress)
        } else {
            // At or below 11.4, e.g. 12 to 10, every marker is removed and the list emptied.
            for (overlay in activity.userOverlayList) {
                overlay.remove()
            }
            activity.userOverlayList.clear()
        }
        activity.beforeZoom = p0.zoom
    }

}
