/*
 * Holds the home-page channel reply that IndexFrameResponseParser builds with Gson, plus the
 * Channel rows that IndexFrameModel keeps in a local table. The top-level object carries a flag,
 * which the model compares with the last stored one to decide whether to replace the table. It
 * also carries the channel list that is saved and passed to the view. Channel is a database entity
 * through its xUtils column annotations and a Gson target through its field names. It is also a
 * Parcelable that writes and reads its twenty string fields in one fixed order.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * 描述：首页栏目接口实体类
 */
@HttpResponse(parser = IndexFrameResponseParser.class)
public class IndexFrameData {

        /**
         * Filled by Gson from the JSON key with the same name, since the parser uses a default
         * Gson with no naming policy; renaming a field breaks that match.
         */
        private String logoicon;
        /**
         * Compared by IndexFrameModel with the value saved under "first_flag"; a null or unchanged
         * flag makes the model skip both the database write and the callback.
         */
        private String flag;
        private String bgcolor;
        /**
         * Replaces the whole channels table when the flag changes, and is the list the view
         * receives.
         */
        private List<Channel> channels;

        public String getLogoicon() {
            return logoicon;
        }

        public void setLogoicon(String logoicon) {
            this.logoicon = logoicon;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public List<Channel> getChannels() {
            return channels;
        }

        /**
         * Gson writes the field directly without this setter; the setter serves code that builds
         * the object by hand.
         */
        public void setChannels(List<Channel> channels) {
            this.channels = channels;
        }

    /**
     * One row of the "channels" table; IndexFrameModel writes these with saveOrUpdate and reads
     * them back with its selector, all as strings.
     */
    @Table(name = "channels")
    public static class Channel implements Parcelable {
        /**
         * Primary key of the table, so saveOrUpdate updates a row whose id already exists instead
         * of adding a second one.
         */
        @Column(name = "id", isId = true)
        private String id;
        @Column(name = "havenew")
        private String havenew;
        @Column(name = "channeltype")
        private String channeltype;
        @Column(name = "firstpic")
        private String firstpic;
        @Column(name = "name")
        private String name;
        @Column(name = "orderid")
        private String orderid;
        @Column(name = "coltype")
        private String coltype;
        @Column(name = "type")
        private String type;
        @Column(name = "islogin")
        private String islogin;
        @Column(name = "hudongtype")
        private String hudongtype;
        @Column(name = "hudongurl")
        private String hudongurl;
        @Column(name = "inventtype")
        private String inventtype;
        @Column(name = "hudongname")
        private String hudongname;
        @Column(name = "remark")
        private String remark;
        @Column(name = "cateimgurl")
        private String cateimgurl;
        @Column(name = "lightappurl")
        private String lightappurl;
        @Column(name = "issearch")
        private String issearch;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "weibotype")
        private String weibotype;
        @Column(name = "commontype")
        private String commontype;

        /**
         * The same value serves as the table key and as the first string in the parcel.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHavenew() {
            return havenew;
        }

        public void setHavenew(String havenew) {
            this.havenew = havenew;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        public String getFirstpic() {
            return firstpic;
        }

        public void setFirstpic(String firstpic) {
            this.firstpic = firstpic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getColtype() {
            return coltype;
        }

        public void setColtype(String coltype) {
            this.coltype = coltype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public String getHudongtype() {
            return hudongtype;
        }

        public void setHudongtype(String hudongtype) {
            this.hudongtype = hudongtype;
        }

        public String getHudongurl() {
            return hudongurl;
        }

        public void setHudongurl(String hudongurl) {
            this.hudongurl = hudongurl;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getHudongname() {
            return hudongname;
        }

        public void setHudongname(String hudongname) {
            this.hudongname = hudongname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCateimgurl() {
            return cateimgurl;
        }

        public void setCateimgurl(String cateimgurl) {
            this.cateimgurl = cateimgurl;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getIssearch() {
            return issearch;
        }

        public void setIssearch(String issearch) {
            this.issearch = issearch;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public String getCommontype() {
            return commontype;
        }

        public void setCommontype(String commontype) {
            this.commontype = commontype;
        }

        @Override
        public int describeContents() {
            // Zero, as the parcel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in Channel(Parcel) field by field, or
            // every value after the first mismatch lands in the wrong field.
            dest.writeString(this.id);
            dest.writeString(this.havenew);
            dest.writeString(this.channeltype);
            dest.writeString(this.firstpic);
            dest.writeString(this.name);
            dest.writeString(this.orderid);
            dest.writeString(this.coltype);
            dest.writeString(this.type);
            dest.writeString(this.islogin);
            dest.writeString(this.hudongtype);
            dest.writeString(this.hudongurl);
            dest.writeString(this.inventtype);
            dest.writeString(this.hudongname);
            dest.writeString(this.remark);
            dest.writeString(this.cateimgurl);
            dest.writeString(this.lightappurl);
            dest.writeString(this.issearch);
            dest.writeString(this.bannerid);
            dest.writeString(this.weibotype);
            dest.writeString(this.commontype);
        }

        /**
         * No-argument constructor for code that creates channels reflectively, such as Gson.
         */
        public Channel() {
        }

        protected Channel(Parcel in) {
            // Reads the strings back in exactly the order writeToParcel wrote them; null strings
            // come back as null, since Parcel's writeString and readString carry null.
            this.id = in.readString();
            this.havenew = in.readString();
            this.channeltype = in.readString();
            this.firstpic = in.readString();
            this.name = in.readString();
            this.orderid = in.readString();
            this.coltype = in.readString();
            this.type = in.readString();
            this.islogin = in.readString();
            this.hudongtype = in.readString();
            this.hudongurl = in.readString();
            this.inventtype = in.readString();
            this.hudongname = in.readString();
            this.remark = in.readString();
            this.cateimgurl = in.readString();
            this.lightappurl = in.readString();
            this.issearch = in.readString();
            this.bannerid = in.readString();
            this.weibotype = in.readString();
            this.commontype = in.readString();
        }

        /**
         * Required by Parcelable so Android can rebuild channels from a Parcel, one at a time or
         * as arrays.
         */
        public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                // Delegates to the protected Parcel constructor.
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new Channel[size];
            }
        };
    }



}
