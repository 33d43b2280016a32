/*
 * Lists the evaluations shown in an order's details, each with its comment text and a grid of
 * images. Every bind hides the user header, likes, visit count and label views, so a row shows
 * only text and pictures. Each evaluation's image ids arrive as one comma-separated string. The
 * nested adapter splits that string and prefixes each id with Const.imgurl to build the load
 * address.
 */
package dalnovex.xiaoli.jiarebang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmenix.pondteam.utils.Const;

import java.util.List;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.beans.OrderBean;
import dalnovex.xiaoli.jiarebang.custom.RatioImageView;
import dalnovex.xiaoli.jiarebang.holder.RecycleViewHolder;
import dalnovex.xiaoli.jiarebang.interfaces.IRecycleviewClick;
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.GlidHelper;

public class OrderDetailGoodsCommentsAdapter extends BaseRecyclerAdapter<OrderBean.ListEntity.EvaluateBean> {

    private Context mContext;
    private IRecycleviewClick iRecycleviewClick;
    public OrderDetailGoodsCommentsAdapter(Context context, List<OrderBean.ListEntity.EvaluateBean> listEntities, int layoutId) {
        super(context, listEntities, layoutId);
        mContext=context;
    }

    @Override
    protected void convert(RecycleViewHolder holder, OrderBean.ListEntity.EvaluateBean evaluateBean, int position) {
        GridView gridView = holder.getView(R.id.gv_comment_image);
        // A new grid adapter is built on every bind from that evaluation's id string.
        gridView.setAdapter(new ImageViewAdapter(evaluateBean.getImgs()));
        holder.setText(R.id.tv_comment_content,evaluateBean.getText());
        holder.getView(R.id.iv_item_comment_user_head).setVisibility(View.GONE);
        holder.getView(R.id.iv_item_comment_user_name).setVisibility(View.GONE);
        holder.getView(R.id.iv_item_comment_goods_type).setVisibility(View.GONE);
        holder.getView(R.id.tv_comment_dianzan_count).setVisibility(View.GONE);
        holder.getView(R.id.tv_visit_count).setVisibility(View.GONE);
        holder.getView(R.id.tv_comment_label).setVisibility(View.GONE);
    }
    public void  setOnItemClickLisenter(IRecycleviewClick iRecycleviewClick) {
        this.iRecycleviewClick = iRecycleviewClick;
    }
    class ImageViewAdapter extends BaseAdapter {
        String[] imgIds;
        ImageViewAdapter(String imgIdss){
            // Null or empty input leaves imgIds null, and getCount then reports zero cells.
            if (TextUtils.isEmpty(imgIdss))return;
            // "a,b,c" gives three ids and "a" gives a one-element array. String.split drops
            // trailing empty pieces, so "a,b," gives two ids.
            if (imgIdss.contains(",")){
                imgIds=imgIdss.split(",");
            }else {
                imgIds=new String[]{imgIdss};
            }

        }
        @Override
        public int getCount() {

            return imgIds==null?0:imgIds.length;
        }

        @Override
        public Object getItem(int i) {
            return imgIds[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Inflating against the grid with attachToRoot false lets the grid's layout params
                // apply to the cell.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_image, viewGroup, false);
                holder.tv_more = (TextView) view.findViewById(R.id.tv_more);
                holder.iv_comment = (RatioImageView) view.findViewById(R.id.iv_comment);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The "more" label is hidden in every cell of this grid.
            holder.tv_more.setVisibility(View.GONE);
            if (imgIds!=null)
            GlidHelper.glidLoad(holder.iv_comment, Const.imgurl+imgIds[i]);
            return view;
        }
    }

    static class ViewHolder {
        TextView tv_more;
        RatioImageView iv_comment;
    }
}
