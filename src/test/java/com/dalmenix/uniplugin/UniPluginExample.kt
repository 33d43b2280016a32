/*
 * Drives SmartLinkModule end to end on a Robolectric activity. Shadows make the phone look
 * connected to Wi-Fi with fine location granted, then the module is bound to a UniSDKInstance and
 * called in the order a page would use it. Callbacks print as they fire, while module events
 * collect in instance.globalEvents; events() keeps the main looper running for a set time, then
 * prints and clears them. Each start is followed by its stop before the next step. The video step
 * captures the intent gotoVideoPage starts, runs that activity, and hands its result back through
 * instance.onActivityResult.
 */
package com.dalmenix.uniplugin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.hiflying.smartlink.v7.MulticastSmartLinker
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniSDKInstance
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import uni.dcloud.io.uniplugin_smartlink.R

/**
 * The uni-app plug-in's example (README: plug-in example, not part of the tests): does the uni-app host's
 * part, creating SmartLinkModule on an activity and calling its methods as JS would, and prints the
 * callbacks and the smartLinkerEvent events. LAN traffic goes to 127.0.0.1, where no device answers.
 */
@RunWith(RobolectricTestRunner::class)
class UniPluginExample {
    @Test
    fun run() {
        AqDeviceFind.searchHost = "127.0.0.1"
        MulticastSmartLinker.host = "127.0.0.1"
        // The link attempt gives up after 3000 ms, and events(3500) below runs 500 ms longer, so
        // whatever the linker reports at its timeout is collected.
        MulticastSmartLinker.timeoutMs = 3000
        // the phone: location on and granted, on the Wi-Fi "Home"
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // With no mobile network, the Wi-Fi entry is the only connection.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true))
        val wifi = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val instance = UniSDKInstance(host)
        val module = instance.bind(SmartLinkModule())
        fun js(name: String) = UniJSCallback { println("$name -> callback $it") }
        fun events(ms: Long) {
            val end = System.currentTimeMillis() + ms
            // Idles the main looper every 50 ms until the deadline so posted callbacks run; with
            // ms = 0, as in the last call, the loop never runs and only events already collected
            // are printed.
            while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            instance.globalEvents.forEach { println("  event ${it.key} ${it.value}") }
            // Clearing limits each call's printout to the events that arrived since the previous
            // call.
            instance.globalEvents.clear()
        }

        module.checkWiFiPermissions(js("checkWiFiPermissions"))
        module.getCurrentWiFiSSID(js("getCurrentWiFiSSID"))
        module.startSmartLinker(JSONObject().fluentPut("wifiName", "Home").fluentPut("wifiPass", "secret"), js("startSmartLinker"))
        events(3500)
        module.stopSmartLinker()
        module.startSearchDevice(js("startSearchDevice"))
        module.startSearchCamera(js("startSearchCamera"))
        events(1500)
        module.stopSearchDevice()
        module.stopSearchCamera()

        module.gotoVideoPage(JSONObject().fluentPut("cId", "CAM01").fluentPut("password", "888"))
        // Pops both the intent and its request code; the same code is passed back through
        // onActivityResult below.
        val started = shadowOf(host).nextStartedActivityForResult
        println("gotoVideoPage -> started ${started.intent.component?.shortClassName} for request ${started.requestCode}")
        val page = Robolectric.buildActivity(VedioPageActivity::class.java, started.intent).setup().get()
        println("  video page: " + page.findViewById<TextView>(R.id.txt_video_status).text)
        page.findViewById<android.view.View>(R.id.re_video).performClick()
        instance.onActivityResult(started.requestCode, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        events(0)
    }
}
