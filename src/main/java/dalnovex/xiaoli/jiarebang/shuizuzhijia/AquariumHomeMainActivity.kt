package dalnovex.xiaoli.jiarebang.shuizuzhijia

import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.device.aq610.AQ610Activity
import java.util.Observable
import java.util.Observer

/** The launcher: the user's devices from the server; a tap opens the device's screen. */
class AquariumHomeMainActivity : BaseActivity(), Observer {
    lateinit var txt_title: TextView
    lateinit var lv_devices: ListView
    lateinit var tv_empty: TextView
    private val userPresenter = UserPresenter(this)
    var devices = ArrayList<DeviceDetailModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().mDeviceUi = this
        setContentView(R.layout.activity_aquarium_home_main)
        txt_title.text = getString(R.string.my_devices)
        lv_devices.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> openDevice(devices[position]) }
        getDeviceList()
    }

    fun getDeviceList() {
        userPresenter.getUserDeviceList(EmptyUtil.getSp("id"))
    }

    private fun openDevice(model: DeviceDetailModel) {
        val intent: Intent? = when (model.device_type) {
            "AQ610" -> AQ610Activity.createIntent(this).putExtra("detailModel", model)
            "FGY08" -> dalnovex.xiaoli.jiarebang.device.rainforest.RainForestActivity.createIntent(this).putExtra("detailModel",
                    com.google.gson.Gson().let { it.fromJson(it.toJson(model), com.dalmenix.pondteam.bean.DevicePenLinModel::class.java) })
            else -> null
        }
        if (intent == null) {
            MAlert.alert(getString(R.string.device_not_supported))
            return
        }
        startActivity(intent.putExtra("did", model.did).putExtra("id", model.id).putExtra("title", model.device_nickname))
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        if (entity.eventType == UserPresenter.getdevicelistsuccess) {
            @Suppress("UNCHECKED_CAST")
            devices = entity.data as ArrayList<DeviceDetailModel>
            lv_devices.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map { it.device_nickname })
            tv_empty.text = if (devices.isEmpty()) getString(R.string.no_device) else ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (App.getInstance().mDeviceUi === this) {
            App.getInstance().mDeviceUi = null
        }
    }
}
