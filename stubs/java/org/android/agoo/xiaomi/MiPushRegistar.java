// Stand-in for org.android.agoo.xiaomi.MiPushRegistar (Umeng's xiaomi push channel, not on Maven Central): no vendor push service is
// present in this build, so registering connects nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
