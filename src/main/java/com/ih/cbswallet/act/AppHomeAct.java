/*
 * Splash screen that gates app start: it shows the welcome image saved by the last launch, checks
 * the APK signature in a background task, and only if that check passes sets up networking and
 * requests the common parameters. Replies arrive in httpCallback. The common-info reply stores the
 * init data, prefetches a changed welcome image, writes shared settings and starts a version
 * check. The version reply then opens the main screen, launches the update screen or shows a
 * maintenance dialog. The fields timebefore, imgUrl and update_type carry state between these
 * steps, so getCommonInfo runs before checkVersion, and checkVersion before onActivityResult.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsInit;
import com.ih.impl.http.GlbsNet;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.act.core.NetDisconnHandler;
import com.ih.impl.util.SignatureUtil;
import com.ih.cbswallet.bean.JsonMessage;
import com.ih.cbswallet.bean.VersionBean;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.update.AppUpdateAct;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.view.Pay_DialogAct;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.groupon.utils.SharedPreferencesUtils;

/**
 * 首页
 */

public final class AppHomeAct extends AppFrameAct  {
    @SuppressWarnings("unused")
	private static final String CODE = "0";
	/**
	 * Time in milliseconds when the common-info request was sent; the version reply measures
	 * elapsed splash time from it.
	 */
	@SuppressWarnings("unused")
	private long timebefore;
	private String remaining_time;
    private Intent intentClose;
    /**
     * Sends the HTTP requests; it is built with this activity as callback, so replies come back to
     * httpCallback.
     */
    private BaseHandler basehandler;
    /**
     * Update type from the last version check, read again in onActivityResult to decide whether to
     * go on to the main screen.
     */
    private String update_type;
	private Pay_DialogAct dialog;
	private Pay_PromptDialog pay_PromptDialog;
	private String json;
	/**
	 * Welcome image URL saved by the previous launch, read in initView; "___no_data___" means none
	 * was stored, and then no minimum splash delay is applied.
	 */
	private String imgUrl=""; 

	
	
    public AppHomeAct() {
    	super(1);
    	basehandler=new BaseHandler(AppHomeAct.this,this);
	}
    
    /**
     * Writes shared settings into the preferences used by the mall modules: several values come
     * from the stored init bean, the others are fixed constants. It is called only from the
     * common-info reply, after that reply has been stored.
     */
    private void initconfig(){
	     LogUtil.logIsOpen = false;
	     SharedPreferencesUtil.setString(AppHomeAct.this, "", "___no_data___");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "", "___no_data___");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "city_id", "___no_data___");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "city_name", "___no_data___");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "defaultImg", "");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "CMALL_PIC_PATH", com.ih.cbswallet.util.SharedPreferencesUtil.getInitBean(AppHomeAct.this).getCMALL_PIC_PATH());
	     SharedPreferencesUtil.setString(AppHomeAct.this, "CMALL_PIC_PLUS", com.ih.cbswallet.util.SharedPreferencesUtil.getInitBean(AppHomeAct.this).getCMALL_PIC_PATH() + "/");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "MALL_PIC_PATH", com.ih.cbswallet.util.SharedPreferencesUtil.getInitBean(AppHomeAct.this).getMALL_PIC_PATH());
	     SharedPreferencesUtil.setString(AppHomeAct.this, "url_api", Constantparams.url_api);
	     SharedPreferencesUtil.setString(AppHomeAct.this, "PLANE_PIC_PATH", com.ih.cbswallet.util.SharedPreferencesUtil.getInitBean(this).getPLANE_PIC_PATH());
	     SharedPreferencesUtil.setString(AppHomeAct.this, "PUBLIC_KEY", com.ih.cbswallet.util.SharedPreferencesUtil.getInitBean(AppHomeAct.this).getPUBLIC_KEY());
	     SharedPreferencesUtil.setString(this, "picSavePath", Constantparams.SAVEPIC_PATH + Constantparams.mode);
	     SharedPreferencesUtil.setString(AppHomeAct.this, "app_channel", "10002");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "default_header", "");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "app_secret",SignatureUtil.appsecret);
	     SharedPreferencesUtil.setString(AppHomeAct.this, "app_key", SignatureUtil.appkey);
	     SharedPreferencesUtil.setString(AppHomeAct.this, "Produce_code_MTicket", "1024");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "Produce_code_GROUP", "1063");
	     SharedPreferencesUtil.setString(AppHomeAct.this, "APPCHANNEL_CODE_GROUP", "2001");
	     SharedPreferencesUtils.setParam(getApplicationContext(), "GetCity", true);
    }

    

    @SuppressWarnings("deprecation")
	@Override
    public void httpCallback(String reqUrl, String result) {
    	super.httpCallback(reqUrl, result);
	    	// Common-info reply: the raw JSON is kept only when its code equals CODE, but the
	    	// version check and the steps below run either way.
	    	if(Constantparams.method_getCommonInfo .equals(reqUrl)){
		    	JsonMessage msg = JsonUtil.logJson(result);
		    	if(msg.getCode().equals(CODE)){//成功
		    		com.ih.cbswallet.util.SharedPreferencesUtil.setInitJson(AppHomeAct.this, result);
		    	}
		        JsonUtil.getJSONData(result);
		        // Stays 0 if the package lookup fails, and 0 is then sent to the version check.
		        int versionCode = 0;
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					versionCode = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
		        basehandler.checkVersion(versionCode+"");
		    	String wellcomeImg = com.ih.cbswallet.util.SharedPreferencesUtil.getInitBean(this).getWELLCOME_IMG();//接口获取的图片路径
				String oldImg = com.ih.cbswallet.util.SharedPreferencesUtil.getString(this, "wellcome_img");
				// A changed URL is loaded into a throwaway ImageView only to start fetching it;
				// this screen keeps showing the image chosen in initView, and the new URL is read
				// on the next launch.
				if(!wellcomeImg.equals(oldImg)){
					ImageLoader.getInstance().displayImage(wellcomeImg, new ImageView(AppHomeAct.this));
				}
				com.ih.cbswallet.util.SharedPreferencesUtil.setString(this, "wellcome_img", wellcomeImg);
				initconfig();
	    	}else if(Constantparams.method_checkVersion .equals(reqUrl)) {
	    		try {
		    		VersionBean mBean = JsonUtil.checkVersion(result);
		    		 update_type = mBean.getUpdate_type();
		    		// No update needed: when a cached welcome image exists, the splash stays up at
		    		// least 5000 ms after the common-info request. Example: the reply comes 1200
		    		// ms after timebefore, so navigation is posted 3800 ms later; at 6000 ms, or
		    		// with no cached image, it happens at once.
		    		if ("0".equals(update_type)) {
		    			long timenow = System.currentTimeMillis();
		    			long lefttime = timenow - timebefore;
		    			if(lefttime<5000&& !imgUrl.equals("___no_data___")){
		    				Handler handler = new Handler();  
			    			handler.postDelayed(new Runnable() {  
			    				public void run() { 
			    					// 跳转
			    					Intent intent = new Intent(AppHomeAct.this, AppMainForGroupAct.class);
			    					startActivity(intent);
			    					finish();
			    				}
			    			}, 5000-lefttime);  
		    			}else{
		    				// 跳转
		    				Intent intent = new Intent(AppHomeAct.this, AppMainForGroupAct.class);
		    				startActivity(intent);
		    				finish();
		    			}
		    		}else if("1".equals(update_type) || "2".equals(update_type)){
		    			Intent mIntent = new Intent();
		    			mIntent.setClass(AppHomeAct.this,AppUpdateAct.class);
		    			mIntent.putExtra("content", mBean.getVersion_desc());
		    			mIntent.putExtra("url", mBean.getUrl());
		    			mIntent.putExtra("update_type", mBean.getUpdate_type());
		    			startActivityForResult(mIntent, 0);
		    		}else if ("3".equals(update_type)){
	    	            dialog = new Pay_DialogAct(this, 0, 0, "", "系统正在维护中，请稍后重试", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});
	    	            dialog.setCancelBtn("");
	    	            dialog.setCancelable(false);
	    	            dialog.show();
		    		}
		    	} catch (GlbsHttpRequestFailureException e) {
		    		e.printStackTrace();
		    	} catch (GlbsServerReturnCodeFaitureError e) {
		    		e.printStackTrace();
		    	} catch (GlbsServerReturnJsonError e) {
		    		e.printStackTrace();
		    	}
	    	}
    }

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The image loader is set up before initView uses it; the rest of startup goes on from
        // CheckAPKTask.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_home);
        ActUtil.initImageLoader(AppHomeAct.this);
        com.ih.cbswallet.util.SharedPreferencesUtil.clearData(this);
        _setHeaderGone();
        this.initView();
        LogUtil.i("TestDemo","AppHomeAct  onCreate is start......");
        new CheckAPKTask().execute();
      
    }
    
    /**
     * Decides whether startup may go on. onPreExecute runs first on the UI thread and sets flag;
     * doInBackground computes the two digests only when flag is false; onPostExecute continues
     * when the digests match or flag is true, and otherwise shows a dialog that closes the screen.
     */
    private final class CheckAPKTask extends AsyncTask<String,Void,Integer> {
    	/**
    	 * Both start as empty strings and are filled only in doInBackground when flag is false.
    	 */
    	String MDAPK="";
    	String MD5APK="" ;
    	boolean flag = false;
		@Override
		protected void onPreExecute() {
			flag = ActUtil.setMoblie("https://services.wallet.example/platform/api");
		}

		@Override
		protected void onPostExecute(Integer code) {
			// This is the only path that starts networking: GlbsNet and GlbsInit are set up before
			// getCommonInfo, and timebefore is stamped right after the request for the splash
			// delay.
			if(MD5APK.equals(MDAPK)|| flag){
				
				// ==== 新会话的初始化 ====//
		    	GlbsNet.init(AppHomeAct.this, NetDisconnHandler.getInstance());
		    	
		        GlbsInit.initApplication(AppHomeAct.this);
		        
		        /**
			     * 通用接口（获取公共参数接口）
			     */
			    basehandler.getCommonInfo();
	            timebefore = System.currentTimeMillis();
	            ActUtil.changeLanguage( AppHomeAct.this );
	            LogUtil.i("TestDemo","AppHomeAct  onResume is start......");
			}  else {
				/**签名校验*/
					 PromptUtil.singleButtonDialog(AppHomeAct.this, "",
			    				"您使用的是非官方版本,请到长白山官方网站重新下载.",
			    				new View.OnClickListener() {
			    			@Override
			    			public void onClick(View arg0) {
			    				PromptUtil.dialogClose(); 
			    				finish();
			    			}
			    		});
			}
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			if(!flag){
				MDAPK = ActUtil.getApkSignatureMD5(getApplicationContext());
		    	MD5APK = ActUtil.convert("", false);
			}
			// onPostExecute ignores this value; results travel through the fields.
			return 0 ;
		}
    	
    } 

    /**
     * Resets both stored session ids to the "___no_data___" sentinel, then shows the welcome image
     * URL saved by the last launch, or the bundled firstimg drawable when none is stored.
     */
    private void initView() {
    	//用于判断是否登陆
    	com.ih.cbswallet.util.SharedPreferencesUtil.setSessionid(getApplicationContext(), "___no_data___");
    	SharedPreferencesUtil.setSessionid(AppHomeAct.this, "___no_data___");
    	ImageView wellcomeImg = (ImageView)findViewById(R.id.wellcomeImg);
        // Disk caching, in-sample downscaling and RGB_565, which takes half the bytes per pixel of
        // ARGB_8888; firstimg for an empty URI and blankframe while loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()  
        .cacheOnDisc(true) 
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)   
        .showImageForEmptyUri(R.drawable.firstimg)  
        .showStubImage(R.drawable.blankframe)  
        .showImageForEmptyUri(R.drawable.firstimg)  
        .bitmapConfig(Bitmap.Config.RGB_565) 
        .build();
		// Kept in imgUrl, which the version reply checks before it delays navigation.
		imgUrl = com.ih.cbswallet.util.SharedPreferencesUtil.getString(AppHomeAct.this, "wellcome_img");
		if (!imgUrl.equals("___no_data___")) {
				ImageLoader.getInstance().displayImage(com.ih.cbswallet.util.SharedPreferencesUtil.getString(AppHomeAct.this, "wellcome_img"),
						wellcomeImg, options);
		} else {
			wellcomeImg.setBackgroundResource(R.drawable.firstimg);
		}
	}

    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    private void judgeState(String json){
    }

  @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
	
	/**
	 * Result code 1 from the update screen: for update type 1 the main screen is opened, for type
	 * 2 this activity just closes. Other result codes do nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			if ("1".equals(update_type)) {
	        	Intent intent = new Intent( AppHomeAct.this , AppMainForGroupAct.class );
	        	startActivity(intent);
			}
			finish();
			break;
		}
	}

}
