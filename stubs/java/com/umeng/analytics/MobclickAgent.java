// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics, not on Maven Central): nothing is collected or sent, so the
// collection mode changes nothing.
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
