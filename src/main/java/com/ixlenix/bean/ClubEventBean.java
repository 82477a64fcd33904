/*
 * Plain record for one club activity: title, description, type, tags, image, address, fee, head
 * counts, times and a state code, each with a getter and setter and no logic. Unlike ClubBean and
 * the other Serializable beans here, it does not implement Serializable, so Java serialization
 * cannot write it.
 */
package com.ixlenix.bean;

public class ClubEventBean {
    /**
     * A float amount, so values such as 0.1 are held only approximately.
     */
    private float clubActivityAmount;//活动费用

    private String clubActivityDesc;//活动描述
    /**
     * The type code and clubActivityTypeName are set separately, so nothing keeps them matched.
     */
    private String clubActivityTypeCode;//活动类型编码

    /**
     * 现有人数
     */
    private int nownum;

    private String areaName;//活动区域
    private String clubActivityTypeName;//活动类型名

    /**
     * （截止）
     */
    private String cutOffTime;

    /**
     * A String while nownum is an int, so comparing the current count with this limit needs
     * parsing, which this class does not do; a null or non-numeric value is stored as given.
     */
    private String limitPersonNums;

    /**
     * cutOffTime, startTime and endTime are unparsed strings; nothing here checks their order.
     */
    private String endTime;

    /**
     * A String id kept apart from the long id below; the two are set independently and never
     * compared here.
     */
    private String clubActivityId;//活动ID

    private String detailAddress;

    private String clubActivityImg;//活动图片

    private String clubActivityTitle;//活动标题

    /**
     * One String, not a list; any separators inside it are not split here.
     */
    private String clubActivityTags;
    private long id;

    private String startTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * state : 活动状态
     */

    private int state;

    /**
     * Returns the int code as set; this class defines no named values for it, and it reads 0 until
     * set.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public float getClubActivityAmount() {
        return clubActivityAmount;
    }

    public void setClubActivityAmount(float clubActivityAmount) {
        this.clubActivityAmount = clubActivityAmount;
    }


    public String getClubActivityDesc() {
        return clubActivityDesc;
    }

    public void setClubActivityDesc(String clubActivityDesc) {
        this.clubActivityDesc = clubActivityDesc;
    }


    public String getClubActivityTypeCode() {
        return clubActivityTypeCode;
    }

    public void setClubActivityTypeCode(String clubActivityTypeCode) {
        this.clubActivityTypeCode = clubActivityTypeCode;
    }


    public String getClubActivityTypeName() {
        return clubActivityTypeName;
    }

    public void setClubActivityTypeName(String clubActivityTypeName) {
        this.clubActivityTypeName = clubActivityTypeName;
    }


    public String getLimitPersonNums() {
        return limitPersonNums;
    }

    public void setLimitPersonNums(String limitPersonNums) {
        this.limitPersonNums = limitPersonNums;
    }


    public String getClubActivityId() {
        return clubActivityId;
    }

    public void setClubActivityId(String clubActivityId) {
        this.clubActivityId = clubActivityId;
    }

    public String getCutOffTime() {
        return cutOffTime;
    }

    public void setCutOffTime(String cutOffTime) {
        this.cutOffTime = cutOffTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }


    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }


    public String getClubActivityImg() {
        return clubActivityImg;
    }

    public void setClubActivityImg(String clubActivityImg) {
        this.clubActivityImg = clubActivityImg;
    }


    public String getClubActivityTitle() {
        return clubActivityTitle;
    }

    public void setClubActivityTitle(String clubActivityTitle) {
        this.clubActivityTitle = clubActivityTitle;
    }


    public String getClubActivityTags() {
        return clubActivityTags;
    }

    public void setClubActivityTags(String clubActivityTags) {
        this.clubActivityTags = clubActivityTags;
    }

    public int getNownum() {
        return nownum;
    }

    public void setNownum(int nownum) {
        this.nownum = nownum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
