/*
 * Holds one picture-set or news result as plain fields, mostly strings, with a no-argument
 * constructor, a constructor taking every field, and a getter and setter per field. Nothing is
 * validated or converted: counts such as Hit_count, Praise and Rank stay strings, and the two
 * string arrays are stored and returned by reference. toString prints the arrays element by
 * element so log output shows their contents.
 */
package com.brinovia.news.domain;

import java.util.Arrays;

/**   
 *@Description :   图片类型的结果集
 */
public class Result {

	/**
	 * AhrefList and ImgList are separate arrays, and no code here ties their lengths or order
	 * together.
	 */
	private String[] AhrefList;
	/** 频道 */
	private String Category;
	/** 新闻来源 */
	private String Copyright;
	private String Hit_count;
	private String ID;
	private String[] ImgList;
	/** 图片集标题  */
	private String ImgTitle;
	/** 图集类型是否是视频 */
	private boolean IsVideo;
	private String IssueName;
	/** 发布时间  */
	private String IssueTime;
	/** 新闻ID */
	private String NewsID;
	private String NewsType_ID;
	/** 新闻内容 */
	private String News_Content;
	private String Praise;
	private String Rank;
	/** 标题  */
	private String Title;
	/** 新闻类型 */
	private String TypeName;
	/** 链接 */
	private String URL;
	/** 视频资源地址  */
	private String Video_Path;
	private String Writer;
	/**
	 * Leaves every reference field null and IsVideo false, for filling through setters.
	 */
	public Result(){}
	/**
	 * Takes twenty values in field declaration order: seventeen strings, two arrays and one
	 * boolean. Since the types repeat, swapping two adjacent strings still compiles, so match each
	 * argument to its position.
	 */
	public Result(String[] ahrefList, String category, String copyright,
			String hit_count, String iD, String[] imgList, String imgTitle,
			boolean isVideo, String issueName, String issueTime, String newsID,
			String newsType_ID, String news_Content, String praise,
			String rank, String title, String typeName, String uRL,
			String video_Path, String writer) {
		// Calls Object's constructor, which runs anyway without this line.
		super();
		// The capitalized field names differ from the lower-case parameters, so plain assignment
		// reaches the fields without this.
		AhrefList = ahrefList;
		Category = category;
		Copyright = copyright;
		Hit_count = hit_count;
		ID = iD;
		ImgList = imgList;
		ImgTitle = imgTitle;
		IsVideo = isVideo;
		IssueName = issueName;
		IssueTime = issueTime;
		NewsID = newsID;
		NewsType_ID = newsType_ID;
		News_Content = news_Content;
		Praise = praise;
		Rank = rank;
		Title = title;
		TypeName = typeName;
		URL = uRL;
		Video_Path = video_Path;
		Writer = writer;
	}
	public String[] getAhrefList() {
		return AhrefList;
	}
	public void setAhrefList(String[] ahrefList) {
		AhrefList = ahrefList;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getCopyright() {
		return Copyright;
	}
	public void setCopyright(String copyright) {
		Copyright = copyright;
	}
	public String getHit_count() {
		return Hit_count;
	}
	public void setHit_count(String hit_count) {
		Hit_count = hit_count;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * Returns the stored array, not a copy, so changing an element changes this result too.
	 */
	public String[] getImgList() {
		return ImgList;
	}
	public void setImgList(String[] imgList) {
		ImgList = imgList;
	}
	public String getImgTitle() {
		return ImgTitle;
	}
	public void setImgTitle(String imgTitle) {
		ImgTitle = imgTitle;
	}
	public boolean isIsVideo() {
		return IsVideo;
	}
	public void setIsVideo(boolean isVideo) {
		IsVideo = isVideo;
	}
	public String getIssueName() {
		return IssueName;
	}
	public void setIssueName(String issueName) {
		IssueName = issueName;
	}
	public String getIssueTime() {
		return IssueTime;
	}
	public void setIssueTime(String issueTime) {
		IssueTime = issueTime;
	}
	public String getNewsID() {
		return NewsID;
	}
	public void setNewsID(String newsID) {
		NewsID = newsID;
	}
	public String getNewsType_ID() {
		return NewsType_ID;
	}
	public void setNewsType_ID(String newsType_ID) {
		NewsType_ID = newsType_ID;
	}
	public String getNews_Content() {
		return News_Content;
	}
	public void setNews_Content(String news_Content) {
		News_Content = news_Content;
	}
	public String getPraise() {
		return Praise;
	}
	public void setPraise(String praise) {
		Praise = praise;
	}
	public String getRank() {
		return Rank;
	}
	public void setRank(String rank) {
		Rank = rank;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getVideo_Path() {
		return Video_Path;
	}
	public void setVideo_Path(String video_Path) {
		Video_Path = video_Path;
	}
	public String getWriter() {
		return Writer;
	}
	public void setWriter(String writer) {
		Writer = writer;
	}
	@Override
	public String toString() {
		// Arrays.toString renders each array as [a, b] and a null array as null, whereas
		// concatenating an array directly would print only its type and hash.
		return "Result [AhrefList=" + Arrays.toString(AhrefList) + ", Category="
				+ Category + ", Copyright=" + Copyright + ", Hit_count="
				+ Hit_count + ", ID=" + ID + ", ImgList="
				+ Arrays.toString(ImgList) + ", ImgTitle=" + ImgTitle
				+ ", IsVideo=" + IsVideo + ", IssueName=" + IssueName
				+ ", IssueTime=" + IssueTime + ", NewsID=" + NewsID
				+ ", NewsType_ID=" + NewsType_ID + ", News_Content="
				+ News_Content + ", Praise=" + Praise + ", Rank=" + Rank
				+ ", Title=" + Title + ", TypeName=" + TypeName + ", URL="
				+ URL + ", Video_Path=" + Video_Path + ", Writer=" + Writer
				+ "]";
	}

	

}
