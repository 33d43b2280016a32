/*
 * Shows and edits the temperature settings of an AQ610 device: the current temperature, the target
 * temperature, the high and low alarm limits, the temperature alarm switch, the abnormal-warning
 * push flag and the power state. All values are read from
 * App.getInstance().aq610UI.deviceDetailModel and are kept in tenths of a degree, then shown in
 * whole degrees. Edits go through UserPresenter, and their results come back through the Observer
 * update callback, where they are told apart by eventType strings. The activity registers itself
 * as aq610TempUI while it is alive and clears that reference in onDestroy.
 */
package dalnovex.xiaoli.jiarebang.device.aq610

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.StatisticalDataType
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.device.ActivityTemperature

class ActivityWenKongModeSet : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    /**
     * The last value confirmed in the picker, in tenths of a degree, for example 280 for 28℃;
     * update copies it into tempSet after the target is saved.
     */
    var temp=0;
    /**
     * High alarm limit in tenths, taken from temp_h in the extra JSON; th and tl check each other
     * when a new limit is picked.
     */
    var th=0;
    private lateinit var re_settemperature: RelativeLayout
    private lateinit var txt_wendu_setting: TextView
    private lateinit var wendu: TextView
    private lateinit var wendu_baojing: ImageView
    private lateinit var re_gaowen_sheding: RelativeLayout
    private lateinit var re_diwen_sheding: RelativeLayout
    private lateinit var txt_wendu_sheding_high: TextView
    private lateinit var txt_wendu_sheding_low: TextView
    private lateinit var re_wendu_history: RelativeLayout
    private lateinit var txt_dianyuan_status: TextView
    private lateinit var toggle_exception_warn: ImageView
    private lateinit var iv_clear_switch: ImageView
    private lateinit var rl_jiange_time: RelativeLayout
    private lateinit var tv_jiange_time_value: TextView
    private var tempSet = 0
    private var tl = 0
    private var yichangbaojing = false
    private var temp_switch = 0
    private var userPresenter = UserPresenter(this)
    private var TEMP_SET_SUCCESS = "temp_set_success"
    private var YICHANG_WARN_SET_SUCCESS = "yichang_warn_set_success"
    private lateinit var txt_title : TextView

    companion object {
        @JvmStatic
        fun createIntent(context: Context):Intent {
            return Intent(context, ActivityWenKongModeSet::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wenkong_mode_set)
        // Registered before setData runs; onDestroy clears it again.
        App.getInstance().aq610TempUI = this
        txt_title.text = getStringValue(R.string.title_mode_wenkong_set_detail)
        setData()
    }

    fun setData() {
        getTempSet()
        setTempSet()
        getYiChangBaoJing()
        setYiChangBaoJing()
        // Integer division drops the fraction, so a reading of 256 shows as 25.
        wendu.text = (App.getInstance().aq610UI.deviceDetailModel.t.toInt() / 10).toString() + ""
        txt_dianyuan_status.text = "电源开启中"
        val extra = App.getInstance().aq610UI.deviceDetailModel.getExtra()
        // Reset before parsing, so a missing key or unreadable JSON shows the alarm as off. th and
        // tl are not reset, so they keep earlier values when their keys are absent.
        temp_switch = 0
        try {
            val jsonObject = JSONObject(extra)
            if (jsonObject.has("temp_switch")) {
                temp_switch = jsonObject.getInt("temp_switch")
            }
            if (jsonObject.has("temp_h")) {
                th = jsonObject.getInt("temp_h")
            }
            if (jsonObject.has("temp_l")) {
                tl = jsonObject.getInt("temp_l")
            }
            txt_wendu_sheding_high.text = (th / 10).toString() + "℃"
            txt_wendu_sheding_low.text = (tl / 10).toString() + "℃"
            if (temp_switch == 1) {
                wendu_baojing.setBackgroundResource(R.drawable.kai)
            } else {
                wendu_baojing.setBackgroundResource(R.drawable.guan)
            }
        } catch (e: JSONException) {
        }
        // Replaces the fixed text set at the start of this method, using getSw: 0 shows
        // power_close and any other value shows power_open.
        txt_dianyuan_status.text = getStringValue(if (App.getInstance().aq610UI.deviceDetailModel.getSw() == 0) R.string.power_close else R.string.power_open)
    }

    private fun setYiChangBaoJing() {
        if (yichangbaojing) {
            toggle_exception_warn.setBackgroundResource(R.drawable.kai)
        } else {
            toggle_exception_warn.setBackgroundResource(R.drawable.guan)
        }
    }

    // push_cfg 的第 1 位表示异常报警开关
    private fun getYiChangBaoJing() {
        val cfgAll = App.getInstance().aq610UI.deviceDetailModel.getPush_cfg()
        // The mask works out to 2, so a push_cfg of 6 gives 6 and 2 = 2, which equals 2.0 and sets
        // the flag on; a value of 4 gives 0, which sets it off.
        yichangbaojing = (cfgAll and Math.pow(2.0, 1.0).toInt()).toDouble() == Math.pow(2.0, 1.0)
    }

    private fun getTempSet() {
        tempSet = App.getInstance().aq610UI.deviceDetailModel.getCfg_t()
    }

    private fun setTempSet() {
        // Shown in whole degrees, so 255 shows as "25℃".
        txt_wendu_setting.text = (tempSet / 10).toString() + "℃"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.dalmenix.lingshou.R.id.img_back -> finish()
            // The type argument picks the setting to change: 0 is the target, 1 the low limit and
            // 2 the high limit. The picker starts at the current value in whole degrees.
            R.id.re_settemperature, R.id.txt_wendu_setting -> setWenDu(getString(R.string.wendu), 0, tempSet / 10)
            R.id.re_gaowen_sheding, com.dalmenix.lingshou.R.id.txt_wendu_sheding_high -> setWenDu(getString(R.string.wendu_high), 2, th / 10)
            R.id.re_diwen_sheding, com.dalmenix.lingshou.R.id.txt_wendu_sheding_low -> setWenDu(getString(R.string.wendu_low), 1, tl / 10)
            // Sends the opposite of temp_switch and -1 in both limit slots. temp_switch is not
            // changed here; the deviceAQ610Extra_success branch of update restarts the device
            // request instead.
            R.id.wendu_baojing -> if (temp_switch == 0) {
                userPresenter.deviceAQ610Extra(App.getInstance().aq610UI.id, -1, -1, 1)
            } else {
                userPresenter.deviceAQ610Extra(App.getInstance().aq610UI.id, -1, -1, 0)
            }
            R.id.re_wendu_history -> {
                intent = Intent(this, ActivityTemperature::class.java)
                intent.putExtra("isPh",false)
                intent.putExtra("did",App.getInstance().aq610UI.deviceDetailModel.getDid())
                // The limits are passed as strings in tenths, so th = 300 is sent as "300".
                intent.putExtra("topValue",th.toString())
                intent.putExtra("bottomValue",tl.toString())
                intent.putExtra("dataType",StatisticalDataType.STATISTICAL_DATA_TYPE_TEMPERATURE)
                intent.putExtra("title",getString(R.string.lishishuiwen))
                startActivity(intent)
            }
            R.id.toggle_exception_warn -> {
                // Sets bit 1 opposite to the shown state and keeps the other push flags. For
                // example, 6 with the warning on gives 4, which turns it off.
                cfg = if (yichangbaojing) App.getInstance().aq610UI.deviceDetailModel.getPush_cfg() and Math.pow(2.0, 1.0).toInt().inv() else App.getInstance().aq610UI.deviceDetailModel.getPush_cfg() or Math.pow(2.0, 1.0).toInt()
                // The new push_cfg goes in its own positional slot with -1 in the other slots. Its
                // result is tagged YICHANG_WARN_SET_SUCCESS so that update can flip the local
                // flag.
                userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.getDid(), -1, -1, null, -1,-1,-1,-1,-1,-1,-1, -1, cfg, -1,-1, YICHANG_WARN_SET_SUCCESS)
            }
            else -> {
            }
        }
    }
    /**
     * Holds the push_cfg value computed by the last warning toggle.
     */
    private var cfg=0

    private fun setWenDu(title: String, type: Int,mNewTempValue : Int) {
        val newTempPicker = NumberPicker(this)
        newTempPicker.minValue = 0
        // The picker works in whole degrees from 0 to 35; the chosen value is multiplied by 10
        // before it is sent.
        newTempPicker.maxValue = 35
        newTempPicker.value = mNewTempValue
        // The positive button gets a null listener here and its real click handler is set after
        // show, because getButton only returns the button once the dialog is shown. A handler set
        // this way also stops the dialog from closing on its own, so a rejected value leaves it
        // open.
        var builder = AlertDialog.Builder(this).setTitle(title).setView(newTempPicker)
                .setPositiveButton(getString(R.string.ok), null)
                .setNegativeButton(getString(R.string.cancel), null)
        val mNewTempDialog = builder.create()
        mNewTempDialog.show()
        val btnOk = mNewTempDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        btnOk.setOnClickListener(View.OnClickListener {
            // For example, picking 28 gives temp = 280.
            temp = newTempPicker.value * 10
            when (type) {
               0-> userPresenter.deviceSet_aq610(App.getInstance().aq610UI.deviceDetailModel.getDid(),-1,-1,null,-1,-1,-1,-1,-1,-1,temp,-1,-1,-1,-1,TEMP_SET_SUCCESS)
                1 -> {
                    // A low limit equal to the high limit is allowed. With th = 300, picking 31
                    // gives 310, which is rejected with an alert and leaves the dialog open.
                    if (temp>th){
                        MAlert.alert(getString(R.string.low_tem_error))
                        return@OnClickListener
                    }
                    setHighOrLow(false,temp)
                }
                2-> {
                    // Checked the other way round: a high limit below tl is rejected.
                    if (temp<tl){
                        MAlert.alert(getString(R.string.high_tem_error))
                        return@OnClickListener
                    }else{
                        setHighOrLow(true,temp)
                    }

                }
            }
            // Reached only when the value passed its check; a rejected value returns before this
            // line.
            mNewTempDialog.dismiss()
        })
        }
    /**
     * From the calls in this class, deviceAQ610Extra takes the id, then the low limit, the high
     * limit and the switch, with -1 in each slot that is not being changed.
     */
    private fun setHighOrLow(isHigh : Boolean,temp: Int) {
        if(isHigh){//高温
            userPresenter.deviceAQ610Extra(App.getInstance().aq610UI.id,-1, temp,-1)
        }else{//低温
            userPresenter.deviceAQ610Extra(App.getInstance().aq610UI.id,temp, -1,-1)
        }
    }


    override fun update(o: Observable?, arg: Any?) {
        // A non-zero code shows the server message, and none of the branches below run.
        val resultEntity = handlerError(arg)
        if (resultEntity.code != 0) {
            MAlert.alert(resultEntity.msg)
        } else {
            val eventType = resultEntity.eventType
            if (eventType == TEMP_SET_SUCCESS) {
                MAlert.alert(resultEntity.data)
                App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                // Uses the last picked value instead of re-reading the model, so the label shows
                // what was sent.
                tempSet = temp
                setTempSet()
            } else if (eventType == YICHANG_WARN_SET_SUCCESS) {
                MAlert.alert(resultEntity.data)
                App.getInstance().aq610UI.requestTime = System.currentTimeMillis()
                // The local flag is flipped instead of re-reading push_cfg, so it stays in step
                // with the bit that was sent.
                yichangbaojing = !yichangbaojing
                setYiChangBaoJing()
            } else if (eventType == userPresenter.deviceAQ610Extra_success) {
                // Unlike the other success branches, this one sets requestTime to 0 before calling
                // beginRequest.
                App.getInstance().aq610UI.requestTime = 0L
                App.getInstance().aq610UI.beginRequest()
                MAlert.alert(resultEntity.data)
            } else if (eventType == userPresenter.deviceAQ610Extra_fail) {
                MAlert.alert(resultEntity.msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference so that App no longer points at this destroyed activity.
        App.getInstance().aq610TempUI = null
    }

}
