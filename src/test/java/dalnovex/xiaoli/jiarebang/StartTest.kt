/*
 * Drives two screens under Robolectric against the stub server that ServerRule starts fresh for
 * each test. The launcher must fill its device list from the server's answer. The camera reset tip
 * needs no server data. Each test builds its activity through the full setup cycle before it
 * checks any views.
 */
package dalnovex.xiaoli.jiarebang

import android.widget.ImageView
import android.widget.TextView
import dalnovex.xiaoli.jiarebang.device.camera.ResetTipActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val server = ServerRule()

    @Test
    fun launcherListsTheUsersDevicesFromTheServer() {
        val activity = Robolectric.buildActivity(AquariumHomeMainActivity::class.java).setup().get()
        // The device list arrives later, on Volley's threads. The test idles the main looper until
        // the activity holds a device; an assert right after setup would see an empty list.
        waitFor { activity.devices.isNotEmpty() }
        assertEquals("我的设备", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals("客厅定时插座", activity.lv_devices.adapter.getItem(0))
    }

    @Test
    fun resetTipShowsItsTitleAndCloses() {
        val controller = Robolectric.buildActivity(ResetTipActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("重置摄像头", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        // performClick runs the back button's listener inside the call, so the isFinishing check
        // needs no looper idling.
        activity.findViewById<ImageView>(R.id.img_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
