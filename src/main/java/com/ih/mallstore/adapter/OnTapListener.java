package com.ih.mallstore.adapter;

/**
 * Callbacks for a tapped item position and for reaching the last item.
 */
public interface OnTapListener {
	public void onTapView(int pos);
	public void onLastItemLoad();
}
