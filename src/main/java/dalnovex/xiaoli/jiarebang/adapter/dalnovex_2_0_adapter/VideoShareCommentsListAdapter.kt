/*
 * Binds video comments to rows showing the nickname, the comment text, a time string and a
 * circular avatar. A reply (non-zero parent_id) has the replied-to user's nickname prefixed in
 * orange, rendered through Html.fromHtml. A top-level comment shows its text as plain text. The
 * avatar address is Const.IMAGE_HEAD followed by the commenter's uid.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.support.v4.app.FragmentActivity
import android.text.Html
import android.widget.ImageView

import com.dalmenix.pondteam.bean.VideoVisitBean
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.volley.TimesUtils

import java.util.ArrayList

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader

class VideoShareCommentsListAdapter(private var activity: FragmentActivity, datas: ArrayList<VideoVisitBean>, vararg layoutId: Int) : MutiplyCommonAdapter<VideoVisitBean>(activity, datas, layoutId[0]) {
    override fun getItemPosition(position: Int) {

    }

    override fun convert(holder: ViewHolder?, t: VideoVisitBean?, type: Int, position: Int) {
        // Both holder and item are asserted non-null, so a null from the base adapter throws here
        // instead of skipping the row.
        holder!!.setText(R.id.tv_item_comment_user_nick,t!!.nickname)
        if (t.parent_id!=0){
            // For at_user_nick "Ann" and comment "hi", the row shows an orange "@Ann " followed by
            // "hi".
            val s = "<font color='#FF9800'>@" + t.at_user_nick + " </font>" + t.comment
            holder.setText(R.id.tv_item_comment_content,Html.fromHtml(s))
        }else{
            holder.setText(R.id.tv_item_comment_content,t.comment)
        }
        holder.setText(R.id.tv_item_comment_time, TimesUtils.getStringTime(t.create_time, "yyyy-MM-dd HH:mm"))
        XGlideLoader.displayImageCircularForUser(activity, Const.IMAGE_HEAD + t.uid.toString(),holder.getView<ImageView>(R.id.iv_item_comment_user_head))
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
