package dalnovex.xiaoli.jiarebang.app;

import com.dalmenix.pondteam.app.MyApplication;
import com.dalmenix.pondteam.utils.EmptyUtil;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.device.aq610.AQ610Activity;
import dalnovex.xiaoli.jiarebang.device.aq610.ActivityDingShiModeSet;
import dalnovex.xiaoli.jiarebang.device.aq610.ActivityJianGeModeSet;
import dalnovex.xiaoli.jiarebang.device.aq610.ActivityWenKongModeSet;
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity;

/**
 * The app's Application: the open screens that other screens reach (set in their onCreate,
 * cleared in onDestroy).
 */
public class App extends MyApplication {
    private static App app;

    public AquariumHomeMainActivity mDeviceUi;
    public AquariumHomeMainActivity mXiaoLiUi;
    // ---- AQ610 (issue 3) ----
    public AQ610Activity aq610UI;
    public ActivityDingShiModeSet aq610DingShiUI;
    public ActivityJianGeModeSet aq610JianGeUI;
    public ActivityWenKongModeSet aq610TempUI;

    // ---- fish bowl, plant wall, pond feeder, pump (issue 4) ----

    // ---- rain forest (issue 5) ----
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestActivity rainforestUI;
    public dalnovex.xiaoli.jiarebang.device.rainforest.ActivityPenLinTempSet penLinTempSetUI;
    public dalnovex.xiaoli.jiarebang.device.rainforest.FengShanSetActivity fengShanSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestCustomSetActivity rainForestCustomSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestLightPeriodSetActivity rainForestLightPeriodSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestPenLinSetActivity rainForestPenLinSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestPenWuSetActivity rainForestPenWuSetActivity;

    // ---- shop, me, web, pet shop, plug-in (issues 6 to 11) ----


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
