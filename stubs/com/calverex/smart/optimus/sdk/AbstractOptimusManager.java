// Stand-in for the optimus service locator: a module manager, and the locator that registers managers under
// the interface their @ThingOptimusService names and initialises them.
package com.calverex.smart.optimus.sdk;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractOptimusManager {
    private static final Map<Class<?>, AbstractOptimusManager> managers = new ConcurrentHashMap<>();

    public abstract Object identifier();

    public abstract void init(Context context);

    public abstract String version();

    public static void register(Context context, AbstractOptimusManager manager) {
        ThingOptimusService service = manager.getClass().getAnnotation(ThingOptimusService.class);
        if (service == null) throw new IllegalArgumentException(manager.getClass() + " has no @ThingOptimusService");
        manager.init(context);
        managers.put(service.value(), manager);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> api) {
        return (T) managers.get(api);
    }
}
