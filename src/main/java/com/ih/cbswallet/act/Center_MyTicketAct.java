/*
 * Shows the user's tickets in a pull-to-refresh list for one of two groups, type "0" or "2",
 * chosen by two buttons. Each request goes through TicketHandler.getTickets(type, offset), and
 * httpCallback parses the reply into a QueryTicketBean. The parsed tickets either replace mList or
 * are appended to it, depending on whether mList was emptied beforehand, and load-more stays
 * enabled while fewer rows than the total have arrived. Rows with status 2 or 3 open a QR screen
 * when tapped, and a detail button slides a row sideways with an animation. The isRefresh and
 * isClickMore flags carry state from the list callbacks into httpCallback.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.QueryTicketBean;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.cbswallet.view.XListView;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SampleUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.util.ArrayList;

public class Center_MyTicketAct extends AppFrameAct {
	private XListView mListView;
	private ArrayList<TicketBean> mList = new ArrayList<TicketBean>();
	private LayoutInflater mInflater;
	private MyCoupon adapter;
	private Button mAlreadyBtn;
	private Button mNotBtn;
	/**
	 * Starts as "0" to match the initially selected button; it is sent as the group to getTickets
	 * and decides which screen a row click opens.
	 */
	private String type = "0";
	/** 票的总张数 如果上一次返回的票张数已经和total一致了,就无需再加载了 */
	private double total = 0;
	// 是否点击的更多
	private boolean isClickMore = false;
	// 是否点击刷新
	private boolean isRefresh = false;
	// 我的卡券数据实体类
	private QueryTicketBean mQueryTicketBean;
	private View footView;
	// 动画是否进行中 0 为停止 1为运行中
	private int AnimationProgress = 0;
	private int AnimationState = 1;
	private TicketHandler mTicketHandler;

	public Center_MyTicketAct() {
		super(1);
		mTicketHandler = new TicketHandler(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mt_my_coupon_act);
		mAlreadyBtn = (Button) findViewById(R.id.mt_my_coupon_btn_already);
		mAlreadyBtn.setOnClickListener(new Listener());

		mNotBtn = (Button) findViewById(R.id.mt_my_coupon_btn_not);
		mNotBtn.setOnClickListener(new Listener());
		// Selecting this button at start keeps it in step with type "0", and the toggle logic
		// below relies on that.
		mNotBtn.setSelected(true);

		mListView = (XListView) findViewById(R.id.mt_my_coupon_listview);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				// A refresh asks from offset "0" and sets isRefresh so the callback drops the old
				// rows.
				mTicketHandler.getTickets(type, "0");
			}

			@Override
			public void onLoadMore() {
				isClickMore = true;
				// The current row count is the offset; with 10 rows loaded the request asks from
				// "10".
				mTicketHandler.getTickets(type, "" + mList.size());
			}
		});
		adapter = new MyCoupon();
		mListView.setAdapter(adapter);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTicketHandler.getTickets(type, "0");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class MyCoupon extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not used, so click listeners
			// are always bound to the current position.
			View view = mInflater.inflate(R.layout.mt_my_coupon_item, null);
			MT_MyCouponItemHolder mItemHolder = new MT_MyCouponItemHolder();
			mItemHolder.mNameTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_name);
			mItemHolder.mPriceTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_price);
			mItemHolder.mutiInfo = (TextView) view.findViewById(R.id.mutiInfo);
			mItemHolder.mUseStateTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_use_state);
			final TextView tagTv = (TextView) view.findViewById(R.id.buyticket_ticket_list_tv_tag);
			mItemHolder.mDateTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_date);
			mItemHolder.mUseStateIv = (ImageView) view.findViewById(R.id.mt_my_coupon_item_iv_use_state);

			final LinearLayout infoLlA = (LinearLayout) view.findViewById(R.id.mt_my_coupon_item_ll_bg);
			final TextView detailTv = (TextView) view.findViewById(R.id.buyticket_ticket_list_tv_detail);
			view.setTag(mItemHolder);

			detailTv.setText(mList.get(position).getDescription());
			mItemHolder.mNameTv.setText(mList.get(position).getName());
			// Shows count times price, both parsed from strings as floats; count "2" and price
			// "15.5" give 31.0 before ActUtil.twoDecimal formats it.
			mItemHolder.mPriceTv.setText(ActUtil.twoDecimal(Float.valueOf(mList.get(position).getCount())
					* Float.valueOf(mList.get(position).getPrice())));
			// 结束时间
			mItemHolder.mUseStateTv.setText(mList.get(position).getExpire_time());
			// 开始时间
			mItemHolder.mDateTv.setText(mList.get(position).getOpen_time());
			// 使用时间
			System.out.println(mList.get(position).getDeparture_time());
			String ticket_date = (mList.get(position).getDeparture_time());
			// The departure time must be at least 10 characters shaped like yyyy-MM-dd; characters
			// 0-4, 5-7 and 8-10 are rejoined as yyyy/MM/dd, and a shorter value makes substring
			// throw.
			if (StringUtils.isNotNull(ticket_date)) {
				((TextView) view.findViewById(R.id.center_my_ticket_tv_time)).setText("使用时间:"
						+ mList.get(position).getDeparture_time().substring(0, 4) + "/"
						+ mList.get(position).getDeparture_time().substring(5, 7) + "/"
						+ mList.get(position).getDeparture_time().substring(8, 10));
			} else {
				((TextView) view.findViewById(R.id.center_my_ticket_tv_time)).setText("使用时间无限制");
			}
			final String status = mList.get(position).getTicket_status();
			final TicketBean mBean = mList.get(position);
			// Only rows with status 2 or 3 are clickable.
			if (status.equals("2") || status.equals("3")) {
				infoLlA.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In group "2" the QR screen gets only this ticket's fields, while in
						// group "0" it gets the whole QueryTicketBean plus the row position, which
						// relies on that bean's list matching the rows shown.
						if (!type.equals("0")) {
							Bundle bundle = new Bundle();
							bundle.putString("code", mBean.getCode());
							bundle.putString("name", mBean.getName());
							bundle.putString("status", status);
							String ticket_date = (mBean.getDeparture_time());
							if (StringUtils.isNotNull(ticket_date)) {
								bundle.putString("expire_time", "使用时间:" + mBean.getDeparture_time().substring(0, 4) + "/"
										+ mBean.getDeparture_time().substring(5, 7) + "/"
										+ mBean.getDeparture_time().substring(8, 10));
							} else {
								bundle.putString("expire_time", "使用时间无限制");
							}
							ActUtil.forwardAct(Center_MyTicketAct.this, Center_TicketQRcodeAct.class, bundle);
						} else {
							Intent intent = new Intent(Center_MyTicketAct.this, Center_QRcode.class);
							intent.putExtra("data", mQueryTicketBean);
							intent.putExtra("pos", position);
							LogUtil.i("DEMO", "pos: " + position);
							startActivity(intent);
						}
					}
				});
			}

			// In the "2" group, status 2 shows an extra icon and any other status shows the image
			// picked for that status.
			if (!type.equals("0")) {
				if (status.equals("2")) {
					view.findViewById(R.id.mt_my_coupon_item_iv_use).setVisibility(View.VISIBLE);
				} else {
					mItemHolder.mUseStateIv.setBackgroundResource(SampleUtil.getTicketStatusResID(status));
				}
			}

			// For group tickets, the number of people used is count minus useCount; count "5" with
			// useCount "3" shows "已2人使用". Both values must parse as integers.
			if (mBean.getIsMuti().equals("1")) {
				mItemHolder.mutiInfo.setText(new StringBuilder(String.valueOf(mBean.getCount()))
						.append("人团购票").toString());
				if (!mBean.getCount().equals(mBean.getUseCount())) {
					TextView hint2 = (TextView) view.findViewById(R.id.mutiUsed);
					hint2.setText("已" + (Integer.valueOf(mBean.getCount()) - Integer.valueOf(mBean.getUseCount())) + "人使用");
					hint2.setVisibility(View.VISIBLE);
				}
				view.findViewById(R.id.mutiTicketIcon).setVisibility(View.VISIBLE);
			}

			View infobtn = view.findViewById(R.id.buyticket_ticket_list_item_detail);
			infobtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag's visibility marks whether the row is slid out, and a tap toggles it
					// only when no animation is running.
					if (AnimationProgress == 0 && tagTv.getVisibility() == View.GONE) {
						tagTv.setVisibility(View.VISIBLE);
						// The row slides right by the screen width less 70dp, leaving a 70dp strip
						// visible.
						animationOut(infoLlA, 0, ConstantUtil.SCREEN_WIDTH - ImageUtil.dip2px(GLOBAL_CONTEXT, 70));
					} else if (AnimationProgress == 0 && tagTv.getVisibility() == View.VISIBLE) {
						tagTv.setVisibility(View.GONE);
						animationIn(infoLlA, ConstantUtil.SCREEN_WIDTH - ImageUtil.dip2px(GLOBAL_CONTEXT, 70), 0);
					}
				}
			});

			int resid = SampleUtil.getTicketsSampleCResId(mBean.getStyle_index());
			// The row background is chosen from the ticket's style index.
			view.findViewById(R.id.mt_my_coupon_item_ll_bg).setBackgroundResource(resid);

			return view;
		}
	}

	private void animationOut(View view, float from_y, float to_y) {
		AnimationSet animationSet = new AnimationSet(true);
		// Moves only along X, from 0 to to_y absolute pixels; from_y is not used. fillAfter keeps
		// the row drawn at its end position.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
				to_y, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				AnimationProgress = 1;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationProgress = 0;
				AnimationState = 0;
			}
		});
		view.startAnimation(animationSet);
	}

	private void animationIn(View view, float from_y, float to_y) {
		AnimationSet animationSetList = new AnimationSet(true);
		// Starts at from_y pixels and returns the row to its own position; to_y is not used.
		TranslateAnimation translateAnimation_in = new TranslateAnimation(Animation.ABSOLUTE, from_y,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation_in.setDuration(500);
		animationSetList.addAnimation(translateAnimation_in);
		animationSetList.setFillAfter(true);
		animationSetList.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				AnimationProgress = 1;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationProgress = 0;
				AnimationState = 1;
			}
		});
		view.startAnimation(animationSetList);
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		mListView.removeFooterView(footView);
		try {
			// Load-more is stopped before parsing, so the footer state is cleared even if parsing
			// then throws.
			if (isClickMore) {
				mListView.stopLoadMore();
				isClickMore = false;
			}
			if (isRefresh) {
				// Emptying mList here sends the parsed rows down the replace branch below.
				mList = new ArrayList<TicketBean>();
				adapter.notifyDataSetChanged();
				mListView.stopRefresh();
				isRefresh = false;
			}
			mQueryTicketBean = JsonUtil.getTicketsByJson(result);
			ArrayList<TicketBean> newList = new ArrayList<TicketBean>();
			// A non-empty list means this reply is a further page, so its rows are appended. An
			// empty list, after start, refresh or a group switch, is replaced by the parsed list.
			if (mList != null && mList.size() > 0) {
				newList = mQueryTicketBean.getmTicketBeans();
				for (int i = 0; i < newList.size(); i++) {
					mList.add(newList.get(i));
				}
				mListView.stopLoadMore();
				isClickMore = false;
			} else {
				mList.clear();
				mList = mQueryTicketBean.getmTicketBeans();
			}
			// The total is taken only while at most 10 rows are loaded, which covers the first
			// page.
			if (mList.size() <= 10) {
				total = Double.parseDouble(mQueryTicketBean.getTotal());
			}
			// With total 25, 20 loaded rows keep load-more on, and 25 turn it off.
			if (mList.size() < total) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
			// The merged list is written back so the QR screen's position index matches the full
			// list.
			mQueryTicketBean.setmTicketBeans(mList);
			adapter.notifyDataSetChanged();
		} catch (GlbsHttpRequestFailureException e) {
			// Request and parse failures are only printed; the list keeps its previous rows.
			e.printStackTrace();
		} catch (GlbsServerReturnCodeFaitureError e) {
			e.printStackTrace();
		} catch (GlbsServerReturnJsonError e) {
			e.printStackTrace();
		}
	}

	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mt_my_coupon_btn_not:
				// Switching happens only when the tapped button is not already selected. Emptying
				// mList makes the reply replace the list rather than add to it.
				if (!mNotBtn.isSelected()) {
					mNotBtn.setSelected(true);
					mAlreadyBtn.setSelected(false);
					type = "0";
					mList = new ArrayList<TicketBean>();
					adapter.notifyDataSetChanged();
					mTicketHandler.getTickets(type, "0");
				}
				break;
			case R.id.mt_my_coupon_btn_already:
				if (!mAlreadyBtn.isSelected()) {
					mAlreadyBtn.setSelected(true);
					mNotBtn.setSelected(false);
					type = "2";
					mList = new ArrayList<TicketBean>();
					adapter.notifyDataSetChanged();
					mTicketHandler.getTickets(type, "0");
				}
				break;
			}
		}
	}

	class MT_MyCouponItemHolder {
		TextView mNameTv;
		TextView mPriceTv;
		TextView mutiInfo;
		TextView mUseStateTv;
		TextView mDateTv;
		ImageView mUseStateIv;
	}
}
