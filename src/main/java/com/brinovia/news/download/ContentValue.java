package com.brinovia.news.download;

/**
 * 下载模块的公共约定。下载状态码（DownloadMovieItem.setDownloadState）：
 * 4 未下载，7 开始下载，2 下载中，6 下载完成，5 下载失败；
 * 状态变化时发出 action 为 "downloadType" 的广播，int 附加值 "downloadType" 即状态码
 */
public interface ContentValue {
}
