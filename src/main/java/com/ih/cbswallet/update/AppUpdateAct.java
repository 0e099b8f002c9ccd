/*
 * Drives the screen that downloads and installs an app update. It shows the release text from the
 * launching intent, starts a DownloadAsyncTask on demand, and receives the task's progress through
 * the DownloadCallback methods it implements. The callbacks write the size, progress, file name
 * and a cancel flag into fields, and the Handler reads those fields when it redraws the
 * percentage, the kilobyte counters and the progress bar. The expected order is
 * onDownloadFileSize, which checks free external storage and sets the bar maximum, then repeated
 * onChangeProgress calls; installation needs onFileName to have run before a successful
 * onCompleted. Errors appear as single-button dialogs through message codes posted to the Handler,
 * and every exit path sets RESULT_FIRST_USER before finishing.
 */
package com.ih.cbswallet.update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.io.File;

/**
 * AppUpdateAct<br/>
 * [功能详细描述:APP升级下载显示活动]<br/>
 * 
 */
public class AppUpdateAct extends Activity implements DownloadCallback
{
    private String       TAG        = getClass().getName();

    private TextView     mTvProgress;

    private ProgressBar  mQbProgress;

    private TextView     mTvSize;

    private Button       mBtnCancel, mBtnUpdate;

    /**
     * Set by the cancel button, the back key or a failed space check, and reported through
     * onCancel(); nothing in this class resets it to false.
     */
    private boolean      isCancel   = false;

    /**
     * Total bytes accepted by onDownloadFileSize; it stays 0 until a size passes the free-space
     * check.
     */
    private int          fileSize   = 0;

    /**
     * Bytes downloaded so far, overwritten by each onChangeProgress call.
     */
    private int          downloadSize = 0;

    private int          progress   = 0;

    /**
     * Name of the downloaded APK inside the root path, supplied by onFileName and read by
     * installApk.
     */
    private String       fileName   = "";

    /**
     * Relative to the external storage root; the trailing slash lets file names be appended
     * directly.
     */
    private static final String APK_ROOT_PATH = "Download/IH/APK/";

    private static final int BYTES_PER_KB = 1024;

    /**
     * Captured once when the class is initialized, so storage mounted or removed later does not
     * change the checks in the click and retry paths.
     */
    private static final boolean AVAILABLE = StorageUtils.externalMemoryAvailable();

    /**
     * Replaced by a new instance for every download attempt; if no download was started, this
     * initial instance is the one that cancel acts on.
     */
    private DownloadAsyncTask mDownloadAsyncTask = new DownloadAsyncTask(this);
    
    /** SDCARD错误 */
    public static final int SHOW_TOAST_ERROR_SDCARD_STATE = 1;

    /** SDCARD空间不足 */
    public static final int SHOW_TOAST_ERROR_SDCARD_SIZE = 2;
    
    /** 更新失败 */
    public static final int SHOW_TOAST_ERROR_SDCARD_UNKNOW = 3;

    /** 下载进度 */
    public static final int UPDATE_PROGRESS  = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupViews();
        getApkRootPath();
    }

    /**
     * Inflates the layout, fills the release text from the content extra and wires both buttons to
     * the shared listener. The intent must carry update_type, whose value 2 relabels the cancel
     * button.
     */
    private void setupViews()
    {
        setContentView(R.layout.app_update_act);

        TextView mTvContent = (TextView) findViewById(R.id.app_update_tv_content);
        mTvContent.setText(getIntent().getStringExtra("content"));
        mQbProgress = (ProgressBar) findViewById(R.id.app_update_pb_progress);
        mTvProgress = (TextView) findViewById(R.id.app_update_tv_progress);
        mTvSize = (TextView) findViewById(R.id.app_update_tv_file_size);
        mBtnCancel = (Button) findViewById(R.id.app_update_btn_cancel);
        mBtnUpdate = (Button) findViewById(R.id.app_update_btn_update);
        if (getIntent().getStringExtra("update_type").equals("2"))
        {
            mBtnCancel.setText("退出");
        }
        mBtnCancel.setOnClickListener(mBtnListener);

        mBtnUpdate.setOnClickListener(mBtnListener);
    }

    /**
     * Tells the two buttons apart by view id. The update branch and the retry dialog in mHandler
     * run the same checks, so a change to one should be mirrored in the other.
     */
    private View.OnClickListener mBtnListener = new View.OnClickListener()
                                         {

                                             @Override
                                             public void onClick(View v)
                                             {
                                                 if (v.getId() == R.id.app_update_btn_update)
                                                 {
                                                     // 下载按钮响应事件
                                                     if (AVAILABLE)
                                                     {// 判断SD卡是否可用
                                                         String url = getIntent()
                                                                 .getStringExtra("url");
                                                         String mRootPath = getApkRootPath();
                                                         // A missing or empty url extra goes to the failure
                                                         // dialog instead of starting a task.
                                                         if (StringUtils.isNotEmpty(url))
                                                         {
                                                             // Greying and disabling the button keeps a second
                                                             // task from being started by another tap while one
                                                             // runs.
                                                             mBtnUpdate
                                                                     .setTextColor(Color.GRAY);
                                                             mBtnUpdate.setClickable(false);
                                                             mDownloadAsyncTask = new DownloadAsyncTask(AppUpdateAct.this);
                                                             mDownloadAsyncTask.execute(url,
                                                                     mRootPath);
                                                             // Posted at once so the counters redraw before any
                                                             // size arrives; with both sizes at 0 the float
                                                             // division gives NaN, which casts to 0 and shows 0%.
                                                             mHandler.sendEmptyMessage(UPDATE_PROGRESS); // 更新进度
                                                         }
                                                         else
                                                         {
                                                             // 更新失败
                                                             mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_UNKNOW);
                                                         }
                                                     }
                                                     else
                                                     {
                                                         // 没有检测到SD卡
                                                         mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_STATE);
                                                     }

                                                 }
                                                 else if (v.getId() == R.id.app_update_btn_cancel)
                                                 {
                                                     // 取消按钮
                                                     isCancel = true;
                                                     // isCancel is already true here, so onCancel()
                                                     // reports the request alongside the task's own
                                                     // cancellation with interruption allowed.
                                                     mDownloadAsyncTask.cancel(true);
                                                     // This is the same result code used by the back-key
                                                     // exit and by the hand-off to the installer.
                                                     setResult(RESULT_FIRST_USER);
                                                     finish();
                                                 }
                                             }
                                         };

    /**
     * The Handler binds to the Looper of the thread that builds the activity, so the work posted
     * here runs on that thread; each message code maps to one dialog or to the progress redraw.
     */
    private Handler      mHandler   = new Handler()
                                    {

                                        @Override
                                        public void handleMessage(Message msg)
                                        {
                                            switch (msg.what)
                                            {
                                                case SHOW_TOAST_ERROR_SDCARD_STATE:
                                                    PromptUtil.singleButtonDialog(
                                                            AppUpdateAct.this,
                                                            "提示",
                                                            "没有找到SD卡，请检查SD卡是否正常！",
                                                            new View.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(
                                                                        final View arg0)
                                                                {
                                                                    PromptUtil.dialogClose();                                                                  
                                                                }
                                                            });
                                                    break;
                                                case SHOW_TOAST_ERROR_SDCARD_SIZE:
                                                    PromptUtil.singleButtonDialog(
                                                            AppUpdateAct.this,
                                                            "提示",
                                                            "SD卡空间不足，请清理之后再升级！",
                                                            new View.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(
                                                                        final View arg0)
                                                                {
                                                                    PromptUtil.dialogClose();
                                                                }
                                                            });
                                                    break; 
                                                // Failure dialog whose single button retries: it
                                                // cancels the current task, then repeats the update
                                                // button's checks with a fresh task.
                                                case SHOW_TOAST_ERROR_SDCARD_UNKNOW:
                                                    PromptUtil.singleButtonDialog(
                                                            AppUpdateAct.this,
                                                            "提示",
                                                            "更新失败，请检查网络状态是否稳定！",
                                                            "重试",
                                                            new View.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(
                                                                        final View arg0)
                                                                {
                                                                    PromptUtil.dialogClose();
                                                                    // The old task is cancelled before the field is
                                                                    // overwritten, because after that this class can no
                                                                    // longer reach it.
                                                                    mDownloadAsyncTask.cancel(true);//取消当前的任务
                                                                    if (AVAILABLE)
                                                                    {// 判断SD卡是否可用
                                                                        String url = getIntent()
                                                                                .getStringExtra("url");
                                                                        String mRootPath = getApkRootPath();
                                                                        if (StringUtils.isNotEmpty(url))
                                                                        {
                                                                            mBtnUpdate
                                                                                    .setTextColor(Color.GRAY);
                                                                            mBtnUpdate.setClickable(false);
                                                                            mDownloadAsyncTask = new DownloadAsyncTask(AppUpdateAct.this);
                                                                            mDownloadAsyncTask.execute(url,
                                                                                    mRootPath);
                                                                            mHandler.sendEmptyMessage(UPDATE_PROGRESS); // 更新进度
                                                                        }
                                                                        else
                                                                        {
                                                                            // 更新失败
                                                                            mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_UNKNOW);
                                                                        }
                                                                    }
                                                                    else
                                                                    {
                                                                        // 没有检测到SD卡
                                                                        mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_STATE);
                                                                    }
                                                                }
                                                            });
                                                    break;  
                                                case UPDATE_PROGRESS:
                                                	// Worked example: 512000 of 2048000 bytes gives 0.25
                                                	// * 100 = 25, so the screen shows 25% and
                                                	// 500KB/2000KB; the int casts truncate the kilobyte
                                                	// values.
                                                	int fileRatio = (int)((float)downloadSize/(float)fileSize *100);
                                                	mTvProgress.setText(fileRatio+"%");
                                                	mTvSize.setText((int)(downloadSize/1024.0f)+"KB/"+((int)(fileSize/1024.0f))+"KB");
                                                    // The bar's maximum was set to fileSize in bytes, so
                                                    // the raw byte count is passed here.
                                                    mQbProgress.setProgress(downloadSize);
                                                    break;
                                            }
                                        };
                                    };

    /**
     * Builds the APK directory under external storage, adding a slash only when the root lacks
     * one; for a root of /sdcard it returns /sdcard/Download/IH/APK/.
     */
    private static String getApkRootPath()
    {
        String mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (mRootPath.endsWith("/"))
        {
            mRootPath += APK_ROOT_PATH;
        }
        else
        {
            mRootPath += "/" + APK_ROOT_PATH;
        }
        return mRootPath;
    }

    /**
     * Looks for the APK at the root path plus fileName and, if it exists, opens the installer and
     * finishes with RESULT_FIRST_USER; if the file is missing, nothing happens and the screen
     * stays open.
     */
    private void installApk()
    {
        String url = getApkRootPath() + fileName;
        File file = new File(url);
        if (file.exists())
        {
            Intent i = new Intent("android.intent.action.VIEW");
            // NEW_TASK puts the installer in its own task, so it is not tied to this activity,
            // which finishes right after.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uri.fromFile gives a file URI, and the package-archive MIME type routes the VIEW
            // intent to an APK installer.
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(i);
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }

    /**
     * Does no preparation; the click handler has already set the button state and posted the first
     * redraw.
     */
    @Override
    public void onDownloadPreare()
    {
    }

    @Override
    public void onChangeProgress(int progress)
    {
    	// Only stores the count and posts a redraw; the widgets are updated when the Handler
    	// processes the message.
    	downloadSize = progress;
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    @Override
    public void onCompleted(boolean success, String errorMsg)
    {
        // Success hands off to installApk; on failure errorMsg is not shown, and the retry dialog
        // appears instead.
        if (success)
        {
            installApk();
        }
        else
        {
            // 更新失败
        	mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_UNKNOW);
        }
    }

    @Override
    public void onFileName(String name)
    {
        fileName = name;
    }

    @Override
    public boolean onCancel()
    {
        // Exposes the cancel flag set by the buttons, the back key and the space check.
        return isCancel;
    }

    @Override
    public void onDownloadFileSize(int fileSize)
    {
        // Checks the reported size against free space on external storage before the download is
        // allowed to go on.
        File path = Environment.getExternalStorageDirectory();
        String sdcard = path.getAbsolutePath();
        if (!sdcard.endsWith("/"))
        {
            sdcard = sdcard + "/";
        }
        StatFs statfs = new StatFs(sdcard);
        // 首先是block
        long blockSize = statfs.getBlockSize();
        // 然后是BlockCount
        long blockCounts = statfs.getBlockCount();
        // 最后是available blocks
        long availaBlock = statfs.getAvailableBlocks();
        // Free bytes are blockSize * availaBlock, computed in long. For example, 1000 free blocks
        // of 4096 bytes give 4096000, so a 5000000-byte file shows the space dialog and cancels
        // the task.
        if (fileSize > (blockSize * availaBlock))
        {
            // 没有足够的空间
            mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_SIZE);
            // The flag is set before cancelling, so onCancel() already reports true when cancel
            // runs.
            isCancel = true;
            mDownloadAsyncTask.cancel(true);
        }
        else
        {
            // 有足够的空间
        	mQbProgress.setMax(fileSize);
            // Stored only on this path, so fileSize stays 0 after a failed space check.
            this.fileSize = fileSize;
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Treats the back key like the cancel button and consumes it; other keys get the default
        // handling.
        boolean handled = true;
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            isCancel = true;
            mDownloadAsyncTask.cancel(true);
            setResult(RESULT_FIRST_USER);
            finish();
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
