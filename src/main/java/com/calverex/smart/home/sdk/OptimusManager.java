/*
 * Registers itself through the annotation as the IOptimus implementation. It reports a fixed
 * identifier "0" and a fixed version string.
 */
package com.calverex.smart.home.sdk;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IOptimus.class)
public class OptimusManager extends AbstractOptimusManager implements IOptimus {
    @Override
    public Object identifier() {
        return "0";
    }

    /**
     * This override does nothing with the context, so no setup here has to run before identifier
     * or version.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public String version() {
        return "6.2.0";
    }
}
