/*
 * Keeps the running Application reachable from anywhere and gives screens a shared place to find
 * each other. onCreate stores this instance in a static field, which getInstance then returns. The
 * public fields hold open activities, one per kind of screen, that other screens reach through
 * getInstance. On start, onCreate also writes a default user id into the stored settings when none
 * is stored yet.
 */
package dalnovex.xiaoli.jiarebang.app;

import com.dalmenix.pondteam.app.MyApplication;
import com.dalmenix.pondteam.utils.EmptyUtil;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.device.aq610.AQ610Activity;
import dalnovex.xiaoli.jiarebang.device.aq610.ActivityDingShiModeSet;
import dalnovex.xiaoli.jiarebang.device.aq610.ActivityJianGeModeSet;
import dalnovex.xiaoli.jiarebang.device.aq610.ActivityWenKongModeSet;
import dalnovex.xiaoli.jiarebang.device.hewfishbowl.HewFishBowlActivity;
import dalnovex.xiaoli.jiarebang.device.plant_wall.ActivityPlantWallLightPeriodSet;
import dalnovex.xiaoli.jiarebang.device.plant_wall.ActivityPlantWallTempSet;
import dalnovex.xiaoli.jiarebang.device.plant_wall.ActivityWateringSet;
import dalnovex.xiaoli.jiarebang.device.plant_wall.PlantWallActivity;
import dalnovex.xiaoli.jiarebang.device.pondfeeder.PondFeederDetailActivity;
import dalnovex.xiaoli.jiarebang.device.shuibeng.ShuiBengActivity;
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity;

/**
 * The app's Application: the open screens that other screens reach (set in their onCreate,
 * cleared in onDestroy).
 */
public class App extends MyApplication {
    private static App app;

    /**
     * Two separate slots of the same home activity type; each is set and read on its own, so
     * filling one leaves the other untouched.
     */
    public AquariumHomeMainActivity mDeviceUi;
    public AquariumHomeMainActivity mXiaoLiUi;
    // ---- AQ610 ----
    public AQ610Activity aq610UI;
    public ActivityDingShiModeSet aq610DingShiUI;
    public ActivityJianGeModeSet aq610JianGeUI;
    public ActivityWenKongModeSet aq610TempUI;

    // ---- fish bowl, plant wall, pond feeder, pump ----
    public HewFishBowlActivity hewFishBowlUI;
    public PlantWallActivity plantWallUI;
    public ActivityPlantWallTempSet plantWallTempSetUI;
    public ActivityWateringSet plantWallWateringSetUI;
    public ActivityPlantWallLightPeriodSet plantWallLightSet;
    public PondFeederDetailActivity pondFeederUI;
    public ShuiBengActivity deviceShuiBengUI;

    // ---- rain forest ----
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestActivity rainforestUI;
    public dalnovex.xiaoli.jiarebang.device.rainforest.ActivityPenLinTempSet penLinTempSetUI;
    public dalnovex.xiaoli.jiarebang.device.rainforest.FengShanSetActivity fengShanSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestCustomSetActivity rainForestCustomSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestLightPeriodSetActivity rainForestLightPeriodSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestPenLinSetActivity rainForestPenLinSetActivity;
    public dalnovex.xiaoli.jiarebang.device.rainforest.RainForestPenWuSetActivity rainForestPenWuSetActivity;

    // ---- shop, me, web, pet shop, plug-in ----


    public static App getInstance() {
        // Returns null until onCreate has run, so code that runs before the Application is created
        // must not rely on it.
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the stored id is checked, so code reached from here can already get this
        // instance.
        app = this;
        // Sign-in is not part of this code: a plain stand-in signs in the user the server_user setting names.
        if (EmptyUtil.getSp("id").isEmpty()) {
            // Written only while the stored id is empty, so an id already stored is kept on later
            // launches and never overwritten here.
            EmptyUtil.setSp("id", getString(R.string.server_user));
        }
    }
}
