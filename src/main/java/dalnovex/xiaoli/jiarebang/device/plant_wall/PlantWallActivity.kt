/*
 * Runs the control screen for a single plant-wall device. It reads the device id and a
 * DeviceDetailModel from the launching intent, asks UserPresenter for fresh device details every
 * six seconds, and redraws the light, manual watering, humidification, lack-of-water and
 * temperature indicators from each response. Taps become UserPresenter.deviceSet_plantWall calls
 * tagged with an event name. Results come back through Observer.update, which dispatches on
 * eventType and flips the matching local flag. The activity stores itself as App.plantWallUI from
 * onCreate until onDestroy, and setData uses the same App instance to redraw the temperature,
 * watering and light-period screens.
 */
package dalnovex.xiaoli.jiarebang.device.plant_wall

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.base.BaseTwoActivity
import com.dalmenix.pondteam.base.IsNeedClick
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.bean.DeviceListBean
import com.dalmenix.uniplugin.VideoValueStatus
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.DeviceStatusShow
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.MyTimeUtil
import com.dalmenix.pondteam.utils.ScreenUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity

import `in`.srain.cube.views.ptr.PtrFrameLayout

import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic
import kotlin.math.pow

import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.custom.ParamsAndVideoHeaderCommonView
import dalnovex.xiaoli.jiarebang.device.FeedbackActivity
import dalnovex.xiaoli.jiarebang.device.VersionUpdateActivity
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.utils.ConfigStatusHelper
import dalnovex.xiaoli.jiarebang.utils.GsonUtil
import dalnovex.xiaoli.jiarebang.utils.loadingutil.CameraConsolePopupWindow

/**
 * update is the single entry point for presenter results, and every branch there is chosen by
 * comparing ResultEntity.eventType against a tag.
 */
class PlantWallActivity : BaseTwoActivity(),Observer{

    private lateinit var img_dengguang: ImageView
    private lateinit var loading: ImageView
    private lateinit var txt_shidu: TextView
    private lateinit var txt_wendu: TextView
    private lateinit var img_manual_water: ImageView
    private lateinit var txt_title: TextView
    private lateinit var device_status: TextView
    /**
     * sendCommand passes these tags as its last argument, and update matches them against
     * eventType. Each must differ from every UserPresenter event name, or an earlier branch in
     * update would catch the result first.
     */
    private  val MODESET_LIGHT_SUCCESS="mode_light_success"
    private val MODESET_WATER_SUCCESS="mode_water_success"
    private val MODESET_WUHUA_SUCCESS="mode_wuhua_success"
    private val LACK_WATER_SET_SUCCESS="lack_water_set_success"
    private lateinit var img_back: ImageView
    private lateinit var img_right: ImageView
    private lateinit var img_lack_water: ImageView
    var li_title:LinearLayout?=null
    /**
     * Mirrors bit 2 (value 4) of deviceDetailModel.push_cfg. setData derives it, and the
     * LACK_WATER_SET_SUCCESS branch flips it together with the model bit.
     */
    private var lackStatus: Boolean=false
    private lateinit var  txt_shipin_status:TextView
    /**
     * Filled once in initData as display pixels times density. For example, 1080x2160 pixels at
     * density 3 gives 3240 and 6480, so ratioW2H is 2.0.
     */
    private var width:Float = 0.toFloat() //屏幕宽度（像素）
    private var height:Float = 0.toFloat() //屏幕高度（像素）
    private var ratioW2H:Float = 0.toFloat() //屏幕高宽比
    private lateinit var popupWindow: CameraConsolePopupWindow
    var m:Int = 0
    var id: String = ""
    /**
     * These three flags hold the last known on/off state. onClick sends the opposite value, and
     * update flips the flag only when the matching success event arrives, so an icon changes only
     * after the device accepts the command.
     */
    var zhaomingdeng_status=false
    var manual_water_status=false
    var wuhua_status=false

    var did:String = ""
    /**
     * Stays true until the first accepted poll. setData then sets it from is_disconnect, and
     * rename and upgrade are refused while it is false.
     */
    var isConnect=true
    var sw:Int=0
    /**
     * Set when a toggle succeeds. update skips redrawing a polled response that arrives within
     * Const.updateUITimeInternal of it. Because it starts at 0, the first poll always redraws.
     */
    internal var requestTime:Long = 0//数据请求开始时间（ms）
    internal var responseDataTime:Long = 0//响应数据时间（ms）
    /**
     * True only when did begins with "S16G". initData shows the humidification rows only in that
     * case.
     */
    private var isStartS16G:Boolean = false
    private var arrayList=ArrayList<DeviceListBean>()
    private lateinit var userPresenter: UserPresenter
    private lateinit var re_dengguangzhaoming: RelativeLayout
    private lateinit var re_manual_atom: RelativeLayout
    private lateinit var re_manual_water: RelativeLayout
    private lateinit var re_shipinguankan: RelativeLayout
    lateinit var deviceDetailModel:DeviceDetailModel
    @IsNeedClick
    private lateinit var img_manual_atom: ImageView
    private lateinit var re_wendushezhi: RelativeLayout
    private lateinit var re_time_set_watering: RelativeLayout
    private lateinit var re_time_set_atom: RelativeLayout
    private lateinit var re_shiduan: RelativeLayout
    /**
     * Taken from the first entry of a cameraQuery result and handed to the video header to
     * connect.
     */
    private var chirdDid:String=""
    private var pass:String=""
    var temp=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must happen before initData, because setData reads the model back through
        // App.getInstance().plantWallUI.
        App.getInstance().plantWallUI = this
        setContentView(R.layout.activity_plant_wall)
        initData()
    }

    private fun initData() {
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = 0xffDCDDDD.toInt()
        }
        did = intent.getStringExtra("did")
        isStartS16G=did.startsWith("S16G")
        id=intent.getStringExtra("id")
        deviceDetailModel= intent.getSerializableExtra("detailModel") as DeviceDetailModel
        userPresenter= UserPresenter(this)

        // The phone's time zone is pushed to the device on every open, multiplied by 100, so a
        // value of 8 is sent as 800. The null tag matches none of the toggle branches in update.
        sendCommand(tz = MyTimeUtil.getTimeZone()*100,tag = null)
        var extra=deviceDetailModel.extra
        var json=JSONObject(extra)
        // If the model's extra JSON has no temp_h key, devicePlantWallExtra is called with 450 and
        // two -1 values. JSONObject throws if extra is not valid JSON.
        if(!json.has("temp_h")){
            userPresenter.devicePlantWallExtra(id,450,-1,-1)
        }
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        width = displayMetrics.widthPixels * (displayMetrics.density)
        height = displayMetrics.heightPixels * (displayMetrics.density)
        ratioW2H = height!! / width!!
        setLoadingIsVisible(true)

        // The thread only sends message 1 to handler, which was created on the main thread.
        // beginRequest and the six-second re-posting therefore run on the main looper.
        Thread(runnable).start()


        popupWindow = CameraConsolePopupWindow(this, this)

        img_right.setBackgroundResource(R.drawable.menu)
        // For other devices these rows keep the visibility set in the layout.
        if(isStartS16G){
            re_manual_atom.visibility = View.VISIBLE
            re_time_set_atom.visibility = View.VISIBLE

        }
    }

    fun setLoadingIsVisible(`is`: Boolean) {
        if(`is`){
            loading.setVisibility(View.VISIBLE)
        }else{
            loading.setVisibility(View.GONE)
        }
    }

    /**
     * Handles the toggle rows, the popup menu items and the navigation rows. Each toggle sends the
     * opposite of its current flag; for example, with the light on, sw=0 is sent.
     */
    override fun onClick(p0: View?) {
        when (p0?.getId()) {
            R.id.img_back ->finish()
            R.id.img_right ->this.showPopupwindow(p0)
            R.id.re_dengguangzhaoming,R.id.img_dengguang->{
                if(zhaomingdeng_status){
                    sendCommand(sw = 0,tag = MODESET_LIGHT_SUCCESS)
                }else{
                    sendCommand(sw = 1,tag = MODESET_LIGHT_SUCCESS)
                }

            }
            R.id.re_manual_water,R.id.img_manual_water ->{
                if(manual_water_status){
                    sendCommand(ws = 0,tag = MODESET_WATER_SUCCESS)
                }else{
                    sendCommand(ws = 1,tag = MODESET_WATER_SUCCESS)
                }

            }
            R.id.re_manual_atom->{
                if(wuhua_status){
                    sendCommand(ns = 0, tag = MODESET_WUHUA_SUCCESS)
                }else{
                    sendCommand(ns = 1, tag = MODESET_WUHUA_SUCCESS)
                }

            }
//修改设备名称
            R.id.tvUpdate ->
            {
                // Renaming is blocked while the last poll reported the device as disconnected.
                if (!isConnect) {
                    MAlert.alert(getString(R.string.disconnect))
                    return
                }
                popupWindow.dismiss()
                val factory = LayoutInflater.from(this)
                val textEntryView = factory.inflate(R.layout.edit_view, null)
                val editText = textEntryView.findViewById<View>(R.id.editIntPart) as EditText
                // Type 3 makes showAlertDialog show the EditText and call updateDeviceName on OK.
                showAlertDialog(getString(R.string.nickname),textEntryView,3,editText)
            }
            //升级
            R.id.pick_upgrade ->{
                if (!isConnect) {
                    MAlert.alert(getString(R.string.disconnect))
                    return
                }
                popupWindow.dismiss()
                // This reassigns Activity.intent, so later reads of intent return this Intent
                // rather than the launch one.
                intent = Intent(this, VersionUpdateActivity::class.java)
                intent.putExtra("version", deviceDetailModel.ver)
                intent.putExtra("did", did)
                startActivity(intent)
            }
            //删除设备
            R.id.pick_Delete -> {
                popupWindow.dismiss()
                val builder = getString(R.string.tips)
                // Type 4 shows a confirmation message with no edit field and calls deleteDevice on
                // OK.
                showAlertDialog(builder,null,4,null)}
            //分享
            R.id.pick_share ->popupWindow.dismiss()
            //意见反馈
            R.id.pick_feedback ->{
                popupWindow.dismiss()
                intent = Intent(this, FeedbackActivity::class.java)
                intent.putExtra("did", did)
                startActivity(intent)}
            R.id.camera_cancel ->popupWindow.dismiss()
            R.id.re_shipinguankan ->{
                intent = Intent(this, CameraDeviceListActivity::class.java)

                intent.putExtra("title",getString(R.string.shipinguankan));
                intent.putExtra("did", did)
                startActivity(intent)
            }
            R.id.re_wendushezhi ->{
               // These setting screens get no extras. setData refreshes them later through their
               // App references.
               intent=ActivityPlantWallTempSet.createIntent(this)
                startActivity(intent)
            }
            R.id.re_time_set_watering ->{
                intent= ActivityWateringSet.createIntent(this,true)
                startActivity(intent)
            }
            R.id.re_time_set_atom ->{
                intent= ActivityWateringSet.createIntent(this,false)
                startActivity(intent)
            }
            R.id.re_shiduan ->{
                intent= ActivityPlantWallLightPeriodSet.createIntent(this)
                startActivity(intent)
            }
            R.id.img_lack_water ->{
                // XOR with 4 (2 to the power 2) flips bit 2 of push_cfg; for example, 5 is sent as
                // 1 and 1 as 5. The local model changes only in update once LACK_WATER_SET_SUCCESS
                // arrives.
                sendCommand(pushCfg = deviceDetailModel.push_cfg xor 2.0.pow(2.0).toInt(),tag = LACK_WATER_SET_SUCCESS)
            }

            else ->{}
        }
    }

    override fun onConfigurationChanged(newConfig:Configuration) {
        super.onConfigurationChanged(newConfig)
        val mLinearLayout = findViewById<LinearLayout>(R.id.other_view)
        val mParamsvideo = findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video)
        val mLinearLayout2 = findViewById<LinearLayout>(R.id.li)
        val mPullList = findViewById<PtrFrameLayout>(R.id.ptr)

        // ConfigStatusHelper rearranges the pull-to-refresh list, the video header, the title and
        // the other containers for the new orientation.
        ConfigStatusHelper(mPullList,mParamsvideo,li_title,mLinearLayout,mLinearLayout2).viewStatusStet(newConfig.orientation)

        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {//竖屏
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
        }
    }
    private fun showPopupwindow(p0: View?) {
        popupWindow.showAtLocation(p0, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)

    }

    /**
     * 显示一个对话框
     */
    fun showAlertDialog(title:String,view:View?,type:Int,edit:EditText?) {
        // type chooses both the dialog content and the OK action. Types 1 to 3 set a hint and a
        // custom view and dereference edit with !!, so edit must be non-null for them, and only
        // type 3 acts on OK. Type 4 shows a delete confirmation, and types 5 and 6 only set the
        // view.
        val builder = AlertDialog.Builder(this)

        builder.setTitle(title)

        when(type){
            1->{
                edit!!.hint=title
                builder.setView(view)
            }
            2->{
                edit!!.hint=title
                builder.setView(view)
            }
            3->{
                edit!!.hint=title
                builder.setView(view)
            }
            4->{  builder.setMessage(getString(R.string.make_sure_delete))
            }
            5->{
                builder.setView(view)
            }
            6->{
                builder.setView(view)
            }
        }
        builder.setPositiveButton(getString(R.string.ok)){
            di,i->
            when(type){
                1->{

                }
                2->{

                }
                3->{
                    // An empty name shows an alert and leaves the lambda early. The standard
                    // AlertDialog positive button still closes the dialog.
                    if (edit!!.text.toString()==""){
                        MAlert.alert(getString(R.string.device_name_empty))
                        return@setPositiveButton
                    }
                    userPresenter.updateDeviceName(id,edit!!.text.toString(),"","","","",-1,-1)
                }
                4->{
                    userPresenter.deleteDevice(id,EmptyUtil.getSp("id"))
                }
            }

        }
        builder.setNegativeButton(getString(R.string.cancel))
        {
                dialog, which ->
        }
        builder.create()
        builder.show()
    }

    override fun update(observable: Observable?, arg: Any?) {
        // Results are ignored when handlerError returns null. A non-zero code shows msg and
        // returns before any eventType branch is checked.
        val resultEntity = handlerError(arg)
        if (resultEntity != null) {
            if (resultEntity!!.code !=0){
                MAlert.alert(resultEntity.msg)
                return
            }
            if (resultEntity.eventType == UserPresenter.getdeviceinfosuccess) {
                // The model is replaced even when the redraw below is skipped, so anything reading
                // deviceDetailModel afterwards sees the newest data.
                deviceDetailModel= resultEntity.data as DeviceDetailModel
                responseDataTime = System.currentTimeMillis()
                // For example, if a toggle succeeded at time T and the poll answers at T+2000, the
                // screen is redrawn only if updateUITimeInternal is 2000 or less.
                val dTime = responseDataTime - requestTime
                LogUtils.w("response", "get Data time" + dTime)
                if (dTime < Const.updateUITimeInternal) {
                    LogUtils.w("response", "get Data time:" + dTime + "_dont need update")
                } else {
                    LogUtils.w("response", "get Data time:" + dTime + "_is updating")
                    getModeValue()
                    setData()
                }
            }else if(resultEntity.eventType == UserPresenter.getdeviceinfofail){
                MAlert.alert(resultEntity.msg)
                   }
            else if(resultEntity.eventType==UserPresenter.update_devicename_success){
                MAlert.alert(resultEntity.data)
                // Reloads the list screens and polls again at once, so the new nickname reaches
                // the title without waiting six seconds.
                refreshDeviceList()
                beginRequest()
            }else if(resultEntity.eventType==UserPresenter.deleteDevice_success){
                MAlert.alert(resultEntity.data)
                refreshDeviceList()
                finish()
            }else if(resultEntity.eventType==MODESET_LIGHT_SUCCESS){
                requestTime= System.currentTimeMillis()
                MAlert.alert(resultEntity.data)
                // The flag is flipped locally instead of being reread, and setSelect redraws the
                // icon from it.
                zhaomingdeng_status=!zhaomingdeng_status
                setSelect()
            }else if(resultEntity.eventType==MODESET_WATER_SUCCESS){
                requestTime= System.currentTimeMillis()
                MAlert.alert(resultEntity.data)
                manual_water_status=!manual_water_status
                setSelect()
            }else if(resultEntity.eventType==MODESET_WUHUA_SUCCESS){
                MAlert.alert(resultEntity.data)
                requestTime= System.currentTimeMillis()
                wuhua_status=!wuhua_status
                setSelect()
            }else if(resultEntity.eventType==userPresenter.deviceSet_plantWall_fail){
                MAlert.alert(resultEntity.msg)
            }else if(resultEntity.eventType==LACK_WATER_SET_SUCCESS){
                // Applies the same XOR that onClick sent, so the local model matches the device
                // before the next poll.
                deviceDetailModel.push_cfg = deviceDetailModel.push_cfg xor 2.0.pow(2.0).toInt()
                lackStatus=!lackStatus
                setLackWaterStatus()

            }else if(resultEntity.eventType==UserPresenter.cameraQuery_success) {
                // Only the first camera's slave_did and slave_pwd are used. An empty did marks the
                // video as failed, and an empty list closes the video and shows that no camera
                // exists.
                arrayList = resultEntity.data as ArrayList<DeviceListBean>
                if(arrayList.size>0){
                    chirdDid = arrayList.get(0).slave_did
                    pass = arrayList.get(0).slave_pwd
                    if (chirdDid != "") {
                        findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).setCamerDidAndPassword(chirdDid,pass)
                        findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).setDisConnect(VideoValueStatus.VIDEO_CONNECT_ING);
                        findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).connectCamera()
                    } else {
                        findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).setDisConnect(VideoValueStatus.VIDEO_CONNECT_FAIL);

                    }
                }else{
                    findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).closeVideo();
                    findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA);

                }
            }
        }
    }

    private fun setLackWaterStatus() {
        if (lackStatus)  img_lack_water.setBackgroundResource(R.drawable.kai)
        else img_lack_water.setBackgroundResource(R.drawable.guan)
    }

    fun beginRequest() {
        // Uses the device did and the user id kept in shared preferences. The result arrives in
        // update as getdeviceinfosuccess or getdeviceinfofail.
        userPresenter.getDeviceDetailInfo(did,EmptyUtil.getSp("id"))
    }


    private fun setDeviceName(title: String?) {
        txt_title.setText(title)
    }

    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            // Runs once from the thread started in initData, and afterwards every six seconds via
            // handler.postDelayed.
            handler.sendEmptyMessage(1)

        }

    }

    // 每 6 秒轮询一次设备详情
    internal var handler = object : Handler() {
        // Each message calls beginRequest and then re-posts runnable after 6000 ms. Runnable sends
        // message 1 again, so polling continues until onDestroy removes the runnable callbacks.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            beginRequest()
            postDelayed(runnable, 6000)
        }
    }
    fun getDeviceList() {
        // Called from onResume, so the camera list is queried again every time the screen returns
        // to the foreground.
        findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).setActivity(this,txt_shipin_status)
        userPresenter.cameraQuery(EmptyUtil.getSp("id"), did!!,null)
    }
    override fun onResume() {
        super.onResume()
        getDeviceList()
    }
    private fun getModeValue() {
        // setData assigns sw again from the same model right after this.
        sw=deviceDetailModel.sw
    }
    private fun setData() {

        // Read through the App singleton, which points at this activity while it is registered. If
        // per is null or empty, or parses to fewer than three entries, the default schedule from
        // setLight is sent.
        var per =App.getInstance().plantWallUI.deviceDetailModel.per

        val type1 = object : TypeToken<ArrayList<FishLightTimeAllModel>>() {}.type
        if(per.isNullOrEmpty()||GsonUtil.getSkipIdAndGroupIdGsonForAQ610().
                fromJson<ArrayList<FishLightTimeAllModel>>(per,type1).size<3){
             setLight()
        }
        sw=deviceDetailModel.sw
        m=deviceDetailModel.m
        // The light counts as on only when sw is exactly 1, while water and humidification below
        // count any value above 0 as on.
        zhaomingdeng_status=sw==1
        setDeviceName(deviceDetailModel.device_nickname)
        isConnect = deviceDetailModel.is_disconnect=="0"
        DeviceStatusShow.setDeviceStatus(this, device_status, deviceDetailModel.is_disconnect)
        // t is truncated to an integer and divided by 10, so 253 is shown as 25.3℃.
        txt_wendu.text=(deviceDetailModel.t.toInt()/10.0).toString()+"℃"

        manual_water_status=deviceDetailModel.ws>0
        wuhua_status=deviceDetailModel.ns>0

        setSelect()
        // The bit test mirrors the XOR in onClick: push_cfg 6 AND 4 gives 4, so the flag is true,
        // and push_cfg 3 AND 4 gives 0, so it is false.
        lackStatus=(deviceDetailModel.push_cfg and 2.0.pow(2.0).toInt()) == 2.0.pow(2.0).toInt()
        setLackWaterStatus()

        // Each sub-screen is redrawn after every accepted poll, but only while its App reference
        // is set.
        if (App.getInstance().plantWallTempSetUI!=null){
            App.getInstance().plantWallTempSetUI.setData()
        }
        if (App.getInstance().plantWallWateringSetUI!=null){
            App.getInstance().plantWallWateringSetUI.setData()
        }
        if (App.getInstance().plantWallLightSet!=null){
            App.getInstance().plantWallLightSet.setData()
        }
    }
    fun setLight() :String{
        // Three entries with h0/h1 pairs 7/11, 12/17 and 18/21, every m value 0, and en set to 1
        // only on the first entry.
        var lightString="[{\"h0\":7,\"m0\":0,\"h1\":11,\"m1\":0,\"en\":1},{\"h0\":12,\"m0\":0,\"h1\":17,\"m1\":0,\"en\":0},{\"h0\":18,\"m0\":0,\"h1\":21,\"m1\":0,\"en\":0}]"
        // Sent with a null tag, so update has no matching branch, and the string is also returned
        // to the caller.
        sendCommand(per = lightString,tag = null)
       return lightString
    }

    private fun setSelect() {
        // Only reads the three flags, so every path that changes a flag must call this afterwards
        // to keep the icons in step.
        if(zhaomingdeng_status){
            img_dengguang.setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        }else{
            img_dengguang.setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        }
        if(manual_water_status){
            img_manual_water.setBackgroundResource(R.drawable.ic_water_manual_select)
        }else{
            img_manual_water.setBackgroundResource(R.drawable.ic_water_manual_unselect)

        }
        if(wuhua_status){
            img_manual_atom.setImageResource(R.drawable.ic_humidification_on)
        }else{
            img_manual_atom.setImageResource(R.drawable.ic_humidification_off)
        }
    }


    private fun sendCommand(devLock:Int=-1, sw:Int=-1, per:String?=null, m:Int=-1, ws:Int=-1, ww:Int=-1, cd:Int=-1, wPer:String?=null, tz:Int=-1, dCyc:Int=-1, pushCfg:Int=-1, ns:Int=-1, nw:Int=-1, ncd:Int=-1, nPer:String?=null,tag:String?) {
        // Every parameter defaults to -1 or null, so each call site names only the values it
        // passes. The tag is what update later compares eventType with.
        userPresenter.deviceSet_plantWall(did,devLock,sw,per,m,ws,ww,cd,wPer,tz,dCyc,pushCfg,ns,nw,ncd,nPer,tag)

    }

    companion object {

        /**
         * initData reads the did, id and detailModel extras, so callers must add them to this
         * Intent before starting the activity.
         */
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, PlantWallActivity::class.java)
    }

    private fun refreshDeviceList() {
        //刷新设备列表
        if (App.getInstance().mXiaoLiUi!=null){
            // Each list screen registered in App is asked to reload only if it is currently set.
            App.getInstance().mXiaoLiUi.getDeviceList()
        }
        if (App.getInstance().mDeviceUi!=null){
            App.getInstance().mDeviceUi.getDeviceList()
        }

    }

    override fun onDestroy() {
        // Stops the polling loop before the views go away, then closes the video, turns
        // keep-screen-on off and clears the App reference set in onCreate.
        handler.removeCallbacks(runnable)
        findViewById<ParamsAndVideoHeaderCommonView>(R.id.head_params_video).closeVideo();
        ScreenUtil.keepScreenOn(this, false)

        App.getInstance().plantWallUI = null
        super.onDestroy()
    }

}
