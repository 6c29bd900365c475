/*
 * Turns the JSON text of an article response into an Article. It copies each known field as a
 * string, using an empty string for any missing field. A response with a non-null modecode is
 * treated as a deleted article and gets only a message. Parse errors are printed, and the article
 * built so far is still returned.
 */
package com.eldero.android.product.base.article.model;

import org.json.JSONObject;

public class ArticleParser {


    public ArticleParser() {
        super();
    }


    /**
     * Never throws to the caller. Whatever the response, an Article comes back, possibly with only
     * some fields or no fields set.
     */
    public Article parse(String response) {
        Article article = new Article();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any non-null modecode stops parsing early. No other field is set, so
            // ArticleRepository sees no body and passes this fixed message to onArticleError.
            if (!jsonObject.isNull("modecode")) {
                jsonObject.optString("message", "");
                article.setMessage("文章已删除");
                return article;
            }

            // 主键
            article.setTitleId(jsonObject.optString("titleid", ""));
            // 标题
            article.setTitleText(jsonObject.optString("titletext", ""));
            // 摘要
            article.setSummary(jsonObject.optString("summary",""));
            // 时间
            article.setTime(jsonObject.optString("time",""));
            // 来源
            article.setSource(jsonObject.optString("source",""));
            // 内容
            article.setTitleContent(jsonObject.optString("titlecontent",""));
            // 短标题
            article.setTitleSubText(jsonObject.optString("titlesubtext",""));
            // url
            article.setUrl(jsonObject.optString("url",""));
            // 附件地址
            article.setDownUrl(jsonObject.optString("downurl",""));
            // 评论数
            article.setCommentNum(jsonObject.optString("commentnum",""));
            // 阅读量
            article.setReadNum(jsonObject.optString("readnum",""));
            // 地点类型
            article.setPoiType(jsonObject.optString("poitype",""));
            // poi
            article.setPoiLocation(jsonObject.optString("poilocation",""));
            // 地址
            article.setAddress(jsonObject.optString("address",""));

        } catch (Exception e) {
            // A malformed response ends here and falls through to return the partly filled article
            // rather than null.
            e.printStackTrace();
        }
        return article;
    }

}
