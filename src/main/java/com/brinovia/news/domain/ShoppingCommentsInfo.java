/*
 * Holds one page of comments for an item, along with page and count figures and the list of
 * comment beans. It has no logic, so each value is exactly what a caller set, or null until then.
 */
package com.brinovia.news.domain;

import java.util.List;

public class ShoppingCommentsInfo {
	private String CommentsPage;
	/**
	 * Every count here is a String, so callers must parse it before doing arithmetic and must
	 * handle null or non-numeric text themselves.
	 */
	private String qCount;// 　：获取该商品好评或差评的总数
	private String hCount;
	private String zCount;//中评数量
	private String cCount;//差评数量
	private String sCount;//虚拟商品总数
	
	private String CommentsCount;
	private String Status;
	/**
	 * The getter and setter share this list reference without copying, so changes made through
	 * either side show up in this object.
	 */
	private List<ShoppingCommentBean> commentList;
	
	
	
	public String getCommentsPage() {
		return CommentsPage;
	}
	public void setCommentsPage(String commentsPage) {
		CommentsPage = commentsPage;
	}
	public String getqCount() {
		return qCount;
	}
	public void setqCount(String qCount) {
		this.qCount = qCount;
	}
	public String gethCount() {
		return hCount;
	}
	public void sethCount(String hCount) {
		this.hCount = hCount;
	}
	public String getzCount() {
		return zCount;
	}
	public void setzCount(String zCount) {
		this.zCount = zCount;
	}
	public String getcCount() {
		return cCount;
	}
	public void setcCount(String cCount) {
		this.cCount = cCount;
	}
	public String getsCount() {
		return sCount;
	}
	public void setsCount(String sCount) {
		this.sCount = sCount;
	}
	public String getCommentsCount() {
		return CommentsCount;
	}
	public void setCommentsCount(String commentsCount) {
		CommentsCount = commentsCount;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public List<ShoppingCommentBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<ShoppingCommentBean> commentList) {
		this.commentList = commentList;
	}
	
	
	
	
}
