/*
 * Lets the user edit three timed periods of a device, each with a start time, an end time, a mode
 * and an on/off flag, plus one extra dongtaitishi switch. The periods are parsed from the device
 * detail model's JSON into timer1, padded to three entries and drawn into three rows. Every edit
 * changes timer1 first and then sends the whole list as JSON through UserPresenter. Replies come
 * back through update, which writes the pending label text or flips the switch image only on
 * success, and undoes a period switch change when the failure event arrives. Times are kept in the
 * model as UTC "HHmm" and shown as local "HH:mm".
 */
package dalnovex.xiaoli.jiarebang.device.shuibeng

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker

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

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.popwindow.CustomTimePickerDialogForShuiBeng

/**
 * Observes the presenter for request results; onClick routes every button of the layout.
 */
class ZiDingYiModeSetActivity : BaseActivity(), Observer {
    private lateinit var mApp : App
    internal var txt_title: TextView? = null
    internal var img_back: ImageView? = null
    internal var btn_period_second_mode: Button? = null
    internal var btn_period_first_mode: Button? = null
    internal var btn_period_third_mode: Button? = null
    internal var period_button1: Button? = null
    internal var period_button2: Button? = null
    internal var period_button3: Button? = null
    internal var period_button4: Button? = null
    internal var period_button5: Button? = null
    internal var period_button6: Button? = null
    internal var period_textView3: TextView? = null
    internal var period_textView5: TextView? = null
    internal var period_textView8: TextView? = null
    internal var period_textView10: TextView? = null
    internal var period_textView13: TextView? = null
    internal var period_textView15: TextView? = null
    internal var period_switch1: ImageView? = null
    internal var period_switch2: ImageView? = null
    internal var period_switch3: ImageView? = null
    internal var period_textView_first_mode_value: TextView? = null
    internal var period_textView_second_mode_value: TextView? = null
    internal var period_textView_third_mode_value: TextView? = null

    internal var switch_dongtaitishi: ImageView? = null
    internal var btn_reset: TextView? = null
    var tvLabel: TextView? = null// 被修改的 textView

    var tvValue: String? = null //修改之后的值
    var imageSwitch: ImageView? = null   //被更改的开关状态
    /**
     * Index of the switch whose request is pending: 0 to 2 for the period switches, 3 for the
     * dongtaitishi switch, and -1 after a reply or a reset clears it.
     */
    private var position: Int = 0
    /**
     * The periods in row order; once setPeriod has run it holds at least three entries, and
     * indices 0 to 2 are read without bounds checks.
     */
    private var timer1: ArrayList<DeviceDetailModel.TimePeriod>? = ArrayList()

    /**
     * Labels for the mode picker, filled by initArray: indices 0 to 4 are the five dang levels and
     * 5 to 7 the high, middle and low chonglang modes.
     */
    var args = arrayOfNulls<String>(8)
    var userPrestener: UserPresenter? = null
    /**
     * Tags passed with each save and checked in update to choose what a successful reply changes
     * on screen.
     */
    var REQUEST_PERIOD_SUCCESS = "request_period_success"
    var REQUEST_SWITCH_SUCCESS = "request_switch_success"
    private var type: Type? = null
    var did = ""

    override fun update(o: Observable, arg: Any?) {
        // Only a non-null entity from handlerError is acted on; anything else is ignored.
        val baseEntity = handlerError(arg)
        if (baseEntity != null) {
            if (baseEntity.code != 0) {
                MAlert.alert(baseEntity.msg)
                // setIsSelect flipped en before sending, so a failure event for a period switch
                // flips it back; the image was never changed, so it still matches.
                if (baseEntity.eventType == UserPresenter.deviceSet_shuiBengfail && position in 0..2) {
                    timer1!![position].en = if (timer1!![position].en == 0) 1 else 0
                    position = -1
                }
            } else {
                if (baseEntity.eventType == UserPresenter.deviceSet_shuiBengsuccess) {
                    MAlert.alert(baseEntity.data)

                } else if (baseEntity.eventType == UserPresenter.deviceSet_shuiBengfail) {
                    MAlert.alert(baseEntity.data)


                } else if (baseEntity.eventType == REQUEST_PERIOD_SUCCESS) {


                    MAlert.alert(baseEntity.data)
                    // tvLabel and tvValue were set by the dialog that sent this save; after
                    // restoreSet tvLabel is null, so only the alert shows.
                    tvLabel?.text = tvValue


                } else if (baseEntity.eventType == REQUEST_SWITCH_SUCCESS) {

                    if (imageSwitch != null) {
                        // The tag holds the drawn state as a Boolean, so the image and tag are
                        // flipped together only after the device accepted the change.
                        val isOn = imageSwitch!!.tag.toString().toBoolean()
                        if (isOn) {
                            imageSwitch!!.setBackgroundResource(R.drawable.guan)
                        } else {
                            imageSwitch!!.setBackgroundResource(R.drawable.kai)
                        }
                        imageSwitch!!.tag = !isOn

                    }
                    position = -1
                    MAlert.alert(baseEntity.data)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Each period row has a start and an end button passing its TextView and period index; the
        // three mode buttons share the eight-entry args list.
        when (v!!.id) {

            R.id.period_switch1 -> {
                position = 0
                imageSwitch = period_switch1
                setIsSelect()
            }

            R.id.period_switch2 -> {
                position = 1
                imageSwitch = period_switch2
                setIsSelect()
            }
            R.id.period_switch3 -> {
                position = 2
                imageSwitch = period_switch3
                setIsSelect()
            }
            R.id.period_button1 ->
                setTimePicker(period_textView3!!, 0, arrayOf(1, 2), true)
            R.id.period_button2 ->
                setTimePicker(period_textView5!!, 0, arrayOf(1, 2), false)
            R.id.period_button3 ->
                setTimePicker(period_textView8!!, 1, arrayOf(0, 2), true)

            R.id.period_button4 ->
                setTimePicker(period_textView10!!, 1, arrayOf(0, 2), false)
            R.id.period_button5 ->
                setTimePicker(period_textView13!!, 2, arrayOf(0, 1), true)
            R.id.period_button6 ->
                setTimePicker(period_textView15!!, 2, arrayOf(1, 0), false)
            R.id.btn_period_first_mode ->
                showAlert(period_textView_first_mode_value!!, "", args)
            R.id.btn_period_second_mode ->
                showAlert(period_textView_second_mode_value!!, "", args)

            R.id.btn_period_third_mode ->
                showAlert(period_textView_third_mode_value!!, "", args)


            R.id.img_back ->
                finish()

            R.id.btn_reset ->
                restoreSet()


            R.id.switch_dongtaitishi -> {
                position = 3
                imageSwitch = switch_dongtaitishi
                setIsSelect()
            }

        }

    }

    /**
     * Resets to defaults: after the clear, setPeriod adds three periods at local 07:00 to 11:00
     * with mode 0, only the first enabled, redraws them and the list is sent.
     */
    private fun restoreSet() {
        timer1!!.clear()
        tvLabel = null// 被修改的 textView

        tvValue = ""
        imageSwitch = null   //被更改的开关状态
        position = -1
        setPeriod()
        saveConfig(REQUEST_PERIOD_SUCCESS)

    }

    /**
     * Flips en of timer1[position] before sending, with two guards that restore it and send
     * nothing: at least one period must stay enabled, and a newly enabled period may not match
     * another enabled one.
     */
    private fun setIsSelect() {
        if (position != 3) {

            // True when the period is off now, so the tap turns it on.
            var isOpenOther = timer1!![position].en == 0    //被点击的当前时段的开关状态
            timer1!![position].en = if (isOpenOther) 1 else 0
            var isAllClose = true
            for (period in timer1!!) {
                if (period.en != 0) {
                    isAllClose = false
                    break
                }
            }
            // Reachable only when closing: with en at 1, 0, 0, tapping the first switch sets every
            // en to 0, so it is restored to 1 and an alert shows.
            if (isAllClose) {
                //所有的时段都设置为关闭
                timer1!![position].en = if (isOpenOther) 0 else 1
                MAlert.alert(getString(R.string.baoliu_open))
                return
            } else {
                var canChange = false
                //                        打开时需保证与其余已开启的时段时间不相同

                if (isOpenOther == true) {


                    // Each period is checked against the other two indices.
                    when (position) {
                        0 -> canChange = judgeCompare(1, 2)
                        1 -> canChange = judgeCompare(0, 2)
                        2 -> canChange = judgeCompare(0, 1)
                    }
                    if (canChange == true) {

                        timer1!![position].en = if (isOpenOther) 0 else 1

                        MAlert.alert(getString(R.string.already_timeset))

                        return
                    }
                }
            }

            saveConfig(REQUEST_SWITCH_SUCCESS)
        } else {
            // The dongtaitishi switch sends no period list; its image is flipped in update when
            // the reply succeeds.
            userPrestener!!.deviceSet_shuiBeng(did, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, null, REQUEST_SWITCH_SUCCESS)
        }


    }

    fun connectStatus(): Boolean {
        // Reads is_disconnect from the shared device model; any value other than "0" counts as
        // disconnected.
        val deviceDetailModel = mApp.deviceShuiBengUI.deviceDetailModel
        return deviceDetailModel.is_disconnect == "0"
    }

    /**
     * 时段设置
     */
    fun setTimePicker(text: TextView, position: Int, otherIndex: Array<Int>, isKaiQi: Boolean) {
        if (!connectStatus()) {
            MAlert.alert(getString(R.string.disconnect))
            return
        }

        // The label must read "HH:mm"; its two parts seed the picker, and parseInt throws on
        // anything else.
        val st = text.text.toString()
        val ss = st.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        val beng = CustomTimePickerDialogForShuiBeng(this, 3, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {


                // Zero-pads both parts, e.g. hour 7 and minute 5 give "07:05"; the text reaches
                // the label only when the save succeeds.
                tvValue = (if (hourOfDay < 10) "0" + hourOfDay else hourOfDay).toString() + ":" + (if (minute < 10) "0" + minute else "" + minute)
                val utc = TimesUtils.localToUTC(tvValue!!.replace(":", ""), "HHmm", "HHmm")
                when (text.id) {
                    // Times are stored in UTC without the colon, e.g. "07:30" at UTC+8 becomes "2330".
                    R.id.period_textView3 -> timer1!![0].st = utc
                    R.id.period_textView5 -> timer1!![0].et = utc
                    R.id.period_textView8 -> timer1!![1].st = utc
                    R.id.period_textView10 -> timer1!![1].et = utc
                    R.id.period_textView13 -> timer1!![2].st = utc
                    R.id.period_textView15 -> timer1!![2].et = utc
                }
                saveConfig(REQUEST_PERIOD_SUCCESS)
                // Remembered so update can write tvValue into this label when the
                // REQUEST_PERIOD_SUCCESS reply arrives.
                tvLabel = text
            }
        }, Integer.parseInt(ss[0]), Integer.parseInt(ss[1]), true, "")
        beng.setTitle(null)
        // Here position is the parameter, the period index for the dialog, which shadows the
        // field, so opening a time picker leaves the switch state untouched.
        beng.setTimerOtherTwo(timer1, position, isKaiQi)
        beng.setCanceledOnTouchOutside(false)
        beng.show()
    }

    /**
     * 判断当前时段的起止时间是否与其余已开启的时段相同，相同则返回 true
     */
    private fun judgeCompare(position1: Int, position2: Int): Boolean {
        // The compared period is the field position; a match counts only when the other period has
        // en exactly 1 and both st and et are equal. For example, period 0 at 2300 to 0300 and an
        // enabled period 2 with the same times gives true.
        if (this!!.timer1!![this!!.position].st == timer1!![position2].st)
            if (timer1!![position2].en == 1) {
                if (timer1!![this!!.position].et == timer1!![position2].et) {
                    return true
                }
            }
        if (this!!.timer1!![this!!.position].st == timer1!![position1].st)
            if (timer1!![position1].en == 1) {
                if (timer1!![this!!.position].et == timer1!![position1].et) {
                    return true
                }
            }

        return false
    }

    private fun saveConfig(type: String) {
        // Serializes all of timer1 with Gson and sends it with -1 for the eleven numeric
        // arguments; type is one of the REQUEST_ tags that update checks for.
        val boyeSend = Gson()

        var modelSend: String? = null

        modelSend = boyeSend.toJson(timer1)

        userPrestener!!.deviceSet_shuiBeng(did, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, modelSend, type)

    }

    private fun showAlert(txt_moshichoose: TextView, title: String, msg: Array<String?>) {


        if (!connectStatus()) {
            MAlert.alert(getString(R.string.disconnect))
            return
        }

        // Remembered before the dialog opens; cancelling leaves tvLabel pointing here but sends
        // nothing.
        tvLabel = txt_moshichoose

        val builder = AlertDialog.Builder(this, 3)
        val numberPicker = NumberPicker(this)
        numberPicker.setDisplayedValues(msg)
        numberPicker.minValue = 0
        // The range covers every entry of args, 0 to 7.
        numberPicker.maxValue = msg.size - 1
        numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        builder.setPositiveButton(R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        tvValue = msg[numberPicker.value]
                        // The row comes from which of the three mode labels was passed. Picker
                        // indices 0 to 4 are stored as m unchanged and 5 to 7 get 15 added, e.g. 6
                        // becomes 21, the chonglang middle mode, which is the inverse of
                        // getModeValue.
                        timer1!![listOf(period_textView_first_mode_value, period_textView_second_mode_value, period_textView_third_mode_value).indexOf(txt_moshichoose)].m = numberPicker.value.let { if (it < 5) it else it + 15 }
                        saveConfig(REQUEST_PERIOD_SUCCESS)
                    }
                }
        )
        builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ -> })
        builder.setView(numberPicker)
        builder.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zi_ding_yi_mode_set)
        // mApp must be set before initPeriod reads the device model from it; initArray fills args
        // before any mode dialog can open.
        mApp = getApplication() as App
        initTitle()
        initPresenter()
        initArray()
        initPeriod()

    }

    private fun initPeriod() {
        val deviceDetailModel = mApp.deviceShuiBengUI.deviceDetailModel

        val per = deviceDetailModel.per
        // did is taken from the same model and sent with every request.
        did = mApp.deviceShuiBengUI.deviceDetailModel.did
        type = object : TypeToken<ArrayList<DeviceDetailModel.TimePeriod>>() {}.type
        val gson = Gson()

        // per is the JSON array of periods; Gson returns null for a null string, which setPeriod
        // replaces with an empty list.
        timer1 = gson.fromJson(per, type)

        setPeriod()
    }

    private fun setPeriod() {

        if (timer1 == null)
            timer1 = ArrayList()
        // Pads to three entries; only the entry added to an empty list is enabled, so a fresh list
        // starts with the first period on.
        while (timer1!!.size < 3) {
            if (timer1!!.size == 0) {
                timer1!!.add(DeviceDetailModel.TimePeriod(TimesUtils.localToUTC("0700", "HHmm", "HHmm"), TimesUtils.localToUTC("1100", "HHmm", "HHmm"), 0, 1))
                period_switch1!!.tag = true
            } else {
                timer1!!.add(DeviceDetailModel.TimePeriod(TimesUtils.localToUTC("0700", "HHmm", "HHmm"), TimesUtils.localToUTC("1100", "HHmm", "HHmm"), 0, 0))
            }
        }
        // Entries past index 2 stay in timer1 and are sent with each save, but are not drawn.
        for (i in timer1!!.indices) {
            val period = timer1!![i]
            when (i) {
                0 -> {
                    period_textView3!!.text = getTimeValue(period.st)
                    period_textView5!!.text = getTimeValue(period.et)
                    period_textView_first_mode_value!!.text = getModeValue(period)
                    // The tag mirrors en != 0 so the flip in update starts from the drawn state.
                    period_switch1!!.apply { tag = period.en != 0 }.setBackgroundResource(getResource(period.en))

                }
                1 -> {
                    period_textView8!!.text = getTimeValue(period.st)
                    period_textView10!!.text = getTimeValue(period.et)
                    period_textView_second_mode_value!!.text = getModeValue(period)
                    period_switch2!!.apply { tag = period.en != 0 }.setBackgroundResource(getResource(period.en))
                }
                2 -> {
                    period_textView13!!.text = getTimeValue(period.st)
                    period_textView15!!.text = getTimeValue(period.et)
                    period_textView_third_mode_value!!.text = getModeValue(period)
                    period_switch3!!.apply { tag = period.en != 0 }.setBackgroundResource(getResource(period.en))
                }
            }
        }
    }

    private fun getTimeValue(time: String): CharSequence {
        // Converts the stored UTC "HHmm" to local "HH:mm" for display.
        return TimesUtils.utc2Local(time, "HHmm", "HH:mm")
    }

    private fun getModeValue(bean: DeviceDetailModel.TimePeriod): String {
        // Reverses the picker mapping: m 0 to 4 shows as dang m + 1, and 20 to 22 as the chonglang
        // modes; any other m shows an empty string.
        when (bean.m) {
            0, 1, 2, 3, 4 -> {
                return String.format(getString(R.string.dang), bean.m + 1)
            }
            20 -> return getString(R.string.chonglang_high)
            21 -> return getString(R.string.chonglang_middle)
            22 -> return getString(R.string.chonglang_low)
        }
        return ""
    }


    private fun initPresenter() {
        userPrestener = UserPresenter(this)
    }

    private fun initArray() {
        for (i in 0..4) {
            args[i] = String.format(getString(R.string.dang), i + 1)
        }
        args[5] = getString(R.string.chonglang_high)
        args[6] = getString(R.string.chonglang_middle)
        args[7] = getString(R.string.chonglang_low)
    }

    private fun initTitle() {

        txt_title!!.text = intent.getStringExtra("title")
    }

    private fun getResource(en: Int): Int {

        // Any nonzero en is drawn as kai.
        return (if (en == 0) R.drawable.guan else R.drawable.kai)
    }
}
