/*
 * Screen listing the cameras bound to a device. Each time the screen comes to the front, it asks
 * UserPresenter for cameras using the stored user id and the "did" extra. update turns a
 * successful result into rows of nickname and id and shows a "no camera" note when none come back;
 * an error code shows the message.
 */
package dalnovex.xiaoli.jiarebang.device.camera

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceListBean
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import java.util.Observable
import java.util.Observer

/** The cameras bound to a device (extras "did", "title"), as the server lists them. */
class CameraDeviceListActivity : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var tv_empty: TextView
    private lateinit var lv_items: ListView
    private val userPresenter = UserPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_screen)
        txt_title.text = intent.getStringExtra("title")
    }

    /**
     * Querying here rather than in onCreate reloads the list every time the screen returns to the
     * front.
     */
    override fun onResume() {
        super.onResume()
        // The third argument is passed as null for this query.
        userPresenter.cameraQuery(EmptyUtil.getSp("id"), intent.getStringExtra("did"), null)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == UserPresenter.cameraQuery_success) {
            @Suppress("UNCHECKED_CAST")
            val cameras = entity.data as ArrayList<DeviceListBean>
            // Each row is the nickname and the camera's did, two spaces apart; a null nickname
            // shows as empty, so the row starts with the did.
            lv_items.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cameras.map { (it.slave_nickname ?: "") + "  " + it.slave_did })
            // Cleared to empty when cameras exist, so a note from an earlier empty result does not
            // remain after a reload.
            tv_empty.text = if (cameras.isEmpty()) getString(R.string.no_camera) else ""
        }
    }
}
