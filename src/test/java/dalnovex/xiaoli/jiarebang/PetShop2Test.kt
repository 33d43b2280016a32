/*
 * Drives the pet-service shop screens under Robolectric against the test server in ServerRule,
 * from store goods and cart through confirmation, submission, tracking and evaluation to the order
 * list. The helpers `call` and `data` post form fields straight to the server, acting as a second
 * client, so tests can set up orders, move them between states and check what the screens saved.
 * `order` and `accepted` create an order for car 11 of store 1 and wait for its status to leave
 * "initial". Most tests build an activity and wait on a view or field. Where one screen starts the
 * next, the test takes the started Intent from the shadow and builds the following activity from
 * it.
 */
package dalnovex.xiaoli.jiarebang

import android.content.Intent
import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Polyline
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ConfirmItemBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.UserInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.PetShopActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.SubmittingActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.OrderMapActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.PetServiceOrderActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.ServiceOrderDetailActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.ServiceOrderFragment
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.ConfirmOrderActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.PetStoreActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.PetStoreGoodsDetailActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.SPPetShopUtil
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmenix.pondteam.utils.EmptyUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Order
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.evaluate.EvaluateActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.evaluate.EvaluateListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Pet-service shop, part 2: store goods, cart, order, tracking, evaluation, order list. */
@RunWith(RobolectricTestRunner::class)
class PetShop2Test {
    /**
     * The server this rule starts supplies the port that `call` posts to.
     */
    @get:Rule val server = ServerRule()
    /**
     * A getter rather than a stored value, so the id is read from preferences each time it is
     * used.
     */
    private val uid get() = EmptyUtil.getSp("id")

    // ---- helpers: the server as another client sees it, rows of lists ----

    private fun call(action: String, vararg p: Pair<String, Any>): JsonObject {
        // Goes to the rule's port directly rather than through the app's base URL, so tests that
        // point the base URL at a dead port can still reach the server here.
        val c = URL("http://127.0.0.1:${server.server.port()}/$action").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // Values are stringified and URL-encoded as UTF-8, so Chinese names and the JSON item list
        // travel intact in a form-encoded body; keys are sent as they are.
        c.outputStream.use { it.write(p.joinToString("&") { kv -> kv.first + "=" + URLEncoder.encode(kv.second.toString(), "UTF-8") }.toByteArray()) }
        // Any response body that is not a JSON object makes the parse throw, which fails the test.
        return JsonParser().parse(c.inputStream.use { it.reader().readText() }).asJsonObject
    }

    /**
     * Fails on any nonzero code, with the whole response as the message, and returns only the
     * "data" member; use `call` to check a refusal instead.
     */
    private fun data(action: String, vararg p: Pair<String, Any>): JsonElement =
            call(action, *p).also { assertEquals(it.toString(), 0, it["code"].asInt) }["data"]

    /** An order of the user's (an address of theirs, car 11 of store 1, two cat baths); its id. */
    private fun order(start: String = "0900", end: String = "1100"): String {
        // Each call adds a new default address for the user, and the order refers to its returned
        // id.
        val address = data("PsUserAddress/add", "uid" to uid, "name" to "张三", "phone" to "13900000001",
                "detail" to "北京市东城区东长安街 1号楼", "lat" to 39.91, "lng" to 116.40, "is_default" to 1).asString
        // The single item line is two of item 101, which the server stores as total_price "10000".
        // The default slot 0900-1100 on 20300101 is the one `confirmed` also books, which is what
        // makes the busy-car test collide.
        return data("PsOrders/create", "uid" to uid, "store_id" to "1", "store_car_id" to "11", "address_id" to address,
                "address_detail" to "北京市东城区东长安街 1号楼", "user_lat" to 39.91, "user_lng" to 116.40, "time_start" to start,
                "time_end" to end, "order_day" to "20300101", "item_info" to """[{"id":"101","cate":"1","cnt":2}]""").asString
    }

    /**
     * Reads the order object from the detail response; fails if the request returns a nonzero
     * code.
     */
    private fun stored(id: String): JsonObject = data("PsOrders/detail", "id" to id).asJsonObject["order"].asJsonObject

    /** Waits until the stand-in dispatch has accepted the order (store, then car). */
    private fun accepted(id: String): JsonObject {
        // Only leaving "initial" is awaited, so a returned order may be accepted or denied; the
        // callers check the state they need.
        waitFor(9000) { stored(id)["order_status"].asString != "initial" }
        return stored(id)
    }

    /**
     * Forces a measure and layout pass at 1080×6000 so the adapter binds view holders. Without it
     * no holder exists for the position and the `!!` throws. Positions past what fits in 6000
     * pixels also give null.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Lets the caller choose the view type at the call site, for example v<TextView>(id).
     */
    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById(id)

    /**
     * Throws NoSuchElementException if no direct child is a TextView with exactly this text.
     * Nested views are not searched.
     */
    private fun ViewGroup.withText(text: String): View =
            (0 until childCount).map { getChildAt(it) }.first { it is TextView && it.text.toString() == text }

    // ---- store, goods detail, cart, confirmation ----

    private fun store(): PetStoreActivity {
        // Store "1" opens on its first category; the wait for two goods rows confirms that the
        // goods request has answered.
        val activity = Robolectric.buildActivity(PetStoreActivity::class.java, Intent().putExtra("storeId", "1")).setup().get()
        waitFor { activity.v<RecyclerView>(R.id.rvRight).adapter!!.itemCount == 2 }
        return activity
    }

    @Test
    fun storeGoodsIntoTheCartPlusMinusAndClear() {
        val activity = store()
        assertEquals("猫咪服务", activity.v<TextView>(R.id.tvTitle).text.toString())
        // One unit of the first goods row costs 50.0.
        activity.v<RecyclerView>(R.id.rvRight).row(0).findViewById<View>(R.id.ivCheck).performClick()
        assertEquals("1", activity.v<TextView>(R.id.tvCarCount).text.toString())
        assertEquals("50.0", activity.v<TextView>(R.id.tvAllPrice).text.toString())

        activity.v<View>(R.id.ivCarIcon).performClick()
        assertEquals(View.VISIBLE, activity.v<View>(R.id.frameCar).visibility)
        val cart = activity.v<RecyclerView>(R.id.rvGoods)
        // 98 more presses take the line from 1 to 99 units; the 99th press is refused with a
        // toast, so the total stays 99 × 50.0 = 4950.0.
        repeat(98) { cart.row(0).findViewById<View>(R.id.framePlus).performClick() }
        assertEquals("合计:99件", activity.v<TextView>(R.id.tvAllHeJi).text.toString())
        cart.row(0).findViewById<View>(R.id.framePlus).performClick()
        assertEquals("最多选择99件", ShadowToast.getTextOfLatestToast())
        assertEquals("4950.0", activity.v<TextView>(R.id.tvAllPrice).text.toString())

        // Switching to the fourth category replaces the right list with one row. The cart keeps
        // its 99 units, so picking this row makes 100 goods.
        activity.v<RecyclerView>(R.id.rvLeft).row(3).performClick()
        waitFor { activity.v<RecyclerView>(R.id.rvRight).adapter!!.itemCount == 1 }
        activity.v<RecyclerView>(R.id.rvRight).row(0).findViewById<View>(R.id.ivCheck).performClick()
        assertEquals(View.VISIBLE, activity.v<View>(R.id.llOrderGoods).visibility)
        assertEquals("共100件商品", activity.v<TextView>(R.id.tvGoodsCount).text.toString())

        // After the cart is cleared, committing shows a toast and starts nothing.
        activity.v<View>(R.id.tvClearCar).performClick()
        assertEquals(View.GONE, activity.v<View>(R.id.tvCarCount).visibility)
        activity.v<View>(R.id.tvCommitOrder).performClick()
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun goodsDetailSkuBackToTheStoreCart() {
        val activity = store()
        repeat(2) {
            // The second goods row opens its detail screen for a result.
            activity.v<RecyclerView>(R.id.rvRight).row(1).findViewById<View>(R.id.tvSelectSpecifications).performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            val detail = Robolectric.buildActivity(PetStoreGoodsDetailActivity::class.java, request.intent).setup().get()
            waitFor { detail.v<TextView>(R.id.tvTitle).text.toString() == "猫咪美容" }
            assertEquals("80.0", detail.v<TextView>(R.id.tvPrice).text.toString())
            // The second colour/SKU changes the price from the base 80.0 to 120.5.
            detail.v<RecyclerView>(R.id.rvColor).row(1).performClick()
            assertEquals("120.5", detail.v<TextView>(R.id.tvAllPrice).text.toString())
            detail.v<View>(R.id.tvCommitOrder).performClick()
            assertTrue(detail.isFinishing)
            // Hands the detail's result back to the store. After two rounds the cart holds 2
            // units, 2 × 120.5 = 241.0, on a single line with sku_id "s2".
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(detail).resultIntent)
        }
        assertEquals("2", activity.v<TextView>(R.id.tvCarCount).text.toString())
        assertEquals("241.0", activity.v<TextView>(R.id.tvAllPrice).text.toString())
        activity.v<View>(R.id.tvCommitOrder).performClick()
        val lines = shadowOf(activity).nextStartedActivity.getSerializableExtra("data") as ArrayList<*>
        assertEquals("s2", (lines.single() as ConfirmItemBean).sku_id)
    }

    /** The choices part 1 keeps for the order (address, pet, time, store and car). */
    private fun chosen() {
        // Writes the address, pet, time, store and car keys that ConfirmOrderActivity and
        // SubmittingActivity read. A fresh address is created on the server each call. PET_ID is
        // empty here.
        mapOf("USER_NAME" to "张三", "USER_PHONE" to "13900000001", "USER_ADDRESS_ID" to data("PsUserAddress/add", "uid" to uid,
                "name" to "张三", "phone" to "13900000001", "detail" to "北京市东城区东长安街 1号楼", "lat" to 39.91, "lng" to 116.40,
                "is_default" to 1).asString, "USER_ADDRESS_LAT" to "39.91", "USER_ADDRESS_LNG" to "116.4",
                "SERVICE_ADDRESS" to "北京市东城区东长安街 1号楼", "PET_ID" to "", "PET_PET_NAME_TYPE" to "咪咪(短毛猫)", "PET_REMINDER" to "怕水",
                "PET_TIME_YMD" to "2030-01-01", "PET_TIME_HMS" to "09:00-11:00", "STORE_ID" to "1", "CAR_ID" to "11")
                .forEach { (k, v) -> SPPetShopUtil.save(k, v) }
    }

    /**
     * Prices are strings in hundredths, so "5000" shows as 50.0.
     */
    private fun line(id: String, cate: String, price: String, cnt: Int) = ConfirmItemBean().apply {
        this.id = id; this.cate = cate; this.price = price; this.cnt = cnt; title = id
    }

    private fun confirmed(): Intent {
        chosen()
        // Two of item 101 at 5000 plus one of item 601 at 1250 give 11250, shown as 112.5. One
        // more of the first line gives 3 × 5000 + 1250 = 16250, shown as 162.5.
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java,
                Intent().putExtra("data", arrayListOf(line("101", "1", "5000", 2), line("601", "6", "1250", 1)))).setup().get()
        assertEquals("112.5", activity.v<TextView>(R.id.tvAllPrices).text.toString())
        activity.v<RecyclerView>(R.id.rvGoods).row(0).findViewById<View>(R.id.framePlus).performClick()
        assertEquals("162.5", activity.v<TextView>(R.id.tvAllPrices).text.toString())
        assertEquals("1号楼", activity.v<TextView>(R.id.tvAddressName).text.toString())
        assertEquals(View.GONE, activity.v<View>(R.id.llWaterName).visibility)
        // The commit finishes the confirmation screen and starts the next one, whose Intent is
        // returned for the caller to build.
        activity.v<View>(R.id.tvCommitOrder).performClick()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun confirmTheOrderWithTheServiceInfo() {
        val next = confirmed()
        assertEquals(SubmittingActivity::class.java.name, next.component!!.className)
        assertEquals("09:00-11:00", next.getStringExtra("PET_TIME_HMS"))
        // The goods JSON in the extras carries the line count raised to 3 by the plus press.
        assertTrue(next.getStringExtra("GOODS_INFO")!!.contains("\"cnt\":3"))
    }

    @Test
    fun confirmationTotalIsTheExactSum() {
        chosen()
        // 1990 + 990 = 2980 hundredths must show as exactly 29.8.
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java,
                Intent().putExtra("data", arrayListOf(line("101", "1", "1990", 1), line("601", "6", "990", 1)))).setup().get()
        assertEquals("29.8", activity.v<TextView>(R.id.tvAllPrices).text.toString())
    }

    // ---- submitting: create, wait for the dispatch, cancel, resubmit ----

    @Test
    fun submitCreatesTheOrderAndFollowsItUntilAccepted() {
        val controller = Robolectric.buildActivity(SubmittingActivity::class.java, confirmed()).setup()
        val activity = controller.get()
        val state = activity.v<TextView>(R.id.tvState)
        // If the wait fails, rethrows with the latest toast and the current state text so the
        // failure shows what the screen reported.
        try { waitFor { state.text.toString() == "订单已发送" } } catch (e: AssertionError) { throw AssertionError("" + ShadowToast.getTextOfLatestToast() + "|" + state.text) }
        // This test creates only the one order, so the first entry of the user's list is it. Its
        // total_price is the raw 16250 hundredths and its note is the PET_REMINDER saved by
        // `chosen`.
        val order = data("PsOrders/my", "uid" to uid, "page" to 1, "page_size" to 15).asJsonObject["list"].asJsonArray[0].asJsonObject
        assertEquals("16250", order["total_price"].asString)
        assertEquals("怕水", order["note"].asString)
        waitFor(9000) { state.text.toString() == "已接单" }
        assertEquals("预计01月01日 09:00到达", activity.v<TextView>(R.id.tvSendAboutTime).text.toString())
        activity.v<View>(R.id.btnAgainChoose).performClick()
        // Once accepted, the same button opens tracking for this order's id.
        assertEquals(order["id"].asString, shadowOf(activity).nextStartedActivity.getStringExtra("order_id"))
        // The activity is destroyed so whatever it left running stops before the next test.
        controller.destroy()
    }

    /**
     * Clicks the positive button of the latest dialog; this throws if that dialog is not an
     * AlertDialog.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun cancelAWaitingOrder() {
        val controller = Robolectric.buildActivity(SubmittingActivity::class.java, confirmed()).setup()
        val activity = controller.get()
        // order_id reads "0" until the create request has answered, so cancelling earlier would
        // target no order.
        waitFor { activity.order_id != "0" }
        activity.v<View>(R.id.btnCancelOrder).performClick()
        confirmDialog()
        waitFor { activity.isFinishing }
        assertEquals("cancel", stored(activity.order_id)["order_status"].asString)
        controller.destroy()
    }

    @Test
    fun aBusyCarDeniesAndTheUserResubmitsOnceItIsFree() {
        // This order takes car 11 for 0900-1100 on 20300101, the same slot `confirmed` asks for,
        // so the screen's order is denied.
        val other = order()
        val controller = Robolectric.buildActivity(SubmittingActivity::class.java, confirmed()).setup()
        val activity = controller.get()
        val state = activity.v<TextView>(R.id.tvState)
        waitFor { state.text.toString() == "此时间段服务人员正忙" }
        assertEquals("重新提交订单", activity.v<TextView>(R.id.btnAgainChoose).text.toString())
        accepted(other)
        // The other order is completed through the server, which frees the car's slot so the
        // resubmitted order is accepted as "initial".
        data("PsOrders/userCompleteOrder", "uid" to uid, "id" to other)
        activity.v<View>(R.id.btnAgainChoose).performClick()
        // Resubmitting asks for confirmation first.
        confirmDialog()
        waitFor { state.text.toString() == "订单已发送" }
        assertEquals("initial", stored(activity.order_id)["order_status"].asString)
        controller.destroy()
    }

    // ---- tracking, completion ----

    @Test
    fun trackTheCarCallTheDriverCompleteAndGoEvaluate() {
        val id = order()
        accepted(id)
        // Tracking needs an accepted order; the car and driver line fills in only after the detail
        // loads.
        val activity = Robolectric.buildActivity(OrderMapActivity::class.java, Intent().putExtra("order_id", id)).setup().get()
        waitFor { activity.v<TextView>(R.id.tvShopCarNumberName).text.isNotEmpty() }
        assertEquals("车牌号:京A·P0011    服务人员:张师傅", activity.v<TextView>(R.id.tvShopCarNumberName).text.toString())
        val map = activity.v<MapView>(R.id.mapView).map
        waitFor { map.overlays.any { it is Polyline } }
        val route = map.overlays.filterIsInstance<Polyline>().single().points
        assertEquals(39.9168, route.first().latitude, 1e-6)
        // The route polyline ends at the order's user latitude 39.91.
        assertEquals(39.91, route.last().latitude, 1e-6)

        activity.v<View>(R.id.llShopInfoCall).performClick()
        // The call button dials the car's phone number.
        assertEquals("tel:13800000011", shadowOf(activity).nextStartedActivity.dataString)
        activity.v<View>(R.id.btnMakeSureFinish).performClick()
        // The completion dialog appears only after the server has marked the order "complete", so
        // the stored state can be checked right after.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("complete", stored(id)["order_status"].asString)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnFinish).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EvaluateActivity::class.java.name, next.component!!.className)
        // Finishing the dialog opens evaluation with the whole Order passed as a Serializable
        // extra.
        assertEquals(id, (next.getSerializableExtra("data") as Order).id)
    }

    @Test
    fun callingBeforeTheOrderLoadsDoesNothing() {
        // Port 1 refuses connections, so the detail request fails and no car phone is ever known.
        com.dalmenix.pondteam.utils.Const.baseUrl = "http://127.0.0.1:1/" // the detail does not come
        val activity = Robolectric.buildActivity(OrderMapActivity::class.java, Intent().putExtra("order_id", "9001")).setup().get()
        // The request is awaited before the click, so the click sees the failed state and does not
        // race the request.
        waitForAnswers()
        activity.v<View>(R.id.llShopInfoCall).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // ---- my service orders ----

    @Test
    fun myOrdersByStateEachOpeningItsScreen() {
        // The three slots 0900-1100, 1200-1300 and 1400-1500 do not overlap, so none is denied.
        // `done` is completed, `serving` stays accepted and `waiting` is created last and never
        // leaves "initial".
        val done = order()
        val serving = order("1200", "1300")
        accepted(done)
        accepted(serving)
        data("PsOrders/userCompleteOrder", "uid" to uid, "id" to done)
        val waiting = order("1400", "1500")
        val activity = Robolectric.buildActivity(PetServiceOrderActivity::class.java).setup().get()
        // The fragment with type "" lists all states. The one with type "initial" lists only
        // waiting orders.
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<ServiceOrderFragment>()
        val all = pages.first { it.type == "" }
        waitFor { all.serviceOrderList.size == 3 }
        val list = all.view!!.findViewById<RecyclerView>(R.id.rvOrder)
        // Newest first: row 0 is `waiting`, row 1 `serving`, row 2 `done`.
        assertEquals("待接单", list.row(0).findViewById<TextView>(R.id.tvState).text.toString())
        assertEquals("待评价", list.row(2).findViewById<TextView>(R.id.tvState).text.toString())
        // Row 2 shows a total of 10000 hundredths as 100.0.
        assertEquals("共1件 实付100.0", list.row(2).findViewById<TextView>(R.id.tvCountPrice).text.toString())
        assertTrue(list.row(2).findViewById<TextView>(R.id.tvAppointmentTime).text.startsWith("2030-01-01")) // the booked day
        // Each state opens a different screen: a waiting order opens submission by id, a running
        // one opens its detail with the Order, and a completed one opens evaluation.
        list.row(0).performClick()
        assertEquals(waiting, shadowOf(activity).nextStartedActivity.getStringExtra("order_id"))
        list.row(1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ServiceOrderDetailActivity::class.java.name to serving, detail.component!!.className to (detail.getSerializableExtra("data") as Order).id)
        list.row(2).performClick()
        assertEquals(EvaluateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val initial = pages.first { it.type == "initial" }
        waitFor { initial.serviceOrderList.size == 1 }
        assertEquals(waiting, initial.serviceOrderList[0].id)
    }

    @Test
    fun orderDetailOpensTheMapWhileTheServiceRuns() {
        val id = order()
        // The stored order JSON is turned into an Order so it can be passed as the extra, as the
        // list does.
        val order = Gson().fromJson(accepted(id), Order::class.java)
        val activity = Robolectric.buildActivity(ServiceOrderDetailActivity::class.java, Intent().putExtra("data", order)).setup().get()
        assertEquals("09:00-11:00", activity.v<TextView>(R.id.tvAppointmentChildTime).text.toString())
        assertTrue(activity.v<TextView>(R.id.tvAppointmentTime).text.startsWith("2030-01-01"))
        // The service button shows while the order is accepted and opens tracking by id.
        assertEquals(View.VISIBLE, activity.v<View>(R.id.btnService).visibility)
        activity.v<View>(R.id.btnService).performClick()
        assertEquals(id, shadowOf(activity).nextStartedActivity.getStringExtra("order_id"))
    }

    // ---- evaluation ----

    @Test
    fun evaluateACompletedOrderWithStarsTextAndAPicture() {
        val id = order()
        accepted(id)
        data("PsOrders/userCompleteOrder", "uid" to uid, "id" to id)
        // The picture picker reads this directory, so a file must exist there before the picker
        // row is tapped.
        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bath.png")
        picture.parentFile.mkdirs()
        picture.writeBytes(byteArrayOf(1, 2, 3))
        val order = Gson().fromJson(stored(id), Order::class.java)
        val activity = Robolectric.buildActivity(EvaluateActivity::class.java, Intent().putExtra("data", order)).setup().get()
        assertEquals("共1件 实付100.0", activity.v<TextView>(R.id.tvCountPrice).text.toString())
        assertEquals("待评价", activity.v<TextView>(R.id.tvState).text.toString())
        assertTrue(activity.v<TextView>(R.id.tvAppointmentTime).text.startsWith("2030-01-01"))

        // The fourth star child gives a score of 4.0 on the server.
        activity.v<ViewGroup>(R.id.rb_star).getChildAt(3).performClick()
        activity.v<TextView>(R.id.et_comment_content).setText("洗得很干净")
        // Five characters typed give "5/200".
        assertEquals("5/200", activity.v<TextView>(R.id.tv_comment_content_number).text.toString())
        activity.v<RecyclerView>(R.id.rvImage).row(0).findViewById<View>(R.id.ivPicture).performClick()
        // The picked file is uploaded, and the list's first entry becomes the server path ending
        // in img/upload/1, stored with the evaluation as "upload/1".
        waitFor { activity.mPictureList.size == 2 }
        assertTrue(activity.mPictureList[0].endsWith("img/upload/1"))
        // The publish action is the toolbar child whose text is "发布".
        activity.v<ViewGroup>(R.id.customtoolbar).withText("发布").performClick()
        waitFor { activity.isFinishing }

        val evaluation = data("PsStore/queryEvaluate", "store_id" to "1", "type" to "1", "page" to 1, "page_size" to 10)
                .asJsonObject["list"].asJsonArray[0].asJsonObject
        assertEquals("洗得很干净", evaluation["note"].asString)
        assertEquals(4.0, evaluation["score"].asDouble, 0.0)
        assertEquals("upload/1", evaluation["imgs"].asString)
        // Publishing also marks the order as evaluated.
        assertEquals("evaluated", stored(id)["evaluate_status"].asString)
    }

    @Test
    fun aPictureRemovedAfterTheUploadIsNotSubmitted() {
        val id = order()
        accepted(id)
        data("PsOrders/userCompleteOrder", "uid" to uid, "id" to id)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // Two files in the picture directory give two uploads, upload/1 and upload/2, and a list
        // of three entries.
        File(pictures, "a.png").writeBytes(byteArrayOf(1))
        File(pictures, "b.png").writeBytes(byteArrayOf(2))
        val activity = Robolectric.buildActivity(EvaluateActivity::class.java, Intent().putExtra("data", Gson().fromJson(stored(id), Order::class.java))).setup().get()
        activity.v<RecyclerView>(R.id.rvImage).row(0).findViewById<View>(R.id.ivPicture).performClick()
        waitFor { activity.mPictureList.size == 3 }
        // Closing row 0 removes the first upload, so only "upload/2" is submitted.
        activity.v<RecyclerView>(R.id.rvImage).row(0).findViewById<View>(R.id.ivClose).performClick()
        activity.v<ViewGroup>(R.id.customtoolbar).withText("发布").performClick()
        waitFor { activity.isFinishing }
        assertEquals("upload/2", data("PsStore/queryEvaluate", "store_id" to "1", "type" to "1", "page" to 1, "page_size" to 10)
                .asJsonObject["list"].asJsonArray[0].asJsonObject["imgs"].asString)
    }

    @Test
    fun aFailedLoadOfEvaluationsStopsTheIndicator() {
        // With no server at this address the first load fails before the check below.
        com.dalmenix.pondteam.utils.Const.baseUrl = "http://127.0.0.1:1/" // nobody answers
        val activity = Robolectric.buildActivity(EvaluateListActivity::class.java, Intent().putExtra("store_id", "1")).setup().get()
        waitForAnswers()
        val smart = activity.v<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart)
        // A load-more started by hand must end once its request fails, rather than leaving the
        // indicator running.
        assertTrue(smart.autoLoadMore())
        waitFor { !smart.isLoading }
    }

    @Test
    fun storeEvaluationsByLevel() {
        val activity = Robolectric.buildActivity(EvaluateListActivity::class.java, Intent().putExtra("store_id", "1")).setup().get()
        // Store "1" has three evaluations at first; the good and bad tags each count one.
        waitFor { activity.v<RecyclerView>(R.id.rvEvaluate).adapter!!.itemCount == 3 }
        assertEquals("好评(1)", activity.v<TextView>(R.id.tvTagGood).text.toString())
        assertEquals("差评(1)", activity.v<TextView>(R.id.tvTagBad).text.toString())
        assertEquals("小张", activity.v<RecyclerView>(R.id.rvEvaluate).row(0).findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("大型犬狗狗洗澡", activity.v<RecyclerView>(R.id.rvEvaluate).row(0).findViewById<TextView>(R.id.tvPetType).text.toString())

        // The middle tag filters the list to its single evaluation.
        activity.v<TextView>(R.id.tvTagMiddle).performClick()
        waitFor { activity.v<RecyclerView>(R.id.rvEvaluate).adapter!!.itemCount == 1 }
        assertEquals("来晚了一点", activity.v<RecyclerView>(R.id.rvEvaluate).row(0).findViewById<TextView>(R.id.tvContent).text.toString())
    }

    // ---- the server's rules the jobs rest on ----

    @Test
    fun ordersTotalsStatesAndEvaluationsFollowTheServersRules() {
        val id = order()
        val created = stored(id)
        // Two of item 101 give 10000 hundredths; the order copies the address into address_info.
        assertEquals("10000", created["total_price"].asString)
        assertEquals("initial", created["order_status"].asString)
        assertEquals("张三", created["address_info"].asJsonObject["name"].asString)
        // the car is taken from 09:00 to 11:00: an order overlapping it is denied at once
        assertEquals("store_deny", stored(order("1000", "1200"))["order_status"].asString)
        // 1100-1300 starts exactly where 0900-1100 ends and is not denied, so a slot's end does
        // not collide with the next slot's start.
        assertEquals("initial", stored(order("1100", "1300"))["order_status"].asString)
        // Code 1 marks a refusal: an order still "initial" cannot be completed.
        assertEquals(1, call("PsOrders/userCompleteOrder", "uid" to uid, "id" to id)["code"].asInt)

        accepted(id)
        // Once accepted, the user can no longer cancel, and an order not yet complete cannot be
        // evaluated.
        assertEquals(1, call("PsOrders/userCancel", "uid" to uid, "id" to id)["code"].asInt)
        assertEquals(1, call("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "5.0")["code"].asInt)
        data("PsOrders/userCompleteOrder", "uid" to uid, "id" to id)
        // A score of 0.0 is refused with a message, and a second evaluation of the same order is
        // refused too.
        assertEquals("请选择评分", call("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "0.0")["msg"].asString)
        data("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "5.0", "note" to "好")
        assertEquals(1, call("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "5.0")["code"].asInt)
        // Refused: the address id "x" and a line of 100 units, one past the 99 the cart allows.
        assertEquals(1, call("PsOrders/create", "uid" to uid, "store_car_id" to "11", "store_id" to "1", "address_id" to "x",
                "user_lat" to 0, "user_lng" to 0, "time_start" to "0900", "time_end" to "1000", "order_day" to "20300102",
                "item_info" to """[{"id":"101","cate":"1","cnt":100}]""")["code"].asInt)
    }

    // ---- the whole order: map, store, confirmation, waiting, tracking, evaluation ----

    @Test
    fun aWholeOrderFromTheMapToTheEvaluation() {
        // The address chosen on the map is created on the server first so the order can refer to
        // its id.
        val addressId = data("PsUserAddress/add", "uid" to uid, "name" to "张三", "phone" to "13900000001",
                "detail" to "北京市东城区 88号", "lat" to 39.9, "lng" to 116.4, "is_default" to 1).asString
        val map = Robolectric.buildActivity(PetShopActivity::class.java).setup().get()
        // Two car overlays mean the nearby cars have loaded and a nearest car can be picked for
        // the order.
        waitFor { map.carOverlayList.size == 2 }
        map.v<View>(R.id.llYouInfo).performClick()
        val pick = shadowOf(map).nextStartedActivityForResult
        // Returns the picked address as the address screen's result, in place of using that
        // screen.
        shadowOf(map).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("data",
                UserInfoBean(addressId, uid, "张三", 39.9, 116.4, "13900000001", 0L, "北京市东城区 88号", "", 1)))
        map.v<View>(R.id.llServiceInfo).performClick()
        val info = shadowOf(map).nextStartedActivityForResult
        // The service date 2030-02-01 becomes the order_day 20300201 checked at the end.
        shadowOf(map).receiveResult(info.intent, Activity.RESULT_OK, Intent().putExtra("pet_name_type", "豆豆(短毛猫)")
                .putExtra("pet_id", "").putExtra("pet_ymd", "2030-02-01").putExtra("pet_Hms", "09:00-11:00"))
        map.v<View>(R.id.btnChooseService).performClick()

        // The map's started Intent carries the store id of the nearest car.
        val store = Robolectric.buildActivity(PetStoreActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        waitFor { store.v<RecyclerView>(R.id.rvRight).adapter!!.itemCount == 2 }
        store.v<RecyclerView>(R.id.rvRight).row(0).findViewById<View>(R.id.ivCheck).performClick()
        store.v<View>(R.id.tvCommitOrder).performClick()
        val confirm = Robolectric.buildActivity(ConfirmOrderActivity::class.java, shadowOf(store).nextStartedActivity).setup().get()
        assertEquals("50.0", confirm.v<TextView>(R.id.tvAllPrices).text.toString())
        confirm.v<View>(R.id.tvCommitOrder).performClick()
        // Committing the confirmation also finishes the store screen.
        assertTrue(store.isFinishing)

        val waiting = Robolectric.buildActivity(SubmittingActivity::class.java, shadowOf(confirm).nextStartedActivity).setup()
        val state = waiting.get().v<TextView>(R.id.tvState)
        // This wait covers creation plus acceptance, so it is given a larger argument than the
        // other waits.
        waitFor(15000) { state.text.toString() == "已接单" }
        waiting.get().v<View>(R.id.btnAgainChoose).performClick()
        val tracking = Robolectric.buildActivity(OrderMapActivity::class.java, shadowOf(waiting.get()).nextStartedActivity).setup().get()
        // The submission screen is destroyed once tracking has started.
        waiting.destroy()
        waitFor { tracking.v<TextView>(R.id.tvShopCarNumberName).text.isNotEmpty() }
        tracking.v<View>(R.id.btnMakeSureFinish).performClick()
        // Waits until the latest dialog is the completion dialog with its finish button.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnFinish) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnFinish).performClick()

        val evaluate = Robolectric.buildActivity(EvaluateActivity::class.java, shadowOf(tracking).nextStartedActivity).setup().get()
        // Published without typing or pictures, so the saved note is the screen's prefilled text.
        evaluate.v<ViewGroup>(R.id.customtoolbar).withText("发布").performClick()
        waitFor { evaluate.isFinishing }
        val order = data("PsOrders/my", "uid" to uid, "page" to 1, "page_size" to 15).asJsonObject["list"].asJsonArray[0].asJsonObject
        assertEquals("20300201", order["order_day"].asString)
        // One unit of the first goods row: 5000 hundredths.
        assertEquals("5000", order["total_price"].asString)
        assertEquals("evaluated", order["evaluate_status"].asString)
        assertEquals("不错，很满意", data("PsStore/queryEvaluate", "store_id" to "1", "type" to "1", "page" to 1, "page_size" to 10)
                .asJsonObject["list"].asJsonArray[0].asJsonObject["note"].asString)
    }
}
