// Stand-in for the HiFlying smartlink SDK (a Wi-Fi provisioning device SDK, not served): a provisioner.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String... ssid) throws Exception;

    void stop();
}
