/*
 * Checks four list adapters on their own, outside any screen. Rows are inflated into a throwaway
 * FrameLayout parent, hosted by a bare FragmentActivity. Each test feeds hand-built beans or
 * Gson-parsed JSON, asks the adapter for one view per row and compares the texts shown. The chat
 * test passes one row view back for every position, to catch text that a recycled row keeps from
 * the message before.
 */
package dalnovex.xiaoli.jiarebang.adapter

import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmenix.pondteam.bean.VideoVisitBean
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.VideoShareCommentsListAdapter
import dalnovex.xiaoli.jiarebang.beans.BaseChatResponse
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.beans.ShopHomeTJBean
import dalnovex.xiaoli.jiarebang.beans.StoreListBean
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.NearShopByCityAdapter
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Adapters that no screen uses yet. */
@RunWith(RobolectricTestRunner::class)
class UnusedAdaptersTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own activity; it
     * serves only as the Context and inflation host for the adapters.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun videoShareCommentShowsTheRepliedNickNotHtmlTags() {
        val reply = VideoVisitBean().apply { nickname = "小明"; comment = "好看"; parent_id = 3; at_user_nick = "阿花"; create_time = "0" }
        val top = VideoVisitBean().apply { nickname = "阿花"; comment = "新鱼缸" }
        val adapter = VideoShareCommentsListAdapter(activity, arrayListOf(reply, top), R.layout.item_video_share_comment)
        val parent = FrameLayout(activity)
        // A null convertView makes the adapter inflate a new row on each call, so the two comment
        // rows cannot affect each other.
        fun text(row: Int, id: Int) = adapter.getView(row, null, parent).findViewById<TextView>(id).text.toString()
        // The reply row (parent_id 3, at_user_nick set) must show the replied nick as a plain "@阿花
        // " prefix, with no markup left in the TextView; the top-level row shows its comment
        // unchanged.
        assertEquals("@阿花 好看", text(0, R.id.tv_item_comment_content))
        assertEquals("新鱼缸", text(1, R.id.tv_item_comment_content))
        assertEquals("小明", text(0, R.id.tv_item_comment_user_nick))
    }

    @Test
    fun specialOfferRowsShowPriceAndBuyersOfEachGoodsKind() {
        val adapter = TejiaChildAdapter()
        // Three different bean classes share one list, so the adapter has to read price and count
        // for each class. Prices are divided by 100: 2550 shows as ￥25.5, 1990 as ￥19.9 and 100 as
        // ￥1.0.
        adapter.setNewData(listOf<Any>(
                ShopHomeTJBean.SmallBean().apply { price = 2550; sellCount = 3 },
                ShopGoodsListBean.ListBean().apply { price = 1990; sellCount = 12 },
                ShopGoodsListBean.ListBean.TjListBean().apply { price = 100; sell_count = 0 }))
        val parent = FrameLayout(activity)
        val shown = (0..2).map {
            // Creating the holder with the row's own view type and then binding it, as a
            // RecyclerView would, runs the binding for each kind of goods.
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(it))
            adapter.bindViewHolder(holder, it)
            holder.getView<TextView>(R.id.tvPrice).text.toString() + " " + holder.getView<TextView>(R.id.tvCount).text
        }
        assertEquals(listOf("￥25.5 3人付款", "￥19.9 12人付款", "￥1.0 0人付款"), shown)
    }

    @Test
    fun chatLinesShowEachMessageKindAndARecycledRowKeepsNoOldText() {
        fun line(json: String) = Gson().fromJson(json, BaseChatResponse::class.java)
        val adapter = PlayerMessageAdapter(activity, arrayListOf(
                line("{type:'03000',contentBean:{nick:'小明',text:'<b>好'}}"),
                line("{type:'03000',contentBean:{nick:'x',text:'欢迎',role:'gm'}}"),
                line("{type:'03003',contentBean:{text:'开播了'}}"),
                line("{type:'03004',contentBean:{nick:'阿花'}}"),
                line("{type:'03001',contentBean:{}}"),
                line("{type:'000000',contentBean:{nickname:'小明',comment:'好看',parent_id:2,at_user_nick:'阿花'}}")))
        val parent = FrameLayout(activity)
        var row = adapter.getView(0, null, parent)
        // Every call after the first passes the previous row back as convertView and keeps the
        // returned view. Each message kind is therefore drawn over whatever the kind before it
        // left in tv_content.
        fun text(i: Int) = adapter.getView(i, row, parent).also { row = it }.findViewById<TextView>(R.id.tv_content).text.toString()
        val lines = (0..5).map { text(it) }
        // lines - lines[1] drops the gm line, which is checked loosely below. The other five stay
        // in order, and the 03001 line, which has an empty content bean, must leave an empty text
        // rather than the previous message.
        assertEquals(listOf("小明:<b>好", "系统消息:开播了", "阿花 已被移出直播间", "", "小明@阿花:好看"), lines - lines[1])
        // The gm line is pinned only at its ends: it must start with the 官方 label, end with the
        // message, and not show the sender's own nick "x".
        assertTrue(lines[1].startsWith("官方 ") && lines[1].endsWith(":欢迎") && !lines[1].contains("x:"))
    }

    @Test
    fun storesOfACityShowNameAndAddressMarkedWhenChanged() {
        val store = StoreListBean.ListEntity().apply { name = "杭州西湖水族店"; address_detail = "西湖区1号" }
        val adapter = NearShopByCityAdapter(activity, listOf(store), R.layout.item_shop)
        val row = adapter.getView(0, null, FrameLayout(activity))
        assertEquals("杭州西湖水族店", row.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        assertEquals("地址：西湖区1号", row.findViewById<TextView>(R.id.tv_shop_address).text.toString())
        // notifyData must mark the address view of the row already shown as activated; the same
        // row view is read again without asking the adapter for a new one.
        adapter.notifyData()
        assertTrue(row.findViewById<TextView>(R.id.tv_shop_address).isActivated)
    }
}
