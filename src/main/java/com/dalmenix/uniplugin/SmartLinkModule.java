/*
 * Connects a uni-app page to native Wi-Fi provisioning and device discovery. Each entry method
 * first checks the location service, then (for the searches) the Wi-Fi connection, then the
 * fine-location permission, before it starts MulticastSmartLinker configuration or an AqDeviceFind
 * or CameraFind search. The JS callback gets a result code at once: -1 blocked or failed, -2 not
 * on Wi-Fi, 1 permission requested, 0 started. Later outcomes come back as "smartLinkerEvent"
 * global events, each tagged by an "event" key. wifiName, wifiPass and pendingSearch are stored
 * before a permission request so onRequestPermissionsResult can resume the step that asked for it.
 */
package com.dalmenix.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import io.dcloud.common.core.permission.PermissionControler;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnSmartLinkListener because startConfig registers this module as the linker's
 * listener, so onLinked, onCompleted and onTimeOut run on this instance and become events.
 */
public class SmartLinkModule extends UniModule implements OnSmartLinkListener {
    /**
     * Both startConfig and stopSmartLinker reassign this from MulticastSmartLinker.getInstance()
     * before using it, so stopSmartLinker does not rely on startConfig having run first on this
     * module.
     */
    protected ISmartLinker mSnifferSmartLinker;
    String TAG = "SmartLinkModule";
    /**
     * One request code is shared by startSmartLinker, startSearchDevice and startSearchCamera;
     * pendingSearch tells onRequestPermissionsResult which of them to resume after a grant.
     */
    public static int REQUEST_START_SMART_CODE = 1000;
    /**
     * Used only by checkWiFiPermissions; onRequestPermissionsResult answers this code with a
     * "WIFI" event whose code is 0 on grant and -1 on denial.
     */
    public static int REQUEST_WI_FI_CODE = 1001;
    /**
     * gotoVideoPage starts the video activity with this code, and onActivityResult only handles
     * results that carry it. These codes are static and not final, so assigning a new value
     * changes which results are matched.
     */
    public static int REQUEST_CAMERA_CODE = 2000;
    /**
     * Receives DeviceInfo objects from AqDeviceFind, which startSearchDevice hands this handler
     * to. The event name is taken from the device's res value rather than fixed, and msg.obj must
     * be a DeviceInfo or the cast throws.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DeviceInfo device = (DeviceInfo) msg.obj;
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("event", device.getRes());
            info.put("type", device.getType());
            info.put("did", device.getDid());
            info.put("pwd", device.getPwd());
            info.put("ver", device.getVer());
            mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
        }
    };

    /**
     * Same route as mHandler but for CameraFind results: the event name is always "Camera" and
     * only did and pwd are forwarded.
     */
    public Handler cameraHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DeviceInfo device = (DeviceInfo) msg.obj;
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("event", "Camera");
            info.put("did", device.getDid());
            info.put("pwd", device.getPwd());
            mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
        }
    };


    /**
     * Opens VedioPageActivity for a result only when the host context is an Activity, and does
     * nothing otherwise. options must not be null; a missing cId or password key is passed on as a
     * null extra. The page's answer comes back through onActivityResult under REQUEST_CAMERA_CODE.
     */
    @UniJSMethod(uiThread = true)
    public void gotoVideoPage(JSONObject options) {
        Log.e(TAG, "gotoVideoPage--" + options);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext() ,VedioPageActivity.class);
            intent.putExtra("cId",options.getString("cId"));
            intent.putExtra("password",options.getString("password"));
            ((Activity)mUniSDKInstance.getContext()).startActivityForResult(intent,REQUEST_CAMERA_CODE);
        }
    }

    /**
     * Reports through the callback whether Wi-Fi information can be read. -1 means location is
     * off, the instance is missing, or a permission prompt was just shown; -2 means not on Wi-Fi;
     * 0 means ready. The host context must be an Activity for the cast to succeed.
     */
    @UniJSMethod(uiThread = true)
    public void checkWiFiPermissions(UniJSCallback callback){
        JSONObject params = new JSONObject();
        params.put("code",-1);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
            Activity activity = (Activity) mUniSDKInstance.getContext();

            // AND 9.0 位置权限未开启无法获取到WIFI
            if(Build.VERSION.SDK_INT >= 28 && !LocationEnabled.locationProviderEnable(mUniSDKInstance.getContext())){
                Toast.makeText(mUniSDKInstance.getContext(), "您关闭了定位开关，将获取不到您的wifi信息，请手动打开该权限", Toast.LENGTH_SHORT).show();
                if(callback != null){
                    callback.invoke(params);
                }
                return;
            }
            // A checkSelfPermission result other than 0 (PERMISSION_GRANTED) triggers the prompt,
            // and the callback still receives -1 at once. The user's actual answer arrives later
            // as a "WIFI" event, so the page must listen for that event, not just read this
            // callback.
            if (Build.VERSION.SDK_INT >= 27 && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                PermissionControler.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_WI_FI_CODE );
                params.put("code",-1);
                if(callback != null){
                    callback.invoke(params);
                }
                return;
            }

            // 1 = Wi-Fi
            if(NetworkUtils.getNetworkState(mUniSDKInstance.getContext()) != 1){
                if(callback != null){
                    params.put("code",-2);
                    callback.invoke(params);
                }
                return;
            }else{
                // 0 is reached only when location is on, fine location is granted (or the API
                // level is below 27) and the network state is 1.
                params.put("code",0);
                if(callback != null){
                    callback.invoke(params);
                }
                return;
            }

        } else {
            Log.e(TAG, "mUniSDKInstance is null");
            if(callback != null){
                callback.invoke(params);
            }
        }
    }


    
    /**
     * Returns {"ssid": ...} through the callback, with quotes stripped so that "\"Home\"" becomes
     * "Home". If the instance or context is missing, ssid stays the empty string. The host context
     * must be an Activity.
     */
    @UniJSMethod(uiThread = true)
    public void getCurrentWiFiSSID(UniJSCallback callback){
        JSONObject params = new JSONObject();
        params.put("ssid","");
        String SSID = "";
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
            WifiManager wifiManager;
            WifiInfo info;
            Activity activity = (Activity) mUniSDKInstance.getContext();
            // 安卓8.1 从当前网络信息中读取SSID
            if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
                // This branch runs only on API 27. There the SSID is read from the active
                // network's extra info, and only when that network is a connected Wi-Fi network;
                // otherwise ssid stays "".
                if (Build.VERSION.SDK_INT == 27) {
                    ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getExtraInfo() != null) {
                        SSID = networkInfo.getExtraInfo().replace("\"", "");
                        params.put("ssid",SSID);
                    }
                }
            } else {
                // Every other API level asks WifiManager for the current connection info. No
                // permission or location check happens here, so callers should run
                // checkWiFiPermissions first.
                wifiManager = (WifiManager) activity.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                info = wifiManager.getConnectionInfo();
                Log.i(TAG,"info : " + info.getSSID());

                SSID = info.getSSID().replace("\"", "");
                params.put("ssid",SSID);
            }

            if(callback != null){
                callback.invoke(params);
            }
        }else {
            Log.e(TAG, "mUniSDKInstance is null");
            if(callback != null){
                callback.invoke(params);
            }
        }
    }


    /**
     * Walks permissions and grantResults in parallel by index and reacts only to the
     * ACCESS_FINE_LOCATION entry; the coarse-location entry requested with it is ignored. The
     * early returns taken when the instance is missing skip the super call at the end.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)  {
        if( requestCode == REQUEST_START_SMART_CODE ){
            for (int i = 0; i < permissions.length; i++) {
                String s = permissions[i];
                int grantResult = grantResults[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(s) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    // A grant under REQUEST_START_SMART_CODE resumes whichever of startSmartLinker,
                    // startSearchDevice or startSearchCamera asked for the permission. Configuration
                    // uses the last stored wifiName and wifiPass.
                    if ("device".equals(pendingSearch)) {
                        startSearchDevice(null);
                        // continue skips the configuration path below, so a grant that resumes a
                        // search never starts configuration or fires "startConfig".
                        continue;
                    } else if ("camera".equals(pendingSearch)) {
                        startSearchCamera(null);
                        continue;
                    }
                    // Runs with whatever wifiName and wifiPass startSmartLinker last stored, which
                    // may be null if no configuration was ever requested.
                    startConfig(wifiName,wifiPass);

                    if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put("event", "startConfig");
                        mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
                    }else{
                        Log.e(TAG, "oonRequestPermissionsResult mUniSDKInstance is null");
                        return;
                    }


                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(s) && grantResult == PackageManager.PERMISSION_DENIED) {
                    // A denial under this code always fires "startFail", even when a device or
                    // camera search asked for the permission; pendingSearch keeps its value until
                    // the next entry method sets it.
                    Toast.makeText(mUniSDKInstance.getContext(), "您拒绝了定位权限，将获取不到您的wifi信息，请手动打开该权限", Toast.LENGTH_SHORT).show();

                    if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put("event", "startFail");
                        mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
                    }else{
                        Log.e(TAG, "oonRequestPermissionsResult mUniSDKInstance is null");
                        return;
                    }

                }
            }
        }

        // Answers the prompt raised by checkWiFiPermissions with a "WIFI" event instead of
        // resuming any operation.
        if(requestCode == REQUEST_WI_FI_CODE){

            for (int i = 0; i < permissions.length; i++) {
                String s = permissions[i];
                int grantResult = grantResults[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(s) && grantResult == PackageManager.PERMISSION_GRANTED) {

                    if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put("event", "WIFI");
                        info.put("code",0);

                        mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
                    }else{
                        Log.e(TAG, "oonRequestPermissionsResult mUniSDKInstance is null");
                        return;
                    }


                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(s) && grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(mUniSDKInstance.getContext(), "您拒绝了定位权限，将获取不到您的wifi信息，请手动打开该权限", Toast.LENGTH_SHORT).show();

                    if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put("event", "WIFI");
                        info.put("code",-1);
                        mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
                    }else{
                        Log.e(TAG, "oonRequestPermissionsResult mUniSDKInstance is null");
                        return;
                    }

                }
            }
        }

        // Lets the base module handle request codes this class does not match.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * Stored by startSmartLinker before any check, so a later permission grant can start
     * configuration with the same credentials.
     */
    private String wifiName;
    private String wifiPass;
    // Set when a search method waits for the location grant, so the grant resumes that search.
    private String pendingSearch;

    // 开始配网
    @UniJSMethod(uiThread = true)
    public void startSmartLinker(JSONObject options,UniJSCallback callback) {
        JSONObject params = new JSONObject();
        params.put("code",-1);
        wifiName = options.getString("wifiName");
        wifiPass = options.getString("wifiPass");
        Log.i(TAG,"wifiName : " + wifiName);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {

            // AND 9.0 位置权限未开启无法获取到WIFI
            if(Build.VERSION.SDK_INT >= 28 && !LocationEnabled.locationProviderEnable(mUniSDKInstance.getContext())){
                Toast.makeText(mUniSDKInstance.getContext(), "您关闭了定位开关，将获取不到您的wifi信息，请手动打开该权限", Toast.LENGTH_SHORT).show();
                if(callback != null){
                    callback.invoke(params);
                }
                return;
            }

            Activity activity = (Activity) mUniSDKInstance.getContext();
            if (Build.VERSION.SDK_INT >= 27 && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                // Clearing pendingSearch makes a later grant run startConfig rather than a search
                // left pending by an earlier call.
                pendingSearch = null;
                PermissionControler.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_START_SMART_CODE );
                if(callback != null){
                    params.put("code",1);
                    callback.invoke(params);
                }
                return ;
            }else{
                startConfig(wifiName,wifiPass);
                // 0 is reported after startConfig returns, even if it caught an exception; such a
                // failure reaches the page only as a "startFail" event.
                params.put("code",0);
                if(callback != null){
                    callback.invoke(params);
                }
                return ;
            }
        } else {
            Log.e(TAG, "mUniSDKInstance is null");
            if (callback != null) {
                callback.invoke(params);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void stopSearchDevice() {
        // Stops whatever AqDeviceFind.getInstance() returns, whether or not this module started
        // it.
        AqDeviceFind finder = AqDeviceFind.getInstance();
        finder.stopRun();
    }


    @UniJSMethod(uiThread = true)
    public void stopSearchCamera() {
        CameraFind find = CameraFind.getInstance();
        find.stopRun();
    }

    // 搜索设备
    @UniJSMethod(uiThread = true)
    public void startSearchDevice(UniJSCallback callback) {
        JSONObject params = new JSONObject();
        params.put("code",-1);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {

            // AND 9.0 位置权限未开启无法获取到WIFI
            if(Build.VERSION.SDK_INT >= 28 && !LocationEnabled.locationProviderEnable(mUniSDKInstance.getContext())){
                Toast.makeText(mUniSDKInstance.getContext(), "您关闭了定位开关，将获取不到您的wifi信息，请手动打开该权限", Toast.LENGTH_SHORT).show();
                if(callback != null){
                    callback.invoke(params);
                }
                return;
            }

            // 判断是否Wi-Fi连接
            if(NetworkUtils.getNetworkState(mUniSDKInstance.getContext()) != 1){
                Toast.makeText(mUniSDKInstance.getContext(), "请将手机连接Wi-Fi，再配置网络", Toast.LENGTH_SHORT).show();
                if(callback != null){
                    params.put("code",-2);
                    callback.invoke(params);
                }
                return;
            }
            Activity activity = (Activity) mUniSDKInstance.getContext();
            if (Build.VERSION.SDK_INT >= 27 && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                // On grant, onRequestPermissionsResult calls this method again with a null
                // callback, which reruns every check. From then on, results reach the page only
                // through events.
                pendingSearch = "device";
                PermissionControler.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_START_SMART_CODE );
                if(callback != null){
                    params.put("code",1);
                    callback.invoke(params);
                }
                return ;
            }else{
                AqDeviceFind finder = AqDeviceFind.getInstance();
                // The handler is set before start so results found at once are not lost.
                finder.setHandler(mHandler);
                finder.start(activity, 15153);
                params.put("code",0);
                if(callback != null){
                    callback.invoke(params);
                }
                return ;
            }
        } else {
            Log.e(TAG, "mUniSDKInstance is null");
            if (callback != null) {
                callback.invoke(params);
            }
        }
    }



    @UniJSMethod(uiThread = true)
    public void startSearchCamera(UniJSCallback callback) {
        JSONObject params = new JSONObject();
        params.put("code",-1);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {

            // AND 9.0 位置权限未开启无法获取到WIFI
            if(Build.VERSION.SDK_INT >= 28 && !LocationEnabled.locationProviderEnable(mUniSDKInstance.getContext())){
                Toast.makeText(mUniSDKInstance.getContext(), "您关闭了定位开关，将获取不到您的wifi信息，请手动打开该权限", Toast.LENGTH_SHORT).show();
                if(callback != null){
                    callback.invoke(params);
                }
                return;
            }

            // 判断是否Wi-Fi连接
            if(NetworkUtils.getNetworkState(mUniSDKInstance.getContext()) != 1){
                Toast.makeText(mUniSDKInstance.getContext(), "请将手机连接Wi-Fi，再配置网络", Toast.LENGTH_SHORT).show();
                if(callback != null){
                    params.put("code",-2);
                    callback.invoke(params);
                }
                return;
            }

            Activity activity = (Activity) mUniSDKInstance.getContext();
            if (Build.VERSION.SDK_INT >= 27 && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                // Marks the camera search for resumption. The grant path calls
                // startSearchCamera(null), which repeats the location and Wi-Fi checks before
                // starting.
                pendingSearch = "camera";
                PermissionControler.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_START_SMART_CODE );
                if(callback != null){
                    params.put("code",1);
                    callback.invoke(params);
                }
                return ;
            }else{
                CameraFind finder = CameraFind.getInstance();
                finder.setHandler(cameraHandler);
                finder.start(activity);
                params.put("code",0);
                if(callback != null){
                    callback.invoke(params);
                }
                return ;
            }
        } else {
            Log.e(TAG, "mUniSDKInstance is null");
            if (callback != null) {
                callback.invoke(params);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CAMERA_CODE && data != null && data.hasExtra("cId")){
            Log.e("TestModule","原生页面返回----" + data.getStringExtra("cId"));
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("event", "gotoList");
            info.put("cId",data.getStringExtra("cId"));
            info.put("password",data.getStringExtra("password"));
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
                mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
            }else{
                Log.e(TAG, "onActivityResult mUniSDKInstance is null");
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 关闭配网
    @UniJSMethod(uiThread = true)
    public void stopSmartLinker() {
        // Fetches the linker through getInstance rather than the field, so this works even if
        // startConfig never ran in this module.
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        mSnifferSmartLinker.stop();
    }

    /**
     * Registers this module as listener before calling start, so linker callbacks reach onLinked,
     * onCompleted and onTimeOut. Note the argument order: start takes the password before the
     * SSID. An exception from start is caught and reported as a "startFail" event rather than
     * propagated.
     */
    private void startConfig(String wifiName,String wifiPass) {
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        MulticastSmartLinker multicast = (MulticastSmartLinker) mSnifferSmartLinker;
        // 设置配网模式
        multicast.setMixType(1);
        mSnifferSmartLinker.setOnSmartLinkListener( this);
        try {
            mSnifferSmartLinker.start( mUniSDKInstance.getContext(), wifiPass, wifiName);
        } catch (Exception e) {
            e.printStackTrace();

            if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("event", "startFail");
                mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
            }else{
                Log.e(TAG, "oonRequestPermissionsResult mUniSDKInstance is null");
            }



        }
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        // 配网成功后自动回调
        Log.i(TAG, "SmartLinker onLinked---------");
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("event", "onLinked");
            info.put("mac", module.getMac());
            info.put("ip", module.getIp());
            info.put("id", module.getId());
            mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
        }else{
            Log.e(TAG, "onLinked mUniSDKInstance is null");
        }
    }

    @Override
    public void onCompleted() {
        // 配网完成后自动回调
        Log.i(TAG, "SmartLinker onCompleted---------");

        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("event", "onCompleted");
            mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
        }else{
            Log.e(TAG, "onLinked onCompleted is null");
        }


    }

    @Override
    public void onTimeOut() {
        Log.i(TAG, "SmartLinker onTimeOut---------");
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("event", "onTimeOut");
            mUniSDKInstance.fireGlobalEventCallback("smartLinkerEvent", info);
        }else{
            Log.e(TAG, "onLinked onTimeOut is null");
        }
    }
}
