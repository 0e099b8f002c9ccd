/*
 * Lists the user's orders that hold refundable tickets, in a pull-to-refresh, load-more list.
 * TicketHandler.getTicketsForRefund takes an offset: "0" on create and refresh, and the current
 * order count on load-more. httpCallback then replaces or appends to mList and posts to mHandler,
 * which switches load-more on or off and redraws. The flags isRefresh and isClickMore carry the
 * kind of request from the list listener to the reply and are cleared afterwards. Each order row
 * holds one sub-view per ticket. Tickets with status "2" get a refund button; after confirmation
 * it sends refund with the ticket code, and the reply writes the new status back to that ticket.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.OrderBean;
import com.ih.cbswallet.bean.QueryTicketByOrderBean;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.cbswallet.view.XListView;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SampleUtil;
import com.ih.cbswallet.view.Pay_DialogAct;
import com.ih.cbswallet.view.Pay_PromptDialog;

import java.util.ArrayList;

public class Center_RefundAct extends AppFrameAct {

    public Center_RefundAct() {
        super(1);
    }

    private TicketHandler mTicketHandler = new TicketHandler(this, this);

    private LayoutInflater mInflater;
    private XListView mListView;
    private ArrayList<OrderBean> mList = new ArrayList<OrderBean>();
    private ReturnTicket mAdapter;
    private QueryTicketByOrderBean mQueryTicketByOrderBean;
    private Pay_PromptDialog pay_PromptDialog;
    private TicketBean mTicketBean;
    private View footView;
    /**
     * Server-reported number of orders; mHandler compares it with mList.size() to decide whether
     * load-more stays enabled.
     */
    private int total = 0;
    /**
     * Set by onLoadMore so the reply appends instead of replacing, and so mHandler only notifies
     * the adapter.
     */
    private boolean isClickMore = false;
    private boolean isRefresh = false;

    /**
     * Order and ticket index from the last refund tap. The refund reply writes its new status
     * to mTicketBean, set on confirmation.
     */
    private int mIndex,mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_return_ticket_act);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdapter = new ReturnTicket(mList);
        mListView = (XListView) findViewById(R.id.center_return_ticket_listview);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            
        	
        	@Override
			public void onRefresh() {
        		isRefresh = true;
        		// Offset "0" reloads from the first order.
        		mTicketHandler.getTicketsForRefund("0");
			}
			
			@Override
			public void onLoadMore() {
				isClickMore = true;
				// The offset is the number of orders already held. For example, with 10 loaded,
				// "10" asks for the orders after them.
				mTicketHandler.getTicketsForRefund(mList.size()+"");
			}
        });
        mTicketHandler.getTicketsForRefund("0");

    }

    @SuppressWarnings("unchecked")
    public void httpCallback(String reqUrl, String result) {
        super.httpCallback(reqUrl, result);

        if (Constantparams.method_getTicketsForRefund.equals(reqUrl)) {
            try {
            	// The refresh header is stopped before parsing, so it also stops when parsing
            	// throws.
            	if (isRefresh) {
            		mListView.stopRefresh();
				}
            	mQueryTicketByOrderBean = JsonUtil.getTicketsByOrderByJson(result);
                
                
            	ArrayList<OrderBean> newList = new ArrayList<OrderBean>();
            	
            	// Appending keeps the same mList object, which the adapter already holds.
            	// Replacing swaps in the bean's list, so mHandler must build a new adapter for it.
            	if (isClickMore) {
            		newList = mQueryTicketByOrderBean.getmOrderBeans();
            		for (int i = 0; i < newList.size(); i++) {
            			mList.add(newList.get(i));
					}
            		mListView.stopLoadMore();
				} else {
					mList = mQueryTicketByOrderBean.getmOrderBeans();
				}
               
                // Total is only read while at most five orders are held, which is the case after a
                // fresh load. Later pages keep it. For example, a first reply with 5 orders and
                // total "12" sets total to 12.
                if (mList.size() <= 5) {
                	total = Integer.parseInt(mQueryTicketByOrderBean.getTotal());
                }
                // The Handler was created on the thread that built the activity, so the list is
                // updated there.
                mHandler.sendEmptyMessage(0);
            } catch (GlbsHttpRequestFailureException e) {
                e.printStackTrace();
                // On any parse failure, the load-more footer is stopped and both flags are
                // cleared, so the next request starts clean.
                onListRequestFailed();
            } catch (GlbsServerReturnCodeFaitureError e) {
                e.printStackTrace();
                onListRequestFailed();
            } catch (GlbsServerReturnJsonError e) {
                e.printStackTrace();
                onListRequestFailed();
            }
        } else if (Constantparams.method_refund.equals(reqUrl)) {
        	// Updates the confirmed ticket (mTicketBean) in place.
        	String data = JsonUtil.getJSONData(result);
            // mTicketBean is set when the user confirms. The reply's ticket_status replaces that
            // ticket's status, and the following message rebuilds the adapter (isClickMore is
            // false) so the row redraws with its new icon.
            mTicketBean
            	.setTicket_status(JsonUtil.getString(data,"ticket_status"));
            mHandler.sendEmptyMessage(0);
            
            // The notice is shown for every reply that reaches this branch.
            new Pay_DialogAct(
                    Center_RefundAct.this,
                    0, 0,
                    "",
                    "退款申请成功，待审核通过后，将于1-7个工作日内，" +
                            "将退款退至您的支付账号，请注意查收。",
                    null).show();
        }

    }

    private void onListRequestFailed() {
        // Only load-more has its footer stopped here; the refresh header was already stopped in
        // httpCallback.
        if (isClickMore) {
            mListView.stopLoadMore();
        }
        isClickMore = false;
        isRefresh = false;
    }

    @SuppressWarnings("rawtypes")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // For example, 10 held with total 12 keeps load-more on; 12 of 12 turns it off.
            if (mList.size() < total) {
            	mListView.setPullLoadEnable(true);
			} else {
				 mListView.setPullLoadEnable(false);
			}
            if (isClickMore) {
            	mAdapter.notifyDataSetChanged();
            	isClickMore = false;
			} else {
				// A new adapter is needed because mList may now be a different list object from
				// the one the old adapter holds.
				mAdapter = new ReturnTicket(mList);
				mListView.setAdapter(mAdapter);
				isRefresh = false;
			}
           
        }
    };


    /**
     * Built fresh for each ticket view and never stored as a tag; it only groups the view lookups.
     */
    class MT_MyCouponItemHolder {
        TextView mNameTv;
        TextView mPriceTv;
        TextView mUseStateTv;
        TextView mDateTv;
        TextView mUseStateIv;
        RelativeLayout mOrderRl;
        TextView mTimeTv;
        TextView mOrderIDTv;
    }

    /**
     * Keeps the list it was given, not a copy, so appends to mList show up on
     * notifyDataSetChanged.
     */
    class ReturnTicket extends BaseAdapter {

        private ArrayList<OrderBean> mOrderBeans;

        public ReturnTicket(ArrayList<OrderBean> mOrderBeans) {
            this.mOrderBeans = mOrderBeans;
        }

        @Override
        public int getCount() {
            return mOrderBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so ticket sub-views added to
            // ll never pile up on a reused row.
            View view = mInflater.inflate(R.layout.center_return_ticket_item, null);

            LinearLayout ll =  (LinearLayout) view.findViewById(R.id.center_return_ticket_item);
            TextView mOrderIDTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_order_id);
            TextView mTimeTv = (TextView) view.findViewById(R.id.mt_my_coupon_item_tv_order_date);
            OrderBean mBean = mOrderBeans.get(position);
            final ArrayList<TicketBean> mTicketBeans = mBean.getTickets();
            
            for (int i = 0; i < mTicketBeans.size(); i++) {
            	View v = mInflater.inflate(R.layout.center_return_ticket_item_a,null);
            	MT_MyCouponItemHolder mItemHolder = new MT_MyCouponItemHolder();
            	mItemHolder.mNameTv = (TextView) v.findViewById(R.id.mt_my_coupon_item_tv_name);
            	mItemHolder.mPriceTv = (TextView) v.findViewById(R.id.mt_my_coupon_item_tv_price);
            	mItemHolder.mUseStateTv = (TextView) v.findViewById(R.id.mt_my_coupon_item_tv_use_state);
            	mItemHolder.mDateTv = (TextView) v.findViewById(R.id.mt_my_coupon_item_tv_date);
            	
            	mItemHolder.mUseStateIv = (TextView) v.findViewById(R.id.mt_my_coupon_item_iv_use_state);
            	
            	TicketBean mTicketBean = mTicketBeans.get(i);
            	
            	mItemHolder.mNameTv.setText(mTicketBean.getName());
            	mItemHolder.mPriceTv.setText(ActUtil.twoDecimal(mTicketBean.getPrice()));
            	mItemHolder.mUseStateTv.setText(mTicketBean.getExpire_time());
            	// The use-time line below joins characters 0–3, 5–6 and 8–9 of departure time with
            	// slashes, so that string needs at least ten characters.
            	mItemHolder.mDateTv.setText(mTicketBean.getOpen_time());
            	((TextView)v.findViewById(R.id.center_return_ticket_tv_time)).setText(
            			"使用时间:"+
            			mTicketBean.getDeparture_time().substring(0,4) + "/" +
            			mTicketBean.getDeparture_time().substring(5,7) + "/" +
            			mTicketBean.getDeparture_time().substring(8,10));
            	
            	// Final copies let the click listeners capture this iteration's values.
            	final int index = i;
            	final String status = mTicketBean.getTicket_status();
            	
            	// Captured so the confirm listener refers to this row's ticket rather than to the
            	// field.
            	final TicketBean mTicketBean2 = mTicketBean;
            	if (mTicketBean.getIsMuti().equals("1")) {
            		((TextView)v.findViewById(R.id.center_order_detail_tv_num))
            			.setText(mTicketBean.getCount() + "人团购票");
            		v.findViewById(R.id.mutiTicketIcon).setVisibility(View.VISIBLE);
				}
            	
            	// Only status "2" gets the tappable refund button; any other status gets its icon
            	// from SampleUtil with no listener.
            	if(status.equals("2")){
            		mItemHolder.mUseStateIv.setText("退票");
                    mItemHolder.mUseStateIv.setBackgroundResource(R.drawable.return_icon);
                    mItemHolder.mUseStateIv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pay_PromptDialog = new Pay_PromptDialog(
					        		Center_RefundAct.this, 0, 0,
					                "提示", "您确定退票吗?",
					                new View.OnClickListener() {
					                    public void onClick(View v) {
					                        // The field is set only on confirmation, so the refund
					                        // reply updates this ticket. A second confirmation
					                        // before the reply arrives overwrites it.
					                        Center_RefundAct.this.mTicketBean = mTicketBean2;
					                        mTicketHandler.refund(mTicketBean2.getCode());
					                        pay_PromptDialog.dismiss();
					                    }
					                });
					        pay_PromptDialog.show();
					        // Recorded when the prompt is shown, before the user confirms or
					        // dismisses it.
					        mPosition = position;
					        mIndex = index;
						}
					});
            		
                }else{
                	mItemHolder.mUseStateIv.setBackgroundResource(SampleUtil.getTicketStatusResID(status));
                }
            	// The card background comes from the ticket's style_index.
            	v.findViewById(R.id.mt_my_coupon_item_ll_bg)
	        		.setBackgroundResource(
	        				SampleUtil.getTicketsSampleCResId(mTicketBean.getStyle_index()));
	            
	            ll.addView(v);
			}
            // Order-level fields are set after all of the order's ticket sub-views have been
            // added.
            mOrderIDTv.setText("订单号:" + mBean.getOrder_id());
            mTimeTv.setText(mBean.getCreate_time());
            
            

            return view;
        }
    }
}
