/*
 * Holds one feedback message together with the optional reply to it. LaboratoryModel builds lists
 * of these with Gson. Implementing Parcelable lets an instance be written into and read back from
 * an Android Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and only four getters are exposed, for the fields the adapter displays.
 */
package com.eldero.android.product.application.revise.laboratory.mvp;

import android.os.Parcel;
import android.os.Parcelable;

/**
* file describe :用户反馈留言实体
*/

public class LaboratoryCommentEntity implements Parcelable {

    /**
     * The Parcel machinery uses this to rebuild single instances through the protected
     * constructor, and to size arrays of them.
     */
    public static final Creator<LaboratoryCommentEntity> CREATOR = new Creator<LaboratoryCommentEntity>() {
        @Override
        public LaboratoryCommentEntity createFromParcel(Parcel source) {
            return new LaboratoryCommentEntity(source);
        }

        @Override
        public LaboratoryCommentEntity[] newArray(int size) {
            return new LaboratoryCommentEntity[size];
        }
    };

    private int iid;//主键id
    private String userId;//用户id
    private String userName;//用户姓名
    /**
     * A 0/1 style int flag rather than a boolean. In LaboratoryModel, submission sends "1" or "0"
     * for it.
     */
    private int isAnonymous;//是否匿名用户
    private String phone;//电话
    private String area;//区域
    private int siteId;//站点id
    private String content;//留言内容
    private long createTime;//留言时间
    private String replyContent;//回复内容
    private long replyTime;//回复时间
    private int isShowReply;//是否显示回复

    /**
     * Parcels carry no field names, so the reads must match writeToParcel one for one in order and
     * type. The order is int, String, String, int, String, String, int, String, long, String,
     * long, int. Adding or moving a field in one method without the other shifts every later
     * value.
     */
    protected LaboratoryCommentEntity(Parcel in) {
        this.iid = in.readInt();
        this.userId = in.readString();
        this.userName = in.readString();
        this.isAnonymous = in.readInt();
        this.phone = in.readString();
        this.area = in.readString();
        this.siteId = in.readInt();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.replyContent = in.readString();
        this.replyTime = in.readLong();
        this.isShowReply = in.readInt();
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public long getReplyTime() {
        return replyTime;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same twelve fields in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iid);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.isAnonymous);
        dest.writeString(this.phone);
        dest.writeString(this.area);
        dest.writeInt(this.siteId);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeString(this.replyContent);
        dest.writeLong(this.replyTime);
        dest.writeInt(this.isShowReply);
    }
}
