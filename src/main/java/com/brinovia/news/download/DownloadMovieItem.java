/*
 * Holds the state of one downloadable item: where to fetch it, where its file lands, its size and
 * progress, its state code, display fields, list-editing flags and, while running, the
 * DownloadFile doing the work. Everything is plain get and set. The object never starts, stops or
 * persists anything itself, so progress and state change only when outside code writes them.
 */
package com.brinovia.news.download;

import java.util.ArrayList;

/**
 * 一篇可下载的深度文章（zip 包），存于 download.db 的 downloadtask 表，以 movieName 区分。
 * 解析器把服务器字段放进这些属性：movieName = "file"+ID，downloadUrl = DownZipUrl，
 * filePath = 本地 zip 路径，mPackage = 解压后的目录名，htmlURL = 在线页面等
 */
public class DownloadMovieItem {

	/**
	 * Key that separates rows in the downloadtask table, so two items with the same movieName
	 * count as one task.
	 */
	private String movieName;
	private String movieId;
	private String id;
	private String downloadUrl;
	private String filePath;
	private String fileSize;
	private String percentage;
	/**
	 * progressCount and currentProgress have the same shape as the (count, current) pair that
	 * DownloadFile hands to onLoading. No code here keeps them consistent with percentage or
	 * fileSize.
	 */
	private long progressCount;
	private long currentProgress;
	/** 下载状态，见 ContentValue */
	private int downloadState;
	private String htmlURL;
	private String imageUrl;
	private String m_Content;
	private String setCount;
	private String mPackage;
	/**
	 * editState and selected both start false and change only through their setters.
	 */
	private boolean editState;
	private boolean selected;
	/** 图片名列表，不入库 */
	private transient ArrayList<String> names;
	/** 正在进行的下载，用于暂停，不入库 */
	private transient DownloadFile downloadFile;

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getMovieId() {
		return movieId;
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public long getProgressCount() {
		return progressCount;
	}

	public void setProgressCount(long progressCount) {
		this.progressCount = progressCount;
	}

	public long getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(long currentProgress) {
		this.currentProgress = currentProgress;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getHtmlURL() {
		return htmlURL;
	}

	public void setHtmlURL(String htmlURL) {
		this.htmlURL = htmlURL;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getM_Content() {
		return m_Content;
	}

	public void setM_Content(String m_Content) {
		this.m_Content = m_Content;
	}

	public String getSetCount() {
		return setCount;
	}

	public void setSetCount(String setCount) {
		this.setCount = setCount;
	}

	public String getmPackage() {
		return mPackage;
	}

	public void setmPackage(String mPackage) {
		this.mPackage = mPackage;
	}

	public boolean isEditState() {
		return editState;
	}

	public void setEditState(boolean editState) {
		this.editState = editState;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setNames(ArrayList<String> names) {
		this.names = names;
	}

	public DownloadFile getDownloadFile() {
		return downloadFile;
	}

	/**
	 * Holds the DownloadFile returned by startDownloadFileByUrl so that stopDownload can later
	 * pause the same transfer; it stays null while no download is attached.
	 */
	public void setDownloadFile(DownloadFile downloadFile) {
		this.downloadFile = downloadFile;
	}
}
