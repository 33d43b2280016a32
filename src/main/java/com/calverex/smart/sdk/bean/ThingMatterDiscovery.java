/*
 * Describes one discovered device: its setup payload, feature bits, device type, icon URL string,
 * product name and isThingMatter mark. These are filled by setters with no checks.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.io.Serializable;

public class ThingMatterDiscovery implements Serializable {
    private SetupPayload payload;

    /**
     * Created eagerly, so featureInfo is non-null until a caller assigns this public field
     * directly.
     */
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();

    /**
     * Public and also reachable through getDeviceType and setDeviceType; both paths read and write
     * the same field, which is null until set.
     */
    public MatterDeviceTypeEnum deviceType;


    private boolean isThingMatter;

    private String iconUrlStr;

    private String productName;

    /**
     * featureInfo is not included in the printed text.
     */
    @Override
    public String toString() {
        return "ThingMatterDiscovery{" +
                "payload=" + payload +
                ", deviceType=" + deviceType +
                ", iconUrlStr='" + iconUrlStr + '\'' +
                ", productName='" + productName + '\'' +
                ", isThingMatter=" + isThingMatter +
                '}';
    }

    public MatterDeviceTypeEnum getDeviceType() {
        return deviceType;
    }


    public String getIconUrlStr() {
        return iconUrlStr;
    }

    public SetupPayload getPayload() {
        return payload;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isThingMatter() {
        return isThingMatter;
    }

    public void setDeviceType(MatterDeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public void setIconUrlStr(String iconUrlStr) {
        this.iconUrlStr = iconUrlStr;
    }

    public void setPayload(SetupPayload payload) {
        this.payload = payload;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setThingMatter(boolean thingMatter) {
        isThingMatter = thingMatter;
    }
}
