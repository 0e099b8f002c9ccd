/*
 * A dialog styled with dialog_selector that inflates dialog_second_category on create and then
 * calls setView. It stores a SelectorListener and the Context it is given.
 */
package com.ih.cbswallet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;

public class SelectorDialog extends Dialog {
	SelectorListener l;
	Context context;
	LayoutInflater factory;
	TextView linelist;
	TextView piclist;
	ListView categorylist;

	public SelectorDialog(Context context, SelectorListener l) {
		super(context, R.style.dialog_selector);
		this.context = context;
		this.l = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_second_category);
		setView();

	}

	/**
	 * Runs after the content view is set. It is empty here, so the dialog shows the layout exactly
	 * as inflated.
	 */
	public void setView() {

	}

	public interface SelectorListener {
		public void finishwork();
	}
}
