/*
 * Screen that sends a text feedback to the server. A submit tap checks the trimmed text and then
 * sends it through UserPresenter. The request carries the stored user id, the "did" extra and the
 * "device_type" extra. update reports the outcome: an error shows the message and keeps the
 * screen, and success shows the server's reply and closes.
 */
package dalnovex.xiaoli.jiarebang.device

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import java.util.Observable
import java.util.Observer

/** Feedback about a device (extra "did") or a kind of device (extra "device_type"), sent to the server. */
class FeedbackActivity : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var et_feedback: EditText
    private lateinit var btn_submit: Button
    private val userPresenter = UserPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        txt_title.text = getString(R.string.feedback)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.btn_submit -> {
                // Trimmed first, so text of only spaces counts as empty.
                val content = et_feedback.text.toString().trim()
                if (content.isEmpty()) {
                    MAlert.alert(getString(R.string.feedback_empty))
                    // Nothing is sent for empty text; the alert is the only result.
                    return
                }
                // A missing "did" is passed as null and a missing "device_type" as -1, so one
                // screen serves either kind of feedback.
                userPresenter.feedback(EmptyUtil.getSp("id"), intent.getStringExtra("did"), intent.getIntExtra("device_type", -1), content)
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        // On any nonzero code the screen stays open with the typed text, so the user can submit
        // again.
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == UserPresenter.feedback_success) {
            MAlert.alert(entity.data)
            // Closes only after a successful send, once the reply has been shown.
            finish()
        }
    }
}
