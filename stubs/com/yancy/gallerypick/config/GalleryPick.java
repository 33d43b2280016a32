// Stand-in for GalleryPick (com.yancy.gallerypick, not served): open() lists the images found in the
// device's Pictures and DCIM folders and in the configured filePath in a dialog; the ticked ones
// (single choice, or up to maxSize) go to the callback's onSuccess, then onFinish.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    public void clearHandlerCallBack() {
        if (galleryConfig != null) {
            galleryConfig.getBuilder().iHandlerCallBack = null;
        }
    }

    /**
     * Unlike the library's gallery screen, a plain list dialog of file paths is shown. The image
     * loader, provider and camera settings are never read.
     */
    public void open(Activity activity) {
        final GalleryConfig.Builder config = galleryConfig.getBuilder();
        final List<String> images = findImages(config.filePath);
        final List<String> picked = new ArrayList<>();
        callBack(0, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle("选择图片");
        if (config.multiSelect) {
            final boolean[] checked = new boolean[images.size()];
            dialog.setMultiChoiceItems(images.toArray(new String[0]), checked, (d, which, isChecked) -> {
                if (isChecked && picked.size() >= config.maxSize) {
                    ((AlertDialog) d).getListView().setItemChecked(which, false);
                    checked[which] = false;
                    return;
                }
                if (isChecked) {
                    picked.add(images.get(which));
                } else {
                    picked.remove(images.get(which));
                }
            });
        } else {
            dialog.setSingleChoiceItems(images.toArray(new String[0]), -1, (d, which) -> {
                picked.clear();
                picked.add(images.get(which));
            });
        }
        dialog.setPositiveButton("确定", (d, w) -> {
            callBack(picked.isEmpty() ? 2 : 1, picked);
            callBack(3, null);
        }).setNegativeButton("取消", (d, w) -> {
            callBack(2, null);
            callBack(3, null);
        }).show();
    }

    private void callBack(int what, List<String> photos) {
        IHandlerCallBack cb = galleryConfig.getBuilder().iHandlerCallBack;
        if (cb == null) {
            return;
        }
        switch (what) {
            case 0: cb.onStart(); break;
            case 1: cb.onSuccess(photos); break;
            case 2: cb.onCancel(); break;
            default: cb.onFinish(); break;
        }
    }

    /**
     * Only the top level of each folder is scanned, and only .jpg, .jpeg and .png names count,
     * sorted by path. The library lists images from the device's media store.
     */
    private static List<String> findImages(String filePath) {
        List<String> found = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        File[] dirs = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                filePath == null ? null : new File(root, filePath)};
        for (File dir : dirs) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    found.add(f.getAbsolutePath());
                }
            }
        }
        Collections.sort(found);
        return found;
    }
}
