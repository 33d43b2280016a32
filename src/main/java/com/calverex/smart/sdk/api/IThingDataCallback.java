package com.calverex.smart.sdk.api;

/**
 * Result of an operation that hands back data; the error message may be null.
 */
public interface IThingDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
