/*
 * Robolectric tests for the terrarium device FGY08000001: its main screen, six mode toggles and
 * the settings screens behind them, all run against the server state in DeviceApi.current. Each
 * slot n of the device has sk_sta n, sk_set n and an sk_ctrl n JSON string. Slot 0 holds the light
 * periods, 1 to 3 the rain, mist and fan schedules, and 4 and 5 the two custom slots. Periods are
 * stored in UTC and shown in the zone forced before each test, GMT+08:00 unless a test sets its
 * own. Settings screens load their details after a delay, so openSet advances the clock and waits
 * for the progress dialog before any assert, and spin drives the wheel pickers with synthetic
 * drags.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestCustomSetFragment
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestLightPeriodSetFragment
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestPenLinSetFragment
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestPenWuSetFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.DeviceApi
import java.time.Duration
import java.time.YearMonth
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RainForestTest {
    @get:Rule val server = ServerRule()
    /**
     * Captured when JUnit builds the instance, before eastEight runs, so restoreZone also undoes a
     * zone a test sets itself, as the half-hour test does.
     */
    private val zone = TimeZone.getDefault()

    /**
     * At UTC+8 a stored hour of 23 shows as 07:00, as the factory-reset test asserts.
     */
    @Before fun eastEight() = TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
    @After fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Returns the server's live JSON object for the device, so edits to it are what the app reads
     * next.
     */
    private fun device() = DeviceApi.current.byDid("FGY08000001")
    /**
     * sk_ctrl n holds JSON as a string and can be empty, as sk_ctrl5 is until custom2 is set; Gson
     * parses an empty string to a JSON null whose asJsonObject throws, so tests wait for
     * isNotEmpty before calling slot.
     */
    private fun slot(n: Int): JsonObject = JsonParser().parse(device().get("sk_ctrl$n").asString).asJsonObject

    /** Opens the terrarium's screen as the launcher does (tap on the device) and waits for its details. */
    private fun openMain(): RainForestActivity {
        val main = openFromLauncher("FGY08000001", RainForestActivity::class.java)
        // The humidity text is the sign that the details have loaded.
        waitFor { text(main, R.id.txt_shidu) == "82%RH" }
        waitForAnswers() // the poll's first read too: a read answered after a toggle would draw the old state
        return main
    }

    /** Opens the settings screen behind [row] and waits for its (delayed) detail request to be answered. */
    private fun <T : Activity> openSet(main: RainForestActivity, row: Int, type: Class<T>): T {
        click(main, row)
        val set = next(main, type)
        // Three seconds covers the settings screen's delayed request; getLatestDialog is null when
        // no dialog was shown, and `!= true` counts that as closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing != true }
        return set
    }

    /**
     * Reads the resource an ImageView's src came from, for icons set as src where bg reads a
     * background.
     */
    private fun img(a: Activity, id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId
    /** Drags the [nth] visible wheel of the open dialog by [items] items (positive: on to later items). */
    private fun spin(items: Int, nth: Int = 0) {
        // Idling first lets the dialog lay out, so the wheel has a height to measure.
        shadowOf(Looper.getMainLooper()).idle()
        val wheel = find(dialog().window!!.decorView, WheelPicker::class.java, nth)
        // A fifth of the height is taken as one item's pitch, so a drag of items × step moves by
        // that many items: spin(3) turns 5次 into 8次.
        val step = wheel.height / 5f
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 400f, 0))
        // Moving up, to a smaller y, goes on to later items; a negative count drags down to
        // earlier ones.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10f, 400f - items * step, 0))
    }
    /**
     * Clicks in the latest popup window, so the caller must open the menu with img_right first.
     */
    private fun popup(id: Int) =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun mainScreenShowsTheClimateAndPullToRefreshAndThePollReadItAgain() {
        val main = openMain()
        assertEquals("雨林缸", text(main, R.id.txt_title))
        // Temperature is kept in tenths: 271 set below shows as 27.1℃.
        assertEquals("26.5℃", text(main, R.id.txt_wendu))
        assertEquals(R.drawable.ic_plant_wall_light_select, bg(main, R.id.img_dengguang))
        assertEquals(R.drawable.icon_pen_lin_gray, bg(main, R.id.img_penlinmoshi))
        device().addProperty("t", 271)
        device().addProperty("h", 75)
        val smart = main.findViewById<View>(R.id.smart)
        val t = SystemClock.uptimeMillis()
        // A downward drag of the refresh layout's full height triggers a pull-to-refresh, which
        // reads the server values just changed.
        smart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        smart.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10f, 10f + smart.height, 0))
        waitFor { text(main, R.id.txt_wendu) == "27.1℃" }
        assertEquals("75%RH", text(main, R.id.txt_shidu))
        device().addProperty("t", 283)
        // Six seconds on the main looper let the poll read t again without any touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitFor { text(main, R.id.txt_wendu) == "28.3℃" }
    }

    @Test
    fun theSixModeTogglesAreSentAndShown() {
        val main = openMain()
        // row, its icon as the screen shows it, and the icon once toggled (the light was on, the others off)
        val modes = listOf(
            Triple(R.id.re_dengguangzhaoming, { bg(main, R.id.img_dengguang) }, R.drawable.ic_plant_wall_light_unselect),
            Triple(R.id.re_penlinmoshi, { bg(main, R.id.img_penlinmoshi) }, R.drawable.icon_pen_lin_green),
            Triple(R.id.re_manual_atom, { img(main, R.id.img_manual_atom) }, R.drawable.ic_humidification_on),
            Triple(R.id.re_sanrejiangwen, { img(main, R.id.img_sanrejiangwen) }, R.drawable.icon_san_re_green),
            Triple(R.id.re_custom1, { img(main, R.id.img_custom1) }, R.drawable.icon_custom_1_green),
            Triple(R.id.re_custom2, { img(main, R.id.img_custom2) }, R.drawable.icon_custom_2_green))
        // The row index doubles as the slot number, so row n writes sk_sta n and sk_set n.
        for ((n, mode) in modes.withIndex()) {
            click(main, mode.first)
            waitFor { mode.second() == mode.third }
            // The light was on, so its toggle sends state 0 with set 2; the others turn on with
            // state 1 and set 1.
            assertEquals(if (n == 0) 0 else 1, device().get("sk_sta$n").asInt)
            assertEquals(if (n == 0) 2 else 1, device().get("sk_set$n").asInt)
        }
        assertEquals("设置成功", toast())
    }

    @Test
    fun aDeviceWithItsSwitchOffIsSwitchedOnWithTheCommand() {
        // Set before opening, so the screen loads with the device switched off.
        device().addProperty("sw", 0)
        val main = openMain()
        click(main, R.id.re_custom1)
        // The command for custom1 goes to slot 4 and also stores sw 1.
        waitFor { device().get("sk_sta4").asInt == 1 }
        assertEquals(1, device().get("sw").asInt)
    }

    @Test
    fun renameRefusesAnEmptyNameThenRenamesAndDeleteRemovesTheDevice() {
        val main = openMain()
        click(main, R.id.img_right)
        popup(R.id.tvUpdate)
        press(DialogInterface.BUTTON_POSITIVE)
        // The empty name is refused with the text of device_name_empty.
        assertEquals(main.getString(R.string.device_name_empty), toast())
        click(main, R.id.img_right)
        popup(R.id.tvUpdate)
        find(dialog().window!!.decorView, EditText::class.java).setText("卧室雨林缸")
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { device().get("device_nickname").asString == "卧室雨林缸" }
        click(main, R.id.img_right)
        popup(R.id.pick_Delete)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { main.isFinishing && !onLauncher("FGY08000001") } // the server's list is read once the delete is answered (a read beside its removal threw)
        assertTrue(DeviceApi.current.devices.none { it.asJsonObject.get("did").asString == "FGY08000001" })
    }

    @Test
    fun popupOpensFeedbackAndUpgradeAndTheHeaderShowsTheCamera() {
        val main = openMain()
        waitFor { text(main, R.id.txt_shipin_status) == main.getString(R.string.video_connecting) }
        click(main, R.id.re_shipinguankan)
        // Each opened screen gets the did in its "did" extra, and the upgrade screen gets the
        // current version 1.03 in "version".
        assertEquals("FGY08000001", next(main, CameraDeviceListActivity::class.java).intent.getStringExtra("did"))
        click(main, R.id.img_right)
        popup(R.id.pick_feedback)
        assertEquals("FGY08000001", next(main, FeedbackActivity::class.java).intent.getStringExtra("did"))
        click(main, R.id.img_right)
        popup(R.id.pick_upgrade)
        assertEquals("1.03", next(main, VersionUpdateActivity::class.java).intent.getStringExtra("version"))
    }

    @Test
    fun lightPeriodsShowInLocalTimeAndAnEditedPeriodIsSent() {
        val main = openMain()
        val set = openSet(main, R.id.re_shiduan, RainForestLightPeriodSetActivity::class.java)
        // The first period shows as 07:00 to 11:30, which at UTC+8 is stored as 23:00 to 03:30.
        assertEquals("07:00", text(set, R.id.tv_first_open_time))
        assertEquals("11:30", text(set, R.id.tv_first_close_time))
        // The second period starts switched off.
        assertEquals(R.drawable.guan, bg(set, R.id.period_switch2))
        click(set, R.id.period_button4)
        (dialog() as TimePickerDialog).updateTime(18, 45)
        // period_button4 is the second period's close time: 18:45 minus 8 hours is stored as h1
        // 10, m1 45 in per[1].
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { slot(0).getAsJsonArray("per")[1].asJsonObject.get("h1").asInt == 10 }
        assertEquals(45, slot(0).getAsJsonArray("per")[1].asJsonObject.get("m1").asInt)
        // Turning the second period on stores en 1 at index 1 and flips its icon.
        click(set, R.id.period_switch2)
        waitFor { slot(0).getAsJsonArray("per")[1].asJsonObject.get("en").asInt == 1 }
        assertEquals(R.drawable.kai, bg(set, R.id.period_switch2))
    }

    @Test
    fun rainScheduleOfASeasonIsEditedWithTheWheels() {
        val main = openMain()
        val set = openSet(main, R.id.re_penlin_set, RainForestPenLinSetActivity::class.java)
        // The summer tab edits index 1 of the season list; spring is index 0, as the start-date
        // test reads it.
        click(set, R.id.tv_summer_title)
        assertEquals("5次", text(set, R.id.tv_pen_lin_count_value))
        assertEquals("07:00", text(set, R.id.tv_pen_lin_start_value))
        click(set, R.id.re_pen_lin_count)
        spin(3)
        press(DialogInterface.BUTTON_POSITIVE)
        // sk_ctrl1 stays empty until this first write, so the wait must come before slot(1).
        waitFor { device().get("sk_ctrl1").asString.isNotEmpty() }
        assertEquals(8, slot(1).getAsJsonArray("per")[1].asJsonObject.get("c").asInt)
        assertEquals("8次", text(set, R.id.tv_pen_lin_count_value))
        click(set, R.id.re_dang_wei)
        // One item back stores the gear as 2, while the screen shows 3档.
        spin(-1)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { slot(1).getAsJsonArray("per")[1].asJsonObject.get("g").asInt == 2 }
        assertEquals("3档", text(set, R.id.tv_dang_wei_value))
    }

    @Test
    fun mistScheduleEditsItsPeriodsAndKeepsOneOn() {
        val main = openMain()
        val set = openSet(main, R.id.re_time_set_atom, RainForestPenWuSetActivity::class.java)
        click(set, R.id.tv_summer_title)
        // ll_2 selects the second entry of summer's inner period list, read below as per[1] of
        // that list.
        click(set, R.id.ll_2)
        assertEquals("3分", text(set, R.id.tv_interval_time_value))
        assertEquals("3分", text(set, R.id.tv_work_time_value))
        click(set, R.id.iv_switch_2)
        // The second entry is the only one on, so turning it off is refused.
        assertEquals("至少保留一个为开启状态", toast())
        click(set, R.id.re_work_time)
        spin(7)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { device().get("sk_ctrl2").asString.isNotEmpty() }
        val item = slot(2).getAsJsonArray("per")[1].asJsonObject.getAsJsonArray("per")[1].asJsonObject
        // Both times of the entry travel in the single td field.
        assertEquals(0x030C, item.get("td").asInt)
        assertEquals("12分", text(set, R.id.tv_work_time_value))
    }

    @Test
    fun fanScheduleSwitchesTheFanAndItsDays() {
        val main = openMain()
        val set = openSet(main, R.id.re_fengshan_set, FengShanSetActivity::class.java)
        assertEquals("09:00", text(set, R.id.tv_watering_start))
        assertEquals(R.drawable.kai, bg(set, R.id.iv_friday_switch))
        assertEquals(View.GONE, set.findViewById<View>(R.id.viewShade).visibility) // the fan is on: its settings are open
        click(set, R.id.iv_friday_switch)
        // Turning Friday on stores the weekday set as w 15.
        waitFor { slot(3).get("w").asInt == 15 }
        click(set, R.id.rl_cyc_days)
        spin(2)
        press(DialogInterface.BUTTON_POSITIVE)
        // Choosing a cycle of days stores cd 3 and sets the weekday value to 0.
        waitFor { slot(3).get("cd").asInt == 3 }
        assertEquals(0, slot(3).get("w").asInt)
        assertEquals("3" + set.getString(R.string.days), text(set, R.id.tv_cyc_days))
        click(set, R.id.iv_feng_shan_switch)
        // With the fan off, sm is 0 and viewShade covers the settings.
        waitFor { slot(3).get("sm").asInt == 0 }
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.viewShade).visibility)
        // Period 2 is turned on before period 1 is turned off, so one stays on; turning period 2
        // off afterwards is refused.
        click(set, R.id.iv_switch_2)
        waitFor { slot(3).getAsJsonArray("per")[1].asJsonObject.get("en").asInt == 1 }
        click(set, R.id.iv_switch_1)
        waitFor { slot(3).getAsJsonArray("per")[0].asJsonObject.get("en").asInt == 0 }
        click(set, R.id.iv_switch_2)
        assertEquals("至少保留一个为开启状态", toast())
    }

    @Test
    fun custom1EditsItsOwnScheduleInTheCustomFragment() {
        val main = openMain()
        val set = openSet(main, R.id.re_custom1_set, RainForestCustomSetActivity::class.java)
        // Gives the custom fragment the 300 ms it takes to receive its data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(set.supportFragmentManager.fragments.single() is RainForestCustomSetFragment)
        click(set, R.id.iv_switch_2)
        waitFor { device().get("sk_ctrl4").asString.isNotEmpty() }
        // Custom1 writes slot 4 as type 6 and leaves slot 5 empty.
        assertEquals(6, slot(4).get("type").asInt)
        assertEquals(1, slot(4).getAsJsonArray("per")[1].asJsonObject.get("en").asInt)
        assertEquals("", device().get("sk_ctrl5").asString)
    }

    @Test
    fun custom2TakesTheLightPresetAndShowsItsFragment() {
        val main = openMain()
        val set = openSet(main, R.id.re_custom2_set, RainForestCustomSetActivity::class.java)
        // Confirming the preset dialog without spinning picks its first entry, the light preset,
        // stored as type 2.
        click(set, R.id.tv_append_type)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { device().get("sk_ctrl5").asString.isNotEmpty() }
        assertEquals(2, slot(5).get("type").asInt)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // For type 2 the light fragment is visible, with the same period switches as the light
        // screen.
        assertTrue(set.supportFragmentManager.fragments.any { it is RainForestLightPeriodSetFragment && it.isVisible })
        assertEquals(R.drawable.kai, bg(set, R.id.iv_append_type_switch))
        click(set, R.id.period_switch2)
        waitFor { slot(5).getAsJsonArray("per")[1].asJsonObject.get("en").asInt == 1 }
    }

    @Test
    fun theRainAndMistPresetsAreEditedInTheirFragments() {
        val main = openMain()
        val set = openSet(main, R.id.re_custom1_set, RainForestCustomSetActivity::class.java)
        // Waits out the fragment's 300 ms data delay, then returns the visible fragment of that
        // type, since hidden ones stay in the manager.
        fun <T : Fragment> frag(type: Class<T>): View {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            return set.supportFragmentManager.fragments.first { type.isInstance(it) && it.isVisible }.view!!
        }
        click(set, R.id.tv_append_type)
        // One item on picks the rain preset, type 3; two items pick the mist preset, type 4.
        spin(1)
        press(DialogInterface.BUTTON_POSITIVE)
        val penLin = frag(RainForestPenLinSetFragment::class.java)
        // performClick returns true only when a click listener ran, so these asserts also check
        // that each view is wired.
        assertTrue(penLin.findViewById<View>(R.id.tv_summer_title).performClick())
        assertTrue(penLin.findViewById<View>(R.id.re_pen_lin_count).performClick())
        spin(2)
        press(DialogInterface.BUTTON_POSITIVE)
        // Slot 4 now holds the rain preset with summer's count of 7.
        waitFor { slot(4).get("type").asInt == 3 && slot(4).getAsJsonArray("per")[1].asJsonObject.get("c").asInt == 7 }
        click(set, R.id.tv_append_type)
        spin(2)
        press(DialogInterface.BUTTON_POSITIVE)
        val penWu = frag(RainForestPenWuSetFragment::class.java)
        assertTrue(penWu.findViewById<View>(R.id.tv_summer_title).performClick())
        assertTrue(penWu.findViewById<View>(R.id.iv_switch_3).performClick())
        waitFor { slot(4).get("type").asInt == 4 && slot(4).getAsJsonArray("per")[1].asJsonObject.getAsJsonArray("per")[2].asJsonObject.get("en").asInt == 1 }
        // Slot 5, custom2, stays untouched.
        assertEquals("", device().get("sk_ctrl5").asString)
    }

    /** A light slot's periods as [h0, m0, h1, m1] each. */
    private fun periods(slot: Int) = slot(slot).getAsJsonArray("per").map { p -> listOf("h0", "m0", "h1", "m1").map { p.asJsonObject.get(it).asInt } }

    @Test
    fun factoryResetStoresTheFactoryPeriodsAsLocalTimes() {
        val main = openMain()
        val set = openSet(main, R.id.re_shiduan, RainForestLightPeriodSetActivity::class.java)
        click(set, R.id.btn_reset)
        press(DialogInterface.BUTTON_POSITIVE)
        waitForAnswers()
        val factory = listOf(listOf(23, 0, 3, 0), listOf(4, 0, 9, 0), listOf(10, 0, 13, 0)) // 7–11, 12–17, 18–21 at UTC+8
        // Stored in UTC and shown again as 07:00.
        assertEquals(factory, periods(0))
        assertEquals("07:00", text(set, R.id.tv_first_open_time))
        // the same reset in a custom slot's light fragment
        val custom = openSet(main, R.id.re_custom2_set, RainForestCustomSetActivity::class.java)
        click(custom, R.id.tv_append_type)
        press(DialogInterface.BUTTON_POSITIVE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        click(custom, R.id.btn_reset)
        press(DialogInterface.BUTTON_POSITIVE)
        // The reset in custom2's light fragment stores the same list in slot 5 and enables its
        // first period.
        waitFor { slot(5).getAsJsonArray("per")[0].asJsonObject.get("en").asInt == 1 }
        assertEquals(factory, periods(5))
    }

    @Test
    fun inAHalfHourZoneAPeriodOpensAndIsStoredWithItsMinutes() {
        // Set after eastEight has run; restoreZone still returns the original zone afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"))
        val main = openMain()
        val set = openSet(main, R.id.re_shiduan, RainForestLightPeriodSetActivity::class.java)
        // Stored 23:00 UTC plus 5:30 gives 04:30 local, with the minutes kept.
        assertEquals("04:30", text(set, R.id.tv_first_open_time))
        click(set, R.id.period_button1)
        press(DialogInterface.BUTTON_POSITIVE) // confirmed as it opened: 04:30
        waitForAnswers()
        // Confirming writes the whole period: the open time stays 23:00 UTC, and the close time is
        // stored as 3:30 UTC, 09:00 local.
        assertEquals(listOf(23, 0, 3, 30), periods(0)[0])
        click(set, R.id.period_button2)
        (dialog() as TimePickerDialog).updateTime(11, 0)
        press(DialogInterface.BUTTON_POSITIVE)
        waitForAnswers()
        // 11:00 local minus 5:30 is stored as h1 5, m1 30.
        assertEquals(listOf(23, 0, 5, 30), periods(0)[0])
        assertEquals("11:00", text(set, R.id.tv_first_close_time))
        // the fan's start time: 01:00 UTC, 06:30 here
        val fan = openSet(main, R.id.re_fengshan_set, FengShanSetActivity::class.java)
        click(fan, R.id.re_watering_start)
        press(DialogInterface.BUTTON_POSITIVE) // confirmed as it opened
        waitForAnswers()
        assertEquals(listOf(1, 0), slot(3).getAsJsonArray("per")[0].asJsonObject.let { p -> listOf(p.get("h").asInt, p.get("m").asInt) })
        assertEquals("06:30", text(fan, R.id.tv_watering_start))
    }

    @Test
    fun aSeasonStartDateOffersTheDaysOfTheMonthPicked() {
        val set = openSet(openMain(), R.id.re_penlin_set, RainForestPenLinSetActivity::class.java)
        click(set, R.id.tv_spring_time) // spring starts on 3月21日
        spin(-1) // February
        spin(20, 1) // on to the last day offered
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { device().get("sk_ctrl1").asString.isNotEmpty() }
        val spring = slot(1).getAsJsonArray("per")[0].asJsonObject
        assertEquals(2, spring.get("mon").asInt)
        // The day wheel offers only the days of the month picked, so the 20-item drag stops on
        // February's last day, whose count follows the current year.
        assertEquals(YearMonth.now().withMonth(2).lengthOfMonth(), spring.get("day").asInt)
    }

    @Test
    fun failedAnswersLeaveNoSettingsScreenBlockedAndNoModeFlipped() {
        val main = openMain()
        val d = device()
        DeviceApi.current.devices.remove(d) // from here the server answers "设备不存在"
        // Each settings screen opened while the server refuses must still close its progress
        // dialog.
        for ((row, type) in listOf(R.id.re_shiduan to RainForestLightPeriodSetActivity::class.java, R.id.re_penlin_set to RainForestPenLinSetActivity::class.java,
                R.id.re_time_set_atom to RainForestPenWuSetActivity::class.java, R.id.re_custom1_set to RainForestCustomSetActivity::class.java,
                R.id.re_fengshan_set to FengShanSetActivity::class.java, R.id.re_wendushezhi to ActivityPenLinTempSet::class.java)) {
            val set = openSet(main, row, type) // waits for the progress dialog to close
            if (set is RainForestLightPeriodSetActivity) assertEquals("06:00", text(set, R.id.tv_first_open_time)) // the built-in periods
            if (set is FengShanSetActivity) assertEquals("07:00", text(set, R.id.tv_watering_start))
            if (set is ActivityPenLinTempSet) click(set, R.id.wendu_baojing) // the built-in limits can be edited
        }
        click(main, R.id.re_dengguangzhaoming)
        waitForAnswers()
        // The failed toggle leaves the light icon on.
        assertEquals(R.drawable.ic_plant_wall_light_select, bg(main, R.id.img_dengguang))
        DeviceApi.current.devices.add(d)
        click(main, R.id.re_dengguangzhaoming) // turns the light off, as the icon shows it on
        waitForAnswers()
        // d is the same object put back, so its sk_sta0 shows what the retry sent.
        assertEquals(0, d.get("sk_sta0").asInt)
        assertEquals(R.drawable.ic_plant_wall_light_unselect, bg(main, R.id.img_dengguang))
    }

    @Test
    fun aPresetPickedAgainShowsWhatIsSentAndTapsBeforeAFragmentHasItsDataAreIgnored() {
        val main = openMain()
        val set = openSet(main, R.id.re_custom2_set, RainForestCustomSetActivity::class.java)
        fun tap(type: Class<out Fragment>, id: Int) =
            assertTrue(set.supportFragmentManager.fragments.first { type.isInstance(it) }.view!!.findViewById<View>(id).performClick())
        tap(RainForestCustomSetFragment::class.java, R.id.iv_switch_2) // its data comes 300 ms after it is added
        for ((n, type) in listOf(RainForestLightPeriodSetFragment::class.java, RainForestPenLinSetFragment::class.java, RainForestPenWuSetFragment::class.java).withIndex()) {
            click(set, R.id.tv_append_type)
            // spin(n) picks preset n, 0 light, 1 rain, 2 mist, and the loop taps each fragment's
            // switch right after the pick.
            spin(n)
            press(DialogInterface.BUTTON_POSITIVE)
            tap(type, R.id.switch_dongtaitishi)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitForAnswers()
        // Slot 5 ends as the mist preset with dp 1.
        assertEquals(4, slot(5).get("type").asInt)
        assertEquals(1, slot(5).get("dp").asInt)
        // the light preset edited, left, then picked again: the screen shows the preset sent
        click(set, R.id.tv_append_type)
        press(DialogInterface.BUTTON_POSITIVE)
        click(set, R.id.period_switch2)
        waitFor { slot(5).get("type").asInt == 2 && slot(5).getAsJsonArray("per")[1].asJsonObject.get("en").asInt == 1 }
        click(set, R.id.tv_append_type)
        spin(1)
        press(DialogInterface.BUTTON_POSITIVE)
        click(set, R.id.tv_append_type)
        press(DialogInterface.BUTTON_POSITIVE)
        waitForAnswers()
        // The light preset picked again is sent anew with its second period at en 0, and the
        // screen shows it off, matching what was sent.
        assertEquals(0, slot(5).getAsJsonArray("per")[1].asJsonObject.get("en").asInt)
        assertEquals(R.drawable.guan, bg(set, R.id.period_switch2))
    }

    @Test
    fun temperatureAlarmRefusesLimitsInTheWrongOrderAndKeepsTheOthers() {
        val main = openMain()
        click(main, R.id.re_wendushezhi)
        val set = next(main, ActivityPenLinTempSet::class.java)
        // One second lets the temperature screen's request go out; the limits then show as 30℃ and
        // 18℃.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { text(set, R.id.txt_wendu_sheding_high) == "30℃" }
        assertEquals("18℃", text(set, R.id.txt_wendu_sheding_low))
        assertEquals(R.drawable.kai, bg(set, R.id.wendu_baojing))
        click(set, R.id.re_diwen_sheding)
        // A low limit of 40 is above the high 30, so it is refused with low_tem_error.
        find(dialog().window!!.decorView, NumberPicker::class.java).value = 40
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(set.getString(R.string.low_tem_error), toast())
        dialog().dismiss()
        click(set, R.id.re_gaowen_sheding)
        find(dialog().window!!.decorView, NumberPicker::class.java).value = 15
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(set.getString(R.string.high_tem_error), toast())
        // The dialog stays open after a refusal, so a valid 32 can be confirmed in it.
        find(dialog().window!!.decorView, NumberPicker::class.java).value = 32
        press(DialogInterface.BUTTON_POSITIVE)
        click(set, R.id.wendu_baojing)
        // Turning the alarm off writes temp_on 0 into extra and keeps both limits in tenths: the
        // new high 320 and the old low 180.
        waitFor { JsonParser().parse(device().get("extra").asString).asJsonObject.get("temp_on").asInt == 0 }
        val extra = JsonParser().parse(device().get("extra").asString).asJsonObject
        assertEquals(320, extra.get("temp_h").asInt)
        assertEquals(180, extra.get("temp_l").asInt)
        assertEquals("32℃", text(set, R.id.txt_wendu_sheding_high))
        click(set, R.id.re_wendu_history)
        val history = shadowOf(set).nextStartedActivity
        assertEquals(ActivityTemperature::class.java.name, history.component!!.className)
        // The history screen gets the high limit as the string "320" and isPh false.
        assertEquals("320", history.getStringExtra("topValue"))
        assertFalse(history.getBooleanExtra("isPh", true))
    }
}
