/*
 * Binds announcement messages to a single row layout. Each row shows the title, the content, a
 * formatted creation time, and a red dot for unread messages. Rows are filled through the base
 * adapter's convert callback, and every position reports view type 0.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.support.v4.app.Fragment

import com.dalmenix.pondteam.bean.MessageBean

import java.text.SimpleDateFormat
import java.util.Locale

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder

class SystemAnnounceAdapter(fragment: Fragment, datas: MutableList<out MessageBean.MessageArrayEntity>, vararg layoutId: Int) : MutiplyCommonAdapter<MessageBean.MessageArrayEntity>(fragment.activity, datas, layoutId[0]) {
    /**
     * This one formatter is reused for every row the adapter binds. SimpleDateFormat keeps mutable
     * state, so calls to it must not overlap.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
    override fun getItemPosition(position: Int) {

    }

    /**
     * Returns early when either the holder or the item is null. For the time, createTime is
     * converted with toLong() and multiplied by 1000 to give epoch milliseconds, so 1500 becomes
     * 1,500,000.
     */
    override fun convert(holder: ViewHolder?, t: MessageBean.MessageArrayEntity?, type: Int, position: Int) {
        if (holder == null || t == null) return
        holder.setText(R.id.title, t.title)
        holder.setText(R.id.content, t.content)
        // createTime is in seconds
        holder.setText(R.id.time, dateFormat.format(t.createTime.toLong() * 1000))
        // The dot is visible for any msgStatus other than "1", including null.
        holder.setVisible(com.dalmenix.lingshou.R.id.redDot, "1" != t.msgStatus)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
