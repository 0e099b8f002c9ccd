package com.ih.cbswallet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片，放在MyGallery里使用。图片先按控件大小居中显示全图，缩放倍数为1。
 */
public class MyImageView extends ImageView {

	/** 最大放大倍数 */
	public static final float MAX_SCALE = 3f;

	private int imageWidth = 0;
	private int imageHeight = 0;
	/** 全图居中显示的矩阵 */
	private Matrix baseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private Matrix suppMatrix = new Matrix();
	private Matrix displayMatrix = new Matrix();
	private float[] values = new float[9];

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm == null) {
			super.setImageBitmap(null);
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
		suppMatrix.reset();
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
		float scale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - imageWidth * scale) / 2f, (getHeight() - imageHeight * scale) / 2f);
		applyMatrix();
	}

	private void applyMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		setImageMatrix(displayMatrix);
	}

	/** 当前缩放倍数，1为全图 */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片当前在控件中的位置 */
	public RectF getImageRect() {
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		displayMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * 以(centerX, centerY)为中心缩放到scale倍（1到MAX_SCALE之间）
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		scale = Math.max(1f, Math.min(MAX_SCALE, scale));
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		center();
	}

	/**
	 * 拖动图片，不拖出边界
	 */
	public void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		center();
	}

	/** 图片比控件小时居中，比控件大时不留空边 */
	private void center() {
		RectF rect = getImageRect();
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}
}
