/*
 * Static image helpers: dp-to-pixel conversion through PromptUtil, loader display options, reading
 * a stream into bytes, decoding bytes or saved files, reading EXIF rotation, rounding corners,
 * drawing a QR code and recycling an ImageView's bitmap. The methods share no state and can be
 * called in any order.
 */
package com.ih.mallstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ih.mallstore.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * Delegates to PromptUtil so both classes convert dp to pixels the same way.
	 */
	public static int dip2px(Context context, float dipValue) {
		return PromptUtil.dip2px(context, dipValue);
	}

	/** How the image loader shows a picture: cached, with the blank frame while it loads or fails. */
	public static DisplayImageOptions getImageOptions(Context context) {
		// The blankframe drawable covers loading, empty URI and failure alike; RGB_565 uses half
		// the memory of ARGB_8888 but drops transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.blankframe)
				.showImageForEmptyUri(R.drawable.blankframe)
				.showImageOnFail(R.drawable.blankframe)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 读取输入流的全部字节
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Reads up to 1024 bytes per pass and appends only the len bytes actually read, until read
		// returns -1 at end of stream.
		byte[] buffer = new byte[1024];
		int len;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// The input stream is closed here as well, so callers must not read from it again.
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 字节数组转为Bitmap
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes == null) {
			return null;
		}
		// Options let a caller decode with settings such as a sample size; a null opts uses the
		// plain overload.
		if (opts != null) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 读取保存的图片：绝对路径直接读取，否则按FileUtil.saveBitmap保存的名字读取
	 */
	public static Bitmap getSavedDrawable(String path, Context context) {
		// A path that starts with "/" is used as a file path; any other value is treated as a
		// saved name and gets ".png" appended before FileUtil resolves it.
		File file = path.startsWith("/") ? new File(path) : FileUtil.getFile(path + ".png", context);
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 读取照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are mapped; flips, transposes, a missing tag or an
			// IOException all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 图片圆角处理
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		// ARGB_8888 is required so the cut-off corners can be fully transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The rounded rectangle's opaque pixels form the mask; its colour never shows in the
		// result.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// SRC_IN keeps the source bitmap only where the mask is opaque, so the corners outside the
		// rounded rectangle stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 生成二维码图片（黑白，边长300像素）
	 */
	public static Bitmap Create2DCode(Context context, String str) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// The UTF-8 hint lets non-ASCII text such as Chinese be encoded in the code.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Width and height are read back from the matrix, not assumed to be the requested 300.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major layout: with width 300, module (x=5, y=2) lands at index 2*300+5 =
				// 605; set modules are opaque black, the rest opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 释放ImageView显示的图片
	 */
	public static void releaseImage(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		// The view lets go of the drawable before the bitmap is recycled, so it never draws a
		// recycled bitmap.
		imageView.setImageDrawable(null);
		// Only BitmapDrawable is handled; other drawables are detached but not freed.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
