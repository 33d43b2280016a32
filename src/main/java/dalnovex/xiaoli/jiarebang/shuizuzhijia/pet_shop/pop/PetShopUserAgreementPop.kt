/*
 * Shows a service-agreement popup that loads a remote page into a WebView. Only tvYes reports
 * acceptance through callYes before closing, while tvNo just closes. Outside taps cannot dismiss
 * it, so the two buttons are the only way out.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import razerdp.basepopup.BasePopupWindow

import dalnovex.xiaoli.jiarebang.R

/**
 * 服务协议的弹出框
 */
class PetShopUserAgreementPop(context: Context, callBack: PetShopUserAgreementPop.PetShopUserAgreementCallBack) : BasePopupWindow(context) {
    init {
        findViewById<TextView>(R.id.tvNo).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        // The callback runs before dismiss, so the caller hears about acceptance while the popup
        // is still showing.
        findViewById<TextView>(R.id.tvYes).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                callBack.callYes()
                dismiss()
            }
        })

        val webView=findViewById<WebView>(R.id.webView)
                val webSettings = webView.getSettings()
                webSettings.setLoadWithOverviewMode(true)
                webSettings.setAppCacheEnabled(true)
                webSettings.setDomStorageEnabled(true)
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)

                webSettings.setUseWideViewPort(true)
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
                webSettings.setLoadsImagesAutomatically(true)
                val densityDpi = context.getResources().getDisplayMetrics().densityDpi
                var zoomDensity = WebSettings.ZoomDensity.MEDIUM
                // Low density maps to CLOSE, medium to MEDIUM and high to FAR. Any other value,
                // such as 480 dpi, keeps the MEDIUM default.
                when (densityDpi) {
                    DisplayMetrics.DENSITY_LOW -> zoomDensity = WebSettings.ZoomDensity.CLOSE
                    DisplayMetrics.DENSITY_MEDIUM -> zoomDensity = WebSettings.ZoomDensity.MEDIUM
                    DisplayMetrics.DENSITY_HIGH -> zoomDensity = WebSettings.ZoomDensity.FAR
                    else -> {
                    }
                }
                webSettings.setDefaultZoom(zoomDensity)

                // Disabling outside dismissal forces the user to choose tvNo or tvYes.
                setOutSideDismiss(false)
                // Appending the current millisecond time gives each load a distinct URL, so a
                // cached copy stored under an earlier URL is not reused.
                webView.loadUrl("http://api.shop-docs.example/pet-readme.html?t=" + System.currentTimeMillis())
    }


    override fun onCreateContentView(): View? {
        // Supplies the layout that holds tvNo, tvYes and webView, which the init block looks up.
        return createPopupById(R.layout.pop_pet_shop_user_agreement)
    }


    public interface PetShopUserAgreementCallBack {
        fun callYes()
    }
}
