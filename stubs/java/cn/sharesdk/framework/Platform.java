// Stand-in for cn.sharesdk.framework.Platform (MobTech ShareSDK, not on Maven Central): a share/login platform. No platform
// is reachable in this build, so none is ever authorised (valid).
package cn.sharesdk.framework;

public class Platform {

    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the user is authorised on this platform: never, here. */
    public boolean isValid() {
        return false;
    }

    /** Removes the stored authorisation of this platform (and its web cookies when asked): none is held here. */
    public void removeAccount(boolean removeCookie) {
    }
}
