package dalnovex.xiaoli.jiarebang.shuizuzhijia.me;

import android.support.v4.app.Fragment;

/**
 * The app's 我的 tab. Only what the web page reads is here: the tab while it is shown (null when it
 * is not, and no screen of this code hosts it) and its entry into the live room.
 */
public class AquariumMeFragment extends Fragment {
    public static AquariumMeFragment instance;

    public void enterLiveRoom() {
    }
}
