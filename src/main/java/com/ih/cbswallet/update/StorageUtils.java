package com.ih.cbswallet.update;

import android.os.Environment;

public class StorageUtils {

	/** Whether external storage is mounted and writable. */
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
