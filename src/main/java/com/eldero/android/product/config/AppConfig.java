/*
 * Holds the app's settings as public fields: device id, paging and selection limits, feature
 * switches, colors and px-suffixed size strings, storage directories, site and column ids, and
 * endpoint addresses. The static fields are read by class name and, not being final, can be
 * reassigned while the app runs; uuid starts empty and UrlBuilder concatenates its current value
 * into each signed URL, so a value set later only affects URLs built after it. UrlBuilder sends
 * pageSize as page for the comment and push lists and as num for search. The fields from splashUrl
 * on are instance fields, reached through the AppConfig object UrlBuilder creates. UrlBuilder does
 * not read appVersion or clientType; its URLs carry literal version and clienttype values.
 */
package com.eldero.android.product.config;

import com.fenghj.android.utilslibrary.StorageUtils;
import com.eldero.android.product.application.MyApplication;

/**
 * APP 应用配置中心
 */
public class AppConfig {

    // ==================== 设备信息 ====================
    public static String uuid = "";

    public static int REQUEST_FAIL = 500;
    public static int imageQuality = 80;

    public static int columnCount = 8;
    /** inventtype of a light-app column shown as a grid in the light-app list. */
    public static String LIGHT_GRID_INVENTTYPE = "2";
    public static int launchMode = 1;
    public static String defaultCity = "北京";
    public static String weatherCityCode = "101010100";
    public static boolean autoLocate = true;
    /**
     * A plain string, not a Class reference, so renaming or moving that activity is not caught by
     * the compiler; the text must be updated by hand.
     */
    public static String homeActivityClassName = "com.eldero.android.product.application.activity.MainActivity";

    // ==================== 列表配置 ====================
    public static int pageSize = 10;
    public static int maxTabs = 6;

    public static int maxPhotoSelect = 4;

    public static int splashDurationMillis = 4000;

    // ==================== 功能开关 ====================
    public static boolean enableBannerAutoScroll = true;

    public static boolean enablePush = true;

    public static boolean enableOffline = true;

    // ==================== 颜色配置 ====================
    public static String primaryColor = "#00558E";
    public static String accentColor = "#00558E";
    /**
     * Five #RRGGBB strings in a public, mutable, shared array; any code can replace an element,
     * and every reader then sees the change.
     */
    public static String[] chartColors = {"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};

    // ==================== 字体大小 ====================
    public static String contentPadding = "16px";
    /**
     * Sizes here are strings carrying a px suffix rather than numbers, so code that needs a
     * numeric value has to strip the suffix and parse it.
     */
    public static String textSizeMedium = "24px";
    public static String textSizeTiny = "12px";
    public static String textSizeNormal = "16px";
    public static String textSizeLarge = "18px";
    public static String textSizeXLarge = "20px";
    public static String lineHeightLarge = "27px";
    public static String lineHeightNormal = "24px";
    public static String lineHeightXLarge = "32px";

    // ==================== 搜索配置 ====================
    public static int searchType = 0;

    // ==================== 应用目录 ====================
    public static String offlineDir = MyApplication.offlineDir;

    /**
     * Like offlineDir above, copied from MyApplication once when AppConfig is initialized;
     * reassigning the MyApplication field afterwards does not update this copy, and reassigning
     * this one does not touch MyApplication.
     */
    public static String downloadDir = MyApplication.downloadDir;

    /**
     * Copied once at class initialization, the same as downloadDir.
     */
    public static String zipDir = MyApplication.zipDir;

    // ==================== 资讯图片目录 ====================
    public static String infoPicBaseUrl = StorageUtils.getDirPath("") + "appdata/picture/infopic/";

    // ==================== 默认站点配置 ====================
    public static String defaultSiteId = "202";

    /**
     * These three addresses end with '?', so callers append name=value pairs directly without
     * adding a separator.
     */
    public static String jlDepartUrl = "http://province.example:8080/affairs/interfaces/getdepart.do?";
    public static String jlBusinessTypeUrl = "http://province.example:8080/affairs/interfaces/getbslb.do?";
    public static String jlLoginUrl = "http://province.example:8080/affairs/interfaces/jllogin.do?";

    // ==================== 加密配置 ====================
    public static String cipherKey = "YOUR_CIPHER_KEY_";
    public static String cipherSalt = "YOUR_CIPHER_SALT";

    public static String zjUserUrl = "http://account.example/sso/usp.do";
    public static String zjMessageUrl = "http://message.example/wfjk/interfaces/aliuser/getmessage.do";

    public static String platformType = "1";

    // ==================== APP 版本配置 ====================
    public static String appVersion = "1.0.0";

    // ==================== 客户端类型配置 ====================
    public static String clientType = "3";

    public static String appPlatformCode = "16";

    // ==================== 应用消息标识 ====================
    public static String appMsgKey = "app_msg";

    public static String headlineTextSize = "30px";

    // ==================== 栏目 ID 配置 ====================
    public static String moduleIdFirst = "181";
    public static String moduleIdSecond = "182";
    public static String moduleIdThird = "193";

    // ==================== 收藏等接口 URL 配置 ====================
    public static String laboratorySubmitUrl = "http://portal.example/jmportal/interfaces/laboratory/submit.do";
    /**
     * The collect-related addresses are static and read by UrlBuilder's collect builders, which
     * append '?siteId=1&...' to them, so they must hold no query string of their own.
     */
    public static String collectUrl = "http://portal.example/jmportal/interfaces/collect.do";
    public static String realCollectUrl = "http://portal.example/jmportal/interfaces/realCollect.do";
    public static String cancelCollectUrl = "http://portal.example/jmportal/interfaces/cancelCollect.do";
    public static String inquireCollectUrl = "http://portal.example/jmportal/interfaces/inquireCollect.do";

    // ==================== 用户接口 URL 配置 ====================
    public static String jisInterfaceUrl = "http://portal.example/jis/jserve/interface.do";
    /**
     * Same address as jisInterfaceUrl; as separate fields, reassigning one leaves the other
     * unchanged.
     */
    public static String userValidateUrl = "http://portal.example/jis/jserve/interface.do";
    public static String jisInterfaceAltUrl = "http://portal.example/jis/jserve/interface.do";
    public static String jisSsoUrl = "http://portal.example/jis/sso/interface.do";
    /**
     * Same address as jisSsoUrl, held separately in the same way.
     */
    public static String jisSsoAltUrl = "http://portal.example/jis/sso/interface.do";
    public static String sendMobileCodeUrl = "http://portal.example/jis/jisapi/sendMobileCode.do";
    public static String checkUserInfoUrl = "http://portal.example/jis/jisapi/checkUserInfo.do";
    public static String checkMobileCodeUrl = "http://portal.example/jis/jisapi/checkMobileCode.do";
    public static String uploadPictureUrl = "http://portal.example/jis/jisapi/uploadPicture.do";
    public static String showReplyListUrl = "http://portal.example/jmportal/interfaces/laboratory/showReplyList.do";

    /**
     * From here on the fields are instance fields: each new AppConfig starts with these literals,
     * and UrlBuilder reads only those of the one object it creates, so setting them on another
     * AppConfig object has no effect on built URLs. UrlBuilder appends a query starting with '?'
     * to those it uses, so each must end at the path.
     */
    public String splashUrl = "http://portal.example/jmportal/interfaces/splash.do";
    public String channelCatesUrl = "http://portal.example/jmportal/interfaces/chancates.do";
    public String catesUrl = "http://portal.example/jmportal/interfaces/cates.do";
    public String infoListUrl = "http://portal.example/jmportal/interfaces/infolist.do";
    /**
     * Lives on the same province host as the jl addresses but, unlike them, has no trailing '?'.
     */
    public String wcmListUrl = "http://province.example:8080/affairs/interfaces/wcmlist.do";
    public String infoContentUrl = "http://portal.example/jmportal/interfaces/infocontent.do";
    public String firstUrl = "http://portal.example/jmportal/interfaces/first.do";
    public String versionUrl = "http://portal.example/jmportal/interfaces/version.do";
    public String goodAddUrl = "http://portal.example/jmportal/interfaces/goodadd.do";
    public String infoCountUrl = "http://portal.example/jmportal/interfaces/infocount.do";
    public String commentAddUrl = "http://portal.example/jmportal/interfaces/commentadd.do";
    public String commentListUrl = "http://portal.example/jmportal/interfaces/commentlist.do";
    public String picUrl = "http://portal.example/jmportal/interfaces/pic.do";
    public String blogUrl = "http://portal.example/jmportal/interfaces/blog_c.do";
    public String weatherUrl = "http://portal.example/jmportal/interfaces/weather_new.do";
    public String areaUrl = "http://portal.example/jmportal/interfaces/area_new.do";
    public String pushInfoListUrl = "http://portal.example/jmportal/interfaces/pushinfolist.do";
    public String searchInfoListUrl = "http://portal.example/jmportal/interfaces/searchinfolist.do";
    public String uploadHeadPicUrl = "http://portal.example/jmportal/interfaces/uploadheadpic.do";
    public String loginUrl = "http://portal.example/jmportal/interfaces/login.do";
    public String updatePassUrl = "http://portal.example/jmportal/interfaces/updatepass.do";
    public String registUrl = "http://portal.example/jmportal/interfaces/regist.do";
    public String sendCodeUrl = "http://portal.example/jmportal/interfaces/sendcode.do";
    public String bookCatesDimensionUrl = "http://portal.example/jmportal/interfaces/bookcatesdimension.do";
    public String bookCatesListUrl = "http://portal.example/jmportal/interfaces/bookcateslist.do";
    public String myBookCatesListUrl = "http://portal.example/jmportal/interfaces/mybookcateslist.do";
    public String myBookCatesUrl = "http://portal.example/jmportal/interfaces/mybookcates.do";
    public String cardInfoListUrl = "http://portal.example/jmportal/interfaces/cardinfolist.do";
    public String infoDetailUrl = "http://portal.example/jmportal/interfaces/infodetail.do";
    public String offlineDownloadUrl = "http://portal.example/jmportal/interfaces/offlinedownload.do";
    public String offlineListUrl = "http://portal.example/jmportal/interfaces/offlinelist.do";
    public String offlineUpdateUrl = "http://portal.example/jmportal/interfaces/offlineupdate.do";
    public String ebookCatesUrl = "http://ebook.example/jmp_3.0/interfaces/ebookcates.do";
    public String ebookDetailUrl = "http://ebook.example/jmp_3.0/interfaces/ebookdetail.do";

    /**
     * UrlBuilder returns the feedback addresses bare, with no query string or token appended.
     */
    public String uploadFeedUrl = "http://portal.example/jmportal/interfaces/feedback/uploadfeed.do";
    public String feedbackListUrl = "http://portal.example/jmportal/interfaces/feedback/list.do";
}
