package dalnovex.xiaoli.jiarebang

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import dalnovex.xiaoli.jiarebang.beans.StoreListBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.shopcart.ShopPayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LingshouTest {
    @get:Rule val server = ServerRule()

    private val host by lazy { Robolectric.buildActivity(AquariumHomeMainActivity::class.java).setup().get() }

    private fun started(): Intent = shadowOf(host).nextStartedActivity

    private fun shopPay(weixin: String): ShopPayActivity {
        val shop = StoreListBean.ListEntity().apply { name = "宁波鄞州水族店"; mobile = "13800000001"; weixin_qr = weixin }
        ShopPayActivity.start(host, shop)
        return Robolectric.buildActivity(ShopPayActivity::class.java, started()).setup().get()
    }

    @Test
    fun shopPayShowsTheShopCopiesItsWeChatIdCallsAndGoesHome() {
        val pay = shopPay("nb_yz")
        assertEquals("宁波鄞州水族店", pay.findViewById<TextView>(R.id.tvShopName).text.toString())
        assertEquals("微信号：nb_yz", pay.findViewById<TextView>(R.id.tvWeChat).text.toString())
        pay.findViewById<Button>(R.id.btnGoWeChat).performClick()
        assertEquals("nb_yz", (pay.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("com.tencent.mm", shadowOf(pay).nextStartedActivity.component!!.packageName)
        pay.findViewById<Button>(R.id.btnCall).performClick()
        val dial = shadowOf(pay).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:13800000001", dial.action to dial.data.toString())
        pay.findViewById<Button>(R.id.btnReShop).performClick()
        assertEquals(AquariumHomeMainActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
        assertTrue(pay.isFinishing)
    }

    @Test
    fun shopPayWithoutWeChatIdSaysSoAndOpensNothing() {
        val pay = shopPay("")
        pay.findViewById<Button>(R.id.btnGoWeChat).performClick()
        assertEquals("该商铺暂未配置微信号", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(pay).nextStartedActivity)
    }
}
