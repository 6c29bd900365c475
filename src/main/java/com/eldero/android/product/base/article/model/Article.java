/*
 * Plain holder of one article's text fields, each a String, filled through setters. Only message,
 * titleText, summary, time, source, titleContent and url have getters. titleId, titleSubText,
 * downUrl, commentNum, readNum, poiType, poiLocation and address can only be set through this
 * class.
 */
package com.eldero.android.product.base.article.model;

/**
 * One article as infocontent.do returns it (ArticleParser fills it).
 */
public class Article {

    private String message;
    private String titleId;
    private String titleText;
    private String summary;
    private String time;
    private String source;
    private String titleContent;
    private String titleSubText;
    /**
     * url and downUrl are separate fields; setting one leaves the other untouched.
     */
    private String url;
    private String downUrl;
    /**
     * Counts are kept as text, so a caller that needs numbers must parse them and handle blanks.
     */
    private String commentNum;
    private String readNum;
    private String poiType;
    /**
     * poiLocation is stored as given, with no parsing into parts.
     */
    private String poiLocation;
    private String address;

    /**
     * Leaves every field null until a setter runs.
     */
    public Article() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
