// Stand-in for Album 2.0's result callback (com.yanzhenjie.album 2.0.x, whose dependencies are not served).
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(int requestCode, T result);
}
