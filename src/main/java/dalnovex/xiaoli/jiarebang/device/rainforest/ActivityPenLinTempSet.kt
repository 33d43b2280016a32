/*
 * Shows a device's current temperature, its high and low alarm limits and its alarm switch, and
 * lets the user edit them. onCreate registers the screen on App, opens a progress dialog and asks
 * UserPresenter for the device detail one second later. Presenter results arrive in update, which
 * hands the model to setData. setData parses the model's extra JSON into temp_switch, th and tl,
 * which hold tenths of a degree, and redraws the views. Each edit sends an update request,
 * rewrites the model's extra and calls setData again without waiting for the server's reply.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DevicePenLinModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.StatisticalDataType
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.device.ActivityTemperature

class ActivityPenLinTempSet : BaseActivity(), Observer {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pen_lin_temp_set)
        App.getInstance().penLinTempSetUI = this
        txt_title.text = getStringValue(R.string.wendu)
        // Closed in update once the detail request reports success or failure.
        showProgressDialog("正在请求数据",false)
        // The delayed request is dropped in onDestroy if the screen closes within the second.
        handler.postDelayed({ getDeviceDetail() },1000)
    }



    private fun getDeviceDetail() {
        userPresenter.getPenLinDeviceDetailInfo(App.getInstance().rainforestUI.did,EmptyUtil.getSp("id"))
    }

    fun setData(devicePenLinModel: DevicePenLinModel) {

        this.model = devicePenLinModel
        var extra = devicePenLinModel.extra
        // Fall back to default settings when the device has no extra data yet
        if (extra.isEmpty()){
            extra = "{\"first_upd\":\"1610347921636\",\"pwd\":\"PASSWORD\",\"temp_switch\":1,\"temp_on\":0,\"temp_h\":270,\"temp_l\":10}"
            // Kept in the model too, as the alarm switch and the limits edit the model's extra.
            devicePenLinModel.extra = extra
        }
        // Only the reads are guarded, and they run in order, so a missing temp_on also leaves th
        // and tl unchanged. Example: the default extra gives temp_on 0, th 270 and tl 10, shown as
        // 27℃ and 1℃.
        val json = JSONObject(extra)
        try {
            temp_switch = json.getInt("temp_on")
            th = json.getInt("temp_h")
            tl = json.getInt("temp_l")
        }catch (e:Exception){}

        // The current temperature comes from the rainforest screen's model, not from the argument.
        // Integer division truncates, so 255 shows as 25℃.
        txt_wendu.text = (App.getInstance().rainforestUI.devicePenLinModel.t.toInt() / 10).toString() + "℃"
        txt_wendu_sheding_high.text = (th / 10).toString() + "℃"
        txt_wendu_sheding_low.text = (tl / 10).toString() + "℃"
        if(temp_switch==1){
            wendu_baojing.setBackgroundResource(R.drawable.kai )
        }else{
            wendu_baojing.setBackgroundResource(R.drawable.guan)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.dalmenix.lingshou.R.id.img_back -> finish()
            // The picker works in whole degrees, so it is seeded with th / 10.
            R.id.re_gaowen_sheding, com.dalmenix.lingshou.R.id.txt_wendu_sheding_high -> {
                val title = getString(R.string.wendu_high)

                setWenDu(title,1, th / 10)
            }
            R.id.re_diwen_sheding, com.dalmenix.lingshou.R.id.txt_wendu_sheding_low -> {
                val title = getString(R.string.wendu_low)

                setWenDu(title,2, tl / 10)
            }
            R.id.wendu_baojing->{

                // setData must have run first, because model is lateinit.
                val devicePenLinModel = model!!
                val extra = devicePenLinModel.extra
                var json = JSONObject(extra)
                    // Flips the switch and sends the new value, with -1 in both limit slots, which
                    // this action does not edit.
                    if(this.temp_switch==0){
                        temp_switch = 1
                        this.userPresenter.By_DalnovexUserDevice_updateFgy08Extra(App.getInstance().rainforestUI.id,-1.0,-1.0,1)

                    }else{
                        temp_switch = 0
                        this.userPresenter.By_DalnovexUserDevice_updateFgy08Extra(App.getInstance().rainforestUI.id,-1.0,-1.0,0)
                    }
                // The new value is written to the local extra and redrawn at once. The server's
                // answer only produces an alert in update.
                json.put("temp_on",temp_switch)
                devicePenLinModel.extra = json.toString()
                setData(devicePenLinModel)
            }

            R.id.re_wendu_history->{

                intent = Intent(this,ActivityTemperature::class.java)
                intent.putExtra("isPh",false)
                intent.putExtra("did",App.getInstance().rainforestUI.devicePenLinModel.did)
                // The limits are passed as raw tenths, so th 270 is sent as "270".
                intent.putExtra("topValue",th.toString())
                intent.putExtra("bottomValue",tl.toString())
                intent.putExtra("dataType",StatisticalDataType.STATISTICAL_DATA_TYPE_TEMPERATURE)
                intent.putExtra("title",getString(R.string.lishishuiwen))
                startActivity(intent)
            }
        }
    }

    /**
     * Opens a 0 to 45 degree picker. type 1 edits the high limit and type 2 the low limit.
     */
    private fun setWenDu(title: String,type:Int, mNewTempValue: Int) {
        val t = NumberPicker(this)
        t.minValue = 0
        t.maxValue = 45
        t.value = mNewTempValue
        val d = AlertDialog.Builder(this)
            .setTitle(title)
            .setView(t)
            .setPositiveButton(getString(R.string.ok), null)
            .setNegativeButton(getString(R.string.cancel), null)
            .create()
        // The button is only available after show. Replacing its listener stops the dialog from
        // closing by itself, so a rejected value keeps it open.
        d.show()
        t.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            // Converts to tenths, so picking 30 gives 300.0. The high limit must be strictly above
            // tl: with tl 10, picking 1 gives 10.0 and is rejected.
            temp = (t.value * 10).toDouble()
            if(type==1){
                if(temp<= tl) {

                    MAlert.alert(getString(R.string.high_tem_error))
                    return@OnClickListener
                }
            }else if(type==2){
                // The low limit must be strictly below th: with th 270, picking 27 gives 270.0 and
                // is rejected.
                if(temp>=this.th) {

                    MAlert.alert(getString(R.string.low_tem_error))
                    return@OnClickListener
                }
            }
            setHighOrLow(type==1, temp)
            d.dismiss()
        })
    }

    /**
     * Holds the last picked value in tenths. setHighOrLow's parameter of the same name shadows it.
     */
    var temp = 0.0
    /**
     * Sends the edited limit in its own slot and -1 in the other two. The value is stored in extra
     * as a Double, which setData reads back through getInt.
     */
    private fun setHighOrLow(isHigh:Boolean, temp:Double) {
        val devicePenLinModel = model!!
        val extra = devicePenLinModel.extra
        var json = JSONObject(extra)
        if(isHigh){
            this.userPresenter.By_DalnovexUserDevice_updateFgy08Extra(App.getInstance().rainforestUI.id,-1.0,temp,-1)
            json.put("temp_h",temp)
        }else{
            this.userPresenter.By_DalnovexUserDevice_updateFgy08Extra(App.getInstance().rainforestUI.id,temp,-1.0,-1)
            json.put("temp_l",temp)
        }

        devicePenLinModel.extra = json.toString()
        setData(devicePenLinModel)
    }



    /**
     * The branches are tested in order, so the detail-failure branch further down only runs when
     * the code is 0.
     */
    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        when {
            entity.code != 0 -> {
                // A failed detail read shows the built-in settings, as a device without extra data.
                if (entity.eventType == UserPresenter.getPenLinDeviceinfofail) {
                    closeProgressDialog()
                    setData(DevicePenLinModel())
                }
                MAlert.alert(entity.msg)
            }
            entity.eventType == UserPresenter.getPenLinDeviceinfosuccess -> {
                closeProgressDialog()
                setData(entity.data as DevicePenLinModel)
            }
            entity.eventType == UserPresenter.getPenLinDeviceinfofail -> {
                closeProgressDialog()
                MAlert.alert(entity.msg)
            }
            entity.eventType == UserPresenter.By_DalnovexUserDevice_updateFgy08ExtraSuccess -> {
                // On a successful update, entity.data is shown as the message.
                MAlert.alert(entity.data)
            }
            entity.eventType == UserPresenter.By_DalnovexUserDevice_updateFgy08ExtraFail -> {
                MAlert.alert(entity.msg)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Clears the App reference that onCreate set.
        App.getInstance().penLinTempSetUI = null
    }
    /**
     * temp_switch is 1 for on and any other value for off. th and tl are in tenths of a degree.
     */
    private lateinit var model :DevicePenLinModel
    private var temp_switch:Int=0
    private var th:Int=0
    private var tl:Int=0

    private val userPresenter: UserPresenter = UserPresenter(this)
    private val handler = Handler()
    private lateinit var img_back: ImageView

     private lateinit var re_gaowen_sheding: RelativeLayout
     private lateinit var re_diwen_sheding: RelativeLayout
     private lateinit var re_wendu_history: RelativeLayout
    private lateinit var txt_title: TextView
    private lateinit var txt_wendu: TextView
    private lateinit var txt_wendu_sheding_high: TextView
    private lateinit var txt_wendu_sheding_low: TextView
    private lateinit var wendu_baojing: ImageView


    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivityPenLinTempSet::class.java)
        }
    }
}
