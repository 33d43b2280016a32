// Stand-in for pobing uilibs' ImageViewerDialog (not served): a full-screen dialog that shows one of the
// given image urls (Glide) and moves to the next on a tap, closing after the last.
package com.pobing.uilibs.extend.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageViewerDialog extends Dialog {
    private final ImageView imageView;
    private String[] urls = new String[0];
    private int current;

    public ImageViewerDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            if (current + 1 < urls.length) {
                show(current + 1);
            } else {
                dismiss();
            }
        });
        setContentView(imageView);
    }

    public ImageViewerDialog setImageUrls(String... urls) {
        this.urls = urls;
        return this;
    }

    public ImageViewerDialog setImageUrls(Object[] urls) {
        this.urls = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            this.urls[i] = String.valueOf(urls[i]);
        }
        return this;
    }

    public int getCurrent() {
        return current;
    }

    public String getCurrentUrl() {
        return current < urls.length ? urls[current] : null;
    }

    public void show(int position) {
        current = position;
        if (position < urls.length) {
            Glide.with(getContext()).load(urls[position]).into(imageView);
        }
        show();
    }
}
