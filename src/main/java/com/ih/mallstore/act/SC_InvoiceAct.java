/*
 * Every change goes to the server through BaseHandler, and every success other than get starts a
 * fresh get. The get reply replaces MallData.addressInvoice and rebuilds the adapter, so this
 * screen never edits the list itself. Because the list is kept in static MallData, a later visit
 * shows the cached list without a request unless that list is empty. One edit dialog serves both
 * add and modify, and each row wires its own default, edit and delete buttons.
 */
package com.ih.mallstore.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.InvoiceBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.BaseHandler;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;

import java.util.LinkedList;

/**
 * 发票抬头列表：添加、编辑、删除、设为默认。带 getAddress=true 打开时为选择模式，
 * 点击一行以结果码 2 返回该抬头（infoBean）。列表保存在 MallData.addressInvoice。
 */
public class SC_InvoiceAct extends SMallAppFrameAct {

	/**
	 * Set from the getAddress extra; a row click returns a result only when this is true.
	 */
	private boolean isGet = false;
	private ListView listView;
	private TextView emptyTxt;
	private InvoiceAdapter adapter;
	private LayoutInflater inflater;

	/**
	 * Only doSuccess is overridden, so failures and HTTP errors keep MallCallBack's own handling.
	 */
	private BaseHandler mBaseHandler = new BaseHandler(this, new MallCallBack(this) {
		@Override
		public void doSuccess(String method, String jsonMessage) {
			if (Constantparams.method_get.equals(method)) {
				LinkedList<InvoiceBean> list = MallStoreJsonUtil.getInvoiceJson(jsonMessage);
				// A null parse result becomes an empty list, so initView can call isEmpty and show
				// the empty text.
				MallData.addressInvoice = list != null ? list : new LinkedList<InvoiceBean>();
				initView();
			} else {
				// 添加、修改、删除、设默认成功后重新取列表
				if (Constantparams.method_add.equals(method)) {
					PromptUtil.showToast(SC_InvoiceAct.this, "添加成功");
				} else if (Constantparams.method_modify.equals(method)) {
					PromptUtil.showToast(SC_InvoiceAct.this, "修改成功");
				} else if (Constantparams.method_del.equals(method)) {
					PromptUtil.showToast(SC_InvoiceAct.this, "删除成功");
				} else if (Constantparams.method_setInvoicedefault.equals(method)) {
					PromptUtil.showToast(SC_InvoiceAct.this, "更改成功");
				}
				// Fetching again instead of patching the list keeps the ids and the default flag
				// as the server has them. The new get reply then runs initView.
				mBaseHandler.get();
			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_app_lv_layout);
		inflater = LayoutInflater.from(this);
		_setHeaderTitle("发票信息");
		isGet = getIntent().getBooleanExtra("getAddress", false);
		findViewById(R.id.topAgncyLayout).setVisibility(View.GONE);
		emptyTxt = (TextView) findViewById(R.id.c_app_lv);
		emptyTxt.setText("暂无发票信息");
		emptyTxt.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.c_app_listview);
		// The header's home button is reused as the add button; it opens the dialog with no bean.
		ImageButton btn_add = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn_add.setImageResource(R.drawable.app_add_selector);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(null);
			}
		});
		// A cached list that is empty is fetched again. So a list that really is empty on the
		// server is requested each time the screen opens.
		if (MallData.addressInvoice.isEmpty()) {
			mBaseHandler.get();
		} else {
			initView();
		}
	}

	private void initView() {
		emptyTxt.setVisibility(MallData.addressInvoice.isEmpty() ? View.VISIBLE : View.GONE);
		// A new adapter is made each time, because a get reply replaces the static list object and
		// an old adapter would still hold the previous one.
		adapter = new InvoiceAdapter(MallData.addressInvoice);
		listView.setAdapter(adapter);
	}

	/**
	 * 添加（bean 为 null）或编辑发票抬头
	 */
	private void showEditDialog(final InvoiceBean bean) {
		View view = inflater.inflate(R.layout.sc_invoice_add, null);
		final EditText et = (EditText) view.findViewById(R.id.c_invoice_add_et);
		if (bean != null) {
			et.setText(bean.getContent());
		}
		new AlertDialog.Builder(this).setTitle(bean == null ? "添加发票抬头" : "编辑发票抬头").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed. Blank input shows a prompt and returns without a
						// request, and the dialog still closes, since the positive button
						// dismisses it.
						String content = et.getText().toString().trim();
						if (content.length() == 0) {
							PromptUtil.showToast(SC_InvoiceAct.this, "请填写发票抬头");
							return;
						}
						if (bean == null) {
							// A null bean means add; otherwise the bean's id tells the server
							// which title to modify.
							mBaseHandler.add(content);
						} else {
							mBaseHandler.modify(bean.getId(), content);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private class InvoiceAdapter extends BaseAdapter {
		private final LinkedList<InvoiceBean> dataList;

		InvoiceAdapter(LinkedList<InvoiceBean> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A fresh view is inflated for every row, so all the listeners below are bound to this
			// position's item.
			View view = inflater.inflate(R.layout.sc_invoice_item_layout, null);
			final InvoiceBean item = dataList.get(position);
			((TextView) view.findViewById(R.id.c_invoice_item_name_iv)).setText(item.getContent());
			ImageView selectIv = (ImageView) view.findViewById(R.id.c_invoice_item_select_iv);
			TextView defaultTxt = (TextView) view.findViewById(R.id.setDefautI);
			// isDefault "1" marks the default title; any other value shows the plain tick and the
			// set-default label.
			if (item.getIsDefault().equals("1")) {
				selectIv.setImageResource(R.drawable.xfsm_icon_gou_action);
				defaultTxt.setText("默认发票");
			} else {
				selectIv.setImageResource(R.drawable.xfsm_icon_gou);
				defaultTxt.setText("设为默认");
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Outside selection mode a row click does nothing. In selection mode, result
					// code 2 carries the whole bean as infoBean, which the putExtra overloads
					// allow only for a Serializable or Parcelable type.
					if (isGet) {
						Intent intent = new Intent();
						intent.putExtra("infoBean", item);
						setResult(2, intent);
						finish();
					}
				}
			});
			view.findViewById(R.id.c_invoice_selector).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row that is already the default sends nothing.
					if (!item.getIsDefault().equals("1")) {
						mBaseHandler.setDefaultInvoice(item.getId());
					}
				}
			});
			view.findViewById(R.id.invoice_click).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEditDialog(item);
				}
			});
			view.findViewById(R.id.c_invoice_item_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On success the delete, like add and modify, shows a toast and fetches the
					// list again.
					mBaseHandler.del(item.getId());
				}
			});
			return view;
		}
	}
}
