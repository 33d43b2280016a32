/*
 * Shows and edits a rain forest device's lighting schedule: three on/off periods plus two flag
 * switches, all held in one JSON text. On start it waits three seconds, then asks UserPresenter
 * for device details; the reply comes back through update(), which stores sk_ctrl0 in str, and
 * setData() parses str into model and redraws the screen. Every edit (toggle, time picker, factory
 * reset) changes model and then calls saveConfig(), which re-serializes it, redraws, and sends the
 * JSON to the device tagged TIME_SET_SUCCESS. When update() sees that tag it requests partial
 * info. Period times are stored in UTC and shown in local time.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.bean.DevicePenLinModel
import com.dalmenix.pondteam.bean.YuLinLightModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.popwindow.CustomTimePickerDialog
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Acts as an Observer of UserPresenter, so every server result, for both reads and writes, arrives
 * in update().
 */
class RainForestLightPeriodSetActivity : BaseActivity(), Observer {
    private lateinit var txt_title: TextView
    private lateinit var period_button1: Button
    private lateinit var period_button2: Button
    private lateinit var period_switch1: ImageView
    private lateinit var period_switch2: ImageView

    private lateinit var period_button3: Button
    private lateinit var period_button4: Button
    private lateinit var period_switch3: ImageView

    private lateinit var period_button5: Button
    private lateinit var period_button6: Button
    private lateinit var btn_reset: TextView


    private lateinit var switch_dongtaitishi: ImageView
    /**
     * Mirrors model.dp == 1 and only chooses which image the dynamic-hint switch shows.
     */
    private var dongtaitishi: Boolean = false
    private lateinit var switch_yichangbaojing: ImageView
    private var cfg: Int = 0
    private lateinit var img_back: ImageView
    private lateinit var tv_first_open_time: TextView
    private lateinit var tv_first_close_time: TextView
    private lateinit var tv_second_open_time: TextView
    private lateinit var tv_second_close_time: TextView
    private lateinit var tv_third_open_time: TextView
    private lateinit var tv_third_close_time: TextView
    private var yichangbaojing: Boolean = false
    private var status1: Boolean = false
    private var status2: Boolean = false
    private var status3: Boolean = false

    /**
     * Assigned only in setData(), so click handlers that touch it need setData() to have run
     * first; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var model: YuLinLightModel
    /**
     * Holds the config JSON, either as read from the device's sk_ctrl0 or as last serialized from
     * model; null or empty makes setData() fall back to a default.
     */
    private var str: String? = null
    private var userPresenter: UserPresenter = UserPresenter(this)
    internal var gson: Gson = Gson()
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * activity.
     */
    private val handler = Handler()
    /**
     * Sent with every write and matched in update() to recognize the reply to a config write.
     */
    private var TIME_SET_SUCCESS: String = "time_set_success"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rain_forest_light_period_set)
        // Registers this instance on the App singleton while it lives; onDestroy() clears it.
        App.getInstance().rainForestLightPeriodSetActivity = this
        // The first image of each pair gets the select drawable and the second gets the unselect
        // drawable.
        findViewById<ImageView>(R.id.period_imageView1).setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        findViewById<ImageView>(R.id.period_imageView2).setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)

        findViewById<ImageView>(R.id.period_imageView3).setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        findViewById<ImageView>(R.id.period_imageView4).setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)

        findViewById<ImageView>(R.id.period_imageView5).setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        findViewById<ImageView>(R.id.period_imageView6).setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        initView()
        // The dialog stays up until update() closes it on either the fetch success or the fetch
        // failure event.
        showProgressDialog("正在请求数据", false)
        // The fetch is delayed by 3000 ms; onDestroy() removes this callback if the screen closes
        // before it runs.
        handler.postDelayed({
            getDeviceDetail()
        }, (3 * 1000).toLong())
    }

    private fun getDeviceDetail() {
        // Uses the device id from App's rainforestUI and the user id saved under "id"; the answer
        // arrives asynchronously in update().
        userPresenter.getPenLinDeviceDetailInfo(App.getInstance().rainforestUI.did, EmptyUtil.getSp("id"))
    }

    /**
     * Rebuilds model from str and redraws both flag switches and the three period rows. It runs
     * after every fetch result and after every local edit. When str is empty, the default is dp=1
     * and aa=1 with three disabled periods, each 22:00–22:30 UTC.
     */
    fun setData() {
        if (str.isNullOrEmpty()) {
            str = "{\"type\":2,\"dp\":1,\"aa\":1,\"per\":[{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0},{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0},{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0}]}"
        }
        // Replaces model as a whole, so any per entry fetched earlier is no longer the one being
        // edited.
        model = gson.fromJson(str, YuLinLightModel::class.java)

        // Only the value 1 counts as on; any other value shows the off image.
        dongtaitishi = model.dp == 1
        setDongTaiTishi()
        yichangbaojing = model.aa == 1
        setYiChangBaojing()
        setCurrentItem()
    }

    private fun setCurrentItem() {
        // With fewer than three periods the rows keep their previous texts and images.
        if (model.per.size >= 3) {

            val perO = model.per[0]
            val nowH0 = perO.h0.toString()
            val nowM0 = perO.m0.toString()
            val nowH1 = perO.h1.toString()
            val nowM1 = perO.m1.toString()
            // Each hour and minute is formatted through getHHmmddStr with width 2, joined with a
            // colon and converted from UTC with HH:mm as both input and output pattern.
            val open = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(nowH0, 2) + ":" + NumberUtils.getHHmmddStr(nowM0, 2), "HH:mm", "HH:mm")
            val close = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(nowH1, 2) + ":" + NumberUtils.getHHmmddStr(nowM1, 2), "HH:mm", "HH:mm")

            val perO0 = model.per[1]
            val nowH00 = perO0.h0.toString()
            val nowM00 = perO0.m0.toString()
            val nowH10 = perO0.h1.toString()
            val nowM10 = perO0.m1.toString()
            val open0 = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(nowH00, 2) + ":" + NumberUtils.getHHmmddStr(nowM00, 2), "HH:mm", "HH:mm")
            val close0 = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(nowH10, 2) + ":" + NumberUtils.getHHmmddStr(nowM10, 2), "HH:mm", "HH:mm")

            val perO1 = model.per[2]
            val nowH01 = perO1.h0.toString()
            val nowM01 = perO1.m0.toString()
            val nowH11 = perO1.h1.toString()
            val nowM11 = perO1.m1.toString()
            val open1 = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(nowH01, 2) + ":" + NumberUtils.getHHmmddStr(nowM01, 2), "HH:mm", "HH:mm")
            val close1 = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(nowH11, 2) + ":" + NumberUtils.getHHmmddStr(nowM11, 2), "HH:mm", "HH:mm")

            tv_first_open_time.text = TimesUtils.parseTime(open, "HH:mm", "HH:mm")
            tv_first_close_time.text = TimesUtils.parseTime(close, "HH:mm", "HH:mm")
            tv_second_open_time.text = TimesUtils.parseTime(open0, "HH:mm", "HH:mm")
            tv_second_close_time.text = TimesUtils.parseTime(close0, "HH:mm", "HH:mm")
            tv_third_open_time.text = TimesUtils.parseTime(open1, "HH:mm", "HH:mm")
            tv_third_close_time.text = close1

            // Each switch's tag stores the enabled state as a Boolean, separately from its
            // background image.
            period_switch1.tag = model.per[0].en == 1
            period_switch2.tag = model.per[1].en == 1
            period_switch3.tag = model.per[2].en == 1


            // en equal to 1 shows kai; 0 or any other value shows guan.
            when (model.per[0].en) {
                1 -> period_switch1.setBackgroundResource(R.drawable.kai)
                else -> period_switch1.setBackgroundResource(R.drawable.guan)
            }

            when (model.per[1].en) {
                1 -> period_switch2.setBackgroundResource(R.drawable.kai)
                else -> period_switch2.setBackgroundResource(R.drawable.guan)
            }

            when (model.per[2].en) {
                1 -> period_switch3.setBackgroundResource(R.drawable.kai)
                else -> period_switch3.setBackgroundResource(R.drawable.guan)
            }
        }
    }

    /**
     * Sets placeholder images before data arrives: first period on, other periods and both flags
     * off. setData() overwrites them once a result or the default is parsed.
     */
    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.line2).visibility = View.GONE
        txt_title.text = getStringValue(R.string.light_set)
        period_switch1.setBackgroundResource(R.drawable.kai)
        period_switch2.setBackgroundResource(R.drawable.guan)
        period_switch3.setBackgroundResource(R.drawable.guan)

        switch_dongtaitishi.setBackgroundResource(R.drawable.guan)
        switch_yichangbaojing.setBackgroundResource(R.drawable.guan)

        // Shows the reset control with the factory-settings text; tapping it goes through a
        // confirmation dialog.
        btn_reset.text = getStringValue(R.string.txt_chuchangshezhi)
        btn_reset.visibility = View.VISIBLE

    }

    /**
     * A period's button and its time text open the same picker; the index 0–2 picks the period and
     * the Boolean picks the open or close time. Each toggle sends the whole config at once.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.period_button1, R.id.tv_first_open_time -> {
                setTimePicker(tv_first_open_time, 0, true)
            }
            R.id.period_button2, R.id.tv_first_close_time -> {
                setTimePicker(tv_first_close_time, 0, false)
            }
            R.id.period_button3, R.id.tv_second_open_time -> {
                setTimePicker(tv_second_open_time, 1, true)
            }
            R.id.period_button4, R.id.tv_second_close_time -> {
                setTimePicker(tv_second_close_time, 1, false)
            }
            R.id.period_button5, R.id.tv_third_open_time -> {
                setTimePicker(tv_third_open_time, 2, true)
            }
            R.id.period_button6, R.id.tv_third_close_time -> {
                setTimePicker(tv_third_close_time, 2, false)
            }

            R.id.period_switch1 -> {
                // Flips en: 0 becomes 1 and any other value becomes 0, so en=2 turns into 0.
                model.per[0].en = if (model.per[0].en == 0) 1 else 0
                saveConfig()
            }
            R.id.period_switch2 -> {
                model.per[1].en = if (model.per[1].en == 0) 1 else 0
                saveConfig()
            }
            R.id.period_switch3 -> {
                model.per[2].en = if (model.per[2].en == 0) 1 else 0
                saveConfig()
            }

            R.id.switch_dongtaitishi -> {
                // Flips dp the opposite way round from en: 1 becomes 0 and any other value becomes
                // 1.
                model.dp = if (model.dp == 1) 0 else 1
                saveConfig()
            }
            R.id.switch_yichangbaojing -> {
                model.aa = if (model.aa == 1) 0 else 1
                saveConfig()
            }
            R.id.btn_reset -> {
                showSaveDialog(3)
            }
            else -> {
            }
        }
    }

    /**
     * Only the positive button does anything, running restoreFactorySettings(); the negative
     * button just dismisses the dialog.
     */
    private fun showSaveDialog(cfg: Int) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@RainForestLightPeriodSetActivity)
        builder.setTitle(getString(R.string.tips))
        builder.setMessage(getString(R.string.chuchangshezhi))
        builder.setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, which ->
            restoreFactorySettings()
        })
        builder.setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->

        })
        builder.create()
        builder.show()
    }

    /**
     * Overwrites all three periods, so model.per must have at least three entries or an
     * IndexOutOfBoundsException is thrown. dp and aa keep their values.
     */
    private fun restoreFactorySettings() {
        // Factory periods are 7–11, 12–17 and 18–21 local time, with only the first enabled. They
        // are converted from local time into the UTC fields below.
        model.per[0].h0 = 7
        model.per[0].m0 = 0
        model.per[0].h1 = 11
        model.per[0].m1 = 0
        model.per[0].en = 1

        model.per[1].h0 = 12
        model.per[1].m0 = 0
        model.per[1].h1 = 17
        model.per[1].m1 = 0
        model.per[1].en = 0

        model.per[2].h0 = 18
        model.per[2].m0 = 0
        model.per[2].h1 = 21
        model.per[2].m1 = 0
        model.per[2].en = 0

        // Converts each open and close time in place. At UTC+8, local 07:00 is stored as 23:00.
        for (k in 0..2) {
            val o = TimesUtils.localToUtcHm(model.per[k].h0, model.per[k].m0)
            val c = TimesUtils.localToUtcHm(model.per[k].h1, model.per[k].m1)
            model.per[k].h0 = o[0]
            model.per[k].m0 = o[1]
            model.per[k].h1 = c[0]
            model.per[k].m1 = c[1]
        }

        str = gson.toJson(model).replace(Regex(" "), "")
        saveConfig()
    }


    /**
     * Edits one time of period i: h0/m0 when isOpen, otherwise h1/m1. The picker starts at the
     * local form of the stored UTC time.
     */
    private fun setTimePicker(tv: TextView, i: Int, isOpen: Boolean) {
        val yuLinLightPeriod = model.per[i]

        // utc转本地
        val utc2Local = if (isOpen) {
            // Hour and minute go through the zone conversion together. At UTC+8 a stored 22:00
            // opens the picker at 06:00.
            TimesUtils.utc2LocalHm(yuLinLightPeriod.h0, yuLinLightPeriod.m0)
        } else {
            TimesUtils.utc2LocalHm(yuLinLightPeriod.h1, yuLinLightPeriod.m1)
        }
        CustomTimePickerDialog(this, 3, TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            // 将本地时间转换为UTC
            val hh = TimesUtils.localToUtcHm(hour, minute)
            // localToUtcHm returns a pair: index 0 is the hour and index 1 is the minute.
            val utc2 = hh[0]
            if (isOpen) {
                model.per[i].h0 = utc2
                model.per[i].m0 = hh[1]
            } else {
                model.per[i].h1 = utc2
                model.per[i].m1 = hh[1]
            }

            // saveConfig() redraws every row from model before the next line runs.
            saveConfig()
            // Written after saveConfig(), so this text shows exactly the local time that was
            // picked.
            tv.text = NumberUtils.getHHmmddStr(hour.toString(), 2) + ":" + NumberUtils.getHHmmddStr(minute.toString(), 2)
        }, utc2Local[0], utc2Local[1], true, "", 1)
                .run {
                    setTitle(null)
                    // Copies every period, including the one being edited, with UTC values into
                    // DeviceDetailModel.TimePeriod objects; they go to the dialog together with
                    // the edited index and side.
                    val lightPeriodList = ArrayList<DeviceDetailModel.TimePeriod>()
                    for (other in model.per) {
                        val p = DeviceDetailModel.TimePeriod()
                        p.h0 = other.h0
                        p.m0 = other.m0
                        p.h1 = other.h1
                        p.m1 = other.m1
                        p.en = other.en
                        lightPeriodList.add(p)
                    }
                    setTimerOtherTwo(lightPeriodList, i, isOpen)
                    // Taps outside the dialog do not dismiss it; only its own buttons do.
                    setCanceledOnTouchOutside(false)
                    show()
                }

    }


    /**
     * The screen is redrawn from the new JSON before the server replies, so it shows the edit
     * right away.
     */
    private fun saveConfig() {
        str = gson.toJson(model).replace(Regex(" "), "")
        setData()
        sendCommand(sk_ctrl0 = str, tag = TIME_SET_SUCCESS)
    }


    /**
     * Results that handlerError turns into null are ignored. A non-zero code always alerts its
     * message, and on a failed fetch it also closes the dialog and draws whatever str holds.
     */
    override fun update(p0: Observable?, p1: Any?) {
        val resultEntity = handlerError(p1)
        resultEntity?.let {
            if (it.code != 0) {
                if (it.eventType == UserPresenter.getPenLinDeviceinfofail) {
                    closeProgressDialog()
                    // On the first load str is still null here, so setData() shows the default
                    // schedule.
                    setData()
                }
                MAlert.alert(it.msg)
            } else {
                when (it.eventType) {
                    UserPresenter.getPenLinDeviceinfosuccess -> {
                        closeProgressDialog()
                        // If sk_ctrl0 is null or empty, setData() falls back to the default JSON.
                        str = (it.data as DevicePenLinModel).sk_ctrl0
                        setData()
                    }
                    UserPresenter.getPenLinDeviceinfofail -> {
                        closeProgressDialog()
                        setData()
                        MAlert.alert(it.msg)
                    }
                    TIME_SET_SUCCESS -> {
                        // Runs only after a write tagged TIME_SET_SUCCESS comes back with code 0.
                        userPresenter.By_DalnovexFgy08_partialInfo(App.getInstance().rainforestUI.did, 2)
                    }
                    // A successful partial-info reply is consumed silently, with no alert.
                    UserPresenter.By_DalnovexFgy08_partialInfoSuccess -> {

                    }
                    else -> MAlert.alert(it.msg)
                }
            }
        }
    }

    /**
     * kai means on and guan means off; setYiChangBaojing below uses the same pair.
     */
    private fun setDongTaiTishi() {
        if (!dongtaitishi) {
            switch_dongtaitishi.setBackgroundResource(R.drawable.guan)
        } else {
            switch_dongtaitishi.setBackgroundResource(R.drawable.kai)
        }
    }

    private fun setYiChangBaojing() {
        if (!yichangbaojing) {
            switch_yichangbaojing.setBackgroundResource(R.drawable.guan)
        } else {
            switch_yichangbaojing.setBackgroundResource(R.drawable.kai)
        }
    }

    /**
     * Every numeric setting defaults to -1 and is passed through unchanged; the light schedule
     * goes in sk_ctrl0.
     */
    private fun sendCommand(devLock: Int = -1, th: Int = -1, tz: Int = -1, tl: Int = -1, push_cfg: Int = -1, t: Int = -1,
                            sk_set0: Int = -1, sk_set1: Int = -1, sk_set2: Int = -1, sk_set3: Int = -1, sk_set4: Int = -1, sk_set5: Int = -1,
                            sk_ctrl0: String?, sk_ctrl1: String = "", sk_ctrl2: String = "", sk_ctrl3: String = "", sk_ctrl4: String = "", sk_ctrl5: String = "", tag: String) {
        // When devicePenLinModel.sw is 0, the presenter call gets an extra argument 1 after t;
        // otherwise the call without it is used.
        if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
            userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, 1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, sk_ctrl0, "", "", "", "", "", tag)
        } else {
            userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, sk_ctrl0, "", "", "", "", "", tag)
        }
    }

    companion object {
        /**
         * Lets Java callers use createIntent as a static method on the class.
         */
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, RainForestLightPeriodSetActivity::class.java)
    }

    /**
     * Drops the pending delayed fetch and clears the App reference, so neither outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        App.getInstance().rainForestLightPeriodSetActivity = null
    }
}
