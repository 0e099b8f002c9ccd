/*
 * Replaces the system keyboard for chosen EditTexts with a keypad popup built in code.
 * setPopupWindow only installs a touch listener. Each touch-up on an enabled field calls
 * showKeyboard, which builds the key rows, anchors a PopupWindow at the bottom of the given
 * layout, and routes key taps to onKey. The popup, callback and gone-view are single static slots
 * shared by every field, so one keypad shows at a time and the latest setup wins.
 */
package com.ih.paywallet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 自定义数字键盘：点击输入框时在页面底部弹出，数字键写入输入框，"确定"关闭键盘并执行
 * BtnNewListener.btnAction()（没有设置时点击actionView）。
 */
public class NewNumberKeyboardUtil {

	/**
	 * 是否使用自定义数字键盘
	 */
	public static boolean ISOPENKEYBOARD = true;

	public interface BtnNewListener {
		void btnAction();
	}

	/**
	 * The one keypad on screen; the tag on its content view names the EditText it types into.
	 */
	private static PopupWindow popupWindow;
	private static BtnNewListener btnListener;
	private static View goneView;

	/**
	 * 设置确定键的回调，须在setPopupWindow之后调用
	 */
	public static void setInterface(BtnNewListener listener) {
		btnListener = listener;
	}

	/**
	 * 键盘关闭时隐藏的View，须在setPopupWindow之后调用
	 */
	public static void setGoneView(View view) {
		goneView = view;
	}

	/**
	 * @param act 所在的Activity
	 * @param editText 输入框
	 * @param parentId 键盘显示在其底部的布局
	 * @param hideSoftInput 是否隐藏系统键盘
	 * @param actionView 确定键没有回调时点击的View
	 * @param hasDot 是否有小数点键
	 */
	public static void setPopupWindow(final Activity act, final EditText editText, final int parentId,
			final boolean hideSoftInput, final View actionView, final boolean hasDot) {
		// Clears any callback or gone-view left over from an earlier field, which is why
		// setInterface and setGoneView must be called after this.
		btnListener = null;
		goneView = null;
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && editText.isEnabled()) {
					if (hideSoftInput) {
						InputMethodManager imm = (InputMethodManager) act
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						editText.requestFocus();
						editText.performClick();
					}
					showKeyboard(act, editText, parentId, actionView, hasDot);
				}
				// Returning true while hiding the soft keyboard consumes the touch so the field
				// does not handle it itself; that is why focus and click are done by hand above.
				return hideSoftInput;
			}
		});
	}

	private static void showKeyboard(Activity act, final EditText editText, int parentId,
			final View actionView, boolean hasDot) {
		if (popupWindow != null && popupWindow.isShowing()) {
			// A second tap on the field that owns the showing keypad changes nothing; a tap on
			// another field replaces the keypad.
			if (popupWindow.getContentView().getTag() == editText) {
				return;
			}
			popupWindow.dismiss();
		}
		View parent = act.findViewById(parentId);
		if (parent == null) {
			parent = act.getWindow().getDecorView();
		}
		LinearLayout pad = new LinearLayout(act);
		pad.setOrientation(LinearLayout.VERTICAL);
		pad.setBackgroundColor(Color.LTGRAY);
		pad.setTag(editText);
		// Without hasDot the bottom-left key becomes an empty, disabled button that still keeps
		// its place in the grid.
		String[][] keys = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" },
				{ hasDot ? "." : "", "0", "删除" }, { "确定" } };
		for (String[] row : keys) {
			LinearLayout rowLayout = new LinearLayout(act);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (final String key : row) {
				Button btn = new Button(act);
				btn.setText(key);
				btn.setEnabled(key.length() > 0);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onKey(editText, key, actionView);
					}
				});
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				llp.weight = 1;
				rowLayout.addView(btn, llp);
			}
			pad.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		popupWindow = new PopupWindow(pad, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final PopupWindow window = popupWindow;
		final View anchor = parent;
		// When the anchor leaves its window the popup is dismissed; the static state is cleared
		// only if no newer popup has replaced this one.
		final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				window.dismiss();
				if (popupWindow == window) {
					popupWindow = null;
					btnListener = null;
					goneView = null;
				}
			}
		};
		anchor.addOnAttachStateChangeListener(detachListener);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// goneView is read when the popup closes, so it hides whichever view was set last.
				if (goneView != null) {
					goneView.setVisibility(View.GONE);
				}
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private static void onKey(EditText editText, String key, View actionView) {
		Editable text = editText.getText();
		// Orders the two selection ends and clamps -1 (no selection) to 0; a backward selection
		// from 5 to 2 becomes start 2, end 5.
		int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
		int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
		if (key.equals("删除")) {
			if (start != end) {
				text.delete(start, end);
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
		} else if (key.equals("确定")) {
			// The keypad closes, which runs the dismiss listener, before the callback or the
			// fallback click.
			popupWindow.dismiss();
			if (btnListener != null) {
				btnListener.btnAction();
			} else if (actionView != null) {
				actionView.performClick();
			}
		} else {
			// Digits and the dot replace the current selection, or are inserted at the cursor when
			// the selection is empty.
			text.replace(start, end, key);
		}
	}
}
