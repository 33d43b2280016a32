/*
 * Binds each forum post row with its title, author name, descriptive publish time, view count and
 * a circular head image addressed by Const.IMAGE_HEAD plus the user id. Every row uses view type 0
 * and therefore layoutId[0]. Posts whose uid equals 41007 get a red author and title and show
 * ivOfficial; every other post is set back to black with ivOfficial hidden.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import com.dalmenix.pondteam.bean.TieZiModel.PostsAll
import com.dalmenix.pondteam.utils.Const
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader

class ForumListAdapter(private  val activity: FragmentActivity, datas: ArrayList<PostsAll>, vararg layoutId: Int) : MutiplyCommonAdapter<PostsAll>(activity, datas, layoutId[0]) {

    override fun getItemViewType(position: Int): Int {
        return  0
    }

    override fun getItemPosition(position: Int) {

    }


    override fun convert(holder: ViewHolder?, t: PostsAll?, type: Int, position: Int) {
        if (holder == null || t == null){
            return
        }
        holder.setText(R.id.tv_item_artical_title, t.title)
        holder.setText(R.id.tv_item_artical_author, t.uname)
        holder.setText(R.id.tv_item_artical_publish_time, t.create_time_desc)
        holder.setText(R.id.tv_item_artical_view_count, t.views.toString())
        // uid is numeric here and is turned into text only to build the head image address.
        XGlideLoader.displayImageCircularForUser(activity, Const.IMAGE_HEAD + t.uid.toString(), holder.getView(R.id.iv_artical_head) as ImageView)
        if(t.uid == 41007){
            holder.setTextColor(R.id.tv_item_artical_author, Color.RED).
                    setTextColor(R.id.tv_item_artical_title, Color.RED).
                    setVisible(R.id.ivOfficial, true)
        } else {
            // This reset matters because rows are re-bound; without it, a row could keep the red
            // text from an earlier post.
            holder.setTextColor(R.id.tv_item_artical_author, Color.BLACK).
                    setTextColor(R.id.tv_item_artical_title, Color.BLACK).
                    setVisible(R.id.ivOfficial, false)
        }


    }
}
