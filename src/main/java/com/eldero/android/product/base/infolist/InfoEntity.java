/*
 * Serves as both an xUtils table row and an Android Parcelable, so one object can be stored in the
 * infoentity table and put in an Intent or Bundle. Annotated fields map to columns. contentUrl,
 * downUrl, read and isVideoShow carry no @Column, so they live only in memory and in parcels.
 * writeToParcel and the Parcel constructor move all 33 fields in one fixed order, and CREATOR lets
 * the platform rebuild objects and arrays from that stream.
 */
package com.eldero.android.product.base.infolist;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One info item (article, picture, link, video, audio ...) of a resource list.
 * Stored in one table; the row kind is told by {@code mark}: "" = list cache of a resource,
 * "zuji" = footprint, "f" = local favourite.
 */
@Table(name = "infoentity")
public class InfoEntity implements Parcelable {

    /**
     * autoGen lets the database assign id on insert. The value also travels in parcels, so a copy
     * keeps its row id.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Rows of all kinds share this one table, so reads and deletes must filter on mark as well as
     * on ids.
     */
    @Column(name = "mark")
    private String mark;
    @Column(name = "resourceid")
    private String resourceId;
    @Column(name = "resname")
    private String resName;
    /**
     * Kept as a String like the other ids. Apart from id, the only int columns are orderId, topId,
     * commentcount and iscomment, which read 0 when never set.
     */
    @Column(name = "infoid")
    private String infoId;
    @Column(name = "infotitle")
    private String infotitle;
    @Column(name = "titlesubtext")
    private String titleSubtext;
    @Column(name = "subtitle")
    private String subTitle;
    /**
     * time and collectionTime are both text columns; this class neither parses nor compares them.
     */
    @Column(name = "time")
    private String time;
    @Column(name = "source")
    private String source;
    @Column(name = "orderid")
    private int orderId;
    @Column(name = "topid")
    private int topId;
    @Column(name = "imageurl")
    private String imageurl;
    @Column(name = "otherpicurl")
    private String otherpicurl;
    @Column(name = "url")
    private String url;
    @Column(name = "poilocation")
    private String poiLocation;
    @Column(name = "poitype")
    private String poitype;
    @Column(name = "address")
    private String address;
    @Column(name = "infotype")
    private String infoType;
    @Column(name = "listtype")
    private String listType;
    @Column(name = "ztid")
    private String ztid;
    @Column(name = "zname")
    private String zname;
    @Column(name = "commentcount")
    private int commentcount;
    @Column(name = "iscomment")
    private int iscomment;
    /**
     * Kept as text; this class does no conversion to a duration.
     */
    @Column(name = "audiotime")
    private String audiotime;
    @Column(name = "audiourl")
    private String audiourl;
    @Column(name = "tagname")
    private String tagname;
    @Column(name = "tagcolor")
    private String tagcolor;
    @Column(name = "collectiontime")
    private String collectionTime;
    /** Page address of an inline-HTML item (infotype 10/20). */
    private String contentUrl;
    /** Download address of an inline-HTML item. */
    private String downUrl;
    /** Whether the item has been read. */
    private boolean read;
    /** Marks the list row whose audio is playing (not stored). */
    public boolean isVideoShow;

    /**
     * The public no-argument constructor lets the xUtils table mapping create instances; every
     * field starts as null, 0 or false.
     */
    public InfoEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public String getTitleSubtext() {
        return titleSubtext;
    }

    public void setTitleSubtext(String titleSubtext) {
        this.titleSubtext = titleSubtext;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getTopId() {
        return topId;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getOtherpicurl() {
        return otherpicurl;
    }

    public void setOtherpicurl(String otherpicurl) {
        this.otherpicurl = otherpicurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoiLocation() {
        return poiLocation;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public String getPoitype() {
        return poitype;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getZtid() {
        return ztid;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    public String getZname() {
        return zname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public String getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(String audiotime) {
        this.audiotime = audiotime;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getTagcolor() {
        return tagcolor;
    }

    public void setTagcolor(String tagcolor) {
        this.tagcolor = tagcolor;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    /**
     * contentUrl, downUrl and read have getters but no setters; in this class they are assigned
     * only in the Parcel constructor.
     */
    public String getContentUrl() {
        return contentUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Must read in exactly the order writeToParcel writes, since a Parcel has no field names.
     * Swapping two reads, e.g. orderId and topId, silently exchanges their values, and a read of
     * the wrong type shifts every later field.
     */
    protected InfoEntity(Parcel in) {
        id = in.readInt();
        mark = in.readString();
        resourceId = in.readString();
        resName = in.readString();
        infoId = in.readString();
        infotitle = in.readString();
        titleSubtext = in.readString();
        subTitle = in.readString();
        time = in.readString();
        source = in.readString();
        orderId = in.readInt();
        topId = in.readInt();
        imageurl = in.readString();
        otherpicurl = in.readString();
        url = in.readString();
        poiLocation = in.readString();
        poitype = in.readString();
        address = in.readString();
        infoType = in.readString();
        listType = in.readString();
        ztid = in.readString();
        zname = in.readString();
        commentcount = in.readInt();
        iscomment = in.readInt();
        audiotime = in.readString();
        audiourl = in.readString();
        tagname = in.readString();
        tagcolor = in.readString();
        collectionTime = in.readString();
        // These two are not columns yet are parcelled, so they survive passing the object along
        // but not a database save and reload.
        contentUrl = in.readString();
        downUrl = in.readString();
        // Booleans travel as one byte each, and any nonzero byte reads back as true, e.g. 1 gives
        // true and 0 gives false.
        read = in.readByte() != 0;
        // isVideoShow is parcelled too, so a row marked as playing stays marked in the copy.
        isVideoShow = in.readByte() != 0;
    }

    /**
     * The write order here is the wire format the Parcel constructor mirrors, so a new field must
     * go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeString accepts null and readString returns it as null, so unset strings come back
        // as null rather than empty.
        dest.writeString(mark);
        dest.writeString(resourceId);
        dest.writeString(resName);
        dest.writeString(infoId);
        dest.writeString(infotitle);
        dest.writeString(titleSubtext);
        dest.writeString(subTitle);
        dest.writeString(time);
        dest.writeString(source);
        dest.writeInt(orderId);
        dest.writeInt(topId);
        dest.writeString(imageurl);
        dest.writeString(otherpicurl);
        dest.writeString(url);
        dest.writeString(poiLocation);
        dest.writeString(poitype);
        dest.writeString(address);
        dest.writeString(infoType);
        dest.writeString(listType);
        dest.writeString(ztid);
        dest.writeString(zname);
        dest.writeInt(commentcount);
        dest.writeInt(iscomment);
        dest.writeString(audiotime);
        dest.writeString(audiourl);
        dest.writeString(tagname);
        dest.writeString(tagcolor);
        dest.writeString(collectionTime);
        dest.writeString(contentUrl);
        dest.writeString(downUrl);
        // 1 for true and 0 for false, matching the != 0 test on the read side.
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (isVideoShow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparcelling.
     * Without it, reading an InfoEntity from a Parcel fails at runtime.
     */
    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel in) {
            return new InfoEntity(in);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            // Allocates an array of nulls of the requested size for typed-array unparcelling.
            return new InfoEntity[size];
        }
    };
}
