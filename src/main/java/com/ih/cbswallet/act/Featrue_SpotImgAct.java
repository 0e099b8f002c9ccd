/*
 * Shows a spot's pictures in a gallery with each picture's name and description, a sliding text
 * panel and streamed narration audio. The spot data comes either as a serializable "detail" extra
 * or from a request made through basehandler. Both paths fill detail, filename and listData and
 * then call setData. httpCallback parses a JSON result into those same fields. A tap on the title
 * or click area toggles the panel: startAnimate picks the target, and postTranslateDur steps the
 * bottom margin frame by frame, using totaldis as the shared current offset. The audio button
 * creates a StreamingMediaPlayer on first use and toggles it afterwards, while run blinks the
 * button icon every 500 ms until it is removed from handler.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.adapter.FeatrueGalleryAdapter;
import com.ih.cbswallet.bean.ServiceSpotBean;
import com.ih.cbswallet.bean.SubSpotsDetailBean;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.util.StreamingMediaPlayer;
import com.ih.cbswallet.view.MyGallery;
import com.ih.cbswallet.view.TalkingToast;

import java.io.IOException;
import java.util.ArrayList;

public class Featrue_SpotImgAct extends AppFrameAct {
	private ArrayList<SubSpotsDetailBean> listData = new ArrayList<SubSpotsDetailBean>();
	private Button goMall, audiodownload;
	private TextView content, nums, title;
	private ImageView arrow_up_down;
	private MyGallery imgGallery;
	private RelativeLayout extendlayout, titlelayout, playbarlayout;
	/**
	 * True while the panel is extended; only startAnimate flips it, and showWarn reads it.
	 */
	private boolean isExtend = false;
	/**
	 * Collapsed offset in pixels (160dp); the extended end is 0.
	 */
	private int disY = 0;
	private ImageButton audioplay;
	private SeekBar seekbar;
	private RelativeLayout seekbarlayout;
	private ServiceSpotBean detail;
	private ListView spotslist;
	private String code = "";
	private StreamingMediaPlayer player = null;
	/**
	 * When set, httpCallback starts the player once the data has been parsed.
	 */
	private boolean startAudio = false;
	private boolean noAudio = false;
	private boolean hasListBtn = false;
	/**
	 * Static, so the warning toast appears at most once across every instance while the class
	 * stays loaded.
	 */
	private static boolean msgshown = false;
	private String filename = "";
	protected Handler mHandler = new Handler();

	public Featrue_SpotImgAct() {
		super(2);
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		// Any of the three parse exceptions returns early, leaving the previous detail and gallery
		// untouched.
		try {
			detail = JsonUtil.getPlaceInfoByJson(result);
			filename = detail.getFilename();
			// A narrate flag of "0" hides the whole play bar.
			if (detail.getIs_narrate().equals("0"))
				playbarlayout.setVisibility(View.GONE);
			listData = detail.getInfodata();
		} catch (GlbsHttpRequestFailureException e) {
			e.printStackTrace();
			return;
		} catch (GlbsServerReturnCodeFaitureError e) {
			e.printStackTrace();
			return;
		} catch (GlbsServerReturnJsonError e) {
			e.printStackTrace();
			return;
		}
		// setData runs only after parsing succeeds, so the gallery is bound to the new listData.
		setData();
		if (startAudio)
			initplayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featrue_spotimg);
		disY = ImageUtil.dip2px(this, 160f);
		// The animation treats the panel as starting at the collapsed end, so the first toggle
		// extends it by the full disY.
		totaldis = disY;
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		if (intent.hasExtra("startAudio"))
			startAudio = intent.getBooleanExtra("startAudio", false);
		if (intent.hasExtra("noAudio"))
			noAudio = intent.getBooleanExtra("noAudio", false);
		init();
		// With a "detail" extra no request is made; otherwise the data arrives later through
		// httpCallback.
		if (intent.hasExtra("detail")) {
			detail = (ServiceSpotBean) intent.getSerializableExtra("detail");
			filename = detail.getFilename();
			listData = detail.getInfodata();
			if (detail.getIs_detail().equals("1"))
				goMall.setVisibility(View.VISIBLE);
			if (detail.getIs_narrate().equals("0"))
				playbarlayout.setVisibility(View.GONE);
			setData();
		} else
			basehandler.getPathSpotsInfo(code, "");
	}

	private void init() {
		RelativeLayout clicklayout = (RelativeLayout) findViewById(R.id.clicklayout);
		clicklayout.setOnClickListener(listener);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		seekbarlayout = (RelativeLayout) findViewById(R.id.seekbarlayout);

		audioplay = (ImageButton) findViewById(R.id.audioplay);
		audioplay.setOnClickListener(listener);
		audiodownload = (Button) findViewById(R.id.audiodownload);
		audiodownload.setOnClickListener(listener);
		playbarlayout = (RelativeLayout) findViewById(R.id.playbarlayout);
		if (noAudio)
			playbarlayout.setVisibility(View.GONE);

		goMall = (Button) findViewById(R.id.goMall);
		goMall.setOnClickListener(listener);
		content = (TextView) findViewById(R.id.subspotContent);
		nums = (TextView) findViewById(R.id.subspotNum);
		title = (TextView) findViewById(R.id.subspotName);
		arrow_up_down = (ImageView) findViewById(R.id.arrow_down_up);
		imgGallery = (MyGallery) findViewById(R.id.spotImgGallery);
		extendlayout = (RelativeLayout) findViewById(R.id.extendlayout);
		titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
		titlelayout.setOnClickListener(listener);
	}

	/**
	 * A new adapter is bound on each call, and the selection listener reads the current listData
	 * and detail.
	 */
	private void setData() {
		imgGallery.setAdapter(new FeatrueGalleryAdapter(this, listData,
				imgGallery));
		imgGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Counter is 1-based, so position 2 of 5 items shows "3/5".
				nums.setText((position + 1) + "/" + listData.size());
				title.setText(listData.get(position).getName());
				// An item with an empty name falls back to the spot's site name.
				if (title.getText().toString().equals(""))
					title.setText(detail.getSite_name());
				content.setText(listData.get(position).getDesc());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both the title bar and the click area toggle the panel the same way.
			switch (v.getId()) {
			case R.id.titlelayout:
				startAnimate();
				break;
			case R.id.clicklayout:
				startAnimate();
				break;
			// The first tap builds and starts the player; later taps pause it (stopping the icon
			// blink and hiding the seek bar) or resume it.
			case R.id.audiodownload:
				if (player == null)
					initplayer();
				else {
					if (player.getMediaPlayer() != null
							&& player.getMediaPlayer().isPlaying()) {
						player.pause();
						audioplay.setSelected(false);
						handler.removeCallbacks(run);
						audiodownload
								.setBackgroundResource(R.drawable.audionormalicon);
						seekbarlayout.setVisibility(View.GONE);
					} else {
						player.start();
						startAudio();
						audioplay.setSelected(true);
						seekbarlayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.goMall:
				Intent intent = new Intent(Featrue_SpotImgAct.this,
						LocationService_ListAct.class);
				intent.putExtra("list", detail.getDetaillist());
				startActivity(intent);
				break;
			}
		}
	};
	float _dx = 0;
	float totaldis = 0;
	RelativeLayout.LayoutParams rlp;

	/**
	 * Example with disY 480: collapsed, so totaldis is 480 and dur becomes -480, giving a target
	 * of 0 and dy = 0 - 480 = -480; extended, so totaldis is 0 and dy = 480 - 0 = 480.
	 */
	private void startAnimate() {
		rlp = (RelativeLayout.LayoutParams) extendlayout.getLayoutParams();
		extendlayout.clearAnimation();
		int dur = 0;
		if (isExtend) {
			dur += disY;
			arrow_up_down.setSelected(false);
			isExtend = false;
		} else {
			dur += -disY;
			arrow_up_down.setSelected(true);
			isExtend = true;
		}

		// The distance runs from the current position to the collapsed end (disY) or the extended
		// end (0): a positive value collapses the panel, a negative one extends it.
		postTranslateDur((dur == disY ? disY : 0) - totaldis, 300f);
	}

	private Runnable animRunnable;

	// Moves extendlayout's bottom margin by dy over durationMs, one step per posted frame
	protected void postTranslateDur(final float dy, final float durationMs) {
		// _dx holds the part of dy already applied, so each frame adds only the new delta.
		_dx = 0;
		final float incrementPerMs = dy / (float) durationMs;
		final long startTime = System.currentTimeMillis();
		// Cancelling the previous loop lets a tap mid-animation restart from the current totaldis
		// instead of running two loops on the same margin.
		mHandler.removeCallbacks(animRunnable);
		animRunnable = new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				// Elapsed time is clamped to the duration, so the last frame lands exactly on dy.
				float currentMs = Math.min(durationMs, now - startTime);
				float target = incrementPerMs * currentMs;
				// Example: dy -480 over 300 ms, at 150 ms target is -240 and totaldis goes from
				// 480 to 240.
				totaldis = totaldis + target - _dx;
				// The bottom margin is the negative offset: -480 pushes the panel down, 0 leaves
				// it in place.
				rlp.setMargins(0, 0, 0, (int) (-totaldis));
				extendlayout.setLayoutParams(rlp);
				_dx = target;
				// Frames are reposted until the full duration has elapsed.
				if (currentMs < durationMs) {
					mHandler.post(this);
				}
			}
		};
		mHandler.post(animRunnable);
	}

	/**
	 * The stream URL is the ACOUSTIC_INTRO base, a slash and filename. The seek bar and the blink
	 * start after the try block, so they run whether or not startStreaming threw.
	 */
	private void initplayer() {
		player = new StreamingMediaPlayer(this, audioplay, seekbar,
				cb, filename);
		try {
			Log.i("audio",
					SharedPreferencesUtil.getInitBean(this)
							.getACOUSTIC_INTRO() + "/" + filename);
			player.startStreaming(SharedPreferencesUtil.getInitBean(this)
					.getACOUSTIC_INTRO() + "/" + filename);
			audioplay.setSelected(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		seekbarlayout.setVisibility(View.VISIBLE);
		startAudio();
	}

	StreamingMediaPlayer.PlayerCallback cb = new StreamingMediaPlayer.PlayerCallback() {
		@Override
		public void prepareFinish() {
			// start is run through runOnUiThread, so it happens on the UI thread whichever thread
			// reports preparation.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					player.start();
				}
			});
		}

		@Override
		public void showWarn() {
			// The toast is placed with 0.3 while the panel is extended, otherwise 0.1.
			if (!msgshown) {
				float dis = 0.1f;
				if (isExtend)
					dis = 0.3f;
				android.widget.Toast toast = TalkingToast.getTalkingToast(
						Featrue_SpotImgAct.this, 0, dis);
				toast.show();
				msgshown = true;
			}

		}

		@Override
		public void stopHandler() {
			handler.removeCallbacks(run);
			audiodownload.setBackgroundResource(R.drawable.audionormalicon);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// MediaPlayer calls throw IllegalStateException in the wrong state, hence the broad catch.
		if (player != null && player.getMediaPlayer() != null) {
			try {
				// A playing player is only paused. Otherwise the MediaPlayer is stopped, reset and
				// released. Exceptions are caught because MediaPlayer throws IllegalStateException
				// when called in the wrong state.
				if (player.getMediaPlayer().isPlaying()) {
					player.pause();
					audioplay.setSelected(false);
					handler.removeCallbacks(run);
					audiodownload
							.setBackgroundResource(R.drawable.audionormalicon);
					seekbarlayout.setVisibility(View.GONE);
				} else {
					player.removeUpdate();
					player.getMediaPlayer().stop();
					player.getMediaPlayer().reset();
					player.getMediaPlayer().release();
					// Clearing player makes the next audio tap build a fresh player through
					// initplayer.
					player = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		// Back pauses any player, then the event still reaches super for normal handling.
		if (KeyEvent.KEYCODE_BACK == key.getKeyCode() && player != null) {
			try {
				player.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.dispatchKeyEvent(key);
	}

	private Handler handler = new Handler();
	/**
	 * Alternates between two icons on each tick and reschedules itself; only removeCallbacks(run)
	 * stops it.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			if (alter)
				audiodownload.setBackgroundResource(R.drawable.audioplayicon_1);
			else
				audiodownload.setBackgroundResource(R.drawable.audioplayicon_2);
			alter = !alter;
			startAudio();
		}
	};
	private boolean alter = false;

	private void startAudio() {
		// Removing the pending run first keeps at most one blink scheduled.
		handler.removeCallbacks(run);
		handler.postDelayed(run, 500);
	}

	private BaseHandler basehandler = new BaseHandler(this, this);
}
