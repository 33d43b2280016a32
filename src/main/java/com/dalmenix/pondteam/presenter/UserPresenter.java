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

    // ---- me screens and forum (issue 7) ----

    public static String By_Bbs_myPost_success = "By_Bbs_myPost_success";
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
        post("message/delete", null, "DELETE_MESSAGE_SUCCESS", "DELETE_MESSAGE_FAIL", "user_id", userId, "id", msgId);
    }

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
