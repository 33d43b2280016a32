/*
 * Wraps one row view and looks up its children by id on every call; setText returns the holder so
 * that calls can be chained.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Row holder of BaseAdapter: view lookup and text setting. */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) itemView.findViewById(viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
