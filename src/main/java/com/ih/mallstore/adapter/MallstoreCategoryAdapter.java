/*
 * Reuses the selector adapter's cell binding and only swaps in the first-level list row layout.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.CategoryBean;

import java.util.ArrayList;

/**
 * 一级分类列表：每行显示分类图片和名称。
 */
public class MallstoreCategoryAdapter extends MallstoreCategorySelectorAdapter {

	public MallstoreCategoryAdapter(Activity act, ArrayList<CategoryBean> datalist) {
		super(act, datalist, R.layout.mallstore_category_listitem);
	}
}
