/*
 * Draws a driving route from a shop point to a user point on a map overlay, using the map SDK's
 * route search. drawP2PLine stores the overlay, gives it start, end and line markers built from
 * inflated layouts, then starts an asynchronous driving search. The shared listener later puts the
 * first returned route on that overlay. The SingletonHolder companion supplies one instance, so
 * the Context passed on the first call is the one kept.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.overlay.DrivingRouteOverlay

class MapCarUtil private constructor(private val context: Context) {
    var routePlanSearch: RoutePlanSearch? = null
    var overlay: DrivingRouteOverlay? = null
    /**
     * Only driving results are handled; the other route kinds are ignored.
     */
    private val getRoutePlanResultListener = object : OnGetRoutePlanResultListener {
        override fun onGetWalkingRouteResult(p0: WalkingRouteResult?) {

        }

        override fun onGetTransitRouteResult(p0: TransitRouteResult?) {
        }

        override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {
        }

        override fun onGetDrivingRouteResult(p0: DrivingRouteResult?) {
            if (p0 == null)
                return
            // A null result or an empty route list leaves the map unchanged; otherwise only the
            // first route line is drawn.
            if (p0.routeLines == null || p0.routeLines.size == 0)
                return
            // Uses the overlay field at callback time, so if drawP2PLine is called again before
            // this result arrives, the route is drawn on the newer overlay.
            overlay?.setData(p0.routeLines.get(0))
            overlay?.addToMap()
        }

        override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {
        }

        override fun onGetBikingRouteResult(p0: BikingRouteResult?) {
        }
    }

    companion object : SingletonHolder<MapCarUtil, Context>(::MapCarUtil) {
    }

    fun drawP2PLine(overlay: DrivingRouteOverlay?, user: DoubleArray, shop: DoubleArray, carName: String) {
        this.overlay = overlay
        val view2 = LayoutInflater.from(context).inflate(R.layout.pet_shop_map_choose_car_point, null)
        val tvShopCarName = view2.findViewById<TextView>(R.id.tvShopCarName)
        // Puts the car name inside the start marker, e.g. "5" becomes " 5 号".
        tvShopCarName.text = " $carName 号"
        overlay?.setStartMarker(BitmapDescriptorFactory.fromView(view2))
        val descriptorForEnd = BitmapDescriptorFactory.fromView(LayoutInflater.from(context).inflate(R.layout.pet_shop_map_car_end_point, null))
        overlay?.setEndMarker(descriptorForEnd)
        overlay?.setLineDescriptor(BitmapDescriptorFactory.fromView(LayoutInflater.from(context).inflate(R.layout.pet_shop_map_road_line, null)))
        // Each array is read as latitude then longitude; the route starts at the shop and ends at
        // the user.
        val startNode = PlanNode.withLocation(LatLng(shop[0], shop[1]))
        val endNode = PlanNode.withLocation(LatLng(user[0], user[1]))
        // The search object is created once and reused across calls, with the listener set again
        // each time.
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance()
        }
        routePlanSearch?.setOnGetRoutePlanResultListener(getRoutePlanResultListener)
        routePlanSearch?.drivingSearch(DrivingRoutePlanOption().from(startNode).to(endNode))
    }
}
