/*
 * Holds one feedback record: ids, image link, message, time, and the reply, read and platform
 * markers. Every field is a string behind a plain getter and setter, with no checks, and the class
 * is not Serializable.
 */
package com.brinovia.news.domain;

/**
 * @Description: 参数列表
 */
public class FeedBackBean {

    /**
     * ID 反馈信息IDID
     */
    private String ID;

    /**
     * UserID 反馈用户ID
     */
    private String UserID;

    /**
     * ImgURL 反馈图片
     */
    private String ImgURL;

    /**
     * FeedbackInfor 反馈信息
     */
    private String FeedbackInfor;

    /**
     * FeedbackTime 反馈时间
     */
    private String FeedbackTime;

    /**
     * Back 是否有回复
     */
    private String Back;

    /**
     * Watched 是否已读
     */
    private String Watched;

    /**
     * IsIOS
     */
    private String IsIOS;

    public String getID() {
        return ID;
    }

    /**
     * The parameter iD differs from the field ID only in case, which lets the assignment skip
     * this.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public void setImgURL(String imgURL) {
        ImgURL = imgURL;
    }

    public String getFeedbackInfor() {
        return FeedbackInfor;
    }

    public void setFeedbackInfor(String feedbackInfor) {
        FeedbackInfor = feedbackInfor;
    }

    public String getFeedbackTime() {
        return FeedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        FeedbackTime = feedbackTime;
    }

    public String getBack() {
        return Back;
    }

    /**
     * Back, Watched and IsIOS are markers stored as text, so callers compare strings rather than
     * test booleans; each stays null until set.
     */
    public void setBack(String back) {
        Back = back;
    }

    public String getWatched() {
        return Watched;
    }

    public void setWatched(String watched) {
        Watched = watched;
    }

    public String getIsIOS() {
        return IsIOS;
    }

    public void setIsIOS(String isIOS) {
        IsIOS = isIOS;
    }
}
