/*
 * Draws a map point as a dot, square or circle, plus an optional label shown as white text on a
 * blue box sized to the text. After drawing the symbol, draw measures the whole label and moves
 * its bounds to the drawing position. It then shifts the bounds by the text alignment so the box
 * lines up with where drawText places the glyphs.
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
public class TextMarkerStyle implements Style {

    private static final long serialVersionUID = 1L;

    public enum Symbol {
        Dot, Circle, Rect
    }

    private Symbol type;
    private Paint textPaint;
    private Paint textBackPaint;
    private Paint symbolPaint;
    private float size;
    private boolean needWhiteShadow;

    public TextMarkerStyle(Symbol type, Paint.Align textAlign, int color, float symbolSize, boolean needWhiteShadow) {

        this.type = type;
        this.size = symbolSize;
        this.needWhiteShadow = needWhiteShadow;

        textPaint = new Paint();
        textPaint.setFakeBoldText(true);
        if (textAlign != null) {
            textPaint.setTextAlign(textAlign);
        }
        // FILL matters because this paint also fills the label's background box.
        textPaint.setStyle(Paint.Style.FILL);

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
                    default:
                        canvas.drawCircle(pf.x, pf.y, size / 2, symbolPaint);
                        break;
                }
            }

            String text = null;
            int textSize = 20;
            if (graphic.getDrawText() != null) {
                text = graphic.getDrawText().generateText(graphic.getFieldMap(), selectLabel);
                textSize = graphic.getDrawText().generateTextSize(graphic.getFieldMap());
                graphic.getDrawText().generateTextColor(graphic.getFieldMap());
            }
            if (StringUtils.isNotEmpty(text)) {
                // Blue is used for the background box; the text itself is drawn with the white
                // backing paint.
                textPaint.setColor(Color.BLUE);
                textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize,
                        Resources.getSystem().getDisplayMetrics()));
                Rect r = new Rect();
                // Bounds are measured relative to a baseline origin, so top is negative for glyphs
                // that rise above the baseline.
                textPaint.getTextBounds(text, 0, text.length(), r);

                textBackPaint.set(textPaint);
                textBackPaint.setColor(Color.WHITE);
                float drawX = pf.x;
                // Half the full bounds height lowers the baseline so that the text sits roughly
                // centred on the point.
                float drawY = pf.y + r.height() / 2;
                // Blue background box behind white text
                float alignShift = 0;
                // drawText anchors centre-aligned text at its middle and right-aligned text at its
                // end, so the box must move left by the same amount. Example: text 80 pixels wide,
                // centred at x 200, gives a shift of 40, so the box starts near 160.
                if (textPaint.getTextAlign() == Paint.Align.CENTER) {
                    alignShift = textPaint.measureText(text) / 2;
                } else if (textPaint.getTextAlign() == Paint.Align.RIGHT) {
                    alignShift = textPaint.measureText(text);
                }
                // The offset is truncated to whole pixels because Rect uses ints.
                r.offset((int) (drawX - alignShift), (int) drawY);
                canvas.drawRect(r, textPaint);
                // The white text is drawn last so that it is painted over the blue box.
                canvas.drawText(text, drawX, drawY, textBackPaint);
            }
        }
    }
}
