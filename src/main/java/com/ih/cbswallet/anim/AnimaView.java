/*
 * Draws a bitmap through a vertex mesh and animates that mesh. setData must run first: it stores
 * the bitmap, creates the InhaleMesh, and has it build paths from the start point to the end point
 * and then the first mesh. startAnimation then steps an integer from 0 to 41, passes each step to
 * the mesh and invalidates, so onDraw redraws the bitmap through the current vertices.
 */
package com.ih.cbswallet.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.ih.impl.util.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimaView extends View {

	private Bitmap mBitmap;
	/**
	 * Passed as the InhaleMesh sizes in setData; onDraw reads the sizes back from the mesh, not
	 * from these constants.
	 */
	private static final int WIDTH = 40;
	private static final int HEIGHT = 40;
	float startx, starty, endx, endy;

	private Paint mPaint;
	private InhaleMesh mInhaleMesh;

	/// Used to debug mesh
	private boolean mIsDebug = false;
	/**
	 * Inhale point position
	 */
	private float[] mInhalePoint;

	public AnimaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AnimaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimaView(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	/**
	 * set View data
	 * 
	 * @param bmp
	 *            bitmap
	 * @param startx
	 *            anim start position x
	 * @param starty
	 *            anim start position y
	 * @param endx
	 *            anim end position x
	 * @param endy
	 *            anim end position y
	 */
	public void setData(Bitmap bmp, float startx, float starty, float endx,
			float endy) {
		this.setFocusable(true);
		mBitmap = bmp;
		this.startx = startx;
		this.starty = starty;
		this.endx = endx;
		this.endy = endy;
		mPaint = new Paint();
		mInhalePoint = new float[] { 0, 0 };
		mInhaleMesh = new InhaleMesh(WIDTH, HEIGHT);
		// The mesh gets the bitmap size before paths and mesh are built, and mInhalePoint is
		// allocated above because buildPaths writes into it; a null bmp fails here.
		mInhaleMesh.setBitmapSize(mBitmap.getWidth(), mBitmap.getHeight());
		buildPaths(startx, starty, endx, endy);
		buildMesh(mBitmap.getWidth(), mBitmap.getHeight());
	}

	Animation.AnimationListener listener = null;
	Animator.AnimatorListener vlistener = null;

	/**
	 * @param listener
	 *            Interface for listening to start, repeat, and end events for
	 *            the animations.
	 */
	public void addAnimationListener(Animator.AnimatorListener listener) {
		// Keeps a single listener, replacing any earlier one; each later startAnimation attaches
		// it to its new animator.
		this.vlistener = listener;
	}

	public void setIsDebug(boolean isDebug) {
		mIsDebug = isDebug;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Also covers drawing before setData, since the bitmap and the mesh are assigned together
		// there.
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmapMesh(mBitmap, mInhaleMesh.getWidth(),
				mInhaleMesh.getHeight(), mInhaleMesh.getVertices(), 0, null, 0,
				mPaint);
		// The color and stroke style set below stay on mPaint, so later frames draw the bitmap
		// mesh with that paint too.
		if (mIsDebug) {
			// mesh vertices
			canvas.drawPoints(mInhaleMesh.getVertices(), mPaint);

			// mesh route
			mPaint.setColor(Color.BLUE);
			mPaint.setStyle(Paint.Style.STROKE);

			Path[] path = mInhaleMesh.getPaths();
			for (Path p : path) {
				canvas.drawPath(p, mPaint);
			}

		}
	}

	/**
	 * start anim
	 */
	public void startAnimation() {
		// 0 to 41 over 1000 ms gives about 24 ms per step; at 60 frames per second some steps
		// repeat, and at lower rates some are skipped, but the last update delivers 41.
		ValueAnimator anima = ValueAnimator.ofInt(0, 41)
				.setDuration(1000);
		anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int index = (Integer) valueAnimator.getAnimatedValue();

				LogUtil.i("totp", "index: " + index);
				// Calling startAnimation before setData fails here because mInhaleMesh is still
				// null.
				mInhaleMesh.buildMeshes(index);
				invalidate();
			}
		});

		if (vlistener != null) {
			anima.addListener(vlistener);
		}
		anima.start();
	}

	private void buildMesh(float w, float h) {
		mInhaleMesh.buildMeshes(w, h);
	}

	private void buildPaths(float startX, float startY, float endX, float endY) {
		mInhalePoint[0] = endX;
		mInhalePoint[1] = endY;
		mInhaleMesh.buildPaths(startX, startY, endX, endY);
	}
}
