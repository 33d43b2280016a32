/*
 * Fills goods cells from a list of plain Objects that may hold any of three bean types. convert
 * checks each item's runtime type and reads price, paid count and image from that type's getters.
 * Price is divided by 100 and shown with one decimal, and the count is followed by a fixed suffix.
 */
package dalnovex.xiaoli.jiarebang.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean;
import dalnovex.xiaoli.jiarebang.beans.ShopHomeTJBean;
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.GlidHelper;

public class TejiaChildAdapter extends BaseQuickAdapter<Object,BaseViewHolder> {
    public TejiaChildAdapter() {
        super(R.layout.item_goods_image);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // SmallBean uses getSellCount and getPic, while the two list beans use getSell_count and
        // getCover.
        if(item instanceof ShopHomeTJBean.SmallBean){
            ShopHomeTJBean.SmallBean smallBean=(ShopHomeTJBean.SmallBean)item;
            // A price of 350 is shown as "￥3.5". This branch divides as double, the others as
            // float.
            helper.setText(com.dalmenix.lingshou.R.id.tvPrice,String.format("￥%.1f",(double)smallBean.getPrice()/100))
                    .setText(R.id.tvCount,String.format("%d人付款",smallBean.getSellCount()));
            GlidHelper.glidLoad((ImageView) helper.getView(com.dalmenix.lingshou.R.id.ivGoods), smallBean.getPic());
        }else if(item instanceof ShopGoodsListBean.ListBean){
            ShopGoodsListBean.ListBean listBean=(ShopGoodsListBean.ListBean)item;
            helper.setText(com.dalmenix.lingshou.R.id.tvPrice,String.format("￥%.1f",(float)listBean.getPrice()/100))
                    .setText(R.id.tvCount,String.format("%d人付款",listBean.getSell_count()));
            GlidHelper.glidLoad((ImageView) helper.getView(com.dalmenix.lingshou.R.id.ivGoods), listBean.getCover());
        }else if(item instanceof ShopGoodsListBean.ListBean.TjListBean){
            ShopGoodsListBean.ListBean.TjListBean listBean=(ShopGoodsListBean.ListBean.TjListBean)item;
            helper.setText(com.dalmenix.lingshou.R.id.tvPrice,String.format("￥%.1f",(float)listBean.getPrice()/100))
                    .setText(R.id.tvCount,String.format("%d人付款",listBean.getSell_count()));
            GlidHelper.glidLoad((ImageView) helper.getView(com.dalmenix.lingshou.R.id.ivGoods), listBean.getCover());
        }
    }
}
