// Stand-in for the uni-app runtime (DCloud SDK, not served): the JS callback a module method answers through.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
