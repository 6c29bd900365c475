// Stand-in for org.android.agoo.huawei.HuaWeiRegister (Umeng's huawei push channel, not on Maven Central): no vendor push service is
// present in this build, so registering connects nothing.
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
