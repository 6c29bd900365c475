package com.eldero.android.product.base.article.model;

import android.text.TextUtils;

import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.article.mvp.ArticleContract.OperationCallback;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.config.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleRepository{

    /**
     * Shared between loadArticle and buildArticleHtml. If loadArticle is called again before the
     * first response arrives, this is replaced, and the first page is built from the second
     * entity's type and url.
     */
    private InfoEntity infoEntity = new InfoEntity();

    public void loadArticle(InfoEntity currentArticle, final ArticleContract.ArticleLoadCallback callback) {
        infoEntity = currentArticle;
        String artId = currentArticle.getInfoId();
        // Only the info id goes into the address; the second argument is passed empty.
        String url = UrlBuilder.getInstance().buildInfoContentUrl(artId, "");
        RequestParams params = new RequestParams(url);
        // The caller's callback is invoked only from onSuccess or onError. Cancellation and
        // onFinished report nothing.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String content) {
                // Parsing does not throw here. A bad response comes back as an article without a
                // body.
                Article article = new ArticleParser().parse(content);
                String bodyContent = article.getTitleContent();
                // An empty or missing body covers both a deleted article and a response that
                // failed to parse. Both reach onArticleError with whatever message the article
                // holds, which may be null.
                if((bodyContent == null) || "".equals(bodyContent)) {
                    callback.onArticleError(article.getMessage());
                }else{
                    //显示文章内容
                    String htmlContent = buildArticleHtml(bodyContent,article);
                    // data is the full HTML document built below, not the raw response text.
                    callback.onArticleLoaded(article, htmlContent);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport failure gets the same fixed network message, whatever the
                // exception.
                callback.onArticleError("当前网络不给力");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Info type and url come from the list entity (this.infoEntity); title, source, time and body
     * come from the parsed response (the parameter).
     */
    private String buildArticleHtml(String content, Article article) {
        // Screen pixels are converted to dp and reduced by 30 to set the CSS max-width for images.
        // For example, 1080 px at density 3 gives 360, so images are capped at 330px.
        int width = ScreenUtils.getScreenWidth();
        int widthPx = DensityUtil.px2dip(width);
        widthPx = widthPx - 30;
        // A missing or empty type falls back to "1". Only an entity typed exactly "1013" gets the
        // iframe layout below.
        String infotype = this.infoEntity.getInfoType();
        if((infotype == null) || "".equals(infotype)){
            infotype = "1";
        }

        // Built from the unescaped url and title. It is escaped for JavaScript only where it is
        // put into jsString.
        String picBrowseNeed = buildImageParams(article);

        // Title, url and source are HTML-escaped because they go into element text or the iframe
        // src attribute. The article body in content is inserted as HTML without escaping.
        String titletext = escapeHtml(article.getTitleText());
        String source = article.getSource();
        String url = escapeHtml(this.infoEntity.getUrl());
        // The default source name is set before escaping, so it passes through escapeHtml like a
        // value from the server.
        if((source == null) || "".equals(source)){
            source = "示例资讯平台";
        }
        source = escapeHtml(source);
        // A non-empty time must be a whole-number string. Long.parseLong throws
        // NumberFormatException for anything else.
        String time = article.getTime();
        if((time == null) || "".equals(time)){
            time = "";
        }else{
            time = TimeUtils.formatTime(Long.parseLong(time));
        }

        // 获取字体设置
        int fontPos = (Integer) SpUtils.getInstance().get("font_pos", 1);
        // 字体大小
        String fontSize = new String();
        // Values 0, 1 and 2 pick extra large, large and normal text. Any other value leaves
        // fontSize empty, so the inline font-size style is blank.
        switch (fontPos) {
            case 0:
                fontSize = AppConfig.textSizeXLarge;
                break;
            case 1:
                fontSize = AppConfig.textSizeLarge;
                break;
            case 2:
                fontSize = AppConfig.textSizeNormal;
                break;
        }

        // The head defines doZoom, which sets the font size of the element with id text. It loads
        // body.css and jQuery from the app assets, and jQuery is needed because the body's layout
        // script uses $. Images are capped at widthPx wide.
        String headContent = "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, " +
                "minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta charset=\"utf-8\"><script " +
                "type=\"text/javascript\">function doZoom(fontSize){ var divNode = " +
                "document" +
                ".getElementById('text');divNode.style.fontSize=fontSize;}</script><link " +
                "rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/body.css\">" +
                "  <script language=\"javascript\" src=\"file:///android_asset/brush" +
                ".js/jquery-1.8.3.min.js\"></script> <style type=\"text/css\">img {padding: 0px;" +
                "border: 0px solid #eee;height:auto!important;max-width: "+ widthPx+"px;}a {text-decoration: " +
                "none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}</style></head>";

        String bodyStart;
        // Type 1013 puts a 200px-high iframe of the entity url above the article markup. Apart
        // from that and whitespace, the two bodies are the same. In both, the inline script sets
        // the source and date row to the two labels' widths plus 40, but never wider than the
        // content.
        if (infotype.equals("1013")){
            //外链文章类型
            bodyStart = "<body><iframe src=\""+url+"\" width=\"100%\" height=\"200px\" style=\"text-align: center;border: none;\"></iframe><br><div id=\"container\"><div id=\"Pagebody\">" +
                    "<div id=\"article\" style=\"margin: 5px auto;\"> <div id=\"content\">" +
                    "<div id=\"title\" style=\"margin-top: 20px;\">"+titletext+"" +
                    "</div><div id=\"liutp\" style=\"width: 337px;\"><div id=\"from\" " +
                    "style=\"margin-left: 0px;\">来源："+source+"</div><div id=\"pubdate\" style=\"margin-left: 0px;\">" +
                    "时间：" +time+ "" +
                    "</div></div><script>var liutpWidth=$(\"#from\").width()+$(\"#pubdate\").width()+40;if" +
                    "(liutpWidth<$(\"#content\").width()){$(\"#liutp\").width(liutpWidth);}else{$(\"#liutp\").width($(\"#content\").width());}</script>" +
                    "<div id=\"text\" style=\"margin: 0px;font-size:"+fontSize+";\"><p>"+content+"<p></div><div id=\"liudo\"> </div>" +
                    "</div> </div>" +
                    "</div>" +
                    "\t<script type=\"text/javascript\" src=\"file:///android_asset/brush" +
                    ".js/infobody.js\"></script>";
        }else{
            //普通文章类型
            bodyStart = "<body><div id=\"container\"><div id=\"Pagebody\"><div id=\"article\" style=\"margin: 5px auto;\"> <div id=\"content\"><div id=\"title\" " +
                    "style=\"margin-top: 20px;\">"+titletext+"</div><div id=\"liutp\" style=\"width: 337px;\"><div id=\"from\" " +
                    "style=\"margin-left: 0px;\">来源："+source+"</div><div id=\"pubdate\" style=\"margin-left: 0px;\">" +
                    "时间：" +time+ "" +
                    "</div></div><script>var liutpWidth=$(\"#from\").width()+$(\"#pubdate\").width()+40;" +
                    "if(liutpWidth<$(\"#content\").width()){$(\"#liutp\").width(liutpWidth);}" +
                    "else{$(\"#liutp\").width($(\"#content\").width());}</script><div " +
                    "id=\"text\" style=\"margin: 0px;font-size:"+fontSize+";\"><p>"+content+"<p></div><div id=\"liudo\"> " +
                    "</div></div>  " +
                    "</div></div>\t" +
                    "<script type=\"text/javascript\" src=\"file:///android_asset/brush" +
                    ".js/infobody.js\"></script>";

        }
        String jsString = "<script type=\"text/javascript\">var picBrowseNeed = '"+escapeJs(picBrowseNeed)+"';" +
                "var list = '';"+
                "var images = document.getElementsByTagName(\"img\");"+
                "for (var k = 0; k < images.length; k++)"+
                "{list = list + images[k].src+';';}"+
                "list = list.substr(0, list.length - 1);"+
                "c();"+
                "function c(){"+
                "for (var j = 0; j < images.length; j++)"+
                "{images[j].onclick = function test() {document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}"+
                "}</script>";
        String endString = "</body></html>";
        // The tap script must follow the body so that getElementsByTagName already finds every
        // article image.
        return headContent + bodyStart+ jsString +endString;
    }

    /**
     * null passes through unchanged. Otherwise <, >, &, ' and " become HTML entities.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Escapes text for the single-quoted JavaScript string in jsString. Backslashes and quotes get
     * a backslash, and CR and LF become escape sequences so the literal stays on one line. < and >
     * become hex escapes so a closing script tag in the value cannot end the script element. The
     * line and paragraph separators become backslash-u escapes because older engines treat them as
     * line breaks. Example: O'Neil becomes O\'Neil.
     */
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                case 0x2028: sb.append("\\x2028".replace("x", "u")); break;
                case 0x2029: sb.append("\\x2029".replace("x", "u")); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Gives "url;title", using the parsed article's url rather than the entity's. For example, url
     * u1 and title T give "u1;T". A null part is appended as the text null.
     */
    private String buildImageParams(Article article) {
        StringBuffer buffer = new StringBuffer();

        String title = article.getTitleText();
        buffer.append(article.getUrl()).append(";").append(title);
        return String.valueOf(buffer);
    }


    /**
     * Counts one visit of the article (infocount.do, type 0); the answer is not used.
     */
    public void addVisitCount(String infoId) {
        String url = UrlBuilder.getInstance().buildInfoCountUrl(infoId, "", 0);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only success reaches the caller: onFavoriteAdded fires, then a toast. A false or absent
     * result, bad JSON or a transport error shows a toast and never calls the callback.
     */
    public void addFavorite(String mUserId, String id, String type, String confignum, String classid, final OperationCallback callback) {
        String url = UrlBuilder.getInstance().buildCollectUrl(mUserId,id,type,confignum,classid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    // optString turns a JSON boolean true into "true" as well, so both forms
                    // count. A missing key defaults to "false".
                    boolean success = "true".equals(obj.optString("result", "false"));
                    if (success) {
                        callback.onFavoriteAdded();
                        ToastUtils.showResource(R.string.favorite_success);
                    } else {
                        ToastUtils.showMessage("收藏失败，请稍后再试！");
                    }
                } catch (JSONException e) {
                    ToastUtils.showMessage("收藏失败，请稍后再试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showMessage("服务器错误，请稍后再试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Works like addFavorite for removal. onFavoriteRemoved fires only on a "true" result, and
     * every failure ends in a toast alone.
     */
    public void removeFavorite(String mUserId, String id, String confignum, final OperationCallback callback) {
        String url = UrlBuilder.getInstance().buildCancelCollectUrl(mUserId, id, confignum);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    boolean success = "true".equals(obj.optString("result", "false"));
                    if (success) {
                        callback.onFavoriteRemoved();
                        ToastUtils.showResource(R.string.favorite_cancle);
                    } else {
                        ToastUtils.showMessage("取消收藏失败，请稍后再试！");
                    }
                } catch (JSONException e) {
                    ToastUtils.showMessage("取消收藏失败，请稍后再试！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showMessage("服务器错误，请稍后再试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Any parsed response calls onFavoriteChecked, with true only for a "true" result. Bad JSON,
     * transport errors and cancellation call nothing, so the caller keeps whatever state it had.
     */
    public void checkFavorite(String mUserId, String id, String confignum, final OperationCallback callback) {
        String url = UrlBuilder.getInstance().buildRealCollectUrl(mUserId, id, confignum);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    boolean collected = "true".equals(obj.optString("result", "false"));
                    if (collected) {
                        callback.onFavoriteChecked(true);
                    } else {
                        callback.onFavoriteChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
