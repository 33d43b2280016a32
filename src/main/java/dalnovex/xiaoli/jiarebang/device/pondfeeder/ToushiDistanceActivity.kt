/*
 * Sets the pond feeder's throw distance with a NumberPicker limited to 1..10. The picker starts
 * from the dis of the DeviceDetailModel passed as "deviceDetail". Save sends the picked value for
 * the "did" extra with deviceSet_pondFeeder. The screen closes only when the DISTANCE_SET answer
 * comes back with code 0.
 */
package dalnovex.xiaoli.jiarebang.device.pondfeeder

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import java.util.Observable
import java.util.Observer

/** The pond feeder's throw distance, 1 to 10 (extras "title", "did", "deviceDetail"), sent to the feeder. */
class ToushiDistanceActivity : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var np_distance: NumberPicker
    private lateinit var btn_save: Button
    private val userPresenter = UserPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toushi_distance)
        txt_title.text = intent.getStringExtra("title")
        // The range is set before the value, so the device's dis is placed within 1..10.
        np_distance.minValue = 1
        np_distance.maxValue = 10
        np_distance.value = (intent.getSerializableExtra("deviceDetail") as DeviceDetailModel).dis
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            // The distance is the fifth argument; the others are left at -1 or null.
            R.id.btn_save -> userPresenter.deviceSet_pondFeeder(intent.getStringExtra("did"), -1, -1, -1, np_distance.value, -1, -1, null, -1, DISTANCE_SET)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == DISTANCE_SET) {
            MAlert.alert(entity.data)
            // Closes only on success; an error is alerted and the screen stays open.
            finish()
        }
    }

    private val DISTANCE_SET = "toushi_distance_success"
}
