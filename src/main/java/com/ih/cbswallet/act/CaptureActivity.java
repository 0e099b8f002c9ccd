package com.ih.cbswallet.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ih.mallstore.util.PromptUtil;

/**
 * 扫描二维码：从相机画面中识别二维码，识别成功返回结果1，extra "id" 为二维码内容。
 * <p>
 * Stand-in for the camera: the camera is a device this build does not drive, so the frame is
 * handed in as an image file whose path is the extra {@link #EXTRA_FRAME}. Without a frame, or
 * when no QR code is found, the screen closes without a result.
 * </p>
 */
public class CaptureActivity extends Activity {

	/** 相机画面（图片文件路径） */
	public static final String EXTRA_FRAME = "frame";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String framePath = getIntent().getStringExtra(EXTRA_FRAME);
		Bitmap frame = framePath == null ? null : BitmapFactory.decodeFile(framePath);
		String result = frame == null ? null : decode(frame);
		if (result != null) {
			setResult(1, new Intent().putExtra("id", result));
		} else {
			PromptUtil.showToast(this, "未识别到二维码");
		}
		finish();
	}

	/**
	 * 识别画面中的二维码，识别不到返回null
	 */
	public static String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new QRCodeReader().decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
