/*
 * Creates and migrates the local SQLite schema. onCreate builds t_dept and download_info.
 * onUpgrade rebuilds t_dept by renaming it, creating the current table, copying the rows and
 * dropping the renamed copy.
 */
package com.brinovia.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinovia.news.utils.Logger;

public class NewsDBHelper extends SQLiteOpenHelper {
    private String CREATE_TEMP_BOOK = "alter table " + DBConfig.T_DEPT + " rename to _temp_" + DBConfig.T_DEPT;
    /**
     * The trailing '' fills the new table's last column, isHtml. For select * to line up, the old
     * table's columns must match the new order without that last one.
     */
    private String INSERT_DATA = "insert into " + DBConfig.T_DEPT + " select *,'' from _temp_" + DBConfig.T_DEPT;
    private String DROP_BOOK = "drop table _temp_" + DBConfig.T_DEPT;

    public NewsDBHelper(Context context) {

        super(context, DBConfig.DB_NAME, null, DBConfig.DB_VERSION);
        Logger.d("NewsDBHelper", "DatabaseHelper Constructor");
    }

    public NewsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBConfig.CREATE_T_DEPT);
        db.execSQL(DBConfig.CREATE_T_DOWNLOAD_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // recreate t_dept with one extra column, copying the old rows over
        switch (newVersion) {
        case 2:
            // The rename must come first so that CREATE_T_DEPT can make a fresh table under the
            // old name; the copy follows, then the drop.
            db.execSQL(CREATE_TEMP_BOOK);
            db.execSQL(DBConfig.CREATE_T_DEPT);
            db.execSQL(INSERT_DATA);
            db.execSQL(DROP_BOOK);
            break;
        default:
            break;
        }
    }

}
