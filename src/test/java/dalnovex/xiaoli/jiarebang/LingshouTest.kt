/*
 * Robolectric tests that drive the retail screens (shop payment, the pet feeder, the web page, the
 * Taobao store lists) against the server managed by ServerRule, checking both what each screen
 * shows and what the server stores. A shared launcher activity, built lazily in host, starts most
 * screens; its next started intent is captured and replayed with Robolectric.buildActivity, so
 * each test follows the app's own navigation. Server state is read back through stored(), a direct
 * HTTP call to the device detail endpoint, and changed through DeviceApi.current to set up
 * failures or missing data. Dialogs are answered with press(), and the main looper is idled after
 * clicks so that posted work runs before asserting.
 */
package dalnovex.xiaoli.jiarebang

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.dalmenix.pondteam.utils.Const
import com.google.gson.JsonParser
import dalnovex.xiaoli.jiarebang.beans.StoreListBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.PetFeedDWEActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.shopcart.ShopPayActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.IntervalTimePicker
import android.support.v7.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.TimeZone
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import android.webkit.CookieManager
import android.webkit.WebView
import android.os.Environment
import android.widget.ListView
import android.support.v7.app.AppCompatActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web.WebActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.DalnovexShopHomeActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo.pushtest.PlayerActivityTest
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home.TaoBaoStoreActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.fragment.TaoBaoStoreFragment
import com.dalmenix.pondteam.bean.NavigationBean
import dalnovex.xiaoli.jiarebang.utils.WxShareUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowWebView
import java.io.File
import android.view.KeyEvent
import server.DeviceApi

@RunWith(RobolectricTestRunner::class)
class LingshouTest {
    /**
     * JUnit applies this rule around every test method, so the server it manages is in place
     * before host, stored() or DeviceApi.current are used.
     */
    @get:Rule val server = ServerRule()
    /**
     * Read when the test instance is created, before utc() runs, so restoreZone() puts back the
     * zone the JVM had.
     */
    private val zone = TimeZone.getDefault()

    /**
     * Fixes the default zone to UTC so the times the screens format and the stored times share one
     * zone; the countdown check below also computes with ZoneOffset.UTC.
     */
    @Before fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    @After fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Lazy, so the launcher is built on first use inside a test body, after the rule and utc()
     * have run, and at most once per test instance.
     */
    private val host by lazy { Robolectric.buildActivity(AquariumHomeMainActivity::class.java).setup().get() }

    /**
     * Pops the next intent the launcher started; each call consumes one, so call it right after
     * the action that starts a screen.
     */
    private fun started(): Intent = shadowOf(host).nextStartedActivity

    /**
     * Builds a shop entry, lets ShopPayActivity.start launch it from host, then builds the
     * activity from that exact intent so the shop arrives the way the app passes it.
     */
    private fun shopPay(weixin: String): ShopPayActivity {
        val shop = StoreListBean.ListEntity().apply { name = "宁波鄞州水族店"; mobile = "13800000001"; weixin_qr = weixin }
        ShopPayActivity.start(host, shop)
        return Robolectric.buildActivity(ShopPayActivity::class.java, started()).setup().get()
    }

    @Test
    fun shopPayShowsTheShopCopiesItsWeChatIdCallsAndGoesHome() {
        val pay = shopPay("nb_yz")
        assertEquals("宁波鄞州水族店", pay.findViewById<TextView>(R.id.tvShopName).text.toString())
        assertEquals("微信号：nb_yz", pay.findViewById<TextView>(R.id.tvWeChat).text.toString())
        pay.findViewById<Button>(R.id.btnGoWeChat).performClick()
        // The button copies the WeChat id to the clipboard before launching the app whose package
        // is checked next.
        assertEquals("nb_yz", (pay.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("com.tencent.mm", shadowOf(pay).nextStartedActivity.component!!.packageName)
        pay.findViewById<Button>(R.id.btnCall).performClick()
        val dial = shadowOf(pay).nextStartedActivity
        // Comparing pairs checks the action and the dial URI in one assert: tel: followed by the
        // shop's mobile.
        assertEquals(Intent.ACTION_DIAL to "tel:13800000001", dial.action to dial.data.toString())
        pay.findViewById<Button>(R.id.btnReShop).performClick()
        // Going home starts the launcher and finishes the payment screen.
        assertEquals(AquariumHomeMainActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
        assertTrue(pay.isFinishing)
    }

    @Test
    fun shopPayWithoutWeChatIdSaysSoAndOpensNothing() {
        // An empty weixin_qr takes the other branch: a toast and no started activity, so
        // nextStartedActivity is null.
        val pay = shopPay("")
        pay.findViewById<Button>(R.id.btnGoWeChat).performClick()
        assertEquals("该商铺暂未配置微信号", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(pay).nextStartedActivity)
    }

    /**
     * Reads the device record from the server over plain HTTP, outside the app, so asserts see
     * what was actually stored; fp inside data is itself a JSON string and is parsed a second time
     * where needed.
     */
    private fun stored(did: String = "DWE00000001") = JsonParser().parse(URL(Const.baseUrl + "device/detail?did=$did").readText()).asJsonObject
    /**
     * Clicks a button of the latest AlertDialog, then idles the main looper so the work posted by
     * the click runs before the caller checks.
     */
    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the feeder as the launcher does (tap on the device) and waits for its periods. */
    private fun openFeeder(): PetFeedDWEActivity {
        // The launcher loads its devices asynchronously; clicking before the list fills would find
        // no row.
        waitFor { host.devices.isNotEmpty() }
        // Clicks the row at the feeder's index, the same path a tap on the device takes.
        host.lv_devices.performItemClick(null, host.devices.indexOfFirst { it.did == "DWE00000001" }, 0)
        val feeder = Robolectric.buildActivity(PetFeedDWEActivity::class.java, started()).setup().get()
        // Five rows means the periods have arrived from the server.
        waitFor { feeder.findViewById<RecyclerView>(R.id.rvTimeSetting).adapter!!.itemCount == 5 }
        // A RecyclerView only attaches row views after measure and layout; without these two calls
        // getChildAt in row() would return null.
        feeder.findViewById<RecyclerView>(R.id.rvTimeSetting).measure(0, 0)
        feeder.findViewById<RecyclerView>(R.id.rvTimeSetting).layout(0, 0, 1000, 2000)
        return feeder
    }

    private fun row(feeder: PetFeedDWEActivity, i: Int) = feeder.findViewById<RecyclerView>(R.id.rvTimeSetting).getChildAt(i)
    private fun rowText(feeder: PetFeedDWEActivity, i: Int) =
            row(feeder, i).findViewById<TextView>(R.id.tvName).text.toString() + " " + row(feeder, i).findViewById<TextView>(R.id.tvTime).text

    @Test
    fun feederShowsItsCountdownPeriodsAndCamera() {
        val feeder = openFeeder()
        assertEquals("猫咪喂食器", feeder.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals("早餐 00:00, 第2次喂食 04:00, 第3次喂食 10:00, 第4次喂食 03:00, 第5次喂食 04:00", (0..4).joinToString { rowText(feeder, it) })
        assertTrue(row(feeder, 0).findViewById<SwitchCompat>(R.id.switchCompat).isChecked)
        waitFor { feeder.findViewById<TextView>(R.id.tvInfo).text.endsWith("后，开始下一次喂食") }
        // the countdown runs to the next enabled stored time (00:00 or 10:00 UTC) from the clock
        val shown = LocalTime.parse(feeder.findViewById<TextView>(R.id.tvInfo).text.substring(0, 8)).toSecondOfDay()
        // Seconds from now to each enabled time, folded into 1..86400. At 09:00 (32400 s), 00:00
        // gives floorMod(-32401, 86400) + 1 = 54000 and 10:00 gives floorMod(3599, 86400) + 1 =
        // 3600, so next is 3600; the -1/+1 makes an exact match count as a full day rather than
        // zero.
        val next = listOf(0, 36000).map { Math.floorMod(it - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() - 1, 86400) + 1 }.min()!!
        // Allows 3 seconds between the screen's reading and this computation.
        assertTrue("$shown vs $next", Math.abs(shown - next) <= 3)
        waitFor { feeder.findViewById<TextView>(R.id.tvVideoStatus).text.isNotEmpty() }
        // keys other than Back go on to the system (volume)
        assertFalse(feeder.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
    }

    @Test
    fun aFeederWithoutPeriodsOffersFiveToSet() {
        // Without fp in the server's record, the screen falls back to five default periods, 06:00
        // to 10:00, one hour apart.
        DeviceApi.current.byDid("DWE00000001").remove("fp")
        val feeder = openFeeder()
        assertEquals("第1次喂食 06:00, 第2次喂食 07:00, 第3次喂食 08:00, 第4次喂食 09:00, 第5次喂食 10:00", (0..4).joinToString { rowText(feeder, it) })
    }

    @Test
    fun periodsAreSwitchedAndEditedRefusingADuplicateTime() {
        val feeder = openFeeder()
        // Clicking the switch sends the period list; the server's fp then holds one en flag per
        // row.
        row(feeder, 1).findViewById<SwitchCompat>(R.id.switchCompat).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        val periods = JsonParser().parse(stored()["data"].asJsonObject["fp"].asString).asJsonArray
        // Row 1's flag now reads 1 alongside rows 0 and 2, while rows 3 and 4 stay 0.
        assertEquals(listOf(1, 1, 1, 0, 0), periods.map { it.asJsonObject["en"].asInt })
        // The stored fcd must fall in 1..86400, the same range the countdown check above uses.
        assertTrue(stored()["data"].asJsonObject["fcd"].asInt in 1..86400)
        /** Taps the 4th period, picks hour:minute in its time picker and presses OK. */
        fun pickFourth(hour: Int, minute: Int) {
            row(feeder, 3).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The picker is a dialog fragment found by its tag; the NumberPicker values are set
            // directly instead of being scrolled.
            val picker = feeder.supportFragmentManager.findFragmentByTag("timePicker") as IntervalTimePicker
            picker.dialog!!.findViewById<NumberPicker>(R.id.npHour).value = hour
            picker.dialog!!.findViewById<NumberPicker>(R.id.npMinute).value = minute
            press(DialogInterface.BUTTON_POSITIVE)
        }
        // 10:00 is already the third period, so OK is refused with a toast.
        pickFourth(10, 0)
        assertEquals("设置的时间不能与已经设置过的重复", ShadowToast.getTextOfLatestToast())
        pickFourth(8, 5)
        // Times are stored as HHMM strings, so 8:05 appears as "0805" inside fp.
        waitFor { stored()["data"].asJsonObject["fp"].asString.contains("\"0805\"") }
        assertEquals("第4次喂食 08:05", rowText(feeder, 3))
    }

    @Test
    fun feedNowIsSentAndRefusedWhileFeeding() {
        val feeder = openFeeder()
        val device = DeviceApi.current.byDid("DWE00000001")
        // With the device gone, the server rejects the feed, and the button must be enabled again
        // afterwards.
        DeviceApi.current.devices.remove(device) // the feed fails: the button can be tapped again
        feeder.findViewById<View>(R.id.btnNextMeal).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "设备不存在" }
        assertTrue(feeder.findViewById<View>(R.id.btnNextMeal).isEnabled)
        DeviceApi.current.devices.add(device)
        feeder.findViewById<View>(R.id.btnNextMeal).performClick()
        // The button is disabled as soon as a feed is sent, before the reply arrives.
        assertFalse(feeder.findViewById<View>(R.id.btnNextMeal).isEnabled)
        waitFor { ShadowToast.getTextOfLatestToast() == "喂食成功" }
        assertEquals(1, stored()["data"].asJsonObject["ws"].asInt)
        waitFor { feeder.findViewById<TextView>(R.id.tvInfo).text.toString() == "正在喂食" }
        // While the screen shows feeding, a further tap is refused with a toast.
        feeder.findViewById<View>(R.id.btnNextMeal).performClick()
        assertEquals("当前正在喂食中", ShadowToast.getTextOfLatestToast())
        // the feed ends by itself a few seconds later; the screen's next poll shows it and a new feed is accepted
        waitFor(6000) { stored()["data"].asJsonObject["ws"].asInt == 0 }
        // Advances the main looper's clock by one polling interval, so the screen's scheduled poll
        // runs now instead of after real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Const.intervalTime))
        waitFor { feeder.findViewById<TextView>(R.id.tvInfo).text.endsWith("后，开始下一次喂食") }
        // With ws back at 0, a second feed is accepted and ws is set to 1 again.
        feeder.findViewById<View>(R.id.btnNextMeal).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "喂食成功" }
        assertEquals(1, stored()["data"].asJsonObject["ws"].asInt)
    }

    @Test
    fun menuRenamesDeletesAndOpensFeedbackAndUpgrade() {
        val feeder = openFeeder()
        // Each menu action reopens the popup from img_right, clicks one item and idles, so dialogs
        // and intents exist when checked.
        fun menu(id: Int) {
            feeder.findViewById<View>(R.id.img_right).performClick()
            feeder.popupWindow!!.contentView.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        menu(R.id.tvUpdate)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editIntPart).setText("阳台喂食器")
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { stored()["data"].asJsonObject["device_nickname"].asString == "阳台喂食器" }
        menu(R.id.pick_feedback)
        // The feedback and upgrade screens receive the device's did and its version string as
        // extras.
        assertEquals("DWE00000001", shadowOf(feeder).nextStartedActivity.getStringExtra("did"))
        menu(R.id.pick_upgrade)
        assertEquals("1.05", shadowOf(feeder).nextStartedActivity.getStringExtra("version"))
        menu(R.id.pick_Delete)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { feeder.isFinishing }
        // After the delete confirmation, the screen finishes, and the detail query for the same
        // did returns code 1.
        assertEquals(1, stored()["code"].asInt)
    }

    private fun web(vararg extras: Pair<String, Any>): WebActivity {
        val intent = Intent(host, WebActivity::class.java)
        // Booleans go in as boolean extras and every other value as its string, so a goodsId of 1
        // arrives as "1".
        for ((k, v) in extras) if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString())
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }
    private fun webView(page: WebActivity) = page.findViewById<WebView>(R.id.webView)

    @Test
    fun webPageLoadsWithTheSessionShowsTheGoodsCardSharesCopiesAndGoesBack() {
        val url = Const.baseUrl + "pages/points"
        val page = web("title" to "积分商城", "url" to url, "goodsId" to "1", "needShare" to true)
        assertEquals("积分商城", page.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals(url, shadowOf(webView(page)).lastLoadedUrl)
        // The session reaches the WebView as a cookie on the page's URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("uid=1001"))
        // The goods card fills only after the goods details arrive, so the test waits for both its
        // visibility and its name.
        waitFor { page.findViewById<View>(R.id.cardGoods).visibility == View.VISIBLE && page.findViewById<TextView>(R.id.tvGoodsName).text.isNotEmpty() }
        assertEquals("￥299.0", page.findViewById<TextView>(R.id.tvGoodsPrice).text.toString())
        page.findViewById<View>(R.id.cardGoods).performClick()
        assertEquals("1", shadowOf(page).nextStartedActivity.getStringExtra("goodsId"))
        assertEquals("分享", page.txt_right!!.text.toString())
        page.txt_right!!.performClick()
        assertTrue(page.popupWindow!!.isShowing)
        page.popupWindow!!.contentView.findViewById<View>(R.id.ivCopy).performClick()
        assertEquals(url, (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // Moves the page to another URL through its WebViewClient, so the refresh below must load
        // the original URL again.
        shadowOf(webView(page)).webViewClient.shouldOverrideUrlLoading(webView(page), Const.baseUrl + "pages/other")
        page.txt_right!!.performClick()
        page.popupWindow!!.contentView.findViewById<View>(R.id.ivRefresh).performClick()
        assertEquals(url, shadowOf(webView(page)).lastLoadedUrl)
        page.txt_right!!.performClick()
        page.popupWindow!!.contentView.findViewById<View>(R.id.ivShare_py).performClick()
        // After the bitmap exists, the send intent is read from the application rather than the
        // page, and its scene extra must be 1.
        waitFor { page.bitmap != null }
        val share = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to 1, share.action to share.getIntExtra(WxShareUtil.EXTRA_SCENE, 0))
        // With history, the back arrow calls goBack once; without it, Back finishes the page.
        shadowOf(webView(page)).setCanGoBack(true)
        page.findViewById<View>(R.id.img_back).performClick()
        assertEquals(1, shadowOf(webView(page)).goBackInvocations)
        shadowOf(webView(page)).setCanGoBack(false)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun webPageHandlesLiveInviteOutsideAndPlainLinks() {
        val page = web("title" to "直播", "url" to Const.baseUrl + "pages/live")
        val client = shadowOf(webView(page)).webViewClient
        // Each handled link returns true: a live share link with no live shows a toast, a share
        // task opens the invite popup with the invite URL formatted with an empty string, a
        // weixin: link starts an external activity, and a plain http link loads in the same
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "http://h/live_share?x=1"))
        assertEquals("当前没有直播哦", ShadowToast.getTextOfLatestToast())
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "http://h/act?task_type=share"))
        assertEquals(String.format(Const.SHARE_INVITE_URL, ""), page.url)
        assertTrue(page.popupWindow!!.isShowing)
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "weixin://dl/business"))
        assertEquals("weixin://dl/business", shadowOf(page).nextStartedActivity.dataString)
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "http://h/next"))
        assertEquals("http://h/next", shadowOf(webView(page)).lastLoadedUrl)
    }

    @Test
    fun webPageLiveRoomLinkEntersTheRoomThroughTheShopHome() {
        val home = Robolectric.buildActivity(DalnovexShopHomeActivity::class.java).setup().get()
        // Room info index 1 must equal the roomID given to the page before the live_like link is
        // clicked.
        waitFor { home.getRoomInfo()[1] == "r200" }
        val page = web("title" to "积分商城", "url" to Const.baseUrl + "pages/points", "roomID" to "r200")
        assertTrue(shadowOf(webView(page)).webViewClient.shouldOverrideUrlLoading(webView(page), "http://h/live_like"))
        // Peeks first so the started intent is not consumed while waiting, then takes it to check
        // the player class.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(PlayerActivityTest::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun webPageSavesALongPressedImageWhenAllowed() {
        // A 2048-byte temporary file, reported as the long-pressed image through its file URI.
        val image = File.createTempFile("shot", ".png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val page = web("title" to "图", "url" to Const.baseUrl + "pages/pic", "isNeedSavePic" to true)
        shadowOf(webView(page)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image.toURI().toString()))
        shadowOf(webView(page)).onLongClickListener.onLongClick(webView(page))
        press(DialogInterface.BUTTON_POSITIVE)
        // Confirms the save dialog, waits for downLoadState 2, and then expects the pictures
        // directory to hold exactly one file of the same length.
        waitFor { page.downLoadState == 2 }
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!
        assertEquals(2048L, saved.single().length())
    }

    /**
     * Maps each adapter item to its shop name, in list order.
     */
    private fun shopNames(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as NavigationBean.NavigationDetail).name }

    @Test
    fun taobaoStoresOfTheCityWithLinksOnlyAndARowOpensItsLink() {
        // Opens the store list for city code 110100, for which two shops are expected.
        TaoBaoStoreActivity.start(host, "110100", "北京市", "北京市")
        val page = Robolectric.buildActivity(TaoBaoStoreActivity::class.java, started()).setup().get()
        waitFor { page.list_shop.adapter.count > 0 }
        assertEquals(listOf("北京东城水族店", "北京朝阳水族店"), shopNames(page.list_shop))
        assertEquals(View.GONE, page.img_empty.visibility)
        // Position 1 is the second shop, and its row opens the shop's link with ACTION_VIEW.
        page.list_shop.performItemClick(null, 1, 1)
        val open = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://bjcy.taobao.com/", open.action to open.dataString)
        page.txt_exist.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.findFragmentByTag("addressfragment") != null)
        // Picking city 330300 through the address callback reloads the list; that city has no
        // shops, so the empty image shows and the city label changes.
        page.onGetinforListener("浙江省", "温州市", null, "330000", "330300", null)
        waitFor { page.img_empty.visibility == View.VISIBLE }
        assertEquals("温州市", page.txt_exist.text.toString())
        assertEquals(0, page.list_shop.adapter.count)
    }

    @Test
    fun taobaoFragmentSearchesTheLocatedCityThenThePickedOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TaoBaoStoreFragment()
        // commitNow adds the fragment synchronously, so its view and list exist before the wait.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The fragment's first search is for the located city, which yields the two Beijing shops
        // before any pick.
        waitFor { fragment.list_shop.adapter.count > 0 }
        assertEquals(listOf("北京东城水族店", "北京朝阳水族店"), shopNames(fragment.list_shop))
        // Picking 330100 replaces the list with that city's single shop.
        fragment.onGetinforListener("浙江省", "杭州市", null, "330000", "330100", null)
        waitFor { shopNames(fragment.list_shop) == listOf("杭州西湖水族店") }
        fragment.view!!.findViewById<View>(R.id.txt_exist).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The address picker is added to the fragment's child manager, not to the activity's.
        assertTrue(fragment.childFragmentManager.findFragmentByTag("addressfragment") != null)
    }
}
