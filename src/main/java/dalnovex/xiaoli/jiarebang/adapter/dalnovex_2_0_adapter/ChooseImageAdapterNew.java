/*
 * Shows the file paths as images followed by one add cell, so the count is one more than the list,
 * and is 1 when the list is empty. The list is held by reference, so changes to it show once the
 * adapter is notified. The activity must implement View.OnClickListener, and the delete button's
 * tag gives it the index to act on.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import dalnovex.xiaoli.jiarebang.R;

/**
 * The picked images of a post, then one "add" cell. Each image's delete button carries its index
 * as tag and the activity as click listener.
 */
public class ChooseImageAdapterNew extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> images;

    public ChooseImageAdapterNew(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it gives null.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may have shown the add cell or another image, so both branches set the
        // image and the delete button.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_choose_image, parent, false);
        ImageView image = view.findViewById(R.id.iv_image);
        ImageView delete = view.findViewById(R.id.iv_delete_image);
        if (position < images.size()) {
            Glide.with(activity).load(new File(images.get(position))).centerCrop().into(image);
            delete.setVisibility(View.VISIBLE);
            // Index into images at bind time.
            delete.setTag(position);
            delete.setOnClickListener((View.OnClickListener) activity);
        } else {
            // Cancels any Glide load still aimed at this recycled view, so it can't overwrite the
            // add icon.
            Glide.clear(image);
            image.setImageResource(R.drawable.icon_add_image);
            delete.setVisibility(View.GONE);
        }
        return view;
    }
}
