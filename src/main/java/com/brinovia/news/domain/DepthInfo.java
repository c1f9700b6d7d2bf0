/*
 * Holds a group list of DepthChildBean and a nested list of the same type. The constructor creates
 * both empty, and group and child entries share one bean type.
 */
package com.brinovia.news.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Depth列表
 */
public class DepthInfo {

    /** 分组数据 */
    List<DepthChildBean> depthGroupList;
    /** 分组数据 */
    List<List<DepthChildBean>> depthChildList;

    public DepthInfo() {
        super();
        depthGroupList = new ArrayList<DepthChildBean>();
        depthChildList = new ArrayList<List<DepthChildBean>>();
    }

    public List<DepthChildBean> getDepthGroupList() {
        return depthGroupList;
    }

    public void setDepthGroupList(List<DepthChildBean> depthGroupList) {
        this.depthGroupList = depthGroupList;
    }

    /**
     * Nothing here keeps the outer size equal to the group list.
     */
    public List<List<DepthChildBean>> getDepthChildList() {
        return depthChildList;
    }

    public void setDepthChildList(List<List<DepthChildBean>> depthChildList) {
        this.depthChildList = depthChildList;
    }
}
