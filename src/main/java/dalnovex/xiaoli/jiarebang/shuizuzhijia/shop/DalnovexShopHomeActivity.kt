/*
 * Runs a shop home screen: onCreate wires the views and adapters, then asks ShopPresenter for
 * banners, recommendations and the first goods page, and asks LivePresenter for live channels,
 * while every onResume asks again for the cart. Every answer returns through update(), the
 * java.util.Observer callback, which switches on the entity's eventType to fill the banner, the
 * recommendation grid, the goods list or the cart badge, or to show an alert. Paging and sorting
 * share the page and order fields. Sort taps reset page to 1, load-more raises it, and update()
 * replaces or appends rows according to page. getRoomInfo() fills roomId and positions, which are
 * read again once entering a live room succeeds.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.pobing.uilibs.extend.component.dialog.ImageViewerDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.BannerBean
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import kotlinx.android.synthetic.main.activity_dalnovex_shop_home.*

import java.io.Serializable
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.GoodsListAdapter
import dalnovex.xiaoli.jiarebang.adapter.ShopGoodsImgAdapter
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.beans.LiveChannelListBean
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.beans.ShopHomeTJBean
import dalnovex.xiaoli.jiarebang.interfaces.IRecycleviewClick
import dalnovex.xiaoli.jiarebang.presenter.LivePresenter
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo.pushtest.PlayerActivityTest
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.NewGoodsClassifyActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home.GoodDetailActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web.WebActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.fragment.OrderFragment
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.NumberRedDot

class DalnovexShopHomeActivity : BaseActivity(), Observer {

    private lateinit var bannerView: ConvenientBanner<String>
    /**
     * Both presenters are built with this activity, and their results reach update() below, where
     * they are told apart by eventType.
     */
    private val shopPresenter = ShopPresenter(this)
    private val presenter = LivePresenter(this)
    /**
     * Shared with the recommendation adapter and the span lookup in initView; setTjData refills it
     * in place and then notifies that adapter.
     */
    private val goodsList = ArrayList<ShopHomeTJBean.SmallBean>()
    private val adapter = ShopGoodsImgAdapter(goodsList)
    private lateinit var goodsAdapter: GoodsListAdapter
    private lateinit var cityName: String
    /**
     * Sort code sent with every goods request: 0 from the complex tab, 1 from the sales-count tab,
     * and 2 or 3 alternating from the price tab.
     */
    private var order = 0
    /**
     * 1-based page number; update() treats page 1 as a fresh list and any higher page as an
     * append.
     */
    private var page = 1
    private var bannerBeanArrayList = ArrayList<BannerBean>()
    /**
     * Filled on queryLiveChannel_success; getRoomInfo writes roomId and positions from it, and the
     * enterLivingRoom_success branch reads them back.
     */
    private var liveList: List<LiveChannelListBean> = ArrayList()
    private var roomId: String = ""
    private var positions: Int = 0

    private lateinit var tv_production_classify: TextView
    private lateinit var tv_order: TextView
    private lateinit var tv_new_store: TextView
    private lateinit var tv_new: TextView
    private lateinit var tv_complex: TextView
    private lateinit var tv_sales_count: TextView
    private lateinit var tv_sales_price: TextView
    private lateinit var tv_integral: TextView
    private lateinit var rl_sales_price: RelativeLayout
    private lateinit var iv_shopcart: ImageView
    private lateinit var redDot: NumberRedDot
    private lateinit var rl_to_search: RelativeLayout

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, DalnovexShopHomeActivity::class.java)
            // With CLEAR_TOP, if this activity already sits in the task, the activities above it
            // are closed instead of a second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        /**
         * Holds the running screen from onCreate until onDestroy clears it, and is null at any
         * other time.
         */
        var instance: DalnovexShopHomeActivity? = null
    }

    private lateinit var txt_title: TextView
    private lateinit var img_back: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dalnovex_shop_home)
        // initView must run before any request, because it sets cityName and attaches the
        // recommendation adapter that setTjData later notifies.
        initView()
        instance = this
        getBanner()
        getTuiJian("${CommonParams.getProvince()}|${CommonParams.getCity()}")
        presenter.queryLiveChannel(8)
        // goodsAdapter is lateinit, so initAdapter has to come before initData, whose goods
        // request is answered in update() through goodsAdapter.
        initAdapter()
        initData()
    }

    private fun initAdapter() {
        rv_goodlist.layoutManager = GridLayoutManager(this, 2)
        goodsAdapter = GoodsListAdapter(R.layout.item_goodslist)
        // Raises page before fetching, so the reply is appended rather than replacing the list.
        goodsAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getGoodsListData()
        }, rv_goodlist)
        // Keeps load-more from firing when the first page does not fill the RecyclerView.
        goodsAdapter.disableLoadMoreIfNotFullPage()
        goodsAdapter.setOnItemClickLisenter(object : IRecycleviewClick {
            override fun onItemClick(position: Int) {
                val data = goodsAdapter.getItem(position)
                GoodDetailActivity.start(this@DalnovexShopHomeActivity, data?.id.toString(), "")
            }

            override fun onItemLongClick(position: Int) {
            }
        })
        rv_goodlist.adapter = goodsAdapter
    }

    private fun initData() {
        getGoodsListData()
    }

    private fun getGoodsListData() {
        // Requests 10 items per page for the stored user id, with the current sort order and the
        // same "province|city" area string that the recommendation request uses.
        shopPresenter.goodsList(EmptyUtil.getSp("id"), 0, 0, "", order, page, 10, "${CommonParams.getProvince()}|${CommonParams.getCity()}")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the cart badge is refreshed after visits to the
        // cart or detail pages.
        getShopCartList()
    }

    private fun initView() {
        cityName = "${CommonParams.getProvince()}|${CommonParams.getCity()}"
        txt_title.text = "森森商城"
        setMyTitleColor(txt_title)
        bannerView = findViewById(R.id.banner)
        adapter.setOnItemClickListener(object : ShopGoodsImgAdapter.MyOnItemClickListener {
            override fun onItemClick(position: Int, bean: ShopHomeTJBean.SmallBean) {
                GoodDetailActivity.start(this@DalnovexShopHomeActivity, bean.ware_id.toString(), "")
            }
        })
        rvTuiJian.adapter = adapter

        // Six-column grid that never scrolls on its own, so its rows stay inside the page; each
        // item's span comes from the layoutType set in setTjData.
        val layoutManager = object : GridLayoutManager(this, 6) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Positions past the list take a full row. Otherwise, for example, one big, three
                // small and two middle items fill three rows: 6, then 2+2+2, then 3+3.
                return if (position > goodsList.size) {
                    6
                } else {
                    goodsList[position].layoutType
                }
            }
        }
        rvTuiJian.layoutManager = layoutManager
    }

    private fun getTuiJian(area: String) {
        shopPresenter.getShopRecommend(area)
    }

    private fun getBanner() {
        shopPresenter.getShopBanners()
    }

    private fun getShopCartList() {
        shopPresenter.shopCartList(EmptyUtil.getSp("id"), cityName)
    }

    override fun onClick(v: View?) {
        // The non-null assertion throws if a click arrives with no view.
        when (v!!.id) {
            R.id.img_back -> {
                finish()
            }
            R.id.iv_shopcart -> {
                val intent = ShopcartActivity.createIntent(this)
                startActivity(intent.putExtra("city", cityName))
            }
            R.id.tv_complex -> {//综合
                // Every sort tab resets page to 1, so the reply replaces the list and scrolls back
                // to the top.
                page = 1
                order = 0
                getGoodsListData()
                resetTextColor()
                tv_complex.setTextColor(0xffe83a0c.toInt())

            }
            R.id.tv_integral -> {//积分
                val intent = Intent(this, WebActivity::class.java)
                val url = String.format(Const.JIFEN_SHOP, EmptyUtil.getSp("id"))
                // getRoomInfo is called twice, and each call rescans liveList and rewrites roomId
                // and positions; index 1 holds the room id and index 0 the anchor nick, both empty
                // when no channel has ever matched.
                intent.putExtra("url", url).putExtra("roomID", getRoomInfo().get(1))
                        .putExtra("anchorNick", getRoomInfo().get(0)).putExtra("title", "积分商城")
                startActivity(intent)
            }
            R.id.rl_sales_price, R.id.tv_sales_price -> {
                page = 1
                // A first tap from any other order selects 2 with the up icon; a second tap
                // switches to 3 with the down icon, and a third tap goes back to 2.
                if (order == 2) {
                    order = 3
                    tv_sales_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_down, 0)
                } else {
                    order = 2
                    tv_sales_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_price_up, 0)
                }

                getGoodsListData()
                resetTextColor()
                tv_sales_price.setTextColor(0xffe83a0c.toInt())

            }
            R.id.tv_sales_count -> {
                page = 1
                order = 1
                getGoodsListData()
                resetTextColor()
                tv_sales_count.setTextColor(0xffe83a0c.toInt())

            }
            R.id.tv_new -> {
                startActivity(NewShelvesActivity.createIntent(this)
                        .putExtra("title", "新品上架")
                        .putExtra("top_cate_id", -1)
                        .putExtra("city", intent.getStringExtra("city")))
            }
            R.id.tv_production_classify -> {
                val intent = Intent(this, NewGoodsClassifyActivity::class.java)
                startActivity(intent.putExtra("city", cityName))
            }
            R.id.tv_order -> {
                startActivity(Intent(this, OrderFragment.Host::class.java).putExtra("type", 0))//订单
            }
            R.id.tv_new_store -> {
                startActivity(NearStoreActivity.createIntent(this))
            }
            R.id.rl_to_search -> {
                startActivity(ShopSearchActivity.createIntent(this))
            }
        }
    }

    /**
     * Puts the three sort tabs back to the common colour so that only the tab tapped next is
     * highlighted.
     */
    private fun resetTextColor() {
        val color = 0xff333333.toInt()
        tv_complex.setTextColor(color)
        tv_sales_count.setTextColor(color)
        tv_sales_price.setTextColor(color)
    }


    /**
     * Sends whatever roomId holds, so getRoomInfo must have run first for it to name a live room;
     * the dialog opened here is closed in update().
     */
    fun enterLiveRoom() {
        showProgressDialog("获取中,请稍后", false)
        presenter.enterLivingRoom(EmptyUtil.getSp("nickname"), roomId, EmptyUtil.getSp("id"))
    }


    /**
     * The progress dialog is closed on every callback. Each successful entity is tested against
     * both the shop chain and the live/cart/goods chain, so one eventType may act in each chain.
     */
    override fun update(observable: Observable?, data: Any?) {
        val entity = handlerError(data)
        closeProgressDialog()
        if (entity != null) {
            if (entity.code == 0) {
                if (entity.eventType == shopPresenter.getAddress_success) {
                    MAlert.alert(entity.data)
                } else if (entity.eventType == shopPresenter.getAddress_success) {
                    MAlert.alert(entity.msg)
                } else if (entity.eventType == shopPresenter.getShopBanners_success) {
                    bannerBeanArrayList.clear()
                    bannerBeanArrayList.addAll(entity.data as ArrayList<BannerBean>)
                    setBanner()
                } else if (entity.eventType == shopPresenter.getShopBanners_fail) {
                    MAlert.alert(entity.msg)
                } else if (entity.eventType == shopPresenter.getShopRecommend_success) {
                    val tjBean = entity.data as ShopHomeTJBean
                    setTjData(tjBean)
                } else if (entity.eventType == shopPresenter.getShopRecommend_fail) {
                    MAlert.alert(entity.msg)
                } else if (entity.eventType == shopPresenter.goodsDetail_success) {
                    val goodsBean = entity.data as ShopGoodsListBean.ListBean
                    GoodDetailActivity.start(this, goodsBean.id.toString(), "")
                } else if (entity.eventType == shopPresenter.getShopRecommend_fail) {
                    MAlert.alert(entity.msg)
                }
                if (entity.eventType == LivePresenter.queryLiveChannel_success) {
                    liveList = entity.data as List<LiveChannelListBean>
                } else if (entity.eventType == presenter.enterLivingRoom_success) {
                    // Keeps only channels whose first programme has pg_type 0 and streamStatus 1,
                    // which is the same test getRoomInfo uses, so that the player gets only live
                    // rooms.
                    val list = ArrayList<LiveChannelListBean>()
                    for (i in liveList.indices) {
                        if (liveList[i].programme_list.size > 0 && liveList[i].programme_list[0].pg_type == 0 && liveList[i].programme_list[0].streamStatus == 1) {
                            list.add(liveList[i])
                        }
                    }
                    // Maps positions, an index into the full liveList, to an index into the
                    // filtered list. For example, with liveList [A off, B live, C live], positions
                    // is 1 and the filtered list [B, C] gives 0; if there is no match the result
                    // stays 0.
                    var position = 0
                    for (i in list.indices) {
                        val bean = list[i]
                        if (bean.id == liveList[positions].id) {
                            position = i
                            break
                        }
                    }
                    startActivity(Intent(this@DalnovexShopHomeActivity, PlayerActivityTest::class.java)
                            .putExtra("roomID", roomId)
                            .putExtra("list", list as Serializable)
                            .putExtra("type", 0)
                            .putExtra("position", position)
                            .putExtra("nick", liveList[positions].programme_list[0].nick)
                    )
                } else if (entity.eventType == presenter.enterLivingRoom_fail) {
                    MAlert.alert(entity.msg)
                } else if (entity.eventType == shopPresenter.shopCartList_success) {
                    // The badge shows the number of entries in the cart list.
                    val list = entity.data as ArrayList<*>
                    if (list != null) {
                        redDot.setText(list.size)
                    }
                } else if (entity.eventType === shopPresenter.goodsList_success) {
                    val goodsBean = entity.data as ShopGoodsListBean
                    if (page == 1) {
                        goodsAdapter.setNewData(goodsBean.list)
                        rv_goodlist.scrollToPosition(0)
                    } else {
                        goodsAdapter.addData(goodsBean.list)
                    }
                    // Stops paging once the loaded rows reach the server's total. With count 25
                    // and 10 per page, the third page brings the data to 25 and loadMoreEnd(true)
                    // hides the footer.
                    if (goodsAdapter.data.size >= goodsBean.count) {
                        goodsAdapter.loadMoreEnd(true)
                    } else {
                        goodsAdapter.loadMoreComplete()
                    }
                } else if (entity.eventType === shopPresenter.goodsList_fail) {
                    MAlert.alert(entity.data)
                    // Marks the load-more footer as failed so that a retry can be tapped.
                    goodsAdapter.loadMoreFail()
                }
            } else {
                MAlert.alert(entity.msg)
            }
        }
    }


    /**
     * Picks the first channel whose first programme is live and records its room id and list index
     * in roomId and positions as a side effect. It returns [nick, roomId, positions]. If no
     * channel matches, nick is empty and the two fields keep their earlier values.
     */
    fun getRoomInfo(): Array<String> {
        var anchorNick = ""

        for (i in liveList.indices) {
            val bean = liveList[i]
            if (bean.programme_list.size > 0 && bean.programme_list[0].streamStatus == 1 && bean.programme_list[0].pg_type == 0) {
                roomId = bean.programme_list[0].room_id
                anchorNick = bean.programme_list[0].nick
                positions = i
                break
            }
        }
        return arrayOf(anchorNick, roomId, positions.toString())
    }


    private fun setTjData(tjBean: ShopHomeTJBean) {
        // Item order sets the grid layout: the big item first with span 6, then the small items
        // with span 2, then the middle items with span 3.
        if (goodsList.isNotEmpty()) {
            goodsList.clear()
        }
        tjBean.big.layoutType = 6
        goodsList.add(tjBean.big)
        for (bean in tjBean.small) {
            bean.layoutType = 2
            goodsList.add(bean)
        }
        for (bean in tjBean.middle) {
            bean.layoutType = 3
            goodsList.add(bean)
        }
        adapter.notifyDataSetChanged()
    }


    private fun setBanner() {
        // Each banner page shows its bean's value string as the image source; click positions
        // index bannerBeanArrayList in the same order.
        val imageUrls = ArrayList<String>()
        for (i in 0 until bannerBeanArrayList.size) {
            imageUrls.add(bannerBeanArrayList[i].value)
        }
        bannerView.setPages({ ImageHolderView() }, imageUrls)
                .setPageIndicator(intArrayOf(R.drawable.banner_unselect, R.drawable.banner_select))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener { position ->
                    val bean = bannerBeanArrayList.get(position)
                    // Type 0 opens a viewer over all banner images at the clicked page, type 1
                    // treats url as a goods id for the detail page, and any other type opens url
                    // in WebActivity.
                    when (bean.type) {
                        0 -> {
                            val dialog = ImageViewerDialog(this)
                            dialog.setImageUrls(imageUrls.toTypedArray())
                            dialog.show(position)
                        }
                        1 -> {
                            GoodDetailActivity.start(this, bean.url, "")
                        }
                        else -> {
                            val intent = Intent(this, WebActivity::class.java)
                            intent.putExtra("url", bean.url)
                            startActivity(intent)
                        }
                    }
                }
                .startTurning(5000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference so it never points at a destroyed screen.
        instance = null
    }
}
