/*
 * Binds product-center category entries to clickable icon tiles, and a tap opens the
 * child-category screen. The entry named "新品上市" shows a bundled icon and passes two locally built
 * sub-categories with id -1. Every other entry loads its icon from a URL and passes its own parsed
 * id and children.
 */
package dalnovex.xiaoli.jiarebang.adapter.lingshouadapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalmenix.pondteam.bean.NewProductCenter;

import java.util.ArrayList;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.shuizuzhijia.product.ProducenterChildActivity;
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader;

public class ProductCenterCatecoryAdapter extends BaseQuickAdapter<NewProductCenter.ChildBean, BaseViewHolder> {
    public ProductCenterCatecoryAdapter() {
        super(R.layout.item_new_product_cate);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewProductCenter.ChildBean item) {
        // The tiles show only icons, so the name view is always hidden.
        helper.getView(R.id.tvCateName).setVisibility(View.GONE);
        ImageView iv = (ImageView) helper.getView(R.id.ivCateIcon);

        // This exact name match is computed once per bind, and the click listener reuses the
        // captured result.
        final boolean finalIsNew = item.getName().equals("新品上市");
        if (finalIsNew) {
            iv.setImageResource(R.drawable.icon_new_goods);
        } else {
            XGlideLoader.displayImage(mContext, item.getIcon_url(), iv);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalIsNew) {
                    // The new-products entry has fixed sub-categories built locally
                    ArrayList<NewProductCenter.ChildBean> nlist = new ArrayList<>();
                    NewProductCenter.ChildBean ccx = new NewProductCenter.ChildBean();
                    ccx.setName("近半年内产品");
                    ccx.setId("2");
                    nlist.add(ccx);
                    ccx = new NewProductCenter.ChildBean();
                    ccx.setName("近一年内产品");
                    ccx.setId("3");
                    nlist.add(ccx);

                    // The value -1 stands in for a category id, because this entry has none.
                    ProducenterChildActivity.start((Activity) mContext, "新品上市", -1, nlist);
                } else {
                    // The id must be a decimal string, or parseInt throws NumberFormatException.
                    // The cast requires the adapter's context to be an Activity.
                    ProducenterChildActivity.start((Activity) mContext, item.getName(), Integer.parseInt(item.getId()), item.getChild());
                }
            }
        });

    }
}
