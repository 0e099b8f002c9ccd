/*
 * Clips a segment to a rectangle with the Liang-Barsky parametric method and appends the visible
 * part to a Path. Repeated calls along a polyline therefore stay one connected stroke while inside
 * the rectangle, and a new subpath starts after the line re-enters.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.graphics.Path;
import android.graphics.RectF;

import com.ih.cbswallet.gis.gis.util.PointF;

/**
 * 几何计算工具
 */
public class GeometryUtil {

	/**
	 * 把线段from-to裁剪到clip范围内后加入path。<br>
	 * 线段完全在范围外时不加入；起点在范围内且path已有内容时接着上一段画（lineTo），
	 * 否则从裁剪后的起点重新开始（moveTo）。
	 */
	public static void checkAndAddPoint(PointF from, PointF to, RectF clip, Path path) {
		float dx = to.x - from.x;
		float dy = to.y - from.y;
		// Liang-Barsky 裁剪
		float[] p = { -dx, dx, -dy, dy };
		float[] q = { from.x - clip.left, clip.right - from.x, from.y - clip.top, clip.bottom - from.y };
		float t0 = 0f, t1 = 1f;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				// 与该边平行且在外侧
				if (q[i] < 0) {
					return;
				}
			} else {
				// t is where the line crosses this edge. A negative p means entering, so it can
				// raise t0, and a positive p means leaving, so it can lower t1. Once t0 would pass
				// t1, nothing is visible.
				float t = q[i] / p[i];
				if (p[i] < 0) {
					if (t > t1) {
						return;
					}
					if (t > t0) {
						t0 = t;
					}
				} else {
					if (t < t0) {
						return;
					}
					if (t < t1) {
						t1 = t;
					}
				}
			}
		}
		float sx = from.x + t0 * dx;
		float sy = from.y + t0 * dy;
		// t0 above 0 means the segment was clipped at its start, so a new subpath begins there.
		// Otherwise lineTo continues from the previous end.
		if (t0 > 0 || path.isEmpty()) {
			path.moveTo(sx, sy);
		}
		path.lineTo(from.x + t1 * dx, from.y + t1 * dy);
	}
}
