/*
 * Holds one store item: ids, title, prices, sales and like counts, seller name, content, time and
 * image link as strings, plus review counts, a comment list, two lists of related items and a list
 * of image URLs. It implements Serializable, so serializing an instance also writes every element
 * of its lists, which works only if ShoppingCommentBean and MyStoreChildBean are serializable too.
 * Every list field starts null.
 */
package com.brinovia.news.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 乡里特产
 */
public class MyStoreBean implements Serializable {

    private String ID; // 商品ID

    private String TypeID; // 种类ID

    private String Title; // 标题

    /**
     * Prices and counts are text, so comparing or summing them needs parsing; an empty or
     * non-numeric value would fail at that parsing step, not here.
     */
    private String Price; // 价格

    private String OldPrice; // 旧价格

    private String SellNum; // 月售数量

    private String Love; //赞

    private String SellName; // 商家名称

    private String S_Content; // 物品内容

    private String AddTime; // 时间

    private String ImgURL; // 图片路径

    /**
     * Both review counts are independent strings. Nothing here checks that haocount is at most
     * allcount, or that either matches the size of commentList.
     */
    private String allcount; //总评论

    private String haocount; //好评数量

    private List<ShoppingCommentBean> commentList;//用户评论列表

    private List<MyStoreChildBean> ShopList; //相关商品列表

    private List<MyStoreChildBean> maybeLikeList; //可能喜欢列表

    /**
     * Kept apart from the single ImgURL string; neither is filled from the other in this class.
     */
    private ArrayList<String> imageUrls;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(String oldPrice) {
        OldPrice = oldPrice;
    }

    public String getSellNum() {
        return SellNum;
    }

    public void setSellNum(String sellNum) {
        SellNum = sellNum;
    }

    public String getLove() {
        return Love;
    }

    public void setLove(String love) {
        Love = love;
    }

    public String getSellName() {
        return SellName;
    }

    public void setSellName(String sellName) {
        SellName = sellName;
    }

    public String getS_Content() {
        return S_Content;
    }

    public void setS_Content(String s_Content) {
        S_Content = s_Content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public void setImgURL(String imgURL) {
        ImgURL = imgURL;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<MyStoreChildBean> getShopList() {
        return ShopList;
    }

    /**
     * Stores the passed list itself, not a copy, so later changes to it show through getShopList.
     */
    public void setShopList(List<MyStoreChildBean> shopList) {
        ShopList = shopList;
    }

    public List<MyStoreChildBean> getMaybeLikeList() {
        return maybeLikeList;
    }

    public void setMaybeLikeList(List<MyStoreChildBean> maybeLikeList) {
        this.maybeLikeList = maybeLikeList;
    }

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getHaocount() {
        return haocount;
    }

    public void setHaocount(String haocount) {
        this.haocount = haocount;
    }

    public List<ShoppingCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ShoppingCommentBean> commentList) {
        this.commentList = commentList;
    }
}
