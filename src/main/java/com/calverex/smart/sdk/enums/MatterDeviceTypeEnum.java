package com.calverex.smart.sdk.enums;

/**
 * Kind of a discovered Matter device; the discovery bean only holds it.
 */
public enum MatterDeviceTypeEnum {
}
