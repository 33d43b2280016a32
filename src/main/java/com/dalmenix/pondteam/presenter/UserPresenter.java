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

    // ---- fish bowl, plant wall, pond feeder, water pump (issue 4) ----

    // ---- rain-forest terrarium (issue 5) ----

    public static String getPenLinDeviceinfosuccess = "getPenLinDeviceinfosuccess";
    public static String getPenLinDeviceinfofail = "getPenLinDeviceinfofail";
    public static String deviceSet_rainForest_fail = "deviceSet_rainForest_fail";
    public static String By_DalnovexFgy08_partialInfoSuccess = "By_DalnovexFgy08_partialInfoSuccess";
    public static String By_DalnovexFgy08_partialInfoFail = "By_DalnovexFgy08_partialInfoFail";
    public static String By_DalnovexUserDevice_updateFgy08ExtraSuccess = "By_DalnovexUserDevice_updateFgy08ExtraSuccess";
    public static String By_DalnovexUserDevice_updateFgy08ExtraFail = "By_DalnovexUserDevice_updateFgy08ExtraFail";

    public void getPenLinDeviceDetailInfo(String did, String userId) {
        post("device/detail", com.dalmenix.pondteam.bean.DevicePenLinModel.class, getPenLinDeviceinfosuccess, getPenLinDeviceinfofail, "did", did, "user_id", userId);
    }

    /** The mode switches sk_set0..5 (1 on, 2 off) and schedules sk_ctrl0..5; -1 and "" leave a value as it is. tag: the success event. */
    public void deviceSet_rainForest(String did, int devLock, int th, int tz, int tl, int pushCfg, int t, int sw,
                                     int skSet0, int skSet1, int skSet2, int skSet3, int skSet4, int skSet5,
                                     String skCtrl0, String skCtrl1, String skCtrl2, String skCtrl3, String skCtrl4, String skCtrl5, String tag) {
        post("device/set_rain_forest", null, tag, deviceSet_rainForest_fail, "did", did, "dev_lock", devLock, "th", th, "tz", tz,
                "tl", tl, "push_cfg", pushCfg, "t", t, "sw", sw, "sk_set0", skSet0, "sk_set1", skSet1, "sk_set2", skSet2,
                "sk_set3", skSet3, "sk_set4", skSet4, "sk_set5", skSet5, "sk_ctrl0", skCtrl0, "sk_ctrl1", skCtrl1,
                "sk_ctrl2", skCtrl2, "sk_ctrl3", skCtrl3, "sk_ctrl4", skCtrl4, "sk_ctrl5", skCtrl5);
    }

    public void deviceSet_rainForest(String did, int devLock, int th, int tz, int tl, int pushCfg, int t,
                                     int skSet0, int skSet1, int skSet2, int skSet3, int skSet4, int skSet5,
                                     String skCtrl0, String skCtrl1, String skCtrl2, String skCtrl3, String skCtrl4, String skCtrl5, String tag) {
        deviceSet_rainForest(did, devLock, th, tz, tl, pushCfg, t, -1, skSet0, skSet1, skSet2, skSet3, skSet4, skSet5,
                skCtrl0, skCtrl1, skCtrl2, skCtrl3, skCtrl4, skCtrl5, tag);
    }

    /** Asks the device to report its schedules of config type n again (2 light, 3 rain, 4 mist, 5 fan, 6 custom). */
    public void By_DalnovexFgy08_partialInfo(String did, int n) {
        post("device/rain_forest_partial_info", null, By_DalnovexFgy08_partialInfoSuccess, By_DalnovexFgy08_partialInfoFail, "did", did, "type", n);
    }

    /** The temperature alarm: low and high limits (tenths of a degree) and the switch; -1 leaves a value as it is. */
    public void By_DalnovexUserDevice_updateFgy08Extra(String id, double tempLow, double tempHigh, int tempOn) {
        post("device/rain_forest_extra", null, By_DalnovexUserDevice_updateFgy08ExtraSuccess, By_DalnovexUserDevice_updateFgy08ExtraFail,
                "id", id, "temp_l", tempLow, "temp_h", tempHigh, "temp_on", tempOn);
    }

    // ---- me screens and forum (issue 7) ----

    // ---- DWE pet feeder (issue 8) ----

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
