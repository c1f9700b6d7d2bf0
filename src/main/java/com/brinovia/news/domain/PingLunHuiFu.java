/*
 * Models one comment with its counts, author and reaction fields, filled either from a server JSON
 * reply or field by field. The JSON constructor walks Result, then its Repeats array. It reads
 * comment data from the first entry and its User object, and the name and picture from the second
 * entry's User object. Lookups through get... throw JSONException on a missing key or index, while
 * optString yields an empty string, so absent scalar values become "" rather than null.
 */
package com.brinovia.news.domain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**   
 *@Description :  评论回复
 */
public class PingLunHuiFu {
	/** 评论总数 */
	private String commentsCount;
	/** 评论总页数 */
	private String commentsPage;
	/**
	 * repeats and user are set only by the field-by-field constructor or the setters; the JSON
	 * constructor leaves them null.
	 */
	private String repeats;
	private String repeatCount;
	private String operation;
	/** 该评论的ID */
	private String commentsID;
	private String commentsTypeID;
	/** 评论内容  */
	private String content;
	private String user;
	
	private String nickname;
	private String userImagePath;
	private String userID;
	private String commentsTime;
	private String zanNumer;
	private String UnZanNumner;
	private String isReport;
	private String newsId;
	
	/**
	 * Leaves every field null, for filling through setters.
	 */
	public PingLunHuiFu(){}
	// 从 Result 中解析评论：Repeats 第一条取评论信息，第二条取昵称和头像
	public PingLunHuiFu(JSONObject jsonObject) throws JSONException{
		
		// getJSONObject throws JSONException when "Result" is missing or is not an object.
		JSONObject json = jsonObject.getJSONObject("Result");
		this.commentsCount = json.optString("CommentsCount");
		this.commentsPage = json.optString("CommentsPage");
		
		// Throws JSONException if Repeats is missing or not an array, after commentsCount and
		// commentsPage are already assigned. Because the exception leaves the constructor, no
		// half-built object is returned.
		JSONArray jsonArray = json.getJSONArray("Repeats");
		
		// Repeats needs at least two entries. With only one, this line succeeds but
		// getJSONObject(1) below throws, so a one-element reply fails the whole parse.
		JSONObject ziObject = jsonArray.getJSONObject(0);
		this.repeatCount = ziObject.optString("RepeatCount");
		this.operation = ziObject.optString("Operation");
		
		this.commentsID = ziObject.optString("CommentsID");
		this.commentsTypeID = ziObject.optString("CommentsTypeID");
		this.content = ziObject.optString("C_Content");
		
		// Time, news id, Zan, UnZan and IsReport come from the first entry's User object, not from
		// the entry itself, and the time is read under the key spelled "CommtentsTime".
		JSONObject userObject = ziObject.getJSONObject("User");
		this.userID = userObject.optString("UserID");
		this.commentsTime = userObject.optString("CommtentsTime");
		this.newsId = userObject.optString("NewsID");
		this.zanNumer = userObject.optString("Zan");
		this.UnZanNumner = userObject.optString("UnZan");
		this.isReport = userObject.optString("IsReport");
		// Only Nickname and UserImagePath are taken from the second entry; its other keys are
		// ignored.
		JSONObject userTwoObject = jsonArray.getJSONObject(1).getJSONObject("User");
		this.nickname = userTwoObject.optString("Nickname");
		this.userImagePath = userTwoObject.optString("UserImagePath");
		
	}
	/**
	 * Copies all sixteen arguments in order; newsId is not among them and stays null.
	 */
	public PingLunHuiFu(String commentsCount, String commentsPage,
			String repeats, String repeatCount, String operation,
			String commentsID, String commentsTypeID, String content,
			String user, String nickname, String userImagePath, String userID,
			String commentsTime, String zanNumer, String unZanNumner,
			String isReport) {
		this.commentsCount = commentsCount;
		this.commentsPage = commentsPage;
		this.repeats = repeats;
		this.repeatCount = repeatCount;
		this.operation = operation;
		this.commentsID = commentsID;
		this.commentsTypeID = commentsTypeID;
		this.content = content;
		this.user = user;
		this.nickname = nickname;
		this.userImagePath = userImagePath;
		this.userID = userID;
		this.commentsTime = commentsTime;
		this.zanNumer = zanNumer;
		// The field name starts with a capital U, so it differs from the parameter and needs no
		// this. prefix.
		UnZanNumner = unZanNumner;
		this.isReport = isReport;
	}
	public String getCommentsCount() {
		return commentsCount;
	}
	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}
	public String getCommentsPage() {
		return commentsPage;
	}
	public void setCommentsPage(String commentsPage) {
		this.commentsPage = commentsPage;
	}
	public String getRepeats() {
		return repeats;
	}
	public void setRepeats(String repeats) {
		this.repeats = repeats;
	}
	public String getRepeatCount() {
		return repeatCount;
	}
	public void setRepeatCount(String repeatCount) {
		this.repeatCount = repeatCount;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getCommentsID() {
		return commentsID;
	}
	public void setCommentsID(String commentsID) {
		this.commentsID = commentsID;
	}
	public String getCommentsTypeID() {
		return commentsTypeID;
	}
	public void setCommentsTypeID(String commentsTypeID) {
		this.commentsTypeID = commentsTypeID;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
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
	public String getZanNumer() {
		return zanNumer;
	}
	public void setZanNumer(String zanNumer) {
		this.zanNumer = zanNumer;
	}
	public String getUnZanNumner() {
		return UnZanNumner;
	}
	public void setUnZanNumner(String unZanNumner) {
		UnZanNumner = unZanNumner;
	}
	public String getIsReport() {
		return isReport;
	}
	public void setIsReport(String isReport) {
		this.isReport = isReport;
	}
	@Override
	public String toString() {
		// Builds a one-line text of the fields for logging; null fields appear as the word null
		// through string concatenation.
		return "PingLunHuiFu [commentsCount=" + commentsCount
				+ ", commentsPage=" + commentsPage + ", repeats=" + repeats
				+ ", repeatCount=" + repeatCount + ", operation=" + operation
				+ ", commentsID=" + commentsID + ", commentsTypeID="
				+ commentsTypeID + ", content=" + content + ", user=" + user
				+ ", nickname=" + nickname + ", userIamgePath=" + userImagePath
				+ ", userID=" + userID + ", commentsTime=" + commentsTime
				+ ", zanNumer=" + zanNumer + ", UnZanNumner=" + UnZanNumner
				+ ", isReport=" + isReport + "]";
	}
	
	
}
