/*
 * Shows one message whose header text, title, time and body arrive as intent extras, and lets the
 * user delete it through a presenter. createIntent packs those extras, onCreate reads them into
 * the views, and onClick sends a delete request with the stored user id and the message id. The
 * presenter's result returns through the Observer callback update, which alerts on errors and,
 * after a successful delete, reports RESULT_OK and closes one second later.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity

import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import dalnovex.xiaoli.jiarebang.R

class MessageDetailActivity : BaseActivity(),Observer {
    private val userPresenter: UserPresenter = UserPresenter(this)
    /**
     * Read once when the activity is constructed, so every delete request from this instance sends
     * the same value.
     */
    private val uid=EmptyUtil.getSp("id")
    private  lateinit var btnDel: Button
    private lateinit var tvMessageTitle:TextView
    private lateinit var tvTime:TextView
    private lateinit var tvContent:TextView

    private lateinit var txt_title:TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        // Sets the base URL before any request, since the delete call in onClick depends on it.
        userPresenter.setBaseUrl(Const.xiaoli_wrapUrl)
        // Dark grey title text (#333333)
         txt_title.setTextColor(0xFF333333.toInt())
        txt_title.text=intent.getStringExtra("title")
        tvMessageTitle?.text=intent.getStringExtra("msgTitle")
        tvTime?.text=intent.getStringExtra("time")
        tvContent?.text=intent.getStringExtra("content")


        findViewById<ImageView>(com.dalmenix.lingshou.R.id.img_back).setOnClickListener { super.onBackPressed() }
    }
    override fun onClick(v: View?) {
        val integer = v?.id
        if (integer != null) {
            when (integer) {
                R.id.btnDel -> {
                    // The message id is the "msgId" extra that createIntent stores.
                    userPresenter.deleteMessage(uid, intent.getStringExtra("msgId"))
                }
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {


        val entity=handlerError(arg)
        if (entity!=null){
            // A nonzero code shows the message and returns before any event type is checked.
            if (entity.code!=0){
                MAlert.alert(entity.msg)
                return
            }
            when(entity.eventType) {
                "DELETE_MESSAGE_SUCCESS" -> {
                    MAlert.alert(entity.data)
                    // The close waits 1000 ms after the alert. txt_title only supplies the view
                    // whose handler posts the close.
                    txt_title.postDelayed({
                        setResult(Activity.RESULT_OK)
                        super.onBackPressed()
                    }, 1000)
                }
                "DELETE_MESSAGE_FAIL" -> {
                    MAlert.alert(entity.data)

                }
            }

        }

    }
    companion object{
        @JvmStatic
        fun createIntent(context:Context,title:String,msgTitle:String,time:String,content:String,msgId:String):Intent{
            val intent=Intent(context, MessageDetailActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("msgTitle",msgTitle)
            intent.putExtra("time",time)
            intent.putExtra("content",content)
            intent.putExtra("msgId",msgId)
            return intent
        }
        const val REQUEST_CODE=123
    }
}
