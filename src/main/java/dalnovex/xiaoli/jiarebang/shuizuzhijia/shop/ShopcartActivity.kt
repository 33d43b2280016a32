/*
 * Loads the signed-in user's cart for the city passed in the "city" extra and lists it. onCreate
 * sends the request at once, and update, as the presenter's Observer, either shows the server
 * message as an alert or fills the list with one row per item and writes the total. Prices arrive
 * as integers in hundredths and are shown with two decimals.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.ShopCartBean
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import java.util.Observable
import java.util.Observer

/** The user's cart for the "city" extra: each goods with its count and price, and the total. */
class ShopcartActivity : BaseActivity(), Observer {
    private var img_back: android.widget.ImageView? = null
    private val shopPresenter = ShopPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopcart)
        findViewById<TextView>(R.id.txt_title).text = "购物车"
        // A missing "city" extra is sent as an empty string.
        shopPresenter.shopCartList(EmptyUtil.getSp("id"), intent.getStringExtra("city") ?: "")
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        val cart = entity.data as ArrayList<ShopCartBean>
        // The row shows the unit price: price 1250 with num 2 gives a row ending in ×2  ￥12.50.
        val rows = cart.map { "${it.name}  ×${it.num}  ￥" + String.format("%.2f", it.price / 100.0) }
        findViewById<ListView>(R.id.lv_cart).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        // The total multiplies each price by its count before dividing: 1250×2 plus 300×1 is 2800,
        // shown as ￥28.00. An empty cart shows 0.00.
        findViewById<TextView>(R.id.tv_cart_total).text = "合计：￥" + String.format("%.2f", cart.sumBy { it.price * it.num } / 100.0)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, ShopcartActivity::class.java)
    }
}
