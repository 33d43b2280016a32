package dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo;

import android.support.v4.app.Fragment;

/**
 * The app's 直播 tab. Only what the web page reads is here: the tab while it is shown (null when it
 * is not, and no screen of this code hosts it) and its entry into the live room.
 */
public class ZhiBoFragment extends Fragment {
    public static ZhiBoFragment instance;

    public void enterLiveRoom() {
    }
}
