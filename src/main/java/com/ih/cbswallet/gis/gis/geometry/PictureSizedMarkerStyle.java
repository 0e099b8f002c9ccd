/*
 * Paints a point graphic as a bitmap scaled so its height, in pixels, equals a value read from the
 * graphic's field map. The constructor loads the bitmap and fixes the unscaled offset; draw
 * projects the point, builds the scale and translation in one reused Matrix and paints. It draws
 * no text and sets no click area.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;

import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 能够实现缩放的图 通过Canvas 绘制
 * 
 *
 */
public class PictureSizedMarkerStyle implements Style{

	private static final long serialVersionUID = 1L;
	
	// 图片画笔
	private Paint paint;
	
	// 图片矩阵
	private Matrix matrix;

	// 图片
	private Bitmap bitmap;

	// 图片根据中点的偏移量
	private PointF pictureOffset;
	
	// 图片比例
	private String picSizeIndex;
	
	// 图片大小
	private PointF pictureSize;

	// 图片资源ID
	private int resId;
	
	/**
	 * 默认构造函数
	 * @param context app上下文
	 * @param bitmap 媒体
	 * @param resId 资源ID
	 * @param picSizeIndex EXT中的图片大小关键字
	 * @param picOffset 图片偏移(y轴方向)
	 */
	public PictureSizedMarkerStyle(Context context,Bitmap bitmap,int resId,String picSizeIndex,float picOffset){
		this.bitmap = bitmap;
		this.resId = resId;
		this.picSizeIndex = picSizeIndex;
		paint = new Paint();
		matrix = new Matrix();
		// The raw resource stream is closed in finally even when decoding throws.
		if(null == this.bitmap){
			// 缓存未加载的情况
			TypedValue value = new TypedValue();
			InputStream is = context.getResources().openRawResource(this.resId, value);
			try {
				this.bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if(null != this.bitmap){
			// BitMap有效的情况
			int picWidth = this.bitmap.getWidth();
			int picHeight = this.bitmap.getHeight();
			pictureSize = new PointF(picWidth,picHeight);
			// 默认图片在点上居中
			pictureOffset =  new PointF(-picWidth/2,-picHeight*picOffset);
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

	// 将点要素画在Canvas上
	public void draw(MapView mapView,final Canvas canvas,final Graphic graphic,String nowIndex){
		Geometry geometry = graphic.getGeometry();
		if(geometry.getType()==Geometry.GeometryType.MapPoint){
			// setScale resets the matrix, so nothing carries over between draws. Offsets are
			// scaled too: a 64 by 64 image with picOffset 1 has offset (-32, -64); a field value
			// of 32 gives rate 0.5, and at (100, 200) the translation is (84, 168), so the 32 by
			// 32 image ends with its bottom centre on the point.
			MapPoint point = (MapPoint)geometry;
			//获取地图上的点座標
			PointF pf = mapView.getPixelByGeo(point);
			((MapPoint)geometry).setPiexl(pf);
			// 点不为Null的情况
			if(null != bitmap){
				// 比例值
				float sizeRate = 1;
				if(StringUtils.isNotEmpty(picSizeIndex)){
					try {
						float tmpPixel = Float.parseFloat(graphic.getFieldMap().get(picSizeIndex));
						// The rate is the wanted height over the bitmap's own height. A missing or
						// unparsable value prints a trace and keeps rate 1, and a value of 0
						// scales the image to nothing.
						sizeRate = tmpPixel / pictureSize.y ;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 设置图像缩放
				matrix.setScale(sizeRate, sizeRate);
				// 设置图像偏移
				matrix.postTranslate(pf.x + pictureOffset.x * sizeRate, pf.y
						+ pictureOffset.y * sizeRate);
				//绘制图片
				canvas.drawBitmap(bitmap, matrix, paint);
			}
		}
	}	
}
