package com.calverex.smart.sdk.api;

/**
 * Result of an operation that hands back no data.
 */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
