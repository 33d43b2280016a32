package dalnovex.xiaoli.jiarebang.holder;

import android.view.View;

/** A tap on an item view at a position. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
