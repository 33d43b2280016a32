package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * Result of a Matter connect step; the commissioning parameters only hold it.
 */
public class ConnectResult implements Serializable {
}
