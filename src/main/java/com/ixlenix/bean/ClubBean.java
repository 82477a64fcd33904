/*
 * Serializable record for one club, holding contact, pricing, rating and description fields
 * together with nested lists of photos, hot news and evaluations, plus one VenuesBean. Each field
 * has only a plain getter and setter. Setters keep the passed object itself and getters hand back
 * that same object, so a list changed through a getter changes this bean. Primitive fields read 0
 * and the rest read null until set.
 */
package com.ixlenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes earlier serialized copies fail to read back.
 */
public class ClubBean  implements Serializable {

    private String area;//区域
    private int clubId;
    private String project;//项目
    private String head;

    private String tel;//电话
    private String authentication;//资质认证的情况

    private String clubname;//会所名称
    /**
     * A single String, not a list; any structure inside it is not parsed here.
     */
    private String teachers;

    private String place;//场馆
    private String areaName;//区域名称
    private String sphead;//广告图片
    /**
     * An int flag, as is isJoin; haveSite, ispublicbl and ispubliccf below hold their values as
     * strings, and this class interprets none of them.
     */
    private int isFocus;//是否收藏
    private String spintroduction;//简介
    /**
     * groupprice, privateprice and score are doubles, unlike the float price in ClassBean.
     */
    private double groupprice;//团购费
    /**
     * focusNum and orderNum are plain counts set from outside; nothing here increments them.
     */
    private int focusNum;
    private int orderNum;
    private String projectName;//项目name
    private String placeName;//场馆name
    private double privateprice;//私教费
    private String introduction;//介绍
    /**
     * A double stored as given; this class neither computes it from comments nor keeps it in any
     * range.
     */
    private double score;//平均得分
    /**
     * For Java serialization to write a ClubBean, PhotosBean, HotNews, ClubInsidePhoBean,
     * EvaluationItemBean and VenuesBean must also be Serializable whenever these fields are
     * non-null; otherwise writing throws NotSerializableException.
     */
    private List<PhotosBean> photos;
    private List<HotNews> hotNews;//热点新闻列表
    private int isJoin;//私教是否已经加入会所
    /**
     * address, place and placeName are kept separately; none is derived from another or from
     * venueDetail.
     */
    private String address;
    private String shareUrl;
    private String professional;//从业资历
    private String certificates;//相关证书
    private String outimage;//外景图片
    /**
     * The accessors keep this spelling, getVedioUrl and setVedioUrl.
     */
    private String vedioUrl;//视频地址
    private String businesslicense;//商务许可
    /**
     * clubInsidePhotos and certificatePhotos share the element type ClubInsidePhoBean but are kept
     * as separate lists.
     */
    private List<ClubInsidePhoBean> clubInsidePhotos;//内部环境图片
    private String haveSite;
    private String ispublicbl;
    private String ispubliccf;

    private List<ClubInsidePhoBean> certificatePhotos;//资质证书图片
    /**
     * A nested object that is serialized along with the club, so the same Serializable rule as for
     * the lists applies to it.
     */
    private VenuesBean venueDetail;//场馆信息
    /**
     * Set independently of comments, so it can differ from comments.size(), for example a total of
     * 12 with only 3 comments loaded.
     */
    private int commentsTotalCount;//评价个数

    private List<EvaluationItemBean> comments;//评价信息


    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public List<HotNews> getHotNews() {
        return hotNews;
    }

    public void setHotNews(List<HotNews> hotNews) {
        this.hotNews = hotNews;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Declared among the accessors rather than with the other fields; placement does not matter in
     * Java.
     */
    private int userId;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ClubInsidePhoBean> getCertificatePhotos() {
        return certificatePhotos;
    }

    public void setCertificatePhotos(List<ClubInsidePhoBean> certificatePhotos) {
        this.certificatePhotos = certificatePhotos;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<EvaluationItemBean> getComments() {
        return comments;
    }

    /**
     * Replaces the reference only; commentsTotalCount is not updated.
     */
    public void setComments(List<EvaluationItemBean> comments) {
        this.comments = comments;
    }

    public int getCommentsTotalCount() {
        return commentsTotalCount;
    }

    public void setCommentsTotalCount(int commentsTotalCount) {
        this.commentsTotalCount = commentsTotalCount;
    }

    public VenuesBean getVenueDetail() {
        return venueDetail;
    }

    public void setVenueDetail(VenuesBean venueDetail) {
        this.venueDetail = venueDetail;
    }

    public String getHaveSite() {
        return haveSite;
    }

    public void setHaveSite(String haveSite) {
        this.haveSite = haveSite;
    }

    public String getIspublicbl() {
        return ispublicbl;
    }

    public void setIspublicbl(String ispublicbl) {
        this.ispublicbl = ispublicbl;
    }

    public String getIspubliccf() {
        return ispubliccf;
    }

    public void setIspubliccf(String ispubliccf) {
        this.ispubliccf = ispubliccf;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getBusinesslicense() {
        return businesslicense;
    }

    public void setBusinesslicense(String businesslicense) {
        this.businesslicense = businesslicense;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCertificates() {
        return certificates;
    }

    public void setCertificates(String certificates) {
        this.certificates = certificates;
    }

    public String getOutimage() {
        return outimage;
    }

    public void setOutimage(String outimage) {
        this.outimage = outimage;
    }

    public List<ClubInsidePhoBean> getClubInsidePhotos() {
        return clubInsidePhotos;
    }

    public void setClubInsidePhotos(List<ClubInsidePhoBean> clubInsidePhotos) {
        this.clubInsidePhotos = clubInsidePhotos;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSphead() {
        return sphead;
    }

    public void setSphead(String sphead) {
        this.sphead = sphead;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getSpintroduction() {
        return spintroduction;
    }

    public void setSpintroduction(String spintroduction) {
        this.spintroduction = spintroduction;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public double getGroupprice() {
        return groupprice;
    }

    public void setGroupprice(double groupprice) {
        this.groupprice = groupprice;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public double getPrivateprice() {
        return privateprice;
    }

    public void setPrivateprice(double privateprice) {
        this.privateprice = privateprice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
