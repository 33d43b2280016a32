package com.calverex.smart.home.sdk;

/**
 * The interface this SDK module is registered under with the optimus service locator.
 */
public interface IOptimus {
}
