/*
 * Shows the details of one place: doInit reads a field map from the launching intent and, if it
 * holds the place code key, asks the server for that place's info through BaseHandler. The reply
 * comes back in mCallBack, which parses it and fills the title, phone and description through
 * addDefaultText. Tapping the phone number opens the dialer with that number. setLayout must run
 * before doInit and addEventListener, since both use the views it finds.
 */
package com.ih.cbswallet.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.ServiceOtherPlaceBean;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.util.HashMap;

public class LocationService_DriverAct extends ActivityBase {

	private TextView txtTitle;
	private TextView btnCall;
	private TextView txtDetail;
	
	/**
	 * Taken from the intent's "KEY_FIELDMAPS" extra with an unchecked cast to a String-to-String
	 * map.
	 */
	private HashMap<String, String> fieldMap;
	/**
	 * Made visible by addDefaultText only when the reply has a non-empty phone; nothing here hides
	 * it again.
	 */
	private View layoutCall;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_back_imagebtn: {
				finish();
				break;
			}
			case R.id.app_back_home_imagebtn: {
				ActUtil.showHome(LocationService_DriverAct.this);
				break;
			}
			}
		}
	};
	
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Compares by identity, so only btnCall reacts to this listener.
			if (v == btnCall) {
				Intent myIntentDial = new Intent("android.intent.action.DIAL",
						Uri.parse("tel://" + btnCall.getText().toString()));
				startActivity(myIntentDial);
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.locationservice_driveract);
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		btnCall=(TextView)findViewById(R.id.btnCall);
		txtDetail=(TextView)findViewById(R.id.txtDetail);
		layoutCall=findViewById(R.id.layoutCall);
		
	}

	@Override
	protected void doInit() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				fieldMap = (HashMap<String, String>) bundle
						.get("KEY_FIELDMAPS");
				// Without this key no request is sent and every view keeps its layout default.
				if (fieldMap.containsKey(SearchFields[1])) {
					// 根据景点编码请求服务端获取界面数据
					BaseHandler basehandler = new BaseHandler(this, mCallBack);
					basehandler.getOtherPlaceInfo(fieldMap.get(SearchFields[1]));
				}
			}
		}
	}

	@Override
	protected void addEventListener() {
		btnCall.setOnClickListener(onClickListener);
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);

	}

	@Override
	protected void handleMessage(Message msg) {

	}

	private HttpCallback mCallBack = new HttpCallback() {
		@Override
		public void httpCallback(String reqUrl, String result) {
			// Replies for any other request method are ignored.
			if (reqUrl.equals(Constantparams.method_getOtherPlaceInfo)) {
				try {
					ServiceOtherPlaceBean detail = JsonUtil
							.getOtherPlaceInfoByJson(result);
					addDefaultText(detail.getName(), detail.getPhone(), detail.getIntro());
				} catch (GlbsHttpRequestFailureException e) {
					e.printStackTrace();
					Toast.makeText(LocationService_DriverAct.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				} catch (GlbsServerReturnCodeFaitureError e) {
					e.printStackTrace();
					Toast.makeText(LocationService_DriverAct.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				} catch (GlbsServerReturnJsonError e) {
					e.printStackTrace();
					Toast.makeText(LocationService_DriverAct.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCancelProgress(DialogInterface arg0) {

	}
	
	/**
	 * 显示详细信息数据
	 * @param name 名称
	 * @param phone	电话
	 * @param memoContent	内容
	 */
	private void addDefaultText(String name, String phone, String memoContent) {
		// The title is set even when the name is null or empty.
		txtTitle.setText(name);
		// An empty phone leaves btnCall and layoutCall as the layout defines them.
		if (StringUtils.isNotEmpty(phone)) {
			btnCall.setText(phone);
			layoutCall.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isNotEmpty(memoContent)) {
			txtDetail.setText(memoContent);
		}else {
			// Fallback text when the reply has no description.
			txtDetail.setText("暂无该点的描述信息");
		}
		
	}
	
	private void setView(){
		
	}
}
