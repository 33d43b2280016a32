package com.dalmenix.uniplugin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.hiflying.smartlink.v7.MulticastSmartLinker
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniSDKInstance
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import uni.dcloud.io.uniplugin_smartlink.R
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

/** The plug-in as the uni-app host drives it: methods called as JS would, callbacks and global events read back. */
@RunWith(RobolectricTestRunner::class)
class SmartLinkModuleTest {
    private lateinit var host: Activity
    private lateinit var instance: UniSDKInstance
    private lateinit var module: SmartLinkModule
    private val answers = mutableListOf<Any>()
    /**
     * Every JS callback arrives as a fastjson JSONObject and is stored serialized, so the
     * assertions compare exact JSON text, including key order.
     */
    private val callback = UniJSCallback { answers += (it as JSONObject).toJSONString() }
    /**
     * These responder sockets are closed in stop(), which makes their receive loops end.
     */
    private val responders = mutableListOf<DatagramSocket>()

    @Before
    fun host() {
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        instance = UniSDKInstance(host)
        module = instance.bind(SmartLinkModule())
        val app = RuntimeEnvironment.getApplication()
        // By default GPS is enabled and Wi-Fi is connected, and tests change this only where a
        // case needs it.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        onWifi(true)
        // Both senders are aimed at loopback so that the responder sockets receive their packets.
        AqDeviceFind.searchHost = "127.0.0.1"
        MulticastSmartLinker.host = "127.0.0.1"
    }

    @After
    fun stop() {
        // Stops all three background jobs, so that no search or linker from one test keeps running
        // into the next.
        module.stopSearchDevice(); module.stopSearchCamera(); module.stopSmartLinker()
        responders.forEach { it.close() }
    }

    private fun onWifi(wifi: Boolean) {
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val on = NetworkInfo.DetailedState.CONNECTED
        val off = NetworkInfo.DetailedState.DISCONNECTED
        // Wi-Fi and mobile are always set as opposites, so exactly one of them is connected.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(if (wifi) on else off, ConnectivityManager.TYPE_WIFI, 0, true, wifi))
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(if (wifi) off else on, ConnectivityManager.TYPE_MOBILE, 0, true, !wifi))
    }

    private fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    private fun events() = instance.globalEvents.map { it.value }

    /**
     * Polls for up to 8 s, idling the main looper each round so that posted callbacks and events
     * get delivered. A timeout fails the test with the events seen so far.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; events: " + events())
            Thread.sleep(20)
        }
    }

    /** A device on 127.0.0.1 that answers each packet it gets with [answer]; [got] keeps what it was sent. */
    private fun responder(port: Int, answer: String, got: MutableList<String> = mutableListOf(), noise: String? = null): DatagramSocket {
        // With port 0 the system picks a free port, and tests pass that localPort to the code
        // under test. Adding the socket to responders lets stop() close it.
        val s = DatagramSocket(port, InetAddress.getByName("127.0.0.1")).also { responders += it }
        thread {
            val buf = ByteArray(512)
            // The loop runs until close() makes receive throw, and the empty catch then ends the
            // thread.
            try {
                while (true) {
                    val p = DatagramPacket(buf, buf.size)
                    s.receive(p)
                    got += String(p.data, 0, p.length)
                    // When noise is given it is sent first, so the client sees a stray packet
                    // before the real answer.
                    noise?.toByteArray()?.let { s.send(DatagramPacket(it, it.size, p.socketAddress)) }
                    val a = answer.toByteArray()
                    s.send(DatagramPacket(a, a.size, p.socketAddress))
                }
            } catch (e: Exception) {
            }
        }
        return s
    }

    @Test
    fun wifiPermissionIsAskedForThenReported() {
        // Without the location grant, the first call answers code -1 and requests permission with
        // REQUEST_WI_FI_CODE.
        module.checkWiFiPermissions(callback)
        val asked = shadowOf(host).lastRequestedPermission
        assertEquals(SmartLinkModule.REQUEST_WI_FI_CODE, asked.requestCode)
        grantLocation()
        // Delivering the granted result emits the WIFI event with code 0, and adds nothing to
        // answers.
        instance.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, 0))
        assertEquals(mapOf("event" to "WIFI", "code" to 0), events().last())
        // With the grant and on Wi-Fi the call answers 0. On mobile data only, it answers -2.
        module.checkWiFiPermissions(callback)
        onWifi(false)
        module.checkWiFiPermissions(callback)
        assertEquals(listOf("{\"code\":-1}", "{\"code\":0}", "{\"code\":-2}"), answers)
    }

    @Test
    fun ssidComesWithoutQuotes() {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        // The answer carries the name under the key ssid, with no quote characters around it.
        module.getCurrentWiFiSSID(callback)
        assertEquals(listOf("{\"ssid\":\"Home\"}"), answers)
    }

    @Test
    fun smartLinkerSendsTheCredentialsAndReportsTheModule() {
        grantLocation()
        val got = mutableListOf<String>()
        // This responder answers with a MAC and a device id separated by a comma, and records the
        // credentials it was sent.
        MulticastSmartLinker.port = responder(0, "ACCF23000001,dev-1", got).localPort
        module.startSmartLinker(JSONObject().fluentPut("wifiName", "Home").fluentPut("wifiPass", "secret"), callback)
        // The start call answers code 0 at once, and completion is reported later as an
        // onCompleted event.
        waitFor { events().any { it["event"] == "onCompleted" } }
        assertEquals("{\"code\":0}", answers[0])
        // The credentials travel as the Wi-Fi name and the password, separated by a newline.
        assertEquals("Home\nsecret", got[0])
        // onLinked carries the MAC and id from the reply, plus the sender's IP, which is loopback
        // here.
        assertEquals(mapOf("event" to "onLinked", "mac" to "ACCF23000001", "ip" to "127.0.0.1", "id" to "dev-1"), events()[0])
    }

    @Test
    fun smartLinkerTimesOutOrFailsWithoutPermission() {
        // Without the location grant, the call answers code 1 and asks for the permission.
        module.startSmartLinker(JSONObject().fluentPut("wifiName", "Home").fluentPut("wifiPass", "x"), callback)
        assertEquals("{\"code\":1}", answers[0])
        val asked = shadowOf(host).lastRequestedPermission
        // Denied results (-1) produce the startFail event instead of starting the linker.
        instance.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        assertEquals(mapOf("event" to "startFail"), events().last())
        grantLocation()
        // A 500 ms timeout against an unanswered port makes the run end with onTimeOut.
        MulticastSmartLinker.timeoutMs = 500
        // Opening and immediately closing a socket gives a port that is free and that nothing
        // answers.
        MulticastSmartLinker.port = DatagramSocket().use { it.localPort } // nobody there
        module.startSmartLinker(JSONObject().fluentPut("wifiName", "Home").fluentPut("wifiPass", "x"), callback)
        waitFor { events().last()["event"] == "onTimeOut" }
        // The timeout is a shared static, so it is restored for the tests that follow.
        MulticastSmartLinker.timeoutMs = 60000
    }

    @Test
    fun lanSearchReportsEachDeviceOnce() {
        grantLocation()
        // On mobile data, the search answers code -2 and starts nothing. The second call, made
        // back on Wi-Fi, answers 0.
        onWifi(false)
        module.startSearchDevice(callback)
        onWifi(true)
        // The LAN search sends to 15153, and the reply's fields become one event named after its
        // res value.
        responder(15153, "{\"res\":\"AQ610\",\"type\":\"3\",\"did\":\"AQ001\",\"pwd\":\"1234\",\"ver\":\"1.2\"}")
        module.startSearchDevice(callback)
        waitFor { events().isNotEmpty() }
        Thread.sleep(1500) // the search asks again; the same device is not reported twice
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("{\"code\":-2}", "{\"code\":0}"), answers)
        // Only one event is expected, even though the responder answered each repeated query.
        assertEquals(listOf(mapOf("event" to "AQ610", "type" to "3", "did" to "AQ001", "pwd" to "1234", "ver" to "1.2")), events())
    }

    @Test
    fun aSearchWaitingForTheLocationGrantStartsOnceGranted() {
        responder(15153, "{\"res\":\"AQ610\",\"type\":\"3\",\"did\":\"AQ002\",\"pwd\":\"1\",\"ver\":\"1\"}", noise = "hello")
        // Without the location grant, the call answers code 1 and the search waits for the
        // permission result.
        module.startSearchDevice(callback)
        assertEquals("{\"code\":1}", answers[0])
        val asked = shadowOf(host).lastRequestedPermission
        grantLocation()
        // The grant result alone starts the search, without a second call to startSearchDevice.
        instance.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, 0))
        // a stray answer that is no device's does not end the search either
        waitFor { events().isNotEmpty() }
        assertEquals("AQ002", events()[0]["did"])
    }

    @Test
    fun cameraSearchReportsCameras() {
        grantLocation()
        // The camera search port is set on CameraFind, and its event, named Camera, keeps only did
        // and pwd.
        CameraFind.port = responder(0, "{\"res\":\"cam\",\"type\":\"9\",\"did\":\"CAM01\",\"pwd\":\"888\",\"ver\":\"2\"}").localPort
        module.startSearchCamera(callback)
        waitFor { events().isNotEmpty() }
        assertEquals(mapOf("event" to "Camera", "did" to "CAM01", "pwd" to "888"), events()[0])
    }

    @Test
    fun videoPageShowsTheCameraAndHandsItBack() {
        // Opens the video activity for a result with REQUEST_CAMERA_CODE, and that activity is
        // then built directly from the captured intent.
        module.gotoVideoPage(JSONObject().fluentPut("cId", "CAM01").fluentPut("password", "888"))
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(SmartLinkModule.REQUEST_CAMERA_CODE, started.requestCode)
        val controller = Robolectric.buildActivity(VedioPageActivity::class.java, started.intent).setup()
        val page = controller.get()
        val status = page.findViewById<TextView>(R.id.txt_video_status)
        assertEquals(page.getString(R.string.video_connecting), status.text.toString())
        // Frame callbacks post their UI updates to the main looper, so the looper is idled before
        // the status text is read.
        page.videoStreamBitmapCallBack(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)) // the camera's first frame
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("连接成功", status.text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_bottom).visibility)
        page.findViewById<View>(R.id.img_voice).performClick()
        assertEquals("此设备不支持开启/关闭音频", ShadowToast.getTextOfLatestToast())
        page.findViewById<View>(R.id.img_quanping).performClick()
        // The full-screen button requests landscape. The configuration change is then delivered
        // through the controller, because requesting an orientation does not change it by itself
        // here.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.requestedOrientation)
        controller.configurationChange(Configuration(page.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE; screenWidthDp = 640; screenHeightDp = 360 })
        // configurationChange keeps the same instance only when the activity declares that it
        // handles the change itself, so this also checks that declaration.
        assertTrue(controller.get() === page) // not recreated: still connected, landscape layout applied
        assertEquals("连接成功", status.text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.rl_horizontal_title).visibility)
        page.videoStreamBitmapCallBack(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)) // a frame in landscape
        shadowOf(Looper.getMainLooper()).idle()
        // A frame that arrives in landscape hides the bottom bar.
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_bottom).visibility)
        page.findViewById<View>(R.id.img_quanping).performClick() // the second tap goes back to portrait
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.requestedOrientation)
        // A disconnect posts its status update, so the looper is idled before the text is checked.
        page.disConnectCallBack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("连接失败", status.text.toString())
        // This control finishes the page, leaving a result for the host.
        page.findViewById<View>(R.id.re_video).performClick()
        assertTrue(page.isFinishing)
        // Forwarding the page's result emits gotoList with the camera id and password. The
        // cancelled result with no intent adds no event, so only one event is expected.
        instance.onActivityResult(started.requestCode, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        instance.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null) // back without a result
        assertEquals(listOf(mapOf("event" to "gotoList", "cId" to "CAM01", "password" to "888")), events())
    }
}
