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
    private static final Type DEVICE_LIST = new TypeToken<ArrayList<DeviceDetailModel>>() { }.getType();
    private static final Type CAMERA_LIST = new TypeToken<ArrayList<DeviceListBean>>() { }.getType();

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

    public UserPresenter(Observer observer) {
        super(observer);
    }

    // ---- devices of the user (all device screens) ----

    public void getUserDeviceList(String userId) {
        post("device/list", DEVICE_LIST, getdevicelistsuccess, getdevicelistfail, "user_id", userId);
    }

    public void getDeviceDetailInfo(String did, String userId) {
        post("device/detail", DeviceDetailModel.class, getdeviceinfosuccess, getdeviceinfofail, "did", did, "user_id", userId);
    }

    public void updateDeviceName(String id, String name, String a, String b, String c, String d, int e, int f) {
        post("device/rename", null, update_devicename_success, update_devicename_fail, "id", id, "device_nickname", name);
    }

    public void deleteDevice(String id, String userId) {
        post("device/delete", null, deleteDevice_success, deleteDevice_fail, "id", id, "user_id", userId);
    }

    public void cameraQuery(String userId, String did, String cameraDid) {
        post("device/cameras", CAMERA_LIST, cameraQuery_success, cameraQuery_fail, "user_id", userId, "did", did, "slave_did", cameraDid);
    }

    // ---- AQ610 timer socket (issue 3) ----
    public static String deviceSet_aq610_success = "deviceSet_aq610_success";
    public static String deviceSet_aq610_fail = "deviceSet_aq610_fail";
    public static String deviceAQ610Extra_success = "deviceAQ610Extra_success";
    public static String deviceAQ610Extra_fail = "deviceAQ610Extra_fail";
    public static String feedback_success = "feedback_success";
    public static String feedback_fail = "feedback_fail";
    public static String getversion_success = "getversion_success";
    public static String getversion_fail = "getversion_fail";
    public static String temperature_history_success = "temperature_history_success";
    public static String temperature_history_fail = "temperature_history_fail";
    private static final Type HISTORY = new TypeToken<ArrayList<HistoryPoint>>() { }.getType();

    public String getDeviceSet_aq610_success() { return deviceSet_aq610_success; }
    public String getDeviceSet_aq610_fail() { return deviceSet_aq610_fail; }
    public String getDeviceAQ610Extra_success() { return deviceAQ610Extra_success; }
    public String getDeviceAQ610Extra_fail() { return deviceAQ610Extra_fail; }

    /** Settings of an AQ610 socket; -1 / null leave a value unchanged. A tag comes back as the success event. */
    public void deviceSet_aq610(String did, int dev_lock, int sw, String per, int m, int wh, int set7, int set8,
                                int sw_cyc, int sw_cyc2, int cfg_t, int cyc_set, int push_cfg, int tz, int cyc_m, String tag) {
        post("device/set_aq610", null, tag == null || tag.isEmpty() ? deviceSet_aq610_success : tag, deviceSet_aq610_fail,
                "did", did, "dev_lock", dev_lock, "sw", sw, "per", per, "m", m, "wh", wh, "set7", set7, "set8", set8,
                "sw_cyc", sw_cyc, "sw_cyc2", sw_cyc2, "cfg_t", cfg_t, "cyc_set", cyc_set, "push_cfg", push_cfg, "tz", tz, "cyc_m", cyc_m);
    }

    /** Temperature alarm of an AQ610 (tenths of a degree; -1 leaves a value unchanged). */
    public void deviceAQ610Extra(String id, int temp_l, int temp_h, int temp_switch) {
        post("device/extra", null, deviceAQ610Extra_success, deviceAQ610Extra_fail,
                "id", id, "temp_l", temp_l, "temp_h", temp_h, "temp_switch", temp_switch);
    }

    /** Feedback about a device (by did, or by device type). */
    public void feedback(String userId, String did, int deviceType, String content) {
        post("device/feedback", null, feedback_success, feedback_fail,
                "user_id", userId, "did", did, "device_type", deviceType, "content", content);
    }

    /** The latest firmware version the server has for a device type (data: the version). */
    public void getVersion(String did, String deviceType) {
        post("device/version", null, getversion_success, getversion_fail, "did", did, "device_type", deviceType);
    }

    /** The history of a device's measured values (data: points of time and value in tenths). */
    public void getTemperatureHistory(String did, String dataType) {
        post("device/history", HISTORY, temperature_history_success, temperature_history_fail, "did", did, "data_type", dataType);
    }

    /** One point of a device's history. */
    public static class HistoryPoint {
        public String time;
        public int value;
    }

    // ---- fish bowl, plant wall, pond feeder, water pump (issue 4) ----

    // ---- rain-forest terrarium (issue 5) ----

    // ---- me screens and forum (issue 7) ----

    // ---- DWE pet feeder (issue 8) ----

    /** Sets the feeder: ws 1 = feed now, fp = the feeding periods (JSON), clr = alarm to clear; -1 / null = unchanged. The tag is the event of the answer. */
    public void deviceSet_pet_feeder(String did, String s1, String s2, int i1, int i2, int ws, String fp, String s3, int i3, int i4, int clr, String tag) {
        post("device/set_pet_feeder", null, tag, tag, "did", did, "ws", ws, "fp", fp, "clr", clr);
    }

    // ---- pet-service shop, part 1 (issue 9) ----

    // ---- pet-service shop, part 2 (issue 10) ----

    public static String BY_PSSTOREGOODS_CATE_SUCCESS = "BY_PSSTOREGOODS_CATE_SUCCESS";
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
        post("PsStoreGoods/cate", null, BY_PSSTOREGOODS_CATE_SUCCESS, BY_PSSTOREGOODS_CATE_FAIL);
    }

    public void By_PsStoreGoods_queryShow(String storeId, String cateId) {
        post("PsStoreGoods/queryShow", null, BY_PSSTOREGOODS_QUERYSHOW_SUCCESS, BY_PSSTOREGOODS_QUERYSHOW_FAIL, "store_id", storeId, "cate_id", cateId);
    }

    public void By_PsStoreGoods_detail(String goodsId) {
        post("PsStoreGoods/detail", null, BY_PSSTOREGOODS_DETAIL_SUCCESS, BY_PSSTOREGOODS_DETAIL_FAIL, "id", goodsId);
    }

    public void By_PsOrders_create(double lat, double lng, String addressId, String address, String timeStart, String timeEnd,
                                   String orderDay, String note, String uid, String petId, String storeId, String carId,
                                   String bowlId, String goodsInfo) {
        post("PsOrders/create", null, BY_PSORDERS_CREATE_SUCCESS, BY_PSORDERS_CREATE_FAIL, "user_lat", lat, "user_lng", lng,
                "address_id", addressId, "address_detail", address, "time_start", timeStart, "time_end", timeEnd,
                "order_day", orderDay, "note", note, "uid", uid, "pet_id", petId, "store_id", storeId,
                "store_car_id", carId, "bowl_id", bowlId, "item_info", goodsInfo);
    }

    public void By_PsOrders_status(String id) {
        post("PsOrders/status", null, By_PsOrders_status_SUCCESS, By_PsOrders_status_FAIL, "id", id);
    }

    public void By_PsOrders_detail(String orderId) {
        post("PsOrders/detail", null, By_PsOrders_detail_SUCCESS, By_PsOrders_detail_FAIL, "id", orderId);
    }

    public void By_PsOrders_userCancel(String uid, String orderId) {
        post("PsOrders/userCancel", null, By_PsOrders_userCancel_SUCCESS, By_PsOrders_userCancel_FAIL, "uid", uid, "id", orderId);
    }

    public void By_PsOrders_userCompleteOrder(String uid, String orderId) {
        post("PsOrders/userCompleteOrder", null, By_PsOrders_userCompleteOrder_SUCCESS, By_PsOrders_userCompleteOrder_FAIL,
                "uid", uid, "id", orderId);
    }

    public void By_PsOrders_evaluateOrder(String uid, String orderId, String star, String content, String imgIds) {
        post("PsOrders/evaluateOrder", null, By_PsOrders_evaluateOrder_SUCCESS, By_PsOrders_evaluateOrder_FAIL,
                "uid", uid, "id", orderId, "score", star, "note", content, "img_ids", imgIds);
    }

    public void By_PsOrders_my(String uid, String type, String evaluateStatus, String page, String pageSize) {
        post("PsOrders/my", null, By_PsOrders_my_SUCCESS, By_PsOrders_my_FAIL, "uid", uid, "order_status", type,
                "evaluate_status", evaluateStatus, "page", page, "page_size", pageSize);
    }

    public void By_PsStore_queryEvaluate(String storeId, String type, String page, String pageSize) {
        post("PsStore/queryEvaluate", null, By_PsStore_queryEvaluate_SUCCESS, By_PsStore_queryEvaluate_FAIL,
                "store_id", storeId, "type", type, "page", page, "page_size", pageSize);
    }

    public void By_PsStore_queryEvaluateByScore(String storeId, String level, String page, String pageSize) {
        post("PsStore/queryEvaluateByScore", null, By_PsStore_queryEvaluateByScore_SUCCESS, By_PsStore_queryEvaluateByScore_FAIL,
                "store_id", storeId, "level", level, "page", page, "page_size", pageSize);
    }
}
