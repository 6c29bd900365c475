// Stand-in for org.android.agoo.vivo.VivoRegister (Umeng's vivo push channel, not on Maven Central): no vendor push service is
// present in this build, so registering connects nothing.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
