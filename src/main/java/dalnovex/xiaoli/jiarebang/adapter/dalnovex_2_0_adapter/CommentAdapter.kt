/*
 * Fills each row of a post's comment list with the author, content, time, a circular head image
 * addressed by user id, a grid of attached pictures and the comment's replies, which are rebuilt
 * as TextViews on every bind. The host Activity must be a PostDetailActivity, because taps on the
 * reply icon and on each reply line are handed to it. Tapping a grid picture opens an
 * ImageViewerDialog over all of that comment's pictures, starting at the tapped one.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.dalmenix.pondteam.bean.TieZiModel.TieZiEntity
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.volley.TimesUtils
import com.pobing.uilibs.extend.component.dialog.ImageViewerDialog
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder
import dalnovex.xiaoli.jiarebang.custom.MyGridView
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.forum.PostDetailActivity
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader

/**
 * Only layoutId[0] is used, so at least one id must be passed or construction throws.
 */
class CommentAdapter(private var activity: Activity, datas: ArrayList<TieZiEntity>, vararg layoutId: Int) : MutiplyCommonAdapter<TieZiEntity>(activity, datas, layoutId[0]) {

    override fun getItemViewType(position: Int): Int {
        return  0
    }

    override fun getItemPosition(position: Int) {

    }

    override fun convert(holder: ViewHolder?, t: TieZiEntity?, type: Int, position: Int) {
        if (holder == null || t == null)
            return
        holder.setText(R.id.tv_item_lv_post_detail_comment_author, t.uname)
        holder.setText(R.id.tv_item_lv_post_detail_comment_content, t.content)
        holder.setTextWithEmoj(R.id.tv_item_lv_post_detail_comment_content, t.content)
        holder.setText(R.id.tv_item_lv_post_detail_comment_time, TimesUtils.parseTime_1(t.create_time))
        // The row position is tagged on the reply icon and also passed with the click listener,
        // which is the activity itself.
        holder.setTag(R.id.iv_item_lv_post_detail_comment, position)
        holder.setOnClickListener(R.id.iv_item_lv_post_detail_comment, position, activity as PostDetailActivity)
        XGlideLoader.displayImageCircularForUser(activity, Const.IMAGE_HEAD + t.uid, holder.getView(R.id.iv_item_lv_post_detail_comment_head) as ImageView)

        val gv = holder.getView(R.id.item_gv_comment_pic) as MyGridView

        val imgs = t.img
        // img must be non-null here; a new ImageAdapter is made for the grid on every bind.
        gv.adapter = ImageAdapter(activity, imgs!!, R.layout.item_imageview);

        gv.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val add = ImageViewerDialog(activity)
                // Each stored path is prefixed with Const.imgurl; the position used for show is
                // the tapped picture's index, not the row's.
                add.setImageUrls(*Array(imgs.size, {
                    "" + Const.imgurl + imgs.get(it)
                }))
                add.show(position)
            }
        })

        val replys_info = t.replys_info
        // Reply lines are cleared before re-adding, so a reused holder does not keep the replies
        // from an earlier bind.
        holder.removeAllViews(R.id.ll_item_comment_reply)
        replys_info.forEachIndexed { index: Int, reply: TieZiEntity ->
            val textview = TextView(activity)
            // 记录楼
            textview.setTag(R.id.tag_first, position)
            // 记录回复
            textview.setTag(R.id.tag_second, index)
            // A reply to the comment's own author shows only "name:" in main_blue; a reply to
            // someone else shows "name 回复 other:" with only the middle word colored, and the
            // content is appended after either form.
            if (reply.to_uid == t.uid) {
                textview.text = Html.fromHtml("<font color=" + activity.resources.getColor(R.color.main_blue) + ">" + reply.uname + ":</font>")
            } else {
                textview.text = Html.fromHtml(reply.uname + "<font color=" + activity.resources.getColor(R.color.main_blue) + ">回复</font>" + reply.to_uname + ":")
            }
            textview.isClickable = true
            textview.setBackground(activity.resources.getDrawable(R.drawable.tv_selector))
            textview.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    (activity as PostDetailActivity).replyToReply(view)
                }
            })

            textview.append(reply.content)
            holder.addViewLinearLayout(R.id.ll_item_comment_reply, textview)
        }
        // Both branches set the text colors and the ivOfficial visibility, so a re-bound row never
        // keeps the previous row's styling.
        if (t.uid == 41007.toString()) {
            holder.setTextColor(R.id.tv_item_lv_post_detail_comment_content, Color.RED).
                    setTextColor(R.id.tv_item_lv_post_detail_comment_author, Color.RED).setVisible(R.id.ivOfficial, true)
        } else {
            holder.setTextColor(R.id.tv_item_lv_post_detail_comment_content, Color.BLACK).
                    setTextColorRes(R.id.tv_item_lv_post_detail_comment_author, R.color.blue500).setVisible(R.id.ivOfficial, false)
        }
    }
}
