// Stand-in for the BLE manager (a device link): keeps what is sent to each device; a device that is not
// online over local BLE (DevUtil) fails the send.
package com.calverex.smart.android.ble;

import com.calverex.sdk.device.utils.DevUtil;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingBleManager implements IThingBleManager {
    /** One packet sent: code, device and bytes. */
    public static class Sent {
        public final int code;
        public final String devId;
        public final byte[] data;

        Sent(int code, String devId, byte[] data) {
            this.code = code;
            this.devId = devId;
            this.data = data;
        }
    }

    public final List<Sent> sent = new CopyOnWriteArrayList<>();

    @Override
    public void publishTransparentData(int code, String devId, byte[] data, IResultCallback callback) {
        if (!DevUtil.isSingleBleLocalOnline(devId)) {
            callback.onError("BLE_OFFLINE", "device " + devId + " is not connected over BLE");
            return;
        }
        sent.add(new Sent(code, devId, data));
        callback.onSuccess();
    }
}
