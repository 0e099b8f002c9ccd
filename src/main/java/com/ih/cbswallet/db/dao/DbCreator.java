/*
 * SQLiteOpenHelper for a fixed database file at version 1. Its create and upgrade callbacks only
 * log, so it creates no tables itself. The constructor opens and immediately closes a writable
 * database, which forces the file to exist from construction on. openDB and closeDB are the
 * package-level access points that DbHelperTemp delegates to.
 */
package com.ih.cbswallet.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ih.impl.util.LogUtil;

/**
 * <b>功能说明: 用于创建数据库 </b><br/>
 * <b>类名称: </b> DbCreator <br/>
 */
final class DbCreator extends SQLiteOpenHelper {
    /** 数据库名称 */
    private static final String DB_NAME = "EnterpriseBank.sqlite";

    /** 数据库版本号 */
    private static final int DB_VERSION = 1;

    /**
     * 创建 DbCreator 实例
     * 
     * @param context
     */
    public DbCreator(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        LogUtil.d("DEMO", getClass().getName() + " 实例化");
        // 构建表对象时初始化表结构
        SQLiteDatabase db = getWritableDatabase();
        // Closed straight away because the open is only there to trigger creation; callers obtain
        // their own connection through openDB.
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("DEMO", getClass().getName() + " ()onCreate...");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("DEMO", getClass().getName() + " ()onUpgrade...");
    }

    /**
     * 打开数据库操作
     * 
     * @return 数据库连接
     */
    SQLiteDatabase openDB() {
        return getWritableDatabase();
    }

    /**
     * 关闭数据库操作
     * 
     * @param db
     *            数据库连接
     */
    void closeDB(final SQLiteDatabase db) {
        // The null and isOpen checks make a repeat call, or a call with no connection, do nothing.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
