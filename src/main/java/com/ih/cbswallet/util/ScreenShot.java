/*
 * Renders a view into an ARGB bitmap and writes it as a PNG named after the given time under the
 * public Pictures folder. It then asks the media scanner to index the file so gallery apps list
 * it.
 */
package com.ih.cbswallet.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.ih.impl.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图：把控件画成PNG图片存进相册（Pictures/CBSwallet/时间.png）。
 */
public class ScreenShot {

	/**
	 * 截取view并保存，返回保存的文件，失败返回null
	 */
	public static File shoot(Activity activity, View view, long time) {
		// createBitmap throws for a width or height of 0, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CBSwallet");
		dir.mkdirs();
		File file = new File(dir, time + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			LogUtil.e("GLBS.error", "保存截图失败", e);
			return null;
		} finally {
			// Runs on both the success and the failure path; the bitmap is never returned, and by
			// this point the PNG bytes have already been written or abandoned.
			bitmap.recycle();
		}
		// 通知相册
		MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() },
				new String[] { "image/png" }, null);
		return file;
	}
}
