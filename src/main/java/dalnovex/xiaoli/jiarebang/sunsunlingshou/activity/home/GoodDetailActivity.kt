/*
 * Shows one goods item. start puts the goods id as text and a "from" tag into the intent. onCreate
 * parses the id and requests the detail for the user's province, or shows an alert instead when
 * the id is missing or not a whole number. update, as the presenter's Observer, fills in the name,
 * price, sales count and cover picture, with Glide loading the picture.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import java.util.Observable
import java.util.Observer

/** Goods detail: the goods of the "goodsId" extra (name, price, sales, picture) from the server. */
class GoodDetailActivity : BaseActivity(), Observer {
    private var txt_title: TextView? = null
    private var img_back: ImageView? = null
    private val shopPresenter = ShopPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_detail)
        // txt_title is dereferenced with !!, so it must already be set when setContentView
        // returns.
        txt_title!!.text = "商品详情"
        // Example: "57" gives 57, while "abc", "" or a missing extra give null.
        val goodsId = intent.getStringExtra("goodsId")?.toIntOrNull()
        if (goodsId == null) {
            MAlert.alert("商品不存在")
        } else {
            shopPresenter.goodsDetail(goodsId, CommonParams.getProvince())
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == shopPresenter.goodsDetail_success) {
            val goods = entity.data as ShopGoodsListBean.ListBean
            findViewById<TextView>(R.id.tvGoodsName).text = goods.name
            // Price is in hundredths: 1999 shows ￥19.99.
            findViewById<TextView>(R.id.tvGoodsPrice).text = String.format("￥%.2f", goods.price / 100.0)
            findViewById<TextView>(R.id.tvSellCount).text = "${goods.sellCount}人付款"
            // Glide ties the load to this activity, so the request stops when the activity is
            // destroyed.
            Glide.with(this).load(goods.cover).into(findViewById<ImageView>(R.id.ivGoods))
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, goodsId: String?, from: String) {
            // onCreate here writes the "from" extra but never reads it.
            activity.startActivity(Intent(activity, GoodDetailActivity::class.java).putExtra("goodsId", goodsId).putExtra("from", from))
        }
    }
}
