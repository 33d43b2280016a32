// Stand-in for the uni-app runtime (DCloud SDK, not served): a native module, bound to the page instance
// that hosts it; the host hands it the activity's results.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public class UniModule {
    protected UniSDKInstance mUniSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
