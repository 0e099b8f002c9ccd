/*
 * Keeps the image fitted and centred with a matrix that is rebuilt whenever the bitmap or the view
 * size changes. fitImage does nothing until both the view and the image have positive sizes, so a
 * bitmap set before layout is fitted on the first layout that reports a change.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * 看大图的图片，放在MyGallery里使用：按控件大小居中显示全图。
 */
public class MyImageView extends ImageView {

	private int imageWidth = 0;
	private int imageHeight = 0;
	/** 全图居中显示的矩阵 */
	private Matrix baseMatrix = new Matrix();

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm == null) {
			super.setImageBitmap(null);
			// Zero sizes make fitImage return early for an empty view.
			imageWidth = imageHeight = 0;
		} else {
			setImageBitmap(bm, bm.getWidth(), bm.getHeight());
		}
	}

	/**
	 * 设置图片及其原始宽高
	 */
	public void setImageBitmap(Bitmap bm, int width, int height) {
		super.setImageBitmap(bm);
		imageWidth = width;
		imageHeight = height;
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitImage();
		}
	}

	private void fitImage() {
		if (getWidth() <= 0 || getHeight() <= 0 || imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		// The smaller ratio keeps the whole image visible. For example, a 1000x500 image in a
		// 500x500 view gives 0.5, drawn as 500x250 and translated by 0 and 125 to centre it
		// vertically.
		float scale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - imageWidth * scale) / 2f, (getHeight() - imageHeight * scale) / 2f);
		setImageMatrix(baseMatrix);
	}
}
