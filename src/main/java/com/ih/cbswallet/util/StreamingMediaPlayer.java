/*
 * Each startStreaming call creates a new MediaPlayer and keeps the play button and seek bar in
 * step with it. startStreaming must have run, and onPrepared must have fired, before start or
 * pause, which use the player directly. start posts a repeating runnable that copies the play
 * position to the seek bar once a second; pause or completion removes it. The seek bar's max is
 * the duration in milliseconds, so its progress values can go straight to seekTo.
 */
package com.ih.cbswallet.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.ih.mallstore.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 语音讲解播放器：已下载语音包（FileUtil.getFile(fileName)）时播放本地文件，否则边下边播url。
 * 进度条显示播放进度和缓冲进度，拖动进度条跳到对应位置。
 */
public class StreamingMediaPlayer {

	/** 播放状态回调 */
	public interface PlayerCallback {
		/** 准备完成，可以start() */
		void prepareFinish();

		/** 开始播放时的提示 */
		void showWarn();

		/** 播放结束 */
		void stopHandler();
	}

	private Context context;
	private ImageButton playButton;
	private SeekBar seekBar;
	private PlayerCallback callback;
	private String fileName;
	private MediaPlayer mediaPlayer;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * this object, normally the UI thread.
	 */
	private Handler handler = new Handler();

	/** 每秒刷新一次进度条 */
	private Runnable updater = new Runnable() {
		@Override
		public void run() {
			// If the player rejects these calls in its current state, the runnable returns without
			// reposting, which ends the loop.
			try {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					seekBar.setProgress(mediaPlayer.getCurrentPosition());
				}
			} catch (IllegalStateException e) {
				return;
			}
			// Reposts whenever no exception occurred, even while not playing, so the loop only
			// stops through removeCallbacks or the exception.
			handler.postDelayed(this, 1000);
		}
	};

	public StreamingMediaPlayer(Context context, ImageButton playButton, SeekBar seekBar,
			PlayerCallback callback, String fileName) {
		this.context = context;
		this.playButton = playButton;
		this.seekBar = seekBar;
		this.callback = callback;
		this.fileName = fileName;
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// Seeks only when the thumb is released, not on every progress change. Progress is
				// already in milliseconds because setMax used getDuration.
				if (mediaPlayer != null) {
					try {
						mediaPlayer.seekTo(bar.getProgress());
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}
		});
	}

	/**
	 * 开始准备播放（异步），准备好后回调prepareFinish
	 */
	public void startStreaming(String mediaUrl) throws IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// A null or empty fileName skips the lookup and streams mediaUrl; a downloaded file is
		// used only if it exists.
		File local = (fileName == null || fileName.length() == 0) ? null : FileUtil.getFile(fileName, context);
		if (local != null && local.exists()) {
			mediaPlayer.setDataSource(local.getAbsolutePath());
		} else {
			mediaPlayer.setDataSource(mediaUrl);
		}
		// The button stays disabled until onPrepared, so it cannot be pressed while the player is
		// still preparing.
		playButton.setEnabled(false);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				seekBar.setMax(mp.getDuration());
				playButton.setEnabled(true);
				callback.prepareFinish();
				callback.showWarn();
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Converts the percentage to seek-bar units, e.g. a 200000 ms track that is 25
				// percent buffered gives a secondary progress of 50000.
				seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Removes the updater before zeroing the bar so a pending tick cannot move it
				// again.
				removeUpdate();
				seekBar.setProgress(0);
				playButton.setSelected(false);
				callback.stopHandler();
			}
		});
		mediaPlayer.prepareAsync();
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/** 播放或继续播放 */
	public void start() {
		mediaPlayer.start();
		// Removing first keeps repeated start calls from stacking several updater loops.
		handler.removeCallbacks(updater);
		handler.post(updater);
	}

	/** 暂停 */
	public void pause() {
		mediaPlayer.pause();
		removeUpdate();
	}

	/** 停止刷新进度条 */
	public void removeUpdate() {
		handler.removeCallbacks(updater);
	}
}
