package dalnovex.xiaoli.jiarebang.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dalmenix.pondteam.utils.loadingutil.MAlert

/** Clipboard and WeChat helpers of the retail screens. */
object CyUtils {
    /** Puts the text on the clipboard; false when there is no clipboard. */
    @JvmStatic
    fun copyText(context: Context, text: String): Boolean {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return false
        clipboard.primaryClip = ClipData.newPlainText("text", text)
        return true
    }

    /** Opens the WeChat app (its launcher screen). */
    @JvmStatic
    fun goToWechat(context: Context) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            MAlert.alert("请先安装微信")
        }
    }
}
