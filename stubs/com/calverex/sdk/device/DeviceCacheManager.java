// Stand-in for the SDK's device cache: keeps the devices' cloud records (DeviceRespBean) by device id.
package com.calverex.sdk.device;

import com.calverex.sdk.device.bean.DeviceRespBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCacheManager {
    private static final DeviceCacheManager INSTANCE = new DeviceCacheManager();
    private final Map<String, DeviceRespBean> devices = new ConcurrentHashMap<>();

    public static DeviceCacheManager getInstance() {
        return INSTANCE;
    }

    public DeviceRespBean getDeviceResp(String devId) {
        return devices.get(devId);
    }

    public void putDeviceResp(DeviceRespBean device) {
        devices.put(device.getDevId(), device);
    }
}
