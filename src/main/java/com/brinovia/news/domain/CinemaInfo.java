/*
 * Holds cinema beans and a nested list of movie beans. The constructor creates both empty, so they
 * start non-null, and the setters replace them by reference.
 */
package com.brinovia.news.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我是电影Model
 */
public class CinemaInfo {

    /** 分组数据 */
    List<CinemaBean> cinemaBeans;
    /** 分组数据 */
    List<List<MovieBean>> movieBeans;

    public CinemaInfo() {
        super();
        cinemaBeans = new ArrayList<CinemaBean>();
        movieBeans = new ArrayList<List<MovieBean>>();
    }

    public List<CinemaBean> getCinemaBeans() {
        return cinemaBeans;
    }

    public void setCinemaBeans(List<CinemaBean> cinemaBeans) {
        this.cinemaBeans = cinemaBeans;
    }

    /**
     * Each element is itself a list of movies; nothing here keeps the outer size equal to
     * cinemaBeans.
     */
    public List<List<MovieBean>> getMovieBeans() {
        return movieBeans;
    }

    public void setMovieBeans(List<List<MovieBean>> movieBeans) {
        this.movieBeans = movieBeans;
    }

}
