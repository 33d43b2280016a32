/*
 * Holds a route and three bitmap descriptors given through its setters, then draws them with
 * addToMap. It keeps every Overlay it added so that the next call can remove those first.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.overlay

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.search.route.DrivingRouteLine

/**
 * Draws one driving route on the map: the route line in its texture, a marker at its start and
 * one at its end. addToMap replaces what this overlay drew before.
 */
class DrivingRouteOverlay(private val baiduMap: BaiduMap) {
    /**
     * Set before addToMap. A descriptor that was never set stays null and goes to the map options
     * as null.
     */
    private var routeLine: DrivingRouteLine? = null
    private var startMarker: BitmapDescriptor? = null
    private var endMarker: BitmapDescriptor? = null
    private var lineDescriptor: BitmapDescriptor? = null
    private val overlays = ArrayList<Overlay>()

    fun setData(line: DrivingRouteLine) {
        routeLine = line
    }

    fun setStartMarker(descriptor: BitmapDescriptor) {
        startMarker = descriptor
    }

    fun setEndMarker(descriptor: BitmapDescriptor) {
        endMarker = descriptor
    }

    fun setLineDescriptor(descriptor: BitmapDescriptor) {
        lineDescriptor = descriptor
    }

    fun addToMap() {
        // Without route data nothing is drawn, and the overlays from an earlier call stay on the
        // map.
        val line = routeLine ?: return
        overlays.forEach { it.remove() }
        overlays.clear()
        // The way points of all steps are flattened, in step order, into one polyline. The line
        // and the two markers are stored so that the next addToMap can remove them.
        overlays.add(baiduMap.addOverlay(PolylineOptions().points(line.allStep.flatMap { it.wayPoints }).customTexture(lineDescriptor)))
        overlays.add(baiduMap.addOverlay(MarkerOptions().position(line.starting.location).icon(startMarker).zIndex(1)))
        overlays.add(baiduMap.addOverlay(MarkerOptions().position(line.terminal.location).icon(endMarker).zIndex(1)))
    }
}
