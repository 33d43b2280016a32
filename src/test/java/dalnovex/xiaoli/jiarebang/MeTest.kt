/*
 * Robolectric tests that drive the "me" screens against a stub HTTP server held by ServerRule:
 * certificate query, goods and order analyses, local users, message detail, the store dashboard,
 * the forum post list and post detail, comment publishing and playback search. Each test starts a
 * screen with `start`, acts through its views, and waits for the asynchronous answers with
 * `waitFor` or `waitForAnswers`. It then checks view text, the intents the screen started, or what
 * the server stored, read back through `ask`. Before each test, the wrapped API prefix is pointed
 * at the same base URL, so both request paths reach the stub.
 */
package dalnovex.xiaoli.jiarebang

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.utils.Const
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.CertQueryActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.GoodsAnalyseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.LocalUserActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.MessageDetailActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.MyStoreActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.OrderAnalyseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.forum.PersonForumListActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.forum.PostDetailActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.forum.PublishCommentActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo.PlaybackSearchActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web.WebActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateAreaPickerDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MeTest {
    @get:Rule val server = ServerRule()

    @Before
    fun messagesServer() {
        // Runs before each test, so screens that build requests from `xiaoli_wrapUrl` go to
        // `baseUrl` plus "xiaoli/" on the same stub host.
        Const.xiaoli_wrapUrl = Const.baseUrl + "xiaoli/"
    }

    /** Asks the stub server directly (to see what it kept). */
    private fun ask(action: String, vararg params: Pair<String, Any>): JsonObject {
        // Setting doOutput and writing a body makes HttpURLConnection send a POST. For example,
        // ask("store/order/deliver", "uid" to "1001", "order_code" to "S1002") sends the body
        // "uid=1001&order_code=S1002". The reply must be a JSON object, because `asJsonObject`
        // throws otherwise.
        val c = URL(Const.baseUrl + action).openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { out -> out.write(params.joinToString("&") { "${it.first}=${it.second}" }.toByteArray()) }
        return JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
    }

    /**
     * `setClass` retargets the given intent at `cls`, so an intent captured from
     * `nextStartedActivity` can be replayed as a real screen. Robolectric does not launch started
     * activities itself. `setup()` takes the activity through create, start and resume before it
     * is returned.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /**
     * Throws if the view with `id` is missing or is not a TextView.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks today alone in the screen's date-range picker; the picker's end date. */
    private fun pickToday(a: android.support.v4.app.FragmentActivity): DatePicker {
        // The click only enqueues the dialog fragment. `executePendingTransactions` attaches it,
        // so that the lookup by tag "time" finds it and its view exists.
        a.findViewById<View>(R.id.tvChooseTime).performClick()
        a.supportFragmentManager.executePendingTransactions()
        val picker = a.supportFragmentManager.findFragmentByTag("time") as DateAreaPickerDialogFragment
        val end = picker.view!!.findViewById<DatePicker>(R.id.dpEnd)
        // Copying the end date into the start picker makes the range a single day, the end date's
        // day. That date is returned so callers can build the expected label.
        picker.view!!.findViewById<DatePicker>(R.id.dpStart).updateDate(end.year, end.month, end.dayOfMonth)
        picker.view!!.findViewById<View>(R.id.tvConfirm).performClick()
        return end
    }

    /**
     * Snapshot of every adapter item in position order; callers check the items' `toString()`.
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) }

    @Test
    fun certQueryRefusesAnEmptyChipCodeAndOpensTheResultPageForATypedOne() {
        val a = start(CertQueryActivity::class.java)
        // With the chip code still empty, the click only shows a toast. The assertion below checks
        // that no screen was started.
        a.findViewById<View>(R.id.btn_cert_query).performClick()
        assertEquals(a.getString(R.string.input_chip_code), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(a).nextStartedActivity)
        a.findViewById<EditText>(R.id.edit_chip_code).setText("SN2024")
        a.findViewById<View>(R.id.btn_cert_query).performClick()
        // The started intent is replayed through `start`, so the title and the WebView's loaded
        // URL can be checked on a real WebActivity.
        val page = start(WebActivity::class.java, shadowOf(a).nextStartedActivity)
        assertEquals(a.getString(R.string.query_result), page.text(R.id.txt_title))
        val url = shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(String.format(Const.CERT_QUERY_URL, "SN2024"), url)
        // Reading the URL fetches the page from the stub server, so this checks the content served
        // for the code, not just the link.
        assertTrue(URL(url).readText().contains("<th>品种</th><td>过背金龙</td>"))
        // a code no certificate has
        a.findViewById<EditText>(R.id.edit_chip_code).setText("SN0000")
        a.findViewById<View>(R.id.btn_cert_query).performClick()
        // A code with no certificate still opens the result page. Only the served text differs.
        assertTrue(URL(shadowOf(a).nextStartedActivity.getStringExtra("url")).readText().contains("没有芯片码为 SN0000 的证书"))
    }

    @Test
    fun goodsAnalyseShowsTheRankingOfTheChosenPeriod() {
        val a = start(GoodsAnalyseActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rvGoodsAnalyse)
        waitFor { a.text(R.id.tvGoodsViewsCount).isNotEmpty() }
        // Order: views, visitors, transactions and buy rate of the default period, as shown after
        // the first answer.
        assertEquals(listOf("7", "4", "4", "100%"), listOf(R.id.tvGoodsViewsCount, R.id.tvVisitorsCount, R.id.tvTransactionsCount, R.id.tvBuyRateCount).map { a.text(it) })
        assertEquals(10, rv.adapter!!.itemCount)
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // `findViewHolderForAdapterPosition` returns null.
        rv.measure(exactly(480), exactly(300)); rv.layout(0, 0, 480, 300)
        assertEquals("66.67%", (rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvGoodsBuyRate)).text.toString())
        // the next page when the list is scrolled to its end
        rv.scrollToPosition(9); rv.measure(exactly(480), exactly(300)); rv.layout(0, 0, 480, 300)
        waitFor { rv.adapter!!.itemCount == 12 }

        // today only
        val end = pickToday(a)
        waitFor { a.text(R.id.tvGoodsViewsCount) == "2" }
        // DatePicker months are zero-based, so the label adds 1. For example, year 2025, month 0,
        // day 5 reads "2025.1.5".
        assertEquals("${end.year}.${end.month + 1}.${end.dayOfMonth}", a.text(R.id.tvTime))
        assertEquals("0%", a.text(R.id.tvBuyRateCount))
    }

    @Test
    fun localUsersShowTheCitysUsersAndDevices() {
        // The city comes in as the "cityName" extra and is shown in the title bar's right text.
        val a = start(LocalUserActivity::class.java, Intent().putExtra("cityName", "杭州市"))
        val rv = a.findViewById<RecyclerView>(R.id.rvDevices)
        waitFor { a.text(R.id.tvAllUserCount) == "3" && rv.adapter!!.itemCount > 0 }
        assertEquals("1", a.text(R.id.tvNewUserCount))
        assertEquals("2", a.text(R.id.tvOnlineUserCount))
        assertEquals("杭州市", a.text(R.id.txt_right))
        assertEquals(3, rv.adapter!!.itemCount)
    }

    @Test
    fun messageDetailDeletesTheMessage() {
        // Argument order follows `createIntent`: title, type, time, content, then the message id
        // "m1" used by the delete request.
        val a = start(MessageDetailActivity::class.java,
            MessageDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "消息详情", "系统通知", "2026-12-01 10:00", "您的店铺已通过审核", "m1"))
        assertEquals("您的店铺已通过审核", a.text(R.id.tvContent))
        a.findViewById<View>(R.id.btnDel).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // Lets 1.1 s pass on the clock before the finish is awaited, then expects RESULT_OK to be
        // handed back.
        SystemClock.sleep(1100)
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // deleted: a second delete is refused
        a.findViewById<View>(R.id.btnDel).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "消息不存在" }
    }

    @Test
    fun myStoreShowsTheDashboardAndOpensTheAnalyses() {
        val a = start(MyStoreActivity::class.java)
        // The dashboard fills from several answers; all four fields must be non-empty before any
        // are checked.
        waitFor { a.text(R.id.tvPayAmount).isNotEmpty() && a.text(R.id.tvStoreName1).isNotEmpty() && a.text(R.id.tvAllUserCount).isNotEmpty() && a.text(R.id.tvAllOrderCount).isNotEmpty() }
        assertEquals("445.0", a.text(R.id.tvPayAmount))
        assertEquals("5", a.text(R.id.tvPayOrderNum))
        assertEquals(10, a.findViewById<LineChart>(R.id.lcOrderData).data.dataSets[0].values.size)
        // Order: all orders, pending payment, delivered and awaiting comment.
        assertEquals(listOf("6", "1", "2", "1"), listOf(R.id.tvAllOrderCount, R.id.tvPendingPayCount, R.id.tvDeliveredCount, R.id.tvCommentOrderCount).map { a.text(it) })
        assertEquals(listOf("拱墅水族馆", "5单", "西湖水族店", "3单"), listOf(R.id.tvStoreName1, R.id.tvStoreOrderCount1, R.id.tvStoreName2, R.id.tvStoreOrderCount2).map { a.text(it) })
        assertEquals("杭州市", a.text(R.id.txt_right))
        assertEquals("3", a.text(R.id.tvAllUserCount))
        a.findViewById<View>(R.id.tvOrderAnalysisMore).performClick()
        assertEquals(OrderAnalyseActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.tvUserMore).performClick()
        assertEquals("杭州市", shadowOf(a).nextStartedActivity.getStringExtra("cityName"))

        // an order shipped meanwhile shows after a pull down
        ask("store/order/deliver", "uid" to "1001", "order_code" to "S1002")
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { a.text(R.id.tvDeliveredCount) == "1" }
        // today only: today's one order is unpaid, and the chart is hidden
        pickToday(a)
        waitFor { a.text(R.id.tvPayAmount) == "0.0" }
        assertEquals(View.GONE, a.findViewById<View>(R.id.lcOrderData).visibility)
    }

    @Test
    fun myStoreRanksACityWithFewerThanThreeStores() {
        // Switches the stored user id before the screen starts, so the dashboard loads store 2003.
        com.dalmenix.pondteam.utils.EmptyUtil.setSp("id", "2003") // the one store of 宁波市
        val a = start(MyStoreActivity::class.java)
        waitFor { a.text(R.id.tvStoreName1).isNotEmpty() }
        // With one store in the city, the second ranking slot stays empty rather than failing.
        assertEquals(listOf("甬城水族", ""), listOf(R.id.tvStoreName1, R.id.tvStoreName2).map { a.text(it) })
    }

    @Test
    fun orderAnalyseCountsAndListsOrdersAndShipsOne() {
        val a = start(OrderAnalyseActivity::class.java)
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        // Tab labels are "name\ncount"; the first tab holds every order.
        waitFor { tabs.getTabAt(0)!!.text.toString() == "全部\n6" }
        waitForAnswers() // the first list too, or it may land after the second tab's
        tabs.getTabAt(2)!!.select()
        // The order list is the root view of the fragment in R.id.content, shared by all tabs.
        val list = a.supportFragmentManager.findFragmentById(R.id.content)!!.view as ListView
        waitFor { list.adapter != null && list.adapter.count == 2 }
        assertTrue(rows(list).all { it.toString().contains("待发货") })
        // Clicking the first pending-shipment row ships it. The pending tab then drops to 1 and
        // the next tab reads 2.
        list.performItemClick(list, 0, 0)
        waitFor { tabs.getTabAt(2)!!.text.toString() == "待发货\n1" && list.adapter.count == 1 }
        assertEquals("待收货\n2", tabs.getTabAt(3)!!.text.toString())
        // turned: the screen is made again with its order list
        val turned = Robolectric.buildActivity(OrderAnalyseActivity::class.java).setup().recreate().get()
        val again = turned.supportFragmentManager.findFragmentById(R.id.content)!!.view as ListView
        waitFor { again.adapter != null && again.adapter.count == 6 }
    }

    @Test
    fun myPostsListAndDeleteAfterConfirm() {
        val a = start(PersonForumListActivity::class.java)
        val lv = a.findViewById<ListView>(R.id.lv_artical)
        waitFor { lv.adapter.count == 3 }
        assertEquals(listOf("过滤器怎么选", "新开的草缸", "龙鱼发色"), a.ar!!.map { it.title })
        // display_type 101 marks the one post with a picture, checked through the reused row
        // below.
        assertEquals(listOf(0, 101, 0), a.ar!!.map { it.display_type })
        // one row view reused for the next posts, as the list does when it scrolls
        val row = lv.adapter.getView(0, null, lv) // no picture
        lv.adapter.getView(1, row, lv) // a picture, no time
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_artical_head).visibility)
        lv.adapter.getView(2, row, lv) // the day's first post: its time
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_item_my_artical_time).visibility)
        // Long-clicking row 0 asks for confirmation. Only the positive button deletes it.
        lv.onItemLongClickListener.onItemLongClick(lv, null, 0, 0)
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { lv.adapter.count == 2 }
        assertEquals(listOf("新开的草缸", "龙鱼发色"), a.ar!!.map { it.title })
        // The server groups posts in `data.list` as an object of arrays, so the stored count is
        // the sum of the array sizes: 2 after the delete.
        assertEquals(2, ask("bbs/my_posts", "uid" to "1001", "page" to 1, "size" to 10)
            .getAsJsonObject("data").getAsJsonObject("list").entrySet().sumOf { it.value.asJsonArray.size() })
        // a post deleted elsewhere is gone after a pull down
        ask("bbs/del_post", "uid" to "1001", "id" to a.ar!![1].id)
        assertTrue(a.ptr_framelayout_post_list!!.pullToRefresh())
        waitFor { lv.adapter.count == 1 }
        lv.performItemClick(lv, 0, 0)
        // The one remaining post is id 1, passed to the detail screen as the "id" extra.
        assertEquals(1, shadowOf(a).nextStartedActivity.getIntExtra("id", 0))
    }

    @Test
    fun postDetailShowsThePostAndRepliesToACommentAndToAReply() {
        // Adds a third comment, by user 2002 with images "7,8", before the screen loads. It is
        // that comment's picture grid that shows two children.
        ask("bbs/add_reply", "uid" to "2002", "pid" to 1, "content" to "我的缸也开了", "img" to "7,8")
        val a = start(PostDetailActivity::class.java, Intent().putExtra("id", 1))
        val lv = a.findViewById<ListView>(R.id.lv_post_detail)
        waitFor { a.text(R.id.tv_header_post_detail_title) == "新开的草缸" && a.replyList!!.size == 3 }
        // A ListView creates its child rows only in layout. At most 2000 px of height leaves room
        // for the header and all three comments, so `getChildAt` indexes below exist.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST)); lv.layout(0, 0, 480, 2000)
        assertEquals(2, lv.getChildAt(3).findViewById<GridView>(R.id.item_gv_comment_pic).childCount) // the comment's two pictures
        val row = lv.getChildAt(1)
        assertEquals("好漂亮", row.findViewById<TextView>(R.id.tv_item_lv_post_detail_comment_content).text.toString())
        val reply = row.findViewById<LinearLayout>(R.id.ll_item_comment_reply).getChildAt(0) as TextView
        assertTrue(reply.text.toString().endsWith("谢谢"))

        // a touch on the list while nothing holds the focus
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // reply to the comment
        row.findViewById<View>(R.id.iv_item_lv_post_detail_comment).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_bottom).visibility)
        a.findViewById<View>(R.id.btn_send).performClick()
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_input).setText("同问")
        a.findViewById<View>(R.id.btn_send).performClick()
        // The reply to comment 0 is appended to its `replys_info`, addressed to the comment's
        // author 2001. Sending also hides the input bar.
        waitFor { a.replyList!![0].replys_info.size == 2 }
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_bottom).visibility)
        assertEquals(listOf("同问", "2001"), a.replyList!![0].replys_info[1].let { listOf(it.content, it.to_uid) })

        // reply to the reply (user 1001's "谢谢")
        reply.performClick()
        a.findViewById<EditText>(R.id.et_input).setText("不客气")
        a.findViewById<View>(R.id.btn_send).performClick()
        waitFor { a.replyList!![0].replys_info.size == 3 }
        assertEquals("1001", a.replyList!![0].replys_info[2].to_uid)
    }

    @Test
    fun postDetailLoadsTheNextPageOfCommentsOnAPullUpAtTheEnd() {
        // Nine more replies give the post 11 comments (the titles run from 3 to 11), so the first
        // page of 10 leaves one for the next page.
        repeat(9) { ask("bbs/add_reply", "uid" to "2001", "pid" to 1, "content" to "第${it + 3}楼") }
        val a = start(PostDetailActivity::class.java, Intent().putExtra("id", 1))
        waitForAnswers()
        assertEquals(10, a.replyList!!.size)
        val lv = a.findViewById<ListView>(R.id.lv_post_detail)
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // Selecting the last row and laying out puts the list at its end, which `pullToLoadMore`
        // requires to return true.
        lv.setSelection(lv.count - 1)
        lv.measure(exactly(480), exactly(400)); lv.layout(0, 0, 480, 400)
        assertTrue(a.ptr_framelayout_post_detail!!.pullToLoadMore())
        waitFor { a.replyList!!.size == 11 }
        // back from another screen: the comments from the first page again, each once
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(a); callActivityOnResume(a) }
        waitForAnswers()
        assertEquals(10, a.replyList!!.size)
        assertEquals(a.replyList!!.size, a.replyList!!.map { it.id }.distinct().size)
    }

    @Test
    fun postDetailSharesThePostAndOpensThePublishScreen() {
        // post 1 has an image, which cannot be had here: the logo goes with the link
        val a = start(PostDetailActivity::class.java, Intent().putExtra("id", 1))
        // Sharing needs the loaded post, so the test waits for `detailModel` first.
        waitFor { a.detailModel != null }
        a.findViewById<View>(R.id.txt_right).performClick()
        a.popupWindow!!.contentView.findViewById<View>(R.id.ivShare_pyq).performClick()
        var share: Intent? = null
        // The share intent is sent through the application, not the activity, and may arrive late,
        // so the application's queue is polled.
        waitFor { share = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; share != null }
        share!!
        assertEquals(Intent.ACTION_SEND, share!!.action)
        assertEquals("新开的草缸", share!!.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(String.format(Const.SHARE_POST_DETAIL, 1), share!!.getStringExtra(Intent.EXTRA_TEXT))
        // `ivShare_pyq` sends `wx_scene` 2; the subject is the post title and the text is the
        // post's share link.
        assertEquals(2, share!!.getIntExtra("wx_scene", 0))

        // Specs of 0 mean UNSPECIFIED, so the header measures at its natural size. It is laid out
        // before its speak-comment area is clicked.
        a.findViewById<ListView>(R.id.lv_post_detail).let { it.measure(0, 0); it.layout(0, 0, 480, 1600) }
        a.findViewById<View>(R.id.ll_header_post_detail_speak_comment).performClick()
        val publish = shadowOf(a).nextStartedActivity
        // A comment on the post itself goes out with rid "0" and to_uid set to the post's author
        // 1001.
        assertEquals(listOf(1, "0", 1001), listOf(publish.getIntExtra("pid", 0), publish.getStringExtra("rid"), publish.getIntExtra("to_uid", 0)))
    }

    @Test
    fun publishCommentUploadsThePickedImageAndSendsTheComment() {
        // Granting storage and camera lets the picker list files instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // A file in the public pictures directory gives the picker one image to offer.
        File(pictures, "fish.png").writeBytes(byteArrayOf(1, 2, 3))
        val a = start(PublishCommentActivity::class.java, Intent().putExtra("pid", 1).putExtra("rid", "0").putExtra("to_uid", 1001))
        a.findViewById<View>(R.id.txt_right).performClick()
        assertEquals("内容不能为空哦！", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.tv_comment_content_value).setText("我的缸")
        val grid = a.findViewById<GridView>(R.id.gv_comment_add)
        grid.performItemClick(null, 0, 0)
        val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Picks the first listed file and confirms. Idling the main looper lets the grid update
        // before it is counted.
        picker.listView.performItemClick(null, 0, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(a.mainLooper).idle()
        assertEquals(2, grid.adapter.count)
        a.findViewById<View>(R.id.txt_right).performClick()
        waitFor { a.isFinishing }
        // The server's stored replies for post 1 must hold the new comment with exactly one
        // uploaded image.
        val replies = ask("bbs/replies", "uid" to "1001", "entity_id" to 1, "page" to 1, "size" to 10).getAsJsonObject("data").getAsJsonArray("list")
        val mine = replies.map { it.asJsonObject }.first { it.get("content").asString == "我的缸" }
        assertEquals(1, mine.getAsJsonArray("img").size())
    }

    @Test
    fun playbackSearchFindsReloadsAndPages() {
        val a = start(PlaybackSearchActivity::class.java)
        val found = a.findViewById<LinearLayout>(R.id.ll_playback_list)
        val search = a.findViewById<EditText>(R.id.et_search_content)
        search.setText("龙鱼")
        // The search runs on the IME search action, not on each keystroke.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { found.childCount == 2 }
        assertEquals("龙鱼老张　房间 R201", (found.getChildAt(0) as TextView).text.toString())

        val ptr = a.ptr_framelayout!!
        // Only DOWN and UP are sent, with no MOVE between, at the given y values.
        fun drag(from: Float, to: Float) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, from, 0))
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100f, to, 0))
        }
        // From 600 to 10 is a pull up, which asks for the next page. With no more results, the
        // list stays at 2 and a toast says so.
        drag(600f, 10f)
        waitFor { ShadowToast.getTextOfLatestToast() == "没有更多回放了" }
        assertEquals(2, found.childCount)
        // another keyword after the pull up: its first page
        search.setText("草缸")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { found.childCount == 1 }
        assertEquals("草缸小王　房间 R202", (found.getChildAt(0) as TextView).text.toString())
        // Emptying the list first shows that the pull down (10 to 600) rebuilt it from the server.
        found.removeAllViews()
        drag(10f, 600f)
        waitFor { found.childCount == 1 }
        assertFalse(a.isFinishing)
    }
}
