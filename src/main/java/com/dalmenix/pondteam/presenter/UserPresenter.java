/*
 * Builds and sends the user's requests to the server: the device list and details, the settings
 * and alarms of each device type, forum messages, and the pet-service shop's stores, addresses,
 * pets, bowls, goods, orders and reviews. Each request method makes a single call to the inherited
 * post, passing a server path, the type of the answer's data (or null), a success event, a fail
 * event and then alternating key and value pairs. The event name fields are public statics, so
 * screens compare the event they receive with the same fields. The Type constants are built once
 * and shared by every instance.
 */
package com.dalmenix.pondteam.presenter;

import com.dalmenix.pondteam.bean.DeviceDetailModel;
import com.dalmenix.pondteam.bean.DeviceListBean;
import com.dalmenix.pondteam.volley.VolleyPresenter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Observer;

/**
 * The user's requests to the server. Each method sends one request; the observer gets a
 * ResultEntity whose event type is one of the constants below (or the tag the caller passed).
 * Constants read through an instance also have a getter.
 */
public class UserPresenter extends VolleyPresenter {
    /**
     * Built with Gson's TypeToken because a class literal cannot carry the element type of a
     * generic list; this one describes ArrayList<DeviceDetailModel> and is passed as the answer
     * type of getUserDeviceList.
     */
    private static final Type DEVICE_LIST = new TypeToken<ArrayList<DeviceDetailModel>>() { }.getType();
    /**
     * The answer type of cameraQuery: a list of DeviceListBean, made the same way as DEVICE_LIST.
     */
    private static final Type CAMERA_LIST = new TypeToken<ArrayList<DeviceListBean>>() { }.getType();

    /**
     * Each event field's value equals its own name, so a logged event can be matched to its field.
     * These fields are not final, so a change made anywhere is seen by every presenter.
     */
    public static String getdevicelistsuccess = "getdevicelistsuccess";
    public static String getdevicelistfail = "getdevicelistfail";
    public static String getdeviceinfosuccess = "getdeviceinfosuccess";
    public static String getdeviceinfofail = "getdeviceinfofail";
    public static String update_devicename_success = "update_devicename_success";
    public static String update_devicename_fail = "update_devicename_fail";
    public static String deleteDevice_success = "deleteDevice_success";
    public static String deleteDevice_fail = "deleteDevice_fail";
    public static String cameraQuery_success = "cameraQuery_success";
    public static String cameraQuery_fail = "cameraQuery_fail";

    /**
     * The observer is handed to VolleyPresenter; it is the one that receives every event raised by
     * this instance's requests.
     */
    public UserPresenter(Observer observer) {
        super(observer);
    }

    // ---- devices of the user (all device screens) ----

    public void getUserDeviceList(String userId) {
        // The only pair is user_id; the answer's data is described by DEVICE_LIST, so a list
        // rather than a single device is expected.
        post("device/list", DEVICE_LIST, getdevicelistsuccess, getdevicelistfail, "user_id", userId);
    }

    public void getDeviceDetailInfo(String did, String userId) {
        // Asks for a single DeviceDetailModel, not a list. getPenLinDeviceDetailInfo uses the same
        // device/detail path and pairs but a different bean and events, so the calling method
        // decides how the answer is read.
        post("device/detail", DeviceDetailModel.class, getdeviceinfosuccess, getdeviceinfofail, "did", did, "user_id", userId);
    }

    public void updateDeviceName(String id, String name, String a, String b, String c, String d, int e, int f) {
        // The device goes under the key id, unlike the did key of getDeviceDetailInfo. The answer
        // type is null, so no data type is given for the answer.
        post("device/rename", null, update_devicename_success, update_devicename_fail, "id", id, "device_nickname", name);
    }

    public void deleteDevice(String id, String userId) {
        // Keys are id and user_id; like the rename, the device goes under id rather than did.
        post("device/delete", null, deleteDevice_success, deleteDevice_fail, "id", id, "user_id", userId);
    }

    public void cameraQuery(String userId, String did, String cameraDid) {
        // cameraDid is sent under the key slave_did next to the did of the device it is queried
        // for; the answer is read as CAMERA_LIST.
        post("device/cameras", CAMERA_LIST, cameraQuery_success, cameraQuery_fail, "user_id", userId, "did", did, "slave_did", cameraDid);
    }

    // ---- AQ610 timer socket ----
    public static String deviceSet_aq610_success = "deviceSet_aq610_success";
    /**
     * The AQ610 events below follow the same success/fail pairing as those above; only the AQ610
     * setter lets a caller swap in its own success event.
     */
    public static String deviceSet_aq610_fail = "deviceSet_aq610_fail";
    public static String deviceAQ610Extra_success = "deviceAQ610Extra_success";
    public static String deviceAQ610Extra_fail = "deviceAQ610Extra_fail";
    public static String feedback_success = "feedback_success";
    public static String feedback_fail = "feedback_fail";
    public static String getversion_success = "getversion_success";
    public static String getversion_fail = "getversion_fail";
    public static String temperature_history_success = "temperature_history_success";
    public static String temperature_history_fail = "temperature_history_fail";
    /**
     * The answer type of getTemperatureHistory, a list of HistoryPoint, built the same way as
     * DEVICE_LIST.
     */
    private static final Type HISTORY = new TypeToken<ArrayList<HistoryPoint>>() { }.getType();

    public String getDeviceSet_aq610_success() { return deviceSet_aq610_success; }
    public String getDeviceSet_aq610_fail() { return deviceSet_aq610_fail; }
    public String getDeviceAQ610Extra_success() { return deviceAQ610Extra_success; }
    public String getDeviceAQ610Extra_fail() { return deviceAQ610Extra_fail; }

    /** Settings of an AQ610 socket; -1 / null leave a value unchanged. A tag comes back as the success event. */
    public void deviceSet_aq610(String did, int dev_lock, int sw, String per, int m, int wh, int set7, int set8,
                                int sw_cyc, int sw_cyc2, int cfg_t, int cyc_set, int push_cfg, int tz, int cyc_m, String tag) {
        // The success event is the caller's tag unless the tag is null or empty, in which case it
        // is deviceSet_aq610_success; the fail event is always deviceSet_aq610_fail. For example,
        // a tag of "aq610_timer" raises "aq610_timer" on success, and "" raises
        // "deviceSet_aq610_success". This is the same rule tagOr applies, written inline.
        post("device/set_aq610", null, tag == null || tag.isEmpty() ? deviceSet_aq610_success : tag, deviceSet_aq610_fail,
                "did", did, "dev_lock", dev_lock, "sw", sw, "per", per, "m", m, "wh", wh, "set7", set7, "set8", set8,
                "sw_cyc", sw_cyc, "sw_cyc2", sw_cyc2, "cfg_t", cfg_t, "cyc_set", cyc_set, "push_cfg", push_cfg, "tz", tz, "cyc_m", cyc_m);
    }

    /** Temperature alarm of an AQ610 (tenths of a degree; -1 leaves a value unchanged). */
    public void deviceAQ610Extra(String id, int temp_l, int temp_h, int temp_switch) {
        // The pairs are sent in the order temp_l, temp_h, temp_switch, matching the parameter
        // order. A limit of 25.5 degrees is passed as 255.
        post("device/extra", null, deviceAQ610Extra_success, deviceAQ610Extra_fail,
                "id", id, "temp_l", temp_l, "temp_h", temp_h, "temp_switch", temp_switch);
    }

    /** Feedback about a device (by did, or by device type). */
    public void feedback(String userId, String did, int deviceType, String content) {
        // deviceType goes as an int under device_type; did and deviceType are both sent whether or
        // not either is set.
        post("device/feedback", null, feedback_success, feedback_fail,
                "user_id", userId, "did", did, "device_type", deviceType, "content", content);
    }

    /** The latest firmware version the server has for a device type (data: the version). */
    public void getVersion(String did, String deviceType) {
        // Here the device type is a String, unlike the int that feedback takes. Both did and
        // device_type are sent, and the answer type is null.
        post("device/version", null, getversion_success, getversion_fail, "did", did, "device_type", deviceType);
    }

    /** The history of a device's measured values (data: points of time and value in tenths). */
    public void getTemperatureHistory(String did, String dataType) {
        // The answer is read as HISTORY. dataType is passed as given under data_type, and the
        // server decides which measured value it means.
        post("device/history", HISTORY, temperature_history_success, temperature_history_fail, "did", did, "data_type", dataType);
    }

    /** One point of a device's history. */
    public static class HistoryPoint {
        /**
         * Kept as the String the server sends; nothing here parses it into a date.
         */
        public String time;
        /**
         * In tenths, as the history answer holds them: a value of 215 stands for 21.5.
         */
        public int value;
    }

    // ---- fish bowl, plant wall, pond feeder, water pump ----
    public static String deviceSet_hew_fishbowl_success = "deviceSet_hew_fishbowl_success";
    /**
     * The fishbowl, plant wall, pond feeder and water pump setters all post to the same device/set
     * path. Their events are the only way an observer can tell which of the four answered.
     */
    public static String deviceSet_hew_fishbowl_fail = "deviceSet_hew_fishbowl_fail";
    public static String setHewFishbowlExtra_SUCEESS = "setHewFishbowlExtra_SUCEESS";
    public static String setHewFishbowlExtra_FAIL = "setHewFishbowlExtra_FAIL";
    public static String deviceSet_plantWall_success = "deviceSet_plantWall_success";
    public static String deviceSet_plantWall_fail = "deviceSet_plantWall_fail";
    public static String devicePlantWallExtra_success = "devicePlantWallExtra_success";
    public static String devicePlantWallExtra_fail = "devicePlantWallExtra_fail";
    public static String deviceSet_pond_feeder_success = "deviceSet_pond_feeder_success";
    public static String deviceSet_pond_feeder_fail = "deviceSet_pond_feeder_fail";
    public static String deviceSet_shuiBengsuccess = "deviceSet_shuiBengsuccess";
    public static String deviceSet_shuiBengfail = "deviceSet_shuiBengfail";

    /**
     * The getters cover only some of these events (there is no getter for
     * deviceSet_plantWall_success, for example). Code that reads one through an instance must use
     * the static field where no getter exists.
     */
    public String getSetHewFishbowlExtra_SUCEESS() { return setHewFishbowlExtra_SUCEESS; }
    public String getSetHewFishbowlExtra_FAIL() { return setHewFishbowlExtra_FAIL; }
    public String getDeviceSet_plantWall_fail() { return deviceSet_plantWall_fail; }
    public String getDevicePlantWallExtra_success() { return devicePlantWallExtra_success; }
    public String getDevicePlantWallExtra_fail() { return devicePlantWallExtra_fail; }

    /**
     * Returns the caller's tag when it has any characters, otherwise the default success event.
     * tagOr(null, X) and tagOr("", X) both give X, and tagOr("light", X) gives "light". The fail
     * event never goes through this.
     */
    private static String tagOr(String tag, String success) {
        return tag == null || tag.isEmpty() ? success : tag;
    }

    /** Fish bowl settings (m light mode, sw light, per light periods, tz); -1 / null leave a value unchanged. */
    public void deviceSet_hew_fishbowl(String did, int dev_lock, int set3, int set4, int m, int sw, int push_cfg, String per, int tz, String tag) {
        // The success event comes from tagOr; the fail event is fixed. per is sent as given (null
        // included) under the key per.
        post("device/set", null, tagOr(tag, deviceSet_hew_fishbowl_success), deviceSet_hew_fishbowl_fail,
                "did", did, "dev_lock", dev_lock, "set3", set3, "set4", set4, "m", m, "sw", sw, "push_cfg", push_cfg, "per", per, "tz", tz);
    }

    /** Fish bowl temperature alarm (limits in tenths of a degree; -1 leaves a value unchanged). */
    public void setHewFishbowlExtra(String id, double temp_l, double temp_h, int temp_on) {
        // Unlike the AQ610 and plant wall alarms, the limits are doubles and the switch goes under
        // temp_on rather than temp_switch. Callers porting alarm code between device types must
        // keep these keys apart.
        post("device/extra", null, setHewFishbowlExtra_SUCEESS, setHewFishbowlExtra_FAIL,
                "id", id, "temp_l", temp_l, "temp_h", temp_h, "temp_on", temp_on);
    }

    /** Plant wall settings: light (sw, per), watering (ws, ww, cd, w_per), misting (ns, nw, ncd, n_per), alarms. */
    public void deviceSet_plantWall(String did, int dev_lock, int sw, String per, int m, int ws, int ww, int cd, String w_per,
                                    int tz, int d_cyc, int push_cfg, int ns, int nw, int ncd, String n_per, String tag) {
        // Sends the light, watering and misting groups together in one request. Each group's
        // period string (per, w_per, n_per) goes under its own key, so mixing them up changes a
        // different schedule.
        post("device/set", null, tagOr(tag, deviceSet_plantWall_success), deviceSet_plantWall_fail,
                "did", did, "dev_lock", dev_lock, "sw", sw, "per", per, "m", m, "ws", ws, "ww", ww, "cd", cd, "w_per", w_per,
                "tz", tz, "d_cyc", d_cyc, "push_cfg", push_cfg, "ns", ns, "nw", nw, "ncd", ncd, "n_per", n_per);
    }

    /** Plant wall temperature alarm (tenths of a degree; -1 leaves a value unchanged). */
    public void devicePlantWallExtra(String id, int temp_h, int temp_l, int temp_switch) {
        // Beware the parameter order: here it is (id, temp_h, temp_l), the reverse of
        // deviceAQ610Extra's (id, temp_l, temp_h). Passing arguments in AQ610 order swaps the high
        // and low limits.
        post("device/extra", null, devicePlantWallExtra_success, devicePlantWallExtra_fail,
                "id", id, "temp_h", temp_h, "temp_l", temp_l, "temp_switch", temp_switch);
    }

    /** Pond feeder settings: push_cfg, delay mode, throw distance, ws feeding now, fc feed duration, fp custom times. */
    public void deviceSet_pondFeeder(String did, int dev_lock, int push_cfg, int m, int dis, int ws, int fc, String fp, int tz, String tag) {
        // dis is sent as the throw distance and fp as the custom feeding times. ws and fc travel
        // in the same request as the settings, so feeding-now and a settings change can go in one
        // call.
        post("device/set", null, tagOr(tag, deviceSet_pond_feeder_success), deviceSet_pond_feeder_fail,
                "did", did, "dev_lock", dev_lock, "push_cfg", push_cfg, "m", m, "dis", dis, "ws", ws, "fc", fc, "fp", fp, "tz", tz);
    }

    /** Water pump settings; per is its custom periods. */
    public void deviceSet_shuiBeng(String did, int dev_lock, int sw, int m, int l, int s, int push_cfg, int tz, int a,
                                   int b, int c, int d, String per, String tag) {
        // Of the arguments, did, dev_lock, sw, m, l, s, push_cfg, tz and per make up the pairs;
        // the success event comes from tagOr.
        post("device/set", null, tagOr(tag, deviceSet_shuiBengsuccess), deviceSet_shuiBengfail,
                "did", did, "dev_lock", dev_lock, "sw", sw, "m", m, "l", l, "s", s, "push_cfg", push_cfg, "tz", tz, "per", per);
    }

    // ---- rain-forest terrarium ----

    public static String getPenLinDeviceinfosuccess = "getPenLinDeviceinfosuccess";
    /**
     * The rain-forest terrarium events. The set command has only a fail event here, because its
     * success event is always the caller's tag.
     */
    public static String getPenLinDeviceinfofail = "getPenLinDeviceinfofail";
    public static String deviceSet_rainForest_fail = "deviceSet_rainForest_fail";
    public static String By_DalnovexFgy08_partialInfoSuccess = "By_DalnovexFgy08_partialInfoSuccess";
    public static String By_DalnovexFgy08_partialInfoFail = "By_DalnovexFgy08_partialInfoFail";
    public static String By_DalnovexUserDevice_updateFgy08ExtraSuccess = "By_DalnovexUserDevice_updateFgy08ExtraSuccess";
    public static String By_DalnovexUserDevice_updateFgy08ExtraFail = "By_DalnovexUserDevice_updateFgy08ExtraFail";

    public void getPenLinDeviceDetailInfo(String did, String userId) {
        // Same path and pairs as getDeviceDetailInfo, but the answer is read as DevicePenLinModel
        // and raises the PenLin events instead.
        post("device/detail", com.dalmenix.pondteam.bean.DevicePenLinModel.class, getPenLinDeviceinfosuccess, getPenLinDeviceinfofail, "did", did, "user_id", userId);
    }

    /** The mode switches sk_set0..5 (1 on, 2 off) and schedules sk_ctrl0..5; -1 and "" leave a value as it is. tag: the success event. */
    public void deviceSet_rainForest(String did, int devLock, int th, int tz, int tl, int pushCfg, int t, int sw,
                                     int skSet0, int skSet1, int skSet2, int skSet3, int skSet4, int skSet5,
                                     String skCtrl0, String skCtrl1, String skCtrl2, String skCtrl3, String skCtrl4, String skCtrl5, String tag) {
        // The tag is used as the success event just as given, without the tagOr fallback the other
        // setters apply. The six sk_set and six sk_ctrl values each go under their own numbered
        // key, so index 0 of the switches pairs with index 0 of the schedules.
        post("device/set_rain_forest", null, tag, deviceSet_rainForest_fail, "did", did, "dev_lock", devLock, "th", th, "tz", tz,
                "tl", tl, "push_cfg", pushCfg, "t", t, "sw", sw, "sk_set0", skSet0, "sk_set1", skSet1, "sk_set2", skSet2,
                "sk_set3", skSet3, "sk_set4", skSet4, "sk_set5", skSet5, "sk_ctrl0", skCtrl0, "sk_ctrl1", skCtrl1,
                "sk_ctrl2", skCtrl2, "sk_ctrl3", skCtrl3, "sk_ctrl4", skCtrl4, "sk_ctrl5", skCtrl5);
    }

    /**
     * The same call without a sw argument. It passes -1 for sw, which by the rule above leaves the
     * device's switch as it is, so a schedule change here never flips the switch.
     */
    public void deviceSet_rainForest(String did, int devLock, int th, int tz, int tl, int pushCfg, int t,
                                     int skSet0, int skSet1, int skSet2, int skSet3, int skSet4, int skSet5,
                                     String skCtrl0, String skCtrl1, String skCtrl2, String skCtrl3, String skCtrl4, String skCtrl5, String tag) {
        deviceSet_rainForest(did, devLock, th, tz, tl, pushCfg, t, -1, skSet0, skSet1, skSet2, skSet3, skSet4, skSet5,
                skCtrl0, skCtrl1, skCtrl2, skCtrl3, skCtrl4, skCtrl5, tag);
    }

    /** Asks the device to report its schedules of config type n again (2 light, 3 rain, 4 mist, 5 fan, 6 custom). */
    public void By_DalnovexFgy08_partialInfo(String did, int n) {
        // n goes under the key type. For example, n = 3 asks for the rain schedules again. No data
        // type is given, so what the device reports comes through other answers.
        post("device/rain_forest_partial_info", null, By_DalnovexFgy08_partialInfoSuccess, By_DalnovexFgy08_partialInfoFail, "did", did, "type", n);
    }

    /** The temperature alarm: low and high limits (tenths of a degree) and the switch; -1 leaves a value as it is. */
    public void By_DalnovexUserDevice_updateFgy08Extra(String id, double tempLow, double tempHigh, int tempOn) {
        // Same pair keys as the fish bowl alarm (temp_l, temp_h, temp_on) with double limits, but
        // a different path, device/rain_forest_extra.
        post("device/rain_forest_extra", null, By_DalnovexUserDevice_updateFgy08ExtraSuccess, By_DalnovexUserDevice_updateFgy08ExtraFail,
                "id", id, "temp_l", tempLow, "temp_h", tempHigh, "temp_on", tempOn);
    }

    // ---- me screens and forum ----

    public static String By_Bbs_myPost_success = "By_Bbs_myPost_success";
    /**
     * Forum event names; the matching requests are not made by the methods shown here.
     */
    public static String By_Bbs_myPost_fail = "By_Bbs_myPost_fail";
    public static String By_Bbs_delPost_success = "By_Bbs_delPost_success";
    public static String By_Bbs_delPost_fail = "By_Bbs_delPost_fail";
    public static String By_Bbs_detail_success = "By_Bbs_detail_success";
    public static String By_Bbs_detail_fail = "By_Bbs_detail_fail";
    public static String By_Bbs_listReply_success = "By_Bbs_listReply_success";
    public static String By_Bbs_listReply_fail = "By_Bbs_listReply_fail";
    public static String By_Bbs_addReply_success = "By_Bbs_addReply_success";
    public static String By_Bbs_addReply_fail = "By_Bbs_addReply_fail";

    /** Deletes one of the user's messages (on the server set by setBaseUrl). */
    public void deleteMessage(String userId, String msgId) {
        // Its events are string literals rather than fields, so an observer must compare against
        // "DELETE_MESSAGE_SUCCESS" and "DELETE_MESSAGE_FAIL" written out as they stand.
        post("message/delete", null, "DELETE_MESSAGE_SUCCESS", "DELETE_MESSAGE_FAIL", "user_id", userId, "id", msgId);
    }

    // ---- DWE pet feeder ----

    /** Sets the feeder: ws 1 = feed now, fp = the feeding periods (JSON), clr = alarm to clear; -1 / null = unchanged. The tag is the event of the answer. */
    public void deviceSet_pet_feeder(String did, String s1, String s2, int i1, int i2, int ws, String fp, String s3, int i3, int i4, int clr, String tag) {
        post("device/set_pet_feeder", null, tag, tag, "did", did, "ws", ws, "fp", fp, "clr", clr);
    }

    // ---- pet-service shop, part 1 ----
    // Answers carry their data as JSON text (the screens parse it), so no data type is given.

    public static String BY_PSSTORE_NEARBY_SUCCESS = "BY_PSSTORE_NEARBY_SUCCESS";
    /**
     * Like every shop request below, these pass null as the data type.
     */
    public static String BY_PSSTORE_NEARBY_FAIL = "BY_PSSTORE_NEARBY_FAIL";
    public static String By_PsStore_detailById_SUCCESS = "By_PsStore_detailById_SUCCESS";
    public static String By_PsStore_detailById_FAIL = "By_PsStore_detailById_FAIL";
    public static String BY_PSSTORECAR_DETAIL_SUCCESS = "BY_PSSTORECAR_DETAIL_SUCCESS";
    public static String BY_PSSTORECAR_DETAIL_FAIL = "BY_PSSTORECAR_DETAIL_FAIL";
    public static String BY_PSSTORECAR_GETLOCATION_SUCCESS = "BY_PSSTORECAR_GETLOCATION_SUCCESS";
    public static String BY_PSSTORECAR_GETLOCATION_FAIL = "BY_PSSTORECAR_GETLOCATION_FAIL";
    public static String BY_PSUSERADDRESS_MY_SUCCESS = "BY_PSUSERADDRESS_MY_SUCCESS";
    public static String BY_PSUSERADDRESS_MY_FAIL = "BY_PSUSERADDRESS_MY_FAIL";
    public static String BY_PSUSERADDRESS_ADD_SUCCESS = "BY_PSUSERADDRESS_ADD_SUCCESS";
    public static String BY_PSUSERADDRESS_ADD_FAIL = "BY_PSUSERADDRESS_ADD_FAIL";
    public static String BY_PSUSERADDRESS_EDIT_SUCCESS = "BY_PSUSERADDRESS_EDIT_SUCCESS";
    public static String BY_PSUSERADDRESS_EDIT_FAIL = "BY_PSUSERADDRESS_EDIT_FAIL";
    public static String BY_PSUSERADDRESS_DEL_SUCCESS = "BY_PSUSERADDRESS_DEL_SUCCESS";
    public static String BY_PSUSERADDRESS_DEL_FAIL = "BY_PSUSERADDRESS_DEL_FAIL";
    public static String BY_PSPETINFO_MY_SUCCESS = "BY_PSPETINFO_MY_SUCCESS";
    public static String BY_PSPETINFO_MY_FAIL = "BY_PSPETINFO_MY_FAIL";
    public static String BY_PSPETINFO_ADD_SUCCESS = "BY_PSPETINFO_ADD_SUCCESS";
    public static String BY_PSPETINFO_ADD_FAIL = "BY_PSPETINFO_ADD_FAIL";
    public static String BY_PSPETINFO_EDIT_SUCCESS = "BY_PSPETINFO_EDIT_SUCCESS";
    public static String BY_PSPETINFO_EDIT_FAIL = "BY_PSPETINFO_EDIT_FAIL";
    public static String BY_PSPETINFO_DEL_SUCCESS = "BY_PSPETINFO_DEL_SUCCESS";
    public static String BY_PSPETINFO_DEL_FAIL = "BY_PSPETINFO_DEL_FAIL";
    public static String By_PsBowl_my_SUCCESS = "By_PsBowl_my_SUCCESS";
    public static String By_PsBowl_my_FAIL = "By_PsBowl_my_FAIL";
    public static String By_PsBowl_add_SUCCESS = "By_PsBowl_add_SUCCESS";
    public static String By_PsBowl_add_FAIL = "By_PsBowl_add_FAIL";
    public static String By_PsBowl_edit_SUCCESS = "By_PsBowl_edit_SUCCESS";
    public static String By_PsBowl_edit_FAIL = "By_PsBowl_edit_FAIL";
    public static String By_PsBowl_del_SUCCESS = "By_PsBowl_del_SUCCESS";
    public static String By_PsBowl_del_FAIL = "By_PsBowl_del_FAIL";

    public void By_PsStore_nearby(double lat, double lng, int page) {
        // lat and lng are doubles and page an int, sent under the same keys.
        post("PsStore/nearby", null, BY_PSSTORE_NEARBY_SUCCESS, BY_PSSTORE_NEARBY_FAIL, "lat", lat, "lng", lng, "page", page);
    }

    public void By_PsStore_detailById(String storeId) {
        post("PsStore/detailById", null, By_PsStore_detailById_SUCCESS, By_PsStore_detailById_FAIL, "id", storeId);
    }

    public void By_PsStoreCar_detail(String carId) {
        post("PsStoreCar/detail", null, BY_PSSTORECAR_DETAIL_SUCCESS, BY_PSSTORECAR_DETAIL_FAIL, "id", carId);
    }

    public void By_PsStoreCar_getLocation(String storeCarId, String orderId) {
        post("PsStoreCar/getLocation", null, BY_PSSTORECAR_GETLOCATION_SUCCESS, BY_PSSTORECAR_GETLOCATION_FAIL, "store_car_id", storeCarId, "order_id", orderId);
    }

    public void By_PsUserAddress_my(String uid, int page, int pageSize) {
        // page and page_size are ints here, while the pet, bowl, order and review lists take them
        // as Strings.
        post("PsUserAddress/my", null, BY_PSUSERADDRESS_MY_SUCCESS, BY_PSUSERADDRESS_MY_FAIL, "uid", uid, "page", page, "page_size", pageSize);
    }

    public void By_PsUserAddress_add(String uid, String name, String phone, String detail, double lat, double lng, int isDefault) {
        // isDefault is an int under is_default; lat and lng are the address's own coordinates, not
        // the phone's last fix.
        post("PsUserAddress/add", null, BY_PSUSERADDRESS_ADD_SUCCESS, BY_PSUSERADDRESS_ADD_FAIL, "uid", uid, "name", name, "phone", phone, "detail", detail, "lat", lat, "lng", lng, "is_default", isDefault);
    }

    public void By_PsUserAddress_edit(String uid, String id, String name, String phone, String detail, double lat, double lng, int isDefault) {
        // Same pairs as the add request plus id, which picks the address to change; uid is sent as
        // well.
        post("PsUserAddress/edit", null, BY_PSUSERADDRESS_EDIT_SUCCESS, BY_PSUSERADDRESS_EDIT_FAIL, "uid", uid, "id", id, "name", name, "phone", phone, "detail", detail, "lat", lat, "lng", lng, "is_default", isDefault);
    }

    public void By_PsUserAddress_del(String uid, String id) {
        // Both uid and the address id are sent, so the request names whose address it is as well
        // as which one.
        post("PsUserAddress/del", null, BY_PSUSERADDRESS_DEL_SUCCESS, BY_PSUSERADDRESS_DEL_FAIL, "uid", uid, "id", id);
    }

    public void By_PsPetInfo_my(String uid, String page, String pageSize) {
        // page and page_size are Strings here and are sent as given, with no check that they are
        // numbers.
        post("PsPetInfo/my", null, BY_PSPETINFO_MY_SUCCESS, BY_PSPETINFO_MY_FAIL, "uid", uid, "page", page, "page_size", pageSize);
    }

    public void By_PsPetInfo_add(String uid, String name, String petType, String age, int sex, String note, int sterilise, int vaccin, int diseases) {
        // sterilise, vaccin and diseases are ints; age is a String. The keys keep these spellings,
        // so they must not be corrected on this side alone.
        post("PsPetInfo/add", null, BY_PSPETINFO_ADD_SUCCESS, BY_PSPETINFO_ADD_FAIL, "uid", uid, "name", name, "pet_type", petType, "age", age, "sex", sex, "note", note, "sterilise", sterilise, "vaccin", vaccin, "diseases", diseases);
    }

    public void By_PsPetInfo_edit(String uid, String id, String name, String petType, String age, int sex, String note, int sterilise, int vaccin, int diseases) {
        // The edit takes the same fields as the add, plus the pet's id.
        post("PsPetInfo/edit", null, BY_PSPETINFO_EDIT_SUCCESS, BY_PSPETINFO_EDIT_FAIL, "uid", uid, "id", id, "name", name, "pet_type", petType, "age", age, "sex", sex, "note", note, "sterilise", sterilise, "vaccin", vaccin, "diseases", diseases);
    }

    public void By_PsPetInfo_del(String uid, String id) {
        post("PsPetInfo/del", null, BY_PSPETINFO_DEL_SUCCESS, BY_PSPETINFO_DEL_FAIL, "uid", uid, "id", id);
    }

    public void By_PsBowl_my(String uid, String page, String pageSize) {
        post("PsBowl/my", null, By_PsBowl_my_SUCCESS, By_PsBowl_my_FAIL, "uid", uid, "page", page, "page_size", pageSize);
    }

    public void By_PsBowl_add(String uid, String bowlName, String bowlType, String bowlInfo) {
        // bowlInfo is sent as one String under bowl_info; any structure inside it is left to the
        // caller.
        post("PsBowl/add", null, By_PsBowl_add_SUCCESS, By_PsBowl_add_FAIL, "uid", uid, "bowl_name", bowlName, "bowl_type", bowlType, "bowl_info", bowlInfo);
    }

    public void By_PsBowl_edit(String uid, String id, String bowlName, String bowlType, String bowlInfo) {
        post("PsBowl/edit", null, By_PsBowl_edit_SUCCESS, By_PsBowl_edit_FAIL, "uid", uid, "id", id, "bowl_name", bowlName, "bowl_type", bowlType, "bowl_info", bowlInfo);
    }

    public void By_PsBowl_del(String uid, String id) {
        post("PsBowl/del", null, By_PsBowl_del_SUCCESS, By_PsBowl_del_FAIL, "uid", uid, "id", id);
    }

    // ---- pet-service shop, part 2 ----

    public static String BY_PSSTOREGOODS_CATE_SUCCESS = "BY_PSSTOREGOODS_CATE_SUCCESS";
    /**
     * Goods, orders and reviews events; as in part 1, the data of each answer is left to the
     * screen.
     */
    public static String BY_PSSTOREGOODS_CATE_FAIL = "BY_PSSTOREGOODS_CATE_FAIL";
    public static String BY_PSSTOREGOODS_QUERYSHOW_SUCCESS = "BY_PSSTOREGOODS_QUERYSHOW_SUCCESS";
    public static String BY_PSSTOREGOODS_QUERYSHOW_FAIL = "BY_PSSTOREGOODS_QUERYSHOW_FAIL";
    public static String BY_PSSTOREGOODS_DETAIL_SUCCESS = "BY_PSSTOREGOODS_DETAIL_SUCCESS";
    public static String BY_PSSTOREGOODS_DETAIL_FAIL = "BY_PSSTOREGOODS_DETAIL_FAIL";
    public static String BY_PSORDERS_CREATE_SUCCESS = "BY_PSORDERS_CREATE_SUCCESS";
    public static String BY_PSORDERS_CREATE_FAIL = "BY_PSORDERS_CREATE_FAIL";
    public static String By_PsOrders_status_SUCCESS = "By_PsOrders_status_SUCCESS";
    public static String By_PsOrders_status_FAIL = "By_PsOrders_status_FAIL";
    public static String By_PsOrders_detail_SUCCESS = "By_PsOrders_detail_SUCCESS";
    public static String By_PsOrders_detail_FAIL = "By_PsOrders_detail_FAIL";
    public static String By_PsOrders_userCancel_SUCCESS = "By_PsOrders_userCancel_SUCCESS";
    public static String By_PsOrders_userCancel_FAIL = "By_PsOrders_userCancel_FAIL";
    public static String By_PsOrders_userCompleteOrder_SUCCESS = "By_PsOrders_userCompleteOrder_SUCCESS";
    public static String By_PsOrders_userCompleteOrder_FAIL = "By_PsOrders_userCompleteOrder_FAIL";
    public static String By_PsOrders_evaluateOrder_SUCCESS = "By_PsOrders_evaluateOrder_SUCCESS";
    public static String By_PsOrders_evaluateOrder_FAIL = "By_PsOrders_evaluateOrder_FAIL";
    public static String By_PsOrders_my_SUCCESS = "By_PsOrders_my_SUCCESS";
    public static String By_PsOrders_my_FAIL = "By_PsOrders_my_FAIL";
    public static String By_PsStore_queryEvaluate_SUCCESS = "By_PsStore_queryEvaluate_SUCCESS";
    public static String By_PsStore_queryEvaluate_FAIL = "By_PsStore_queryEvaluate_FAIL";
    public static String By_PsStore_queryEvaluateByScore_SUCCESS = "By_PsStore_queryEvaluateByScore_SUCCESS";
    public static String By_PsStore_queryEvaluateByScore_FAIL = "By_PsStore_queryEvaluateByScore_FAIL";

    public void By_PsStoreGoods_cate() {
        // The only request with no pairs at all: the category list does not depend on the user or
        // store.
        post("PsStoreGoods/cate", null, BY_PSSTOREGOODS_CATE_SUCCESS, BY_PSSTOREGOODS_CATE_FAIL);
    }

    public void By_PsStoreGoods_queryShow(String storeId, String cateId) {
        // storeId and cateId narrow the goods to one store and one category.
        post("PsStoreGoods/queryShow", null, BY_PSSTOREGOODS_QUERYSHOW_SUCCESS, BY_PSSTOREGOODS_QUERYSHOW_FAIL, "store_id", storeId, "cate_id", cateId);
    }

    public void By_PsStoreGoods_detail(String goodsId) {
        post("PsStoreGoods/detail", null, BY_PSSTOREGOODS_DETAIL_SUCCESS, BY_PSSTOREGOODS_DETAIL_FAIL, "id", goodsId);
    }

    public void By_PsOrders_create(double lat, double lng, String addressId, String address, String timeStart, String timeEnd,
                                   String orderDay, String note, String uid, String petId, String storeId, String carId,
                                   String bowlId, String goodsInfo) {
        // Several keys differ from the parameter names: lat becomes user_lat, address becomes
        // address_detail, carId becomes store_car_id and goodsInfo becomes item_info. The server
        // reads the keys, so renaming a parameter is harmless but changing a key is not.
        post("PsOrders/create", null, BY_PSORDERS_CREATE_SUCCESS, BY_PSORDERS_CREATE_FAIL, "user_lat", lat, "user_lng", lng,
                "address_id", addressId, "address_detail", address, "time_start", timeStart, "time_end", timeEnd,
                "order_day", orderDay, "note", note, "uid", uid, "pet_id", petId, "store_id", storeId,
                "store_car_id", carId, "bowl_id", bowlId, "item_info", goodsInfo);
    }

    public void By_PsOrders_status(String id) {
        // Both status and detail send only the order id, under the key id; they differ in path and
        // events.
        post("PsOrders/status", null, By_PsOrders_status_SUCCESS, By_PsOrders_status_FAIL, "id", id);
    }

    public void By_PsOrders_detail(String orderId) {
        post("PsOrders/detail", null, By_PsOrders_detail_SUCCESS, By_PsOrders_detail_FAIL, "id", orderId);
    }

    public void By_PsOrders_userCancel(String uid, String orderId) {
        // Cancel and complete both send uid with the order id, so the server receives the user as
        // well as the order.
        post("PsOrders/userCancel", null, By_PsOrders_userCancel_SUCCESS, By_PsOrders_userCancel_FAIL, "uid", uid, "id", orderId);
    }

    public void By_PsOrders_userCompleteOrder(String uid, String orderId) {
        post("PsOrders/userCompleteOrder", null, By_PsOrders_userCompleteOrder_SUCCESS, By_PsOrders_userCompleteOrder_FAIL,
                "uid", uid, "id", orderId);
    }

    public void By_PsOrders_evaluateOrder(String uid, String orderId, String star, String content, String imgIds) {
        // star goes under score, content under note and imgIds under img_ids, a single String
        // however many images it names.
        post("PsOrders/evaluateOrder", null, By_PsOrders_evaluateOrder_SUCCESS, By_PsOrders_evaluateOrder_FAIL,
                "uid", uid, "id", orderId, "score", star, "note", content, "img_ids", imgIds);
    }

    public void By_PsOrders_my(String uid, String type, String evaluateStatus, String page, String pageSize) {
        // type goes under order_status; evaluateStatus is a separate filter, so a list can be
        // narrowed by order status and by review status together.
        post("PsOrders/my", null, By_PsOrders_my_SUCCESS, By_PsOrders_my_FAIL, "uid", uid, "order_status", type,
                "evaluate_status", evaluateStatus, "page", page, "page_size", pageSize);
    }

    public void By_PsStore_queryEvaluate(String storeId, String type, String page, String pageSize) {
        // type goes as given under type; the by-score query below sends level instead.
        post("PsStore/queryEvaluate", null, By_PsStore_queryEvaluate_SUCCESS, By_PsStore_queryEvaluate_FAIL,
                "store_id", storeId, "type", type, "page", page, "page_size", pageSize);
    }

    public void By_PsStore_queryEvaluateByScore(String storeId, String level, String page, String pageSize) {
        // level is a String sent under level, in place of the type key used by queryEvaluate.
        post("PsStore/queryEvaluateByScore", null, By_PsStore_queryEvaluateByScore_SUCCESS, By_PsStore_queryEvaluateByScore_FAIL,
                "store_id", storeId, "level", level, "page", page, "page_size", pageSize);
    }
}
