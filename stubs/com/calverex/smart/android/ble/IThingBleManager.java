// Stand-in for the SDK's BLE manager interface: sends transparent data to a device.
package com.calverex.smart.android.ble;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBleManager {
    void publishTransparentData(int code, String devId, byte[] data, IResultCallback callback);
}
