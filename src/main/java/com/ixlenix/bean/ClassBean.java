/*
 * Flat record for one course, combining course fields with teacher, subject, place and sharing
 * data. Each field has only a plain getter and setter, with no checks or derived values. Numeric
 * fields read 0 and text fields read null until set, and every time is kept as an unparsed string.
 */
package com.ixlenix.bean;

public class ClassBean {
    private String area;//区域
    /**
     * An int, while subjectId below is a String; teacherid, userId and userToId are ints too.
     */
    private int classId;//课程Id
    private int teacherid;
    /**
     * A float, so an amount such as 0.1 is held only approximately; ClubBean keeps its prices as
     * doubles.
     */
    private float price;
    /**
     * starttime, endtime and stopsigntime are plain strings that this class neither parses nor
     * compares.
     */
    private String starttime;
    private String spintroduction;//单独产品的简介
    private String endtime;
    private String realname;//老师真实名字
    /**
     * Nothing here ties totalnum to nownum or classesnum; each is set on its own.
     */
    private int totalnum;
    private String introduction;//课程的简介
    private String classHead;//课程的一张图片
    private String sphead;
    private String classesname;
    private int userId;


    private String areaName;//区域name
    /**
     * An int here, whereas CommentBean keeps sSex and tSex as strings.
     */
    private int sex;
    private String project;
    private String shareUrl;

    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    private int isFocus;
    /**
     * Its accessors are getpId and setpId, keeping the lower-case p after get and set.
     */
    private int pId;

    /**
     * The accessors keep this exact spelling, getSubjecIntroduction and setSubjecIntroduction, so
     * any caller must use it too.
     */
    private String subjecIntroduction;
    private String subjectHead;
    /**
     * Held as a String, so it is not interchangeable with the int ids in this class.
     */
    private String subjectId;
    private String subjectName;
    private String subjectTel;
    private String qualificationsName;
    /**
     * teacherHead, classHead, sphead and subjectHead are stored as strings only; nothing here
     * loads or validates them.
     */
    private String teacherHead;
    private int userToId;
    private String projectName;//项目name
    private String placeName;//场馆name

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public int getNownum() {
        return nownum;
    }

    public void setNownum(int nownum) {
        this.nownum = nownum;
    }

    /**
     * nownum, tel, place, stopsigntime and classesnum are declared among the accessors rather than
     * with the other fields; Java allows a field to be declared after the methods that use it, so
     * this placement changes nothing.
     */
    private int nownum;

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getSubjecIntroduction() {
        return subjecIntroduction;
    }

    public void setSubjecIntroduction(String subjecIntroduction) {
        this.subjecIntroduction = subjecIntroduction;
    }

    public String getSubjectHead() {
        return subjectHead;
    }

    public void setSubjectHead(String subjectHead) {
        this.subjectHead = subjectHead;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectTel() {
        return subjectTel;
    }

    public void setSubjectTel(String subjectTel) {
        this.subjectTel = subjectTel;
    }

    public String getQualificationsName() {
        return qualificationsName;
    }

    public void setQualificationsName(String qualificationsName) {
        this.qualificationsName = qualificationsName;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public void setTeacherHead(String teacherHead) {
        this.teacherHead = teacherHead;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getSpintroduction() {
        return spintroduction;
    }

    public void setSpintroduction(String spintroduction) {
        this.spintroduction = spintroduction;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(int teacherid) {
        this.teacherid = teacherid;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    private String tel;

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    private String place;

    public String getClassHead() {
        return classHead;
    }

    public void setClassHead(String classHead) {
        this.classHead = classHead;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Same string form as starttime and endtime; an empty or malformed value is stored exactly as
     * given.
     */
    public String getStopsigntime() {
        return stopsigntime;
    }

    public void setStopsigntime(String stopsigntime) {
        this.stopsigntime = stopsigntime;
    }

    private String stopsigntime;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getClassesname() {
        return classesname;
    }

    public void setClassesname(String classesname) {
        this.classesname = classesname;
    }

    public String getSphead() {
        return sphead;
    }

    public void setSphead(String sphead) {
        this.sphead = sphead;
    }

    public int getClassesnum() {
        return classesnum;
    }

    public void setClassesnum(int classesnum) {
        this.classesnum = classesnum;
    }

    private int classesnum;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * userId and userToId are separate ints that this class never compares or links.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserToId() {
        return userToId;
    }

    public void setUserToId(int userToId) {
        this.userToId = userToId;
    }
}
