/*
 * Shows the shopping cart as a list with its running total, and turns the cart into one order
 * string for submission. onCreate loads the cart and initView binds the list, then posts to
 * mHandler, which writes the total and rebuilds the adapter. The adapter's onUpdateTotal callback
 * repeats that path after each edit. Submit sends a user without a session to AppLoginAct,
 * otherwise passes the encoded cart to TicketHandler.submit. httpCallback then either clears the
 * saved cart and opens the order detail, or, for a pay reply, starts InitTask with the returned
 * id.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.adapter.PayTheBill_OrderBAdapter;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.http.InitTask;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class Center_ShoppingAct extends AppFrameAct
{
	private ListView mListView;
	private PayTheBill_OrderBAdapter mAdapter;
	private TextView mTotalTv;
	private ArrayList<TicketBean> mDishs;
	private double total;
	private String restaurant_id;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the activity; any message refreshes the total text and replaces the adapter with one
	 * over the current mDishs.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			mTotalTv.setText(ActUtil.twoDecimal(total));
			mAdapter = new PayTheBill_OrderBAdapter(Center_ShoppingAct.this, new Listener(), mDishs, mListView);
			mListView.setAdapter(mAdapter);
		}
	};
	private TicketHandler mTicketHandler = new TicketHandler(this, this);
	private String order_id;
	private int from;
	private int type;

	public Center_ShoppingAct()
	{
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paythebill_order_b_act);

		getIntentData();
		initView();
	}

	private void getIntentData()
	{
		// Replacing a null cart with an empty list lets getTotal and the adapter iterate without a
		// null check.
		mDishs = getCardData();
		if (mDishs == null)
		{
			mDishs = new ArrayList<TicketBean>();
		}
	}

	private void initView()
	{
		mListView = (ListView) findViewById(R.id.paythebill_order_b_lv);
		mAdapter = new PayTheBill_OrderBAdapter(this, new Listener(), mDishs, mListView);
		mListView.setAdapter(mAdapter);
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("购物车为空！");
		emptyView.setTextSize(16);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(emptyView);
		// setEmptyView only toggles visibility, so the view is first attached to the list's
		// parent; it starts GONE and shows when the adapter has no rows.
		mListView.setEmptyView(emptyView);
		mTotalTv = (TextView) findViewById(R.id.paythebill_order_b_tv_total);
		total = getTotal(mDishs);
		// The total is computed before posting, so handleMessage, which runs after initView
		// returns, shows it.
		mHandler.sendEmptyMessage(0);
		findViewById(R.id.paythebill_order_b_btn_submit).setOnClickListener(new Listener());
	}

	/**
	 * For count "2" and price "12.5" an item adds 25.0; an empty list gives 0, and a count or
	 * price that does not parse throws NumberFormatException.
	 */
	public double getTotal(ArrayList<TicketBean> mDishs)
	{
		Iterator<TicketBean> it = mDishs.iterator();
		double total = 0;
		while (it.hasNext())
		{
			TicketBean mDish = it.next();
			total += Integer.parseInt(mDish.getCount()) * Double.parseDouble(mDish.getPrice());
		}
		return total;
	}

	class Listener implements View.OnClickListener, PayTheBill_OrderBAdapter.CallBack
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.paythebill_order_b_btn_submit:
				String mSessionid = SharedPreferencesUtil.getSessionid(
						Center_ShoppingAct.this);
				// The no-data sentinel means no session, so the user is sent to log in instead of
				// submitting.
				if(mSessionid.equals("___no_data___")){
					ActUtil.forwardAct(Center_ShoppingAct.this, AppLoginAct.class);
					return;
				}
				
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mDishs.size(); i++)
				{
//					多次购买
					TicketBean mDish = mDishs.get(i);
					boolean isMuti = false;
					// A code of the form prefix_code marks a repeat purchase: the part after the
					// first underscore replaces the code and the entry ends in _1 instead of _0.
					if(mDish.getCode().contains("_")){
						String string = mDish.getCode().split("_")[1];
						mDish.setCode(string);
						isMuti = true;
					}
					// Example: code A12, count 2, date type 0, not repeated gives A12_2_0; date
					// type 1 inserts the departure time before the flag, and entries are joined by
					// commas.
					if ("0".equals(mDish.getDate_type())) {
						sb.append(mDish.getCode()).append("_").append(mDish.getCount());
					} else if ("1".equals(mDish.getDate_type())) {
						sb.append(mDish.getCode()).append("_").append(mDish.getCount()).append("_")
								.append(mDish.getDeparture_time());
					}
					if (isMuti) {
						sb.append("_1");
					}else {
						sb.append("_0");
					}
					
					if (!((i + 1) == mDishs.size())) {
						sb.append(",");
					}
				}
				// Each item appends at least its flag, so the buffer is empty only when the cart
				// has no items.
				if (StringUtils.isNull(sb.toString())) {
					_setShowToast("购物车不能为空！");
					return;
				}
				mTicketHandler.submit(sb.toString());
				break;
			default:
				break;
			}
		}

		@Override
		public void onUpdateTotal(ArrayList<TicketBean> mDishs)
		{
			Center_ShoppingAct.this.mDishs = mDishs;
			total = getTotal(mDishs);
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void httpCallback(String reqUrl, String result)
	{
		if (Constantparams.method_submit.equals(reqUrl))
		{
			// The saved cart under key shopping is reset before moving on, and finish keeps back
			// navigation from returning to the submitted cart.
			SharedPreferencesUtil.setString(this, "shopping", "___no_data___");
			String order_id = JsonUtil.getString(JsonUtil.getJSONData(result), "order_id");
			Bundle bundle = new Bundle();
			bundle.putString("order_id", order_id);
			bundle.putString("from", "shopping");
			ActUtil.forwardAct(this, Center_OrderDetail.class,bundle);
			this.finish();
		} else if (Constantparams.method_pay.equals(reqUrl))
		{
			String id = null;
			// A pay reply that fails to parse is only logged; id stays null and InitTask is not
			// started.
			try
			{
				id = JsonUtil.getPayInfo(result);
			} catch (GlbsHttpRequestFailureException e)
			{
				e.printStackTrace();
			} catch (GlbsServerReturnCodeFaitureError e)
			{
				e.printStackTrace();
			} catch (GlbsServerReturnJsonError e)
			{
				e.printStackTrace();
			}
			if (id != null && !id.equals(""))
				new InitTask(this).execute(id);
		}
	}

	// *********************系统回调万法*******************//
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
