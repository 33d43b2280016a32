/*
 * Base for portrait activities without an action bar. onCreate applies the theme and orientation,
 * registers the activity with the application, and sets the subclass layout. It then styles the
 * status bar and calls initViews and initData, in that order. initCustomToolbar adds a back button
 * that finishes the activity. handlerError normalizes a network result, alerting on unknown-host
 * failures and tagging errors with EVENT_TYPE_UNKNOWN.
 */
package dalnovex.xiaoli.jiarebang.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.dalmenix.pondteam.app.MyApplication
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.view.CustomToolbar

abstract class BaseActivity : AppCompatActivity() {
    /**
     * This is assigned in onCreate, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBaseActivity: BaseActivity

    val EVENT_TYPE_UNKNOWN = BaseActivity::class.java.name + "_unknown"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.NoActionBarTheme)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        MyApplication.getInstance().addActivity(this)
        mBaseActivity = this
        // The layout is set before initViews runs, so subclasses can find their views there.
        setContentView(setView())
        ImmersionBar.with(this).statusBarColor(R.color.dbdfe0).fitsSystemWindows(true).statusBarDarkFont(true).init()
        initViews(savedInstanceState)
        initData()
    }
    abstract fun setView(): Int
    abstract fun initViews(savedInstanceState: Bundle?)
    abstract fun initData()
    open fun initCustomToolbar(title: String) {
        // The layout must contain customtoolbar and lt_main_title_left, or these lookups return
        // null and the calls throw.
        findViewById<CustomToolbar>(R.id.customtoolbar).setMainTitleLeftDrawable(R.mipmap.icon_grey_back)
        findViewById<CustomToolbar>(R.id.customtoolbar).setMainTitle(title + "")
        findViewById<TextView>(R.id.lt_main_title_left).setOnClickListener { finish() }
    }
    open fun handlerError(data: Any?): ResultEntity? {
        // Non-null data that is not a ResultEntity throws ClassCastException. Null data yields a
        // new error result with code -1.
        var resultEntity = data as ResultEntity?
        if (resultEntity == null) {
            resultEntity = ResultEntity(-1, "数据格式错误!~", resultEntity)
            return resultEntity
        }
        val flag = resultEntity.hasError()
        if (flag) {
            if (resultEntity.msg != null) {
                val errorMsg = resultEntity.msg
                if (errorMsg.contains("java.net.UnknownHostException")) {
                    MAlert.alert("请连接网络 ")
                }
            }
            resultEntity.setEventType(EVENT_TYPE_UNKNOWN)
        }
        return resultEntity
    }
}
