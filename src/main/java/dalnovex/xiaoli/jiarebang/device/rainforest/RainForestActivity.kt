/*
 * Shows one device's readings and six on/off switches, and sends switch commands to it. On create
 * it reads did, id and a serialized DevicePenLinModel from the launching intent. It then asks
 * UserPresenter for fresh details through a pull-to-refresh layout and a repeating 5-second poll.
 * Every presenter result returns through the Observer method update, which stores the model and
 * redraws it via setData and setSelect. A switch tap flips a local boolean and calls sendCommand
 * with a tag; the matching tagged success event writes the new state back into the model. The
 * activity registers itself as App's rainforestUI in onCreate and clears it in onDestroy, and
 * sendCommand reads the model through that reference.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.dalmenix.pondteam.base.BaseTwoActivity
import com.dalmenix.pondteam.bean.DeviceListBean
import com.dalmenix.pondteam.bean.DevicePenLinModel
import com.dalmenix.uniplugin.VideoValueStatus
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.ScreenUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.custom.ParamsAndVideoHeaderCommonView
import dalnovex.xiaoli.jiarebang.device.FeedbackActivity
import dalnovex.xiaoli.jiarebang.device.VersionUpdateActivity
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.utils.loadingutil.CameraConsolePopupWindow

class RainForestActivity : BaseTwoActivity(), Observer {
    private lateinit var img_right: ImageView
    private lateinit var txt_title: TextView
    private lateinit var txt_wendu: TextView
    private lateinit var txt_shidu: TextView
    private lateinit var loading: ImageView
    private var img_back: ImageView? = null
    private var txt_shipin_status: TextView? = null
    private var device_status: TextView? = null
    private var re_shiduan: RelativeLayout? = null
    private var re_penlin_set: RelativeLayout? = null
    private var re_time_set_atom: RelativeLayout? = null
    private var re_fengshan_set: RelativeLayout? = null
    private var re_custom1_set: RelativeLayout? = null
    private var re_dengguangzhaoming: RelativeLayout? = null
    private var re_penlinmoshi: RelativeLayout? = null
    private var re_manual_atom: RelativeLayout? = null
    private var re_sanrejiangwen: RelativeLayout? = null
    private var re_custom1: RelativeLayout? = null
    private var re_custom2: RelativeLayout? = null
    private var re_shipinguankan: RelativeLayout? = null
    private var re_wendushezhi: RelativeLayout? = null
    private lateinit var popupWindow: CameraConsolePopupWindow
    private lateinit var userPresenter: UserPresenter
    private var re_custom2_set: RelativeLayout? = null
    /**
     * Set from the intent in initData and replaced whole on each detail-success event. If the
     * extra is missing, it can stay uninitialized, so only update's error branch checks
     * isInitialized before use.
     */
    lateinit var devicePenLinModel: DevicePenLinModel

    /**
     * Each tag is passed to deviceSet_rainForest and comes back as the event type in update, where
     * it selects which sk_sta field to write.
     */
    private val MODESET_LIGHT_SUCCESS = "mode_light_success"
    private val MODESET_PENLIN_SUCCESS = "mode_penlin_success"
    private val MODESET_WUHUA_SUCCESS = "mode_wuhua_success"
    private val MODESET_SANRE_SUCCESS = "mode_sanre_success"
    private val MODESET_CUSTOM1_SUCCESS = "mode_custom1_success"
    private val MODESET_CUSTOM2_SUCCESS = "mode_custom2_success"
    /**
     * id is used for renaming and deleting the device; did is used for detail and camera queries,
     * commands and the extras given to child screens.
     */
    var id: String = ""
    var did: String = ""

    /**
     * Returns the private str field as it stands.
     */
    fun setLight(): String {
        return str
    }

    @Override
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any command can be sent, because sendCommand reads the model through
        // App's rainforestUI rather than through this.
        App.getInstance().rainforestUI = this
        setContentView(R.layout.activity_rainforest)
        initData()
    }

    private fun initData() {
        val window: Window = getWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(-0x232223)
        }
        // Any exception while reading extras is swallowed. If an extra is absent, the lines after
        // the failing read are skipped, so did or id keeps its empty default and devicePenLinModel
        // may stay uninitialized.
        try {
            did = getIntent().getStringExtra("did")
            val id: String = getIntent().getStringExtra("id")
            this.id = id
            devicePenLinModel = getIntent().getSerializableExtra("detailModel") as DevicePenLinModel
            // The model is turned into JSON only to print it to standard output.
            val gson: Gson = Gson()
            val deviceModel: String = gson.toJson(devicePenLinModel)
            println(deviceModel)
            setDeviceName(getIntent().getStringExtra("title"))
        } catch (e: Exception) {
        }
        userPresenter = UserPresenter(this)
        val metrics = DisplayMetrics()
        val windowManager: WindowManager = getWindowManager()
        windowManager.getDefaultDisplay().getMetrics(metrics)
        // Pixel sizes are multiplied by density. For example, 1080x1920 px at density 3.0 gives
        // width 3240, height 5760 and ratioW2H of about 1.78.
        width = metrics.widthPixels * metrics.density
        height = metrics.heightPixels * metrics.density
        ratioW2H = height / width
        popupWindow = CameraConsolePopupWindow(this, this)
        img_right.setBackgroundResource(R.drawable.menu)
        (findViewById(R.id.smart) as SmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                beginRequest()
            }
        })
        (findViewById(R.id.smart) as SmartRefreshLayout).setEnableLoadMore(false)
        (findViewById(R.id.smart) as SmartRefreshLayout).autoRefresh()
        // The thread only runs runnable, which posts message 1 to handler and ends. The handler
        // then starts the 5-second polling loop on its own thread, alongside the first request
        // made by autoRefresh.
        Thread(runnable).start()
    }

    /**
     * GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
     */
    fun setLoadingIsVisible(isVisible: Boolean) {
        if (isVisible) {
            loading.setVisibility(View.VISIBLE)
        } else {
            loading.setVisibility(View.GONE)
        }
    }

    @Override
    override fun onClick(view: View?) {
        val i: Int? = view?.getId()
        // Ids here come from two R classes, this app's and com.dalmenix.lingshou; both are compared
        // against the same clicked id.
        if (i == com.dalmenix.lingshou.R.id.img_back) {
            finish()
        } else if (i == R.id.img_right) {
            showPopupwindow(view)
        } else if (i == R.id.re_dengguangzhaoming || i == com.dalmenix.lingshou.R.id.img_dengguang) {
            zhaomingdeng_status = !zhaomingdeng_status
            sendCommand(
                sk_set0 =  if (zhaomingdeng_status) 1 else 2,
                tag = MODESET_LIGHT_SUCCESS
            )
        } else if (i == R.id.re_penlinmoshi || i == com.dalmenix.lingshou.R.id.img_penlinmoshi) {
            penlin_status = !penlin_status
            sendCommand(
                sk_set1 =  if (penlin_status) 1 else 2,
                tag = MODESET_PENLIN_SUCCESS
            )
        } else if (i == R.id.re_manual_atom) {
            wuhua_status = !wuhua_status
            sendCommand(
                sk_set2 =  if (wuhua_status) 1 else 2,
                tag = MODESET_WUHUA_SUCCESS
            )
        } else if (i == R.id.re_sanrejiangwen) {
            sanrejiangwen_status = !sanrejiangwen_status
            sendCommand(
                sk_set3 =  if (sanrejiangwen_status) 1 else 2,
                tag = MODESET_SANRE_SUCCESS
            )
        } else if (i == R.id.re_custom1) {
            custom1_status = !custom1_status
            sendCommand(
                sk_set4 =  if (custom1_status) 1 else 2,
                tag = MODESET_CUSTOM1_SUCCESS
            )
        } else if (i == R.id.re_custom2) {
            custom2_status = !custom2_status
            sendCommand(
                sk_set5 =  if (custom2_status) 1 else 2,
                tag = MODESET_CUSTOM2_SUCCESS
            )
        } else if (i == R.id.tvUpdate) {
            // Renaming is blocked while isConnect is false. Otherwise the popup closes and a type
            // 3 dialog is built around the inflated edit field.
            if (!isConnect) {
                MAlert.alert(getString(R.string.disconnect))
                return
            }
            popupWindow.dismiss()
            val viewDialog: View =
                LayoutInflater.from(this).inflate(R.layout.edit_view, null)
            val editIntegerPart: EditText =
                viewDialog.findViewById(R.id.editIntPart)
            showAlertDialog(
                getString(R.string.nickname),
                viewDialog,
                3,
                editIntegerPart
            )
        } else if (i == R.id.pick_upgrade) {
            if (!isConnect) {
                MAlert.alert(getString(R.string.disconnect))
                return
            }
            popupWindow.dismiss()
            // setIntent replaces this activity's own intent, so later getIntent calls return this
            // new intent, not the launch intent.
            setIntent(Intent(this, VersionUpdateActivity::class.java))
            // Reads the model, so devicePenLinModel must have been set from the intent or a detail
            // response by now.
            getIntent().putExtra("version", devicePenLinModel.getVer())
            getIntent().putExtra("did", did)
            startActivity(getIntent())
        } else if (i == R.id.pick_Delete) {
            popupWindow.dismiss()
            // Type 4 shows a fixed confirmation message; only its positive button deletes.
            showAlertDialog(getString(R.string.tips), null, 4, null)
        } else if (i == R.id.pick_share) {
            popupWindow.dismiss()
        } else if (i == R.id.pick_feedback) {
            popupWindow.dismiss()
            setIntent(Intent(this, FeedbackActivity::class.java))
            getIntent().putExtra("did", did)
            startActivity(getIntent())
        } else if (i == R.id.camera_cancel) {
            popupWindow.dismiss()
        } else if (i == R.id.re_shiduan) {
            // These settings screens get only a context, plus 1 or 2 for the two custom screens;
            // no did or model is put in their intents here.
            setIntent(RainForestLightPeriodSetActivity.createIntent(this))
            startActivity(getIntent())
        } else if (i == R.id.re_penlin_set) {
            setIntent(RainForestPenLinSetActivity.createIntent(this))
            startActivity(getIntent())
        } else if (i == R.id.re_time_set_atom) {
            setIntent(RainForestPenWuSetActivity.createIntent(this))
            startActivity(getIntent())
        } else if (i == R.id.re_fengshan_set) {
            setIntent(FengShanSetActivity.createIntent(this))
            startActivity(getIntent())
        } else if (i == R.id.re_custom1_set) {
            setIntent(RainForestCustomSetActivity.createIntent(this, 1))
            startActivity(getIntent())
        } else if (i == R.id.re_custom2_set) {
            setIntent(RainForestCustomSetActivity.createIntent(this, 2))
            startActivity(getIntent())
        }  else if (i == R.id.re_shipinguankan) {
            // Opens the camera list with a title and did. On return, onResume queries cameras
            // again.
            setIntent(Intent(this, CameraDeviceListActivity::class.java))
            getIntent().putExtra("title", getString(R.string.shipinguankan))
            getIntent().putExtra("did", did)
            startActivity(getIntent())
        } else if (i == R.id.re_wendushezhi) {
            setIntent(ActivityPenLinTempSet.createIntent(this))
            startActivity(getIntent())
        }
    }

    private fun showPopupwindow(moreSettingBtn: View?) {
        // Anchored at the bottom centre of the window that holds the clicked view.
        popupWindow.showAtLocation(moreSettingBtn, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * type selects the layout: 1 to 3 use the given view with edit hinted by the title, 4 shows a
     * delete message, and 5 or 6 use the view alone. The positive button acts only for 3 (rename)
     * and 4 (delete), and edit must be non-null for types 1 to 3.
     */
    fun showAlertDialog(
        title: String,
        view: View?,
        type: Int,
        edit: EditText?
    ) {
        val dialog: AlertDialog.Builder =
            AlertDialog.Builder(this)
        dialog.setTitle(title)
        if (type == 1 || type == 2 || type == 3) {
            edit!!.setHint(title)
            dialog.setView(view)
        } else if (type == 4) {
            dialog.setMessage(getString(R.string.make_sure_delete))
        } else if (type == 5 || type == 6) {
            dialog.setView(view)
        }
        dialog.setPositiveButton(
            getString(R.string.ok),
            object : DialogInterface.OnClickListener {
                @Override
                override fun onClick(
                    dialogInterface: DialogInterface,
                    i: Int
                ) {
                    if (type == 3) {
                        // An empty name only raises an alert and sends no request; the dialog
                        // still closes, as AlertDialog buttons dismiss it.
                        if (edit!!.getText().toString().equals("")) {
                            MAlert.alert(getString(R.string.device_name_empty))
                            return
                        }
                        userPresenter.updateDeviceName(
                            id, edit.getText().toString(), "", "", "",
                            "", -1, -1
                        )
                    } else if (type == 4) {
                        // Deletes by this device's id and the user id stored under "id". Success
                        // comes back to update as deleteDevice_success.
                        userPresenter.deleteDevice(id, EmptyUtil.getSp("id"))
                    }
                }
            })
        dialog.setNegativeButton(
            getString(R.string.cancel),
            object : DialogInterface.OnClickListener {
                @Override
                override fun onClick(dialog: DialogInterface, which: Int) {
                }
            })
        dialog.create()
        dialog.show()
    }

    @Override
    override fun update(o: Observable?, arg: Any?) {
        // A null result from handlerError leaves the screen untouched. A non-zero code shows its
        // message, redraws from the model and ends the refresh, without looking at the event type.
        val resultEntity = handlerError(arg)
        if (resultEntity != null) {
            if (resultEntity.getCode() != 0) {
                MAlert.alert(resultEntity.getMsg())
                if (::devicePenLinModel.isInitialized) setData()
                (findViewById(R.id.smart) as SmartRefreshLayout).finishRefresh()
            } else {
                // A detail response replaces the whole model, so local switch flags are recomputed
                // from it in setData.
                if (resultEntity.getEventType() == UserPresenter.getPenLinDeviceinfosuccess) {
                    devicePenLinModel = resultEntity.getData() as DevicePenLinModel
                    responseDataTime = System.currentTimeMillis()
                    setData()
                    (findViewById(R.id.smart) as SmartRefreshLayout).finishRefresh()
                } else if (resultEntity.getEventType() == UserPresenter.getPenLinDeviceinfofail) {
                    MAlert.alert(resultEntity.getMsg())
                    (findViewById(R.id.smart) as SmartRefreshLayout).finishRefresh()
                } else if (resultEntity.getEventType() == UserPresenter.deleteDevice_success) {
                    MAlert.alert(resultEntity.getData())
                    refreshDeviceList()
                    finish()
                } else if (resultEntity.getEventType() == MODESET_LIGHT_SUCCESS) {
                    requestTime = System.currentTimeMillis()
                    MAlert.alert(resultEntity.getData())
                    devicePenLinModel.setSk_sta0( if (zhaomingdeng_status) 1 else 0)
                    setData()
                } else if (resultEntity.getEventType() == MODESET_PENLIN_SUCCESS) {
                    requestTime = System.currentTimeMillis()
                    MAlert.alert(resultEntity.getData())
                    devicePenLinModel.setSk_sta1( if (penlin_status) 1 else 0)
                    setData()
                } else if (resultEntity.getEventType() == MODESET_WUHUA_SUCCESS) {
                    MAlert.alert(resultEntity.getData())
                    requestTime = System.currentTimeMillis()
                    devicePenLinModel.setSk_sta2( if (wuhua_status) 1 else 0)
                    setData()
                } else if (resultEntity.getEventType() == MODESET_SANRE_SUCCESS) {
                    MAlert.alert(resultEntity.getData())
                    requestTime = System.currentTimeMillis()
                    devicePenLinModel.setSk_sta3( if (sanrejiangwen_status) 1 else 0)
                    setData()
                } else if (resultEntity.getEventType() == MODESET_CUSTOM1_SUCCESS) {
                    MAlert.alert(resultEntity.getData())
                    requestTime = System.currentTimeMillis()
                    devicePenLinModel.setSk_sta4( if (custom1_status) 1 else 0)
                    setData()
                } else if (resultEntity.getEventType() == MODESET_CUSTOM2_SUCCESS) {
                    MAlert.alert(resultEntity.getData())
                    requestTime = System.currentTimeMillis()
                    devicePenLinModel.setSk_sta5( if (custom2_status) 1 else 0)
                    setData()
                } else if (resultEntity.getEventType() == UserPresenter.cameraQuery_success) {
                    // Only the first entry's slave did and password are used. A non-empty did
                    // connects the camera; an empty did marks the connection failed; an empty list
                    // closes video and shows no-camera.
                    arrayList = resultEntity.getData() as ArrayList<DeviceListBean>
                    if (arrayList.size > 0) {
                        chirdDid = arrayList[0].getSlave_did()
                        pass = arrayList[0].getSlave_pwd()
                        if (!chirdDid.equals("")) {
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setCamerDidAndPassword(
                                chirdDid,
                                pass
                            )
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setDisConnect(
                                VideoValueStatus.VIDEO_CONNECT_ING
                            )
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).connectCamera()
                        } else {
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setDisConnect(
                                VideoValueStatus.VIDEO_CONNECT_FAIL
                            )
                        }
                    } else {
                        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).closeVideo()
                        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setDisConnect(
                            VideoValueStatus.VIDEO_NO_CAMERA
                        )
                    }
                }
            }
        }
    }

    fun beginRequest() {
        // Called by the refresh listener and by every poll tick. The answer arrives in update as
        // getPenLinDeviceinfosuccess or getPenLinDeviceinfofail.
        userPresenter.getPenLinDeviceDetailInfo(did, EmptyUtil.getSp("id"))
    }

    private fun setDeviceName(device_nickname: String?) {
        txt_title.setText(device_nickname)
    }

    /**
     * The camera query runs each time the screen returns to the foreground, not just once.
     */
    @Override
    override fun onResume() {
        super.onResume()
        getDeviceList()
    }

    fun getDeviceList() {
        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setActivity(this, txt_shipin_status)
        userPresenter.cameraQuery(EmptyUtil.getSp("id"), did, null)
    }

    private fun setData() {
        // For example, getT() of 253 gives 25.3℃.
        val wendu: Double =
            devicePenLinModel.getT().toInt() / 10.0
        txt_wendu.setText("$wendu℃")
        txt_shidu.setVisibility(View.VISIBLE)
        txt_shidu.setText(devicePenLinModel.getH().toString() + "%RH")
        // Both 1 and 2 count as on; any other value, including the 0 that update writes, counts as
        // off. The same mapping holds for all six switches.
        zhaomingdeng_status = when (devicePenLinModel.getSk_sta0()) {
            1 -> true
            2 -> true
            else -> false
        }
        penlin_status = when (devicePenLinModel.getSk_sta1()) {
            1 -> true
            2 -> true
            else -> false
        }
        wuhua_status = when (devicePenLinModel.getSk_sta2()) {
            1 -> true
            2 -> true
            else -> false
        }
        sanrejiangwen_status = when (devicePenLinModel.getSk_sta3()) {
            1 -> true
            2 -> true
            else -> false
        }
        custom1_status = when (devicePenLinModel.getSk_sta4()) {
            1 -> true
            2 -> true
            else -> false
        }
        custom2_status = when (devicePenLinModel.getSk_sta5()) {
            1 -> true
            2 -> true
            else -> false
        }
        setSelect()
    }

    /**
     * The first two icons change their background, and the other four change their image source. A
     * new icon must go through the same property its view already uses.
     */
    private fun setSelect() {
        if (zhaomingdeng_status) {
            (findViewById(R.id.img_dengguang) as ImageView).setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        } else {
            (findViewById(R.id.img_dengguang) as ImageView).setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        }
        if (penlin_status) {
            (findViewById(R.id.img_penlinmoshi) as ImageView).setBackgroundResource(R.drawable.icon_pen_lin_green)
        } else {
            (findViewById(R.id.img_penlinmoshi) as ImageView).setBackgroundResource(R.drawable.icon_pen_lin_gray)
        }
        if (wuhua_status) {
            (findViewById(R.id.img_manual_atom) as ImageView).setImageResource(R.drawable.ic_humidification_on)
        } else {
            (findViewById(R.id.img_manual_atom) as ImageView).setImageResource(R.drawable.ic_humidification_off)
        }
        if (sanrejiangwen_status) {
            (findViewById(R.id.img_sanrejiangwen) as ImageView).setImageResource(R.drawable.icon_san_re_green)
        } else {
            (findViewById(R.id.img_sanrejiangwen) as ImageView).setImageResource(R.drawable.icon_san_re_gray)
        }
        if (custom1_status) {
            (findViewById(R.id.img_custom1) as ImageView).setImageResource(R.drawable.icon_custom_1_green)
        } else {
            (findViewById(R.id.img_custom1) as ImageView).setImageResource(R.drawable.icon_custom_1_gray)
        }
        if (custom2_status) {
            (findViewById(R.id.img_custom2) as ImageView).setImageResource(R.drawable.icon_custom_2_green)
        } else {
            (findViewById(R.id.img_custom2) as ImageView).setImageResource(R.drawable.icon_custom_2_gray)
        }
    }

    private fun getModeValue() {
    }

    /**
     * 发送控制命令
     */
    private fun sendCommand(
        devLock: Int = -1,
        th: Int = -1,
        tz: Int = -1,
        tl: Int = -1,
        push_cfg: Int = -1,
        t: Int = -1,
        sk_set0: Int = -1,
        sk_set1: Int = -1,
        sk_set2: Int = -1,
        sk_set3: Int = -1,
        sk_set4: Int = -1,
        sk_set5: Int = -1,
        sk_ctrl0:String="",
        sk_ctrl1:String="",
        sk_ctrl2:String="",
        sk_ctrl3:String="",
        sk_ctrl4:String="",
        sk_ctrl5:String="",
        tag: String
    ) {
        // sw 为 0 时，命令中附带 sw = 1 一起下发
        if (App.getInstance().rainforestUI.devicePenLinModel.getSw() == 0) {
            // Besides App's rainforestUI reference to this activity, the only difference from the
            // else branch is the extra 1 after t, which goes to the overload taking that value.
            userPresenter.deviceSet_rainForest(
                did,
                devLock,
                th,
                tz,
                tl,
                push_cfg,
                t,
                1,
                sk_set0,
                sk_set1,
                sk_set2,
                sk_set3,
                sk_set4,
                sk_set5,
                sk_ctrl0,
                sk_ctrl1,
                sk_ctrl2,
                sk_ctrl3,
                sk_ctrl4,
                sk_ctrl5,
                tag
            )
        } else {
            // Fields left at -1 or an empty string are the defaults sent for values this call does
            // not set.
            userPresenter.deviceSet_rainForest(
                did,
                devLock,
                th,
                tz,
                tl,
                push_cfg,
                t,
                sk_set0,
                sk_set1,
                sk_set2,
                sk_set3,
                sk_set4,
                sk_set5,
                sk_ctrl0,
                sk_ctrl1,
                sk_ctrl2,
                sk_ctrl3,
                sk_ctrl4,
                sk_ctrl5,
                tag
            )
        }
    }

    private fun refreshDeviceList() {
        // Each of the two App-held screens, when present, is asked to reload its device list.
        if (App.getInstance().mXiaoLiUi != null) {
            App.getInstance().mXiaoLiUi.getDeviceList()
        }
        if (App.getInstance().mDeviceUi != null) {
            App.getInstance().mDeviceUi.getDeviceList()
        }
    }

    internal var requestTime: Long = 0
    internal var responseDataTime: Long = 0
    /**
     * Gates rename and upgrade in onClick; it starts as true.
     */
    var isConnect: Boolean = true
    /**
     * Created with no Looper during construction on the main thread, so ticks run there. Each tick
     * requests details and re-posts runnable 5000 ms later, forming a loop until onDestroy removes
     * runnable.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            beginRequest()
            postDelayed(runnable, 5000)
        }
    }
    internal var runnable: Runnable = object : Runnable {
        // Only forwards to handler; the request itself happens in handleMessage.
        override fun run() {
            handler.sendEmptyMessage(1)
        }
    }

    @Override
    protected override fun onDestroy() {
        // Removing runnable ends the 5-second loop before the video is closed and App's reference
        // is cleared.
        handler.removeCallbacks(runnable)
        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).closeVideo()
        ScreenUtil.keepScreenOn(this, false)
        // Cleared so App no longer holds this activity after it is destroyed.
        App.getInstance().rainforestUI = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, RainForestActivity::class.java)
        }
    }

    /**
     * These six flags mirror the switches: setData sets them from the model, onClick flips them,
     * and update reads them to write the model back.
     */
    var custom1_status = false

    var custom2_status = false

    var penlin_status = false

    var sanrejiangwen_status = false


    var zhaomingdeng_status: Boolean = false
    var wuhua_status: Boolean = false
    var m: Int = 0
    private var lackStatus: Boolean = false
    private var width: Float = 0.toFloat()
    private var height: Float = 0.toFloat()
    private var ratioW2H: Float = 0.toFloat()
    var sw: Int = 0
    var temp: Int = 0
    private var str: String = ""
    private var arrayList: ArrayList<DeviceListBean> = ArrayList()
    /**
     * The camera did and password taken from the first camera query entry and passed to the video
     * header.
     */
    private var chirdDid: String = ""
    private var pass: String = ""
}
