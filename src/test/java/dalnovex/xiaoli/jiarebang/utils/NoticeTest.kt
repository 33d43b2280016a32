/*
 * Robolectric tests for NotificationUtils and UIAlertView02. The first posts notifications by id,
 * reads them back from the shadow NotificationManager and fires their PendingIntents, checking
 * that AquariumHomeMainActivity opens with the matching "content" extra. The second shows the
 * update dialog in normal and forced modes and checks its buttons and the back key.
 */
package dalnovex.xiaoli.jiarebang.utils

import android.app.NotificationManager
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticeTest {
    @Test
    fun notificationIsPostedAndItsTapOpensTheApp() {
        val context = RuntimeEnvironment.getApplication()
        // The last argument is the notification id, used below to look the notification up.
        NotificationUtils(context).sendNotification("新消息", "设备离线", 7)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).getNotification(7)
        assertEquals("新消息", shadowOf(posted).contentTitle)
        // Sending the PendingIntent only queues the start; idling the main looper lets it happen.
        posted.contentIntent.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(AquariumHomeMainActivity::class.java.name, opened.component!!.className)
        assertEquals("设备离线", opened.getStringExtra("content"))

        // two messages: each tap opens with its own message
        NotificationUtils(context).sendNotification("新消息", "水温过高", 8)
        // If the two PendingIntents matched, the newer extra would overwrite the older; tapping 9
        // first and then 8 shows that each kept its own message.
        NotificationUtils(context).sendNotification("新消息", "水位过低", 9)
        shadowOf(manager).getNotification(9).contentIntent.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("水位过低", shadowOf(context).nextStartedActivity.getStringExtra("content"))
        shadowOf(manager).getNotification(8).contentIntent.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("水温过高", shadowOf(context).nextStartedActivity.getStringExtra("content"))
    }

    @Test
    fun updateDialogButtonsAndTheForcedDownload() {
        val activity = Robolectric.buildActivity(AquariumHomeMainActivity::class.java).setup().get()
        var clicked = ""
        // The last argument false makes the dialog optional, with both buttons shown.
        val dialog = UIAlertView02(activity, "V2.0", "", "", "", false)
        dialog.setClicklistener(object : UIAlertView02.ClickListenerInterface {
            override fun doLeft() { clicked += "left" }
            override fun doRight() { clicked += "right" }
        })
        dialog.show()
        // The title is built from the version string passed in.
        assertEquals("发现新版本,V2.0来啦", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.findViewById<View>(R.id.tvBtnLeft).performClick()
        dialog.findViewById<View>(R.id.tvBtnRight).performClick()
        // Each button calls its own callback once, in click order.
        assertEquals("leftright", clicked)

        // With true the update is forced: the left button is hidden.
        val forced = UIAlertView02(activity, "V2.0", "", "", "", true)
        forced.show()
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tvBtnLeft).visibility)
        // Both a back key press and its release are sent; the dialog must still be showing
        // afterwards.
        forced.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        forced.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(forced.isShowing)
    }
}
