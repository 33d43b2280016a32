/*
 * Shows a plant wall's current temperature, its high and low alarm thresholds and the alarm
 * switch, and lets the user change them. setData reads everything from the device detail held by
 * App's plantWallUI. Temperatures are kept in tenths of a degree and shown in whole degrees. Each
 * change goes out through userPresenter.devicePlantWallExtra with one meaningful argument and -1
 * in the others. The outcome comes back through update, which restarts plantWallUI's requests so
 * the detail is fetched again.
 */
package dalnovex.xiaoli.jiarebang.device.plant_wall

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

/**
 * 植物墙--温度设置
 */
class ActivityPlantWallTempSet : BaseActivity(), Observer {


    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var txt_wendu: TextView
    private lateinit var txt_wendu_sheding_high: TextView
    private lateinit var txt_wendu_sheding_low: TextView
    private lateinit var wendu_baojing: ImageView
    private lateinit var re_gaowen_sheding: RelativeLayout
    private lateinit var re_diwen_sheding: RelativeLayout
    private lateinit var re_wendu_history: RelativeLayout
    private var userPresenter = UserPresenter(this)
    /**
     * 1 means the alarm is on; any other value shows the off icon.
     */
    private var temp_switch = 0//报警开关
    /**
     * Last value confirmed in the picker, in tenths of a degree.
     */
    var temp = 0
    /**
     * High threshold in tenths of a degree as read from temp_h, e.g. 305 is shown as 30℃.
     */
    var th = 0//高温
    private var tl = 0//低温

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plant_wall_temp_set)
        // Registers this screen in App so other code can reach it; onDestroy clears the reference
        // again.
        App.getInstance().plantWallTempSetUI = this
        txt_title.text = getStringValue(R.string.wendu)
        setData()
    }

    fun setData() {
        // t is in tenths of a degree; integer division truncates, so 257 is shown as 25℃.
        val t = App.getInstance().plantWallUI.deviceDetailModel.t
        txt_wendu.text = (t.toInt() / 10).toString() + "℃"
        val extra = App.getInstance().plantWallUI.deviceDetailModel.extra
        try {
            // Resetting makes a missing temp_switch key show the alarm as off, while th and tl
            // keep their previous values when their keys are absent.
            temp_switch = 0
            var sucindex = JSONObject(extra)
            if (sucindex.has("temp_switch")) {
                temp_switch = sucindex.getInt("temp_switch")
            }
            if (sucindex.has("temp_h")) {
                th = sucindex.getInt("temp_h")
            }
            if (sucindex.has("temp_l")) {
                tl = sucindex.getInt("temp_l")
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
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            com.dalmenix.lingshou.R.id.img_back -> {
                finish()
            }
            com.dalmenix.lingshou.R.id.txt_wendu_sheding_high, R.id.re_gaowen_sheding -> {
                val dateTitle = getString(R.string.wendu_high)
                // The picker works in whole degrees, so the tenths threshold is divided down, e.g.
                // th 305 opens the picker at 30.
                setWenDu(dateTitle, 1, th / 10)
            }
            com.dalmenix.lingshou.R.id.txt_wendu_sheding_low, R.id.re_diwen_sheding -> {
                val dateTitle = getString(R.string.wendu_low)
                setWenDu(dateTitle, 2, tl / 10)
            }
            // Toggles by sending the opposite switch value, with -1 in both threshold slots.
            R.id.wendu_baojing -> {
                if (temp_switch == 0) {
                    userPresenter.devicePlantWallExtra(App.getInstance().plantWallUI.id, -1, -1, 1)
                } else {
                    userPresenter.devicePlantWallExtra(App.getInstance().plantWallUI.id, -1, -1, 0)
                }
            }
            R.id.re_wendu_history -> {
                intent = Intent(this, ActivityTemperature::class.java)
                intent.putExtra("isPh", false)
                intent.putExtra("did", App.getInstance().plantWallUI.deviceDetailModel.did)
                // Thresholds are passed as raw tenths strings, not whole degrees.
                intent.putExtra("topValue", th.toString())
                intent.putExtra("bottomValue", tl.toString())
                intent.putExtra("dataType", StatisticalDataType.STATISTICAL_DATA_TYPE_TEMPERATURE)
                intent.putExtra("title", getString(R.string.lishishuiwen))
                startActivity(intent)
            }
        }
    }

    /**
     * @param type 1高温，2低温
     * @param mNewTempValue 选择器的初始值（整度）
     */
    private fun setWenDu(title: String, type: Int, mNewTempValue: Int) {
        // The picker offers whole degrees from 0 to 45.
        with(NumberPicker(this)) {
            minValue = 0
            maxValue = 45
            value = mNewTempValue
            var alertDialog = AlertDialog.Builder(this@ActivityPlantWallTempSet)
                    .setTitle(title)
                    .setView(this)
                    .setPositiveButton(getString(R.string.ok), null)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create()
            alertDialog.show()
            // Blocks keyboard editing of the picker's text, so the value can only change by
            // scrolling.
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // The listener is attached after show() and replaces the builder's default handling,
            // so the dialog stays open when validation fails and closes only through the explicit
            // dismiss below.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // 设备温度以0.1度为单位
                temp = value * 10
                // The new high must be above the current low, and the new low must be below the
                // current high, both compared in tenths. With tl 200, picking 20 as the high gives
                // 200 <= 200, which is rejected.
                when (type) {
                    1 -> {
                        if (temp <= tl) {
                            MAlert.alert(getString(R.string.high_tem_error))
                            return@setOnClickListener
                        }
                    }
                    2 -> {
                        if (temp >= th) {
                            MAlert.alert(getString(R.string.low_tem_error))
                            return@setOnClickListener
                        }
                    }
                }
                // type 1 sets the high threshold, and any other type sets the low one.
                setHighOrLow((type == 1), temp)
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Exactly one threshold slot carries temp, and the alarm switch slot is always -1.
     */
    private fun setHighOrLow(boo: Boolean, temp: Int) {
        if (boo == true) {
            userPresenter.devicePlantWallExtra(App.getInstance().plantWallUI.id, temp, -1, -1)
        } else {
            userPresenter.devicePlantWallExtra(App.getInstance().plantWallUI.id, -1, temp, -1)
        }
    }

    override fun update(p0: Observable?, p1: Any?) {
        var entity = handlerError(p1)
        // A non-zero code is shown to the user as an error, and the event type is not inspected.
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else {
            var eventType = entity.eventType
            when (eventType) {
                //设置成功
                userPresenter.devicePlantWallExtra_success -> {
                    // Resetting requestTime and calling beginRequest makes plantWallUI fetch the
                    // device detail again.
                    App.getInstance().plantWallUI.requestTime = 0
                    App.getInstance().plantWallUI.beginRequest()
                    MAlert.alert(entity.data)
                }
                //设置失败
                userPresenter.devicePlantWallExtra_fail -> {
                    MAlert.alert(entity.msg)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops App's reference so it does not outlive this activity.
        App.getInstance().plantWallTempSetUI = null
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivityPlantWallTempSet::class.java)
        }
    }
}
