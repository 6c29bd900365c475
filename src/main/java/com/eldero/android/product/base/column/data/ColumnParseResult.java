/*
 * Holds the result of parsing a column list: a version string plus the parsed ColumnResource rows.
 * ColumnResource is both an xUtils database entity mapped to the resource table and an Android
 * Parcelable, so one object can be saved, queried by ColumnRepository and passed between
 * components. Its Parcel constructor and writeToParcel must handle every field in the same
 * sequence. If a field is added to one but not the other, every later value shifts on
 * unparcelling.
 */
package com.eldero.android.product.base.column.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 *
 * 用于描述栏目列表解析的结果，内部有一个取自数据库的栏目实体
 *
 */
public class ColumnParseResult {

    /**
     * Version reported with the parsed list. ColumnRepository compares it with the value cached in
     * preferences and rewrites stored rows only when it differs; a null version causes no rewrite.
     */
    private String version;
    /**
     * Parsed rows, handed directly to DbManager.save and to the repository callbacks.
     */
    private List<ColumnResource> columns;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ColumnResource> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnResource> columns) {
        this.columns = columns;
    }

    @Table(name = "resource")
    public static class ColumnResource implements Parcelable {

        /**
         * Primary key, stored as column tid. It is written to the parcel too, so an object rebuilt
         * from a Parcel keeps the same id value.
         */
        @Column(name = "tid", isId = true)
        private int id;

        @Column(name = "resourceid")
        private String resourceId = "";                //资源id

        @Column(name = "resourcename")
        private String resourceName = "";              //资源名

        @Column(name = "resourcetype")
        private String resourceType = "";              //资源类型

        @Column(name = "commontype")
        private String commonType = "";               //公共类型

        @Column(name = "hudongtype")
        private String hudongType = "";              //互动类型

        @Column(name = "inventtype")
        private String inventtype = "";

        @Column(name = "hudongurl")
        private String hudongUrl = "";               //互动类型url

        @Column(name = "lightapptype")
        private String lightapptype = "";               //轻应用的类型

        @Column(name = "lightappurl")
        private String lightappurl = "";              //轻应用的url

        @Column(name = "showtype")
        private String showtype = "";                //显示类型

        @Column(name = "cateimgurl")
        private String cateimgUrl = "";


        @Column(name = "islogin")
        private String islogin = "";                 //是否登录

        /**
         * Sort key: every ColumnResource list query in ColumnRepository orders by this column,
         * ascending.
         */
        @Column(name = "orderid")
        private int orderid;                   //资源顺序

        @Column(name = "bannerid")
        private String bannerid = "";

        /**
         * Filter for queryParentResources and queryChildResources. queryResources matches rows
         * whose parid equals their cateid, and the presenter's refreshCates reload passes the same
         * id for both.
         */
        @Column(name = "parid")
        private String parid = "";                      //父栏目id

        /**
         * fetchChannelCates deletes all rows with this channelid before saving a fresh list, and
         * queryChannelResources filters on it.
         */
        @Column(name = "channelid")
        private String channelid = "";

        /**
         * fetchCates deletes all rows with this cateid before saving a fresh list;
         * queryCateResources and queryResources filter on it.
         */
        @Column(name = "cateid")
        private String cateid = "";

        @Column(name = "weibotype")
        private String weibotype = "";

        /**
         * iscomment, issearch, orderid and count default to 0 when never set. They travel through
         * the parcel as ints, not strings.
         */
        @Column(name = "iscomment")
        private int iscomment;

        @Column(name = "issearch")
        private int issearch;

        /**
         * When queryChannelResources is given a non-empty isShow, it matches this string exactly,
         * so a row counts as "1" unless a setter or the parsed data changes it.
         */
        @Column(name = "isShow")
        private String isShow = "1";   //默认为"1"

        @Column(name = "isshowtopview")
        private String isshowtopview = "0";   //默认为"0"

        /**
         * time, spec and ismy start as null, while the other strings start empty.
         * Parcel.writeString and readString carry a null through as null.
         */
        @Column(name = "time")
        private String time;   //资源时间

        @Column(name = "spec")
        private String spec;

        @Column(name = "count")
        private int count;

        @Column(name = "ismy")
        private String ismy;


        /**
         * No-argument constructor, used when entities are built from database rows and when they
         * are created by hand.
         */
        public ColumnResource() {
        }

        /**
         * Rebuilds an entity by reading values in exactly the order writeToParcel writes them: an
         * int, twelve strings, an int, five strings, two ints, five strings, then an int. A Parcel
         * holds no field names, so any mismatch silently puts values into the wrong fields.
         */
        protected ColumnResource(Parcel in) {

            id = in.readInt();
            resourceId = in.readString();
            resourceName = in.readString();
            resourceType = in.readString();
            commonType = in.readString();
            hudongType = in.readString();
            inventtype = in.readString();
            hudongUrl = in.readString();
            lightapptype = in.readString();
            lightappurl = in.readString();
            showtype = in.readString();
            cateimgUrl = in.readString();
            islogin = in.readString();
            orderid = in.readInt();
            bannerid = in.readString();
            parid = in.readString();
            channelid = in.readString();
            cateid = in.readString();
            weibotype = in.readString();
            iscomment = in.readInt();
            issearch = in.readInt();
            isShow = in.readString();
            isshowtopview =in.readString();
            time = in.readString();
            spec = in.readString();
            // ismy is read before count, the reverse of their declaration order, to mirror
            // writeToParcel.
            ismy = in.readString();
            count = in.readInt();

        }

        /**
         * Used by Android to recreate single ColumnResource objects and typed arrays from a
         * Parcel. newArray only allocates the array and leaves each slot null.
         */
        public static final Creator<ColumnResource> CREATOR = new Creator<ColumnResource>() {
            @Override
            public ColumnResource createFromParcel(Parcel in) {
                return new ColumnResource(in);
            }

            @Override
            public ColumnResource[] newArray(int size) {
                return new ColumnResource[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getCommonType() {
            return commonType;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public String getHudongType() {
            return hudongType;
        }

        public void setHudongType(String hudongType) {
            this.hudongType = hudongType;
        }

        public String getHudongUrl() {
            return hudongUrl;
        }

        public void setHudongUrl(String hudongUrl) {
            this.hudongUrl = hudongUrl;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public void setLightapptype(String lightapptype) {
            this.lightapptype = lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getShowtype() { return showtype; }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getCateimgUrl() {
            return cateimgUrl;
        }

        public void setCateimgUrl(String cateimgUrl) {
            this.cateimgUrl = cateimgUrl;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getParid() {
            return parid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getCateid() {
            return cateid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public int getIssearch() {
            return issearch;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }

        public void setIsshowtopview(String isshowtopview) {
            this.isshowtopview = isshowtopview;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getIsmy() {
            return ismy;
        }

        public void setIsmy(String ismy) {
            this.ismy = ismy;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in the fixed sequence that the Parcel constructor reads back. The
         * flags argument is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(id);
            dest.writeString(resourceId);
            dest.writeString(resourceName);
            dest.writeString(resourceType);
            dest.writeString(commonType);
            dest.writeString(hudongType);
            dest.writeString(inventtype);
            dest.writeString(hudongUrl);
            dest.writeString(lightapptype);
            dest.writeString(lightappurl);
            dest.writeString(showtype);
            dest.writeString(cateimgUrl);
            dest.writeString(islogin);
            dest.writeInt(orderid);
            dest.writeString(bannerid);
            dest.writeString(parid);
            dest.writeString(channelid);
            dest.writeString(cateid);
            dest.writeString(weibotype);
            dest.writeInt(iscomment);
            dest.writeInt(issearch);
            dest.writeString(isShow);
            dest.writeString(isshowtopview);
            dest.writeString(time);
            dest.writeString(spec);
            dest.writeString(ismy);
            dest.writeInt(count);

        }
    }
}
