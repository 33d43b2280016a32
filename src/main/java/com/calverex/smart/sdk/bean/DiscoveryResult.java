package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * Result of a Matter discovery step; the commissioning parameters only hold it.
 */
public class DiscoveryResult implements Serializable {
}
