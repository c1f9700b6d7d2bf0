/*
 * Carries one reply-level comment: its text, ids, nickname, photo path, times and a care flag.
 * Every field is a string behind a plain getter and setter, with no checks, and the class is not
 * Serializable.
 */
package com.brinovia.news.domain;

/**
 * @Description: 参数列表
 */
public class CommentsChildBean {

    private String C_Content; // 评论内容

    private String commentsID; // 评论ID

    private String replyTime; // 回复时间

    private String nickName; // 昵称

    private String userID; // 用户ID

    private String ImagePath; // 用户照片路径

    private String CareID; // 用户关注用户列表ID

    private String AddTime; // 时间

    /**
     * Stored as text, so callers compare strings rather than test a boolean. No default is given,
     * so it is null until set.
     */
    private String iscare; // 该评论用户是否关注用户

    public String getCommentsID() {
        return commentsID;
    }

    public void setCommentsID(String commentsID) {
        this.commentsID = commentsID;
    }

    public String getC_Content() {
        return C_Content;
    }

    /**
     * The parameter is c_Content and the field is C_Content, so the assignment needs no this
     * prefix. The same holds for ImagePath, CareID and AddTime.
     */
    public void setC_Content(String c_Content) {
        C_Content = c_Content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getCareID() {
        return CareID;
    }

    public void setCareID(String careID) {
        CareID = careID;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getIscare() {
        return iscare;
    }

    public void setIscare(String iscare) {
        this.iscare = iscare;
    }

}
