/*
 * Copies the bundled EnterpriseBank.sqlite asset into the app's databases directory, and stores or
 * loads serialized objects as objName.obj files. The static writeData overloads differ only in
 * location: one writes under Constantparams.SAVEPIC_PATH, the other under the app's private files
 * directory. readUserdData reads back only that second location and always yields a SaveData, a
 * fresh empty one when nothing usable is stored.
 */
package com.ih.cbswallet.util;

import android.content.Context;
import android.util.Log;

import com.ih.mallstore.bean.SaveData;
import com.ih.mallstore.util.Constantparams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DataCopy {

	// database file name (copied into ./data/data/packagename/databases)
	public static final String DB_DIR = "EnterpriseBank.sqlite";
	// context
	public Context mContext;

	/**
	 * Copies the bundled database from assets into the app's databases directory.
	 */
	private void startCopy() {   
		try {
			// dataDir plus "/databases/" is the directory the bundled database file is copied
			// into.
			String strPath = mContext.getApplicationInfo().dataDir;
			final String strDBDir = strPath + "/databases/";
			File dirFile = new File(strDBDir);
			// mkdir creates only the last path level, so this relies on dataDir itself already
			// existing.
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			InputStream is = mContext.getResources().getAssets()
					.open("EnterpriseBank.sqlite");
			copyFile(is, strDBDir);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("TEST", "DataCopy  startCopy  is exception");
		}
	}

	/**
	 * @param is
	 *            source stream, closed when done
	 * @param strDir
	 *            target directory
	 * @throws Exception
	 */
	private void copyFile(InputStream is,final String strDir) throws Exception {
		Log.i("TEST", "DataCopy  copyFile  is start");

		// The target is strDir/EnterpriseBank.sqlite, and FileOutputStream truncates any existing
		// copy.
		File file = new File(strDir, DB_DIR);
		FileOutputStream fos = new FileOutputStream(file);
		byte[] b = new byte[1024];
		int len = 0;
		// Reads up to 1024 bytes per pass and stops as soon as read returns -1 at end of stream
		// (or 0).
		while ((len = is.read(b)) > 0) {
			fos.write(b, 0, len);
		}
		fos.flush();
		fos.close();
		is.close();

		Log.i("TEST", "DataCopy  copyFile  is end");
	}
	
	/**
	 * Serializes an object to SAVEPIC_PATH/objName.obj
	 * 
	 * @param object
	 *            Object that want to store
	 * @param objName
	 *            Object's name
	 */
	public static void writeData(Object object, String objName) {
		// For objName "cart" the path is SAVEPIC_PATH + "/cart.obj"; a non-Serializable object
		// makes writeObject throw an IOException, which is caught and printed.
		File file = new File(Constantparams.SAVEPIC_PATH+"/" +objName+".obj");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			oos.writeObject(object);
			oos.flush();

			fos.close();
			oos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 商城购物车等数据：序列化到应用私有目录下的 objName.obj，同名覆盖。
	 */
	public static void writeData(Object object, String objName, Context context) {
		// Uses the same name rule as readUserdData, so the two pair up, and a second write under
		// one name replaces the first.
		File file = new File(context.getFilesDir(), objName + ".obj");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			// Closing the object stream also closes fos; the second close in finally then has no
			// effect.
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读回 writeData(object, objName, context) 存下的 SaveData；没有存过或读不出时返回空的 SaveData。
	 */
	public static SaveData readUserdData(String objName, Context context) {
		File file = new File(context.getFilesDir(), objName + ".obj");
		// A missing file skips straight to returning an empty SaveData.
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				Object obj = ois.readObject();
				ois.close();
				// A stored object of any other type also falls through to the empty SaveData.
				if (obj instanceof SaveData) {
					return (SaveData) obj;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return new SaveData();
	}

}
