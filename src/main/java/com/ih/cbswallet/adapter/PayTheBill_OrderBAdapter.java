/*
 * Binds ticket entries to rows of an order list, where each row shows the name, the usage date,
 * the count and a line total of price times count. The plus and minus buttons, a tap on the count
 * and a long press each change an entry's count or remove it. After each change the list is
 * serialized with JsonUtil into the "shopping" SharedPreferences key, and CallBack receives the
 * list so totals can be recomputed. Removal edits the list from the host Center_ShoppingAct's
 * getCardData, so the Activity given must be that type. The count dialog lives in the shared
 * fields dialog and edt, which the count listener reads when OK is pressed.
 */
package com.ih.cbswallet.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.Center_ShoppingAct;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SampleUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.Pay_PromptDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

/**
 * 买单—订单列表适配器
 */
public class PayTheBill_OrderBAdapter extends BaseAdapter {
	/**
	 * Beans shown in the rows; count edits change these beans in place, and this list is what gets
	 * persisted after a count change.
	 */
	private ArrayList<TicketBean> mDishs;
	private Activity mContext;
	private LayoutInflater mInflater;
	private CallBack mCallBack;
	private AbsListView goodlist;
	/**
	 * Holds the most recently created delete-confirm dialog, shared by the minus button and the
	 * long press; its own OK handler dismisses it through this field.
	 */
	private Pay_PromptDialog pay_PromptDialog;
	
	private int tag=0;
	

	/**
	 * The context is later cast to Center_ShoppingAct by the delete handlers, so passing any other
	 * Activity fails at removal time.
	 */
	public PayTheBill_OrderBAdapter(Activity context, CallBack callback, ArrayList<TicketBean> dishs, AbsListView goodlist) {
		this.mContext = context;
		this.mDishs = dishs;
		this.mCallBack = callback;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.goodlist = goodlist;
	}

	@Override
	public int getCount() {
		return mDishs.size();
	}

	@Override
	public Object getItem(int position) {
		return mDishs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates and fills a fresh row; the holder only groups this row's views
		// locally.
		View view = mInflater.inflate(R.layout.paythebill_order_b_item, null);
		PayTheBill_OrderBHolder mOrderBHolder = new PayTheBill_OrderBHolder();
		mOrderBHolder.nameTv = (TextView) view.findViewById(R.id.paythebill_order_b_tv_name);
		mOrderBHolder.numTv = (TextView) view.findViewById(R.id.paythebill_order_b_tv_num);
		TextView hintTxt = (TextView) view.findViewById(R.id.paythebill_order_b_tv_describe);
		mOrderBHolder.priceTv = (TextView) view.findViewById(R.id.paythebill_order_b_tv_price);
		mOrderBHolder.reduceIb = (ImageButton) view.findViewById(R.id.paythebill_order_b_ib_reduce);
		mOrderBHolder.addIb = (ImageButton) view.findViewById(R.id.paythebill_order_b_ib_add);
		final TicketBean mDish = mDishs.get(position);
		
		// Any time other than the no-limit text must be at least eight characters, read as year,
		// month and day; for example "12345678" shows as 1234/56/78.
		if(mDish.getDeparture_time().equals("无使用时间限制")){
			((TextView)view.findViewById(R.id.center_shopping_tv_time)).setText(mDish.getDeparture_time());
		}else{
			((TextView)view.findViewById(R.id.center_shopping_tv_time)).setText("使用时间：" + mDish.getDeparture_time().substring(0, 4) + "/"
					+ mDish.getDeparture_time().substring(4, 6) + "/"
					+ mDish.getDeparture_time().substring(6, 8));
		}
		
		mOrderBHolder.nameTv.setText(mDish.getName());
		mOrderBHolder.numTv.setText(mDish.getCount() + "");
		// Both strings must parse or this throws; for example price "12.5" and count "3" give 37.5
		// before twoDecimal formats it.
		mOrderBHolder.priceTv.setText("￥" + ActUtil.twoDecimal(Double.parseDouble(mDish.getPrice()) * Integer.parseInt(mDish.getCount())));  
		
		//点击数量弹出编辑框，确定按钮也由此监听处理
		mOrderBHolder.numTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One listener serves two views: a tap on the count opens the dialog and passes
				// this listener, which setNumeditDialog attaches to the dialog's OK button, so the
				// id tells which was clicked.
				if (v.getId() == R.id.dialog_button_ok) {
					// Empty input keeps the dialog open with a toast, "0" asks to delete, and one
					// or two digits up to 50 are applied; values like "51" or "123" only show the
					// limit toast.
					if (edt.getText().toString().length() == 0) {
						PromptUtil.showToast(mContext, "请输入数量");
					} else if (edt.getText().toString().equals("0")) {
						dialog.dismiss();
						PromptUtil.customDialog(mContext, "提示", "是否删除该项", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PromptUtil.dialogClose();
								// Every bean in the Activity's list with the same code and
								// departure time is removed, so duplicates go together.
								ArrayList<TicketBean> mTicketBeans = ((Center_ShoppingAct)mContext).getCardData();
								for (Iterator<TicketBean> iterator = mTicketBeans.iterator(); iterator.hasNext();) {
									TicketBean mBean = (TicketBean)iterator.next();
									if (mDish.getCode().equals(mBean.getCode()) && mDish.getDeparture_time().equals(mBean.getDeparture_time())) {
										iterator.remove();
									}
								}
								// The callback gets the Activity's list here, whereas count
								// changes pass mDishs.
								mCallBack.onUpdateTotal(mTicketBeans);
								try {
									SharedPreferencesUtil.setString(mContext, "shopping", JsonUtil.ticketBeansToString(mTicketBeans));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} else if (edt.getText().toString().length() <= 2 && Integer.valueOf(edt.getText().toString()) <= 50) {
						dialog.dismiss();
						mDish.setCount(edt.getText().toString());
						// Redrawing the rows makes the new count and line total appear.
						notifyDataSetChanged();
						try {
							SharedPreferencesUtil.setString(mContext, "shopping", JsonUtil.ticketBeansToString(mDishs));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallBack.onUpdateTotal(mDishs);
					} else {
						PromptUtil.showToast(mContext, "一票多人人数上限为50，超出请分开购买");
					}
				} else {
					setNumeditDialog(mContext, this, mDish.getCount());
				}
			}
		});
		mOrderBHolder.reduceIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus only lowers counts above 1; at 1 it offers deletion instead, so this path
				// never leaves a count below 1.
				if (Integer.parseInt(mDish.getCount()) > 1) {
					mDish.setCount((Integer.parseInt(mDish.getCount()) - 1) + "");
					notifyDataSetChanged();
					try {
						SharedPreferencesUtil.setString(mContext, "shopping", JsonUtil.ticketBeansToString(mDishs));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCallBack.onUpdateTotal(mDishs);
				} else {
					pay_PromptDialog = new Pay_PromptDialog(mContext, 0, 0,"提示", "是否删除该票？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<TicketBean> mTicketBeans = ((Center_ShoppingAct)mContext).getCardData();
							for (Iterator<TicketBean> iterator = mTicketBeans.iterator(); iterator.hasNext();) {
								TicketBean mBean = (TicketBean)iterator.next();
								if (mDish.getCode().equals(mBean.getCode()) && mDish.getDeparture_time().equals(mBean.getDeparture_time())) {
									iterator.remove();
								}
							}
							mCallBack.onUpdateTotal(mTicketBeans);
							try {
								SharedPreferencesUtil.setString(mContext, "shopping", JsonUtil.ticketBeansToString(mTicketBeans));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							pay_PromptDialog.dismiss();
						}
					});
					pay_PromptDialog.show();
				}
			}
		});
		mOrderBHolder.addIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is stored as a string, so it is parsed on each press.
				int ticketNum = Integer.parseInt(mDish.getCount());
				// Plus stops once the count reaches 50, the most the dialog takes too.
				if (ticketNum < 50) {
					mDish.setCount((ticketNum + 1) + "");
					notifyDataSetChanged();
					try {
						SharedPreferencesUtil.setString(mContext, "shopping", JsonUtil.ticketBeansToString(mDishs));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCallBack.onUpdateTotal(mDishs);
				} else {
					PromptUtil.showToast(mContext, "一票多人人数上限为50，超出请分开购买");
				}
			}
		});
		// A value of "1" marks a multi-person ticket: the icon is shown and the hint label
		// changes.
		if (mDish.getIsMuti().equals("1")) {
			view.findViewById(R.id.mutiTicketIcon).setVisibility(View.VISIBLE);
			hintTxt.setText("人数/价格");
		}
		
		//设置背景
		view.findViewById(R.id.paythebill_order_b_ll_bg).
			setBackgroundResource(SampleUtil.getTicketsSampleCResId(mDish.getStyle_index()));
		// A long press offers the same deletion as minus does at count 1.
		view.setOnLongClickListener(new View.OnLongClickListener() {  
            @Override    
            public boolean onLongClick(View v) {  
            	pay_PromptDialog = new Pay_PromptDialog(mContext, 0, 0,"提示", "是否删除该票？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<TicketBean> mTicketBeans = ((Center_ShoppingAct)mContext).getCardData();
						for (Iterator<TicketBean> iterator = mTicketBeans.iterator(); iterator.hasNext();) {
							TicketBean mBean = (TicketBean)iterator.next();
							if (mDish.getCode().equals(mBean.getCode()) && mDish.getDeparture_time().equals(mBean.getDeparture_time())) {
								iterator.remove();
							}
						}
						mCallBack.onUpdateTotal(mTicketBeans);
						try {
							SharedPreferencesUtil.setString(mContext, "shopping", JsonUtil.ticketBeansToString(mTicketBeans));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						pay_PromptDialog.dismiss();
					}
				});
				pay_PromptDialog.show();
                return true; // 不继续传播. 
            }  
        }); 
		return view;
	}
	
	class PayTheBill_OrderBHolder {
		TextView nameTv;
		TextView numTv;
		TextView priceTv;
		ImageButton reduceIb;
		ImageButton addIb;
	}
	
	/**
	 * Shared by all rows, so only one count dialog is open at a time; the OK handler in getView
	 * reads edt from here.
	 */
	Dialog dialog;
	EditText edt;
	public void setNumeditDialog(Context context, final View.OnClickListener listener, String num) {
		// A new dialog is built only when none is showing, so a second tap while it is open does
		// nothing.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.ticket_num_edit, null);
			ImageButton addBtn = (ImageButton) view.findViewById(R.id.tickeAdd);
			ImageButton reduceBtn = (ImageButton) view.findViewById(R.id.tickeReduce);
			edt = (EditText) view.findViewById(R.id.ticketNum);
			edt.addTextChangedListener(new TextWatcher() {  
				@Override  
				public void onTextChanged(CharSequence s, int start, int before, int count){  
				}  
				@Override  
				public void beforeTextChanged(CharSequence s, int start, int count,int after){  
				}  
				@Override  
				public void afterTextChanged(Editable s){  
					String txt = s.toString();
					// Strips one leading zero; because setText fires the watcher again, "005"
					// becomes "05" and then "5", while a lone "0" is kept.
					if (txt.length() > 1 && txt.startsWith("0")) {
						edt.setText(txt.replaceFirst("0", ""));
					}
				}  
			});  
			
			final View.OnClickListener elistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.dialog_button_cancel) {
						dialog.dismiss();
					} else if (id == R.id.tickeAdd) {
						// An empty field becomes "1" on plus or minus; the nine-character guard
						// keeps Integer.valueOf within int range, and plus has no cap here because
						// OK checks the 50 limit.
						if (edt.getText().toString().length() == 0) {
							edt.setText("1");
						} else if (edt.getText().length() <= 9) {
							int num = Integer.valueOf(edt.getText().toString());
							num++;
							edt.setText(num + "");
						}
						edt.setSelection(edt.getText().length());
					} else if (id == R.id.tickeReduce) {
						if (edt.getText().toString().length() == 0) {
							edt.setText("1");
						} else if (edt.getText().length() <= 9) {
							int num = Integer.valueOf(edt.getText().toString());
							// Minus in the dialog stops at 0, which OK treats as a delete request.
							if (num > 0) {
								num--;
								edt.setText(num + "");
							}
						}
						edt.setSelection(edt.getText().length());
					}
				}
			};
			// Starts from the row's current count with the cursor at the end.
			edt.setText(num);
			edt.setSelection(num.length());
			reduceBtn.setOnClickListener(elistener);
			addBtn.setOnClickListener(elistener);
			view.findViewById(R.id.dialog_button_cancel).setOnClickListener(elistener);
			// OK goes to the caller's listener, which validates and saves, while cancel and the
			// plus and minus buttons only act inside the dialog.
			view.findViewById(R.id.dialog_button_ok).setOnClickListener(listener);
			dialog.setContentView(view);
			// Back or an outside tap closes the dialog without saving.
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	
	/**
	 * Receives the updated ticket list after every count change or removal.
	 */
	public static interface CallBack {
		void onUpdateTotal(ArrayList<TicketBean> tickets);
	}
}
