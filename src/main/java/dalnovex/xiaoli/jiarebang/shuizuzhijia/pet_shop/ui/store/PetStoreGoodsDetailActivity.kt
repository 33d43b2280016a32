/*
 * Shows the detail page of a pet store service item and hands the chosen option back to the screen
 * that opened it. initData reads a PerStoreRightBean from the intent extra "data" and requests the
 * item's details through UserPresenter. The response arrives in update, which fills the image
 * banner, the HTML description, the title, the price and the SKU list. Tapping a SKU leaves only
 * that one checked and updates both price labels. The commit button builds a ConfirmItemBean from
 * the store bean plus the checked SKU and finishes with RESULT_OK.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import java.util.Observable
import java.util.Observer
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ConfirmItemBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PerStoreRightBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PetGoodsDetailBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Sku
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.FlowLayoutManager
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.ImageHolderView

class PetStoreGoodsDetailActivity : BaseActivity(), Observer {


    companion object {
        const val CHOOSE_GOODS = 108
    }

    /**
     * Responses to this presenter's requests are handled in update and told apart by their
     * eventType.
     */
    private val userPresenter = UserPresenter(this)
    /**
     * Set in initData from the launching intent. The commit handler reads its price, cover, id,
     * cate, name and type, so tapping commit before it is set would throw.
     */
    private lateinit var perStoreRightBean : PerStoreRightBean

    private lateinit var colorAdapter: BaseQuickAdapter<Sku, BaseViewHolder>
    private lateinit var bannerView: ConvenientBanner<String>
    /**
     * This same list instance is passed to colorAdapter. Changing it and then calling
     * notifyDataSetChanged redraws the SKU chips. After a load or a click, at most one entry has
     * isCheck set.
     */
    private lateinit var colorList: ArrayList<Sku>
    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("服务专区")
        bannerView = findViewById(R.id.banner)
        colorList = ArrayList()
        colorAdapter = object :
            BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_pet_store_goods_detail, colorList) {
            override fun convert(helper: BaseViewHolder, item: Sku) {
                // A checked SKU gets the filled highlight background and white text. An unchecked
                // SKU gets the neutral background and black text.
                helper.setText(R.id.tvColor, item.name)
                    .setBackgroundRes(
                        R.id.tvColor,
                        if (item.isCheck) R.drawable.solid_40b597_dp5 else R.drawable.solid_dfe6ed_dp5
                    )
                    .setTextColor(
                            R.id.tvColor,
                            mContext.resources.getColor(if (item.isCheck) R.color.white else R.color.black)
                    )
            }
        }.also {
            it.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                    // Every entry is rewritten, so selection is exclusive. For example, clicking
                    // position 2 of 4 leaves only index 2 checked.
                    colorList.forEachIndexed { index,data ->
                        colorList[index].isCheck = index == i

                    }
                    colorAdapter.notifyDataSetChanged()
                    // The price labels follow the selected SKU instead of the item's base price.
                    setPrice(colorList[i].price)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvColor).adapter = colorAdapter
        findViewById<RecyclerView>(R.id.rvColor).layoutManager = FlowLayoutManager(this, true)

        findViewById<TextView>(R.id.tvCommitOrder).setOnClickListener {
            var it = Intent()
            var confirmItemBean = ConfirmItemBean()

            // The store bean's price and cover are defaults. The loop below overwrites them when a
            // SKU is checked, and if several were checked the last one would win.
            confirmItemBean.price = perStoreRightBean.price
            confirmItemBean.img = perStoreRightBean.cover
            colorList.filter { it.isCheck }.forEach{
                confirmItemBean.price = it.price
                confirmItemBean.sku_id = it.id
                confirmItemBean.sku_title = it.name
                // A SKU with an empty cover falls back to the store item's cover.
                confirmItemBean.img = if (it.cover.isEmpty()) perStoreRightBean.cover else it.cover
            }
            confirmItemBean.id = perStoreRightBean.id
            // The quantity is always 1 from this screen.
            confirmItemBean.cnt = 1
            confirmItemBean.cate = perStoreRightBean.cate
            confirmItemBean.title = perStoreRightBean.name
            confirmItemBean.sub_title = perStoreRightBean.type

            // The caller reads the result under the key "data" in onActivityResult.
            it.putExtra("data",confirmItemBean)
            setResult(RESULT_OK,it)
            finish()
        }

        findViewById<WebView>(R.id.webView).setOnClickListener {  }
        findViewById<WebView>(R.id.webView).run {
            settings.apply {
                loadWithOverviewMode = true
                setAppCacheEnabled(true)
                domStorageEnabled = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                useWideViewPort = true
                this.javaScriptCanOpenWindowsAutomatically = true
                setLoadsImagesAutomatically(true)
                // The zoom is picked from densityDpi: high maps to FAR, low maps to CLOSE, and
                // medium or any other density (for example xxhdpi) maps to MEDIUM.
                defaultZoom = when (this@PetStoreGoodsDetailActivity.resources.displayMetrics.densityDpi) {
                    DisplayMetrics.DENSITY_HIGH -> {
                        WebSettings.ZoomDensity.FAR
                    }
                    DisplayMetrics.DENSITY_MEDIUM -> {
                        WebSettings.ZoomDensity.MEDIUM
                    }
                    DisplayMetrics.DENSITY_LOW -> {
                        WebSettings.ZoomDensity.CLOSE
                    }
                    else -> {
                        WebSettings.ZoomDensity.MEDIUM
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.ivGoToTop).setOnClickListener {
            findViewById<NestedScrollView>(R.id.nestedScroll).smoothScrollBy(0,-10)
            findViewById<NestedScrollView>(R.id.nestedScroll).smoothScrollTo(0,0)
        }
    }

    override fun initData() {
        // The cast throws if the extra is missing or has a different type.
        perStoreRightBean = intent.getSerializableExtra("data") as PerStoreRightBean
        userPresenter.By_PsStoreGoods_detail(perStoreRightBean.id)
    }


    private fun setBanner(ar:List<String>){
        // With a single image, looping is turned off. update never passes an empty list, because
        // it adds a placeholder entry.
        if (ar.size == 1)
            bannerView.setCanLoop(false)

        //设置Banner数据
        bannerView.setPages(
            CBViewHolderCreator {
                ImageHolderView()
            }, ar)
            .setOnItemClickListener {
            }
            .startTurning(5000)

    }
    override fun update(o: Observable?, arg: Any?) {
        val resultEntity = handlerError(arg)
        // If handlerError yields null, update does nothing.
        resultEntity?.also { data->
            if (data.code != 0) {
                MAlert.alert(data.msg)
                return
            }
            when (data.eventType) {
                "BY_PSSTOREGOODS_DETAIL_SUCCESS" -> {
                    val detailBean = SingleGson.getGson().fromJson(data.data.toString(), PetGoodsDetailBean::class.java)
                    var imgs= ArrayList<String>()
                    detailBean.imgs.forEach {
                        imgs.add(it.value)
                    }
                    // An empty image list gets one empty entry, so the banner still has a single
                    // page and stops looping.
                    if (imgs.isEmpty()) imgs.add("")
                    setBanner(imgs)
                    // The description is raw HTML loaded with no base URL.
                    findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, detailBean.detail, "text/html", "UTF-8", null)
                    // This sets the base price first. It is replaced below when SKUs exist.
                    setPrice(detailBean.price)
                    findViewById<TextView>(R.id.tvTitle).text = detailBean.name
                    // The SKUs are appended to the list the adapter already shares. When the list
                    // is empty, the colour title and the chip list are hidden.
                    colorList.addAll(detailBean.sku)
                    if (colorList.isEmpty()){
                        this.findViewById<LinearLayout>(R.id.llColorTitle).visibility = View.GONE
                        this.findViewById<RecyclerView>(R.id.rvColor).visibility = View.GONE
                    }else{
                        // The first SKU is preselected, so commit always carries a sku_id when any
                        // SKUs exist.
                        colorList[0].isCheck = true
                        setPrice(colorList[0].price)
                    }
                    colorAdapter.notifyDataSetChanged()
                }
                "BY_PSSTOREGOODS_DETAIL_FAIL" -> {
                    MAlert.alert(data.msg)
                }
            }
        }
    }

    private fun setPrice(price:String){
        // Both the unit price and the total price show the same formatted value, because the count
        // is fixed at 1.
        findViewById<TextView>(R.id.tvPrice).text = format2Point(price).toString()
        findViewById<TextView>(R.id.tvAllPrice).text = format2Point(price).toString()

    }

    /**
     * Wraps a body fragment in a page with a device-width viewport and zoom disabled. Images are
     * capped at 100% width, so they scale to fit the screen.
     */
    private fun getHtmlData(bodyHTML: String): String {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + bodyHTML + "</body></html>"

    }
    override fun setView(): Int {
        // The layout resource this screen inflates.
        return  R.layout.activity_pet_store_goods_detail
    }
}
