// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng common SDK, not on Maven Central): no Umeng service is reachable in this
// build, so initialising starts nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
