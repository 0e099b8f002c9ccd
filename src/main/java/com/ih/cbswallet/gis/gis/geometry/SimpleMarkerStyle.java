/*
 * Draws a map point as a filled dot, square or circle of a fixed colour and size, with an optional
 * label centred vertically on the point. The constructor prepares the symbol and text paints once.
 * draw converts the point to pixels and stores that pixel on the point. It then draws the shape,
 * and finally the label with an optional white outline.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

/**
 * 简单点标注，圆形或矩形，可以有标注文字。
 */
public class SimpleMarkerStyle implements Style {

    private static final long serialVersionUID = 1L;

    public enum Symbol {
        Dot, Circle, Rect
    }

    private Symbol type;
    private Paint textPaint;
    private Paint textBackPaint;
    private Paint symbolPaint;
    /**
     * Full side length or diameter in pixels; the shapes extend size / 2 on each side of the
     * point.
     */
    private float size;
    private boolean needWhiteShadow;

    public SimpleMarkerStyle(Symbol type, Paint.Align textAlign, int color, float symbolSize, boolean needWhiteShadow) {

        this.type = type;
        this.size = symbolSize;
        this.needWhiteShadow = needWhiteShadow;

        textPaint = new Paint();
        textPaint.setFakeBoldText(true);
        // A null alignment keeps the Paint default of left alignment.
        if (textAlign != null) {
            textPaint.setTextAlign(textAlign);
        }

        textBackPaint = new Paint(textPaint);
        textBackPaint.setColor(Color.WHITE);

        symbolPaint = new Paint();
        symbolPaint.setColor(color);
    }

    @Override
    public void draw(MapView mapView, Canvas canvas, Graphic graphic, String selectLabel) {
        Geometry geometry = graphic.getGeometry();
        if (geometry.getType() == Geometry.GeometryType.MapPoint) {
            MapPoint mp = (MapPoint) geometry;
            PointF pf = mapView.getPixelByGeo(mp);
            mp.setPiexl(pf);

            // A null symbol type draws no shape, only the label.
            if (type != null) {
                switch (type) {
                    case Dot:
                        canvas.drawPoint(pf.x, pf.y, symbolPaint);
                        break;
                    case Rect:
                        canvas.drawRect(pf.x - size / 2, pf.y - size / 2, pf.x + size / 2, pf.y + size / 2,
                                symbolPaint);
                        break;
                    case Circle:
                    // Circle shares the default branch, so any value not handled above also draws
                    // a circle.
                    default:
                        canvas.drawCircle(pf.x, pf.y, size / 2, symbolPaint);
                        break;
                }
            }

            String text = null;
            // These defaults apply only when the graphic has no draw-text definition, and in that
            // case text stays null and nothing is drawn.
            int textSize = 20;
            int textColor = Color.BLACK;
            if (graphic.getDrawText() != null) {
                text = graphic.getDrawText().generateText(graphic.getFieldMap(), selectLabel);
                textSize = graphic.getDrawText().generateTextSize(graphic.getFieldMap());
                textColor = graphic.getDrawText().generateTextColor(graphic.getFieldMap());
            }
            if (StringUtils.isNotEmpty(text)) {
                textPaint.setColor(textColor);
                textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize,
                        Resources.getSystem().getDisplayMetrics()));
                Rect r = new Rect();
                // Only the first character's bounds are measured; text is non-empty here, so index
                // 1 is valid. A first-glyph height of 15 moves the baseline 7 pixels below the
                // point, because int division truncates.
                textPaint.getTextBounds(text, 0, 1, r);

                textBackPaint.set(textPaint);
                textBackPaint.setColor(Color.WHITE);
                float drawX = pf.x;
                float drawY = pf.y + r.height() / 2;
                // White copies shifted one pixel diagonally are drawn first to give the label a
                // halo.
                if (needWhiteShadow) {
                    canvas.drawText(text, drawX + 1, drawY + 1, textBackPaint);
                    canvas.drawText(text, drawX - 1, drawY + 1, textBackPaint);
                    canvas.drawText(text, drawX + 1, drawY - 1, textBackPaint);
                    canvas.drawText(text, drawX - 1, drawY - 1, textBackPaint);
                }
                canvas.drawText(text, drawX, drawY, textPaint);
            }
        }
    }
}
