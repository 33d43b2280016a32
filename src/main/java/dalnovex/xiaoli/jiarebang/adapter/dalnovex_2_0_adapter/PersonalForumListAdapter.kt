/*
 * Binds the logged-in user's own posts with an optional cover taken from the first image, the
 * title, the content with emoji handling, and a time value. The time is reformatted when it
 * contains a dash and shown as-is otherwise. When display_type is 101, setInVisible is called with
 * false for the time view and no formatting is done.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.dalmenix.pondteam.bean.MyPostListModel
import com.dalmenix.pondteam.utils.ColoTextUtil
import com.dalmenix.pondteam.utils.Const
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader

/**
 * 个人登录帖子列表
 */
class PersonalForumListAdapter(private val activity: Activity, datas: ArrayList<MyPostListModel>, vararg layoutId: Int) : MutiplyCommonAdapter<MyPostListModel>(activity, datas, layoutId[0]) {

    override fun getItemViewType(position: Int): Int {
        return  0
    }

    override fun getItemPosition(position: Int) {
        // no need
    }


    override fun convert(holder: ViewHolder?, t: MyPostListModel?, type: Int, position: Int) {
        val img = t!!.img
        // The cover is shown only when img is non-null and non-empty. Each branch asserts holder
        // non-null, which lets the later calls use it directly.
        if (img != null){
            if (img.size > 0) {
                val s = Const.imgurl + img[0]
                holder!!.setVisible(R.id.iv_artical_head, true)
                XGlideLoader.displayImage(activity, s, holder.getView(R.id.iv_artical_head) as ImageView)
            }else {
                holder!!.setVisible(R.id.iv_artical_head, false)
            }
        }else {
            holder!!.setVisible(R.id.iv_artical_head, false)
        }
        holder.setText(R.id.tv_item_artical_title, t.title)
        holder.setTextWithEmoj(R.id.tv_item_artical_author, t.content)
        val create_time_desc = t.create_time_desc
        if (t.display_type != 101) {
            holder.setInVisible(R.id.tv_item_my_artical_time, true)
            // A dashed value must split into at least three parts or split[2] throws. For example,
            // "Y-05-12" gives s = "1205月", and the range 0 to split[2].length (0 to 2) is passed
            // to ColoTextUtil.
            if (create_time_desc.contains("-")) {
                val split = create_time_desc.split("-").toTypedArray()
                val s = split[2] + split[1] + "月"

                ColoTextUtil.setDifferentSizeForMonthAndDay(0, split[2].length, s, holder.getView(R.id.tv_item_my_artical_time) as TextView)
            } else {
                // A value without a dash is shown unchanged.
                holder.setText(R.id.tv_item_my_artical_time, t.create_time_desc)
            }
        }else {
            holder.setInVisible(R.id.tv_item_my_artical_time, false)
        }
    }
}
