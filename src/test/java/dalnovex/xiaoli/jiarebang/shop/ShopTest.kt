/*
 * Robolectric tests that drive the shop screens against the test server held by ServerRule, then
 * check both the views and the server's stored JSON, reached through ShopApi.current. Each test
 * opens a screen with start, acts on its views and polls with waitFor, because server replies
 * reach the views asynchronously. RecyclerView.texts forces a layout first, so rows exist before
 * their text is read; a test must lay out the list before calling getChildAt on it. Comments,
 * orders, uploads and viewers on the server are checked after UI actions to show that the requests
 * reached it.
 */
package dalnovex.xiaoli.jiarebang.shop

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.bean.NewNavigationBean
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.ServerRule
import dalnovex.xiaoli.jiarebang.beans.OrderBean
import dalnovex.xiaoli.jiarebang.custom.MyRatingBar
import dalnovex.xiaoli.jiarebang.custom.My2dMapView
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.AllCommentsActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.NearStoreActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.NewShelvesActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.OrderCommentSubmitActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.store.Navigationactivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.store.StoreActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo.pushtest.PlayerActivityTest
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.me.AddressFragment
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.NumberRedDot
import dalnovex.xiaoli.jiarebang.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.ShopApi
import java.io.File
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.DalnovexShopHomeActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.ShopSearchActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.ShopcartActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.NewGoodsClassifyActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web.WebActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.fragment.OrderFragment

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule val server = ServerRule()
    /**
     * The custom getter reads ShopApi.current on each access instead of storing it when the test
     * class is built.
     */
    private val shop get() = ShopApi.current

    /**
     * setClass overwrites any component already in the intent, so an intent taken from
     * nextStartedActivity can be replayed against cls with its extras; setup runs the activity
     * through create, start and resume.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()) =
            Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get()

    /**
     * A RecyclerView attaches only the rows that fit its laid-out size, so without measure and
     * layout childCount stays zero.
     */
    private fun RecyclerView.texts(id: Int): List<String> {
        // An exact 1080 by 20000 size is tall enough for every row these tests load, so all of
        // them are attached at once.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        // A row without a view of that id throws here rather than being skipped.
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun goodsListPagesByCategoryAndLoadsMore() {
        // The extras pick category 21 under top category 2; the server answers with 4 goods, all
        // pump names.
        val list = start(NewShelvesActivity::class.java, Intent().putExtra("title", "水泵").putExtra("top_cate_id", 2).putExtra("cate_id", 21))
        val rv = list.findViewById<RecyclerView>(R.id.rv_goodlist)
        waitFor { rv.adapter!!.itemCount == 4 }
        assertEquals("水泵", list.findViewById<TextView>(R.id.txt_title).text.toString())
        assertTrue(rv.texts(R.id.tv_goods_name).all { it.contains("泵") })

        // With no category extras the list shows the first page of all goods, 10 rows.
        val all = start(NewShelvesActivity::class.java, Intent().putExtra("title", "全部"))
        val allRv = all.findViewById<RecyclerView>(R.id.rv_goodlist)
        waitFor { allRv.adapter!!.itemCount == 10 }
        // The result is ignored: laying out all rows brings the last one into view, which loads
        // the next page and makes the count 12.
        allRv.texts(R.id.tv_goods_name)
        waitFor { allRv.adapter!!.itemCount == 12 }
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener and calls onRefresh, as a pull-down would, and the list drops back to
        // the first page of 10.
        val refresh = all.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)
        (android.support.v4.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
                as android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { allRv.adapter!!.itemCount == 10 }
    }

    @Test
    fun commentsFilterByLevelAndLikeIsStored() {
        // Comments for goods id 1: four in all, two of them counted as good in the tab label.
        val comments = start(AllCommentsActivity::class.java, AllCommentsActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication()).putExtra("id", 1))
        val rv = comments.findViewById<RecyclerView>(R.id.rv_comments)
        waitFor { rv.adapter!!.itemCount == 4 }
        assertEquals("好评(2)", comments.findViewById<TextView>(R.id.tv_perfect).text.toString())
        // The low-rating tab leaves one comment.
        comments.findViewById<View>(R.id.tv_low).performClick()
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals("到货有划痕", rv.texts(R.id.tv_comment_content)[0])

        // Each waitFor poll calls texts again, so the re-bound row is read after the like count
        // changes from its old value to 2.
        rv.getChildAt(0).findViewById<View>(R.id.tv_comment_dianzan_count).performClick()
        waitFor { rv.texts(R.id.tv_comment_dianzan_count)[0] == "2" }
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
        // Index 2 depends on the order of the server's seeded comments; user "1001" must now be in
        // its likers.
        assertTrue(shop.comments[2].asJsonObject["likers"].asJsonArray.any { it.asString == "1001" })
    }

    @Test
    fun nearStoresAreOrderedByDistanceAndContactCopiesTheWeChatId() {
        val near = start(NearStoreActivity::class.java)
        val rv = near.findViewById<RecyclerView>(R.id.rv_store_list)
        // Three stores are expected, in order of distance.
        waitFor { rv.adapter!!.itemCount == 3 }
        assertEquals(listOf("蓝湾北京西城店", "蓝湾北京东城店", "蓝湾北京朝阳店"), rv.texts(R.id.tv_shop_name))
        // The first store has no contact id, so tapping contact only shows a toast and copies
        // nothing.
        rv.getChildAt(0).findViewById<View>(R.id.tv_store_contact).performClick()
        assertEquals("该商铺未设置联系微信", ShadowToast.getTextOfLatestToast())
        // The second store's contact id goes to the clipboard, and an app is launched by its
        // package name.
        rv.getChildAt(1).findViewById<View>(R.id.tv_store_contact).performClick()
        val clip = near.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("lanwan_dc", clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("com.tencent.mm", shadowOf(near).nextStartedActivity.component!!.packageName)

        rv.getChildAt(2).findViewById<View>(R.id.tv_shop_map).performClick()
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.pick_image).performClick()
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(near).nextStartedActivity.data.toString())
    }

    @Test
    fun orderCommentIsSubmittedWithImagesAndAShortOneIsRefused() {
        // The public pictures directory gets a file so the image chooser has something to pick.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        pictures.mkdirs()
        File(pictures, "fish.png").writeBytes(byteArrayOf(1, 2, 3, 4))
        // An order with two items; each becomes one comment row in the same order.
        val model = OrderBean.ListEntity().apply {
            order_code = "SO2026120001"
            items = arrayListOf(OrderBean.ListEntity.ItemsEntity().apply { goods_id = 1; name = "蓝湾超白桌面鱼缸" },
                    OrderBean.ListEntity.ItemsEntity().apply { goods_id = 4; name = "蓝湾静音潜水泵" })
        }
        val submit = start(OrderCommentSubmitActivity::class.java, Intent().putExtra("model", model))
        val rv = submit.findViewById<RecyclerView>(R.id.rv_comments)
        // Called only to lay out the rows, so getChildAt returns them.
        rv.texts(R.id.txt_goodsname)
        val row0 = rv.getChildAt(0)
        assertEquals(listOf("", ""), rv.texts(R.id.et_comment_content)) // the boxes open empty
        // Row 0 gets two characters, below the six-character minimum, while row 1 is long enough,
        // so the refusal comes from row 0 alone.
        row0.findViewById<EditText>(R.id.et_comment_content).append("很好")
        rv.getChildAt(1).findViewById<EditText>(R.id.et_comment_content).setText("水泵很安静，推荐购买")
        submit.findViewById<View>(R.id.txt_right).performClick()
        assertEquals("评论内容不得少于6个字", ShadowToast.getTextOfLatestToast())

        // Child 4 of the rating bar is the fifth star, which gives row 0 level 5; row 1 is left
        // unrated and is stored with level 1.
        row0.findViewById<EditText>(R.id.et_comment_content).setText("鱼缸玻璃很透，做工不错")
        row0.findViewById<MyRatingBar>(R.id.rb_star).getChildAt(4).performClick()
        // Permissions are granted first, so opening the chooser does not stop at a runtime
        // permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
        val grid = row0.findViewById<GridView>(R.id.gv_comment_image)
        // Grid position 0 opens the image source dialog; its first list entry followed by the
        // positive button picks the file written above.
        grid.performItemClick(grid, 0, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialog.listView).performItemClick(0)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Both conditions are awaited: the server holds the upload and the activity has recorded
        // its id, otherwise the comment would be submitted without it.
        waitFor { shop.uploads.size() == 1 && !submit.hashImgId.isEmpty() }
        submit.findViewById<View>(R.id.txt_right).performClick()
        // The screen finishes only after a successful submit.
        waitFor { submit.isFinishing }
        val order = shop.orders[0].asJsonObject
        // Commenting moves the order to state 5.
        assertEquals(5, order["state"].asInt)
        // Only comments added by this submit carry an order_code; they keep the item order, so
        // index 0 is the tank and index 1 the pump.
        val added = shop.comments.filter { it.asJsonObject.has("order_code") }.map { it.asJsonObject }
        assertEquals(listOf(5, 1), added.map { it["level"].asInt })
        assertEquals("1", added[0]["imgs"].asString)
        assertEquals("水泵很安静，推荐购买", added[1]["text"].asString)
    }

    @Test
    fun storeMapShowsTheCityStoresAndAnotherAreaCanBePicked() {
        val store = start(StoreActivity::class.java)
        // li_data becomes visible once the store list for the current city has arrived.
        waitFor { store.findViewById<View>(R.id.li_data).visibility == View.VISIBLE }
        assertEquals("北京市", store.findViewById<TextView>(R.id.txt_exist).text.toString())
        assertEquals("北京市东城区王府井大街 2 号", store.findViewById<TextView>(R.id.addr).text.toString())
        val map = store.findViewById<My2dMapView>(R.id.bmapsView).map
        // Store markers carry an object; the marker without one is the user's own position.
        val markers = map.mapScreenMarkers.filter { it.getObject() != null }
        assertEquals(listOf("蓝湾北京旗舰店", "蓝湾北京体验店"), markers.map { it.title })
        // Clicking the second store fills the detail panel with its contact.
        map.clickMarker(markers[1])
        assertEquals("王店长", store.findViewById<TextView>(R.id.tvContacts).text.toString())
        map.clickMarker(map.mapScreenMarkers.first { it.getObject() == null }) // one's own place: no store
        assertEquals("王店长", store.findViewById<TextView>(R.id.tvContacts).text.toString())
        // CALL_PHONE must be granted for the phone field to start a tel: intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE)
        store.findViewById<View>(R.id.tvPhones).performClick()
        assertEquals("tel:010-88000002", shadowOf(store).nextStartedActivity.data.toString())

        // The city label opens AddressFragment, and idling the main looper commits that
        // transaction so findFragmentByTag can see it.
        store.findViewById<View>(R.id.txt_exist).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val picker = (store as FragmentActivity).supportFragmentManager.findFragmentByTag("addressfragment") as AddressFragment
        val list: ListView = picker.listView
        // Picking a province and then a city by their labels reloads the stores: the address, the
        // city label and the markers all switch to that city's single store.
        list.performItemClick(list, (0 until list.count).first { list.getItemAtPosition(it) == "浙江省" }, 0)
        list.performItemClick(list, (0 until list.count).first { list.getItemAtPosition(it) == "杭州市" }, 0)
        waitFor { store.findViewById<TextView>(R.id.addr).text.toString() == "杭州市拱墅区湖墅南路 3 号" }
        assertEquals("杭州市", store.findViewById<TextView>(R.id.txt_exist).text.toString())
        assertEquals(listOf("蓝湾杭州服务站"), map.mapScreenMarkers.filter { it.getObject() != null }.map { it.title })

        // Navigation starts Navigationactivity with the store now shown, passed as the
        // serializable "navi" extra.
        store.findViewById<View>(R.id.tvNavigation).performClick()
        val nav = shadowOf(store).nextStartedActivity
        assertEquals(Navigationactivity::class.java.name, nav.component!!.className)
        assertEquals("蓝湾杭州服务站", (nav.getSerializableExtra("navi") as NewNavigationBean.NavigationDetail).name)
    }

    @Test
    fun storeAreaPickerOutlivesARotation() {
        // The area picker is opened, then recreate destroys and rebuilds the activity as a
        // rotation does.
        val controller = Robolectric.buildActivity(StoreActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.txt_exist).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        controller.recreate()
        // The fragment manager restores the picker under its tag in the new activity.
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("addressfragment") is AddressFragment)
    }

    @Test
    fun pointsShopStaysOnItsPageAfterTheInviteIsShared() {
        // The points shop address is filled in with user id "1001".
        val page = String.format(com.dalmenix.pondteam.utils.Const.JIFEN_SHOP, "1001")
        val controller = Robolectric.buildActivity(WebActivity::class.java, Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity::class.java)
                .putExtra("url", page).putExtra("title", "积分商城")).setup()
        val web = controller.get().findViewById<android.webkit.WebView>(R.id.webView)
        // Returning true means the WebView does not load the invite address itself.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "$page&task_type=app_invite"))
        // back from the share
        controller.pause().resume()
        // After the pause and resume the last loaded page is still the shop page, not the invite
        // address.
        assertEquals(page, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun shopHomeShowsServerDataSortsAndEntersTheLiveRoom() {
        val home = start(DalnovexShopHomeActivity::class.java)
        val goods = home.findViewById<RecyclerView>(R.id.rv_goodlist)
        // Both lists must hold server data: 10 goods and 6 recommended tiles.
        waitFor { goods.adapter!!.itemCount == 10 && home.findViewById<RecyclerView>(R.id.rvTuiJian).adapter!!.itemCount == 6 }
        waitFor { home.findViewById<NumberRedDot>(R.id.redDot).text == "2" }
        // the big tile's view reused for a small one, as a rebuilt grid does: the price is shown again
        val tiles = home.findViewById<RecyclerView>(R.id.rvTuiJian)
        @Suppress("UNCHECKED_CAST") val tileAdapter = tiles.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // One holder of view type 0 is bound first to position 0 and then to position 1, so any
        // view hidden for the big tile must be made visible again for the small one.
        val tile = tileAdapter.createViewHolder(tiles, 0)
        tileAdapter.bindViewHolder(tile, 0)
        tileAdapter.bindViewHolder(tile, 1)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.tvPrice, R.id.tvCount).map { tile.itemView.findViewById<View>(it).visibility })
        // Sorting by price puts the air pump first, priced at ￥49.00.
        home.findViewById<View>(R.id.rl_sales_price).performClick()
        waitFor { goods.texts(R.id.tv_goods_name).firstOrNull() == "蓝湾增氧泵" }
        assertEquals("￥49.00", goods.texts(R.id.tv_goods_price)[0])
        // Tapping a row passes its goods id as the string extra "goodsId".
        goods.getChildAt(0).performClick()
        assertEquals("12", shadowOf(home).nextStartedActivity.getStringExtra("goodsId"))

        // Entry 1 of getRoomInfo holds the room id, filled in once the room data has loaded.
        waitFor { home.getRoomInfo()[1] == "r200" }
        home.enterLiveRoom()
        // The player starts asynchronously; peekNextStartedActivity leaves the intent in place, so
        // the next line still receives it.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val room = shadowOf(home).nextStartedActivity
        assertEquals(PlayerActivityTest::class.java.name, room.component!!.className)
        assertEquals("r200", room.getStringExtra("roomID"))
        assertEquals("水草达人", room.getStringExtra("nick"))
        // Entering the room records user "1001" as a viewer on the server.
        assertEquals("1001", shop.viewers[0].asJsonObject["user_id"].asString)
    }

    @Test
    fun shopHomeShowsBannersAndOpensItsScreens() {
        val home = start(DalnovexShopHomeActivity::class.java)
        val banner = home.findViewById<android.view.ViewGroup>(R.id.banner)
        // The banner's ViewPager sits two levels down and holds 3 pages once the banners load.
        waitFor { ((banner.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as android.support.v4.view.ViewPager).adapter?.count == 3 }
        // nextStartedActivity removes the intent it returns, so each call sees only the screen
        // opened by its own click.
        fun opens(id: Int): Intent {
            home.findViewById<View>(id).performClick()
            return shadowOf(home).nextStartedActivity
        }
        // The default of 0 tells a missing extra apart from the -1 passed for new goods.
        assertEquals(-1, opens(R.id.tv_new).getIntExtra("top_cate_id", 0))
        assertEquals(NewGoodsClassifyActivity::class.java.name, opens(R.id.tv_production_classify).component!!.className)
        assertEquals(NearStoreActivity::class.java.name, opens(R.id.tv_new_store).component!!.className)
        assertEquals(WebActivity::class.java.name, opens(R.id.tv_integral).component!!.className)
        // The cart opens with the intent the home screen built, and its total sums the server's
        // cart.
        val cart = start(ShopcartActivity::class.java, opens(R.id.iv_shopcart))
        waitFor { cart.findViewById<TextView>(R.id.tv_cart_total).text.toString() == "合计：￥477.00" }
        val orders = start(OrderFragment.Host::class.java, opens(R.id.tv_order))
        // The adapter is read again on each call because it is null until the orders arrive.
        val rows = { (orders.supportFragmentManager.fragments[0].view as ListView).adapter }
        waitFor { rows()?.count == 2 }
        // Each row shows the order code, its state and its total.
        assertEquals("SO2026120001  待评价  ￥477.00", rows().getItem(0))
        val search = start(ShopSearchActivity::class.java, opens(R.id.rl_to_search))
        search.findViewById<EditText>(R.id.et_search_content).setText("水草灯")
        search.findViewById<View>(R.id.tv_search).performClick()
        // Searching for grow lights returns two goods.
        waitFor { search.findViewById<RecyclerView>(R.id.rv_goodlist).adapter!!.itemCount == 2 }
    }
}
