/*
 * Lists the tickets of one order and lets each row either open its QR code screen or slide its
 * info panel aside. onCreate takes the OrderBean passed under tickets and MyCoupon renders its
 * ticket list. Tapping a row's info panel forwards that ticket's fields to Center_TicketQRcodeAct;
 * tapping its detail button runs animationOut or animationIn on the panel. Both animations hold
 * AnimationProgress at 1 while running and reset it to 0 at the end, and the button handler drops
 * taps while it is 1.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.OrderBean;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.util.ArrayList;

public class Center_ShowTickets extends AppFrameAct{
	public static final String TITLE_NAME = "订单列表";
	private ListView mListView;
	private MyCoupon mAdapter;
	private ArrayList<TicketBean> mList = new ArrayList<TicketBean>();
	/**
	 * These two flags are shared by all rows. Each row keeps its own slid-out state, so the
	 * detail press on a row slides that row out or back in.
	 */
	private int AnimationProgress = 0;// 动画状态，0为没有正在播放动画，1为正在播放动画
	private int AnimationState = 1;// 动画状态，1为第一屏已经显示
	
	private ArrayList<OrderBean> orderlist = new ArrayList<OrderBean>();
	private boolean isClickMore = false;
	private boolean isRefresh = false;
	private View footView;
	private LayoutInflater mInflater;

	public Center_ShowTickets(){
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyticket_showticket);
		mInflater = LayoutInflater.from(this);
		// The screen needs the tickets extra: without it getSerializableExtra returns null and
		// getTickets throws; Center_ShowTicketList puts it on each row tap.
		mList = ((OrderBean) getIntent().getSerializableExtra("tickets")).getTickets();
		initView();
	}

	private void initView(){
		Listener mListener = new Listener();
		mListView = (ListView) findViewById(R.id.showtickelist);
		
		mAdapter = new MyCoupon();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mListener);
	}
	
	class Listener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		}
	}
	
	class MyCoupon extends BaseAdapter{
		@Override
		public int getCount(){
			return mList.size();
		}

		@Override
		public Object getItem(int i){
			return mList.get(i);
		}

		@Override
		public long getItemId(int i){
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup){
			// Every call inflates a fresh row, so each row starts slid in with its own new slide
			// state.
			view = mInflater.inflate(R.layout.buyticket_showticket_item, null);
			MT_MyCouponItemHolder mItemHolder = new MT_MyCouponItemHolder();
			mItemHolder.mNameTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_name);
			mItemHolder.mPriceTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_price);
			mItemHolder.mUseStateTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_use_state);
			mItemHolder.mDateTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_usedate);
			mItemHolder.mDateA = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_depart);
			TextView countNum = (TextView) view.findViewById(R.id.countNum);
			TextView detailTv = (TextView) view.findViewById(R.id.buyticket_ticket_list_tv_detail);
			final RelativeLayout infoLlA = (RelativeLayout) view.findViewById(R.id.mt_my_coupon_item_ll_bg);
			detailTv.setText("");
			
			mItemHolder.mNameTv.setText(mList.get(position).getName());
			mItemHolder.mPriceTv.setText(ActUtil.twoDecimal(mList.get(position).getPrice()));
			mItemHolder.mUseStateTv.setText(mList.get(position).getDescription());
			mItemHolder.mDateTv.setText("入区日 " + mList.get(position).getDeparture_time());
			mItemHolder.mDateA.setText("有效日期至 " + mList.get(position).getExpire_time());
			countNum.setText("人数："+mList.get(position).getCount());
			final String status = mList.get(position).getTicket_status();
			
			final TicketBean mBean = mList.get(position);
			infoLlA.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Bundle bundle = new Bundle();
					bundle.putString("code", mBean.getCode());
					bundle.putString("name", mBean.getName());
					bundle.putString("status", status);
					bundle.putString("amount", mBean.getCount());
					bundle.putString("status_desc",mBean.getDescription());
					// expire_time carries a ready-made label: a usage-time prefix plus the
					// departure time when one is set, otherwise a text saying usage time is
					// unrestricted.
					String ticket_date = mBean.getDeparture_time();
					if(StringUtils.isNotNull(ticket_date)){
						bundle.putString("expire_time", "使用时间：" + ticket_date);
					}else{
						bundle.putString("expire_time", "使用时间无限制");
					}
					ActUtil.forwardAct(Center_ShowTickets.this, Center_TicketQRcodeAct.class,bundle);
					return;
				}
			});
			
			View infobtn = view.findViewById(R.id.buyticket_ticket_list_item_detail);
			// A one-element array lets the anonymous listener flip this row's state from inside
			// the callback.
			final boolean[] slidOut = {false};
			infobtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Taps arriving while any row animates match neither branch and are dropped.
					// The target x is SCREEN_WIDTH minus dip2px of 70; if that is 210 on a
					// 1080-pixel screen, the panel slides 870 pixels right, leaving a 210-pixel
					// strip.
					if (AnimationProgress == 0 && !slidOut[0])
					{
						slidOut[0] = true;
						animationOut(infoLlA, 0, ConstantUtil.SCREEN_WIDTH - ImageUtil.dip2px(GLOBAL_CONTEXT, 70f));
					}
					else if (AnimationProgress == 0 && slidOut[0])
					{
						slidOut[0] = false;
						animationIn(infoLlA, ConstantUtil.SCREEN_WIDTH - ImageUtil.dip2px(GLOBAL_CONTEXT, 70f), 0);
					}
				}
			});
			return view;
		}}
	
	/**
	 * Moves v from its layout position to tox pixels right over 500 ms; fillAfter keeps it drawn
	 * at the end position once the animation finishes.
	 */
	private void animationOut(View v, float formx, float tox)
	{

		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, // 起始X坐标位置
				Animation.ABSOLUTE, tox, // 结束X坐标位置
				Animation.RELATIVE_TO_SELF, 0f, // 起始Y坐标
				Animation.RELATIVE_TO_SELF, 0f); // 结束Y坐标
		translateAnimation.setDuration(500);// 持续时间
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new Animation.AnimationListener()
		{
			// Setting the flag at start and clearing it at end brackets the window in which the
			// detail buttons ignore taps.
			@Override
			public void onAnimationStart(Animation animation)
			{
				AnimationProgress = 1;
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				AnimationProgress = 0;
				AnimationState = 0;
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		v.startAnimation(animationSet);
	}

	/**
	 * The reverse of animationOut: starts formx pixels right and returns to the layout position
	 * over 500 ms, and fillAfter keeps it drawn there.
	 */
	private void animationIn(View v, float formx, float tox)
	{

		AnimationSet animationSetList = new AnimationSet(true);
		TranslateAnimation translateAnimation_in = new TranslateAnimation(Animation.ABSOLUTE, formx, // 起始X坐标位置
				Animation.RELATIVE_TO_SELF, 0f, // 结束X坐标位置
				Animation.RELATIVE_TO_SELF, 0f, // 起始Y坐标
				Animation.RELATIVE_TO_SELF, 0f); // 结束Y坐标
		translateAnimation_in.setDuration(500);
		animationSetList.addAnimation(translateAnimation_in);
		animationSetList.setFillAfter(true);
		animationSetList.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				AnimationProgress = 1;
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				AnimationProgress = 0;
				AnimationState = 1;
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		v.startAnimation(animationSetList);
	}
	
	class MT_MyCouponItemHolder{
		TextView mNameTv;
		TextView mPriceTv;
		TextView mUseStateTv;
		TextView mDateTv;
		TextView mDateA;
		TextView mAmount;
	}
}
