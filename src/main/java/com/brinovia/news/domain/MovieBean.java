/*
 * Holds one film as a flat record: identity and title, genre, release date, country, cast, length,
 * posters in two sizes, score, director, tags, a one-line pitch, a synopsis and two flags. Every
 * field, the numeric-looking ones included, is a String set and returned unchanged, with no
 * parsing or validation. Score, length and dates therefore need explicit conversion before any
 * arithmetic or sorting. A null or non-numeric value makes Float.parseFloat or Integer.parseInt
 * throw.
 */
package com.brinovia.news.domain;

/**
 * @Description: 电影
 */
public class MovieBean {

	private String movie_id; // 电影ID
	private String movie_name; // 片名
	private String movie_type; // 类型
	/**
	 * As a string, this orders correctly with compareTo only when every value uses the same
	 * fixed-width layout, such as year, month and day zero-padded.
	 */
	private String movie_release_date; // 上映日期
	private String movie_nation; // 国家
	private String movie_starring; // 主演
	private String movie_length; // 片长
	private String movie_picture; // 海报
	private String movie_big_picture; // 大海报
	/**
	 * Score text; when compared as strings, an empty score sorts before any number, and "10" sorts
	 * before "9".
	 */
	private String movie_score; // 评分
	private String movie_director; // 导演
	private String movie_tags; // 标签
	private String movie_message; // 一句话简介
	private String movie_description; // 剧情介绍
	/**
	 * These two flags are strings, not booleans, so their meaning depends on the exact text the
	 * source sends.
	 */
	private String is_imax; // 是否IMAX
	private String is_new; // 是否新片
	private String movies_wd;

	public void setMovie_id(String movie_id) {
		this.movie_id = movie_id;
	}

	public String getMovie_name() {
		return movie_name;
	}

	public void setMovie_name(String movie_name) {
		this.movie_name = movie_name;
	}

	public String getMovie_type() {
		return movie_type;
	}

	public void setMovie_type(String movie_type) {
		this.movie_type = movie_type;
	}

	public String getMovie_release_date() {
		return movie_release_date;
	}

	public void setMovie_release_date(String movie_release_date) {
		this.movie_release_date = movie_release_date;
	}

	public void setMovie_nation(String movie_nation) {
		this.movie_nation = movie_nation;
	}

	public String getMovie_starring() {
		return movie_starring;
	}

	public void setMovie_starring(String movie_starring) {
		this.movie_starring = movie_starring;
	}

	public String getMovie_length() {
		return movie_length;
	}

	public void setMovie_length(String movie_length) {
		this.movie_length = movie_length;
	}

	public String getMovie_picture() {
		return movie_picture;
	}

	public void setMovie_picture(String movie_picture) {
		this.movie_picture = movie_picture;
	}

	public void setMovie_big_picture(String movie_big_picture) {
		this.movie_big_picture = movie_big_picture;
	}

	public String getMovie_score() {
		return movie_score;
	}

	public void setMovie_score(String movie_score) {
		this.movie_score = movie_score;
	}

	public String getMovie_director() {
		return movie_director;
	}

	public void setMovie_director(String movie_director) {
		this.movie_director = movie_director;
	}

	public String getMovie_tags() {
		return movie_tags;
	}

	public void setMovie_tags(String movie_tags) {
		this.movie_tags = movie_tags;
	}

	public String getMovie_message() {
		return movie_message;
	}

	public void setMovie_message(String movie_message) {
		this.movie_message = movie_message;
	}

	public String getMovie_description() {
		return movie_description;
	}

	public void setMovie_description(String movie_description) {
		this.movie_description = movie_description;
	}

	public void setIs_imax(String is_imax) {
		this.is_imax = is_imax;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public void setMovies_wd(String movies_wd) {
		this.movies_wd = movies_wd;
	}
}
