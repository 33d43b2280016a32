// Stand-in for the SDK's cached device record: communication modes, BLE capability, topology.
package com.calverex.sdk.device.bean;

import java.util.List;

public class DeviceRespBean {
    private final String devId;
    private String communicationId;
    private Communication communication;
    private DeviceBizPropBean deviceBizPropBean;
    private DeviceTopo deviceTopo;

    public DeviceRespBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() { return devId; }
    public String getCommunicationId() { return communicationId; }
    public Communication getCommunication() { return communication; }
    public DeviceBizPropBean getDeviceBizPropBean() { return deviceBizPropBean; }
    public DeviceTopo getDeviceTopo() { return deviceTopo; }

    public DeviceRespBean setCommunicationId(String id) { communicationId = id; return this; }

    /** Communication modes by type, the preferred first. */
    public DeviceRespBean setCommunicationModes(Integer... types) {
        communication = new Communication();
        for (Integer t : types) communication.communicationModes.add(new CommunicationMode(t));
        return this;
    }

    public DeviceRespBean setBluetoothCapability(Integer capability) {
        deviceBizPropBean = new DeviceBizPropBean();
        deviceBizPropBean.bluetoothCapability = capability;
        return this;
    }

    public DeviceRespBean setParentDevId(String parentDevId) {
        deviceTopo = new DeviceTopo();
        deviceTopo.parentDevId = parentDevId;
        return this;
    }

    public static class Communication {
        private final List<CommunicationMode> communicationModes = new java.util.ArrayList<>();
        public List<CommunicationMode> getCommunicationModes() { return communicationModes; }
    }

    public static class CommunicationMode {
        private final Integer type;
        CommunicationMode(Integer type) { this.type = type; }
        public Integer getType() { return type; }
    }

    public static class DeviceBizPropBean {
        private Integer bluetoothCapability;
        public Integer getBluetoothCapability() { return bluetoothCapability; }
    }

    public static class DeviceTopo {
        private String parentDevId;
        public String getParentDevId() { return parentDevId; }
    }
}
