// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (MobTech ShareSDK, not on Maven Central): the SinaWeibo platform, never valid here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
