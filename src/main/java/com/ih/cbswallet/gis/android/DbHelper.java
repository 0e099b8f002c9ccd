/*
 * Runs DbExecuteHelper jobs against a SQLite file opened read-only by path, reopening it whenever
 * it is closed and closing it after the last running job finishes.
 */
package com.ih.cbswallet.gis.android;

import android.database.sqlite.SQLiteDatabase;

public class DbHelper {

	private String dbName;

	public DbHelper(String dbName) {
		this.dbName = dbName;
	}

	// SQLiteOpenHelper逆向模拟
	private SQLiteDatabase _db;

	private int useCount = 0;

	/**
	 * 执行SQL操作方法
	 *
	 * @param dbExecuteHelper
	 *            　执行体
	 * @return
	 */
	public DbExecuteHelper exeSql(DbExecuteHelper dbExecuteHelper) {
		// An empty or null path returns null and runs nothing.
		if (StringUtils.isEmpty(dbName)) {
			dbExecuteHelper = null;
		} else {
			if (null == _db || !_db.isOpen()) {
				_db = SQLiteDatabase.openDatabase(dbName, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			// The counter lets a job call exeSql again on this DbHelper: the outer call makes it 1
			// and the inner call 2; the inner finally drops it to 1 and leaves the file open, and
			// the outer finally drops it to 0 and closes it.
			useCount++;
			try {
				dbExecuteHelper.exeSqlMethod(_db);
			} catch (Exception e) {
				// Failures inside the job are printed and swallowed, so the caller gets the helper
				// back with whatever cache values were set before the error.
				e.printStackTrace();
			}finally{
				if(useCount > 0){
					useCount --;
				}
				if (useCount == 0) {
					_db.close();
				}
			}
		}
		return dbExecuteHelper;
	}
}
