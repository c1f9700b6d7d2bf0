/*
 * Bundles several lists for one screen: groups, a nested list of child beans, classify entries,
 * and two more child-bean lists for theatre and city items. Every list starts empty, so the
 * getters return a non-null list until a setter stores null. The getters hand out the live list,
 * so adding to a returned list changes this object.
 */
package com.brinovia.news.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 与我相关的数据Model
 */
public class AttentionInfo {

    /** 分组数据 */
    private List<AttentionGroupBean> attentionGroupList = new ArrayList<AttentionGroupBean>();
    /** 子列表数据 */
    private List<List<AttentionChildBean>> attentionChildList = new ArrayList<List<AttentionChildBean>>();
    /** 微信详情数据 */
    private List<AttentionDataListBean> attentionClassifyList = new ArrayList<AttentionDataListBean>();
    /** 戏曲数据 */
    private List<AttentionChildBean> attentionTheatreList = new ArrayList<AttentionChildBean>();
    /** 城市人物建筑 */
    private List<AttentionChildBean> attentionCityList = new ArrayList<AttentionChildBean>();

    public List<AttentionGroupBean> getAttentionGroupList() {
        return attentionGroupList;
    }

    public void setAttentionGroupList(List<AttentionGroupBean> attentionGroupList) {
        // Stores the reference itself rather than a copy, so later changes to the passed list show
        // up here.
        this.attentionGroupList = attentionGroupList;
    }

    public List<List<AttentionChildBean>> getAttentionChildList() {
        return attentionChildList;
    }

    /**
     * Each element is a list of child beans. Nothing here ties the outer length to the group list,
     * so callers that index both must keep them the same size.
     */
    public void setAttentionChildList(List<List<AttentionChildBean>> attentionChildList) {
        this.attentionChildList = attentionChildList;
    }

    public List<AttentionChildBean> getAttentionTheatreList() {
        return attentionTheatreList;
    }

    public void setAttentionTheatreList(List<AttentionChildBean> attentionTheatreList) {
        this.attentionTheatreList = attentionTheatreList;
    }

    public List<AttentionChildBean> getAttentionCityList() {
        return attentionCityList;
    }

    public void setAttentionCityList(List<AttentionChildBean> attentionCityList) {
        this.attentionCityList = attentionCityList;
    }

    public List<AttentionDataListBean> getAttentionClassifyList() {
        return attentionClassifyList;
    }

    public void setAttentionClassifyList(List<AttentionDataListBean> attentionClassifyList) {
        this.attentionClassifyList = attentionClassifyList;
    }
}
