/*
 * Collects a mailing address (name, phone, street, postcode, delivery-time preference and a
 * province/city/district region), then submits it to add a new address or modify an existing one,
 * depending on the "config" intent extra. The region can be picked in two ways: a stepped list
 * selector, or a wheel dialog built from cached "ExportArea" JSON that reports back through
 * selectotListener. In the list selector, the Next button asks mBaseHandler for the next level,
 * and the success callback fills the next list and advances status. Province_name, City_name,
 * District_name, mBean and delivSelection are shared across the click handlers, the adapters and
 * the callback. On a successful add or modify, mBean goes back to the caller with result code 1
 * and the screen closes.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.AreaInfo;
import com.ih.mallstore.bean.MailingAddressInfoBean;
import com.ih.mallstore.bean.ProvinceListOrCityBean;
import com.ih.mallstore.handler.BaseHandler;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.mallstore.view.AddressCallback;
import com.ih.mallstore.view.WheelAddressSelectorDialog;

import java.util.ArrayList;

public class SC_MailingAddressAddAct extends SMallAppFrameAct implements AddressCallback
{
	/**
	 * The header's right image button is reused as the submit button; initView gives it a
	 * check-mark image.
	 */
	private ImageButton btn_add;//确定
	private EditText et_name;//收货人姓名
	private EditText et_phone;//收货人电话
	private EditText et_address;//收货人详细地址
	private EditText et_mail;//邮编
	private TextView tv_province;//收件省市区
	private TextView addresshint;	//地址提示
	
	private ListView lv_province,lv_city,lv_district;//显示省，市区，县列表
	
	/**
	 * Each list is replaced wholesale by the matching server callback. The adapters hold a
	 * reference to the list they were created with.
	 */
	private ArrayList<ProvinceListOrCityBean> provinceList=new ArrayList<ProvinceListOrCityBean>();//省列表
	private ArrayList<ProvinceListOrCityBean> cityList=new ArrayList<ProvinceListOrCityBean>();//市区列表
	private ArrayList<ProvinceListOrCityBean> districtList=new ArrayList<ProvinceListOrCityBean>();//县列表
	
	
	private Button nextSelector; //切换下一步
	private Button finishSelector; //完成选择
	private ProvinceAdapter mPrivincedapter;//省会适配器	
	private CityAdapter mCityAdapter;//市类适配器
	private DistrictAdapter mDistrictAdapter;//县适配器
	
	/**
	 * The Next button reads this to choose its action. It moves to 2 or 3 only inside the success
	 * callback, so the stage advances only after the server answers.
	 */
	private int status=1;//当前状态为选择什么内容	1代表省，2代表市，3代表区
	/**
	 * Starts as an empty bean for an add. In edit mode initViewForEdit replaces it with the
	 * intent's bean, and the selection handlers write the chosen region into it.
	 */
	private MailingAddressInfoBean mBean=new MailingAddressInfoBean();
	
	private LinearLayout layout_content; //地址选择内容区域
	private LinearLayout buttonLayout; //分页按钮区域
	
	private ScrollView scroll;
	
	/**
	 * Shared by both success branches to carry mBean back through setResult.
	 */
	private Bundle bundle=new Bundle();
	private Intent intent=new Intent();
	
	//控件初始化
	private void initView(){
		ClickLister listener=new ClickLister();			
		//标题
		_setHeaderTitle("添加收货地址");
		btn_add=(ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn_add.setImageResource(R.drawable.app_correct_selector);
		btn_add.setOnClickListener(listener);		
		finishSelector=(Button) findViewById(R.id.finishSelector);
		nextSelector=(Button) findViewById(R.id.nextSelector);
		finishSelector.setOnClickListener(listener);		
		nextSelector.setOnClickListener(listener);
		findViewById(R.id.mallstore_app_back_imagebtn).setOnClickListener(listener);		
		scroll = (ScrollView) findViewById(R.id.scrollLayout);
		layout_content = (LinearLayout) findViewById(R.id.c_mailing_address_add_city_content_layout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		et_name=(EditText) findViewById(R.id.c_mailing_address_add_name_et);
		et_phone=(EditText) findViewById(R.id.c_mailing_address_add_phone_et);
		et_address=(EditText) findViewById(R.id.c_mailing_address_add_address_et);
		et_address.setOnFocusChangeListener(focus);
		et_mail=(EditText) findViewById(R.id.c_mailing_address_add_mail_number_et);
		et_mail.setOnFocusChangeListener(focus);		
		delivTime = (TextView) findViewById(R.id.c_mailing_delivTime_et);
		// Field initializers run before onCreate, so mCategoryList is filled here; delivSelection
		// starts at 0, so the first option is shown.
		delivTime.setText(mCategoryList[delivSelection]);
		tv_province=(TextView) findViewById(R.id.c_mailing_address_add_province_tv);
		addresshint=(TextView) findViewById(R.id.addresshint);
		lv_province=(ListView) findViewById(R.id.c_mailing_address_add_province_lv);
		lv_city=(ListView) findViewById(R.id.c_mailing_address_add_city_lv);
		lv_district=(ListView) findViewById(R.id.c_mailing_address_add_district_lv);
		findViewById(R.id.c_mailing_address_add_city_layout).setOnClickListener(listener);
		findViewById(R.id.c_delivTime_layout).setOnClickListener(listener);
	}
	
	//设置省市区遮盖
	private void visibleView(){	
		 findViewById(R.id.mallstore_app_back_home_imagebtn).setVisibility(View.INVISIBLE); 
		 findViewById(R.id.addressSelectorLayout).setVisibility(View.VISIBLE); //顶部导航	
		 lv_province.setVisibility(View.VISIBLE);
		 lv_city.setVisibility(View.VISIBLE);
		 lv_district.setVisibility(View.VISIBLE);
	}
	/**
	 * Submission sends the option text itself, picked by delivSelection. initViewForEdit maps a
	 * stored string back to an index by exact match.
	 */
	private String[] mCategoryList={"工作日、休息日均可送货","只工作日送货","只双休日、假日送货"};
	
	private int delivSelection = 0;
	
	
	//控件隐藏
	private void GoneView(){
		 _setRightHomeShown();
		 findViewById(R.id.addressSelectorLayout).setVisibility(View.GONE); //顶部导航
		 lv_province.setVisibility(View.GONE);
		 lv_city.setVisibility(View.GONE);
		 lv_district.setVisibility(View.GONE);
	}
	private String config;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_mailing_address_add);
		initView();
		//"___no_data___" 表示本地尚未缓存省份数据
		if(SharedPreferencesUtil.getString(this, "storeprovinceString").equals("___no_data___"))
		{
			mBaseHandler.getProvinceList();
		}else {
			String result=SharedPreferencesUtil.getString(this, "storeprovinceString");
			provinceList=MallStoreJsonUtil.getProvinceListJson(result);	
			Province_name=provinceList.get(0);
			Province_name.isSelected=true;
			mPrivincedapter=new ProvinceAdapter(this,provinceList);
			lv_province.setAdapter(mPrivincedapter);
		}
		// Submit acts only for "add" or "edit". With any other value, validation still runs but no
		// request is sent.
		config = getIntent().getStringExtra("config");
		if("edit".equals(config)){
			MailingAddressInfoBean bean = (MailingAddressInfoBean)getIntent().getSerializableExtra("bean");
			initViewForEdit(bean);
		}
	}
	
	private TextView delivTime;
	/**
	 * Fills the form from the bean being edited. The region text uses the same two-space separator
	 * as the other setters, e.g. "P  C  D".
	 */
	private void initViewForEdit(MailingAddressInfoBean bean) {
		mBean = bean;
		_setHeaderTitle("编辑收货地址");
		et_name.setText(bean.getUsername());
		et_phone.setText(bean.getPhone());
		et_address.setText(bean.getAddress());
		et_mail.setText(bean.getZipcode());
		tv_province.setText(new StringBuilder(String.valueOf(bean.getProvince().getProvince_name())).append("  ")
				.append(bean.getCity().getCity_name()).append("  ")
				.append(bean.getDistrict().getDistrict_name()).toString());
		// This sets the displayed text and moves delivSelection to the matching option, since
		// submission always sends mCategoryList[delivSelection].
		if(mBean.getReceipt_time().length() == 0){
			delivTime.setText("工作日、休息日均可送货");
		} else {
			delivTime.setText(mBean.getReceipt_time());
			// The scan keeps the last match. If no option matches the stored text, delivSelection
			// stays 0, so submission sends the first option even though the stored text is shown.
			for (int i = 0; i < mCategoryList.length; i++) {
				if (mCategoryList[i].equals(mBean.getReceipt_time())) {
					delivSelection = i;
				}
			}
		}
	}

	//光标焦点监听
    View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {  		
  		@Override
  		public void onFocusChange(View v, boolean hasFocus) {
  		}
     };
	
     /**
      * The current province, city and district choices, shared by the adapters, the Next/Finish
      * buttons, submission and selectotListener. The list adapters reassign these fields, while
      * selectotListener overwrites the objects they hold.
      */
     ProvinceListOrCityBean Province_name=new ProvinceListOrCityBean( );//收件省级列表
     ProvinceListOrCityBean City_name =new ProvinceListOrCityBean();//选择城市市级列表
     ProvinceListOrCityBean District_name=new ProvinceListOrCityBean();//区
     
	/**
	 * A single callback handles every request made through mBaseHandler and branches on the method
	 * name it reports.
	 */
	private BaseHandler mBaseHandler=new BaseHandler(this, new MallCallBack(this)
	{
		public void doSuccess(String method, String jsonMessage) 
		{
			// 获取省级列表
			if (Constantparams.method_getProvinceList.equals(method)) 
			{
				// The JSON is cached under the key onCreate checks, so later visits skip this
				// request. The selector returns to the province stage with the first province
				// preselected.
				status=1;
				SharedPreferencesUtil.setString(SC_MailingAddressAddAct.this, "storeprovinceString", jsonMessage);
				provinceList=MallStoreJsonUtil.getProvinceListJson(jsonMessage);	
				Province_name=provinceList.get(0);
				Province_name.isSelected=true;
				mPrivincedapter=new ProvinceAdapter(SC_MailingAddressAddAct.this,provinceList);
				
				lv_city.setVisibility(View.GONE);
				lv_district.setVisibility(View.GONE);
				lv_province.setAdapter(mPrivincedapter);
			}else if (Constantparams.method_addMailingAddress.equals(method)){
				// For an add, mBean is returned as it stands: only the region fields set by
				// selectotListener are populated.
				bundle.putSerializable("infoBean", mBean);
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			}else if (Constantparams.method_modifyMailingAddress.equals(method)){
				// The form values are copied into mBean before returning, so the caller gets the
				// edited bean. The region was already written into mBean by the selection handlers
				// in edit mode.
				mBean.setUsername(et_name.getText().toString());
				mBean.setPhone(et_phone.getText().toString());
				mBean.setAddress(et_address.getText().toString());
				mBean.setZipcode(et_mail.getText().toString());
				mBean.setReceipt_time(mCategoryList[delivSelection]);
				bundle.putSerializable("infoBean", mBean);
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			}
			else if (Constantparams.method_getCityList.equals(method)) 
				{
					// Fresh beans clear any earlier city or district pick, so stale ids from a
					// previous province are not submitted.
					City_name=new ProvinceListOrCityBean();
					District_name= new ProvinceListOrCityBean();
				tv_province.setText(Province_name.getProvince_name());
				addresshint.setText(Province_name.getProvince_name());
				visibleView();
				if ("edit".equals(config)){
					mBean.setProvince(Province_name);
				}
				// From here, Next requests the districts of City_name.
				status=2;
				cityList=MallStoreJsonUtil.getCityListJson(jsonMessage);				
				// When the province has no cities, the selector closes and tv_province holds only
				// the province name.
				if (cityList.size() > 0)
				{
					City_name=cityList.get(0);
					City_name.isSelected=true;
					mCityAdapter=new CityAdapter(SC_MailingAddressAddAct.this,cityList);
					
					lv_province.setVisibility(View.GONE);
					lv_district.setVisibility(View.GONE);
					lv_city.setAdapter(mCityAdapter);
				} else {
					GoneView();
				}				
			}else if (Constantparams.method_getDistrictList.equals(method)) {
				// Appends the chosen city to the province text already shown, e.g. "P" becomes "P
				// C".
				tv_province.setText(tv_province.getText().toString()+"  "+City_name.getCity_name());
				addresshint.setText(tv_province.getText());
				if ("edit".equals(config)) {
					mBean.setCity(City_name);
				}
				status=3;
				// At the district stage, Next becomes a confirm button; status 3 makes it append
				// the district and close.
				nextSelector.setText("确定");
				districtList=MallStoreJsonUtil.getdistrictListJson(jsonMessage);
				if (districtList.size() > 0)
				{
					District_name=districtList.get(0);
					District_name.isSelected=true;
					mDistrictAdapter=new DistrictAdapter(SC_MailingAddressAddAct.this, districtList);
					lv_province.setVisibility(View.GONE);
					lv_city.setVisibility(View.GONE);
					lv_district.setVisibility(View.VISIBLE);	
					lv_district.setAdapter(mDistrictAdapter);
				} else {
					GoneView();
				}	


			}else if(Constantparams.method_getExportArea.equals(method)){
				// Cached so later taps on the region row open the wheel dialog directly, without a
				// request.
				SharedPreferencesUtil.setString(SC_MailingAddressAddAct.this.getApplicationContext(), "ExportArea", jsonMessage);
				new WheelAddressSelectorDialog(SC_MailingAddressAddAct.this,jsonMessage,SC_MailingAddressAddAct.this).show();
			}
		}
	});
	

	/**
	 * One listener serves every clickable view and dispatches on the view id.
	 */
	private class ClickLister implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mallstore_app_back_home_imagebtn) {
				//提交收货地址
				String address_name=et_name.getText().toString();
				String address_street=et_address.getText().toString();
			    String address_code=et_mail.getText().toString();
			    String address_phone=et_phone.getText().toString();
			    tv_province.getText().toString();
			    //判断输入是否为空
			    if (StringUtils.isEmptyEditText(et_name)) {
			    	_setShowToast("请填入收货人姓名!");
				}
			    else if (StringUtils.isEmptyEditText(et_phone)) {
					_setShowToast("请填入收货人电话!");
				}
			    else if (et_phone.getText().length()!=11) {
					_setShowToast("请填入11位手机号!");
				}
			    else if(Province_name==null||Province_name.getProvince_name().length()==0||tv_province.getText().length()==0) {
			    	_setShowToast("请选择收件省市区县");
				}
			    else if (StringUtils.isEmptyEditText(et_address)) {
					_setShowToast("请填入详细地址!");
				}
			    else if (StringUtils.isEmptyEditText(et_mail)) {
					_setShowToast("请填入邮政编码!");
				}else{
					if("add".equals(config)){
						// An add takes its ids from the three current selection beans.
						mBaseHandler.addMailingAddress(address_name, Province_name.getProvince_id(), City_name.getCity_id(), 
								District_name.getDistrict_id(), address_street, address_code, "", address_phone, "0",mCategoryList[delivSelection]);
					} else if ("edit".equals(config)) {
						// An edit takes its ids from mBean, which the selection handlers keep in
						// step with the chosen region, and keeps the bean's is_default value.
						mBaseHandler.modifyMailingAddress(mBean.getId(), address_name, mBean.getProvince().getProvince_id(), mBean.getCity().getCity_id(), 
								mBean.getDistrict().getDistrict_id(), address_street, address_code, "", address_phone, mBean.getIs_default(),
								mCategoryList[delivSelection]);
					}
				}
			}
			else if (id == R.id.mallstore_app_back_imagebtn) {
				SC_MailingAddressAddAct.this.finish();
			}
			else if (id == R.id.c_mailing_address_add_city_layout) {   //选择城市
				// If the area JSON is cached, the wheel dialog opens at once. Otherwise it is
				// fetched, and the getExportArea callback caches it and opens the dialog.
				String jsonData = SharedPreferencesUtil.getString(SC_MailingAddressAddAct.this.getApplicationContext(), "ExportArea");
				if(!jsonData.equals("___no_data___")){
					new WheelAddressSelectorDialog(SC_MailingAddressAddAct.this,jsonData,SC_MailingAddressAddAct.this).show();
				} else {
					mBaseHandler.getExportArea();
				}
			}
			else if (id == R.id.finishSelector) {
				// Writes all three names at once from the current beans, whatever stage the
				// stepped selector has reached.
				tv_province.setText(Province_name.getProvince_name()+"  "+City_name.getCity_name()+"  "+District_name.getDistrict_name());
				GoneView();
				if ("edit".equals(config)) {
					mBean.setProvince(Province_name);
					mBean.setCity(City_name);
					mBean.setDistrict(District_name);
				}
			}
			else if (id == R.id.nextSelector) {  //属性分页
				// Stages 1 and 2 only send a request; the success callback then shows the next
				// list and advances status.
				if(status==1)
				{
					mBaseHandler.getCityList(Province_name.getProvince_id());
				}else if (status==2) {
					mBaseHandler.getDistrictList(City_name.getCity_id());
				}
				else if (status==3) {
					// Finishes the text started by the city callback, "P  C" becoming "P  C  D".
					tv_province.setText(tv_province.getText().toString()+"  "+District_name.getDistrict_name());
					GoneView();
					if ("edit".equals(config)) {
						mBean.setDistrict(District_name);
					}
				}
			}
			else if (id == R.id.c_delivTime_layout) {
				// The tapped index becomes delivSelection, which submission uses to choose the
				// option text.
				new AlertDialog.Builder(SC_MailingAddressAddAct.this).setItems(mCategoryList, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delivSelection = which;
						delivTime.setText(mCategoryList[delivSelection]);
					}
				}).show();
			}
		}	
	}
	

	
	
	/**
	 * Shows province names with a check image and keeps exactly one item flagged: the one
	 * Province_name points to.
	 */
	private class ProvinceAdapter extends BaseAdapter{
		private LayoutInflater lf;
		private ArrayList<ProvinceListOrCityBean> provinceList;
		private ListHolder mHolder;
		/**
		 * A view holder kept as the row view's tag, so recycled rows skip findViewById.
		 */
		class ListHolder{
			TextView mNameTv;
			ImageView mIsSelectIm;
		}
		private ProvinceAdapter(Context context,ArrayList<ProvinceListOrCityBean> provinceList){
			this.provinceList=provinceList;
			lf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return provinceList.size();
		}

		@Override
		public Object getItem(int position) {
			return provinceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are inflated only when the list has none to recycle; a recycled row gets its
			// holder back from the tag.
			if(convertView==null){
				convertView=lf.inflate(R.layout.app_select_item_layout, null);
				mHolder=new ListHolder();
				mHolder.mNameTv=(TextView) convertView.findViewById(R.id.app_select_item_tv_name);
				mHolder.mIsSelectIm=(ImageView) convertView.findViewById(R.id.app_select_item_iv);
				convertView.setTag(mHolder);
			}else {
				mHolder=(ListHolder) convertView.getTag();
			}
			ProvinceListOrCityBean _bean=provinceList.get(position);
			mHolder.mNameTv.setText(_bean.getProvince_name());
			if(_bean.isSelected){
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_select_sel);
			}else{
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_select_unsel);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the flag on the previous choice before switching, so only one item
					// shows as selected after the redraw.
					Province_name.isSelected=false;					
					Province_name=provinceList.get(position);
					Province_name.isSelected=true;
					
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Same single-selection pattern as ProvinceAdapter, over city names, with City_name as the
	 * current choice.
	 */
	private class CityAdapter extends BaseAdapter{
		private LayoutInflater lf;
		private ArrayList<ProvinceListOrCityBean> cityList;
		private ListHolder mHolder;
		class ListHolder{
			TextView mNameTv;
			ImageView mIsSelectIm;
		}
		private CityAdapter(Context context,ArrayList<ProvinceListOrCityBean> cityList){
			this.cityList=cityList;
			lf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if(convertView==null){
				convertView=lf.inflate(R.layout.app_select_item_layout, null);
				mHolder=new ListHolder();
				mHolder.mNameTv=(TextView) convertView.findViewById(R.id.app_select_item_tv_name);
				mHolder.mIsSelectIm=(ImageView) convertView.findViewById(R.id.app_select_item_iv);
				convertView.setTag(mHolder);
			}else {
				mHolder=(ListHolder) convertView.getTag();
			}
			ProvinceListOrCityBean _bean=cityList.get(position);
			mHolder.mNameTv.setText(_bean.getCity_name());
			if(_bean.isSelected){
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_select_sel);
			}else{
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_select_unsel);
			}
			convertView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Unflags the old city and flags the tapped one; notifyDataSetChanged redraws
					// the check images.
					City_name.isSelected=false;					
					City_name=cityList.get(position);
					City_name.isSelected=true;			
					notifyDataSetChanged();	
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Same single-selection pattern, over district names, with District_name as the current
	 * choice.
	 */
	private class DistrictAdapter extends BaseAdapter{
		private LayoutInflater lf;
		private ArrayList<ProvinceListOrCityBean> districtList;
		private ListHolder mHolder;
		class ListHolder{
			TextView mNameTv;
			ImageView mIsSelectIm;
		}
		private DistrictAdapter(Context context,ArrayList<ProvinceListOrCityBean> district){
			this.districtList=district;
			lf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return districtList.size();
		}

		@Override
		public Object getItem(int position) {
			return districtList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if(convertView==null){
				convertView=lf.inflate(R.layout.app_select_item_layout, null);
				mHolder=new ListHolder();
				mHolder.mNameTv=(TextView) convertView.findViewById(R.id.app_select_item_tv_name);
				mHolder.mIsSelectIm=(ImageView) convertView.findViewById(R.id.app_select_item_iv);
				convertView.setTag(mHolder);
			}else {
				mHolder=(ListHolder) convertView.getTag();
			}
			ProvinceListOrCityBean _bean=districtList.get(position);
			mHolder.mNameTv.setText(_bean.getDistrict_name());
			if(_bean.isSelected){
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_select_sel);
			}else{
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_select_unsel);
			}
			convertView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Moves the selection to the tapped district. Next or Finish then writes its
					// name into tv_province.
					District_name.isSelected=false;					
					District_name=districtList.get(position);
					District_name.isSelected=true;
					
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
	}



	/**
	 * Receives the wheel dialog's three picks and copies their ids and names into the current
	 * selection beans. Unlike the list path, it always writes them into mBean, whether adding or
	 * editing.
	 */
	@Override
	public void selectotListener(AreaInfo province, AreaInfo city, AreaInfo area) {
		Province_name.setProvince_id(province.getArea_id());
		Province_name.setProvince_name(province.getArea_name());
		
		City_name.setCity_id(city.getArea_id());
		City_name.setCity_name(city.getArea_name());
		
		District_name.setDistrict_id(area.getArea_id());
		District_name.setDistrict_name(area.getArea_name());
		
		mBean.setProvince(Province_name);
		mBean.setCity(City_name);
		mBean.setDistrict(District_name);
		
		// Same format as the other region setters, e.g. "P  C  D".
		tv_province.setText(Province_name.getProvince_name()+"  "+City_name.getCity_name()+"  "+District_name.getDistrict_name());
	}
}
