package com.dalmenix.pondteam.custom.ptr;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The app's pull-to-refresh styles: refresh only, refresh and paging (load more), or none. */
public class BasePtr {
    public static void setRefreshOnlyStyle(PtrFrameLayout ptr) {
        if (ptr != null) {
            ptr.setMode(PtrFrameLayout.Mode.REFRESH);
        }
    }

    public static void setPagedPtrStyle(PtrFrameLayout ptr) {
        if (ptr != null) {
            ptr.setMode(PtrFrameLayout.Mode.BOTH);
        }
    }

    public static void setNone(PtrFrameLayout ptr) {
        if (ptr != null) {
            ptr.setMode(PtrFrameLayout.Mode.NONE);
        }
    }
}
