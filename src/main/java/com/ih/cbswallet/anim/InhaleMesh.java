/*
 * Computes mesh vertices that squeeze a bitmap along two curved edge paths into an end point. Call
 * setBitmapSize first, then buildPaths, then either buildMeshes overload. The frame overload uses
 * the PathMeasure objects that buildPaths creates, and the offset overload uses the start point
 * that buildPaths stores. Both overloads overwrite the same vertex array in place with x,y pairs,
 * row by row.
 */
package com.ih.cbswallet.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * "吸入"动画的网格：图片沿左右两条边路径滑向终点（购物车），两条路径在终点汇合，
 * 图片越靠近终点越窄，最后被吸进终点。
 * 顶点数组供Canvas.drawBitmapMesh使用，网格为meshWidth x meshHeight格。
 */
public class InhaleMesh {

	/** 动画总帧数：buildMeshes(0)为原图，buildMeshes(FRAMES)时全部吸入终点 */
	public static final int FRAMES = 41;

	private int mMeshWidth;
	private int mMeshHeight;
	private float[] mVertices;
	private Path[] mPaths = new Path[2];
	private PathMeasure mLeftMeasure;
	private PathMeasure mRightMeasure;

	private float mBmpWidth;
	private float mBmpHeight;
	private float mStartX, mStartY;
	/** 终点在图片上方时从下边往上吸 */
	private boolean mUpward;

	public InhaleMesh(int meshWidth, int meshHeight) {
		mMeshWidth = meshWidth;
		mMeshHeight = meshHeight;
		// Holds (meshWidth+1)*(meshHeight+1) points at two floats each; for example, a 10x5 mesh
		// holds 11*6*2 = 132 floats.
		mVertices = new float[(meshWidth + 1) * (meshHeight + 1) * 2];
		mPaths[0] = new Path();
		mPaths[1] = new Path();
	}

	public int getWidth() {
		return mMeshWidth;
	}

	public int getHeight() {
		return mMeshHeight;
	}

	public float[] getVertices() {
		return mVertices;
	}

	public Path[] getPaths() {
		return mPaths;
	}

	public void setBitmapSize(int width, int height) {
		mBmpWidth = width;
		mBmpHeight = height;
	}

	/**
	 * 以图片左上角(startX, startY)和终点(endX, endY)生成左右两条边的路径：
	 * 先沿图片的边走完图片高度，再弯向终点。
	 */
	public void buildPaths(float startX, float startY, float endX, float endY) {
		mStartX = startX;
		mStartY = startY;
		// The mesh is drawn upward when the end point lies above the bitmap's vertical middle; for
		// example, with startY 100 and height 200, any endY below 200 is upward.
		mUpward = endY < startY + mBmpHeight / 2;
		float[] xs = { startX, startX + mBmpWidth };
		for (int i = 0; i < 2; i++) {
			Path path = mPaths[i];
			path.reset();
			if (mUpward) {
				path.moveTo(xs[i], startY + mBmpHeight);
				path.lineTo(xs[i], startY);
			} else {
				path.moveTo(xs[i], startY);
				path.lineTo(xs[i], startY + mBmpHeight);
			}
			// The control point takes the edge's x and the end's y, so the curve leaves the
			// straight edge and then bends toward the end point.
			path.quadTo(xs[i], endY, endX, endY);
		}
		mLeftMeasure = new PathMeasure(mPaths[0], false);
		mRightMeasure = new PathMeasure(mPaths[1], false);
	}

	/** 原图位置的网格（宽w高h，左上角为buildPaths的起点） */
	public void buildMeshes(float w, float h) {
		int index = 0;
		for (int y = 0; y <= mMeshHeight; y++) {
			float fy = mStartY + h * y / mMeshHeight;
			for (int x = 0; x <= mMeshWidth; x++) {
				mVertices[index++] = mStartX + w * x / mMeshWidth;
				mVertices[index++] = fy;
			}
		}
	}

	/**
	 * 第frame帧（0到FRAMES）的网格：每一行沿左右路径前进，行的左右端点之间等分。
	 */
	public void buildMeshes(int frame) {
		// The frame is clamped to 0..FRAMES, so t runs from 0 to 1; for example, frame 20 gives t
		// = 20/41 ≈ 0.49.
		float t = Math.min(Math.max(frame, 0), FRAMES) / (float) FRAMES;
		float leftLength = mLeftMeasure.getLength();
		float rightLength = mRightMeasure.getLength();
		float[] left = new float[2];
		float[] right = new float[2];
		int index = 0;
		for (int y = 0; y <= mMeshHeight; y++) {
			// 这一行在路径上的起始位置：离路径起点（图片的远端）有多远
			float rowOffset = mBmpHeight * y / mMeshHeight;
			if (mUpward) {
				// Upward paths start at the bottom edge, so the top row (y = 0) lies a full bitmap
				// height along the path.
				rowOffset = mBmpHeight - rowOffset;
			}
			// Each row moves forward by t times the whole path length and stops at the path's end,
			// so at t = 1 every row collapses onto the end point.
			mLeftMeasure.getPosTan(Math.min(rowOffset + t * leftLength, leftLength), left, null);
			mRightMeasure.getPosTan(Math.min(rowOffset + t * rightLength, rightLength), right, null);
			for (int x = 0; x <= mMeshWidth; x++) {
				// Vertices are spaced evenly between the row's left and right path points.
				float fx = (float) x / mMeshWidth;
				mVertices[index++] = left[0] + (right[0] - left[0]) * fx;
				mVertices[index++] = left[1] + (right[1] - left[1]) * fx;
			}
		}
	}
}
