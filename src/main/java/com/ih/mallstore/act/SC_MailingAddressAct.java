/*
 * Lists the user's mailing addresses held in the shared MallData.addressList and lets the user
 * add, edit, delete or set a default address. When the activity is opened with the "getAddress"
 * flag, the user can also pick an address and return it to the caller. onResume either loads the
 * list through mBaseHandler or rebinds the adapter to the cached list. mBaseHandler's success
 * callback checks the method name to reload the list, flip the default flags or remove a deleted
 * row. A second handler, goodHandler, fetches pick-up agencies, shows them in a dialog and stores
 * the choice in selectedAgency. Results go back to the caller with result code 1 and
 * "infoBean"/"Agency" extras.
 */
package com.ih.mallstore.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.AgencyAddressBean;
import com.ih.mallstore.bean.MailingAddressInfoBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.BaseHandler;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;

import java.util.ArrayList;

/**
 * 收货地址列表
 * */
public class SC_MailingAddressAct extends SMallAppFrameAct{
	
	private OrderAdapter adapter;
	private LayoutInflater inflater;
	private ListView lv_ordres;
	private ImageButton btn_add;
	private int pos;
	/**
	 * True only when the launching intent carries "getAddress" as true. It decides whether tapping
	 * a row returns that address and whether the agency row is shown.
	 */
	private boolean isGet=false;
	private final ClickLister clickListener = new ClickLister();
	/**
	 * Set from the "Agency" extra or from the pick-list dialog. When it is non-null, the back
	 * button needs an address before it will finish.
	 */
	private AgencyAddressBean selectedAgency = null;
	private TextView agencyCollection;
	/**
	 * Comes from the "Address" extra, or from the list when it holds exactly one entry. With an
	 * agency chosen, the back button will not finish while this is null.
	 */
	private MailingAddressInfoBean infoBean = null;
	/**
	 * These positions are stored when a delete or set-default request is sent. The set-default
	 * callback changes whatever row its position points at when the response arrives; the delete
	 * callback removes the rows queued in pendingDel, in the order they were sent.
	 */
	int indexDel = 0;
	/**
	 * A first-in, first-out queue of beans whose delete request is in flight. Every delete
	 * success, failure or HTTP error removes the head, so additions and callbacks must stay paired
	 * one to one.
	 */
	private final ArrayList<MailingAddressInfoBean> pendingDel = new ArrayList<MailingAddressInfoBean>();
	int beforeindex = 0;
	/**
	 * Position of the row whose set-default request was sent last; the set-default success
	 * callback reads it.
	 */
	int nowindew =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.sc_app_lv_layout);
		
		Intent i = getIntent();
		if(i.hasExtra("getAddress")){
			isGet = i.getBooleanExtra("getAddress", false);
		}
		// The agency row is shown only in picking mode.
		if(!isGet){
			findViewById(R.id.topAgncyLayout).setVisibility(View.GONE);
		}
		// The c_app_lv view is hidden here; initView then makes the list view visible.
		findViewById(R.id.c_app_lv).setVisibility(View.GONE);
		btn_add = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn_add.setImageResource(R.drawable.app_add_selector);
		btn_add.setOnClickListener(clickListener);
		findViewById(R.id.mallstore_app_back_imagebtn).setOnClickListener(clickListener);
		agencyCollection = (TextView) findViewById(R.id.agencyCollection);
		findViewById(R.id.topLayout).setOnClickListener(clickListener);
		if(i.hasExtra("Agency")){
			selectedAgency = (AgencyAddressBean) i.getSerializableExtra("Agency");
			agencyCollection.setText(selectedAgency.getAddress());
		}
		if(i.hasExtra("Address")){
			infoBean = (MailingAddressInfoBean) i.getSerializableExtra("Address");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched over the network only when the inherited needRefresh is set and the
		// cached list is empty. Otherwise the adapter is rebuilt on the existing
		// MallData.addressList, so changes made in memory show without a request.
		if(needRefresh && MallData.addressList.isEmpty()){
			mBaseHandler.getMailingAddress();
		}else{
			initView();
		}
	}
	
	/**
	 * Each call wraps the current MallData.addressList object in a new OrderAdapter.
	 * getMailingAddress replaces that list with a new one, so initView must run again after a
	 * reload to point the adapter at it.
	 */
	private void initView(){
		_setHeaderTitle("收货地址");
		lv_ordres = (ListView) findViewById(R.id.c_app_listview);
		lv_ordres.setVisibility(View.VISIBLE);
		lv_ordres.setOnItemClickListener(clickListener);
		adapter = new OrderAdapter(MallData.addressList);
		lv_ordres.setAdapter(adapter);
		lv_ordres.setDividerHeight(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add and edit both use SEND_SMS_REQUEST; result code 1 from the add/edit screen triggers
		// a full reload.
		if(requestCode == SEND_SMS_REQUEST && resultCode == 1 ){
			mBaseHandler.getMailingAddress();
		}
	}
	
	static final int SEND_SMS_REQUEST = 0;
	
	private BaseHandler mBaseHandler = new BaseHandler(this,
			new MallCallBack(this) {
				@Override
				public void doSuccess(String method,
						String jsonMessage) {
					if (jsonMessage != null) {
						if(Constantparams.method_getMailingAddress.equals(method)){
							MallData.addressList =MallStoreJsonUtil. getMailingAddressJson(jsonMessage);
							initView();
						}else if (Constantparams.method_setDefaultMailingAddress.equals(method)) {
							PromptUtil.showToast(SC_MailingAddressAct.this, "更改成功");
							// Swaps the default flags locally instead of reloading. Every flag
							// is cleared, then the new default is found through nowindew.
							for (MailingAddressInfoBean b : MallData.addressList) {
								b.setIs_default("0");
							}
							// Example: three rows with row 0 as the default, and the user taps row
							// 2. nowindew becomes 2; on success every flag is set to "0" and then
							// row 2 is set to "1".
							MallData.addressList.get(nowindew).setIs_default("1");
							adapter.notifyDataSetChanged();
						}else if(Constantparams.method_delMailingAddress.equals(method)){
							// The bean is removed from the list by equals, not by index, so a row
							// that moved between the request and the reply is still the one
							// removed.
							MallData.addressList.remove(pendingDel.remove(0));
							adapter.notifyDataSetChanged();
							PromptUtil.showToast(SC_MailingAddressAct.this, "删除成功");
						}
					}
				}

				@Override
				public void doFailure(String method, String jsonMessage) {
					// The base failure handling runs first. Then the queue head is dropped so the
					// next delete reply matches its own bean.
					super.doFailure(method, jsonMessage);
					if (Constantparams.method_delMailingAddress.equals(method))
						pendingDel.remove(0);
				}

				@Override
				public void doHTTPException(String method, String jsonMessage) {
					super.doHTTPException(method, jsonMessage);
					if (Constantparams.method_delMailingAddress.equals(method))
						pendingDel.remove(0);
				}
			});
	
	private class OrderAdapter extends BaseAdapter {

		protected float DownX;
		protected float UpX;
		final ArrayList<MailingAddressInfoBean> dataList;

		public OrderAdapter(ArrayList<MailingAddressInfoBean> ordersList) {
			this.dataList = ordersList;
		}

		@Override
		public int getCount() {
			// The result is always the same as dataList.size().
			return dataList.size() > 0 ? dataList.size() : 0;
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
		public View getView(final int position, View v, ViewGroup parent) {
			// A fresh row is inflated on every call and the recycled view v is ignored, so the
			// ViewHolder is local and never stored with setTag.
			View view = inflater.inflate(R.layout.sc_mail_address_item_layout, null);
			ViewHolder vh = new ViewHolder();
			vh.layout= (RelativeLayout)view.findViewById(R.id.c_mail_address_item_layout_layout);
			vh.layout_default = (LinearLayout) view.findViewById(R.id.c_mail_address_item_address_setdefault_layout);
			vh.layout_edit = (LinearLayout) view.findViewById(R.id.c_mail_address_item_edit_layout);
			vh.layout_del = (LinearLayout) view.findViewById(R.id.c_mail_address_item_del_layout);
			vh.tv_cityName = (TextView) view.findViewById(R.id.c_mail_address_item_address_tv01);
			vh.tv_address = (TextView) view.findViewById(R.id.c_mail_address_item_address_tv02);
			vh.tv_userName = (TextView) view.findViewById(R.id.c_mail_address_item_username_tv);
			vh.tv_phone = (TextView) view.findViewById(R.id.c_mail_address_item_phone_tv);
			vh.iv_selector = (ImageView) view.findViewById(R.id.c_mail_address_item_select_iv);
			vh.setDefautA = (TextView) view.findViewById(R.id.setDefautA);
			// set data.
			vh.tv_cityName.setText(new StringBuilder().append(dataList.get(position).getProvince().getProvince_name()).append(" ")
					.append(dataList.get(position).getCity().getCity_name()).append(" ")
					.append(dataList.get(position).getDistrict().getDistrict_name()).toString());
			vh.tv_userName.setText(dataList.get(position).getUsername());
			vh.tv_address.setText(dataList.get(position).getAddress());
			vh.tv_phone.setText(dataList.get(position).getPhone());
			// beforeindex records the last row found flagged "1" while rows are bound.
			if(dataList.get(position).getIs_default().equals("1")){
				beforeindex=position;
				vh.iv_selector.setImageResource(R.drawable.xfsm_icon_gou_action);
				vh.setDefautA.setText("默认地址");
			}else{
				vh.iv_selector.setImageResource(R.drawable.xfsm_icon_gou);
				vh.setDefautA.setText("设为默认");
			}
			
			// event
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A row tap acts only in picking mode: it returns result 1 with that bean and
					// any selected agency, then finishes.
					if(isGet){
						Intent intent = new Intent();
						intent.putExtra("infoBean", dataList.get(position));
						if(selectedAgency != null){
							intent.putExtra("Agency", selectedAgency);
						}
						setResult(1, intent);
						finish();
					}
				}
			});

			vh.layout_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					indexDel= position;
					// The bean is queued only when ActUtil reports a network connection; the
					// delete request is sent either way.
					if (ActUtil.isNetworkConnected(SC_MailingAddressAct.this))
						pendingDel.add(dataList.get(position));
					mBaseHandler.delMailingAddress(dataList.get(position).getId());
				}
			});

			vh.layout_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SC_MailingAddressAct.this, SC_MailingAddressAddAct.class);
					intent.putExtra("config", "edit");
					intent.putExtra("bean", dataList.get(position));
					startActivityForResult(intent, SEND_SMS_REQUEST);
				}
			});

			vh.layout_default.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the row that is already the default sends nothing. Otherwise
					// nowindew is updated right after the request is issued.
					if(!dataList.get(position).getIs_default().equals("1")){
						mBaseHandler.setDefaultMailingAddress(dataList.get(position).getId());
						nowindew = position;
					}
				}
			});
			
			
			
			return view;
		}

		class ViewHolder {
			RelativeLayout layout;
			LinearLayout layout_default;
			LinearLayout layout_del;
			LinearLayout layout_edit;
			TextView tv_cityName;
			TextView tv_address;
			TextView tv_userName;
			TextView tv_phone;
			ImageView iv_selector;
			Button btn_delete;
			TextView setDefautA;
		}
	}
	
	private class ClickLister implements View.OnClickListener, AdapterView.OnItemClickListener {

		@Override
		public void onClick(View v) {
			int id1 = v.getId();
			if (id1 == R.id.topLayout) {
				// This only starts the request; the agency dialog appears in goodHandler's success
				// callback.
				goodHandler.getPickList();
			} else if (id1 == R.id.mallstore_app_back_home_imagebtn) {
				// add
				Intent intent = new Intent();
				intent.setClass(SC_MailingAddressAct.this, SC_MailingAddressAddAct.class);
				intent.putExtra("config", "add");
				startActivityForResult(intent, SEND_SMS_REQUEST);
			} else if (id1 == R.id.mallstore_app_back_imagebtn) {
				// With an agency chosen, a single-address list supplies infoBean and returns it
				// with the agency. Example: two addresses and no "Address" extra means infoBean
				// stays null, so a prompt is shown and the activity stays open. Note that an
				// infoBean from the extra is not put into the result.
				if(selectedAgency != null){
					boolean addinfo = false;
					if(MallData.addressList!=null && MallData.addressList.size()==1){
						infoBean = MallData.addressList.get(0);
						addinfo = true;
					}
					if(infoBean != null){
						Intent in = new Intent();
						in.putExtra("Agency", selectedAgency);
						if(addinfo){
							in.putExtra("infoBean", infoBean);
						}
						setResult(1 , in);
						SC_MailingAddressAct.this.finish();
					}else{
						PromptUtil.singleButtonDialog(SC_MailingAddressAct.this, "提示", "请选择收件人");
					}
				}else{
					// Without an agency the activity always finishes with result 1; "infoBean" is
					// added only when exactly one address exists.
					Intent in = new Intent();
					if(MallData.addressList!=null && MallData.addressList.size()==1){
						in.putExtra("infoBean", MallData.addressList.get(0));
					}
					setResult(1 , in);
					SC_MailingAddressAct.this.finish();
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In picking mode this gives the same result as the per-row click listener, reading
			// the bean from MallData.addressList by position.
			if(isGet){
				Intent intent = new Intent();
				intent.putExtra("infoBean", MallData.addressList.get(position));
				if(selectedAgency != null){
					intent.putExtra("Agency", selectedAgency);
				}
				setResult(1, intent);
				SC_MailingAddressAct.this.finish();
			}
		}
	}

	AlertDialog alert;
	ArrayList<AgencyAddressBean> datas;
	//选择代收货服务
	private StoreGoodsHandler goodHandler = new StoreGoodsHandler(this, new MallCallBack(this){
		@Override
		public void doSuccess(String method, String jsonMessage) {
			if(jsonMessage == null){
				return;
			}
			// Unlike mBaseHandler, this callback matches the method against the API prefix from
			// ActUtil.getAPICMALL joined to the pick-list method name.
			if((ActUtil.getAPICMALL(SC_MailingAddressAct.this)+Constantparams.method_getPickList).equals(method)){
				AlertDialog.Builder builder = new AlertDialog.Builder(SC_MailingAddressAct.this);  
				builder.setTitle("选择示例商户代收货服务");
				datas = MallStoreJsonUtil.getPickList(jsonMessage);
				// items mirrors datas index for index, so the dialog's _pos maps straight to an
				// entry in datas.
				CharSequence items[] = new CharSequence[datas.size()];
				for(int i = 0; i< datas .size(); i++){
					items[i] = datas.get(i).getAddress();
				}
				builder.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int _pos) {
						if(_pos < datas .size()){
							selectedAgency = datas.get(_pos);
							agencyCollection.setText(datas.get(_pos).getAddress());
						}
					}
				});
				
				// This button clears the chosen agency and resets the label text.
				builder.setPositiveButton("取消待收货",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedAgency = null;
						agencyCollection.setText("选择示例商户代收货服务");
						alert.dismiss();
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
					}
				});
				
				// The dialog is kept in a field so the button listeners can dismiss it.
				alert = builder.create();
				alert.show();
			}
		}
	});
}
