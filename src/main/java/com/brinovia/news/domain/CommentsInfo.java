/*
 * Groups the data for a comment screen: top-level comments, a nested list of replies and a list of
 * news beans. The constructor creates all three empty, so the getters start non-null.
 */
package com.brinovia.news.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 评论列表Model
 */
public class CommentsInfo {

    /** 分组数据 */
    List<CommentsGroupBean> commentsGroupList;
    /** 分组数据 */
    List<List<CommentsChildBean>> commentsChildList;
    /** 相关新闻列表 */
    List<NewsBean> newsBeans;

    public CommentsInfo() {
        super();
        commentsGroupList = new ArrayList<CommentsGroupBean>();
        commentsChildList = new ArrayList<List<CommentsChildBean>>();
        newsBeans = new ArrayList<NewsBean>();
    }

    public List<CommentsGroupBean> getCommentsGroupList() {
        return commentsGroupList;
    }

    public void setCommentsGroupList(List<CommentsGroupBean> commentsGroupList) {
        this.commentsGroupList = commentsGroupList;
    }

    /**
     * Each element is a list of child comments. Nothing here keeps the outer length equal to the
     * group list, so code that pairs them by index must keep both in step.
     */
    public List<List<CommentsChildBean>> getCommentsChildList() {
        return commentsChildList;
    }

    public void setCommentsChildList(List<List<CommentsChildBean>> commentsChildList) {
        this.commentsChildList = commentsChildList;
    }

    public List<NewsBean> getNewsBeans() {
        return newsBeans;
    }

    public void setNewsBeans(List<NewsBean> newsBeans) {
        this.newsBeans = newsBeans;
    }

}
