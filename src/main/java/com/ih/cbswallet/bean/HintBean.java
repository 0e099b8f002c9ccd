/*
 * Collects three parallel string lists; each setter appends one entry instead of replacing, and
 * each getter hands out the live list, so callers' edits change this object.
 */
package com.ih.cbswallet.bean;

import java.util.ArrayList;

public class HintBean {
	public ArrayList<String> pics = new ArrayList<String>();
	public ArrayList<String> txts = new ArrayList<String>();
	public ArrayList<String> titles = new ArrayList<String>();

	public ArrayList<String> getPics() {
		return pics;
	}

	/**
	 * Appends; calling it twice yields two entries.
	 */
	public void setPics(String pic) {
		pics.add(pic);
	}

	public ArrayList<String> getTxts() {
		return txts;
	}

	public void setTxts(String txt) {
		txts.add(txt);
	}

	public ArrayList<String> getTitles() {
		return titles;
	}

	public void setTitles(String title) {
		titles.add(title);
	}

}
