/*
 * RecyclerView cells for recommended shop goods: image, price and paid count, with taps forwarded
 * to a listener. Price is divided by 100 and shown with one decimal. Items with layout type 6 show
 * only the image.
 */
package dalnovex.xiaoli.jiarebang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.beans.ShopHomeTJBean;
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.GlidHelper;

public class ShopGoodsImgAdapter extends RecyclerView.Adapter<ShopGoodsImgAdapter.ViewHolder> {
    public static final int SMALL = 2;
    public static final int MIDDLE = 3;
    /**
     * BIG has the value 6, the same number onBindViewHolder compares layout types against.
     */
    public static final int BIG = 6;
    private List<ShopHomeTJBean.SmallBean> list;
    private MyOnItemClickListener listener;

    public ShopGoodsImgAdapter(List<ShopHomeTJBean.SmallBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShopHomeTJBean.SmallBean smallBean = list.get(position);
        GlidHelper.glidLoad(holder.ivGoods, smallBean.getPic());
        // Layout type 6 hides both text views. Other types show them again, since a recycled
        // holder may have them hidden.
        if (smallBean.getLayoutType() == 6) {
            holder.tvCount.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);
        } else {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvPrice.setVisibility(View.VISIBLE);
            // A price of 1250 is shown as "￥12.5".
            holder.tvPrice.setText(String.format("￥%.1f", (float)smallBean.getPrice()/100));
            holder.tvCount.setText(String.format("%d人付款",smallBean.getSellCount()));
        }
        // The listener is checked when a row binds, so rows bound before setOnItemClickListener
        // get no click handler until they rebind.
        if (listener != null) {
            // getAdapterPosition is read at tap time, giving the row's current index, while
            // smallBean is the item captured at bind.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), smallBean));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    public interface MyOnItemClickListener {
        void onItemClick(int position, ShopHomeTJBean.SmallBean smallBean);
    }

    public void setOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoods;
        TextView tvPrice;
        TextView tvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            // ivGoods and tvPrice are looked up through a different R class than tvCount.
            ivGoods = (ImageView) itemView.findViewById(com.dalmenix.lingshou.R.id.ivGoods);
            tvPrice = (TextView) itemView.findViewById(com.dalmenix.lingshou.R.id.tvPrice);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        }
    }
}
