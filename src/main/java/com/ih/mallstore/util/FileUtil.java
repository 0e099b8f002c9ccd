/*
 * Copies bytes into local files from one of three sources: a zip in the app assets, a raw
 * resource, or another file. It also saves bitmaps as PNG under an app-specific directory that
 * getFile chooses. The three copy methods stream through a fixed buffer and report the outcome as
 * a return value rather than throwing I/O errors. saveBitmap only logs its errors.
 */
package com.ih.mallstore.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.ih.impl.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class FileUtil {

	/**
	 * 解压缩zip里的数据库文件
	 */
	public static int openZip(Context context, String dataBasePath, String zipName) {
		// The method sets flag to 1 after the copy and to -1 on any Exception, so the starting 0
		// is never what it returns.
		int flag = 0;
		
		try {
			AssetManager am = context.getAssets();
			ZipInputStream zis = new ZipInputStream(am.open(zipName));
			try {
				// FileOutputStream truncates any existing file at dataBasePath.
				FileOutputStream fos = new FileOutputStream(dataBasePath);
				try {
					// Only the first entry is read. With no entries, read returns -1 at once, the
					// file stays empty, and the result is still 1.
					zis.getNextEntry();
					byte[] buffer = new byte[1024];
					int count;
					while((count=zis.read(buffer))>0){  
						fos.write(buffer, 0, count);
					}
					fos.flush();
				} finally {
					// The nested finally blocks close the output before the input, even when the
					// copy throws.
					fos.close();
				}
			} finally {
				zis.close();
			}
			
			flag = 1;
			
		} catch (Exception e) {
			flag = -1;
			e.printStackTrace();
		}
		
		return flag;
	}
	
	
	
	
	/**
	 * Returns true when the copy finished, and false when an IOException occurred while copying or
	 * closing.
	 */
	public static boolean copyRawFile(int source, File target, Context con) {
		boolean isFailure = true;
		int numChars = 8192;

		BufferedInputStream reader = null;
		BufferedOutputStream writer = null;

		try {
			reader = new BufferedInputStream(con.getResources().openRawResource(source));
			writer =  new BufferedOutputStream(new FileOutputStream(target, false));
			final byte[] buff = new byte[numChars];
			int l;
			while ((l = reader.read(buff, 0, numChars)) != -1) {
				writer.write(buff, 0, l);
			}
		} catch (IOException e) {
			isFailure = false;
		} finally {
			try {
				if (reader != null) {
					if (writer != null) {
						// Closing the buffered writer flushes its last partial buffer. The writer
						// is closed only inside the reader check, because it is created after the
						// reader.
						writer.close();
					}
					reader.close();
				}
			} catch (IOException e) {
				isFailure = false;
			}
		}

		return isFailure;
	}
	
	/**
	 * Returns false when source does not exist or an IOException occurs, and true only after a
	 * complete copy.
	 */
	public static boolean copyFile(File source, File target) {
		boolean isFailure = false;
		int numChars = 8192;
		
		LogUtil.d("test", "download finish!!!");
		if(source.exists()){
				if(target.exists()){
					// The result of delete is not checked; the false append flag below truncates
					// the target anyway.
					target.delete();
				}
			
				BufferedInputStream reader = null;
				BufferedOutputStream writer = null;
		
				try {
					reader = new BufferedInputStream(new FileInputStream(source));
					writer =  new BufferedOutputStream(new FileOutputStream(target, false));
					final byte[] buff = new byte[numChars];
					int l;
					while ((l = reader.read(buff, 0, numChars)) != -1) {
						writer.write(buff, 0, l);
					}
				} catch (IOException e) {
					// The finally block still runs before this return, so both streams get closed.
					return false;
				} finally {
					try {
						if (reader != null) {
							if (writer != null) {
								writer.close();
							}
							reader.close();
						}
					} catch (IOException e) {
						return false;
					}
				}
				isFailure = true;
		}
		
		return isFailure;
	}
	

	/**
	 * 保存图片，文件名为name加".png"，位置由getFile决定
	 */
	public static void saveBitmap(Bitmap bitmap, String name, Context context) {
		// For example, name "logo" is written to "logo.png" in the directory that getFile picks.
		File file = getFile(name + ".png", context);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			// Failures are logged only; the caller is not told.
			LogUtil.e("GLBS.error", "保存图片失败", e);
		}
	}

	/**
	 * 本地文件（语音包mp3、保存的图片）：应用的外部文件目录下的name，无外部存储时用内部目录
	 */
	public static File getFile(String name, Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, and then the
		// internal files directory is used.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		// The mkdirs result is unchecked; it is also false when the directory already exists.
		dir.mkdirs();
		return new File(dir, name);
	}
}
