/*
 * Holds a column list, a "more" text, and two nested string lists for images and per-row
 * introductions. The "more" text starts as an empty string, while all three lists start null, so
 * readers must null-check them until the setters run.
 */
package com.brinovia.news.domain;

import java.util.List;

/**
 * @Description: 我的生活
 */
public class MyLifeStyleInfo {

    /** 我的专栏数据列表 */
    private List<String> columnBeans;
    /** 我的专栏 > 更多 */
    private String more = "";

    /** 内容图片 */
    private List<List<String>> imgBeans;
    /** 每行内容介绍 */
    private List<List<String>> littleBeans;

    public List<String> getColumnBeans() {
        return columnBeans;
    }

    public void setColumnBeans(List<String> columnBeans) {
        this.columnBeans = columnBeans;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    /**
     * The class does not tie the size of littleBeans to imgBeans.
     */
    public List<List<String>> getLittleBeans() {
        return littleBeans;
    }

    public void setLittleBeans(List<List<String>> littleBeans) {
        this.littleBeans = littleBeans;
    }

    public List<List<String>> getImgBeans() {
        return imgBeans;
    }

    public void setImgBeans(List<List<String>> imgBeans) {
        this.imgBeans = imgBeans;
    }
}
