/*
 * Holds one guide entry: descriptive text fields, price, opening time, an image count and link, an
 * id and mID, a list of image URLs and a selection flag. Every text field is a String with no
 * parsing or checks. The class is Serializable, so every field goes through Java serialization,
 * the ArrayList of strings included.
 */
package com.brinovia.news.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 侨乡风采列表参数
 */
public class CommonGuideBean implements Serializable {

    private String Collection; // 收藏

    private String ID; // 列表ID值

    private String Company; // 相关

    private String Who; // 人物

    private String Condition; // 现况

    private String Material; // 物质

    private String Places; // 地点

    private String Process; // 流程

    private String OpenTime; // 开放时间

    private String Price; // 价格

    private String Attention; // 适宜

    /**
     * The count is text and is not derived from imageUrl, so the two can disagree unless the code
     * that fills them keeps them in step.
     */
    private String ImgNum; // 图片数量

    private String ImgURL; // 图片链接;

    private String mID; // 标识

    /**
     * Null until setImageUrl is called. It sits beside the single ImgURL string, and neither is
     * filled from the other here.
     */
    private ArrayList<String> imageUrl;

    /**
     * Defaults to false. Unlike the other fields it is a boolean, read through isSelected and
     * written through setSelected, as JavaBean naming expects.
     */
    private boolean isSelected;

    public ArrayList<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCollection() {
        return Collection;
    }

    public void setCollection(String collection) {
        Collection = collection;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter iD differs from the field ID, so the assignment needs no this prefix.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getWho() {
        return Who;
    }

    public void setWho(String who) {
        Who = who;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public String getPlaces() {
        return Places;
    }

    public void setPlaces(String places) {
        Places = places;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getAttention() {
        return Attention;
    }

    public void setAttention(String attention) {
        Attention = attention;
    }

    public String getImgNum() {
        return ImgNum;
    }

    public void setImgNum(String imgNum) {
        ImgNum = imgNum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public void setImgURL(String imgURL) {
        ImgURL = imgURL;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }
}
