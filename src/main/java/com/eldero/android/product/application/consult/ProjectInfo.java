package com.eldero.android.product.application.consult;

import java.io.Serializable;

/**
 * 咨询项目信息类，实现Serializable序列化接口
 */
public class ProjectInfo implements Serializable{

	/**
	 * Keep this value fixed. Changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 7642242783010436552L;
	
	// 项目实体的动态成员变量，与后台api接口返回的数据相对应
	private String projId; // 项目ID
	/**
	 * None of the fields is transient, so the password and the card numbers below are serialized
	 * along with the rest.
	 */
	private String projPwd; // 项目密码
	private String serviceCode; // 事项编号
	private String serviceName; // 事项名称
	private String projectName; // 项目名称
	private String infoType; // 申报方式
	private String applyName; // 申报人名称
	private String applyCardType; // 申报人证件类别
	private String applyCardNumber; // 申报人证件号码
	private String contactMan; // 联系人
	private String contactManCardType; // 联系人证件类别
	private String contactManCardNumber; // 联系人证件号码
	private String telephone; // 固定电话
	private String postCode; // 邮政编码
	private String address; // 通讯地址
	private String legalMan; // 法定代表人
	/**
	 * All time fields are kept as the server's strings; nothing here parses or checks their
	 * format.
	 */
	private String createTime; // 创建时间
	private String receiveTime; // 接收时间
	private String deptName; // 接收部门
	/**
	 * The handling state is kept as the raw server code, with no mapping to text here.
	 */
	private String handleState; // 办件状态
	private String acceptTime; // 受理时间
	private String memo; // 备注
	private String promiseeTime; // 承诺时间
	private String mobilePhone; // 移动电话
	private String deptId; // 所属部门ID

	/**
	 * 设置项目ID
	 * 
	 * @param projId 项目ID
	 */
	public void setProjId(String projId) {
		// The setters store the value as given, with no checks. parseProjectInfo calls each one
		// only when its JSON key is present and not null, so any field it skips stays null.
		this.projId = projId;
	}

	/**
	 * 设置项目密码
	 * 
	 * @param projPwd 项目密码
	 */
	public void setProjPwd(String projPwd) {
		this.projPwd = projPwd;
	}

	/**
	 * 设置事项编号
	 * 
	 * @param serviceCode 事项编号
	 */
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/**
	 * 设置事项名称
	 * 
	 * @param serviceName 事项名称
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * 设置项目名称
	 * 
	 * @param projectName 项目名称
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * 设置申报方式
	 * 
	 * @param infoType 申报方式
	 */
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	/**
	 * 设置申报人名称
	 * 
	 * @param applyName 申报人名称
	 */
	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	/**
	 * 设置申报人证件类别
	 * 
	 * @param applyCardType 申报人证件类别
	 */
	public void setApplyCardType(String applyCardType) {
		this.applyCardType = applyCardType;
	}

	/**
	 * 设置申报人证件号码
	 * 
	 * @param applyCardNumber 申报人证件号码
	 */
	public void setApplyCardNumber(String applyCardNumber) {
		this.applyCardNumber = applyCardNumber;
	}

	/**
	 * 设置联系人
	 * 
	 * @param contactMan 联系人
	 */
	public void setContactMan(String contactMan) {
		this.contactMan = contactMan;
	}

	/**
	 * 设置联系人证件类别
	 * 
	 * @param contactManCardType 联系人证件类别
	 */
	public void setContactManCardType(String contactManCardType) {
		this.contactManCardType = contactManCardType;
	}

	/**
	 * 设置联系人证件号码
	 * 
	 * @param contactManCardNumber 联系人证件号码
	 */
	public void setContactManCardNumber(String contactManCardNumber) {
		this.contactManCardNumber = contactManCardNumber;
	}

	/**
	 * 设置固定电话
	 * 
	 * @param telephone 固定电话
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * 设置邮政编码
	 * 
	 * @param postCode 邮政编码
	 */
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	/**
	 * 设置通讯地址
	 * 
	 * @param address 通讯地址
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 设置法定代表人
	 * 
	 * @param legalMan 法定代表人
	 */
	public void setLegalMan(String legalMan) {
		this.legalMan = legalMan;
	}

	/**
	 * 设置创建时间
	 * 
	 * @param createTime 创建时间
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 设置接收时间
	 * 
	 * @param receiveTime 接收时间
	 */
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	/**
	 * 设置接收部门
	 * 
	 * @param deptName 接收部门
	 */
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * 设置办件状态
	 * 
	 * @param handleState 办件状态
	 */
	public void setHandleState(String handleState) {
		this.handleState = handleState;
	}

	/**
	 * 设置受理时间
	 * 
	 * @param acceptTime 受理时间
	 */
	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	/**
	 * 设置备注
	 * 
	 * @param memo 备注
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * 设置承诺时间
	 * 
	 * @param promiseeTime 承诺时间
	 */
	public void setPromiseeTime(String promiseeTime) {
		this.promiseeTime = promiseeTime;
	}

	/**
	 * 设置移动电话
	 * 
	 * @param mobilePhone 移动电话
	 */
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/**
	 * 设置所属部门ID
	 * 
	 * @param deptId 所属部门ID
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

}
