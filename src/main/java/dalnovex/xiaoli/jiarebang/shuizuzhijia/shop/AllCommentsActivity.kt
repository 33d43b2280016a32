/*
 * Shows a paged list of comments for one goods item, with rating tabs and a like toggle for each
 * comment. onCreate reads the goods id, wires the tabs and the adapter, requests page 1, and then
 * enables pull-to-refresh and load-more. The fields page, level and order are sent with every
 * goodsCommentList request. Replies from ShopPresenter come back through the Observer callback
 * update, which picks a branch by eventType. The field position carries the tapped comment's index
 * from onClick to the like reply.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.custom.ptr.BasePtr
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_all_comments.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.GoodsAllCommentsAdapter
import dalnovex.xiaoli.jiarebang.beans.GoodsCommentBean
import dalnovex.xiaoli.jiarebang.interfaces.IRecycleviewClick
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home.GoodDetailActivity

class AllCommentsActivity : BaseActivity(), Observer {

    /**
     * Page numbers start at 1. Refreshing or changing tabs resets page to 1, which makes
     * setGoodsCommentdata replace the list instead of appending to it.
     */
    var page: Int = 1
    private var img_back: ImageView? = null
    private var arrayTag: ArrayList<TextView> = ArrayList()
    /**
     * This same list instance is handed to the adapter, so it is only changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    var commentlist: ArrayList<GoodsCommentBean.ListBean> = ArrayList()
    private lateinit var adapter: GoodsAllCommentsAdapter
    private lateinit var goodsCommentBean: GoodsCommentBean
    internal var shopPresenter: ShopPresenter = ShopPresenter(this)
    private lateinit var txt_title: TextView
    var order: Int = 0
    var level: Int = 0
    var goodsId: Int = 0
    /**
     * Set in onClick when a like is requested, and read in update when the like reply arrives.
     */
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_comments)
        txt_title.text = "全部评价"
        // Falls back to 0 when the "id" extra is missing.
        goodsId = intent.getIntExtra("id", 0)
        initCommentType()
        initAdapter()
        // The first request goes out with page 1, level 0 and order 0, because initCommentType
        // sets only the selection state.
        getGoodsComment()
        initPtr()
    }

    private fun initPtr() {
        BasePtr.setPagedPtrStyle(ptrFrame)
        // Load-more fetches the next page and refresh goes back to page 1. For example, after two
        // load-mores the request asks for page 3.
        ptrFrame.ptrHandler = object : PtrDefaultHandler2() {
            override fun onLoadMoreBegin(frame: PtrFrameLayout) {
                page++
                getGoodsComment()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                page = 1
                getGoodsComment()
            }
        }

    }

    private fun initCommentType() {
        val layout = ll_comment_type
        val childCount = layout.childCount
        // Every child of ll_comment_type is cast to TextView. Its index is stored as its tag, and
        // the click handler maps that tag to a filter.
        for (i in 0..childCount - 1) {
            arrayTag.add(ll_comment_type.getChildAt(i) as TextView)
            arrayTag[i].tag = i
            arrayTag[i].setBackgroundResource(R.drawable.select_comment_head)
            arrayTag[i].setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    for (i in arrayTag) {
                        i.isSelected = false
                        // Each tap clears page, order and level before the tapped tag is applied,
                        // so filters never combine. Tapping tag 3 sends level 2 with order 0, and
                        // tag 0 sends the defaults.
                        page = 1
                        order = 0
                        level = 0
                        // tag 1 switches the sort order, tags 2-4 filter by rating level
                        when (v!!.tag as Int) {
                            1 -> {
                                order = 1
                            }
                            2 -> {
                                level = 1
                            }
                            3 -> {
                                level = 2
                            }
                            4 -> {
                                level = 3
                            }
                        }

                    }
                    v!!.isSelected = true
                    getGoodsComment()

                }
            })
            arrayTag[0].isSelected = true
        }
    }

    private fun getGoodsComment() {
        // Every page asks for 20 comments.
        shopPresenter.goodsCommentList(goodsId, level, order, page, 20)
    }

    private fun initAdapter() {
        rv_comments.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        rv_comments.addItemDecoration(dividerItemDecoration)
        adapter = GoodsAllCommentsAdapter(this, commentlist, R.layout.item__goods_all_comments)
        adapter.setType(1)
        adapter.setOnItemClickLisenter(object : IRecycleviewClick {
            override fun onItemLongClick(position: Int) {
            }

            override fun onItemClick(position: Int) {
                startActivity(Intent(this@AllCommentsActivity, GoodDetailActivity::class.java))
            }
        })
        rv_comments.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.dalmenix.lingshou.R.id.img_back -> finish()
            // The like view's tag holds the comment's list index. The request sends 1 to like when
            // is_evaluated is 0, and 0 to unlike otherwise.
            R.id.tv_comment_dianzan_count -> {
                position = v!!.tag as Int
                shopPresenter.goodsCommentLike(commentlist[position].id, if (commentlist[position].is_evaluated == 0) 1 else 0)
            }

        }
    }

    override fun update(o: Observable?, data: Any?) {
        val result = handlerError(data)
        // The pull indicator is stopped before the result is checked, so it also stops when the
        // reply is null or an error.
        ptrFrame.refreshComplete()
        if (result == null) return
        if (result.code != 0) {
            MAlert.alert(result.msg)
            return
        }
        if (result.eventType == shopPresenter.goodsCommentList_success) {
            goodsCommentBean = result.data as GoodsCommentBean
            if (goodsCommentBean != null) setGoodsCommentdata()
        } else if (result.eventType == shopPresenter.goodsCommentList_fail) {
            MAlert.alert(result.msg)
        } else if (result.eventType == shopPresenter.goodsCommentLike_success) {
            // On success the like state is flipped locally instead of reloading. When unliking,
            // like_count does not go below 0, so a count of 0 stays 0.
            if (commentlist[position].is_evaluated == 0) {
                commentlist[position].is_evaluated = 1
                MAlert.alert("点赞成功")
                commentlist[position].like_count++
            } else {
                commentlist[position].is_evaluated = 0
                if (commentlist[position].like_count > 0) commentlist[position].like_count--
                MAlert.alert("取消点赞成功")
            }
            adapter.notifyDataSetChanged()
        } else if (result.eventType == shopPresenter.goodsCommentLike_fail) {
            MAlert.alert(result.msg)
        }
    }

    private fun setGoodsCommentdata() {
        // Page 1 replaces the list and later pages append to it. For example, page 2 adds up to 20
        // more items after the first 20.
        if (page == 1) commentlist.clear()
        commentlist.addAll(goodsCommentBean.list)
        adapter.notifyDataSetChanged()
        // The good, medium and bad rating counts are refreshed with every page that loads
        // successfully.
        tv_perfect.text = "好评(${goodsCommentBean.perfect_count})"
        tv_good.text = "中评(${goodsCommentBean.good_count})"
        tv_low.text = "差评(${goodsCommentBean.low_count})"
    }

    companion object {

        /**
         * The returned intent has no "id" extra, so callers must add it, or goodsId becomes 0.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, AllCommentsActivity::class.java)
        }
    }
}
