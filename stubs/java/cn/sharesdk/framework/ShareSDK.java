// Stand-in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK, not on Maven Central): the platforms the app names, none of
// them reachable; shares go nowhere.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public final class ShareSDK {

    private static boolean removeCookieOnAuthorize;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    /** The platform of that name (SinaWeibo.NAME, QQ.NAME, Wechat.NAME); null for any other name. */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }

    /** Whether the platforms' web cookies are cleared before the next authorisation. */
    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
