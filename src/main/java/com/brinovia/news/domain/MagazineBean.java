/*
 * Pairs a main image address with a list of content image addresses. Both are null until set, and
 * the setters keep the passed reference.
 */
package com.brinovia.news.domain;

import java.util.ArrayList;

/**
 * @Description: "我是杂志"内容
 */
public class MagazineBean {

    private String image; //大图地址

    private ArrayList<String> childImg; //内容图片

    public ArrayList<String> getChildImg() {
        return childImg;
    }

    public void setChildImg(ArrayList<String> childImg) {
        this.childImg = childImg;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
