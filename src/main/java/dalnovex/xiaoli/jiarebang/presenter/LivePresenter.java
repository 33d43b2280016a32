package dalnovex.xiaoli.jiarebang.presenter;

import dalnovex.xiaoli.jiarebang.beans.UserDeviceData;
import dalnovex.xiaoli.jiarebang.beans.UserAreaStatics;
import dalnovex.xiaoli.jiarebang.beans.LiveChannelListBean;
import java.util.ArrayList;
import java.lang.reflect.Type;
import com.google.gson.reflect.TypeToken;
import com.dalmenix.pondteam.volley.VolleyPresenter;

import com.google.gson.reflect.TypeToken;
import dalnovex.xiaoli.jiarebang.beans.LiveChannelListBean;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Observer;

/** The app's live-and-statistics requests to the server; each method sends one request (see VolleyPresenter). */
public class LivePresenter extends VolleyPresenter {

    public LivePresenter(Observer observer) {
        super(observer);
    }

    // ---- shop ----
    private static final Type CHANNELS = new TypeToken<ArrayList<LiveChannelListBean>>() { }.getType();
    public static String queryLiveChannel_success = "queryLiveChannel_success";
    public static String queryLiveChannel_fail = "queryLiveChannel_fail";
    public static String enterLivingRoom_success = "enterLivingRoom_success";
    public static String enterLivingRoom_fail = "enterLivingRoom_fail";

    public String getEnterLivingRoom_success() { return enterLivingRoom_success; }
    public String getEnterLivingRoom_fail() { return enterLivingRoom_fail; }

    /** The live channels in the given state (8: all that have a programme). */
    public void queryLiveChannel(int state) {
        post("live/channels", CHANNELS, queryLiveChannel_success, queryLiveChannel_fail, "state", state);
    }

    public void enterLivingRoom(String nickName, String roomID, String id) {
        post("live/enter", null, enterLivingRoom_success, enterLivingRoom_fail, "nickname", nickName, "room_id", roomID, "user_id", id);
    }


    // ---- me, forum, playback ----

    private static final Type USER_DEVICES = new TypeToken<ArrayList<UserDeviceData>>() { }.getType();
    private static final Type PLAYBACKS = new TypeToken<ArrayList<LiveChannelListBean>>() { }.getType();

    /** The devices of the app users of a city, per kind. */
    public void getUserDeviceData(String city) {
        post("live/user_devices", USER_DEVICES, "_getUserDeviceSuccess", "_getUserDeviceFail", "city", city);
    }

    public void getUserAreaStatics(String city) {
        post("live/area_statics", UserAreaStatics.class, "_AreaStatics_user_Success", "_AreaStatics_user_Fail", "city", city);
    }

    /** A page of the recorded programmes whose anchor's nick holds the keyword. */
    public void searchPlayback(String keyword, int page, int rows) {
        post("live/playbacks", PLAYBACKS, "searchPlayback_success", "searchPlayback_fail", "keyword", keyword, "page", page, "rows", rows);
    }

    // ---- web, Taobao ----

}
