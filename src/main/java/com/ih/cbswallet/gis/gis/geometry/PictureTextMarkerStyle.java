/*
 * Draws a map point as one bitmap, an optional second bitmap placed relative to it, and an
 * optional label, and records a tap rectangle on the point. The constructor decodes any missing
 * bitmap from resources and turns the fractional arguments into pixel offsets from the point once.
 * draw then adds those offsets to the point's screen position on every call. The two Paints are
 * shared across draws and are reconfigured each time text is drawn.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

/**
 * 图片+文字 的点标注。
 */
public class PictureTextMarkerStyle implements Style {

    private static final long serialVersionUID = 1L;

    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Paint paint;
    private Paint textBackPaint;

    private PointF pictureSize;
    private PointF pictureOffset1;
    private PointF pictureOffset2;
    /**
     * Offset from the point's pixel to the start of the text baseline. It stays (0,0) when no
     * first bitmap is available, so the text then starts at the point itself.
     */
    private PointF textOffset;

    private boolean needWhiteShadow;

    /**
     * Null when the first bitmap could neither be passed in nor decoded.
     */
    public PointF getPictureOffset() {
		return pictureOffset1;
	}

	public PointF getPictureSize() {
		return pictureSize;
	}

	public PointF getTextOffset() {
		return textOffset;
	}

	public PictureTextMarkerStyle(Context context, Bitmap bitmap1, int drawableMarkerId1,
                                  Bitmap bitmap2, int drawableMarkerId2,
                                  float picX, float picY, float textX, float textY, boolean needWhiteShadow) {
        this.bitmap1 = bitmap1;
        this.bitmap2 = bitmap2;

        this.needWhiteShadow = needWhiteShadow;
        textOffset = new PointF();

        paint = new Paint();
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.LEFT);

        textBackPaint = new Paint(paint);
        textBackPaint.setColor(Color.WHITE);

        // A passed-in bitmap takes priority; the resource id is decoded only when the bitmap
        // argument is null.
        if (this.bitmap1 == null) {
            this.bitmap1 = BitmapFactory.decodeResource(context.getResources(), drawableMarkerId1);
        }

        if (this.bitmap2 == null) {
            this.bitmap2 = BitmapFactory.decodeResource(context.getResources(), drawableMarkerId2);
        }

        if (this.bitmap1 != null) {
            int width = this.bitmap1.getWidth();
            int height = this.bitmap1.getHeight();
            pictureSize = new PointF(width, height);

            // Example: a 40x60 bitmap with picX 1 gives offset (-20, -60), which centres it
            // horizontally with its bottom on the point. Integer division truncates, so a width of
            // 41 also gives -20.
            pictureOffset1 = new PointF(-width / 2, -height * picX);
            if (this.bitmap2 != null) {
                pictureOffset2 = new PointF(-this.bitmap2.getWidth() / 2, pictureOffset1.y + height * picY);
            }

            // Continuing the example, textX 1 and textY 0.5 give textOffset (-20+40, -60+30) =
            // (20, -30).
            textOffset.y = pictureOffset1.y + height * textY;
            textOffset.x = pictureOffset1.x + width * textX;
        }
    }

    @Override
    public void draw(MapView mapView, Canvas canvas, Graphic graphic, String selectLabel) {
        Geometry geometry = graphic.getGeometry();
        if (geometry.getType() == Geometry.GeometryType.MapPoint) {
            MapPoint mp = (MapPoint) geometry;
            // The computed pixel is stored on the point itself, along with the click rectangle set
            // below.
            PointF pf = mapView.getPixelByGeo(mp);
            mp.setPiexl(pf);
            if (bitmap1 != null) {
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmap1, pf.x + pictureOffset1.x, pf.y + pictureOffset1.y, paint);
                if (bitmap2 != null) {
                    canvas.drawBitmap(bitmap2, pf.x + pictureOffset2.x, pf.y + pictureOffset2.y, paint);
                }

                RectF rf = new RectF(pf.x + pictureOffset1.x, pf.y + pictureOffset1.y,
                        pf.x + pictureOffset1.x + pictureSize.x, pf.y + pictureOffset1.y + pictureSize.y);

                // Enlarge the click area to a minimum size
                if (rf.width() < 50) {
                    // A 30-pixel-wide box centred at x 100 becomes 75 to 125, so a small icon
                    // still gets a 50-pixel-wide tap target.
                    float moveX = rf.centerX();
                    rf.left = moveX - 25;
                    rf.right = moveX + 25;
                }

                // Both edges move about the centre: top 0 and bottom 20 become -10 and 30, height 40.
                if (rf.height() < 40) {
                    float moveY = rf.centerY();
                    rf.top = moveY - 20;
                    rf.bottom = moveY + 20;
                }

                mp.setClickRectF(rf);
            }
            // Without a draw-text definition the text stays null and no label is drawn; size 20
            // and black are only defaults.
            String text = null;
            int textSize = 20;
            int textColor = Color.BLACK;
            if (graphic.getDrawText() != null) {
                text = graphic.getDrawText().generateText(graphic.getFieldMap(), selectLabel);
                textSize = graphic.getDrawText().generateTextSize(graphic.getFieldMap());
                textColor = graphic.getDrawText().generateTextColor(graphic.getFieldMap());
            }
            if (StringUtils.isNotEmpty(text)) {
                paint.setColor(textColor);
                // The size is treated as dp and converted with the system display metrics, so it
                // scales with screen density.
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize,
                        Resources.getSystem().getDisplayMetrics()));
                // The backing paint copies size, alignment and boldness from the main paint and is
                // then set back to white.
                textBackPaint.set(paint);
                textBackPaint.setColor(Color.WHITE);
                float drawX = pf.x + textOffset.x;
                float drawY = pf.y + textOffset.y;
                // Four white copies, each shifted one pixel diagonally, form an outline before the
                // coloured text is drawn on top.
                if (needWhiteShadow) {
                    canvas.drawText(text, drawX + 1, drawY + 1, textBackPaint);
                    canvas.drawText(text, drawX - 1, drawY + 1, textBackPaint);
                    canvas.drawText(text, drawX + 1, drawY - 1, textBackPaint);
                    canvas.drawText(text, drawX - 1, drawY - 1, textBackPaint);
                }
                canvas.drawText(text, drawX, drawY, paint);
            }
        }
    }

}
