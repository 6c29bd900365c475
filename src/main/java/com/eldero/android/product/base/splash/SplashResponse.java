package com.eldero.android.product.base.splash;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The splash.do answer: its flag, the login type and the splash pictures. Built by
 * SplashResponseParser.
 */
@HttpResponse(parser = SplashResponseParser.class)
public class SplashResponse {
    private String flag;
    private String logintype;
    private String overall;
    private List<SplashPic> pics;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public List<SplashPic> getPics() {
        return pics;
    }

    public void setPics(List<SplashPic> pics) {
        this.pics = pics;
    }

    /**
     * One splash picture: its image URL, the text shown over it and the link a tap opens.
     */
    public static class SplashPic {
        private String pic;
        private String text;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
