/*
 * Registers sharing and sign-in handlers for several social platforms on one shared UMeng social
 * service. The static controller is built from DESCRIPTOR when the class loads. configPlatforms
 * then creates each handler, adds it to the SDK and sets it on that controller's config, in a
 * fixed order.
 */
package com.sellatec.umeng;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.facebook.controller.UMFacebookHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMengConfig {

	/**
	 * Key passed to UMServiceFactory to obtain the shared controller below.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";

	public static final String APP_ID_WX = "YOUR_WX_APP_ID";
	public static final String APP_SECRET_WX = "YOUR_WX_APP_SECRET";
	public static final String APP_ID_RENREN = "YOUR_RENREN_APP_ID";
	public static final String APP_KEY_RENREN = "YOUR_RENREN_APP_KEY";
	public static final String APP_SECRET_RENREN = "YOUR_RENREN_APP_SECRET";
	public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
	public static final String APP_KEY_QQ = "YOUR_QQ_APP_KEY";

	/**
	 * Static, so every caller of configPlatforms configures this one instance.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService(DESCRIPTOR);

	/**
	 * Call with a live Activity before sharing, since the Renren, QQ, QZone, WeChat and Facebook
	 * handlers are built from it.
	 */
	public static void configPlatforms(Activity activity) {

		// Turns on the SDK's own logging.
		Log.LOG = true;

		mController.getConfig().closeToast();// 关闭提示

		// 添加新浪SSO授权
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		sinaSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加腾讯微博SSO授权
		TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
		tencentWBSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(tencentWBSsoHandler);

		// 添加人人SSO授权
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(activity,
				APP_ID_RENREN, APP_KEY_RENREN, APP_SECRET_RENREN);
		renrenSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(renrenSsoHandler);

		// 添加短信
		mController.getConfig().setSsoHandler(new SmsHandler());

		// 添加QQ、QZone平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, APP_ID_QQ,
				APP_KEY_QQ);
		qqSsoHandler.addToSocialSDK();

		mController.getConfig().setSsoHandler(qqSsoHandler);

		// Uses the same app id and key as the QQ handler above.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				APP_ID_QQ, APP_KEY_QQ);
		qZoneSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(qZoneSsoHandler);

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, APP_ID_WX,
				APP_SECRET_WX);
		wxHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(wxHandler);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, APP_ID_WX,
				APP_SECRET_WX);
		// A second WeChat handler with the same id and secret; setToCircle(true) marks it for the
		// Moments feed, following the comment above.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mController.getConfig().setSsoHandler(wxCircleHandler);

		// 添加 Facebook
		UMFacebookHandler fbHandler = new UMFacebookHandler(activity,
				"YOUR_FACEBOOK_APP_ID", UMFacebookHandler.PostType.FEED);
		fbHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(fbHandler);

	}

}
