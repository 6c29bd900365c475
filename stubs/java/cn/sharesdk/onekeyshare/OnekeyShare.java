// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (MobTech ShareSDK's one-key share, not on Maven Central): keeps what is to
// be shared; show() sends it nowhere and records it as the last shown share (getLastShown()).
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    private static OnekeyShare lastShown;

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private boolean silent;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void show(Context context) {
        lastShown = this;
    }

    /** The share most recently shown; null if none. */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSilent() {
        return silent;
    }
}
