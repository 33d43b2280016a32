// Stand-in for the Matter product cloud API: a product checks out once it is registered here; each check
// is answered on a worker thread, like a network call, and logged.
package com.calverex.sdk.matterlib;

import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MatterProductApi {
    private static final Set<String> products = ConcurrentHashMap.newKeySet();
    /** The product ids checked, in order. */
    public static final List<String> checked = new CopyOnWriteArrayList<>();

    public static void registerProduct(String pid) {
        products.add(pid);
    }

    public void checkProduct(String pid, IThingDataCallback<Boolean> callback) {
        checked.add(pid);
        new Thread(() -> {
            if (products.contains(pid)) callback.onSuccess(true);
            else callback.onError("PRODUCT_NOT_FOUND", "product " + pid + " is not a Matter product");
        }).start();
    }
}
