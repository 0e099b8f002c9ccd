/*
 * Base class for table wrappers. The constructor runs the given CREATE statement on the passed
 * connection. Blank SQL is rejected, and a SQLException is logged and then rethrown, so a subclass
 * instance only exists once its table statement has succeeded. Subclasses use the two cursor
 * helpers. Each helper closes its cursor in a finally block and returns null when the query yields
 * no row.
 */
package com.ih.cbswallet.db.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ih.impl.util.LogUtil;

/**
 * <b>功能说明: 表示数据库表抽象类 </b><br/>
 */
public abstract class AbsTable {
    protected static final String TAG = "DEMO";

    /**
     * 获取系统当前时间，粒度：毫秒
     */
    protected static final String SQL_GET_CURRENT_DATE = "SELECT STRFTIME('%Y-%m-%d %H:%M:%f','now','localtime')";

    /**
     * 创建 AbsTable 实例
     * 
     * @param db 数据库连接对象
     * @param creatTableSQL 创建表的SQL语句
     */
    public AbsTable(final SQLiteDatabase db, final String creatTableSQL) {
        // A null or whitespace-only statement fails fast with IllegalArgumentException before the
        // database is touched.
        if ( (creatTableSQL == null) || ("".equals(creatTableSQL.trim()))) {
            throw new IllegalArgumentException(getClass().getName() + " 数据表创建语句不可以为空");
        }

        try {
            db.execSQL(creatTableSQL);
        }
        catch (SQLException e) {
            LogUtil.e(TAG, getClass().getName() + " 创建表失败", e);
            // The exception is rethrown after logging so construction fails instead of producing a
            // table object whose table was never created.
            throw e;
        }
    }

    /**
     * 获取系统当前时间，粒度：毫秒
     * 
     * @param db 数据库连接对象
     * @return 当前时间
     * 
     */
    protected String getCurrentDate(final SQLiteDatabase db) {
        Cursor cursor = null;
        String currentDate = null;
        try {
            // STRFTIME with %f gives seconds with three decimal places in local time, which is
            // where the millisecond granularity comes from.
            cursor = db.rawQuery(SQL_GET_CURRENT_DATE,
                    null);
            if (cursor.moveToFirst()) {
                currentDate = cursor.getString(0);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return currentDate;
    }

    protected String findIdByDate(final SQLiteDatabase db, final String tableName,
            final String date) {
        // The table name is concatenated into the SQL while the date is bound as a parameter. Only
        // the first returned row is read, so several rows with the same date still yield a single
        // _id.
        String sql = "SELECT _id FROM " + tableName + " WHERE date=?";
        String[] selectionArgs = new String[]
        {
                date
        };
        Cursor cursor = null;
        String _id = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                _id = cursor.getString(0);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return _id;
    }
}
