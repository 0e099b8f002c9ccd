/*
 * Holds one static SQLiteDatabase whose file path comes from the "DBpath" preference, and every
 * method synchronises on LOCK. init must run before openDB or closeDB, otherwise checkInit throws
 * IllegalStateException. init returns false when the preference holds the "___no_data___" marker,
 * reuses an open connection on the same path, or otherwise opens a new one. closeDB closes the
 * shared connection but leaves the field set, so the next init sees it closed and reopens it.
 */
package com.ih.cbswallet.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ih.cbswallet.util.SharedPreferencesUtil;

/**
 * <b>类名称: </b> DbHelper <br/>
 */
public class DbHelper {
    // 多线程同步锁对象
    private static final Object LOCK = new Object();
    /**
     * One connection is shared by all callers. init reuses it while it is open on the same path; OpenParkDB replaces it.
     */
    private static SQLiteDatabase database = null;

    public static final String TAG = "test";

    public static Boolean init(Context context) {
        synchronized (LOCK) {
            String dbName = SharedPreferencesUtil.getString(context, "DBpath");
            // 尚未保存数据库路径
            if (dbName.equals("___no_data___")) {
                return false;
            }
            else {
                // A held connection is reused only when it is still open and its path equals the
                // stored one; for example, a changed preference path forces a reopen.
                if (database != null && database.isOpen() && dbName.equals(database.getPath())) {
                    return true;
                }
                database = SQLiteDatabase.openOrCreateDatabase(dbName, null);
                if (database == null) {
                    return false;
                }
                else {
                    return true;
                }
            }
        }

    }

    public static SQLiteDatabase OpenParkDB(Context context) {
        synchronized (LOCK) {
            // Unlike init, this opens with the stored preference value unconditionally, without
            // the no-data check, and replaces the shared field.
            database = SQLiteDatabase.openOrCreateDatabase(SharedPreferencesUtil.getString(context, "DBpath"),
                    null);
            return database;
        }

    }

    public static SQLiteDatabase openDB() {
        synchronized (LOCK) {
            // 校验是否初始化！
            checkInit();
            return database;
        }
    }

    public static void closeDB() {
        synchronized (LOCK) {
            // 校验是否初始化！
            checkInit();
            // The field keeps the closed connection, so openDB called again without init returns
            // that closed object.
            database.close();
        }
    }

    /**
     * 校验数据库基本操作类是否初始化
     */
    private static void checkInit() {
        if (database == null) {
            throw new IllegalStateException(DbHelper.class.getName()
                    + " 请先执行DbHelper.init(Context)初始化数据库！");
        }
    }
}
