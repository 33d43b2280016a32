/*
 * Centered dialog shown when a service finishes; tapping outside it does not close it. Only the
 * close icon is wired here, and callers reach the close icon and finish button through the getters
 * to add their own handling.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.txby.zxing.utils.DisplayUtil

import dalnovex.xiaoli.jiarebang.R

class ServiceFinishPop(context: Context?) : Dialog(context){
    var mContext:Context ?=null
    init {
        this.mContext = context
        init()
    }
    fun init(){
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.pop_service_finish, null)
        setContentView(layout);
        setCanceledOnTouchOutside(false)
        layout.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
    }


    override fun show() {
        super.show()
        val mWindow = window
        // Fixed at 327dp tall, and as wide as the app screen minus 100dp, which leaves about 50dp
        // on each side. For example, on a 1080px-wide screen at 3x density the width is 1080 - 300
        // = 780px.
        mWindow!!.attributes.height = DisplayUtil.dip2px(mContext,327f)
        mWindow.attributes.width = (ScreenUtils.getAppScreenWidth()-DisplayUtil.dip2px(mContext,100f))
        mWindow!!.setBackgroundDrawable(
            if(mContext ==null)
                null
            else
                mContext!!.resources?.getDrawable(R.color.transparent)
        )
        mWindow!!.setGravity(Gravity.CENTER)
    }
    /**
     * Both getters search the content view set in init(), so they return the same views that were
     * inflated at construction.
     */
    public fun getIvClose(): ImageView = findViewById<ImageView>(R.id.ivClose)

    public fun getButton(): Button = findViewById<Button>(R.id.btnFinish)


}
