/*
 * Describes one segment of a news detail page. The article-level title, writer, time and address
 * sit on each instance rather than being held once. All values are plain strings with no checks.
 */
package com.brinovia.news.domain;

/**
 * @Description: 新闻详情的一段：文字、图片或视频，另带标题、作者、时间
 */
public class DeatilsBean {

	private String title; // 标题
	private String writer; // 作者
	private String time; // 时间
	/**
	 * The segment kind is a free string that is never checked here, so content must be read
	 * according to whatever kind the producer wrote.
	 */
	private String type; // 段落类型
	private String content; // 段落内容
	private String imageTitle; // 图片标题
	private String URl; // 新闻地址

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getURl() {
		return URl;
	}

	public void setURl(String URl) {
		this.URl = URl;
	}
}
