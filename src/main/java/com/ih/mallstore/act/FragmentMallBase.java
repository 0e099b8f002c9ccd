/*
 * setTouchView hands every touch on the given view to a GestureDetector that is held only by the
 * touch listener. Calling it again on the same view replaces the earlier listener and detector.
 */
package com.ih.mallstore.act;

import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ih.mallstore.util.ImageUtil;

/**
 * 商城页面碎片的基类。setTouchView 给页面加上侧滑返回：在该视图上从左向右快速划过，
 * 就像按了返回键一样交给宿主 Activity 处理（SGoods_MainAct 据此退回上一层）。
 */
public class FragmentMallBase extends Fragment {

	/**
	 * 设置侧滑
	 */
	public void setTouchView(View view) {
		final GestureDetector detector = new GestureDetector(view.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true for the down event lets the detector see the rest of the
						// gesture. Because the touch listener returns this result, the view's own
						// onTouchEvent does not get that down event.
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						if (e1 == null || e2 == null || getActivity() == null) {
							return false;
						}
						// Example at density 2: 100dp is 200 px. dx 300 with dy 100 passes (300 >
						// 200 and 300 > 200). dx 300 with dy 160 fails, because 300 is not more
						// than 320.
						float dx = e2.getX() - e1.getX();
						float dy = e2.getY() - e1.getY();
						// 向右划过至少 100dp，且横向距离大于纵向距离
						if (dx > ImageUtil.dip2px(getActivity(), 100) && Math.abs(dx) > Math.abs(dy) * 2) {
							// A down and then an up are sent, so the activity sees a complete back
							// key press.
							getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
							getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
							return true;
						}
						return false;
					}
				});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}
}
