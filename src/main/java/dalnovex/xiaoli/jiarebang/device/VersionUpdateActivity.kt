/*
 * Screen comparing a device's firmware versions. onCreate shows the current version from the
 * "version" extra, then asks UserPresenter once for the latest version, using the "did" and
 * "deviceType" extras. update fills the latest version on success and shows the message on any
 * error code.
 */
package dalnovex.xiaoli.jiarebang.device

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import java.util.Observable
import java.util.Observer

/** A device's firmware: the version it runs (extra "version") and the latest the server has for its type. */
class VersionUpdateActivity : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var txt_current_version: TextView
    private lateinit var txt_latest_version: TextView
    private val userPresenter = UserPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_update)
        txt_title.text = getString(R.string.firmware_upgrade)
        // A missing "version" extra formats as an empty version instead of the word null.
        txt_current_version.text = String.format(getString(R.string.current_version), intent.getStringExtra("version") ?: "")
        userPresenter.getVersion(intent.getStringExtra("did"), intent.getStringExtra("deviceType"))
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == UserPresenter.getversion_success) {
            // The presenter's result data goes straight into the latest_version format string.
            txt_latest_version.text = String.format(getString(R.string.latest_version), entity.data)
        }
    }
}
