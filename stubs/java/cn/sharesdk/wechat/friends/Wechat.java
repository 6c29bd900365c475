// Stand-in for cn.sharesdk.wechat.friends.Wechat (MobTech ShareSDK, not on Maven Central): the Wechat platform, never valid here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
