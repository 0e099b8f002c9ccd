/*
 * Static city lookups against the citycode table. Each call initialises DbHelper from the context
 * and takes the shared connection. It then runs one LIKE query over name, pinyin and firstletter,
 * and closes both the cursor and the shared connection before returning.
 */
package com.ih.cbswallet.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBOperater{
	/**
	 * 获得数据库中和传入参数相关的城市名称，用于城市模糊搜索查询
	 * 
	 * @param check
	 *            校验的城市名称
	 * @param con
	 *            上下文
	 * @return 返回相关城市名称的集合
	 */
	public static ArrayList<String> getCityname(String check ,Context con) {
		DbHelper.init(con);
		SQLiteDatabase db = DbHelper.openDB();
		// The lower-cased input plus "%" makes a prefix match; for example, "Be" becomes "be%" for
		// all three columns. A null check throws NullPointerException.
		Cursor cursor = db.rawQuery(
				"SELECT name FROM citycode WHERE name LIKE ? OR pinyin Like ? OR firstletter Like ?",
				new String[] { check.toLowerCase()+"%", check.toLowerCase()+"%",
						check.toLowerCase()+"%"});
		cursor.moveToPrevious();
		ArrayList<String> namelist = new ArrayList();
		while (cursor.moveToNext()) {
			namelist.add(cursor.getString(0));
		}
		cursor.close();
		DbHelper.closeDB();
		return namelist;
	}

	/**
	 * 根据与城市名称相关的参数获得城市的代号
	 * 
	 * @param name
	 *            城市名称关键字
	 * @param con
	 *            上下文
	 * @return 返回符合要求的城市的代号
	 */
	public static String getCode(String name, Context con) {
		DbHelper.init(con);
		SQLiteDatabase db = DbHelper.openDB();
		Cursor cursor = db.rawQuery(
				"SELECT code FROM citycode WHERE name LIKE ? OR pinyin Like ? OR firstletter Like ?",
				new String[] { name, name, name });
		cursor.moveToPrevious();
		String s = "";
		// Each row overwrites s, so the last matching code is returned, trimmed. With no match the
		// result stays the empty string.
		while (cursor.moveToNext()) {
			s = cursor.getString(0);
			s = s.trim();
		}
		cursor.close();
		DbHelper.closeDB();
		return s;
	}
}
