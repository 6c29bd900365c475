// Stand-in for cn.sharesdk.tencent.qq.QQ (MobTech ShareSDK, not on Maven Central): the QQ platform, never valid here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
