package dalnovex.xiaoli.jiarebang.utils;

import android.os.Handler;

/** Starts a screen's polling: the runnable (which messages the screen's handler) runs once on its own thread. */
public class RequestUtil {
    public static void threadStart(Handler handler, Runnable runnable) {
        new Thread(runnable).start();
    }
}
