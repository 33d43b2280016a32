package dalnovex.xiaoli.jiarebang.adapter

import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmenix.pondteam.bean.VideoVisitBean
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.VideoShareCommentsListAdapter
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.beans.ShopHomeTJBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 13: adapters that no screen uses yet. */
@RunWith(RobolectricTestRunner::class)
class UnusedAdaptersTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun videoShareCommentShowsTheRepliedNickNotHtmlTags() {
        val reply = VideoVisitBean().apply { nickname = "小明"; comment = "好看"; parent_id = 3; at_user_nick = "阿花"; create_time = "0" }
        val top = VideoVisitBean().apply { nickname = "阿花"; comment = "新鱼缸" }
        val adapter = VideoShareCommentsListAdapter(activity, arrayListOf(reply, top), R.layout.item_video_share_comment)
        val parent = FrameLayout(activity)
        fun text(row: Int, id: Int) = adapter.getView(row, null, parent).findViewById<TextView>(id).text.toString()
        assertEquals("@阿花 好看", text(0, R.id.tv_item_comment_content))
        assertEquals("新鱼缸", text(1, R.id.tv_item_comment_content))
        assertEquals("小明", text(0, R.id.tv_item_comment_user_nick))
    }

    @Test
    fun specialOfferRowsShowPriceAndBuyersOfEachGoodsKind() {
        val adapter = TejiaChildAdapter()
        adapter.setNewData(listOf<Any>(
                ShopHomeTJBean.SmallBean().apply { price = 2550; sellCount = 3 },
                ShopGoodsListBean.ListBean().apply { price = 1990; sellCount = 12 },
                ShopGoodsListBean.ListBean.TjListBean().apply { price = 100; sell_count = 0 }))
        val parent = FrameLayout(activity)
        val shown = (0..2).map {
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(it))
            adapter.bindViewHolder(holder, it)
            holder.getView<TextView>(R.id.tvPrice).text.toString() + " " + holder.getView<TextView>(R.id.tvCount).text
        }
        assertEquals(listOf("￥25.5 3人付款", "￥19.9 12人付款", "￥1.0 0人付款"), shown)
    }
}
