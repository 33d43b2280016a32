package dalnovex.xiaoli.jiarebang.app;

import com.dalmenix.pondteam.app.MyApplication;
import com.dalmenix.pondteam.utils.EmptyUtil;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity;

/**
 * The app's Application: the open screens that other screens reach (set in their onCreate,
 * cleared in onDestroy).
 */
public class App extends MyApplication {
    private static App app;

    public AquariumHomeMainActivity mDeviceUi;
    public AquariumHomeMainActivity mXiaoLiUi;

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Sign-in is not part of this code: a plain stand-in signs in the user the server_user setting names.
        if (EmptyUtil.getSp("id").isEmpty()) {
            EmptyUtil.setSp("id", getString(R.string.server_user));
        }
    }
}
