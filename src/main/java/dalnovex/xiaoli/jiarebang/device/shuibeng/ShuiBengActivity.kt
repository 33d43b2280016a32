/*
 * Shows the water pump's name and online status. It starts from the DeviceDetailModel passed as
 * "detailModel" and registers itself in App as deviceShuiBengUI. Each onResume asks the server for
 * the device detail again, so coming back from the custom mode screen refreshes the title and
 * status. A successful answer replaces deviceDetailModel, and any error code is alerted.
 */
package dalnovex.xiaoli.jiarebang.device.shuibeng

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.DeviceStatusShow
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import java.util.Observable
import java.util.Observer

/** The water pump (extras "did", "detailModel"): its details from the server, and its custom mode's periods. */
class ShuiBengActivity : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var device_status: TextView
    private lateinit var re_zidingyi: RelativeLayout
    private val userPresenter = UserPresenter(this)
    /**
     * Set in onCreate before onResume reads it; replaced by each successful detail answer.
     */
    lateinit var deviceDetailModel: DeviceDetailModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().deviceShuiBengUI = this
        setContentView(R.layout.activity_shui_beng)
        deviceDetailModel = intent.getSerializableExtra("detailModel") as DeviceDetailModel
        txt_title.text = deviceDetailModel.device_nickname
    }

    override fun onResume() {
        super.onResume()
        // Uses the did of the latest model and the user id stored under "id".
        userPresenter.getDeviceDetailInfo(deviceDetailModel.did, EmptyUtil.getSp("id"))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.re_zidingyi -> startActivity(Intent(this, ZiDingYiModeSetActivity::class.java).putExtra("title", getString(R.string.zidingyi_mode)))
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == UserPresenter.getdeviceinfosuccess) {
            deviceDetailModel = entity.data as DeviceDetailModel
            txt_title.text = deviceDetailModel.device_nickname
            // Online or offline shown from the answer's is_disconnect.
            DeviceStatusShow.setDeviceStatus(this, device_status, deviceDetailModel.is_disconnect)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears only its own registration, so a newer pump screen that registered meanwhile keeps
        // its entry.
        if (App.getInstance().deviceShuiBengUI === this) App.getInstance().deviceShuiBengUI = null
    }
}
