package com.calverex.smart.sdk.api;

/**
 * Callback type of the Matter pairing parameters; the builders only hold it.
 */
public interface IThingMatterSupportIntent {
}
