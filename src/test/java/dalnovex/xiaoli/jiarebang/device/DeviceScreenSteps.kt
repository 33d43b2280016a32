package dalnovex.xiaoli.jiarebang.device

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import dalnovex.xiaoli.jiarebang.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the device screens' tests share. Opens a device's main screen as the launcher does (a tap on the device). */
fun <T : Activity> openFromLauncher(did: String, type: Class<T>): T {
    val home = Robolectric.buildActivity(AquariumHomeMainActivity::class.java).setup().get()
    waitFor { home.devices.isNotEmpty() }
    home.lv_devices.performItemClick(null, home.devices.indexOfFirst { it.did == did }, 0)
    return next(home, type)
}

/** The screen [from] started, which must be a [type], created and shown. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Whether the launcher's list (as last read from the server) shows the device. */
fun onLauncher(did: String) = App.getInstance().mDeviceUi.devices.any { it.did == did }

fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())
fun bg(a: Activity, id: Int) = shadowOf(a.findViewById<ImageView>(id).background).createdFromResId
fun dialog(): Dialog = ShadowDialog.getLatestDialog()

/** The [nth] visible view of [type] in [v]'s tree. */
fun <T : View> find(v: View, type: Class<T>, nth: Int = 0): T {
    val all = ArrayList<T>()
    fun walk(x: View) {
        if (type.isInstance(x) && x.visibility == View.VISIBLE) all.add(type.cast(x))
        if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i))
    }
    walk(v)
    return all[nth]
}

/** Presses a button of the latest alert dialog (framework or support) and idles the main looper. */
fun press(button: Int) {
    val d = dialog()
    (if (d is android.support.v7.app.AlertDialog) d.getButton(button) else (d as android.app.AlertDialog).getButton(button)).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
