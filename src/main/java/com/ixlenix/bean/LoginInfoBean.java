/*
 * Holds the signed-in user's token, numeric id and profile fields. user_id is the only int id,
 * while areaId is text and must be compared as a string. The bean is a plain holder with no
 * checks, so it keeps whatever values it was last given, including a null token.
 */
package com.ixlenix.bean;

/**
 * The logged-in user, as login/registration and getUserInfo answer; cached as JSON in the
 * preferences under key_user_info. user_id is compared with the ids of posts and messages.
 */
public class LoginInfoBean {

	/**
	 * getToken returns null until setToken is called, so callers must check for null before
	 * putting the token into a request.
	 */
	private String token;
	/**
	 * The underscore in the name gives the accessors getUser_id and setUser_id, unlike the
	 * camel-case names in the other beans; matching it against their userId fields is a plain int
	 * equality check, for example 42 == 42.
	 */
	private int user_id;//用户ID
	private String nickname;//昵称
	private String realname;//真实姓名
	private String tel;//电话
	private String headUrl;//头像
	private String sex;//性别 1男 2女
	private String height;//身高
	private String weight;//体重
	private String birthday;//生日
	private String areaId;//区域编码
	private String areaName;//区域
	/**
	 * interestedCode and interestedName are stored apart and nothing keeps them in step, so
	 * changing one means setting both.
	 */
	private String interestedCode;//兴趣编码
	private String interestedName;//兴趣
	/**
	 * isSign is an int whose unset value 0 matches the checked-in state named in the field
	 * comment, so a bean where it was never set reads as already checked in.
	 */
	private int isSign;//0已签到

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getInterestedCode() {
		return interestedCode;
	}

	public void setInterestedCode(String interestedCode) {
		this.interestedCode = interestedCode;
	}

	public String getInterestedName() {
		return interestedName;
	}

	public void setInterestedName(String interestedName) {
		this.interestedName = interestedName;
	}

	public int getIsSign() {
		return isSign;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
}
