package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * One firmware upgrade of a device; the firmware check result only lists them.
 */
public class UpgradeInfoBean implements Serializable {
}
