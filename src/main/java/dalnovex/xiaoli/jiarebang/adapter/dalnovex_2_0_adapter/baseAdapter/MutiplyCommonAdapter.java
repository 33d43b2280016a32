/*
 * Subclasses supply getItemPosition and convert. getView gets or makes the row holder, calls
 * getItemPosition with the position, then calls convert to fill the row. The list is held by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List/grid adapter over one row layout: each row's ViewHolder is kept in the row view and handed
 * to convert() with the item, its view type and position.
 */
public abstract class MutiplyCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected int layoutId;

    public MutiplyCommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public abstract void getItemPosition(int position);

    public abstract void convert(ViewHolder holder, T t, int type, int position);

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // No null check; this is only called for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        getItemPosition(position);
        // Unless a subclass overrides it, BaseAdapter's getItemViewType gives 0 for every row.
        convert(holder, getItem(position), getItemViewType(position), position);
        return holder.getConvertView();
    }
}
