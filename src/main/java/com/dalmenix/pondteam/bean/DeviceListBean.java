package com.dalmenix.pondteam.bean;

import java.io.Serializable;

/** A camera bound to a device (slave_did / slave_pwd), as cameraQuery lists them. */
public class DeviceListBean implements Serializable {
    public String id;
    public String slave_did;
    public String slave_pwd;
    public String slave_nickname;

    public String getId() { return id; }
    public String getSlave_did() { return slave_did; }
    public String getSlave_pwd() { return slave_pwd; }
    public String getSlave_nickname() { return slave_nickname; }
}
