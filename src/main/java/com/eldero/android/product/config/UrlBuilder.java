/*
 * Builds request URLs by appending query strings to endpoint addresses from AppConfig, either its
 * static fields or the instance fields of the one AppConfig object held here. Most builders sign
 * the request: they read a single Date, send its millisecond time as uniquecode, and send as
 * tokenuuid the MD5 hex of that same time, a fixed literal and AppConfig.uuid, computed through
 * md5Hex and hex. Only some values pass through encode; the rest are concatenated as given. The
 * card, letters, real-name and collect builders carry no token. getInstance hands out one shared
 * builder.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * URL 构建工具类 - 统一管理所有 API URL 的构建
 */
public class UrlBuilder {

    /**
     * Null until the first getInstance call; afterwards refers to the single builder.
     */
    private static UrlBuilder instance;
    /**
     * Created once in the constructor; every build method reads its instance URL fields, so they
     * reflect that object's values, not a fresh AppConfig's.
     */
    private AppConfig config;

    private UrlBuilder() {
        config = new AppConfig();
    }

    public static UrlBuilder getInstance() {
        // The first call creates the builder; later calls return the same object, so its AppConfig
        // object is shared by all callers.
        if (instance == null) {
            instance = new UrlBuilder();
        }
        return instance;
    }

    /**
     * 构建启动页 URL
     */
    public String buildSplashUrl(String flag) {
        // One Date feeds both uniquecode and the token, so they use the same millisecond value:
        // with getTime() 123456 the URL gets uniquecode=123456 and tokenuuid=md5Hex("123456" +
        // literal + uuid). String concatenation turns the long into decimal text.
        Date date = new Date();
        // flag and uuid are appended as given; an empty uuid yields uuid= with no value, and the
        // empty text is also what gets hashed.
        return config.splashUrl + "?siteid=1&uuid=" + AppConfig.uuid + "&version=2.1.5&clienttype=3&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建栏目列表 URL
     */
    public String buildChannelCatesUrl(String channelId, String flag) {
        Date date = new Date();
        // Same signed pattern as the splash URL, with channelid added; channelId and flag are not
        // encoded.
        return config.channelCatesUrl + "?siteid=1&clienttype=3&uuid=" + AppConfig.uuid + "&version=2.1.5&channelid=" + channelId + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建分类列表 URL
     */
    public String buildCatesUrl(String cateId, String flag, String cType, String orderId) {
        Date date = new Date();
        // cType goes into the type parameter and orderId into orderid, all unencoded.
        return config.catesUrl + "?siteid=1&clienttype=3&uuid=" + AppConfig.uuid + "&version=2.1.5&cateid=" + cateId + "&flag=" + flag + "&type=" + cType + "&orderid=" + orderId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建信息列表 URL
     */
    public String buildInfoListUrl(String resourceId, String topId, String orderId, String time, String flag, int type, int pageId) {
        Date date = new Date();

        String url;
        // Only -100 leaves page empty: pageId -100 gives &page=&uniquecode=..., while 3 gives
        // &page=3; 0 and other negatives are sent as numbers.
        if (pageId == -100) {
            // -100 表示不带页码
            url = config.infoListUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid
                    + "&resourceid=" + resourceId + "&topid=" + topId + "&orderid=" + orderId
                    + "&time=" + time + "&flag=" + flag + "&type=" + type + "&page=&uniquecode=" + date.getTime()
                    + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
        } else {
            // type is an int and is appended as its decimal text.
            url = config.infoListUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid
                    + "&resourceid=" + resourceId + "&topid=" + topId + "&orderid=" + orderId
                    + "&time=" + time + "&flag=" + flag + "&type=" + type + "&page=" + pageId + "&uniquecode=" + date.getTime()
                    + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
        }
        return url;
    }

    /**
     * 构建信息内容 URL
     */
    public String buildInfoContentUrl(String infoId, String resourceId) {
        Date date = new Date();
        // infoId is sent as titleid, the same name the pic, count and detail builders use for
        // their ids.
        return config.infoContentUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&resourceid=" + resourceId + "&titleid=" + infoId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建图集 URL
     */
    public String buildPicUrl(String picId, String resourceId) {
        Date date = new Date();
        return config.picUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&resourceid=" + resourceId + "&titleid=" + picId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建 first 接口 URL
     */
    public String buildFirstUrl() {
        Date date = new Date();
        return config.firstUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建版本检查 URL
     */
    public String buildVersionUrl() {
        Date date = new Date();
        return config.versionUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建点赞 URL
     */
    public String buildGoodAddUrl(String commentId, String resourceId, int type) {
        Date date = new Date();
        // commentId goes into titleid as well, so the server sees it in the same slot as an info
        // id.
        return config.goodAddUrl + "?siteid=1&uuid=" + AppConfig.uuid + "&clienttype=3&version=2.1.5&titleid=" + commentId + "&resourceid=" + resourceId + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建信息计数 URL
     */
    public String buildInfoCountUrl(String infoId, String resourceId, int type) {
        Date date = new Date();
        return config.infoCountUrl + "?siteid=1&uuid=" + AppConfig.uuid + "&clienttype=3&version=2.1.5&titleid=" + infoId + "&resourceid=" + resourceId + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建评论添加 URL
     */
    public String getCommentAddUrl() {
        // Returns the address with no query string, uuid or token; whatever the endpoint needs has
        // to come from the caller's request.
        return config.commentAddUrl;
    }

    /**
     * 构建评论列表 URL
     */
    public String buildCommentListUrl(String infoId, String resourceId, String lastId, String cType, int type) {
        Date date = new Date();
        // lastId travels as commentid, and page carries AppConfig.pageSize (10 unless reassigned),
        // not a caller-given value.
        return config.commentListUrl + "?siteid=1&uuid=" + AppConfig.uuid + "&clienttype=3&version=2.1.5&titleid=" + infoId + "&resourceid=" + resourceId + "&commentid=" + lastId + "&page=" + AppConfig.pageSize + "&ctype=" + cType + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建推送信息列表 URL
     */
    public String buildPushInfoListUrl(String sendTime, String flag, int type) {
        Date date = new Date();
        // page again carries AppConfig.pageSize; sendTime and flag go in unencoded.
        return config.pushInfoListUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&sendtime=" + sendTime + "&type=" + type + "&flag=" + flag + "&page=" + AppConfig.pageSize + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建信息详情 URL
     */
    public String buildInfoDetailUrl(String infoId, String resourceId) {
        Date date = new Date();
        return config.infoDetailUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&titleid=" + infoId + "&resourceid=" + resourceId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建搜索结果列表 URL
     */
    public String buildSearchInfoListUrl(String resourceId, int pageid) {
        Date date = new Date();
        // Only resourceId is encoded here, e.g. "a b&c" becomes a+b%26c; page is the caller's
        // pageid, num is AppConfig.pageSize and type is AppConfig.searchType.
        return config.searchInfoListUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&type=" + AppConfig.searchType + "&resourceid=" + encode(resourceId) + "&page=" + pageid + "&num=" + AppConfig.pageSize + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建 bookcatesdimension 接口 URL
     */
    public String buildBookCatesDimensionUrl(String cateid) {
        Date date = new Date();
        // The cateid argument is sent under the name flag.
        return config.bookCatesDimensionUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&flag=" + cateid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建 bookcateslist 接口 URL
     */
    public String buildBookCatesListUrl(String cateid) {
        Date date = new Date();
        return config.bookCatesListUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&flag=" + cateid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建用户的 bookcates 列表 URL
     */
    public String buildMyBookCatesListUrl(String loginid) {
        Date date = new Date();
        return config.myBookCatesListUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&loginid=" + loginid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建用户的 bookcates 操作 URL
     */
    public String buildMyBookCatesUrl(String resourceid, String loginid, int type) {
        Date date = new Date();
        // type is the int argument; loginid and resourceid are unencoded.
        return config.myBookCatesUrl + "?siteid=1&clienttype=3&version=2.1.5&uuid=" + AppConfig.uuid + "&loginid=" + loginid + "&resourceid=" + resourceid + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    // ==================== 意见反馈相关 ====================

    /**
     * 构建意见反馈提交 URL
     */
    public String getFeedUploadUrl() {
        return config.uploadFeedUrl;
    }

    /**
     * 构建意见反馈列表 URL，参数不拼入地址
     */
    public String getFeedListUrl(String time, int type, String loginName) {
        // All three arguments are ignored, and the result is the same for any input.
        return config.feedbackListUrl;
    }

    // ==================== 离线下载相关 ====================

    /**
     * 构建离线包下载 URL
     */
    public String buildOfflineDownloadUrl(String resourceIds) {
        Date date = new Date();
        // resourceIds is appended as one raw string, so any separators it contains reach the
        // server unchanged.
        return config.offlineDownloadUrl + "?siteid=1&uuid=" + AppConfig.uuid + "&clienttype=3&version=2.1.5&resourceid=" + resourceIds + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建离线包列表 URL
     */
    public String buildOfflineListUrl() {
        Date date = new Date();
        return config.offlineListUrl + "?siteid=1&uuid=" + AppConfig.uuid + "&clienttype=3&version=2.1.5&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    /**
     * 构建离线包更新 URL
     */
    public String buildOfflineUpdateUrl(String resId, String zipTime) {
        Date date = new Date();
        // resId and zipTime go in as resid and ziptime, unencoded.
        return config.offlineUpdateUrl + "?siteid=1&uuid=" + AppConfig.uuid + "&clienttype=3&version=2.1.5&resid=" + resId + "&ziptime=" + zipTime + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5Hex(date.getTime() + "YOUR_TOKEN_SALT" + AppConfig.uuid);
    }

    // ==================== 卡片相关 ====================

    /**
     * 构建卡片查询 URL
     */
    public String buildCardQueryUrl(String loginuser) {
        // The card builders use a fixed address literal instead of an AppConfig field and send no
        // siteid, uuid or token; loginuser becomes userid unencoded.
        return "http://province.example:8080/affairs/interfaces/cardquery.do?userid=" + loginuser;
    }

    /**
     * 构建卡片提交绑定 URL
     */
    public String buildCardSubmitUrl(String loginuser, String name, String cardnumber, String type) {
        // Only name and cardnumber are encoded; userid and type are appended as given.
        return "http://province.example:8080/affairs/interfaces/cardsubmit.do?userid=" + loginuser + "&name=" + encode(name) + "&cardnumber=" + encode(cardnumber) + "&type=" + type;
    }

    /**
     * 构建卡片解绑 URL
     */
    public String buildRemoveCardUrl(String loginuser, String type) {
        return "http://province.example:8080/affairs/interfaces/removecard.do?userid=" + loginuser + "&type=" + type;
    }

    // ==================== 工具方法 ====================

    /**
     * MD5 哈希算法
     */
    public String md5Hex(String message) {
        // Hashes the UTF-8 bytes of message and returns 32 lowercase hex characters, since MD5
        // gives 16 bytes and hex writes two per byte. A null message fails with a
        // NullPointerException from getBytes, and both checked exceptions are rethrown unchecked,
        // so callers never handle a checked exception.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(message.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * 查询参数值 URL 编码（UTF-8），null 仍为 "null"
     */
    private String encode(String value) {
        try {
            // Spaces become + and reserved or non-ASCII characters become %XX of their UTF-8
            // bytes, e.g. a&b gives a%26b.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    private String hex(byte[] array) {
        // Two hex characters per byte, so the capacity is exactly the final length.
        StringBuilder sb = new StringBuilder(array.length * 2);
        for (byte b : array) {
            // Masking maps the signed byte to 0..255: byte -1 becomes 255 and prints as ff, where
            // the unmasked int would print as ffffffff.
            int intVal = b & 0xff;
            // Values under 16 print as one digit, so a leading zero keeps each byte at two: 10
            // gives 0a, not a.
            if (intVal < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(intVal));
        }
        return sb.toString();
    }

    // ==================== 信件列表相关 ====================

    /**
     * 构建信件列表 URL
     *
     * @param username 用户名
     * @param password 密码
     * @param cateId   类型
     * @param pageNum  页码
     * @return 信件列表 URL
     */
    public String buildLettersListUrl(String username, String password, String cateId, int pageNum) {
        // Username and password are encoded; cateId goes in as type unencoded, and progress,
        // begin, end, pagenum and searchkey are fixed in the literal, so the page size here is 10
        // whatever AppConfig.pageSize holds.
        return "http://letters.example/portal/app/interface/getLettersList.do?loginuser=" + encode(username) + "&loginpass="
                + encode(password) + "&type=" + cateId + "&progress=3&begin=&end=&pageid=" + pageNum + "&pagenum=10&searchkey=";
    }

    // ==================== 实名认证相关 ====================

    /**
     * 构建实名认证 URL
     *
     * @param xm       姓名
     * @param sfzh     身份证号
     * @param sjh      手机号
     * @param baseUrl  基础 URL
     * @return 实名认证 URL
     */
    public String buildRealNameAuthUrl(String xm, String sfzh, String sjh, String baseUrl) {
        // baseUrl is used as given with ?name= appended, so a baseUrl that already has a query
        // would end up with two question marks; all three values are encoded.
        return baseUrl + "?name=" + encode(xm) + "&idcard=" + encode(sfzh) + "&mobile=" + encode(sjh);
    }

    /**
     * 构建实名认证查询 URL
     *
     * @param xm       姓名
     * @param sfzh     身份证号
     * @param sjh      手机号
     * @param baseUrl  基础 URL
     * @return 实名认证查询 URL
     */
    public String buildRealNameQueryUrl(String xm, String sfzh, String sjh, String baseUrl) {
        // Builds exactly the same query as buildRealNameAuthUrl; the two differ only by the
        // baseUrl the caller passes.
        return baseUrl + "?name=" + encode(xm) + "&idcard=" + encode(sfzh) + "&mobile=" + encode(sjh);
    }

    // ==================== 收藏相关 ====================

    /**
     * 构建收藏 URL
     *
     * @param userId    用户 ID
     * @param collectId 收藏 ID
     * @param userName  用户名
     * @param type      类型
     * @param infoName  信息名称
     * @return 收藏 URL
     */
    public String buildCollectUrl(String userId, String collectId, String userName, String type, String infoName) {
        // Parameter names here are camelCase (siteId, userId), unlike the lower-case siteid used
        // by the portal builders; only userName and infoName are encoded, and no token is added.
        return AppConfig.collectUrl + "?siteId=1&userId=" + userId + "&userName=" + encode(userName) + "&type="
                + type + "&collectId=" + collectId + "&infoName=" + encode(infoName);
    }

    /**
     * 构建取消收藏 URL
     *
     * @param userId    用户 ID
     * @param type      类型
     * @param collectId 收藏 ID
     * @return 取消收藏 URL
     */
    public String buildCancelCollectUrl(String userId, String type, String collectId) {
        // Same shape as buildRealCollectUrl, differing only in the endpoint; nothing is encoded.
        return AppConfig.cancelCollectUrl + "?siteId=1&userId=" + userId + "&type=" + type + "&collectId="
                + collectId;
    }

    /**
     * 构建 realCollect 接口 URL
     *
     * @param userId    用户 ID
     * @param type      类型
     * @param collectId 收藏 ID
     * @return realCollect 接口 URL
     */
    public String buildRealCollectUrl(String userId, String type, String collectId) {
        return AppConfig.realCollectUrl + "?siteId=1&userId=" + userId + "&type=" + type + "&collectId="
                + collectId;
    }

    /**
     * 构建查询收藏 URL
     *
     * @param userId 用户 ID
     * @param type   类型
     * @return 查询收藏 URL
     */
    public String buildInquireCollectUrl(String userId, String type) {
        // userId and type are appended unencoded, with siteId fixed at 1.
        return AppConfig.inquireCollectUrl + "?siteId=1&userId=" + userId + "&type=" + type;
    }
}
