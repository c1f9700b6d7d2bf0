/*
 * Carries one news item's display data and one comment's data side by side in a single
 * Serializable holder, with every field reached through its own getter and setter and no checks or
 * conversions. Counts such as commentsCount, zan and Comment_Count are kept as strings, so any
 * arithmetic needs parsing by the caller. The three list fields and the image array start null and
 * are stored and returned by reference.
 */
package com.brinovia.news.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation silences the missing serialVersionUID warning. Without an explicit id, the
 * default id is computed from the class structure, so adding or renaming fields makes older
 * serialized copies fail to read back.
 */
@SuppressWarnings("serial")
public class NewsBean implements Serializable{
	private String zan;
	private String unZan;
	private String operation;
	private String imageTitle;
	private String newsContent;
	private String[] newsImageUrl;
	private String title;
	private String writer;
	private String newsID;
	private String issueTime;
	private String category;
	private String commentsCount;
	private String imageUrl;
	private String subTitle;
	private String Collection;
	/**
	 * Defaults to false and is reached through isSelected() and setSelected(); no other field
	 * depends on it.
	 */
	private boolean isSelected;
	
	private String httpURL;
	private String URl;
	private String ID;
	private String C_Content;
	private String Comment_Zan;
	/**
	 * These two lists are package-private and start null, unlike the private fields. Serializing
	 * this object succeeds only if the CommentsChildBean values in them are serializable too.
	 */
	List<CommentsChildBean> repeatListBeans;
	List<CommentsChildBean> zanUserListBeans;

	private String nickName;
	private String userImagePath;
	private String userID;
	private String commentsTime;
	private String commentsID;
	private String Comment_Count;
	private String comOperation;
	
	/**
	 * Null until setArrayList is called, so a caller iterating getArrayList() on a fresh bean must
	 * check for null first.
	 */
	private ArrayList<CollectionBean> arrayList;
	
	public String getZan() {
		return zan;
	}
	public void setZan(String zan) {
		this.zan = zan;
	}
	public String getUnZan() {
		return unZan;
	}
	public void setUnZan(String unZan) {
		this.unZan = unZan;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getImageTitle() {
		return imageTitle;
	}
	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	
	/**
	 * Returns the stored array itself, so writing into its elements changes this bean's copy as
	 * well.
	 */
	public String[] getNewsImageUrl() {
		return newsImageUrl;
	}
	public void setNewsImageUrl(String[] newsImageUrl) {
		this.newsImageUrl = newsImageUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getWriter() {
		return writer;
	}
	public void setWriter(String writer) {
		this.writer = writer;
	}
	public String getNewsID() {
		return newsID;
	}
	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}
	public String getIssueTime() {
		return issueTime;
	}
	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCommentsCount() {
		return commentsCount;
	}
	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public ArrayList<CollectionBean> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<CollectionBean> arrayList) {
		this.arrayList = arrayList;
	}
	public String getURl() {
		return URl;
	}
	/**
	 * setURl, setID, setC_Content, setComment_Zan, setComment_Count and setCollection assign the
	 * capitalized fields without this., which works because each parameter name differs from its
	 * field in case.
	 */
	public void setURl(String uRl) {
		URl = uRl;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getC_Content() {
		return C_Content;
	}
	public void setC_Content(String c_Content) {
		C_Content = c_Content;
	}
	public String getComment_Zan() {
		return Comment_Zan;
	}
	public void setComment_Zan(String comment_Zan) {
		Comment_Zan = comment_Zan;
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
	public String getCommentsID() {
		return commentsID;
	}
	public void setCommentsID(String commentsID) {
		this.commentsID = commentsID;
	}
	public String getComment_Count() {
		return Comment_Count;
	}
	public void setComment_Count(String comment_Count) {
		Comment_Count = comment_Count;
	}
	public List<CommentsChildBean> getRepeatListBeans() {
		return repeatListBeans;
	}
	public void setRepeatListBeans(List<CommentsChildBean> repeatListBeans) {
		this.repeatListBeans = repeatListBeans;
	}
	public List<CommentsChildBean> getZanUserListBeans() {
		return zanUserListBeans;
	}
	public void setZanUserListBeans(List<CommentsChildBean> zanUserListBeans) {
		this.zanUserListBeans = zanUserListBeans;
	}
	public String getComOperation() {
		return comOperation;
	}
	public void setComOperation(String comOperation) {
		this.comOperation = comOperation;
	}
	public String getHttpURL() {
		return httpURL;
	}
	public void setHttpURL(String httpURL) {
		this.httpURL = httpURL;
	}
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * The parameter shadows the field, so this.isSelected is needed; a bare assignment would only
	 * change the parameter.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getCollection() {
		return Collection;
	}
	public void setCollection(String collection) {
		Collection = collection;
	}

	
}
