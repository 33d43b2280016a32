/*
 * Inflates a row once, stores itself as the row view's tag and caches the row's child views by id
 * in a SparseArray. Each setter returns the holder so calls can chain. get reuses a recycled row
 * only when its tag is a ViewHolder, and inflates a new one otherwise.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Row views of MutiplyCommonAdapter, looked up once per row and kept in the row's tag. */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;
    /**
     * Updated on reuse, so it holds the row's latest position.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get finds this holder through the tag, so putting another tag on the row view would make
        // the next bind inflate a new row.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A reused row keeps the layout it was inflated with; layoutId is only used when
        // inflating.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The same holder serves the new position, and its cached views stay valid because the row
        // view is the same.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id that is not in the row gives null, and the lookup is repeated on each call for it.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /** Text with faces: each <img src="drawable id"> (as FaceInputListenr inserts) shows that drawable. */
    public ViewHolder setTextWithEmoj(int viewId, String text) {
        TextView tv = getView(viewId);
        // Faces are 20% larger than the text size, so 40px text gives 48px squares.
        int size = (int) (tv.getTextSize() * 1.2f);
        // Null text shows as empty; with a null tag handler, Html handles unknown tags on its own.
        tv.setText(text == null ? "" : Html.fromHtml(text, source -> {
            Drawable d;
            try {
                // A src that is not an integer or not a drawable id gives null, and Html then
                // shows its placeholder image.
                d = ContextCompat.getDrawable(context, Integer.parseInt(source));
            } catch (RuntimeException e) {
                return null;
            }
            if (d != null) {
                // Without bounds the drawable would take up no room in the text.
                d.setBounds(0, 0, size, size);
            }
            return d;
        }, null));
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, int position, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * The view must be a ViewGroup, or the cast throws.
     */
    public ViewHolder removeAllViews(int viewId) {
        ((ViewGroup) getView(viewId)).removeAllViews();
        return this;
    }

    /**
     * The view must be a LinearLayout, or the cast throws.
     */
    public ViewHolder addViewLinearLayout(int viewId, View child) {
        ((LinearLayout) getView(viewId)).addView(child);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * colorRes is a resource id resolved through the holder's context, whereas setTextColor takes
     * a colour value.
     */
    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** true: shown; false: gone. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** true: shown; false: invisible (keeps its room). */
    public ViewHolder setInVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Marks the view as changed (activated state), for a selector to show. */
    public ViewHolder setNeedChange(int viewId, boolean needChange) {
        // Activated is a separate state from selected and pressed, so the selector must use
        // state_activated.
        getView(viewId).setActivated(needChange);
        return this;
    }
}
