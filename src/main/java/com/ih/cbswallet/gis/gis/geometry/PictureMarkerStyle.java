/*
 * Paints a point graphic as a bitmap with an optional text label. The constructor fixes the
 * picture and text offsets once; draw projects the point to pixels, paints the bitmap at those
 * offsets, records a click area no smaller than 50 by 40 pixels on the MapPoint, and writes the
 * label from the graphic's DrawText.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

/**
 * 画点方法生成要素的画图方法
 * 默认为绘制一个图片
 * 
 *
 */
public class PictureMarkerStyle implements Style{

	private static final long	serialVersionUID	= 1L;

	// 图片画笔
	private Paint paint;
	// 文字背景画笔
	private Paint textBackPaint;

	// 图片
	private Bitmap bitmap;
	
	// 图片根据中点的偏移量
	private PointF pictureOffset;
	
	// 文字根据中点的偏移量
	private PointF textOffset;
	
	// 图片大小
	private PointF pictureSize;

	
	// 图片资源ID
	private int resId;
	
	
	/**
	 * 
	 * @param context 上下文
	 * @param bitmap 图片
	 * @param resId	资源ID
	 * @param textSize  字体大小
	 * @param textColor 字体颜色
	 * @param picOffset　图片偏移率
	 * @param textOffset 文字偏移率
	 */
	public PictureMarkerStyle(Context context,Bitmap bitmap,int resId,int textSize,int textColor,float picOffset,float textOffset){
		this.bitmap = bitmap;
		this.resId = resId;
		this.textOffset = new PointF();
		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setFakeBoldText(true);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		// 设置背景颜色
		textBackPaint = new Paint(paint);
		textBackPaint.setColor(Color.WHITE);
		// When no bitmap is passed it is decoded from resId; if that also fails, size and picture
		// offset stay null and the text offset stays 0.
		if(null == this.bitmap){
			// 缓存未加载的情况
			this.bitmap = BitmapFactory.decodeResource(context.getResources(), this.resId);
		}
		if(null != this.bitmap){
			// BitMap有效的情况
			int picWidth = this.bitmap.getWidth();
			int picHeight = this.bitmap.getHeight();
			// x is centred by integer division (width 31 gives -15); y moves up by picOffset
			// heights, so 1 puts the image's bottom on the point and 0.5 centres it.
			pictureSize = new PointF(picWidth,picHeight);
			// 默认图片在点上居中
			pictureOffset =  new PointF(-picWidth/2,-picHeight*picOffset);
			Rect rect = new Rect();
			paint.getTextBounds("1", 0, 1, rect);
			int textH = rect.height();
			// The label's baseline offset, measured from the height of "1": with height 40,
			// picOffset 1, textOffset 0.5 and a 14-pixel text height, -40 + 20 + 7 = -13.
			this.textOffset.y = this.pictureOffset.y + picHeight * textOffset + textH / 2;
		}
	}
	
	/**
	 * 获取图片偏移量
	 * @return　图片偏移量
	 */
	public PointF getPictureOffset() {
		return pictureOffset;
	}

	/**
	 * 获取图片大小
	 * @return　图片大小
	 */
	public PointF getPictureSize() {
		return pictureSize;
	}
	
	/**
	 * 文字偏移量
	 * @return 文字偏移量
	 */
	public PointF getTextOffset() {
		return textOffset;
	}

	// 将点要素画在Canvas上
	public void draw(MapView mapView,final Canvas canvas,final Graphic graphic,String nowIndex){
		Geometry geometry = graphic.getGeometry();
		if(geometry.getType()==Geometry.GeometryType.MapPoint){
			MapPoint point = (MapPoint)geometry;
			//获取地图上的点座標
			PointF pf = mapView.getPixelByGeo(point);
			((MapPoint)geometry).setPiexl(pf);
			// 点不为Null的情况
			if(null != bitmap){
				//绘制图片
				canvas.drawBitmap(bitmap, pf.x + pictureOffset.x,pf.y+ pictureOffset.y, paint);
				// 点击范围
				RectF recf = new RectF(pf.x + pictureOffset.x, pf.y
						+ pictureOffset.y, pf.x + pictureOffset.x
						+ pictureSize.x, pf.y + pictureOffset.y + pictureSize.y);
				// Small images get a wider hit area: a 30 by 20 image whose point is at (100, 200)
				// with offset (-15, -20) covers (85, 180, 115, 200), which widens to 75 to 125 and
				// then heightens to 170 to 210.
				if(recf.width() < 50){
					// 低于标准值
					float centerX = recf.centerX() ;
					recf.left =	centerX - 25 ;
					recf.right = centerX + 25 ;
				}
				// Both edges move about the centre, as the width's do.
				if(recf.height() < 40){
					// 低于标准值
					float centerY = recf.centerY() ;
					recf.top = centerY - 20 ;
					recf.bottom = centerY + 20 ;
				}
				// Without a bitmap this is skipped, so the point keeps any earlier click area.
				point.setClickRectF(recf);
			}
			String generatedText = null;
			// 获取关键字的 EXT信息
			if(null != graphic.getDrawText()){
				generatedText = graphic.getDrawText().generateText(graphic.getFieldMap(),nowIndex);
			}
			// The label is centred on the point's x by the paint's CENTER alignment and drawn even
			// when no bitmap loaded.
			if(StringUtils.isNotEmpty(generatedText)){
				// 绘制文字
				canvas.drawText(generatedText,
						pf.x ,
						pf.y + textOffset.y,
						paint);
			}
		}
	}
///////////////////////////////////////////////生成Text的方法 见 DrawText中的各种方式/////////////////////////////////////////////
	
}
