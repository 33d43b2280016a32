/*
 * Base for RecyclerView adapters in which every row comes from one layout. onCreateViewHolder
 * inflates that layout into a ViewHolder, and onBindViewHolder passes the row's item and position
 * to the subclass's convert.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/** A RecyclerView adapter of one row layout; subclasses fill each row in convert. */
public abstract class BaseAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    private final int layoutId;
    /**
     * The caller's list is stored as is, not copied, so the caller's later changes show once the
     * adapter is notified.
     */
    protected List data;

    public BaseAdapter(Context context, int layoutId, List data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(ViewHolder viewHolder, Object o, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }
}
