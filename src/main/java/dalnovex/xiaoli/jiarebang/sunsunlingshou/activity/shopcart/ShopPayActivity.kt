/*
 * Shows the contact details of one shop and offers four actions: go back to the home screen, copy
 * the shop's WeChat ID and open WeChat, dial the shop's phone, or close. start() puts the shop
 * bean in the intent under "shop", and onCreate reads it back into shopBean before any view is
 * bound. Because onClick reads shopBean, this activity must be opened with that extra set.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.shopcart

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.aliyun.pusher.core.utils.ToastUtils
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import kotlinx.android.synthetic.main.activity_shop_pay.*
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.StoreListBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.GlidHelper
import dalnovex.xiaoli.jiarebang.utils.CyUtils

class ShopPayActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(activity: Activity, shopBean: StoreListBean.ListEntity?) {
            activity.startActivity(
                    Intent(activity, ShopPayActivity::class.java)
                            .putExtra("shop", shopBean)
            )
        }
    }


    private lateinit var shopBean: StoreListBean.ListEntity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_pay)
        supportActionBar?.hide()
        // This must run before the listeners below are attached, since every button handler except
        // back reads shopBean.
        shopBean = intent.getSerializableExtra("shop") as StoreListBean.ListEntity
        tvShopName.text = shopBean.name
        tvShopPhone.text = shopBean.mobile
        // The label text comes from weixin_qr, while the image loaded on the next line comes from
        // weixin_qrcode.
        tvWeChat.text = "微信号：" + shopBean.weixin_qr
        GlidHelper.glidLoad(ivCode, shopBean.weixin_qrcode)

        // This id comes from the com.dalmenix.lingshou R class, so onClick must match it through
        // that same class.
        findViewById<ImageView>(com.dalmenix.lingshou.R.id.img_back).setOnClickListener(this)
        findViewById<Button>(R.id.btnReShop).setOnClickListener(this)
        findViewById<Button>(R.id.btnGoWeChat).setOnClickListener(this)
        findViewById<Button>(R.id.btnCall).setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // A null view is ignored, so the when below can use view.id directly.
        view ?: return
        when (view.id) {
            R.id.btnReShop -> {
                startActivity(Intent(this, AquariumHomeMainActivity::class.java))
                // finish() drops this screen, so pressing back on the home screen does not return
                // here.
                finish()
            }
            R.id.btnGoWeChat -> {
                // isEmpty covers both null and empty IDs; either one stops the action with an
                // alert and copies nothing.
                if (TextUtils.isEmpty(shopBean.weixin_qr)) {
                    MAlert.alert("该商铺暂未配置微信号")
                    return
                }

                // Only a true result from copyText leads to the toast and the WeChat launch; on
                // false the tap does nothing more.
                val flag: Boolean = CyUtils.copyText(this,shopBean.weixin_qr)
                if (flag) {
                    ToastUtils.showToast(this, "微信号已复制，跳转到微信APP内自行粘贴")
                    CyUtils.goToWechat(this)
                }

            }
            R.id.btnCall -> {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:" + shopBean.mobile)
                intent.data = data
                startActivity(intent)
            }
            com.dalmenix.lingshou.R.id.img_back -> {
                finish()
            }
        }
    }
}
