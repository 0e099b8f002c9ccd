/*
 * Downloads or deletes the offline map database that is stored as CbsMapDataBase.db in the app
 * directory. One status text acts as the button: if the file exists, a tap deletes it, otherwise a
 * tap starts a download. downloadCache runs on a BaseThread: it saves the zip to
 * CbsMapDataBase.zip, then unpacks its first entry into the .db file. The thread posts messages to
 * baseHandler, and handleMessage uses them to move the 0–200 progress bar and change the labels.
 * isDownload records a finished download, so doFinish can return RESULT_OK to the caller.
 */
package com.ih.cbswallet.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.android.BaseThread;
import com.ih.cbswallet.gis.server.DownLoadingProgress;
import com.ih.cbswallet.gis.server.HttpRequestTools;
import com.ih.cbswallet.util.ZYActUtil;
import com.ih.mallstore.util.ActUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipInputStream;

public class LocationService_MapCache extends ActivityBase
{
	private TextView		system_set_voice_manage_name;
	private TextView		system_set_voice_manage_state;
	private BaseThread		thread;

	/**
	 * Becomes true only after a download completes in this screen; deleting the file does not
	 * reset it.
	 */
	private boolean			isDownload;
	private ProgressBar		progress_horizontal;

	private final String	DownloadAlready		= "往哪地图已下载";
	private final String	Downloading			= "正在下载离线地图...";
	private final String	DownloadFail		= "下载失败！";
	private final String	DownloadedUnZip		= "正在解压离线地图...";
	private final String	DownloadBtnDesc		= "下载往哪地图";
	private final String	ToDelete			= "删除";
	private final String	ToDownload			= "下载";

	/**
	 * Back goes through doFinish, so the result is set before the screen closes; the key is then
	 * reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean rslt = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			doFinish();
			rslt = false;
		}
		else
		{
			rslt = super.onKeyDown(keyCode, event);
		}
		return rslt;
	}

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.locationservice_mapcache);
		progress_horizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		system_set_voice_manage_name = (TextView) findViewById(R.id.system_set_voice_manage_name);
		system_set_voice_manage_state = (TextView) findViewById(R.id.system_set_voice_manage_state);
		// The download fills the lower part of the bar, and unpacking adds 100 so it fills
		// 100–200.
		progress_horizontal.setMax(200);
		system_set_voice_manage_name.setText(DownloadBtnDesc);
	}

	@Override
	protected void addEventListener()
	{
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
		system_set_voice_manage_state.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Taps are ignored while a download thread is still running, so a delete or a
				// second download cannot start in the middle of one.
				if ((thread == null) || !thread.getIsThreadGoing())
				{
					File cacheFile = ActivityBase.getAppPath("CbsMapDataBase.db");
					if (cacheFile.exists())
					{
						deleteCache();
					}
					else
					{
						downloadCache();
					}
				}
			}
		});
	}
	private View.OnClickListener	listener	= new View.OnClickListener()
												{
													@Override
													public void onClick(View v)
													{
														switch (v.getId())
														{
															case R.id.app_back_imagebtn:
																doFinish();
																break;
															case R.id.app_back_home_imagebtn:
																ActUtil.showHome(LocationService_MapCache.this);
																break;
														}
													}
												};

	@Override
	protected void handleMessage(Message msg)
	{
		// msg.what holds a MessageWhat ordinal, arg1 a HandlerStatus ordinal, and obj the progress
		// value as an Integer.
		if (msg.what == MessageWhat.MAPCACHE_ONUPDATE_PROGRESS.ordinal())
		{
			if (msg.arg1 == HandlerStatus.HANDLE_OK.ordinal())
			{
				progress_horizontal.setProgress((Integer) msg.obj);
			}
			else
			{
				system_set_voice_manage_name.setText(DownloadFail);
			}
		}
		else if (msg.what == MessageWhat.MAPCACHE_DOWNLOADED.ordinal())
		{
			if (msg.arg1 == HandlerStatus.HANDLE_OK.ordinal())
			{
				system_set_voice_manage_name.setText(DownloadedUnZip);
			}
		}
		else if (msg.what == MessageWhat.MAPCACHE_COMPLETED.ordinal())
		{
			if (msg.arg1 == HandlerStatus.HANDLE_OK.ordinal())
			{
				system_set_voice_manage_state.setText(ToDelete);
				system_set_voice_manage_name.setText(DownloadAlready);
				isDownload = true;
			}
			else if (msg.arg1 == HandlerStatus.HANDLE_ERROR.ordinal())
			{
				system_set_voice_manage_name.setText(DownloadFail);
			}
		}
	}

	@Override
	protected void onCancelProgress(DialogInterface arg0)
	{

	}

	@Override
	protected void doInit()
	{
		// Only an existing file changes the labels; otherwise they keep the download text set in
		// setLayout.
		File cacheFile = ActivityBase.getAppPath("CbsMapDataBase.db");
		if (cacheFile.exists())
		{
			system_set_voice_manage_state.setText(ToDelete);
			system_set_voice_manage_name.setText(DownloadAlready);
		}
	}

	private void downloadCache()
	{
		system_set_voice_manage_name.setText(Downloading);
		// obtainMessage and sendMessage on this thread deliver to baseHandler, which calls
		// handleMessage.
		thread = new BaseThread(baseHandler)
		{
			@Override
			public void runThread()
			{
				FileOutputStream fos = null;
				FileInputStream fis = null;
				ZipInputStream zipIS = null;
				FileOutputStream dbOutputStream = null;
				try
				{
					// Lets the anonymous progress listener below post messages through the thread.
					BaseThread downloadThread = this;

					File cacheFile = ActivityBase.getAppPath("CbsMapDataBase.zip");
					fos = new FileOutputStream(cacheFile);
					// Every update is sent with arg1 set to HANDLE_OK, and the caller's status is
					// used as msg.what.
					DownLoadingProgress loadingProgress = new DownLoadingProgress()
					{

						@Override
						public void onProgressUpdate(Integer values, int handlerStatus)
						{
							Message msg = downloadThread.obtainMessage();
							msg.what = (handlerStatus);
							msg.arg1 = HandlerStatus.HANDLE_OK.ordinal();
							msg.obj = values;
							downloadThread.sendMessage(msg);
						}
					};

					// Writes the response body into the zip file and reports progress as
					// MAPCACHE_ONUPDATE_PROGRESS.
					HttpRequestTools.get(mapCacheDownloadUrl, fos, loadingProgress,
							MessageWhat.MAPCACHE_ONUPDATE_PROGRESS.ordinal());
					fos.close();

					Message msg = obtainMessage();
					msg.what = MessageWhat.MAPCACHE_DOWNLOADED.ordinal();
					msg.arg1 = HandlerStatus.HANDLE_OK.ordinal();
					sendMessage(msg);

					sleep(500);
					int readCount = 0;
					int totalCount;
					byte[] buffer = new byte[1024];
					int len;
					fis = new FileInputStream(ActivityBase.getAppPath("CbsMapDataBase.zip"));
					// Unpacking starts only if the zip has bytes available; otherwise no
					// completion message is sent and the label stays on the unzip text.
					if (fis != null && fis.available() > 0)
					{
						zipIS = new ZipInputStream(fis);
						dbOutputStream = new FileOutputStream(ActivityBase.getAppPath("CbsMapDataBase.db"));

						// Only the first zip entry is extracted; its size can be -1 when unknown,
						// and then the loop below sends no progress.
						totalCount = (int) zipIS.getNextEntry().getSize();
						// 解压进度占进度条的后一半（100~200）
						while ((len = zipIS.read(buffer)) != -1)
						{
							dbOutputStream.write(buffer, 0, len);
							readCount += len;
							if (totalCount > 0)
							{
								// For example, a 2048-byte entry with 1024 bytes read gives
								// round(50.0) + 100 = 150.
								loadingProgress.onProgressUpdate(
										(int) Math.round((100.0 * readCount) / totalCount) + 100,
										MessageWhat.MAPCACHE_ONUPDATE_PROGRESS.ordinal());
							}
						}
						dbOutputStream.flush();
						dbOutputStream.close();
						// Cleared after a successful close, so a later exception does not delete
						// the finished database.
						dbOutputStream = null;
						zipIS.close();
						fis.close();
						msg = obtainMessage();
						msg.what = MessageWhat.MAPCACHE_COMPLETED.ordinal();
						msg.arg1 = HandlerStatus.HANDLE_OK.ordinal();
						sendMessage(msg);
					}
				}
				catch (Exception e)
				{
					// A non-null stream means the failure came while the .db was being written, so
					// the partial file is removed.
					if (dbOutputStream != null)
					{
						ZYActUtil.closeQuietly(dbOutputStream);
						ActivityBase.getAppPath("CbsMapDataBase.db").delete();
					}
					Message msg = obtainMessage();
					msg.what = MessageWhat.MAPCACHE_COMPLETED.ordinal();
					msg.arg1 = HandlerStatus.HANDLE_ERROR.ordinal();
					sendMessage(msg);
					e.printStackTrace();
				}
				finally
				{
					ZYActUtil.closeQuietly(fos);
					ZYActUtil.closeQuietly(dbOutputStream);
					ZYActUtil.closeQuietly(zipIS);
					ZYActUtil.closeQuietly(fis);
					// The bar is reset to zero after every attempt, whether it succeeded or
					// failed.
					progress_horizontal.setProgress(0);
				}
			}
		};
		thread.start();
	}

	private void deleteCache()
	{
		File cacheFile = ActivityBase.getAppPath("CbsMapDataBase.db");
		if (cacheFile.exists())
		{
			// Only the .db file is removed; the downloaded zip is left where it is.
			cacheFile.delete();
		}
		system_set_voice_manage_state.setText(ToDownload);
		system_set_voice_manage_name.setText(DownloadBtnDesc);
	}

	private void doFinish()
	{
		// The caller gets RESULT_OK only if a download finished while this screen was open.
		if (isDownload)
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
		else
		{
			finish();
		}
	}
}
