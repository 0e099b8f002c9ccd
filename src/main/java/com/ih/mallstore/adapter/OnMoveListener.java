package com.ih.mallstore.adapter;

/**
 * Callbacks for horizontal scroll distance and fling events from a view.
 */
public interface OnMoveListener {
	public void onScrollX(int dx);
	public void onFling();
}
