/*
 * Lazily created singleton around one DbCreator. init builds it at most once, and contexts passed
 * to later calls are ignored. Building it also creates the database file. openDB and closeDB
 * delegate to the DbCreator under LOCK and throw IllegalStateException if init has not run.
 */
package com.ih.cbswallet.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * <b>功能说明: 提供数据库基本操作 </b><br/>
 */
public final class DbHelperTemp {
    // 多线程同步锁对象
    private static final Object LOCK = new Object();
    // 单例对象
    private static DbHelperTemp thiz;
    // 创建数据库操作对象
    private final DbCreator mDbCreator;
    public static final String TAG = "DEMO";

    /**
     * 创建 DbHelperTemp 实例
     * 
     * @param context
     */
    private DbHelperTemp(final Context context) {
        mDbCreator = new DbCreator(context);
    }

    public static void init(Context context) {
        synchronized (LOCK) {
            // The null check sits inside the lock so concurrent init calls create only one
            // DbCreator.
            if (thiz == null) {
                thiz = new DbHelperTemp(context);
            }
        }

    }

    public static SQLiteDatabase openDB() {
        synchronized (LOCK) {
            // 校验是否初始化！
            checkInit();
            return thiz.mDbCreator.openDB();
        }
    }

    public static void closeDB(SQLiteDatabase db) {
        synchronized (LOCK) {
            // 校验是否初始化！
            checkInit();
            thiz.mDbCreator.closeDB(db);
        }
    }

    /**
     * 校验数据库基本操作类是否初始化
     */
    private static void checkInit() {
        if (thiz == null) {
            throw new IllegalStateException(DbHelperTemp.class.getName()
                    + " 请先执行DbHelper.init(Context)初始化数据库！");
        }
    }
}
