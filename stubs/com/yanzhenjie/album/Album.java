// Stand-in for Album 2.0 (com.yanzhenjie.album, its UI libraries are not served): there is no gallery
// screen here, so start() picks the images of the device's Pictures folder (the checked ones first,
// up to the select count) and hands them to onResult. Only the members the app calls.
package com.yanzhenjie.album;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class Album {
    private Album() {
    }

    public static Choice image(Context context) {
        return new Choice();
    }

    public static class Choice {
        public ImageMultipleWrapper multipleChoice() {
            return new ImageMultipleWrapper();
        }
    }

    public static class ImageMultipleWrapper {
        private int selectCount = Integer.MAX_VALUE;
        private ArrayList<AlbumFile> checked = new ArrayList<>();
        private Action<ArrayList<AlbumFile>> result;

        public ImageMultipleWrapper camera(boolean camera) {
            return this;
        }

        public ImageMultipleWrapper columnCount(int count) {
            return this;
        }

        public ImageMultipleWrapper selectCount(int count) {
            selectCount = count;
            return this;
        }

        public ImageMultipleWrapper checkedList(ArrayList<AlbumFile> checked) {
            this.checked = checked == null ? new ArrayList<AlbumFile>() : checked;
            return this;
        }

        public ImageMultipleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
            this.result = result;
            return this;
        }

        public void start() {
            ArrayList<AlbumFile> picked = new ArrayList<>(checked);
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    AlbumFile file = new AlbumFile(f.getAbsolutePath());
                    if (f.isFile() && picked.size() < selectCount && !picked.contains(file)) {
                        picked.add(file);
                    }
                }
            }
            if (result != null) {
                new Handler(Looper.getMainLooper()).post(() -> result.onAction(0, picked));
            }
        }
    }
}
