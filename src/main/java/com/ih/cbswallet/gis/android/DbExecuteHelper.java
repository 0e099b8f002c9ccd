/*
 * Abstract unit of database work: DbHelper.exeSql hands an open SQLiteDatabase to exeSqlMethod,
 * the implementation stores what it reads in the object, int or String slot, and the caller reads
 * those slots back from the helper that exeSql returns.
 */
package com.ih.cbswallet.gis.android;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbExecuteHelper {

	/**
	 * Each slot is a plain field that keeps only the last value set, so a helper reused for a
	 * second query overwrites the first result.
	 */
	public void setCacheObj(Object cacheObj) {
		this.cacheObj = cacheObj;
	}

	/**
	 * 返回缓存对象
	 *
	 * @return
	 */
	public Object getCacheObj() {
		return cacheObj;
	}

	public void setCacheInt(int cacheInt) {
		this.cacheInt = cacheInt;
	}

	/**
	 * 返回缓存对象
	 *
	 * @return
	 */
	public int getCacheInt() {
		return cacheInt;
	}

	public String getCacheString() {
		return cacheString;
	}

	public void setCacheString(String cacheString) {
		this.cacheString = cacheString;
	}

	// 缓存对象
	private Object cacheObj;

	// 缓存int
	private int cacheInt;

	// 缓存String
	private String cacheString;

	/**
	 * 数据执行方法
	 *
	 * @param db
	 */
	public abstract void exeSqlMethod(SQLiteDatabase db);

}
