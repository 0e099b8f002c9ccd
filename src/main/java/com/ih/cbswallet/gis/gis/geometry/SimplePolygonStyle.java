/*
 * Fills a polygon graphic on the canvas with a solid colour. Each vertex is converted to pixels.
 * Every edge, including the closing one from the last vertex to the first, is passed to
 * GeometryUtil.checkAndAddPoint with a rectangle 200 pixels larger than the canvas on each side.
 * The resulting path is then closed and filled.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

/**
 * 简单多边形标注
 */
public class SimplePolygonStyle implements Style {
    private static final long serialVersionUID = 1L;
    private Paint paint;

    public SimplePolygonStyle(float width, int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(MapView mapView, Canvas canvas, Graphic graphic, String selectLabel) {
        Geometry geometry = graphic.getGeometry();

        if (geometry.getType() == Geometry.GeometryType.Polygon) {
            Polygon polygon = (Polygon) geometry;
            MapPoint[] p = polygon.getPoints();
            // Fewer than three vertices cannot enclose an area, so nothing is drawn.
            if (null != p && p.length > 2) {
                int screenViewWidth = canvas.getWidth();
                int screenViewHeight = canvas.getHeight();
                int exceedScreenSize = 200;
                // For a 1080x1920 canvas the rectangle spans -200 to 1280 horizontally and -200 to
                // 2120 vertically.
                RectF mRectF = new RectF(-exceedScreenSize, -exceedScreenSize, screenViewWidth + exceedScreenSize,
                        screenViewHeight + exceedScreenSize);

                Path path = new Path();
                PointF pf_Last = null;
                for (int i = 1; i < p.length; i++) {
                    if (null == pf_Last) {
                        pf_Last = mapView.getPixelByGeo(p[i - 1]);
                    }
                    PointF pf_Now = mapView.getPixelByGeo(p[i]);
                    GeometryUtil.checkAndAddPoint(pf_Last, pf_Now, mRectF, path);
                    // Copying into the previous point instead of converting it again means each
                    // vertex is converted once inside the loop.
                    pf_Last.set(pf_Now);
                }
                PointF pf_First = mapView.getPixelByGeo(p[0]);
                GeometryUtil.checkAndAddPoint(pf_Last, pf_First, mRectF, path);
                path.close();

                canvas.drawPath(path, paint);
            }
        }
    }
}
