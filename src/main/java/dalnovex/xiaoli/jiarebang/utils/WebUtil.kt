package dalnovex.xiaoli.jiarebang.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens web links of the retail screens. */
object WebUtil {
    const val TAOBAO_PACKAGE = "com.taobao.taobao"

    /** A Taobao store link opens in the Taobao app when it is installed, else in the browser. */
    @JvmStatic
    fun startActivityForTaoBao(activity: Activity, url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (Intent(intent).setPackage(TAOBAO_PACKAGE).resolveActivity(activity.packageManager) != null) {
            intent.setPackage(TAOBAO_PACKAGE)
        }
        activity.startActivity(intent)
    }
}
