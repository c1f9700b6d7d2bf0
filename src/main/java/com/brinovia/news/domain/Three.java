/*
 * Models one news item with text, numeric and array fields. It is built either empty and filled
 * through setters, or in one step through the all-fields constructor. Accessors store and return
 * values unchanged, the two String arrays included, and toString renders every field, printing
 * array contents rather than array identities.
 */
package com.brinovia.news.domain;

import java.util.Arrays;

public class Three {
	
	/**
	 * Both arrays are held by reference, so editing an array after passing it in or getting it out
	 * changes this object too.
	 */
	private String[] AhrefList;
	private int Category;
	private String Copyright;
	private int Hit_count;
	/**
	 * ID and NewsId are separate int fields, and nothing here keeps them equal.
	 */
	private int ID;
	private String ImgList[];
	private String ImgTitle;
	/**
	 * The boolean getter is named isIsVideo, which is the usual is-prefix applied to the field
	 * name IsVideo.
	 */
	private boolean IsVideo;
	private String IssueName;
	private String IssueTime;
	private int NewsId;
	private int NewsType_ID;
	private String News_Content;
	private int Praise;
	private int Rank;
	private String Title;
	private String TypeName;
	private String URL;
	private String Video_Path;
	private String Writer;
	
	
	/**
	 * Leaves the ints at 0, IsVideo false and all references null until setters run.
	 */
	public Three() {
		super();
		
	}
	/**
	 * Arguments are assigned strictly by position. Several neighbours share a type, such as
	 * hit_count and iD, newsId and newsType_ID, praise and rank, or issueName and issueTime.
	 * Swapped arguments therefore compile and are stored silently in the wrong fields.
	 */
	public Three(String[] ahrefList, int category, String copyright,
			int hit_count, int iD, String[] imgList, String imgTitle,
			boolean isVideo, String issueName, String issueTime, int newsId,
			int newsType_ID, String news_Content, int praise, int rank,
			String title, String typeName, String uRL, String video_Path,
			String writer) {
		super();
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
		NewsId = newsId;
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
	public int getCategory() {
		return Category;
	}
	public void setCategory(int category) {
		Category = category;
	}
	public String getCopyright() {
		return Copyright;
	}
	public void setCopyright(String copyright) {
		Copyright = copyright;
	}
	public int getHit_count() {
		return Hit_count;
	}
	public void setHit_count(int hit_count) {
		Hit_count = hit_count;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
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
	public int getNewsId() {
		return NewsId;
	}
	public void setNewsId(int newsId) {
		NewsId = newsId;
	}
	public int getNewsType_ID() {
		return NewsType_ID;
	}
	public void setNewsType_ID(int newsType_ID) {
		NewsType_ID = newsType_ID;
	}
	public String getNews_Content() {
		return News_Content;
	}
	public void setNews_Content(String news_Content) {
		News_Content = news_Content;
	}
	public int getPraise() {
		return Praise;
	}
	public void setPraise(int praise) {
		Praise = praise;
	}
	public int getRank() {
		return Rank;
	}
	public void setRank(int rank) {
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
	/**
	 * Arrays.toString prints each element, for example [a, b], and prints null for a null array,
	 * so unset arrays do not make this throw. News_Content is included in full, so the output can
	 * be as long as the article body.
	 */
	@Override
	public String toString() {
		return "Three [AhrefList=" + Arrays.toString(AhrefList)
				+ ", Category=" + Category + ", Copyright=" + Copyright
				+ ", Hit_count=" + Hit_count + ", ID=" + ID + ", ImgList="
				+ Arrays.toString(ImgList) + ", ImgTitle=" + ImgTitle
				+ ", IsVideo=" + IsVideo + ", IssueName=" + IssueName
				+ ", IssueTime=" + IssueTime + ", NewsId=" + NewsId
				+ ", NewsType_ID=" + NewsType_ID + ", News_Content="
				+ News_Content + ", Praise=" + Praise + ", Rank=" + Rank
				+ ", Title=" + Title + ", TypeName=" + TypeName + ", URL="
				+ URL + ", Video_Path=" + Video_Path + ", Writer=" + Writer
				+ "]";
	}
	
	
	
}
