/*
 * Walks the device screens end to end against the stub server. Each test opens a device from the
 * launcher, waits for its details, taps views, pickers, popups and dialogs, then checks what the
 * screen shows and what the server's stored record now holds through DeviceApi.current. Schedule
 * times go to the server in UTC but show in local time, so every test runs at GMT+08:00 and the
 * JVM's own zone is put back afterwards. failing() takes a device off the server for one tap, to
 * check that a failed setting is not remembered by the screen.
 */
package dalnovex.xiaoli.jiarebang.device

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.ServerRule
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.device.hewfishbowl.HewFishBowlActivity
import dalnovex.xiaoli.jiarebang.device.hewfishbowl.HewFishBowlPeriodActivity
import dalnovex.xiaoli.jiarebang.device.plant_wall.ActivityPlantWallLightPeriodSet
import dalnovex.xiaoli.jiarebang.device.plant_wall.ActivityPlantWallTempSet
import dalnovex.xiaoli.jiarebang.device.plant_wall.ActivityWateringSet
import dalnovex.xiaoli.jiarebang.device.plant_wall.PlantWallActivity
import dalnovex.xiaoli.jiarebang.device.pondfeeder.PondFeederDetailActivity
import dalnovex.xiaoli.jiarebang.device.pondfeeder.ToushiDistanceActivity
import dalnovex.xiaoli.jiarebang.device.shuibeng.ShuiBengActivity
import dalnovex.xiaoli.jiarebang.device.shuibeng.ZiDingYiModeSetActivity
import dalnovex.xiaoli.jiarebang.device.weishiqi.FeederCustomTime
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import dalnovex.xiaoli.jiarebang.waitFor
import dalnovex.xiaoli.jiarebang.waitForAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.DeviceApi
import java.util.TimeZone
import java.time.LocalTime
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {
    @get:Rule val server = ServerRule()
    /**
     * This is read when the test instance is built, before eastEight runs, so it holds the JVM's
     * original zone.
     */
    private val zone = TimeZone.getDefault()

    /**
     * Fixes local time at UTC+8 so that UTC-stored schedules show known clock times; for example,
     * 00:30 UTC shows as 08:30.
     */
    @Before fun eastEight() = TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
    @After fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Reads the server's live record on each call, so asserts see whatever the screen has sent. It
     * throws once the device is gone, and the delete test relies on that.
     */
    private fun device(did: String) = DeviceApi.current.byDid(did)

    /** Opens a device's screen as the launcher does (a tap on the device) and waits for its details. */
    private fun <T : Activity> open(did: String, type: Class<T>): T {
        val screen = openFromLauncher(did, type)
        // An empty device_status means the details request has not answered yet.
        waitFor { text(screen, R.id.device_status) != "" }
        return screen
    }

    /** Scrolls the dialog's number picker to value (as a user's scroll: listeners hear it) and presses OK. */
    private fun pick(value: Int) {
        val picker = find(dialog().window!!.decorView, NumberPicker::class.java)
        // The public value setter does not notify the value-change listener. The private
        // setValueInternal with notify set to true does, as a user's scroll would, so the screen
        // sees the picked number before OK is pressed.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }.invoke(picker, value, true)
        press(DialogInterface.BUTTON_POSITIVE)
    }
    private fun time(hour: Int, minute: Int) {
        (dialog() as android.app.TimePickerDialog).updateTime(hour, minute)
        press(DialogInterface.BUTTON_POSITIVE)
    }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun popup(a: Activity, id: Int) {
        click(a, R.id.img_right)
        // The popup that img_right opens is found as the application shadow's latest popup window,
        // and the chosen item is clicked inside it.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }
    /**
     * Adds a camera bound to the device to the server's camera list before the screen opens, so
     * the device's details include a camera.
     */
    private fun bindCamera(did: String) = DeviceApi.current.cameras.add(com.google.gson.JsonObject().apply {
        listOf("did" to did, "slave_did" to "CAM0000002", "slave_pwd" to "1", "slave_nickname" to "摄像头").forEach { addProperty(it.first, it.second) }
    })
    private fun items(a: Activity) = a.findViewById<ListView>(R.id.lv_items).adapter

    @Test
    fun fishBowlShowsItsStateAndSwitchesLightModeAndLight() {
        val bowl = open("HEW0000001", HewFishBowlActivity::class.java)
        waitFor { text(bowl, R.id.txt_title) == "书房鱼缸" }
        assertEquals("25.5℃", text(bowl, R.id.txt_wendu))
        assertEquals("当前模式：自动", text(bowl, R.id.txt_moshistatus))
        assertEquals("灯光已开启", text(bowl, R.id.txt_light_switch_status))
        assertEquals("30.0°C", text(bowl, R.id.txt_wendu_sheding_high))
        assertEquals(800, device("HEW0000001").get("tz").asInt)
        click(bowl, R.id.img_open)
        // The mode text changes only after the server answers, so the test waits for it and then
        // checks that the stored m is 0.
        waitFor { text(bowl, R.id.txt_moshistatus) == "当前模式：手动" }
        assertEquals(0, device("HEW0000001").get("m").asInt)
        click(bowl, R.id.img_light_switch)
        waitFor { text(bowl, R.id.txt_light_switch_status) == "灯光已关闭" }
        assertEquals(0, device("HEW0000001").get("sw").asInt)
    }

    @Test
    fun fishBowlTemperatureAlarmLimitsAndHistory() {
        val bowl = open("HEW0000001", HewFishBowlActivity::class.java)
        // The alarm switch shows its on drawable only once the details have loaded, so the test
        // waits for that before toggling it off.
        waitFor { bg(bowl, R.id.wendu_baojing) == R.drawable.kai }
        click(bowl, R.id.wendu_baojing)
        waitFor { bg(bowl, R.id.wendu_baojing) == R.drawable.guan }
        click(bowl, R.id.re_gaowen_sheding)
        // Picking 22 for the high limit is refused with a toast and nothing is sent.
        pick(22)
        assertEquals("高温报警值不能低于低温报警值", toast())
        // The refused picker dialog is dismissed before the next one is opened.
        dialog().dismiss()
        click(bowl, R.id.re_diwen_sheding)
        pick(30)
        assertEquals("低温报警值不能高于高温报警值", toast())
        dialog().dismiss()
        click(bowl, R.id.re_gaowen_sheding)
        pick(32)
        waitFor { text(bowl, R.id.txt_wendu_sheding_high) == "32.0°C" }
        // The extra JSON stores limits in tenths of a degree, so 32 is sent as temp_h 320 and
        // shows as 32.0°C.
        assertTrue(device("HEW0000001").get("extra").asString.contains("\"temp_h\":320"))
        click(bowl, R.id.re_wendu_history)
        // The history screen shows the low limit still at 22.0, because the refused pick of 30
        // changed nothing.
        assertEquals("报警范围：22.0℃ ~ 32.0℃", text(next(bowl, ActivityTemperature::class.java), R.id.txt_limits))
    }

    @Test
    fun fishBowlLightScheduleAndPopupDelete() {
        val bowl = open("HEW0000001", HewFishBowlActivity::class.java)
        waitFor { text(bowl, R.id.txt_shipin_status) == "无摄像头" }
        click(bowl, R.id.re_shiduan)
        val periods = next(bowl, HewFishBowlPeriodActivity::class.java)
        // items() is null until the list has an adapter, hence the safe call; the server holds two
        // periods.
        waitFor { items(periods)?.count == 2 }
        assertEquals("08:00 - 12:00  开启", items(periods).getItem(0))
        // Tapping the second row flips its switch. The row reads 开启 once the server has stored en
        // 1 for 10:00–12:00 UTC, which is 18:00–20:00 at UTC+8.
        periods.findViewById<ListView>(R.id.lv_items).performItemClick(null, 1, 0)
        waitFor { items(periods).getItem(1) == "18:00 - 20:00  开启" }
        assertTrue(device("HEW0000001").get("per").asString.contains("{\"h0\":10,\"m0\":0,\"h1\":12,\"m1\":0,\"en\":1}"))
        click(bowl, R.id.re_shipinguankan)
        val cameras = next(bowl, CameraDeviceListActivity::class.java)
        waitFor { text(cameras, R.id.tv_empty) == "暂无摄像头" }
        click(bowl, R.id.img_right)
        // Delete goes through the popup and then a confirm dialog. Once the server drops the
        // device, the screen finishes and byDid throws.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.pick_Delete).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { bowl.isFinishing }
        assertTrue(runCatching { device("HEW0000001") }.isFailure)
    }

    @Test
    fun plantWallShowsStateAndTogglesLightWateringMistingAndAlarm() {
        device("S16G0000001").addProperty("ns", 1) // misting already on
        val wall = open("S16G0000001", PlantWallActivity::class.java)
        waitFor { text(wall, R.id.txt_wendu) == "24.0℃" }
        // Because ns was set before opening, the misting icon must show its on drawable and the
        // manual misting row must be visible.
        assertEquals(R.drawable.ic_humidification_on, shadowOf(wall.findViewById<ImageView>(R.id.img_manual_atom).drawable).createdFromResId)
        assertEquals(View.VISIBLE, wall.findViewById<View>(R.id.re_manual_atom).visibility)
        assertEquals(R.drawable.kai, bg(wall, R.id.img_lack_water))
        click(wall, R.id.re_dengguangzhaoming)
        waitFor { bg(wall, R.id.img_dengguang) == R.drawable.ic_plant_wall_light_select }
        assertEquals(1, device("S16G0000001").get("sw").asInt)
        click(wall, R.id.re_manual_water)
        // ws is not in the record until a manual watering command arrives, so has() is checked
        // before the value is read.
        waitFor { device("S16G0000001").has("ws") && device("S16G0000001").get("ws").asInt == 1 }
        click(wall, R.id.re_manual_atom)
        waitFor { device("S16G0000001").get("ns").asInt == 0 }
        click(wall, R.id.img_lack_water)
        waitFor { bg(wall, R.id.img_lack_water) == R.drawable.guan }
        // Turning the lack-water switch off stores push_cfg 0.
        assertEquals(0, device("S16G0000001").get("push_cfg").asInt)
    }

    @Test
    fun plantWallPushSwitchesTappedTwiceFollowTheDevice() {
        val wall = open("S16G0000001", PlantWallActivity::class.java)
        waitFor { bg(wall, R.id.img_lack_water) == R.drawable.kai }
        click(wall, R.id.img_lack_water)
        waitFor { bg(wall, R.id.img_lack_water) == R.drawable.guan }
        click(wall, R.id.img_lack_water)
        waitFor { bg(wall, R.id.img_lack_water) == R.drawable.kai }
        // After off and on, push_cfg is back to 4. The light screen's tip switch, tapped on and
        // then off, leaves it at 4 as well. Each tap must therefore start from the device's
        // current push_cfg.
        assertEquals(4, device("S16G0000001").get("push_cfg").asInt)
        click(wall, R.id.re_shiduan)
        val light = next(wall, ActivityPlantWallLightPeriodSet::class.java)
        click(light, R.id.switch_dongtaitishi)
        waitFor { bg(light, R.id.switch_dongtaitishi) == R.drawable.kai }
        click(light, R.id.switch_dongtaitishi)
        waitFor { bg(light, R.id.switch_dongtaitishi) == R.drawable.guan }
        assertEquals(4, device("S16G0000001").get("push_cfg").asInt)
    }

    @Test
    fun plantWallCameraAndPopupRenameAndDelete() {
        bindCamera("S16G0000001")
        val wall = open("S16G0000001", PlantWallActivity::class.java)
        // With a camera bound, the video status reads 连接中 while the connection is being made.
        waitFor { text(wall, R.id.txt_shipin_status) == "连接中" }
        popup(wall, R.id.tvUpdate)
        // The rename dialog's text field is found by type in its view tree.
        find(dialog().window!!.decorView, android.widget.EditText::class.java).setText("客厅植物墙")
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { text(wall, R.id.txt_title) == "客厅植物墙" }
        assertEquals("客厅植物墙", device("S16G0000001").get("device_nickname").asString)
        popup(wall, R.id.pick_Delete)
        press(DialogInterface.BUTTON_POSITIVE)
        // The test waits both for the screen to finish and for the launcher's device list, last
        // read from the server, to drop the device.
        waitFor { wall.isFinishing && !onLauncher("S16G0000001") }
    }

    @Test
    fun plantWallTemperatureSettingsRefuseWrongOrder() {
        val wall = open("S16G0000001", PlantWallActivity::class.java)
        click(wall, R.id.re_wendushezhi)
        val set = next(wall, ActivityPlantWallTempSet::class.java)
        // Plant wall limits show whole degrees, such as 35℃, but like the fish bowl they are
        // stored in tenths, so 18 is sent as temp_l 180.
        assertEquals("35℃", text(set, R.id.txt_wendu_sheding_high))
        click(set, R.id.re_gaowen_sheding)
        pick(10)
        assertEquals("高温报警值不能低于低温报警值", toast())
        dialog().dismiss()
        click(set, R.id.re_diwen_sheding)
        pick(40)
        assertEquals("低温报警值不能高于高温报警值", toast())
        dialog().dismiss()
        click(set, R.id.re_diwen_sheding)
        pick(18)
        waitFor { text(set, R.id.txt_wendu_sheding_low) == "18℃" }
        assertTrue(device("S16G0000001").get("extra").asString.contains("\"temp_l\":180"))
    }

    @Test
    fun plantWallWateringMistingAndLightSchedules() {
        val wall = open("S16G0000001", PlantWallActivity::class.java)
        click(wall, R.id.re_time_set_watering)
        val watering = next(wall, ActivityWateringSet::class.java)
        // Watering and misting open the same activity class with different durations: 90 seconds
        // shows as 0小时1分30秒 and 30 seconds as 0小时0分30秒.
        assertEquals("每次0小时1分30秒", text(watering, R.id.txt_duration))
        click(wall, R.id.re_time_set_atom)
        // next() takes the next started intent from the wall screen, so this is the misting screen
        // and not the watering one again.
        val misting = next(wall, ActivityWateringSet::class.java)
        assertEquals("每次0小时0分30秒", text(misting, R.id.txt_duration))
        click(misting, R.id.btn_save)
        // Saving misting writes nw on the server, and the 设置成功 toast shows that the answer has
        // arrived.
        waitFor { device("S16G0000001").has("nw") && toast() == "设置成功" }
        click(wall, R.id.re_shiduan)
        val light = next(wall, ActivityPlantWallLightPeriodSet::class.java)
        waitForAnswers() // the details read again after the misting save reload the periods
        assertEquals("07:00", text(light, R.id.tv_first_open_time))
        click(light, R.id.period_button1)
        // 06:15 at UTC+8 is 22:15 UTC on the day before, which is what the server must store.
        time(6, 15)
        waitFor { device("S16G0000001").get("per").asString.startsWith("[{\"h0\":22,\"m0\":15,") }
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30")) // a half-hour zone: 22:15 UTC is 03:45 here
        click(light, R.id.period_button1)
        press(DialogInterface.BUTTON_POSITIVE) // confirmed as it opened
        waitForAnswers()
        // The stored start is still 22:15 UTC after the zone change, so converting to 03:45 and
        // back loses nothing.
        assertTrue(device("S16G0000001").get("per").asString.startsWith("[{\"h0\":22,\"m0\":15,"))
        // Reset writes the default period in the current zone: 07:00 at UTC+05:30 is 01:30 UTC and
        // 11:00 is 05:30 UTC.
        click(light, R.id.btn_reset)
        press(DialogInterface.BUTTON_POSITIVE)
        waitForAnswers()
        assertTrue(device("S16G0000001").get("per").asString.startsWith("[{\"h0\":1,\"m0\":30,\"h1\":5,\"m1\":30,")) // 07:00–11:00 here
        // The first open time reads 07:00 again, in the new local zone.
        assertEquals("07:00", text(light, R.id.tv_first_open_time))
    }

    @Test
    fun pondFeederFeedsStopsAndIsRefusedOffline() {
        val feeder = open("PF00000001", PondFeederDetailActivity::class.java)
        waitFor { text(feeder, R.id.txt_weishi_single_value) == "5秒" }
        // 距下次喂食 runs to the stored time (00:30 UTC) from the clock
        waitFor { text(feeder, R.id.txt_feeder_status).startsWith("距下次喂食：") }
        val shown = LocalTime.parse(text(feeder, R.id.txt_feeder_status).substringAfter("：")).toSecondOfDay()
        // Seconds from now until 1800 seconds past midnight UTC, folded into 1..86400 so that
        // exactly 00:30 counts a full day and not zero. At 23:00 UTC: floorMod(1800 - 82800 - 1,
        // 86400) + 1 = 5400 seconds, shown as 01:30:00.
        val next = Math.floorMod(1800 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() - 1, 86400) + 1
        // Three seconds of slack cover the time between the screen writing its countdown and this
        // read.
        assertTrue("$shown vs $next", Math.abs(shown - next) <= 3)
        click(feeder, R.id.mProgressView)
        waitFor { text(feeder, R.id.txt_feeder_status).contains("手动投食中") }
        assertEquals(1, device("PF00000001").get("ws").asInt)
        // The server record is marked disconnected and the details are requested again, so the
        // screen shows 离线. A feed tap is then refused with a toast.
        device("PF00000001").addProperty("is_disconnect", "1")
        feeder.beginRequest()
        waitFor { text(feeder, R.id.device_status) == "离线" }
        click(feeder, R.id.mProgressView)
        assertEquals("设备已离线", toast())
    }

    @Test
    fun pondFeederDurationTipCustomTimesAndDistance() {
        val feeder = open("PF00000001", PondFeederDetailActivity::class.java)
        waitFor { bg(feeder, R.id.img_dongtaitishi) == R.drawable.kai }
        click(feeder, R.id.re_weishi_single)
        pick(8)
        waitFor { text(feeder, R.id.txt_weishi_single_value) == "8秒" }
        // Picking 8 sends fc 8, and the screen shows 8秒.
        assertEquals(8, device("PF00000001").get("fc").asInt)
        click(feeder, R.id.img_dongtaitishi)
        waitFor { bg(feeder, R.id.img_dongtaitishi) == R.drawable.guan }
        assertEquals(0, device("PF00000001").get("push_cfg").asInt)
        click(feeder, R.id.re_zidingyisetting)
        val times = next(feeder, FeederCustomTime::class.java)
        // The stored feed time of 00:30 UTC shows as 08:30 at UTC+8.
        assertEquals("08:30  5秒", items(times).getItem(0))
        click(times, R.id.btn_add)
        time(18, 0)
        waitFor { items(times).count == 2 }
        // 18:00 at UTC+8 is sent as h 10, m 0.
        assertTrue(device("PF00000001").get("fp").asString.contains("{\"h\":10,\"m\":0,"))
        click(feeder, R.id.re_toushi_distance)
        val distance = next(feeder, ToushiDistanceActivity::class.java)
        // The value is set directly, with no listener involved; saving reads the picker, and the
        // server ends up with dis 6.
        distance.findViewById<NumberPicker>(R.id.np_distance).value = 6
        click(distance, R.id.btn_save)
        waitFor { distance.isFinishing }
        assertEquals(6, device("PF00000001").get("dis").asInt)
    }

    @Test
    fun pondFeederConnectsItsFirstCameraThroughVideoHelperAndOpensUpgrade() {
        bindCamera("PF00000001")
        val feeder = open("PF00000001", PondFeederDetailActivity::class.java)
        // Connecting to the camera takes longer than other answers, hence the 10-second limit.
        waitFor(10000) { text(feeder, R.id.txt_shipin).contains("连接成功") }
        assertTrue(feeder.mClient!!.isConnect())
        val audio = feeder.findViewById<View>(R.id.img_audio) // push-to-talk: a cancelled press ends the talk
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        // After the cancelled press, the talk button is back on its idle drawable.
        assertEquals(R.drawable.img_audio, bg(feeder, R.id.img_audio))
        popup(feeder, R.id.pick_upgrade)
        val upgrade = next(feeder, VersionUpdateActivity::class.java)
        assertEquals("当前版本：3.00", text(upgrade, R.id.txt_current_version))
        // The latest version appears only after a server answer. It is shown as the stub gives it
        // (2.10), even though it is below the current 3.00.
        waitFor { text(upgrade, R.id.txt_latest_version) == "最新版本：2.10" }
    }

    /** Runs [tap] while the server no longer knows the device (so the setting fails), then restores it. */
    private fun failing(did: String, tap: () -> Unit) {
        // Pending answers are waited out first, so no earlier request is the one that meets the
        // removed device.
        waitForAnswers()
        val stored = device(did)
        // With the record removed, the next request for this device answers 设备不存在. The same object
        // is added back afterwards so later asserts read it.
        DeviceApi.current.devices.remove(stored)
        tap()
        waitFor { toast() == "设备不存在" }
        DeviceApi.current.devices.add(stored)
    }

    @Test
    fun periodSwitchesThatFailedAreNotSentLater() {
        val bowl = open("HEW0000001", HewFishBowlActivity::class.java)
        click(bowl, R.id.re_shiduan)
        val periods = next(bowl, HewFishBowlPeriodActivity::class.java)
        waitFor { items(periods)?.count == 2 }
        failing("HEW0000001") { periods.findViewById<ListView>(R.id.lv_items).performItemClick(null, 1, 0) }
        // If the failed toggle had been kept, this tap would turn period 2 off again. Instead it
        // must turn it on once, storing en 1.
        periods.findViewById<ListView>(R.id.lv_items).performItemClick(null, 1, 0)
        waitFor { items(periods).getItem(1) == "18:00 - 20:00  开启" }
        assertTrue(device("HEW0000001").get("per").asString.contains("{\"h0\":10,\"m0\":0,\"h1\":12,\"m1\":0,\"en\":1}"))
        val pump = open("SB00000001", ShuiBengActivity::class.java)
        click(pump, R.id.re_zidingyi)
        val set = next(pump, ZiDingYiModeSetActivity::class.java)
        click(set, R.id.period_button1)
        time(6, 5)
        waitFor { text(set, R.id.period_textView3) == "06:05" }
        // The pump's period 2 switch fails here. The later mode change sends the whole period
        // list, which must still hold en 0 for period 2, and the switch must still show off.
        failing("SB00000001") { click(set, R.id.period_switch2) }
        click(set, R.id.btn_period_first_mode)
        pick(5)
        waitFor { text(set, R.id.period_textView_first_mode_value) == "冲浪高" }
        assertEquals(R.drawable.guan, bg(set, R.id.period_switch2))
        assertEquals(0, com.google.gson.JsonParser().parse(device("SB00000001").get("per").asString).asJsonArray[1].asJsonObject.get("en").asInt)
    }

    @Test
    fun pumpCustomModePeriodsEditedAndSent() {
        val pump = open("SB00000001", ShuiBengActivity::class.java)
        click(pump, R.id.re_zidingyi)
        val set = next(pump, ZiDingYiModeSetActivity::class.java)
        assertEquals("07:00", text(set, R.id.period_textView3))
        click(set, R.id.period_button1)
        time(6, 5)
        waitFor { text(set, R.id.period_textView3) == "06:05" }
        // 06:05 at UTC+8 is stored as st 2205. et 0300 is 11:00 at UTC+8.
        assertTrue(device("SB00000001").get("per").asString.contains("\"st\":\"2205\",\"et\":\"0300\""))
        click(set, R.id.btn_period_first_mode)
        pick(5)
        waitFor { text(set, R.id.period_textView_first_mode_value) == "冲浪高" }
        // Picking 5 shows 冲浪高 and is stored as m 20 on the same period, next to its times.
        assertTrue(device("SB00000001").get("per").asString.contains("\"st\":\"2205\",\"et\":\"0300\",\"m\":20"))
        click(set, R.id.period_switch2)
        waitFor { bg(set, R.id.period_switch2) == R.drawable.kai }
        // Turning period 2 on is confirmed with the 设置成功 toast.
        assertEquals("设置成功", toast())
    }
}
