/*
 * Shows a two-column grid of shop goods for one category, loaded ten at a time through
 * ShopPresenter, and handles the results in the Observer callback update. onCreate reads the
 * title, an optional name, and the category ids from the intent. It then sets up the adapter and
 * pull-to-refresh and requests the first page. Sort taps, refresh and load-more all change page or
 * order before calling getGoodsListData. update replaces the grid when page is 1 and appends to it
 * otherwise. onResume also requests the cart list, which update handles separately.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.aliyun.pusher.core.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity

import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_new_shelves.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.GoodsListAdapter
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.beans.ShopCartBean
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.interfaces.IRecycleviewClick
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home.GoodDetailActivity

class NewShelvesActivity : BaseActivity(), Observer {

    private lateinit var tv_complex: TextView
    private lateinit var tv_sales_count: TextView
    private lateinit var txt_sales_price: TextView
    private lateinit var rl_sales_price: RelativeLayout
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var adapter: GoodsListAdapter
    /**
     * Defaults of 0 and -1 are kept when the intent carries no top_cate_id or cate_id extra.
     */
    var topCateId: Int = 0
    var cateId: Int = -1
    var page: Int = 1
    /**
     * Sort code sent to goodsList: 0 for complex, 1 for sales count, and 2 or 3 for price (2 is
     * drawn with the up arrow, 3 with the down arrow).
     */
    var order: Int = 0
    var name: String = ""
    private lateinit var searchBar: RelativeLayout
    private lateinit var iv_shopcart: ImageView
    /**
     * Requests go out through this presenter, and update matches result events against its
     * goodsList and shopCartList event types.
     */
    var shopPresenter: ShopPresenter = ShopPresenter(this)

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, NewShelvesActivity::class.java)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // This branch and the next resolve ids from com.dalmenix.lingshou.R, not from this
            // app's R class.
            com.dalmenix.lingshou.R.id.img_back -> finish()
            com.dalmenix.lingshou.R.id.tv_sales_price -> {
                // Resetting to page 1 makes update replace the list and scroll to the top instead
                // of appending.
                page = 1
                // Only order 2 flips to 3; any other value, including 3, 0 or 1, becomes 2. So
                // from complex (0) the taps give 2, then 3, then 2.
                if (order == 2) {
                    order = 3
                    tv_sales_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_down, 0);
                } else {
                    tv_sales_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_up, 0);
                    order = 2
                }
                getGoodsListData()
                resetTextColor()
                tv_sales_price.setTextColor(0xffe83a0c.toInt())
            }
            // Same price toggle as the tv_sales_price branch, triggered by tapping the surrounding
            // layout.
            R.id.rl_sales_price -> {
                    page = 1
                    if (order == 2) {
                        order = 3
                        tv_sales_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_down, 0);
                    } else {
                        tv_sales_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_up, 0);
                        order = 2
                    }
                    getGoodsListData()
                    resetTextColor()
                    tv_sales_price.setTextColor(0xffe83a0c.toInt())
            }
            R.id.tv_complex -> {
                page = 1
                order = 0
                getGoodsListData()
                resetTextColor()
                tv_complex.setTextColor(0xffe83a0c.toInt())
            }
            R.id.tv_sales_count -> {
                page = 1
                order = 1
                getGoodsListData()
                resetTextColor()
                tv_sales_count.setTextColor(0xffe83a0c.toInt())
            }
            R.id.iv_shopcart -> {
                // The province goes along as the city extra, matching the province sent with the
                // goods and cart requests.
                startActivity(ShopcartActivity.createIntent(this).putExtra("city", CommonParams.getProvince()))
            }
            R.id.searchBar -> {
                startActivity(Intent(this,ShopSearchActivity::class.java))
                // The search screen replaces this one, so Back does not return here.
                finish()
            }
        }
    }

    /**
     * Clears the highlight from all three sort labels; each caller then colors the newly selected
     * one.
     */
    private fun resetTextColor() {
        val normalColor = 0xff333333.toInt()
        tv_complex.setTextColor(normalColor)
        tv_sales_count.setTextColor(normalColor)
        tv_sales_price.setTextColor(normalColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_shelves)
        txt_title.text = intent.getStringExtra("title")
        setMyTitleColor(txt_title)
        // Without a name extra, name stays an empty string and is still sent to goodsList.
        if(intent.hasExtra("name")){
            name = intent.getStringExtra("name")
        }
        initAdapter()
        initPtr()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the cart list is requested again after returning from the cart
        // or a product page.
        shopPresenter.shopCartList(EmptyUtil.getSp("id"), CommonParams.getProvince())

    }

    private fun initPtr() {
        refreshLayout.setOnRefreshListener {
            page = 1
            getGoodsListData()
        }

    }

    private fun initData() {
        topCateId = intent.getIntExtra("top_cate_id", 0)
        cateId = intent.getIntExtra("cate_id", -1)

        getGoodsListData()
    }

    private fun getGoodsListData() {
        // update closes this dialog whenever a result arrives.
        showProgressDialog("请稍候", false)
        // Requests page number page with a page size of 10, filtered by both category ids, the
        // name and the current sort order.
        shopPresenter.goodsList(EmptyUtil.getSp("id"), topCateId, cateId, name, order, page, 10, CommonParams.getProvince())
    }

    private fun initAdapter() {
        // Two-column grid with both vertical and horizontal dividers, giving lines between rows
        // and between columns.
        rv_goodlist.layoutManager = GridLayoutManager(this, 2)
        var divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.shape_divider_item))
        rv_goodlist.addItemDecoration(divider)
        var divider2 = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        divider2.setDrawable(resources.getDrawable(R.drawable.shape_divider_item))
        rv_goodlist.addItemDecoration(divider2)
        adapter = GoodsListAdapter(R.layout.item_goodslist)

        adapter.setOnItemClickLisenter(object : IRecycleviewClick {
            override fun onItemClick(position: Int) {
                GoodDetailActivity.start(this@NewShelvesActivity, adapter.getItem(position)?.id.toString(), "")
            }


            override fun onItemLongClick(position: Int) {

            }
        })
        // Load-more requests the next page; because page is then above 1, update appends the
        // result.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getGoodsListData()
        }, rv_goodlist)
        rv_goodlist.adapter = adapter
    }

    override fun update(o: Observable?, arg: Any?) {
        // When handlerError yields null, only the refresh spinner and the dialog are reset below.
        var event: ResultEntity? = handlerError(arg)
        // The spinner and dialog are cleared before the event is examined, so a failure does not
        // leave either showing.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        closeProgressDialog()
        if (event != null) {

            if (event.code == 0) {
                if (event.eventType === shopPresenter.goodsList_success) {
                    var bean = event.data as ShopGoodsListBean
                    // For example, page 2 with 10 goods already shown adds 10 more for 20 in
                    // total.
                    if (page > 1) {
                        adapter.addData(bean.list)
                    } else {
                        adapter.setNewData(bean.list)
                        rv_goodlist.scrollToPosition(0)
                    }

                    if (adapter.itemCount <= 0) {
                        ToastUtils.showToast(this, "没有结果")
                    }

                    // With bean.count 23, pages 1 and 2 leave 10 and then 20 items, so loading
                    // continues; page 3 brings the count to 23 and ends loading.
                    if (adapter.itemCount >= bean.count) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }
                } else if (event.eventType === shopPresenter.goodsList_fail) {
                    MAlert.alert(event.data)
                } else if (event.eventType == shopPresenter.shopCartList_success) {// 购物车
                    var beans = event.data as ArrayList<ShopCartBean>
                    if (beans != null) {
                        redDot.setText(beans.size)
                    }
                }
            } else {
                // A nonzero result code shows the event's msg for any event type.
                MAlert.alert(event.msg)
            }
        }
    }
}
