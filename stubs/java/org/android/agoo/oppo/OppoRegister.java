// Stand-in for org.android.agoo.oppo.OppoRegister (Umeng's oppo push channel, not on Maven Central): no vendor push service is
// present in this build, so registering connects nothing.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {

    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
