/*
 * Carries one top-level comment on a news item: its text, author, times, ids, reply count, like
 * count and like state, all held as strings behind plain getters and setters. It implements
 * Serializable, so instances can be written with Java object serialization; every field is a
 * String, which is itself serializable.
 */
package com.brinovia.news.domain;

import java.io.Serializable;

/**
 * @Description: 参数列表
 */
public class CommentsGroupBean implements Serializable {

    private String C_Content; // 评论内容

    private String nickName; // 用户昵称

    private String userID; // 用户ID

    private String commentsTime; // 评论时间

    private String newsID; // 新闻ID

    private String commentsID; // 评论ID

    /**
     * This count is kept as text, so any arithmetic on it needs parsing first; it is null until
     * set.
     */
    private String repeatCount; // 回复条数

    private String userImagePath; // 用户图片地址

    /**
     * Like repeatCount, this is a string, so raising the like count means parsing, adding and
     * writing the result back.
     */
    private String zan; //点赞数

    private String uZan; //是否赞过

    private String operation; //是否“ 点赞 +1” 特效

    public String getC_Content() {
        return C_Content;
    }

    public void setC_Content(String c_Content) {
        C_Content = c_Content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCommentsTime() {
        return commentsTime;
    }

    public void setCommentsTime(String commentsTime) {
        this.commentsTime = commentsTime;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getCommentsID() {
        return commentsID;
    }

    public void setCommentsID(String commentsID) {
        this.commentsID = commentsID;
    }

    public String getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(String repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    /**
     * The accessor names keep the field's lowercase u, so JavaBean-style introspection sees a
     * property named uZan through getuZan and setuZan.
     */
    public String getuZan() {
        return uZan;
    }

    public void setuZan(String uZan) {
        this.uZan = uZan;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
