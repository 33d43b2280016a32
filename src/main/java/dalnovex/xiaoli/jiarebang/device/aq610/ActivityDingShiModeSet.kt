/*
 * Shows and edits an AQ610 device's three daily on/off periods, its two push-config bits and its
 * use-time counter, and sends each change to the device through UserPresenter. onCreate registers
 * the activity on App as aq610DingShiUI, sets up the views, then setData reads the device model
 * held by App's aq610UI. That model supplies push-config bits 0 and 1 and a JSON period list
 * stored as UTC hours and minutes, which is shown here in local time. Edits change timer1,
 * parseJson turns it back into str, and deviceSet_aq610 sends it with an event tag that update
 * matches when the result arrives.
 */
package dalnovex.xiaoli.jiarebang.device.aq610

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils

import java.lang.reflect.Type
import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic
import kotlin.math.pow

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.popwindow.CustomTimePickerDialog
import dalnovex.xiaoli.jiarebang.utils.GsonUtil
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Implementing Observer is how results come back into update(); onClick overrides a BaseActivity
 * member, so view clicks are routed there.
 */
class ActivityDingShiModeSet : BaseActivity(), Observer {

    private lateinit var txt_title: TextView
    private lateinit var img_back: ImageView

    private lateinit var tv_first_open_time: TextView
    private lateinit var tv_first_close_time: TextView
    private lateinit var tv_second_open_time: TextView
    private lateinit var tv_second_close_time: TextView
    private lateinit var tv_third_open_time: TextView
    private lateinit var tv_third_close_time: TextView

    private lateinit var period_switch1: ImageView
    private lateinit var period_switch2: ImageView
    private lateinit var period_switch3: ImageView
    /**
     * The three periods in device order, index 0 to 2. Each holds a UTC start h0:m0, a UTC end
     * h1:m1, and en set to 1 when enabled. setData, setTimePicker and the switch clicks all call
     * get(0..2) with !!, so the list must hold at least three entries.
     */
    private var timer1: ArrayList<DeviceDetailModel.TimePeriod>? = ArrayList()
    private lateinit var period_button1: Button
    private lateinit var period_button2: Button
    private lateinit var period_button3: Button
    private lateinit var period_button4: Button
    private lateinit var period_button5: Button
    private lateinit var period_button6: Button

    /**
     * JSON form of timer1 that is sent to the device. parseJson rebuilds it, so it must be
     * refreshed after any edit to timer1 and before the periods are sent.
     */
    private var str: String? = null

    private var status1 = false
    private var status2 = false
    private var status3 = false

    private lateinit var switch_dongtaitishi: ImageView
    private lateinit var switch_yichangbaojing: ImageView
    private lateinit var switch_qingling: ImageView


    /**
     * State shown for push-config bits 0 and 1. setData sets them from the model, and update flips
     * them only on a success event.
     */
    private var dongtaitishi = false
    private var yichangbaojing = false

    private var userPresenter: UserPresenter = UserPresenter(this)

    internal var gson: Gson
    private val type1: Type

    /**
     * Local copy of the push config. Each notification switch sends cfg with one bit flipped, and
     * update applies the same flip once the device confirms, so cfg keeps the value the device
     * last accepted.
     */
    private var cfg = 0

    /**
     * type1 carries the generic list type, which Gson needs in order to build
     * ArrayList<TimePeriod> rather than a raw list.
     */
    init {
        gson = GsonUtil.getSkipIdAndGroupIdGsonForAQ610()
        type1 = object : TypeToken<ArrayList<DeviceDetailModel.TimePeriod>>() {}.type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mode_dingshi_period)
        // Registered before setData so other code can reach this screen through App; onDestroy
        // sets it back to null.
        App.getInstance().aq610DingShiUI = this
        initView()
        setData()
    }

    fun setData() {
        val tv_use_time: TextView? = findViewById<TextView>(R.id.tv_use_time)
        // Use time is the model's getWh value, formatted into the aq610_whole_time string.
        val whole_time = App.getInstance().aq610UI.deviceDetailModel.getWh()
        val string_whole_time = getStringValue(R.string.aq610_whole_time)
        val result = String.format(string_whole_time, whole_time)
        tv_use_time?.text = result

        cfg = App.getInstance().aq610UI.deviceDetailModel.getPush_cfg()
        // Bit 1 test: 2.0.pow(1.0).toInt() is 2. A config of 3 gives 3 and 2 = 2, so the switch
        // shows on; a config of 1 gives 0, so it shows off.
        if ((App.getInstance().aq610UI.deviceDetailModel.getPush_cfg() and (2.0.pow(1.0).toInt())) == 2.0.pow(1.0).toInt()) {
            yichangbaojing = true
        } else {
            yichangbaojing = false
        }
        setYiChangBaojing()

        // Bit 0 test with mask 1. A config of 2 gives 0 here, so this switch shows off while the
        // bit 1 switch shows on.
        if ((App.getInstance().aq610UI.deviceDetailModel.getPush_cfg() and (2.0.pow(0.0).toInt())) == 2.0.pow(0.0).toInt()) {
            dongtaitishi = true
        } else {
            dongtaitishi = false
        }
        setDongTaiTishi()

        str = App.getInstance().aq610UI.deviceDetailModel.getPer()
        // With no stored periods, a default list is used and sent to the device at once with a
        // null event tag. Its hours are 7 to 11 enabled, and 12 to 17 and 18 to 21 disabled, all
        // with minute 0.
        if (str.isNullOrEmpty()) {
            str = "[{\"h0\":7,\"m0\":0,\"h1\":11,\"m1\":0,\"en\":1},{\"h0\":12,\"m0\":0,\"h1\":17,\"m1\":0,\"en\":0},{\"h0\":18,\"m0\":0,\"h1\":21,\"m1\":0,\"en\":0}]"
            userPresenter.deviceSet_aq610(App.getInstance().aq610UI.did, -1, -1, str, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, null)
            timer1 = gson.fromJson(str, type1)
            period_switch1.tag = timer1?.get(0)!!.en == 1
            period_switch2.tag = timer1?.get(1)!!.en == 1
            period_switch3.tag = timer1?.get(2)!!.en == 1
        } else {
            timer1 = gson.fromJson(str, type1)

            period_switch1.tag = timer1?.get(0)!!.en
            period_switch2.tag = timer1?.get(1)!!.en
            period_switch3.tag = timer1?.get(2)!!.en
            // All six times are built as hour:minute text from the stored UTC fields and then
            // passed to utc2Local with the HH:mm pattern, so the labels show local time.
            val h0 = NumberUtils.getHHmmddStr(timer1?.get(0)!!.h0.toString(), 2)
            val m0 = NumberUtils.getHHmmddStr(timer1?.get(0)!!.m0.toString(), 2)
            val time1 = h0 + ":" + m0

            val h1 = NumberUtils.getHHmmddStr(timer1?.get(0)!!.h1.toString(), 2)
            val m1 = NumberUtils.getHHmmddStr(timer1?.get(0)!!.m1.toString(), 2)
            val time2 = h1 + ":" + m1

            val h0_2 = NumberUtils.getHHmmddStr(timer1?.get(1)!!.h0.toString(), 2)
            val m0_2 = NumberUtils.getHHmmddStr(timer1?.get(1)!!.m0.toString(), 2)
            val time3 = h0_2 + ":" + m0_2

            val h1_2 = NumberUtils.getHHmmddStr(timer1?.get(1)!!.h1.toString(), 2)
            val m1_2 = NumberUtils.getHHmmddStr(timer1?.get(1)!!.m1.toString(), 2)
            val time4 = h1_2 + ":" + m1_2

            val h0_3 = NumberUtils.getHHmmddStr(timer1?.get(2)!!.h0.toString(), 2)
            val m0_3 = NumberUtils.getHHmmddStr(timer1?.get(2)!!.m0.toString(), 2)
            val time5 = h0_3 + ":" + m0_3

            val h1_3 = NumberUtils.getHHmmddStr(timer1?.get(2)!!.h1.toString(), 2)
            val m1_3 = NumberUtils.getHHmmddStr(timer1?.get(2)!!.m1.toString(), 2)
            val time6 = h1_3 + ":" + m1_3
            val time1_utc = TimesUtils.utc2Local(time1, "HH:mm", "HH:mm")
            val time2_utc = TimesUtils.utc2Local(time2, "HH:mm", "HH:mm")
            val time3_utc = TimesUtils.utc2Local(time3, "HH:mm", "HH:mm")
            val time4_utc = TimesUtils.utc2Local(time4, "HH:mm", "HH:mm")
            val time5_utc = TimesUtils.utc2Local(time5, "HH:mm", "HH:mm")
            val time6_utc = TimesUtils.utc2Local(time6, "HH:mm", "HH:mm")

            tv_first_open_time.text = time1_utc

            tv_first_close_time.text = time2_utc

            tv_second_open_time.text = time3_utc
            tv_second_close_time.text = time4_utc
            tv_third_open_time.text = time5_utc
            tv_third_close_time.text = time6_utc

            // The tags are set again as Booleans because onClick reads them with as Boolean; the
            // icons follow the same en == 1 test.
            period_switch1.tag = timer1?.get(0)!!.en == 1
            period_switch2.tag = timer1?.get(1)!!.en == 1
            period_switch3.tag = timer1?.get(2)!!.en == 1
            period_switch1.setBackgroundResource(if (timer1?.get(0)!!.en == 1) R.drawable.kai else R.drawable.guan)
            period_switch2.setBackgroundResource(if (timer1?.get(1)!!.en == 1) R.drawable.kai else R.drawable.guan)
            period_switch3.setBackgroundResource(if (timer1?.get(2)!!.en == 1) R.drawable.kai else R.drawable.guan)
        }
    }

    /**
     * Gives every switch a starting icon. On the default-period path setData leaves the period
     * icons alone, and these starting icons match that default's en values of 1, 0 and 0.
     */
    private fun initView() {

        val ll_top = findViewById<LinearLayout>(R.id.ll_top)
        ll_top.visibility = View.GONE

        txt_title.text = getStringValue(R.string.title_mode_dingshi_set_detail)

        period_switch1.setBackgroundResource(R.drawable.kai)
        period_switch2.setBackgroundResource(R.drawable.guan)
        period_switch3.setBackgroundResource(R.drawable.guan)
        switch_dongtaitishi.setBackgroundResource(R.drawable.guan)
        switch_yichangbaojing.setBackgroundResource(R.drawable.guan)
        switch_qingling.setBackgroundResource(R.drawable.guan)

    }

    /**
     * Each period time can be edited from its button or from its text view. Both open the same
     * picker with the period index and a flag for whether the start or the end is changed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.dalmenix.lingshou.R.id.img_back -> {
                finish()
            }
            com.dalmenix.lingshou.R.id.period_button1 -> {
                setTimePicker(tv_first_open_time, 0, true)
            }
            com.dalmenix.lingshou.R.id.tv_first_open_time -> {
                setTimePicker(tv_first_open_time, 0, true)
            }
            com.dalmenix.lingshou.R.id.period_button2 -> {
                setTimePicker(tv_first_close_time, 0, false)
            }

            com.dalmenix.lingshou.R.id.tv_first_close_time -> {
                setTimePicker(tv_first_close_time, 0, false)
            }
            com.dalmenix.lingshou.R.id.period_button3 -> {
                setTimePicker(tv_second_open_time, 1, true)
            }
            com.dalmenix.lingshou.R.id.tv_second_open_time -> {
                setTimePicker(tv_second_open_time, 1, true)
            }
            com.dalmenix.lingshou.R.id.period_button4 -> {
                setTimePicker(tv_second_close_time, 1, false)
            }
            com.dalmenix.lingshou.R.id.tv_second_close_time -> {
                setTimePicker(tv_second_close_time, 1, false)
            }
            com.dalmenix.lingshou.R.id.period_button5 -> {
                setTimePicker(tv_third_open_time, 2, true)
            }
            com.dalmenix.lingshou.R.id.tv_third_open_time -> {
                setTimePicker(tv_third_open_time, 2, true)
            }
            com.dalmenix.lingshou.R.id.period_button6 -> {
                setTimePicker(tv_third_close_time, 2, false)
            }
            com.dalmenix.lingshou.R.id.tv_third_close_time -> {
                setTimePicker(tv_third_close_time, 2, false)
            }
            com.dalmenix.lingshou.R.id.period_switch1 -> {
                // The tag holds the current Boolean state. The icon, en and tag flip at once,
                // before the device answers; then the list is re-serialized and sent. For
                // DEVICE_SET_PERIOD_SUCCESS, update only shows the message and stamps requestTime.
                var switch_tag1 = period_switch1.tag as Boolean
                if (switch_tag1) {
                    period_switch1.setBackgroundResource(R.drawable.guan)
                    timer1?.get(0)!!.en = 0
                } else {
                    timer1?.get(0)!!.en = 1
                    period_switch1.setBackgroundResource(R.drawable.kai)
                }
                period_switch1.tag = !switch_tag1
                parseJson()
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, str, -1, -1, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, DEVICE_SET_PERIOD_SUCCESS)
            }
            com.dalmenix.lingshou.R.id.period_switch2 -> {
                // Same toggle as period_switch1, applied to index 1.
                var switch_tag2 = period_switch2.tag as Boolean
                if (switch_tag2) {
                    period_switch2.setBackgroundResource(R.drawable.guan)
                    timer1?.get(1)!!.en = 0
                } else {
                    period_switch2.setBackgroundResource(R.drawable.kai)
                    timer1?.get(1)!!.en = 1
                }
                period_switch2.tag = !switch_tag2
                parseJson()
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, str, -1, -1, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, DEVICE_SET_PERIOD_SUCCESS)
            }
            com.dalmenix.lingshou.R.id.period_switch3 -> {
                // Same toggle as period_switch1, applied to index 2.
                var switch_tag3 = period_switch3.tag as Boolean
                if (switch_tag3) {
                    period_switch3.setBackgroundResource(R.drawable.guan)
                    timer1?.get(2)!!.en = 0
                } else {
                    period_switch3.setBackgroundResource(R.drawable.kai)
                    timer1?.get(2)!!.en = 1
                }
                period_switch3.tag = !switch_tag3
                parseJson()
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, str, -1, -1, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, DEVICE_SET_PERIOD_SUCCESS)
            }
            com.dalmenix.lingshou.R.id.switch_dongtaitishi -> {
                // toggle bit 0 of the push config
                val newCfg = (cfg xor (2.0.pow(0.0).toInt()))
                // Only newCfg is sent here. cfg, dongtaitishi and the icon keep their old values
                // until update sees DEVICE_SET_DONGTAITISHI_SUCCESS, so a failed send leaves the
                // old state on screen.
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, -1, -1, -1,
                        -1, -1, -1, -1, newCfg, -1, -1, DEVICE_SET_DONGTAITISHI_SUCCESS)
            }
            com.dalmenix.lingshou.R.id.switch_yichangbaojing -> {
                // This sends cfg with bit 1 flipped, for example 1 becomes 3 and 3 becomes 1. cfg and
                // the icon only change in update(), once the device reports success.
                val newCfg = (cfg xor (2.0.pow(1.0).toInt()))
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, -1, -1, -1,
                        -1, -1, -1, -1, newCfg, -1, -1, DEVICE_SET_YICHANGBAOJING_SUCCESS)
            }
            // Resetting the use time always asks first, through the type 4 dialog.
            R.id.switch_qingling -> {
                qingLing()
            }
        }
    }

    private fun qingLing() {
        showSaveDialog(4)
    }


    /**
     * Types 3 and 4 only choose the message, and only type 4 acts on OK. It sends the clear
     * request with 0 as the sixth argument and shows the clear switch as on until update sees
     * DEVICE_SET_CLEAR_SUCCESS and turns it off. Cancel only dismisses the dialog.
     */
    private fun showSaveDialog(dialogType: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.tips))
        if (dialogType == 3)
            builder.setMessage(getString(R.string.chuchangshezhi))
        else if (dialogType == 4)
            builder.setMessage(getString(R.string.clear_wh_time))
        builder.setPositiveButton(getString(R.string.ok)) { di, which ->
            if (dialogType == 4) {
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, 0, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, DEVICE_SET_CLEAR_SUCCESS)
                switch_qingling.setBackgroundResource(R.drawable.kai)
            }
        }
        builder.setNegativeButton(getString(R.string.cancel)) { di, which -> di.dismiss() }
        builder.create()
        builder.show()
    }


    /**
     * position picks the period, and isOpen picks either its start fields (h0, m0) or its end
     * fields (h1, m1).
     */
    private fun setTimePicker(tv: TextView, position: Int, isOpen: Boolean) {
        var time: IntArray
        if (isOpen)
            // The dialog opens on the local form of the stored UTC time. Hour and minute are
            // shifted between zones together.
            time = TimesUtils.utc2LocalHm(timer1?.get(position)!!.h0, timer1?.get(position)!!.m0)
        else
            time = TimesUtils.utc2LocalHm(timer1?.get(position)!!.h1, timer1?.get(position)!!.m1)

        val timePickerDialog = CustomTimePickerDialog(this,
                3, TimePickerDialog.OnTimeSetListener { timePicker, i, i1 ->

            // i1 is in 0..59, so the local minute is in 0..50 in steps of 10. Hour and minute go
            // to UTC together.
            val utc = TimesUtils.localToUtcHm(i, i1 / 10 * 10)
            // Only the picked half of the period changes; the other half keeps its stored UTC
            // value.
            val hour = utc[0]
            if (isOpen) {
                timer1?.get(position)?.h0 = hour
                timer1?.get(position)?.m0 = utc[1]
            } else {
                timer1?.get(position)?.h1 = hour
                timer1?.get(position)?.m1 = utc[1]
            }
            // saveConfig refreshes str from timer1. It must run before the send, or the old JSON
            // would go out.
            saveConfig()
            userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, str, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, DEVICE_SET_PERIOD_SUCCESS)
            // The label shows the local time just chosen, rounded down to ten minutes: picking
            // 08:47 shows "08:40", and 08:40 local is what goes to the device as UTC. The label is
            // set right after the send, before any answer.
            tv.text = NumberUtils.getHHmmddStr(i.toString(), 2) + ":" + NumberUtils.getHHmmddStr(((i1 / 10 * 10)).toString(), 2)
        }, time[0], time[1], true, "", 1)
        timePickerDialog.setTitle(null)
        timePickerDialog.setTimerOtherTwo(timer1, position, isOpen)
        timePickerDialog.setCanceledOnTouchOutside(false)
        timePickerDialog.show()
    }

    /**
     * Only refreshes str; nothing is sent here.
     */
    private fun saveConfig() {
        parseJson()
    }

    /**
     * Copies the four time fields of period cancelPosition into period position, leaving its en as
     * it is, then refreshes str.
     */
    private fun setCancelTime(position: Int, cancelPosition: Int) {
        if (timer1 != null && timer1?.get(position) != null)
            timer1?.get(position)!!.h0 = timer1?.get(cancelPosition)!!.h0
        if (timer1 != null && timer1?.get(position) != null)
            timer1?.get(position)!!.m0 = timer1?.get(cancelPosition)!!.m0
        if (timer1 != null && timer1?.get(position) != null)
            timer1?.get(position)!!.m1 = timer1?.get(cancelPosition)!!.m1
        if (timer1 != null && timer1?.get(position) != null)
            timer1?.get(position)!!.h1 = timer1?.get(cancelPosition)!!.h1
        parseJson()
    }

    /**
     * Serializes timer1 with the gson built in init and removes every space, so str is the compact
     * JSON that the send calls pass. A null timer1 gives the text null.
     */
    private fun parseJson() {
        str = gson.toJson(timer1)
        str = str?.replace(" ".toRegex(), "")
    }

    /**
     * handlerError turns data into a result entity. A non-zero code only shows msg, so no local
     * state changes. Otherwise eventType is compared with the presenter's own success and fail
     * values and with the tags this class passes as the last argument of deviceSet_aq610.
     */
    override fun update(p0: Observable?, data: Any?) {
        val resultEntity = handlerError(data)
        if (resultEntity.code != 0) {
            MAlert.alert(resultEntity.msg)
        } else {
            val eventType = resultEntity.eventType
            if (eventType == userPresenter.deviceSet_aq610_success) {
                MAlert.alert(resultEntity.data)
            } else if (eventType == userPresenter.deviceSet_aq610_fail) {
                MAlert.alert(resultEntity.msg)
            } else if (eventType == DEVICE_SET_PERIOD_SUCCESS) {
                MAlert.alert(resultEntity.data)
                // Each tagged success branch stores the current time in aq610UI.requestTime.
                App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
            } else if (eventType == DEVICE_SET_CLEAR_SUCCESS) {
                MAlert.alert(resultEntity.data)
                App.getInstance().aq610UI.requestTime = System.currentTimeMillis()

                // After a clear, the label is rewritten with 0 rather than read back from the
                // device model, and the clear switch returns to off.
                val tv_use_time: TextView? = findViewById<TextView>(R.id.tv_use_time)
                val wh = 0
                val string_whole_time = getStringValue(R.string.aq610_whole_time)
                val result = String.format(string_whole_time, wh)
                tv_use_time?.text = result
                switch_qingling.setBackgroundResource(R.drawable.guan)

            } else if (eventType == DEVICE_SET_DONGTAITISHI_SUCCESS) {
                MAlert.alert(resultEntity.data)
                App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                // Applies the same bit 0 flip that was sent, so cfg and dongtaitishi now match the
                // device: a cfg of 2 becomes 3 and the switch turns on.
                cfg = (cfg xor (2.0.pow(0.0).toInt()))
                dongtaitishi = !dongtaitishi
                setDongTaiTishi()
            } else if (eventType == DEVICE_SET_YICHANGBAOJING_SUCCESS) {
                MAlert.alert(resultEntity.data)
                App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                // Applies the bit 1 flip that was sent: a cfg of 3 becomes 1 and the switch turns
                // off.
                cfg = (cfg xor (2.0.pow(1.0).toInt()))
                yichangbaojing = !yichangbaojing
                setYiChangBaojing()
            }
        }
    }

    /**
     * Draws the switch from dongtaitishi alone: kai when true, guan when false.
     */
    private fun setDongTaiTishi() {
        if (!dongtaitishi)
            switch_dongtaitishi.setBackgroundResource(R.drawable.guan)
        else
            switch_dongtaitishi.setBackgroundResource(R.drawable.kai)
    }

    /**
     * Draws the switch from yichangbaojing alone: kai when true, guan when false.
     */
    private fun setYiChangBaojing() {
        if (!yichangbaojing)
            switch_yichangbaojing.setBackgroundResource(R.drawable.guan)
        else
            switch_yichangbaojing.setBackgroundResource(R.drawable.kai)
    }


    /**
     * Clears the App reference set in onCreate, so the finished activity can no longer be reached
     * through App.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().aq610DingShiUI = null
    }

    /**
     * Event tags passed to deviceSet_aq610. update tells the kinds of request apart by them, so
     * each send must use the tag whose branch handles its result.
     */
    private val DEVICE_SET_PERIOD_SUCCESS = "DEVICE_SET_PERIOD_SUCCESS"
    private val DEVICE_SET_CLEAR_SUCCESS = "DEVICE_SET_CLEAR_SUCCESS"
    private val DEVICE_SET_DONGTAITISHI_SUCCESS = "DEVICE_SET_DONGTAITISHI_SUCCESS"
    private val DEVICE_SET_YICHANGBAOJING_SUCCESS = "DEVICE_SET_YICHANGBAOJING_SUCCESS"

    /**
     * createIntent gives callers a plain Intent for this activity with no extras; all the data
     * comes from App in onCreate.
     */
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, ActivityDingShiModeSet::class.java)
    }
}
