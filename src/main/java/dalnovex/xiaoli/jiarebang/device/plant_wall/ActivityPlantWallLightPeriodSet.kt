/*
 * Lets the user view and edit a plant wall light's three daily on/off periods, two push flags and
 * a factory reset, all sent to the device through UserPresenter. setData loads push_cfg and the
 * JSON period list from the shared plantWallUI device model in App. setCurrentItem turns the
 * stored UTC hours and minutes into local text and switch images. Each edit changes timer1 in
 * place, serializes it into str with parseJson and passes str to sendCommand with a tag. update
 * matches the returned event type against those tags, then redraws the periods or flips the local
 * cfg bits.
 */
package dalnovex.xiaoli.jiarebang.device.plant_wall

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmenix.lingshou.R as LingshouR
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils

import java.lang.reflect.Type
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.popwindow.CustomTimePickerDialog
import dalnovex.xiaoli.jiarebang.utils.GsonUtil
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Implements Observer so that results reach update, and overrides onClick from BaseActivity to
 * handle every tap on this screen.
 */
class ActivityPlantWallLightPeriodSet : BaseActivity(), Observer {

    /**
     * Periods in device order: index 0 to 2 are the first, second and third period, each with UTC
     * h0/m0 (on), h1/m1 (off) and en (1 on, 0 off). Most code here indexes 0 to 2 with !!, so it
     * needs at least three entries.
     */
    private var timer1: ArrayList<DeviceDetailModel.TimePeriod>? = ArrayList()
    /**
     * Built with this activity, and update checks its deviceSet_aq610_success and
     * deviceSet_aq610_fail event types.
     */
    private val userPresenter = UserPresenter(this)
    /**
     * The same Gson instance reads per in setData and writes it in parseJson and
     * restoreFactorySettings, so reading and writing follow the same field rules.
     */
    internal var gson: Gson = GsonUtil.getSkipIdAndGroupIdGsonForAQ610()

    /**
     * sendCommand sends this string as per, so it has to be rebuilt after every change to timer1.
     */
    private var str: String? = null//时间段String

    // 时间段
    private lateinit var period_button1: Button
    private lateinit var period_button2: Button
    private lateinit var period_button3: Button
    private lateinit var period_button4: Button
    private lateinit var period_button5: Button
    private lateinit var period_button6: Button
    private lateinit var period_switch1: ImageView
    private lateinit var period_switch2: ImageView
    private lateinit var period_switch3: ImageView
    //
    private lateinit var tv_first_open_time: TextView
    private lateinit var tv_first_close_time: TextView
    private lateinit var tv_second_open_time: TextView
    private lateinit var tv_second_close_time: TextView
    private lateinit var tv_third_open_time: TextView
    private lateinit var tv_third_close_time: TextView

    // 动态提示  异常报警
    private lateinit var switch_dongtaitishi: ImageView
    /**
     * Mirrors bit 0x1 of cfg and changes only in setData or after DEVICE_SET_DONGTAITISHI_SUCCESS.
     */
    private var dongtaitishi: Boolean = false
    private lateinit var switch_yichangbaojing: ImageView
    /**
     * Mirrors bit 0x2 of cfg and changes only in setData or after
     * DEVICE_SET_YICHANGBAOJING_SUCCESS.
     */
    private var yichangbaojing: Boolean = false

    // title
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var btn_reset: TextView

    // 时间段解析数据
    private var cfg: Int = 0
    private var status1: Boolean = false
    private var status2: Boolean = false
    private var status3: Boolean = false
    /**
     * The TypeToken keeps the generic element type, so Gson builds TimePeriod objects rather than
     * plain maps.
     */
    private val type1: Type = object : TypeToken<ArrayList<DeviceDetailModel.TimePeriod>>() {

    }.type

    // 单个命令标志
    private val DEVICE_SET_PERIOD_SUCCESS = "DEVICE_SET_PERIOD_SUCCESS"
    private val DEVICE_RESET_SUCCESS = "DEVICE_RESET_SUCCESS"
    private val DEVICE_SET_DONGTAITISHI_SUCCESS = "DEVICE_SET_DONGTAITISHI_SUCCESS"
    private val DEVICE_SET_YICHANGBAOJING_SUCCESS = "DEVICE_SET_YICHANGBAOJING_SUCCESS"


    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_mode_dingshi_period)
        // Registers this instance in App while it is alive. onDestroy sets the reference back to
        // null.
        App.getInstance().plantWallLightSet=this
        // Open-time markers (1, 3, 5) get the selected icon and close-time markers (2, 4, 6) the
        // unselected one.
        this.findViewById<ImageView>(R.id.period_imageView1).setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        this.findViewById<ImageView>(R.id.period_imageView2).setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        this.findViewById<ImageView>(R.id.period_imageView3).setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        this.findViewById<ImageView>(R.id.period_imageView4).setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        this.findViewById<ImageView>(R.id.period_imageView5).setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        this.findViewById<ImageView>(R.id.period_imageView6).setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        // initView sets default images first, and setData then replaces them with the device
        // state.
        initView()
        setData()
    }

    /**
     * Reloads everything from the shared device model. Because it is public, it can be called
     * again on the registered instance, and each call overwrites cfg, both flags and timer1.
     */
    public fun setData() {
        cfg = App.getInstance().plantWallUI.deviceDetailModel.push_cfg
        // Bit test: with cfg = 1 this is true, and with cfg = 2 it is false.
        dongtaitishi = (cfg and 0x1) == 0x1
        setDongTaiTishi()
        yichangbaojing = (cfg and 0x2) == 0x2
        setYiChangBaojing()

        str = App.getInstance().plantWallUI.deviceDetailModel.per
        // A missing or empty per falls back to the string returned by plantWallUI.setLight().
        if (str.isNullOrEmpty()) {
            str=App.getInstance().plantWallUI.setLight()
        }
        timer1 = gson.fromJson<ArrayList<DeviceDetailModel.TimePeriod>>(str, type1)
        // A list shorter than three is replaced the same way, because setCurrentItem, the switch
        // handlers and restoreFactorySettings index 0 to 2.
        if (timer1!!.size < 3){
            str=App.getInstance().plantWallUI.setLight()
            timer1 = gson.fromJson<ArrayList<DeviceDetailModel.TimePeriod>>(str, type1)
        }
        setCurrentItem()
    }

    // 设置当前时间段
    private fun setCurrentItem() {
        // With fewer than three periods nothing is drawn, and the views keep their initView state.
        if (timer1!!.size >= 3) {
            // Each time is built as HH:mm text from the UTC fields, then converted to local time
            // before display.
            val start1 = NumberUtils.getHHmmddStr(timer1!![0].h0.toString() + "", 2) + ":" + NumberUtils.getHHmmddStr(timer1!![0].m0.toString() + "", 2)
            val temp1 = TimesUtils.utc2Local(start1, "HH:mm", "HH:mm")
            val end1 = NumberUtils.getHHmmddStr(timer1!![0].h1.toString() + "", 2) + ":" + NumberUtils.getHHmmddStr(timer1!![0].m1.toString() + "", 2)
            val temp2 = TimesUtils.utc2Local(end1, "HH:mm", "HH:mm")
            val start2 = NumberUtils.getHHmmddStr(timer1!![1].h0.toString() + "", 2) + ":" + NumberUtils.getHHmmddStr(timer1!![1].m0.toString() + "", 2)
            val temp3 = TimesUtils.utc2Local(start2, "HH:mm", "HH:mm")
            val end2 = NumberUtils.getHHmmddStr(timer1!![1].h1.toString() + "", 2) + ":" + NumberUtils.getHHmmddStr(timer1!![1].m1.toString() + "", 2)
            val temp4 = TimesUtils.utc2Local(end2, "HH:mm", "HH:mm")
            val start3 = NumberUtils.getHHmmddStr(timer1!![2].h0.toString() + "", 2) + ":" + NumberUtils.getHHmmddStr(timer1!![2].m0.toString() + "", 2)
            val temp5 = TimesUtils.utc2Local(start3, "HH:mm", "HH:mm")
            val end3 = NumberUtils.getHHmmddStr(timer1!![2].h1.toString() + "", 2) + ":" + NumberUtils.getHHmmddStr(timer1!![2].m1.toString() + "", 2)
            val temp6 = TimesUtils.utc2Local(end3, "HH:mm", "HH:mm")
            tv_first_open_time.text = TimesUtils.parseTime(temp1, "HH:mm", "HH:mm")
            tv_first_close_time.text = TimesUtils.parseTime(temp2, "HH:mm", "HH:mm")
            tv_second_open_time.text = TimesUtils.parseTime(temp3, "HH:mm", "HH:mm")
            tv_second_close_time.text = TimesUtils.parseTime(temp4, "HH:mm", "HH:mm")
            tv_third_open_time.text = TimesUtils.parseTime(temp5, "HH:mm", "HH:mm")
            tv_third_close_time.text = temp6
            // The tag stores each period's enabled state as a Boolean next to its image.
            period_switch1.tag = timer1!![0].en == 1
            period_switch2.tag = timer1!![1].en == 1
            period_switch3.tag = timer1!![2].en == 1
            period_switch1.setBackgroundResource(if (timer1!![0].en == 1) R.drawable.kai else R.drawable.guan)
            period_switch2.setBackgroundResource(if (timer1!![1].en == 1) R.drawable.kai else R.drawable.guan)
            period_switch3.setBackgroundResource(if (timer1!![2].en == 1) R.drawable.kai else R.drawable.guan)

        }
    }

    /**
     * Hides three layout sections and sets placeholder switch images, which setData later replaces
     * with the real state.
     */
    private fun initView() {
        this.findViewById<LinearLayout>(R.id.ll_top).visibility=View.GONE
        this.findViewById<RelativeLayout>(R.id.line2).visibility=View.GONE
        this.findViewById<RelativeLayout>(R.id.re_qingling).visibility=View.GONE
        // 设置title
        txt_title.text = getStringValue(R.string.light_set)
        // 设置默认时间段开关状态
        period_switch1.setBackgroundResource(R.drawable.kai)
        period_switch2.setBackgroundResource(R.drawable.guan)
        period_switch3.setBackgroundResource(R.drawable.guan)

        // 动态提示、异常报警
        switch_dongtaitishi.setBackgroundResource(R.drawable.guan)
        switch_yichangbaojing.setBackgroundResource(R.drawable.guan)

        // 出厂设置
        btn_reset.setText(getStringValue(R.string.txt_chuchangshezhi))
        btn_reset.visibility = View.VISIBLE
    }


    /**
     * Time rows open a picker for a period index and edge (true = on time, false = off time).
     * Switch taps flip en in timer1 at once, but the switch image changes only when update
     * receives DEVICE_SET_PERIOD_SUCCESS and calls setCurrentItem.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            LingshouR.id.img_back -> {
                finish()
            }

            LingshouR.id.period_button1, LingshouR.id.tv_first_open_time -> setTimePicker(tv_first_open_time, 0, true)
            LingshouR.id.period_button2, LingshouR.id.tv_first_close_time -> setTimePicker(tv_first_close_time, 0, false)
            LingshouR.id.period_button3, LingshouR.id.tv_second_open_time -> setTimePicker(tv_second_open_time, 1, true)
            LingshouR.id.period_button4, LingshouR.id.tv_second_close_time -> setTimePicker(tv_second_close_time, 1, false)
            LingshouR.id.period_button5, LingshouR.id.tv_third_open_time -> setTimePicker(tv_third_open_time, 2, true)
            LingshouR.id.period_button6, LingshouR.id.tv_third_close_time -> setTimePicker(tv_third_close_time, 2, false)

            LingshouR.id.period_switch1 -> {
                // Toggles 0 to 1 and any other value to 0, then rebuilds str so the command
                // carries the change.
                timer1!![0].en = if (timer1!![0].en == 0) 1 else 0
                parseJson()
                sendCommand(per = str, tag = DEVICE_SET_PERIOD_SUCCESS)
            }

            LingshouR.id.period_switch2 -> {
                timer1!![1].en = if (timer1!![1].en == 0) 1 else 0
                parseJson()
                sendCommand(per = str, tag = DEVICE_SET_PERIOD_SUCCESS)
            }
            LingshouR.id.period_switch3 -> {
                timer1!![2].en = if (timer1!![2].en == 0) 1 else 0
                parseJson()
                sendCommand(per = str, tag = DEVICE_SET_PERIOD_SUCCESS)
            }
            // Sends cfg with only bit 0x1 flipped: with cfg = 2 it sends 3. cfg itself flips only
            // in update after success, so two taps before a reply both send 3.
            LingshouR.id.switch_dongtaitishi -> sendCommand(pushCfg = 0x1 xor cfg, tag = DEVICE_SET_DONGTAITISHI_SUCCESS)
            // Same pattern for bit 0x2: with cfg = 1 it sends 3, and the local bit waits for
            // DEVICE_SET_YICHANGBAOJING_SUCCESS.
            LingshouR.id.switch_yichangbaojing -> sendCommand(pushCfg = 0x2 xor cfg, tag = DEVICE_SET_YICHANGBAOJING_SUCCESS)
            LingshouR.id.btn_reset -> showSaveDialog(3)
        }
    }

    /**
     * 对话窗
     *
     * @param type
     */
    private fun showSaveDialog(type: Int) {
        // Only the positive button runs restoreFactorySettings, and the negative button just
        // dismisses the dialog.
        val bulder = AlertDialog.Builder(this)
        bulder.setTitle(this.getString(R.string.tips))
        bulder.setMessage(this.getString(R.string.chuchangshezhi))

        bulder.setPositiveButton(this.getString(R.string.ok)) { dialog, which -> restoreFactorySettings() }

        bulder.setNegativeButton(this.getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
        bulder.create()
        bulder.show()
    }

    //恢复出厂设置
    private fun restoreFactorySettings() {

        // These defaults are local times: 7–11 enabled, 12–17 and 18–21 disabled, all at minute 0.
        // They are converted from local time into the UTC fields below.
        timer1!![0].h0 = 7
        timer1!![0].en = 1
        timer1!![0].h1 = 11
        timer1!![0].m0 = 0
        timer1!![0].m1 = 0

        timer1!![1].h0 = 12
        timer1!![1].h1 = 17
        timer1!![1].m0 = 0
        timer1!![1].m1 = 0
        timer1!![1].en = 0

        timer1!![2].h0 = 18
        timer1!![2].h1 = 21
        timer1!![2].m0 = 0
        timer1!![2].m1 = 0
        timer1!![2].en = 0

        // Converts both the on time and the off time of all three periods. localToUtcHm returns an
        // array of hour at index 0 and minute at index 1.
        for (k in 0..2) {
            val o = TimesUtils.localToUtcHm(timer1!![k].h0, timer1!![k].m0)
            val c = TimesUtils.localToUtcHm(timer1!![k].h1, timer1!![k].m1)
            timer1!![k].h0 = o[0]
            timer1!![k].m0 = o[1]
            timer1!![k].h1 = c[0]
            timer1!![k].m1 = c[1]
        }

        str = gson.toJson(timer1)
        // Removes every space from the JSON, as parseJson does, before sending.
        str = str!!.replace(" ".toRegex(), "")
        sendCommand(per = str, tag = DEVICE_SET_PERIOD_SUCCESS)

    }


    /**
     * position selects period 0 to 2, and openOrClose selects h0/m0 (true) or h1/m1 (false) for
     * both reading and writing.
     */
    private fun setTimePicker(v: TextView, position: Int, openOrClose: Boolean) {
        var hours: IntArray
        if (openOrClose) {
            // The picker opens on the local time. Hour and minute go through the time zone
            // conversion together ("HH:mm").
            hours = TimesUtils.utc2LocalHm(timer1!![position].h0, timer1!![position].m0)
        } else {
            hours = TimesUtils.utc2LocalHm(timer1!![position].h1, timer1!![position].m1)
        }

        val picker = CustomTimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, TimePickerDialog.OnTimeSetListener { timePicker, i, j ->
            val utc = TimesUtils.localToUtcHm(i, j)
            val hour = utc[0]
            if (openOrClose) {
                timer1?.get(position)?.h0 = hour
                timer1?.get(position)?.m0 = utc[1]
            } else {
                timer1?.get(position)?.h1 = hour
                timer1?.get(position)?.m1 = utc[1]
            }
            // saveConfig has to run before sendCommand so that str carries the new time.
            saveConfig()
            sendCommand(per = str, tag = DEVICE_SET_PERIOD_SUCCESS)
            val hourString = NumberUtils.getHHmmddStr(i.toString() + "", 2)
            val minuteString = NumberUtils.getHHmmddStr(j.toString() + "", 2)
            // The label shows the picked local time straight away, without waiting for the device
            // to confirm.
            v.text = hourString + ":" + minuteString
        }, hours[0], hours[1], true, "", 1)
        picker.setTitle(null)
        // Hands the dialog the whole list together with this period index and edge.
        picker.setTimerOtherTwo(timer1, position, openOrClose)
        picker.setCanceledOnTouchOutside(false)
        picker.show()
    }


    // 设置时间段
    private fun saveConfig() {
        parseJson()
    }

    /**
     * Serializes timer1 into str and strips every space character, including any inside string
     * values.
     */
    private fun parseJson() {
        str = gson.toJson(timer1)
        str = str!!.replace(" ".toRegex(), "")
    }


    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivityPlantWallLightPeriodSet::class.java)
        }
    }

    /**
     * A nonzero code shows msg and nothing else changes. On success, each local tag sets
     * plantWallUI.requestTime to the current millis. A period success redraws from timer1, and a
     * flag success flips the same bit that was sent, keeping cfg in step with the device.
     */
    override fun update(observable: Observable?, data: Any?) {
        val entity = handlerError(data)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else {
            val eventType = entity.eventType
            if (eventType == userPresenter.deviceSet_aq610_success) {
                MAlert.alert(entity.data)
            } else if (eventType == userPresenter.deviceSet_aq610_fail) {
                MAlert.alert(entity.msg)
            } else if (eventType == DEVICE_SET_PERIOD_SUCCESS) {
                MAlert.alert(entity.data)
                App.getInstance().plantWallUI.requestTime = System.currentTimeMillis()
                setCurrentItem()
            } else if (eventType == DEVICE_SET_DONGTAITISHI_SUCCESS) {
                MAlert.alert(entity.data)
                App.getInstance().plantWallUI.requestTime = System.currentTimeMillis()
                // XOR with the bit sent in onClick: cfg = 2 becomes 3 and dongtaitishi becomes
                // true.
                cfg = cfg xor 0x1
                dongtaitishi = !dongtaitishi
                setDongTaiTishi()
            } else if (eventType == DEVICE_SET_YICHANGBAOJING_SUCCESS) {
                MAlert.alert(entity.data)
                App.getInstance().plantWallUI.requestTime = System.currentTimeMillis()
                // XOR with 0x2: cfg = 3 becomes 1 and yichangbaojing becomes false.
                cfg = cfg xor 0x2
                yichangbaojing = !yichangbaojing
                setYiChangBaojing()
            }
        }
    }

    /**
     * Draws the switch from the flag alone, so callers set dongtaitishi first.
     */
    private fun setDongTaiTishi() {
        if (!dongtaitishi) {
            switch_dongtaitishi.setBackgroundResource(R.drawable.guan)
        } else {
            switch_dongtaitishi.setBackgroundResource(R.drawable.kai)
        }
    }

    /**
     * Draws the switch from yichangbaojing, which callers update before calling it.
     */
    private fun setYiChangBaojing() {
        if (!yichangbaojing) {
            switch_yichangbaojing.setBackgroundResource(R.drawable.guan)
        } else {
            switch_yichangbaojing.setBackgroundResource(R.drawable.kai)
        }
    }

    /**
     * 向设备发送设置命令，未指定的参数使用默认值
     */
    private fun sendCommand(devLock: Int = -1, sw: Int = -1, per: String? = null, m: Int = -1, ws: Int = -1, ww: Int = -1, cd: Int = -1, wPer: String? = null, tz: Int = -1, dCyc: Int = -1, pushCfg: Int = -1, ns: Int = -1, nw: Int = -1, ncd: Int = -1, nPer: String? = null, tag: String) {
        userPresenter.deviceSet_plantWall(App.getInstance().plantWallUI.deviceDetailModel.did,
                devLock, sw, per, m, ws, ww, cd, wPer, tz, dCyc,
                pushCfg, ns, nw, ncd, nPer,
                tag)
    }

    /**
     * Clears the App reference set in onCreate so the finished activity is no longer reachable
     * through App.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().plantWallLightSet=null
    }
}
