/*
 * Base for fragments. onCreateView inflates the layout id from setView without attaching it, and
 * onViewCreated then calls initView and initData, in that order. handlerError follows the activity
 * version but never returns null. requireView throws when the fragment has no view. Small helpers
 * read strings and colors from resources.
 */
package dalnovex.xiaoli.jiarebang.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity

abstract class BaseFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(setView(), container, false)
    }
    abstract fun setView(): Int
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    abstract fun initView(view: View?)

    /** The fragment's view; support-fragment 28 has no requireView(), which the fragments call. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet")
    abstract fun initData()

    open fun handlerError(data: Any?): ResultEntity {
        val resultEntity = data as ResultEntity?
        if (resultEntity == null) {
            // Null input yields a new result with code -1, so callers get a non-null result
            // without checking.
            return ResultEntity(-1, "数据格式错误!~", resultEntity)
        }
        val flag = resultEntity.hasError()
        if (flag) {
            if (resultEntity.msg != null) {
                val errorMsg = resultEntity.msg
                if (errorMsg.contains("java.net.UnknownHostException")) {
                    MAlert.alert("请连接网络 ")
                }
            }
            // This constant comes from com.dalmenix.pondteam.base.BaseActivity, not from this
            // package's BaseActivity.
            resultEntity.setEventType(com.dalmenix.pondteam.base.BaseActivity.EVENT_TYPE_UNKNOWN)
        }
        return resultEntity
    }

    open fun getStringValue(stringId: Int): String {
        return resources.getString(stringId)
    }

    open fun getColorValue(color: Int): Int {
        return resources.getColor(color)
    }
}
