package dalnovex.xiaoli.jiarebang

import android.content.Intent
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
    @get:Rule val server = ServerRule()
    private val uid get() = EmptyUtil.getSp("id")

    // ---- helpers: the server as another client sees it, rows of lists ----

    private fun call(action: String, vararg p: Pair<String, Any>): JsonObject {
        val c = URL("http://127.0.0.1:${server.server.port()}/$action").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.write(p.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray())
        return JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
    }

    private fun data(action: String, vararg p: Pair<String, Any>): JsonElement =
            call(action, *p).also { assertEquals(it.toString(), 0, it["code"].asInt) }["data"]

    /** An order of the user's (an address of theirs, car 11 of store 1, two cat baths); its id. */
    private fun order(start: String = "0900", end: String = "1100"): String {
        val address = data("PsUserAddress/add", "uid" to uid, "name" to "张三", "phone" to "13900000001",
                "detail" to "北京市东城区东长安街 1号楼", "lat" to 39.91, "lng" to 116.40, "is_default" to 1).asString
        return data("PsOrders/create", "uid" to uid, "store_id" to "1", "store_car_id" to "11", "address_id" to address,
                "address_detail" to "北京市东城区东长安街 1号楼", "user_lat" to 39.91, "user_lng" to 116.40, "time_start" to start,
                "time_end" to end, "order_day" to "20300101", "item_info" to """[{"id":"101","cate":"1","cnt":2}]""").asString
    }

    private fun stored(id: String): JsonObject = data("PsOrders/detail", "id" to id).asJsonObject["order"].asJsonObject

    /** Waits until the stand-in dispatch has accepted the order (store, then car). */
    private fun accepted(id: String): JsonObject {
        waitFor(6000) { stored(id)["order_status"].asString != "initial" }
        return stored(id)
    }

    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById(id)

    private fun ViewGroup.withText(text: String): View =
            (0 until childCount).map { getChildAt(it) }.first { it is TextView && it.text.toString() == text }

    // ---- evaluation ----

    @Test
    fun evaluateACompletedOrderWithStarsTextAndAPicture() {
        val id = order()
        accepted(id)
        data("PsOrders/userCompleteOrder", "uid" to uid, "id" to id)
        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bath.png")
        picture.parentFile.mkdirs()
        picture.writeBytes(byteArrayOf(1, 2, 3))
        val order = Gson().fromJson(stored(id), Order::class.java)
        val activity = Robolectric.buildActivity(EvaluateActivity::class.java, Intent().putExtra("data", order)).setup().get()
        assertEquals("共1件 实付100.0", activity.v<TextView>(R.id.tvCountPrice).text.toString())
        assertEquals("待评价", activity.v<TextView>(R.id.tvState).text.toString())

        activity.v<ViewGroup>(R.id.rb_star).getChildAt(3).performClick()
        activity.v<TextView>(R.id.et_comment_content).setText("洗得很干净")
        assertEquals("5/200", activity.v<TextView>(R.id.tv_comment_content_number).text.toString())
        activity.v<RecyclerView>(R.id.rvImage).row(0).findViewById<View>(R.id.ivPicture).performClick()
        waitFor { activity.mPictureList.size == 2 }
        activity.v<ViewGroup>(R.id.customtoolbar).withText("发布").performClick()
        waitFor { activity.isFinishing }

        val evaluation = data("PsStore/queryEvaluate", "store_id" to "1", "type" to "1", "page" to 1, "page_size" to 10)
                .asJsonObject["list"].asJsonArray[0].asJsonObject
        assertEquals("洗得很干净", evaluation["note"].asString)
        assertEquals(4.0, evaluation["score"].asDouble, 0.0)
        assertEquals("upload/1", evaluation["imgs"].asString)
        assertEquals("evaluated", stored(id)["evaluate_status"].asString)
    }

    @Test
    fun storeEvaluationsByLevel() {
        val activity = Robolectric.buildActivity(EvaluateListActivity::class.java, Intent().putExtra("store_id", "1")).setup().get()
        waitFor { activity.v<RecyclerView>(R.id.rvEvaluate).adapter!!.itemCount == 3 }
        assertEquals("好评(1)", activity.v<TextView>(R.id.tvTagGood).text.toString())
        assertEquals("差评(1)", activity.v<TextView>(R.id.tvTagBad).text.toString())
        assertEquals("小张", activity.v<RecyclerView>(R.id.rvEvaluate).row(0).findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("大型犬狗狗洗澡", activity.v<RecyclerView>(R.id.rvEvaluate).row(0).findViewById<TextView>(R.id.tvPetType).text.toString())

        activity.v<TextView>(R.id.tvTagMiddle).performClick()
        waitFor { activity.v<RecyclerView>(R.id.rvEvaluate).adapter!!.itemCount == 1 }
        assertEquals("来晚了一点", activity.v<RecyclerView>(R.id.rvEvaluate).row(0).findViewById<TextView>(R.id.tvContent).text.toString())
    }

    // ---- the server's rules the jobs rest on ----

    @Test
    fun ordersTotalsStatesAndEvaluationsFollowTheServersRules() {
        val id = order()
        val created = stored(id)
        assertEquals("10000", created["total_price"].asString)
        assertEquals("initial", created["order_status"].asString)
        assertEquals("张三", created["address_info"].asJsonObject["name"].asString)
        // the car is taken from 09:00 to 11:00: an order overlapping it is denied at once
        assertEquals("store_deny", stored(order("1000", "1200"))["order_status"].asString)
        assertEquals("initial", stored(order("1100", "1300"))["order_status"].asString)
        assertEquals(1, call("PsOrders/userCompleteOrder", "uid" to uid, "id" to id)["code"].asInt)

        accepted(id)
        assertEquals(1, call("PsOrders/userCancel", "uid" to uid, "id" to id)["code"].asInt)
        assertEquals(1, call("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "5.0")["code"].asInt)
        data("PsOrders/userCompleteOrder", "uid" to uid, "id" to id)
        assertEquals("请选择评分", call("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "0.0")["msg"].asString)
        data("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "5.0", "note" to "好")
        assertEquals(1, call("PsOrders/evaluateOrder", "uid" to uid, "id" to id, "score" to "5.0")["code"].asInt)
        assertEquals(1, call("PsOrders/create", "uid" to uid, "store_car_id" to "11", "store_id" to "1", "address_id" to "x",
                "user_lat" to 0, "user_lng" to 0, "time_start" to "0900", "time_end" to "1000", "order_day" to "20300102",
                "item_info" to """[{"id":"101","cate":"1","cnt":100}]""")["code"].asInt)
    }
}
