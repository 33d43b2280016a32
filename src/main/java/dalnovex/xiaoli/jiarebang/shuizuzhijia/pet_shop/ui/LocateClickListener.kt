/*
 * Asks PetShopLocationUtil for a position on each click and moves the activity's Baidu map there
 * with an animation once the callback reports latitude and longitude.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui

import android.view.View
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.model.LatLng
import dalnovex.xiaoli.jiarebang.utils.PetShopLocationUtil

internal class LocateClickListener(private val activity: PetShopActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        PetShopLocationUtil(activity, object : PetShopLocationUtil.OnLocationResult {
            override fun getLatAndLng(lat: Double, lng: Double) {
                activity.mBaiduMap.animateMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(
                        LatLng(lat , lng ),
                        activity.mBaiduMap.mapStatus.zoom
                    )
                )
            }
        })
    }
}
