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

    // ---- pet-service shop, part 1 (issue 9) ----

    // ---- pet-service shop, part 2 (issue 10) ----
}
