/*
 * Holds one resource record that can be stored as a row of the editapp table through xUtils column
 * annotations and passed between Android components as a Parcelable. Most column names match the
 * JSON keys ColumnParser reads for each resource, while istop and ismy are only set through their
 * setters or a parcel. The Parcel constructor and writeToParcel move all 27 fields in one fixed
 * order, which is what lets CREATOR rebuild the same field values on the other side.
 */
package com.eldero.android.product.base.column.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "editapp")
public class EditApp implements Parcelable {

	/**
	 * tid is the table's id column; the int is 0 until set or loaded.
	 */
	@Column(name = "tid", isId = true)
	private int id;
	/**
	 * String columns start empty rather than null, unlike time, spec, istop and ismy further down.
	 */
	@Column(name = "resourceid")
	private String resourceId = "";
	@Column(name = "resourcename")
	private String resourceName = "";
	@Column(name = "resourcetype")
	private String resourceType = "";
	@Column(name = "commontype")
	private String commonType = "";
	@Column(name = "hudongtype")
	private String hudongType = "";
	@Column(name = "inventtype")
	private String inventtype = "";
	@Column(name = "hudongurl")
	private String hudongUrl = "";
	@Column(name = "lightapptype")
	private String lightapptype = "";
	@Column(name = "lightappurl")
	private String lightappurl = "";
	@Column(name = "showtype")
	private String showtype = "";
	@Column(name = "cateimgurl")
	private String cateimgUrl = "";
	@Column(name = "islogin")
	private String islogin = "";
	@Column(name = "bannerid")
	private String bannerid = "";
	@Column(name = "parid")
	private String parid = "";
	/**
	 * In ColumnParser the matching channelid and cateid are filled from its catId argument rather
	 * than from JSON, and only one of the two per resource.
	 */
	@Column(name = "channelid")
	private String channelid = "";
	@Column(name = "cateid")
	private String cateid = "";
	@Column(name = "weibotype")
	private String weibotype = "";

	@Column(name = "orderid")
	private int orderid;

	@Column(name = "iscomment")
	private int iscomment;
	@Column(name = "issearch")
	private int issearch;
	/**
	 * New instances are shown ("1") by default; ColumnParser sets the same flag on its resources
	 * to "1" only for the first AppConfig.columnCount user-type entries.
	 */
	@Column(name = "isShow")
	private String isShow = "1";
	
	@Column(name = "isshowtopview")
	private String isshowtopview = "0";
	
	/**
	 * time, spec, istop and ismy have no initializer and stay null until set; Parcel.writeString
	 * and readString carry null through, so a parceled copy keeps them null.
	 */
	@Column(name = "time")
	private String time;
	
	@Column(name = "spec")
	private String spec;
	@Column(name = "istop")
	private String istop;
	@Column(name = "ismy")
	private String ismy;
	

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

	public String getShowtype() {
		return showtype;
	}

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

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getIsmy() {
		return ismy;
	}

	public void setIsmy(String ismy) {
		this.ismy = ismy;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with ints and strings
	 * interleaved (orderid after islogin, iscomment and issearch after weibotype). Adding or
	 * moving a field in one method without the other shifts every later value.
	 */
	protected EditApp(Parcel in) {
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
		isshowtopview = in.readString();
		time = in.readString();
		spec = in.readString();
		istop = in.readString();
		ismy = in.readString();
	}
	
	/**
	 * No-argument constructor; field initializers supply the defaults here, whereas the Parcel
	 * constructor overwrites every field.
	 */
	public EditApp() {
		super();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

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
		dest.writeString(istop);
		dest.writeString(ismy);
	}

	/**
	 * Required by Parcelable so that Parcel and Bundle readers can rebuild EditApp instances and
	 * typed arrays.
	 */
	public static final Creator<EditApp> CREATOR = new Creator<EditApp>() {
		@Override
		public EditApp createFromParcel(Parcel in) {
			return new EditApp(in);
		}

		@Override
		public EditApp[] newArray(int size) {
			// Returns an array of nulls of the requested size for the framework to fill.
			return new EditApp[size];
		}
	};

}
