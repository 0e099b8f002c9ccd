/*
 * Shows a ticket's QR code, built from the "code" extra, along with its name and expiry from the
 * intent, and keeps the screen awake at full brightness while visible. Unless "status" is "3", it
 * polls the ticket status through TicketHandler. A callback with code "0" posts a message that
 * reveals the state image, and any other code polls again. With an "amount" extra the screen shows
 * head count and status text and keeps the state image hidden.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ih.cbswallet.R;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.ScreenShot;

/**
 *查看二维码
 */
public class Center_TicketQRcodeAct extends AppFrameAct {

	private ImageView mStateIv;// 订单状态
	private String state;// 订单状态


	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private int normallight; // 当前屏幕亮度

	private LinearLayout mSaveLayout;

	/**
	 * Runs on the main thread; the "amount" check keeps the state image hidden on head-count
	 * screens even after polling reports code "0".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!getIntent().getExtras().containsKey("amount")){
				mStateIv.setVisibility(View.VISIBLE);

			}
		}
	};

	private TicketHandler mTicketHandler = new TicketHandler(Center_TicketQRcodeAct.this, this);

	public Center_TicketQRcodeAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_ticket_qrcode_act);

		
		// 获得当前屏幕亮度值 0--255
		normallight = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
		// 获得电源管理器对象
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on; onResume acquires it and onPause releases it, so
		// those two calls must stay paired.
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");

		((TextView) findViewById(R.id.center_ticket_qrcode_tv_name)).setText(getIntent().getExtras().getString("name"));
		((TextView) findViewById(R.id.center_ticket_qrcode_tv_time)).setText(getIntent().getExtras().getString("expire_time"));

		mSaveLayout = ((LinearLayout) findViewById(R.id.center_ticket_qrcode_save_layout));


		ImageView iv = (ImageView) findViewById(R.id.center_ticket_qrcode_iv);
		// If encoding throws, the stack trace is printed and the image view is left without a
		// bitmap.
		try {
			Bitmap qrcode = ImageUtil.Create2DCode(Center_TicketQRcodeAct.this, getIntent().getExtras().getString("code"));
			iv.setImageBitmap(qrcode);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		findViewById(R.id.center_ticket_qrcode_ib_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Posting with zero delay runs the capture of mSaveLayout on a later pass of the
				// main loop, after this click has been handled.
				mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ScreenShot.shoot(Center_TicketQRcodeAct.this,
										mSaveLayout, System.currentTimeMillis());
								_setShowToast("图片保存成功,请查看相册！");
							}
						}, 0L);
			}
		});


		mStateIv = ((ImageView) findViewById(R.id.center_ticket_qrcode_iv_state));
		state = getIntent().getExtras().getString("status");
		// Status "3" shows the state image at once and starts no polling.
		if ("3".equals(state)) {
			mStateIv.setVisibility(View.VISIBLE);
		} else {
			mTicketHandler.pollingTicketStatus(getIntent().getExtras().getString("code"));
		}

		if(getIntent().getExtras().containsKey("amount")){
			((TextView)findViewById(R.id.hintTxt)).setText("请凭二维码验票");
			((TextView) findViewById(R.id.center_ticket_qrcode_tv_amount)).setText("人数："+getIntent().getExtras().getString("amount"));
			((TextView) findViewById(R.id.center_ticket_qrcode_tv_status)).setText(getIntent().getExtras().getString("status_desc"));
			mStateIv.setVisibility(View.GONE);
		}

	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		if ("0".equals(JsonUtil.logJson(result).getCode())) {
			mHandler.sendEmptyMessage(0);
		} else {
			// The finishing check ends the polling chain once the activity closes; without it each
			// non-"0" response would start another request.
			if (!isFinishing()) {
				mTicketHandler.pollingTicketStatus(getIntent().getExtras().getString("code"));
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();// 申请设备电源锁

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Evaluates to 1.0, the maximum brightness, and applies only to this window.
		params.screenBrightness = Float.valueOf(255) * (1f / 255f);
		// 亮度调到255
		this.getWindow().setAttributes(params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release(); // 释放设备电源锁
	}

}
