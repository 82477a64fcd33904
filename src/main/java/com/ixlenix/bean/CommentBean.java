/*
 * Serializable record for one comment: its id, text, creation time, the sendId and toId ints, and
 * two groups of strings prefixed s and t, each with head, nickname, realname and sex. All access
 * goes through plain getters and setters with no checks.
 */
package com.ixlenix.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
    private int commentId;
    private String content;
    /**
     * createtime is kept as an unparsed string.
     */
    private String createtime;
    private int sendId;
    private int toId;
    /**
     * Nothing here ties the s-prefixed fields to sendId or the t-prefixed fields to toId; each is
     * set on its own.
     */
    private String sHead;
    private String sNickname;
    private String sRealname;
    /**
     * Sex is a String here, unlike the int sex in ClassBean.
     */
    private String sSex;
    private String tHead;
    private String tNickname;
    private String tRealname;
    private String tSex;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    /**
     * Accessor names keep the lower-case prefix letter after get and set, as in getsHead and
     * settHead.
     */
    public String getsHead() {
        return sHead;
    }

    public void setsHead(String sHead) {
        this.sHead = sHead;
    }

    public String getsNickname() {
        return sNickname;
    }

    public void setsNickname(String sNickname) {
        this.sNickname = sNickname;
    }

    public String getsRealname() {
        return sRealname;
    }

    public void setsRealname(String sRealname) {
        this.sRealname = sRealname;
    }

    public String getsSex() {
        return sSex;
    }

    public void setsSex(String sSex) {
        this.sSex = sSex;
    }

    public String gettHead() {
        return tHead;
    }

    public void settHead(String tHead) {
        this.tHead = tHead;
    }

    public String gettNickname() {
        return tNickname;
    }

    public void settNickname(String tNickname) {
        this.tNickname = tNickname;
    }

    public String gettRealname() {
        return tRealname;
    }

    public void settRealname(String tRealname) {
        this.tRealname = tRealname;
    }

    public String gettSex() {
        return tSex;
    }

    public void settSex(String tSex) {
        this.tSex = tSex;
    }
}
