/*
 * Reads and writes the t_dept table through NewsDBHelper, turning each row into a DepthChildBean
 * and back. Every method opens the database, runs one statement and closes it again, so the calls
 * do not depend on each other's order. Query results are read by position, so the order of col
 * decides which cursor index fills which bean field.
 */
package com.brinovia.news.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinovia.news.domain.DepthChildBean;

import java.util.ArrayList;

/**
 * @Description: 节目单数据库操作
 */

public class DeptDataBaseService {

    private NewsDBHelper newsDBHelper;
    /**
     * Each method that uses this field closes it before returning, so no open connection is held
     * between calls.
     */
    private SQLiteDatabase dababase;


    /**
     * findDeptById and getAllDeptData read index 0 as tid, 1 as typeid, 2 as title and so on up to
     * 6 as isHtml, so inserting a column here shifts every getString call.
     */
    public String[] col = new String[] { DBConfig.DEPT_TID, DBConfig.DEPT_TYPE_ID, DBConfig.DEPT_TITLE, DBConfig.DEPT_DESC,
            DBConfig.DEPT_COUNT, DBConfig.DEPT_URL,
            DBConfig.DEPT_ISHTML };

    public DeptDataBaseService(Context context) {
        newsDBHelper = new NewsDBHelper(context, DBConfig.DB_NAME, null, DBConfig.DB_VERSION);
    }


    /**
     * @params bean 符合插入要求
     * @return 返回插入的id
     * @description 插入一条记录到节目单
     */
    public long addDeptBean(DepthChildBean mBean) {
        dababase = newsDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        long result = 0;
        values.put(DBConfig.DEPT_TITLE, mBean.getTitle());
        values.put(DBConfig.DEPT_TID, mBean.getTid());
        values.put(DBConfig.DEPT_TYPE_ID, mBean.getTypeid());
        values.put(DBConfig.DEPT_DESC, mBean.getDesc());
        values.put(DBConfig.DEPT_COUNT, mBean.getCount());
        values.put(DBConfig.DEPT_URL, mBean.getUrl());
        values.put(DBConfig.DEPT_ISHTML, mBean.getISHtml());
        // insert returns the new row id, or -1 on failure; the check below turns -1 into 0, so
        // callers see 0 for any failed insert.
        result = dababase.insert(DBConfig.T_DEPT, null, values);
        dababase.close();
        if (result <= 0) {
            result = 0l;
        }
        return result;
    }



    /**
     * @params tid 节目单表中的id
     * @return 返回对应缓存文件model
     * @description 通过传入tid值在数据库查找对应的缓存文件
     */
    public DepthChildBean findDeptById(String tid) {
        DepthChildBean mBean = null;
        SQLiteDatabase db = newsDBHelper.getReadableDatabase();
        // String.valueOf turns a null tid into the text "null", so a null argument searches for
        // that literal value instead of failing.
        Cursor cursor = db.query(DBConfig.T_DEPT, col, "tid =?", new String[] { String.valueOf(tid) }, null, null, null);
        // With no match the method returns null, not an empty bean. If several rows share the tid,
        // the loop keeps overwriting one bean, so it ends up holding the last row returned.
        if (cursor.getCount() != 0) {
            mBean = new DepthChildBean();
            while (cursor.moveToNext()) {
                mBean.setTid(cursor.getString(0));
                mBean.setTypeid(cursor.getString(1));
                mBean.setTitle(cursor.getString(2));
                mBean.setDesc(cursor.getString(3));
                mBean.setCount(cursor.getString(4));
                mBean.setUrl(cursor.getString(5));
                mBean.setISHtml(cursor.getString(6));
            }
        }
        cursor.close();
        db.close();
        return mBean;
    }


    /**
     * @params tid 节目单表中的id
     * @return 删除影响行数，删除不成功为0
     * @description 通过传入tid值删除节目单中的记录
     */
    public long deleteDept(String tid) {
        dababase = newsDBHelper.getWritableDatabase();
        long result = 0l;
        // The result is the number of rows removed, which is 0 when nothing matches.
        result = dababase.delete(DBConfig.T_DEPT, " tid=?",
                new String[] { tid });
        dababase.close();
        if (result <= 0) {
            result = 0l;
        }
        return result;
    }


    /**
     *
     * @return 返回所有缓存文件
     */
    public ArrayList<DepthChildBean> getAllDeptData() {
        // An empty table gives an empty list, never null.
        dababase = newsDBHelper.getReadableDatabase();
        ArrayList<DepthChildBean> mList = new ArrayList<DepthChildBean>();
        Cursor cursor = dababase.query(DBConfig.T_DEPT, col, null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            DepthChildBean mBean = new DepthChildBean();
            mBean.setTid(cursor.getString(0));
            mBean.setTypeid(cursor.getString(1));
            mBean.setTitle(cursor.getString(2));
            mBean.setDesc(cursor.getString(3));
            mBean.setCount(cursor.getString(4));
            mBean.setUrl(cursor.getString(5));
            mBean.setISHtml(cursor.getString(6));
            mList.add(mBean);
        }
        cursor.close();
        dababase.close();
        return mList;
    }


    /**
     * Removes every row but keeps the table itself.
     */
    public void deleteAllDept() {
        dababase = newsDBHelper.getWritableDatabase();
        String sql = "DELETE FROM " + DBConfig.T_DEPT + ";";
        dababase.execSQL(sql);
        dababase.close();
    }


    public void updateById(String desc , String tid) {
        dababase = newsDBHelper.getWritableDatabase();
        // Only desc changes, and the values are bound as arguments. Every row with that tid is
        // updated; with no match the table is left as it was and no error is raised.
        String sql = "UPDATE " + DBConfig.T_DEPT + " SET " + DBConfig.DEPT_DESC + " = ? WHERE " + DBConfig.DEPT_TID + " = ? ";
        dababase.execSQL(sql, new Object[] { desc, tid });
        dababase.close();
    }

}
