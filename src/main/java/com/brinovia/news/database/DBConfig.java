/*
 * Holds the database name, the schema version, and the SQL and column names for the t_dept and
 * download_info tables, which the helper uses to build the schema and the service uses to query
 * it.
 */
package com.brinovia.news.database;

public class DBConfig {

    public static final String DB_NAME = "news.db";
    /**
     * Raising this number makes the helper's onUpgrade run on existing installs.
     */
    public static final int DB_VERSION = 2;


    public static final String T_DEPT = "t_dept";
    public static final String DEPT_TID = "tid";
    public static final String DEPT_TITLE = "title";
    public static final String DEPT_COUNT = "count";
    public static final String DEPT_DESC = "desc";
    public static final String DEPT_TYPE_ID = "typeid";
    public static final String DEPT_URL = "url";
    public static final String DEPT_ISHTML = "isHtml";

    /**
     * The autoincrement id is separate from tid, so several rows may share one tid; every other
     * column, count included, is stored as text.
     */
    public static final String CREATE_T_DEPT = "create table IF NOT EXISTS " + T_DEPT + "("
            + "id integer primary key autoincrement, "
            + DEPT_TID + " varchar(10),  "
            + DEPT_TYPE_ID + " varchar(10),  "
            + DEPT_TITLE + " varchar(100),  "
            + DEPT_DESC + " varchar(100), "
            + DEPT_COUNT + " varchar(100), "
            + DEPT_URL + " varchar(100), "
            + DEPT_ISHTML + " varchar(100));";

    /** 创建下载的表*/
    public static final String CREATE_T_DOWNLOAD_INFO = "create table download_info("
            + "id integer PRIMARY KEY AUTOINCREMENT, "
            + "thread_id integer" + ","
            + "start_pos integer, "
            + "end_pos integer, "
            + "compelete_size integer,"
            + "status integer, "
            + "url varchar(100));";
}
