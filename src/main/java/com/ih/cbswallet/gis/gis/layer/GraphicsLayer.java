/*
 * Draws an array of Graphic objects over a MapView and works out which one a tap lands on.
 * setGraphicList swaps the array under a lock and schedules a redraw, and draw hands each graphic
 * to its style in array order with a countdown label. Touches go through a GestureDetector: onDown
 * picks the pressed graphic, scroll and fling drop it, and a single tap-up on a point graphic pans
 * the map there and then either lets the listener consume the tap or shows the map's check button.
 * setMap must be called before any touch arrives, because clearSelected calls into map.
 */
package com.ih.cbswallet.gis.gis.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.gis.geometry.Geometry;
import com.ih.cbswallet.gis.gis.geometry.Graphic;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

public class GraphicsLayer extends View implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener {
	
	
	/**
	 * Guards graphicList between the setter and draw; Java locks are reentrant, so calling
	 * getGraphicList inside draw's synchronized block does not deadlock.
	 */
	private final Object lock = new Object();
	private MapView map;
	private GestureDetector gestrueDetector;
	private OnGraphicClick onGraphicClick;
	private Graphic[] graphicList;
	/**
	 * The graphic under the current press, set by onDown and cleared by clearSelected; stays null
	 * when the press hit nothing.
	 */
	private Graphic downGraphic;
	
	/**
	 * One shared listener for the map's check button; it reads the graphic back from the button's
	 * tag, which showCheckBtn sets.
	 */
	private OnClickListener onCheckClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(onGraphicClick != null){
				onGraphicClick.onGraphicChecked((Graphic)v.getTag());
			}
		}
	};
	
	
	public GraphicsLayer(Context context) {
		super(context);
		
		gestrueDetector = new GestureDetector(context, this);
		// With long press disabled the detector never calls onLongPress, so its empty body is
		// never reached.
		gestrueDetector.setIsLongpressEnabled(false);
	}
	
	/**
	 * Returning true from onGraphicClick consumes the tap; false makes the layer show the check
	 * button, whose click then reports onGraphicChecked.
	 */
	public interface OnGraphicClick{
		
		public boolean onGraphicClick(Graphic graphic);
		
		public void onGraphicChecked(Graphic graphic);
	}

	public Graphic getDownGraphic() {
		return downGraphic;
	}

	private void setDownGraphic(Graphic downGraphic) {
		this.downGraphic = downGraphic;
	}
	
	public OnGraphicClick getOnGraphicClick() {
		return onGraphicClick;
	}

	public void setOnGraphicClick(OnGraphicClick onGraphicClick) {
		this.onGraphicClick = onGraphicClick;
	}

	public void setGraphicList(Graphic[] graphicList) {
		synchronized (lock) {
			this.graphicList = graphicList;
		}
		// Redraw is requested outside the lock; postInvalidate may be called from any thread.
		refreshLayer();
	}
	
	public Graphic[] getGraphicList() {
		synchronized (lock) {
			return this.graphicList;
		}
	}
	
	public void setMap(MapView map) {
		this.map = map;
	}

	public MapView getMap() {
		return map;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		synchronized (lock) {
			//分别绘制每个图形
			if (getGraphicList() != null && getGraphicList().length > 0) {
				// Labels count down: with 3 graphics, indices 0, 1 and 2 get "3", "2" and "1", and
				// later graphics paint over earlier ones.
				int allCount = getGraphicList().length;
				for (int i = 0; i < allCount; i++) {
					Graphic graphic = getGraphicList()[i];
					if(graphic.getStyle() != null){
						graphic.getStyle().draw(map, canvas,graphic,Integer.toString(allCount - i));
					}
				}
			}
		}
	}
	
	public void refreshLayer() {
		postInvalidate();
	}
	
	/**
	 * draw and onDown both treat a null list as empty, so nothing is drawn or hit afterwards.
	 */
	public void clearLayer() {
		if(graphicList != null){
			graphicList = null;
		}
		refreshLayer();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If onDown returns false for the down event, this view gets no further events of that
		// gesture and views beneath it can take the touch.
		return gestrueDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return true;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		//清除数据
		clearSelected(true);
		
		//检查点击到哪个了
		if (getGraphicList() != null && getGraphicList().length > 0) {
			// Walks from last to first, so where click rects overlap the graphic drawn on top
			// wins.
			for (int i =  getGraphicList().length - 1; i >-1; i--) {
				Graphic graphic = getGraphicList()[i];
				if(graphic.isClickable() && 
						graphic.getGeometry().getClickRectF() != null && 
						graphic.getGeometry().getClickRectF().contains(e.getX(), e.getY())){
					setDownGraphic(graphic);
					break;
				}
			}
		}
		
		// True only when a clickable graphic was hit, which keeps the rest of the gesture coming
		// to this layer.
		return getDownGraphic() == null ? false : true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//清除数据
		clearSelected(true);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		//清除数据
		clearSelected(true);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if(getDownGraphic() != null){
			//修改图标
			refreshLayer();
		}
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(getDownGraphic() != null){
			showCheckBtn();
			// showCheckBtn must run before clearSelected, since it reads downGraphic; passing
			// false leaves the just-shown button visible.
			clearSelected(false);
			return true;
		}
		return false;
	}
	
	
	
	private void showCheckBtn(){
		// Only point geometries are handled; a tap-up on any other geometry still returns true but
		// shows nothing.
		if(getDownGraphic() != null && onGraphicClick != null && getDownGraphic().getGeometry().getType() == Geometry.GeometryType.MapPoint){
			final Graphic downGraphic = getDownGraphic();	//将按下的对象缓存起来，否则有可能被清除
			final MapPoint point = (MapPoint)(downGraphic.getGeometry());
			// The listener call and the button placement wait in the callback until the pan has
			// finished.
			map.panTo(point.x , point.y,new MapView.OnMapEvent() {
				@Override
				public void onMapPanEnd(MapView mapView) {
					
					// Falls back to converting the geo point when no cached pixel position is
					// available.
					PointF piexel = point.getPiexl();
					if(piexel == null){
						piexel = map.getPixelByGeo(point);
					}
					
					if(onGraphicClick != null && !onGraphicClick.onGraphicClick(downGraphic)){
						MapView.MapCheckButton btn = map.getMapCheckButton();
						// Installs the shared listener only when a different one is set.
						if(btn.getOnCheckClick() != onCheckClick){
							btn.setOnCheckClick(onCheckClick);
						}
						btn.setText((CharSequence)downGraphic.getFieldMap().get(ActivityBase.SearchFields[0]));
						btn.setcLeft(piexel.x);
						// The button's left edge goes to the point's pixel x and its top to the
						// top of the graphic's click rect.
						btn.setcTop(point.getClickRectF().top);
						btn.show();
						btn.setTag(downGraphic);
					}
				}
				
				@Override
				public void onMapLoaded(MapView mapView, boolean isLoaded) {
					
				}
				
				@Override
				public void onMapDown(MapView mapView) {

				}
			});
		}
	}
	
	/**
	 * Passing true also hides the check button; every call triggers a redraw.
	 */
	public void clearSelected(boolean clearCheckBtn){
		setDownGraphic(null);
		if(clearCheckBtn){
			map.getMapCheckButton().hide();
		}
		refreshLayer();
	}
}
