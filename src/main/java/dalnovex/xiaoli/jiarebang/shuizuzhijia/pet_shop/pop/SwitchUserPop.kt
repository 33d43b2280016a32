/*
 * Centered account-actions dialog offering switch user, delete user, cancel and a privacy-policy
 * link. Every action dismisses the dialog. Switch and delete also forward to the CallBack supplied
 * at construction, while the privacy link opens WebActivity with a title and URL as extras. show()
 * sizes the window to the screen width minus 100dp, with height fitted to the content.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.txby.zxing.utils.DisplayUtil

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web.WebActivity

class SwitchUserPop(context: Context?, callback: CallBack) : Dialog(context) {
    var mContext: Context? = null
    var mCallBack: CallBack
    lateinit var tvSwitchUserTip: TextView
    lateinit var tvSwitchUser: TextView
    lateinit var tvDeleteUser: TextView
    lateinit var tvCancel: TextView
    lateinit var tvUserPrivacy: TextView

    interface CallBack {
        fun onSwitchUser()
        fun onDeleteUser()
    }

    init {
        this.mContext = context
        this.mCallBack = callback
        init()
    }

    fun init() {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.pop_switch_user, null)
        setContentView(layout);
        tvSwitchUserTip = layout.findViewById(R.id.tvSwitchUserTip)
        tvSwitchUser = layout.findViewById(R.id.tvSwitchUser)
        tvDeleteUser = layout.findViewById(R.id.tvDeleteUser)
        tvCancel = layout.findViewById(R.id.tvCancel)
        tvUserPrivacy = layout.findViewById(com.dalmenix.lingshou.R.id.tvUserPrivacy)

        // Switch and delete each notify the callback first and then close the dialog; cancel only
        // closes it.
        tvSwitchUser.setOnClickListener {
            mCallBack.onSwitchUser()
            dismiss()
        }
        tvDeleteUser.setOnClickListener {
            mCallBack.onDeleteUser()
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvUserPrivacy.setOnClickListener {
            // Dismisses first, then opens the privacy page through mContext, which outlives the
            // dialog.
            dismiss()
            goToLicense("隐私权政策","http://api.appvendor.example/privacy.html")
        }

    }

    /**
     * Builds an explicit intent carrying "title" and "url" extras; if mContext is null, the intent
     * is built but never started.
     */
    private fun goToLicense(title: String, url: String?) {
        val intent = Intent(mContext, WebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        mContext?.startActivity(intent)
    }

    override fun show() {
        super.show()
        val mWindow = window
        // Uses the full screen width, unlike the app screen width used in ServiceFinishPop;
        // subtracting 100dp leaves about 50dp on each side.
        mWindow!!.attributes!!.width = ScreenUtils.getScreenWidth() - DisplayUtil.dip2px(mContext,100f)
        mWindow!!.attributes!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        mWindow.setBackgroundDrawable(
            if (mContext == null) null else mContext!!.resources?.getDrawable(R.color.transparent)
        )
        mWindow.setGravity(Gravity.CENTER)
    }
}
