/*
 * Robolectric tests that drive the AQ610 socket screens end to end against the test server whose
 * state is read through DeviceApi.current and Aq610Api.current. Each test opens the main screen
 * the way the launcher does and acts through clicks, dialog buttons and popup items. It then waits
 * for the screen text and asserts the JSON stored for device AQ610000001. The default time zone is
 * forced to GMT+08:00 before every test and put back after, so periods stored in UTC show as fixed
 * local times. Server edits made before openMain shape what the screen first loads; edits made
 * after it only show once a poll or reload reads them.
 */
package dalnovex.xiaoli.jiarebang.device.aq610

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.ServerRule
import dalnovex.xiaoli.jiarebang.device.ActivityTemperature
import dalnovex.xiaoli.jiarebang.device.FeedbackActivity
import dalnovex.xiaoli.jiarebang.device.VersionUpdateActivity
import dalnovex.xiaoli.jiarebang.device.bg
import dalnovex.xiaoli.jiarebang.device.click
import dalnovex.xiaoli.jiarebang.device.dialog
import dalnovex.xiaoli.jiarebang.device.find
import dalnovex.xiaoli.jiarebang.device.next
import dalnovex.xiaoli.jiarebang.device.onLauncher
import dalnovex.xiaoli.jiarebang.device.openFromLauncher
import dalnovex.xiaoli.jiarebang.device.press
import dalnovex.xiaoli.jiarebang.device.text
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import dalnovex.xiaoli.jiarebang.waitFor
import dalnovex.xiaoli.jiarebang.waitForAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Aq610Api
import server.DeviceApi
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class Aq610Test {
    @get:Rule val server = ServerRule()
    private val zone = TimeZone.getDefault()

    /**
     * At UTC+8 a stored hour of 1 shows as 09:00 and 13 as 21:00, and a time sent to the server is
     * the shown one minus 8 hours.
     */
    @Before fun eastEight() = TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
    /**
     * Runs even when a test fails, so the forced zone does not carry over to later tests in the
     * same JVM.
     */
    @After fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Returns the server's live JSON object for the device, so addProperty calls on it change what
     * the app reads next; once the device is deleted the lookup fails, which the delete test
     * relies on.
     */
    private fun device() = DeviceApi.current.byDid("AQ610000001")

    /** Opens the AQ610 screen as the launcher does (tap on the device) and waits for its first details. */
    private fun openMain(): AQ610Activity {
        val main = openFromLauncher("AQ610000001", AQ610Activity::class.java)
        // The title stays empty until the first details answer arrives, so every assert made after
        // openMain sees loaded data.
        waitFor { text(main, R.id.txt_title) != "" }
        return main
    }

    /**
     * value is the picker position, not the amount shown: in the interval test pick(15) ends as
     * 120 minutes and pick(2) as 3 minutes.
     */
    private fun pick(value: Int) {
        find(dialog().window!!.decorView, NumberPicker::class.java).value = value
        press(DialogInterface.BUTTON_POSITIVE)
    }
    /**
     * The overflow button must be clicked first so that latestPopupWindow is this screen's menu;
     * the item is then clicked inside that window's content.
     */
    private fun popup(main: AQ610Activity, id: Int) {
        click(main, R.id.img_right)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun mainScreenShowsTheDeviceStateAndSendsTimeZoneAndDefaultPeriods() {
        val main = openMain()
        assertEquals("客厅定时插座", text(main, R.id.txt_title))
        assertEquals("在线", text(main, R.id.device_status))
        assertEquals("25.6℃", text(main, R.id.txt_wendu))
        assertEquals("当前状态：定时模式", text(main, R.id.txt_moshi))
        assertEquals("插座电源：开启", text(main, R.id.tv_socket_status))
        assertEquals(R.drawable.guan, bg(main, R.id.img_shebeisuoding))
        // The screen writes tz and per itself after it opens, so the test waits for both instead
        // of reading them at once.
        waitFor { device().has("tz") && device().get("per").asString.isNotEmpty() }
        // 800 is the tz value sent under the forced GMT+08:00 zone.
        assertEquals(800, device().get("tz").asInt)
        // per is stored as a JSON string, so it is parsed again to count the three default
        // periods.
        assertEquals(3, com.google.gson.JsonParser().parse(device().get("per").asString).asJsonArray.size())
    }

    @Test
    fun pollingRefreshesTheScreenAndTheOpenModeScreen() {
        val main = openMain()
        click(main, R.id.re_mode_detail_set)
        val dingshi = next(main, ActivityDingShiModeSet::class.java)
        // Set directly on the server, so only a later read by the app can bring them to the
        // screens.
        device().addProperty("wh", 40)
        device().addProperty("t", 270)
        // Advancing the main looper by six seconds lets the polling timer fire; the next assert
        // checks that the open mode screen was refreshed as well as the main one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // t is in tenths of a degree: 270 shows as 27.0℃, as 25.6℃ does on opening.
        waitFor { text(main, R.id.txt_wendu) == "27.0℃" }
        assertEquals("累计使用时间：40小时", text(dingshi, R.id.tv_use_time))
    }

    @Test
    fun lockAndUnlock() {
        val main = openMain()
        click(main, R.id.img_shebeisuoding)
        // guan is the unlocked icon and kai the locked one, matching dev_lock 0 and 1.
        waitFor { bg(main, R.id.img_shebeisuoding) == R.drawable.kai }
        assertEquals(1, device().get("dev_lock").asInt)
        click(main, R.id.img_shebeisuoding)
        waitFor { bg(main, R.id.img_shebeisuoding) == R.drawable.guan }
        assertEquals(0, device().get("dev_lock").asInt)
    }

    @Test
    fun switchModesAfterConfirmingAndManualModeTogglesTheSocket() {
        val main = openMain()
        // The current mode is already the timed mode, so choosing it again opens no confirmation
        // dialog.
        click(main, R.id.re_mode_dingshi)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        click(main, R.id.re_mode_jiange)
        press(DialogInterface.BUTTON_NEUTRAL)
        click(main, R.id.re_mode_wenkong)
        // In these mode dialogs BUTTON_NEGATIVE is the button that applies the switch; the
        // temperature mode is stored as m 4.
        press(DialogInterface.BUTTON_NEGATIVE)
        waitFor { text(main, R.id.txt_moshi) == "当前状态：温控模式" }
        assertEquals(4, device().get("m").asInt)
        click(main, R.id.re_mode_shoudong)
        press(DialogInterface.BUTTON_NEGATIVE)
        waitFor { text(main, R.id.txt_moshi) == "当前状态：手动模式" }
        // Entering manual mode stores sw 1; choosing manual again while in it toggles the socket,
        // storing sw 0.
        assertEquals(1, device().get("sw").asInt)
        click(main, R.id.re_mode_shoudong)
        press(DialogInterface.BUTTON_NEGATIVE)
        waitFor { text(main, R.id.tv_socket_status) == "插座电源：关闭" }
        assertEquals(0, device().get("sw").asInt)
        click(main, R.id.re_mode_detail_set)
        // In manual mode the detail row starts no settings screen.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun popupRenamesRefusingAnEmptyName() {
        val main = openMain()
        popup(main, R.id.tvUpdate)
        // Confirming with the field left empty is refused with a toast.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("设备名称不能为空", toast())
        popup(main, R.id.tvUpdate)
        find(dialog().window!!.decorView, EditText::class.java).setText("卧室插座")
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { text(main, R.id.txt_title) == "卧室插座" }
        assertEquals("卧室插座", device().get("device_nickname").asString)
    }

    @Test
    fun popupDeletesTheDeviceAndClosesTheScreen() {
        val main = openMain()
        popup(main, R.id.pick_Delete)
        press(DialogInterface.BUTTON_POSITIVE)
        // Both must hold: the screen has finished and the launcher no longer lists the did.
        waitFor { main.isFinishing && !onLauncher("AQ610000001") }
        // device() throws once the server no longer holds the did.
        assertTrue(runCatching { device() }.isFailure)
    }

    @Test
    fun popupOpensFeedbackWhichSendsTheText() {
        val main = openMain()
        popup(main, R.id.pick_feedback)
        val feedback = next(main, FeedbackActivity::class.java)
        // An empty text is refused with a toast and the screen stays open.
        click(feedback, R.id.btn_submit)
        assertEquals("反馈内容不能为空", toast())
        feedback.findViewById<EditText>(R.id.et_feedback).setText("定时不准")
        click(feedback, R.id.btn_submit)
        waitFor { feedback.isFinishing }
        // The server keeps each submitted feedback in order; index 0 is the only one sent here.
        val sent = Aq610Api.current.feedbacks[0].asJsonObject
        assertEquals("AQ610000001", sent.get("did").asString)
        assertEquals("定时不准", sent.get("content").asString)
    }

    @Test
    fun popupOpensFirmwareUpgradeWithTheVersions() {
        val main = openMain()
        popup(main, R.id.pick_upgrade)
        val upgrade = next(main, VersionUpdateActivity::class.java)
        // The current version is shown at once, while the latest one arrives with a request, hence
        // the wait.
        assertEquals("当前版本：1.02", text(upgrade, R.id.txt_current_version))
        waitFor { text(upgrade, R.id.txt_latest_version) == "最新版本：1.05" }
    }

    @Test
    fun cameraHeaderShowsTheBoundCameraAndManageOpensTheList() {
        val main = openMain()
        waitFor { text(main, R.id.txt_shipin_status) == "连接中" }
        click(main, R.id.re_shipinguankan)
        val list = next(main, CameraDeviceListActivity::class.java)
        assertEquals("视频观看", text(list, R.id.txt_title))
        waitFor { list.findViewById<ListView>(R.id.lv_items).adapter?.count == 1 }
        // Each row shows the camera's name, two spaces, then its did.
        assertEquals("鱼缸摄像头  CAM0000001", list.findViewById<ListView>(R.id.lv_items).adapter.getItem(0))
    }

    @Test
    fun cameraHeaderShowsFailedAndNoCamera() {
        // Changed before openMain, so the first load already sees a camera with an empty
        // slave_did.
        DeviceApi.current.cameras[0].asJsonObject.addProperty("slave_did", "")
        val main = openMain()
        waitFor { text(main, R.id.txt_shipin_status) == "连接失败" }
        // With no camera at all, a freshly opened screen shows 无摄像头 instead.
        DeviceApi.current.cameras.remove(0)
        val again = openMain()
        waitFor { text(again, R.id.txt_shipin_status) == "无摄像头" }
    }

    /**
     * m is set on the server before opening, so the main screen loads in that mode and its detail
     * row opens the matching screen: 1 the timed, 3 the interval, any other value the temperature
     * screen.
     */
    private fun openMode(m: Int): Pair<AQ610Activity, Activity> {
        device().addProperty("m", m)
        val main = openMain()
        click(main, R.id.re_mode_detail_set)
        val type = when (m) { 1 -> ActivityDingShiModeSet::class.java; 3 -> ActivityJianGeModeSet::class.java; else -> ActivityWenKongModeSet::class.java }
        return Pair(main, next(main, type))
    }

    @Test
    fun timedModeEditsPeriodsInLocalTimeAndSendsUtc() {
        // Periods are stored in UTC: at UTC+8 the first, 1:00 to 3:00, shows as 09:00 to 11:00,
        // and the third ends at 13:00, shown as 21:00.
        device().addProperty("per", "[{\"h0\":1,\"m0\":0,\"h1\":3,\"m1\":0,\"en\":1},{\"h0\":4,\"m0\":0,\"h1\":9,\"m1\":0,\"en\":0},{\"h0\":10,\"m0\":0,\"h1\":13,\"m1\":0,\"en\":0}]")
        val (_, set) = openMode(1)
        assertEquals("09:00", text(set, R.id.tv_first_open_time))
        assertEquals("21:00", text(set, R.id.tv_third_close_time))
        click(set, R.id.period_button1)
        (dialog() as android.app.TimePickerDialog).updateTime(10, 37)
        press(DialogInterface.BUTTON_POSITIVE)
        // Picking 10:37 shows 10:30, and 10:30 minus 8 hours is sent as h0 2, m0 30.
        assertEquals("10:30", text(set, R.id.tv_first_open_time))
        waitFor { device().get("per").asString.startsWith("[{\"h0\":2,\"m0\":30,") }
        // Toggling the second period flips its en from 0 to 1 and keeps its times.
        click(set, R.id.period_switch2)
        waitFor { device().get("per").asString.contains("{\"h0\":4,\"m0\":0,\"h1\":9,\"m1\":0,\"en\":1}") }
        assertEquals(R.drawable.kai, bg(set, R.id.period_switch2))
    }

    @Test
    fun timedModeSwitchesAndClearsTheUsageTotal() {
        val (_, set) = openMode(1)
        assertEquals(R.drawable.kai, bg(set, R.id.switch_dongtaitishi))
        click(set, R.id.switch_dongtaitishi)
        waitFor { bg(set, R.id.switch_dongtaitishi) == R.drawable.guan }
        // push_cfg acts as flags: turning off the first switch leaves 2, and the second then
        // leaves 0.
        assertEquals(2, device().get("push_cfg").asInt)
        click(set, R.id.switch_yichangbaojing)
        waitFor { bg(set, R.id.switch_yichangbaojing) == R.drawable.guan }
        assertEquals(0, device().get("push_cfg").asInt)
        click(set, R.id.switch_qingling)
        // Clearing needs the confirmation's positive button; it resets wh on the server.
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { text(set, R.id.tv_use_time) == "累计使用时间：0小时" }
        assertEquals(0, device().get("wh").asInt)
    }

    @Test
    fun timedModeWithoutPeriodsSwitchesTheDefaultOnes() {
        val main = openMain()
        // Lets the opening requests be answered before the server's per is emptied.
        waitForAnswers()
        device().addProperty("per", "")
        // beginRequest reloads the details, so the screen's model takes the empty per.
        main.beginRequest()
        waitFor { main.deviceDetailModel.per.isEmpty() }
        click(main, R.id.re_mode_detail_set)
        val set = next(main, ActivityDingShiModeSet::class.java)
        click(set, R.id.period_switch2)
        // With no stored periods the screen sends its default list, here with the second period,
        // h0 12 to h1 17, switched on.
        waitFor { device().get("per").asString.contains("{\"h0\":12,\"m0\":0,\"h1\":17,\"m1\":0,\"en\":1}") }
        assertEquals(R.drawable.kai, bg(set, R.id.period_switch2))
    }

    @Test
    fun pushSwitchesSendTheShownOppositeAfterAFailureOrASecondTap() {
        val (_, set) = openMode(1)
        waitForAnswers()
        val stored = device()
        // Removing the device makes the server answer 设备不存在, and the failed tap leaves the icon as
        // it was.
        DeviceApi.current.devices.remove(stored)
        click(set, R.id.switch_dongtaitishi)
        waitFor { toast() == "设备不存在" }
        DeviceApi.current.devices.add(stored)
        // The retry still sends the opposite of the icon shown, turning the notice switch off and
        // leaving push_cfg 2.
        click(set, R.id.switch_dongtaitishi)
        waitFor { bg(set, R.id.switch_dongtaitishi) == R.drawable.guan }
        assertEquals(2, device().get("push_cfg").asInt)
        val (_, wenkong) = openMode(4)
        click(wenkong, R.id.toggle_exception_warn)
        waitFor { bg(wenkong, R.id.toggle_exception_warn) == R.drawable.guan }
        // A second tap sends the reverse of the first, so push_cfg returns to 2.
        click(wenkong, R.id.toggle_exception_warn)
        waitFor { bg(wenkong, R.id.toggle_exception_warn) == R.drawable.kai }
        assertEquals(2, device().get("push_cfg").asInt)
    }

    @Test
    fun intervalModeSetsTimesLoopCountSwitchesAndClears() {
        val (_, set) = openMode(3)
        // The interval screen's values before any edit.
        assertEquals("30分钟", text(set, R.id.tv_jiange_time_value))
        assertEquals("1小时", text(set, R.id.tv_close_time_value))
        assertEquals("无限次循环", text(set, R.id.tv_loop_count_value))
        click(set, R.id.rl_jiange_time)
        pick(15)
        waitFor { text(set, R.id.tv_jiange_time_value) == "2小时" }
        assertEquals(120, device().get("sw_cyc").asInt)
        click(set, R.id.rl_close_time)
        pick(2)
        waitFor { text(set, R.id.tv_close_time_value) == "3分钟" }
        assertEquals(3, device().get("sw_cyc2").asInt)
        click(set, R.id.rlLoopCount)
        pick(5)
        waitFor { text(set, R.id.tv_loop_count_value) == "1周循环" }
        // cyc_m is stored as a raw number that the screen shows as 1周循环.
        assertEquals(0x80A8, device().get("cyc_m").asInt)
        click(set, R.id.iv_warn_switch)
        waitFor { bg(set, R.id.iv_warn_switch) == R.drawable.guan }
        // Turning off only the warning switch leaves push_cfg 1.
        assertEquals(1, device().get("push_cfg").asInt)
        click(set, R.id.iv_clear_switch)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { text(set, R.id.tv_whole_time) == "累计使用时间：0小时" }
        assertEquals(0, device().get("wh").asInt)
    }

    @Test
    fun temperatureModeSetsTargetAndRefusesLimitsInTheWrongOrder() {
        val (_, set) = openMode(4)
        assertEquals("26℃", text(set, R.id.txt_wendu_setting))
        assertEquals("30℃", text(set, R.id.txt_wendu_sheding_high))
        click(set, R.id.re_settemperature)
        pick(28)
        waitFor { text(set, R.id.txt_wendu_setting) == "28℃" }
        // The target goes out in tenths: 28℃ is sent as 280.
        assertEquals(280, device().get("cfg_t").asInt)
        click(set, R.id.re_diwen_sheding)
        // 31 is above the high limit of 30, so it is refused with a toast and the picker dialog
        // stays open until it is dismissed here.
        pick(31)
        assertEquals("低温报警值不能高于高温报警值", toast())
        assertTrue(dialog().isShowing)
        dialog().dismiss()
        click(set, R.id.re_gaowen_sheding)
        // 19 is below the low limit, which the history screen shows as 20.0℃.
        pick(19)
        assertEquals("高温报警值不能低于低温报警值", toast())
        dialog().dismiss()
        click(set, R.id.re_gaowen_sheding)
        pick(32)
        waitFor { text(set, R.id.txt_wendu_sheding_high) == "32℃" }
        // The limits travel inside extra, a JSON string, as tenths: 32℃ is temp_h 320.
        assertTrue(device().get("extra").asString.contains("\"temp_h\":320"))
    }

    @Test
    fun temperatureModeAlarmSwitchWarningAndHistory() {
        val (_, set) = openMode(4)
        assertEquals(R.drawable.kai, bg(set, R.id.wendu_baojing))
        click(set, R.id.wendu_baojing)
        waitFor { bg(set, R.id.wendu_baojing) == R.drawable.guan }
        // Turning the alarm off writes temp_switch 0 into extra.
        assertTrue(device().get("extra").asString.contains("\"temp_switch\":0"))
        click(set, R.id.toggle_exception_warn)
        waitFor { bg(set, R.id.toggle_exception_warn) == R.drawable.guan }
        assertEquals(1, device().get("push_cfg").asInt)
        click(set, R.id.re_wendu_history)
        val history = next(set, ActivityTemperature::class.java)
        // The history screen shows the alarm range with one decimal and lists its two readings
        // once they load.
        assertEquals("报警范围：20.0℃ ~ 30.0℃", text(history, R.id.txt_limits))
        waitFor { history.findViewById<ListView>(R.id.lv_items).adapter?.count == 2 }
        assertEquals("2026-12-16 08:00  24.8℃", history.findViewById<ListView>(R.id.lv_items).adapter.getItem(0))
    }
}
