/*
 * Checks the pet-shop map screen against the test server: the nearby stores and cars drawn as
 * markers, the panels a tapped marker opens, and the bottom panel that must be filled before a
 * store opens. `map` builds PetShopActivity and waits until the two car overlays and the nearest
 * car's store address are present. Markers are found among the MapView's children by the Car or
 * Store in their "data" extra.
 */
package dalnovex.xiaoli.jiarebang

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Car
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Store
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.UserInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.PetShopActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.ServiceInfoActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.user.UserInfoListActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.SPPetShopUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PetShopMapTest {
    @get:Rule val server = ServerRule()

    /**
     * Reads a TextView's text as a String; the cast throws if the id is not a TextView.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Lists every direct child of the MapView.
     */
    private fun markers(a: Activity) = a.findViewById<MapView>(R.id.mapView).let { m -> (0 until m.childCount).map { m.getChildAt(it) } }
    /**
     * Each child's tag is cast to Marker, so a child without a Marker tag makes the search throw.
     * Returns the first marker whose "data" passes the test, and throws if none does.
     */
    private fun marker(a: Activity, data: (Any?) -> Boolean) = markers(a).first { data((it.tag as Marker).extraInfo?.get("data")) }

    private fun map(): PetShopActivity {
        val a = Robolectric.buildActivity(PetShopActivity::class.java).setup().get()
        // The address line fills once the nearest car's store is known, so this wait covers both
        // loads.
        waitFor { a.carOverlayList.size == 2 && a.text(R.id.tvShopAddress).isNotEmpty() }
        return a
    }

    @Test
    fun mapShowsNearbyStoresAndCarsAndPicksTheNearestCar() {
        val a = map()
        // the guide shows once, with the store of the nearest car
        val guide = ShadowDialog.getLatestDialog()
        assertEquals("萌宠王府井店", guide.findViewById<TextView>(R.id.tvShopAddress).text.toString())
        assertEquals("萌宠王府井店", a.text(R.id.tvShopAddress))
        assertTrue(SPPetShopUtil.getBoolean("PET_SHOP_GUIDE_PAGE"))
        // A second map screen shows no new dialog, because the saved guide flag is already set.
        val shown = ShadowDialog.getShownDialogs().size
        map()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // the Shanghai store and car are too far away
        assertEquals(2, a.shopOverlayList.size)
        // Only cars 11 and 21 and two stores are drawn; anything farther away is left off the map.
        assertEquals(listOf("11", "21"), a.carOverlayList.map { (it.extraInfo.getSerializable("data") as Car).id }.sorted())
        // a tap on the user's own marker does nothing
        val mine = markers(a).first { (it.tag as Marker).extraInfo == null }
        mine.performClick()
    }

    @Test
    fun tappingACarShowsItsPanelAndCallsTheDriver() {
        val a = map()
        marker(a) { it is Car && it.id == "11" }.performClick()
        waitFor { a.findViewById<View>(R.id.framePetCarInfo).visibility == View.VISIBLE }
        // Car 11's panel shows its name and phone, its distance, its state, its remaining orders
        // and its current order time; the call button dials that phone.
        assertEquals("王府井1号车       13800000011", a.text(R.id.tvPetCarNamePhone))
        assertEquals("0.4km", a.text(R.id.tvPetCarDistance))
        assertEquals("服务中", a.text(R.id.tvServiceState))
        assertEquals("剩余2单", a.text(R.id.tvHasOrderCount))
        assertEquals("2026-01-05 16:00", a.text(R.id.tvIngOrderTime))
        assertTrue(a.text(R.id.tvPetCarInfoEvaluate).matches(Regex("全部\\d+条评价")))
        a.findViewById<View>(R.id.llPetCarInfoCall).performClick()
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000011", dial.dataString)
        a.findViewById<View>(R.id.ivPetCarInfoClose).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.framePetCarInfo).visibility)
    }

    @Test
    fun tappingAStoreShowsItsPanelAndTheLocateButtonRecentres() {
        val a = map()
        marker(a) { it is Store && it.id == "2" }.performClick()
        waitFor { a.findViewById<View>(R.id.frameShopInfo).visibility == View.VISIBLE }
        assertEquals("萌宠西站店", a.text(R.id.tvShopName))
        assertEquals(" 08:30-20:00", a.text(R.id.tvShopTime))
        assertEquals("萌宠西站店", a.text(R.id.tvShopAddress))
        // Moves the map away to (30.0, 120.0) so the locate button has to move it back.
        a.mBaiduMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLngZoom(com.baidu.mapapi.model.LatLng(30.0, 120.0), 14f))
        a.findViewById<View>(R.id.ivLocation).performClick()
        // Locate returns the centre to a fixed latitude and keeps zoom 14.
        waitFor { a.mBaiduMap.mapStatus.target.latitude == 39.915119 }
        assertEquals(14f, a.mBaiduMap.mapStatus.zoom)
    }

    @Test
    fun tappingAnotherCarOrStoreUnmarksTheOneBefore() {
        val a = map()
        // Icon height tells a marked marker from a plain one.
        fun height(data: (Any?) -> Boolean) = (marker(a, data).tag as Marker).icon.bitmap.height
        val car = { id: String -> { d: Any? -> d is Car && d.id == id } }
        val store = { id: String -> { d: Any? -> d is Store && d.id == id } }
        val plainCar = height(car("11"))
        val plainStore = height(store("2"))
        // a store chosen between two cars, and a car between two stores
        marker(a, car("11")).performClick()
        marker(a, store("2")).performClick()
        waitFor { a.shopOverlayList.size == 2 }
        marker(a, car("21")).performClick()
        assertEquals(plainCar, height(car("11")))
        assertTrue(plainCar != height(car("21")))
        marker(a, car("11")).performClick()
        marker(a, store("1")).performClick()
        waitFor { a.shopOverlayList.size == 2 }
        assertEquals(plainStore, height(store("2")))
        assertTrue(plainStore != height(store("1")))
    }

    @Test
    fun addressAndServiceInfoFillTheBottomPanelBeforeTheStoreOpens() {
        val a = map()
        a.findViewById<View>(R.id.btnChooseService).performClick()
        // The address is checked before the service info, so each empty step gives its own toast.
        assertEquals("请填写您的信息", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.llYouInfo).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(UserInfoListActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("data",
            UserInfoBean("a1", "1001", "张三", 39.9, 116.4, "13912345678", 0L, "北京市东城区 88号", "", 1)))
        assertEquals("张三13912345678", a.text(R.id.tvNamePhone))
        // The picked address is saved under SERVICE_ADDRESS as well as shown.
        assertEquals("北京市东城区 88号", SPPetShopUtil.get("SERVICE_ADDRESS"))
        a.findViewById<View>(R.id.btnChooseService).performClick()
        assertEquals("请填写服务信息", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.llServiceInfo).performClick()
        val info = shadowOf(a).nextStartedActivityForResult
        assertEquals(ServiceInfoActivity::class.java.name, info.intent.component!!.className)
        shadowOf(a).receiveResult(info.intent, Activity.RESULT_OK, Intent().putExtra("pet_name_type", "豆豆(短毛猫)")
            .putExtra("pet_id", "p1").putExtra("pet_ymd", "2026-12-18").putExtra("pet_Hms", "09:00-11:00"))
        assertEquals("2026-12-18 09:00-11:00", a.text(R.id.tvPetTime))
        // The service info label shows both labels with no values after a pick.
        assertEquals("宠物信息: \n服务时间: ", a.text(R.id.tvInputServiceInfo))
        assertEquals("", SPPetShopUtil.get("BOWL_ID"))
        a.findViewById<View>(R.id.btnChooseService).performClick()
        val store = shadowOf(a).nextStartedActivity
        assertEquals("1", store.getStringExtra("storeId"))
        // Opening the store also saves CAR_ID 11, the nearest car, and leaves the map screen open.
        assertEquals("11", SPPetShopUtil.get("CAR_ID"))
        assertFalse(a.isFinishing)
    }
}
