package com.eldero.android.product.base.info.presenter;

import android.text.TextUtils;

import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.article.model.ArticleParser;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.config.UrlBuilder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

class InfoLoader {

    public void load(String resourceIdOrLink, SingleInfoContract.Callback callback) {

        String resourceUrlIndex = UrlBuilder.getInstance().buildInfoContentUrl("", resourceIdOrLink);
        RequestParams params = new RequestParams(resourceUrlIndex);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                ArticleParser parser = new ArticleParser();
                Article article = parser.parse(result);
                String htmlContent = article.getTitleContent();
                // Empty or null content counts as a failure even when the request succeeded, so
                // the message from the parsed article is shown instead.
                if (htmlContent == null || "".equals(htmlContent)) {
                    callback.showError(article.getMessage());
                } else {
                    String formedHtml = buildHtml(htmlContent, article);
                    callback.showContent(article, formedHtml);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure reports a fixed message, and the exception itself is not
                // passed on.
                callback.showError("获取数据异常");
            }

            // Cancellation and completion are ignored, so a cancelled request reaches neither
            // callback method.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private String buildHtml(String htmlContent, Article article) {

        //图片说明文字
        String picBrowseNeed = buildMetaText(article);
        String title = article.getTitleText();

        StringBuffer html = new StringBuffer();
        // The head defines doZoom, which sets font size and line height on the element with id
        // 'zoom'. It also loads the body font from the app's assets by an absolute URL, so the
        // font works without a base URL.
        html.append("<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, " +
                "minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>" +
                "<meta charset=\"utf-8\">" +
                "<script type=\"text/javascript\">function doZoom(fontSize, lineHeight){ var divNode = document.getElementById('zoom');" +
                "divNode.style.fontSize=fontSize;divNode.style.lineHeight=lineHeight;}" +
                "</script>" +
                "<style type=\"text/css\">" +
                "body {padding:0px;" +
                "margin: 0px;" +
                "font-family: KannadaSangamMN;" +
                "font-color: #333333;" +
                "word-wrap: break-word;" +
                "overflow: auto;" +
                "background: #FFFFFF; " +
                "text-indent: 0em;}" +
                "@font-face {" +
                "       font-family: KannadaSangamMN;" +
                "      src:url(file:///android_asset/fonts/fzltzh.ttf);" +
                "  }" +
                "img {border:1px solid #eee;height:auto;max-width: 100%;width:expression(this.width > 100% ? '100%' : this.width+'px');}" +
                "a {text-decoration: none;}" +
                "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" +
                "</style>" +
                "</head>");
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(html.toString());
        strBuilder.append("<body><br>");
        // The title is HTML-encoded and sized by AppConfig.textSizeMedium. It sits outside the
        // zoom div, so doZoom never resizes it. A null title prints as "null".
        strBuilder.append("<div style='padding-left:" + AppConfig.contentPadding + ";padding-right:" + AppConfig.contentPadding + ";font-size: " + AppConfig.textSizeMedium + ";color: #333333;font-weight:bold;font-weight:bold;line-height:34px;'>" + TextUtils.htmlEncode(String.valueOf(title)) + "</div>");
        strBuilder.append("<div id='zoom' style='color: #333333;" +
                "position: relative;" +
                "width: inherit;" +
                "font-size: " + AppConfig.textSizeLarge + ";" +
                " padding-right:" + AppConfig.contentPadding + ";" +
                " padding-left: " + AppConfig.contentPadding + ";" +
                " position: relative;" +
                "  width: inherit;'>");
        // The article body is inserted as received, inside the zoom div, so doZoom resizes it.
        strBuilder.append("<p>" + htmlContent + "</p> </div></body></html>");
        StringBuffer jsBuffer = new StringBuffer();
        jsBuffer.append(strBuilder.toString());
        // The click script is appended after the body markup so every img element exists when it
        // runs.
        jsBuffer.append("<script type=\"text/javascript\">");
        jsBuffer.append("var picBrowseNeed = '" + escapeJs(picBrowseNeed) + "';");
        jsBuffer.append("var list = '';");
        jsBuffer.append("var images = document.getElementsByTagName(\"img\");");
        // For images a.jpg and b.jpg this gives "a.jpg;b.jpg;", which ends with a trailing
        // separator.
        jsBuffer.append("for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}");
        // c is called before its definition, which works because JavaScript hoists function
        // declarations.
        jsBuffer.append("c();");
        // Setting document.location makes the WebView consult shouldOverrideUrlLoading, and that
        // is how an image tap reaches native code.
        jsBuffer.append("function c(){for (var j = 0; j < images.length; j++){images[j].onclick = function test() {" +
                "document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}}");//图片点击js函数
        jsBuffer.append("</script>");
        return jsBuffer.toString();

    }

    // 转义后放入 js 单引号字符串中
    private String escapeJs(String text) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. For example, it's becomes it\'s, and </script> becomes <\/script>, so the
        // text cannot end the surrounding script block.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
    }

    /**
     * 构建meta文本：分享地址;标题
     */
    private String buildMetaText(Article info) {
        StringBuffer metaText = new StringBuffer();
        // Example: url "http://a/1.html" and title "News" give "http://a/1.html;News". A null part
        // is appended as "null".
        metaText.append(info.getUrl()).append(";").append(info.getTitleText());
        return String.valueOf(metaText);
    }
}
