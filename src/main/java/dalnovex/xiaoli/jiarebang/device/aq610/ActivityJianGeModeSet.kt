/*
 * Shows and edits one AQ610 device's interval-mode settings: on time, off time, loop count, two
 * push-config bits, and a reset of the whole-time counter. setData reads current values from the
 * device model held by App's aq610UI and draws each row. Taps open a NumberPicker or confirm
 * dialog, which sends deviceSet_aq610 through UserPresenter, tagged with an event string. Results
 * come back through update, which matches the tag, changes local state, redraws that row and
 * stamps aq610UI.requestTime. tempValue carries the chosen value from the dialog to update, so
 * only the latest pending pick is remembered.
 */
package dalnovex.xiaoli.jiarebang.device.aq610

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.activity_jian_ge_mode_set.*
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App

/**
 * Implements Observer so presenter replies reach update; onClick is the click handler inherited
 * from BaseActivity.
 */
class ActivityJianGeModeSet : BaseActivity(), Observer {
    private var img_back: ImageView? = null
    private var rl_close_time: RelativeLayout? = null
    private var rl_jiange_time: RelativeLayout? = null
    private var rlLoopCount: RelativeLayout? = null
    private lateinit var iv_dongtaitishi_switch: ImageView
    private lateinit var iv_warn_switch: ImageView
    private lateinit var iv_clear_switch: ImageView
    private lateinit var txt_title: TextView
    private lateinit var tv_loop_count_value: TextView
    /**
     * Held in minutes, and values of 60 or more are shown as whole hours.
     */
    private var sw_cyc: Int = 0   // 开时间
    var sw_cyc2: Int = 0  // 关时间
    /**
     * Copy of push_cfg, a bitmask: bit 1 (value 2) backs yichangbaojing and bit 0 (value 1) backs
     * dongtaitishi.
     */
    var cfg: Int = 0
    var yichangbaojing: Boolean = false
    var dongtaitishi: Boolean = false
    /**
     * Written when a picker dialog is confirmed and read in update for TIME_SET_SUCCESS,
     * TIME_SET_SUCCESS2 and COUNT_SET_SUCCESS. Confirming a second picker before the first reply
     * arrives overwrites it.
     */
    var tempValue: Int = 0
    /**
     * These tags are passed as the last argument of deviceSet_aq610 and come back as
     * entity.eventType, which is how update tells the replies apart.
     */
    private var TIME_SET_SUCCESS: String = "time_set_success"
    private var TIME_SET_SUCCESS2: String = "time_set_success2"
    private var DONGTAI_SET_SUCCESS: String = "dongtai_set_success"
    private var WARN_SET_SUCCESS: String = "warn_set_success"
    private var CLEAR_SET_SUCCESS: String = "clean_set_success"
    private val COUNT_SET_SUCCESS: String = "count_set_success"
    private var userPresenter: UserPresenter = UserPresenter(this)

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivityJianGeModeSet::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jian_ge_mode_set)
        // Registers this screen on the App singleton; onDestroy sets it back to null.
        App.getInstance().aq610JianGeUI = this
        txt_title.text = getStringValue(R.string.title_mode_jiange_set_detail)
        setData()
    }

    fun setData() {
        sw_cyc = App.getInstance().aq610UI.deviceDetailModel.sw_cyc
        sw_cyc2 = App.getInstance().aq610UI.deviceDetailModel.sw_cyc2
        cfg = App.getInstance().aq610UI.deviceDetailModel.push_cfg
        // Masks bit 1: push_cfg 3 gives 3 and 2 = 2, so the flag is true; push_cfg 1 gives 0, so
        // it is false.
        if ((App.getInstance().aq610UI.deviceDetailModel.push_cfg and Math.pow(2.0, 1.0).toInt()).toDouble() == Math.pow(2.0, 1.0)) {
            yichangbaojing = true
        } else {
            yichangbaojing = false
        }
        // Masks bit 0: push_cfg 1 or 3 gives 1, so the flag is true; push_cfg 2 gives 0, so it is
        // false.
        if ((App.getInstance().aq610UI.deviceDetailModel.push_cfg and Math.pow(2.0, 0.0).toInt()).toDouble() == Math.pow(2.0, 0.0)) {
            dongtaitishi = true
        } else {
            dongtaitishi = false
        }
        var text = getStringValue(R.string.aq610_whole_time)
        var   s =  String.format(text, App.getInstance().aq610UI.deviceDetailModel.wh)
        tv_whole_time.text = s
        setTimeValue()
        setTimeValue2()
        setYiChangWarn()
        setDongTaiTips()
        // Passes the raw cyc_m code; setLoopCount decodes both plain counts and hour-based codes.
        setLoopCount(App.getInstance().aq610UI.deviceDetailModel.cyc_m)
    }

    /**
     * Integer division drops leftover minutes, for example 120 shows as 2 hours and 90 as 1 hour.
     */
    private fun setTimeValue2() {
        if (sw_cyc2 < 60) {
            tv_close_time_value.text = sw_cyc2.toString() + getStringValue(R.string.minute)
        } else {
            tv_close_time_value.text = (sw_cyc2 / 60).toString() + getStringValue(R.string.hour)
        }
    }


    private fun setDongTaiTips() {
        if (dongtaitishi) {
            iv_dongtaitishi_switch.setBackgroundResource(R.drawable.kai)
        } else {
            iv_dongtaitishi_switch.setBackgroundResource(R.drawable.guan)
        }
    }


    private fun setYiChangWarn() {
        if (yichangbaojing) {
            iv_warn_switch.setBackgroundResource(R.drawable.kai)
        } else {
            iv_warn_switch.setBackgroundResource(R.drawable.guan)
        }
    }

    /**
     * 0 means unlimited, 1 to 0x7fff is a plain repeat count, and other values are 0x8000 plus a
     * number of hours, bucketed downward. For example 0x80A8 gives 168 hours, which is at least
     * 24*7, so it shows as one week.
     */
    private fun setLoopCount(count: Int) {
        if (count == 0) {
            tv_loop_count_value.text = "无限次循环"
        } else if (count !in 1..0x7fff) {
            var mm = count - 0x8000
            if (mm >= 24 * 365) {
                tv_loop_count_value.text = "1年循环"
            } else if (mm >= 24 * 30) {
                tv_loop_count_value.text = "1月循环"
            } else if (mm >= 24 * 7) {
                tv_loop_count_value.text = "1周循环"
            } else if (mm >= 24) {
                tv_loop_count_value.text = "1天循环"
            } else {
                tv_loop_count_value.text = mm.toString() + "小时循环"
            }
        } else {
            tv_loop_count_value.text = count.toString() + "次循环"
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back ->
                finish()//返回
            // Type 1 means the off time; the picker opens at the row that matches the current
            // sw_cyc2.
            R.id.rl_close_time ->
                showAlert(getSelectPosition(1), initTime(), 1)
            R.id.rl_jiange_time -> {
                showAlert(getSelectPosition(0), initTime(), 0)
            }
            R.id.iv_clear_switch ->
                showSaveDialog(0)
            R.id.iv_warn_switch -> {
                // XOR flips bit 1 of the device model's push_cfg, not of the local flag, and sends
                // the whole mask as the cfg argument.
                cfg = App.getInstance().aq610UI.deviceDetailModel.push_cfg xor Math.pow(2.0, 1.0).toInt()
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, -1, -1, -1, -1, -1, -1, -1, cfg, -1, -1, WARN_SET_SUCCESS)
            }
            R.id.iv_dongtaitishi_switch -> {
                cfg = App.getInstance().aq610UI.deviceDetailModel.push_cfg xor Math.pow(2.0, 0.0).toInt()
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, -1, -1, -1, -1, -1, -1, -1, cfg, -1, -1, DONGTAI_SET_SUCCESS)
            }
            R.id.rlLoopCount -> {
                // The count picker always opens on its first entry, whatever the current loop
                // count is.
                showAlert(0, getCountList(), 2)
            }

        }
    }


    /**
     * Builds 37 labels: indices 0 to 8 are 1 to 9 minutes, 9 to 13 are 10 to 50 minutes in steps
     * of ten, and 14 to 36 are 1 to 23 hours. For example, index 10 is 20 minutes and index 14 is
     * 1 hour.
     */
    private fun initTime(): Array<String> {
        var value: Array<String> = Array(37, {
            ""
        })
        for (i in 0..36) {
            if (i < 9) {
                value[i] = ""+(i + 1)+getStringValue(R.string.minute)
            } else if (i < 14) {
                value[i] = ""+((i - 8) * 10)+getStringValue(R.string.minute)
            } else {
                value[i] = "" + (i - 13)+getStringValue(R.string.hour)
            }
        }
        return value
    }

    private fun getCountList(): Array<String> {
        return arrayOf("1次循环", "10次循环", "100次循环", "1000次循环", "1天循环", "1周循环", "1月循环", "1年循环", "无限次循环")
    }

    /**
     * Reverses the initTime mapping: 30 minutes gives 30/10+8 = 11, and 120 minutes gives 14+2-1 =
     * 15 (2 hours). A value of 0 falls back to index 0, and 55 gives 13 (50 minutes).
     */
    private fun getSelectPosition(type: Int): Int {
        if (type != 0) { //关
            return when {
                sw_cyc2 == 0 -> 0
                sw_cyc2 < 10 -> sw_cyc2 - 1 // 分钟
                sw_cyc2 <= 50 -> sw_cyc2 / 10 + 8 // 分钟
                else -> 14 + sw_cyc2 / 60 - 1 // 小时
            }
        } else {
            return when {
                sw_cyc == 0 -> 0
                sw_cyc < 10 -> sw_cyc - 1
                sw_cyc <= 50 -> sw_cyc / 10 + 8
                else -> 14 + sw_cyc / 60 - 1 // 小时
            }
        }

    }

    /**
     * select is the starting index into msg. type 0 and 1 send the picked time, and any other type
     * sends a loop-count code.
     */
    private fun showAlert(select: Int, msg: Array<String>, type: Int) {
        val alertDialog = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
        val numberPicker = NumberPicker(this)
        numberPicker.displayedValues = msg
        numberPicker.minValue = 0
        numberPicker.maxValue = msg.size - 1
        numberPicker.value = select
        // Blocking descendant focus stops the picker's text field from taking keyboard input, so
        // only the listed entries can be chosen.
        numberPicker.descendantFocusability = android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS
        numberPicker.wrapSelectorWheel = false
        alertDialog.setPositiveButton(R.string.ok) { dialog, which ->
            tempValue = numberPicker.value
            // Turns the index back into minutes with the same ranges as initTime, for example
            // index 15 gives (15-13)*60 = 120.
            if (numberPicker.value < 9) {
                tempValue = numberPicker.value + 1 // 分钟
            } else if (numberPicker.value < 14) {
                tempValue = (numberPicker.value - 8) * 10 //分钟
            } else {  //小时
                tempValue = (numberPicker.value - 13) * 60 //小时
            }
            when (type) {
                0 -> {
                    userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, -1, -1, -1, tempValue, -1, -1, 1, -1, -1, -1, TIME_SET_SUCCESS)
                }
                1 -> {
                    userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, -1, -1, -1, -1, tempValue, -1, 1, -1, -1, -1, TIME_SET_SUCCESS2)
                }
                else -> {
                    // Count codes match the decoding in setLoopCount: 0x8018 is 0x8000 plus 24
                    // hours (day), 0x80A8 plus 168 (week), 0x82D0 plus 720 (month), 0xa238 plus
                    // 8760 (year). The last entry sends 0, which means unlimited.
                    tempValue = when (numberPicker.value) {
                        0 -> 1
                        1 -> 10
                        2 -> 100
                        3 -> 1000
                        4 -> 0x8018
                        5 -> 0x80A8
                        6 -> 0x82D0
                        7 -> 0xa238
                        else -> 0
                    }
                    userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, -1, -1, -1, -1, -1, -1, 1, -1, -1, tempValue, COUNT_SET_SUCCESS)
                }
            }
        }
        alertDialog.setNegativeButton(R.string.cancel, null)
        alertDialog.setView(numberPicker)
        alertDialog.show()
    }

    /**
     * On confirm, sends 0 as the sixth argument with every other setting at -1; the reply is
     * handled under CLEAR_SET_SUCCESS.
     */
    private fun showSaveDialog(type: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.tips))
        builder.setMessage(getString(R.string.clear_wh_time))
        builder.setPositiveButton(getString(R.string.ok)) { dialogInterface, i ->
            userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.did, -1, -1, null, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, CLEAR_SET_SUCCESS)
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        builder.create()
        builder.show()
    }

    /**
     * handlerError turns the callback argument into a result entity, and nothing happens when it
     * returns null. A nonzero code only shows the message, so local state stays unchanged when a
     * set fails.
     */
    override fun update(observable: Observable?, arg: Any?) {
        var entity = handlerError(arg)
        if (entity != null) {
            if (entity.code != 0) {
                MAlert.alert(entity.msg)
            } else {
                when (entity.eventType) {
                    CLEAR_SET_SUCCESS -> {
                        // Each successful set stamps requestTime with the current time.
                        App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                        MAlert.alert(entity.data)
                        var text = getStringValue(R.string.aq610_whole_time)
                        var   s =  String.format(text, 0)
                        // Shows the whole time as 0 right away instead of reloading it from the
                        // device.
                        tv_whole_time.text = s
                        iv_clear_switch.setBackgroundResource(R.drawable.guan)

                    }
                    DONGTAI_SET_SUCCESS -> {
                        App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                        MAlert.alert(entity.data)
                        // Flips the local flag instead of reading push_cfg again, so the icon
                        // matches the toggle sent from onClick.
                        dongtaitishi = !dongtaitishi
                        setDongTaiTips()
                    }
                    WARN_SET_SUCCESS ->{
                        App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                        MAlert.alert(entity.data)
                        yichangbaojing=!yichangbaojing
                        setYiChangWarn()
                    }
                    TIME_SET_SUCCESS -> {
                        MAlert.alert(entity.data)
                        App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                        // Stores the minutes that were just sent, so a later picker opens on the
                        // same row.
                        sw_cyc = tempValue
                        setTimeValue()
                    }
                    TIME_SET_SUCCESS2 ->{
                        MAlert.alert(entity.data)
                        App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                        sw_cyc2 = tempValue
                        setTimeValue2()
                    }
                    COUNT_SET_SUCCESS -> {
                        MAlert.alert(entity.data)
                        App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                        // Decodes the code that was sent, for example 0x80A8 shows as a one-week
                        // loop; no field keeps it, so the count picker still opens at index 0.
                        setLoopCount(tempValue)
                    }


                    else -> {
                        // A tag that matches none of the above only shows the reply message.
                        MAlert.alert(entity.msg)
                    }
                }
            }
        }
    }

    /**
     * Same display rule as setTimeValue2, applied to the on time sw_cyc.
     */
    private fun setTimeValue() {
        if (sw_cyc < 60) {
            tv_jiange_time_value.text = sw_cyc.toString() + getStringValue(R.string.minute)
        } else {
            tv_jiange_time_value.text = (sw_cyc / 60).toString() + getStringValue(R.string.hour)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the App reference so the singleton no longer points at this finished activity.
        App.getInstance().aq610JianGeUI = null
    }
}
