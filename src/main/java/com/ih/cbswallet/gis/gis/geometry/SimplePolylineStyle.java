/*
 * Strokes a polyline graphic as a round-capped, round-joined line of the given width and colour.
 * Consecutive vertices are converted to pixels, and each segment is passed to
 * GeometryUtil.checkAndAddPoint with a rectangle that extends 200 pixels past every canvas edge.
 * Unlike the polygon style, the path is left open.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

/**
 * 简单曲线标注
 */
public class SimplePolylineStyle implements Style {
    private static final long serialVersionUID = 1L;
    private Paint paint;

    public SimplePolylineStyle(float width, int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(MapView mapView, Canvas canvas, Graphic graphic, String selectLabel) {
        Geometry geometry = graphic.getGeometry();
        if (geometry.getType() == Geometry.GeometryType.Polyline) {
            Polyline polyline = (Polyline) geometry;
            MapPoint[] mapPoint = polyline.getPoints();
            // A segment needs at least two vertices, so shorter or null arrays draw nothing.
            if (null != mapPoint && mapPoint.length > 1) {
                int screenViewWidth = canvas.getWidth();
                int screenViewHeight = canvas.getHeight();
                int exceedScreenSize = 200;
                RectF mRectF = new RectF(-exceedScreenSize, -exceedScreenSize, screenViewWidth + exceedScreenSize,
                        screenViewHeight + exceedScreenSize);

                Path path = new Path();
                PointF pf_Last = null;
                for (int i = 1; i < mapPoint.length; i++) {
                    // Only the first iteration converts the starting vertex; after that, pf_Last
                    // holds the previous pixel.
                    if (null == pf_Last) {
                        pf_Last = mapView.getPixelByGeo(mapPoint[i - 1]);
                    }
                    PointF pf_Now = mapView.getPixelByGeo(mapPoint[i]);
                    GeometryUtil.checkAndAddPoint(pf_Last, pf_Now, mRectF, path);
                    pf_Last.set(pf_Now);
                }

                // The STROKE style paints only the line along the path, with no fill.
                canvas.drawPath(path, paint);
            }
        }
    }

}
