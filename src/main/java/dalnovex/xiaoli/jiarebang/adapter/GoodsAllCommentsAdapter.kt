/*
 * Binds each comment bean to a row of the given layout, looking its views up on every bind. A row
 * tap goes to the listener set by setOnItemClickLisenter with the holder's current position. The
 * like count reports to the context, which must implement View.OnClickListener, or binding throws
 * ClassCastException.
 */
package dalnovex.xiaoli.jiarebang.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.GoodsCommentBean
import dalnovex.xiaoli.jiarebang.interfaces.IRecycleviewClick

/**
 * A goods' comments: author, stars, text, time and likes. The like count is tagged with its row and
 * tapped through the context (the screen's click listener); type 1 shows the likes.
 */
class GoodsAllCommentsAdapter(private val context: Context, private val list: ArrayList<GoodsCommentBean.ListBean>, private val layout: Int)
    : RecyclerView.Adapter<GoodsAllCommentsAdapter.Holder>() {
    /**
     * Read at bind time, so only rows bound after setType pick up the change.
     */
    private var type = 0
    private var click: IRecycleviewClick? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setType(type: Int) {
        this.type = type
    }

    fun setOnItemClickLisenter(click: IRecycleviewClick) {
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(context).inflate(layout, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_comment_user).text = bean.uname
        // One star per level, so level 3 gives "★★★"; a negative level throws.
        view.findViewById<TextView>(R.id.tv_comment_star).text = "★".repeat(bean.level)
        view.findViewById<TextView>(R.id.tv_comment_content).text = bean.text
        view.findViewById<TextView>(R.id.tv_comment_time).text = bean.time
        val like = view.findViewById<TextView>(R.id.tv_comment_dianzan_count)
        like.text = bean.like_count.toString()
        // Selected when is_evaluated is 1, so the like's selector can show the user's own like.
        like.isSelected = bean.is_evaluated == 1
        like.visibility = if (type == 1) View.VISIBLE else View.GONE
        // The tag holds the position at bind time, and it goes stale if rows move without being
        // bound again.
        like.tag = position
        like.setOnClickListener(context as View.OnClickListener)
        // adapterPosition is read at tap time and can be NO_POSITION (-1) during a layout change.
        view.setOnClickListener { click?.onItemClick(holder.adapterPosition) }
    }
}
