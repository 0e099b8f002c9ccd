/*
 * Downloads the audio files of one place's sites, one file at a time. onCreate asks TicketHandler
 * for the sites of the place_code extra, and httpCallback turns the reply into mBeans and binds
 * them to the list. Row taps and the download-all button append beans to tasklist. The head of
 * tasklist is the file being fetched on a worker thread, which writes the file and posts progress
 * back to the UI thread. When a download ends, finishhandler message 0 (done) or 1 (stopped or
 * failed) drops the head and starts the next entry, so the queue drains itself, while stop and
 * stopingPos carry a cancel request from the UI to the worker.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.SitesVoiceBean;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.FileUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;

public class SystemSet_SoundDownloadAct extends AppFrameAct{
	private ListView mListView ;
	private SystemSet_VoiceAdapter mAdapter ;
	/**
	 * Rows of the list; once getView has built a row, its bean also holds that row's TextViews and
	 * ProgressBar, so other code updates a row through its bean.
	 */
	private ArrayList<SitesVoiceBean> mBeans = new ArrayList<SitesVoiceBean>();
	private TicketHandler mTicketHandler = new TicketHandler(this, this) ;
	private Thread  downloadthread;
	private Button downloadAll;
	/**
	 * Download queue in request order; only the first entry is being downloaded, the rest wait
	 * until finishhandler starts them.
	 */
	private LinkedList<SitesVoiceBean> tasklist = new LinkedList<SitesVoiceBean>();
	/**
	 * Set by a tap on the running row; the worker checks it after each chunk it writes.
	 */
	boolean stop = false ;
	/**
	 * Both are in thousands of bytes by integer division, so a 2,500,000-byte file gives a bar
	 * maximum of 2500.
	 */
	int totallenth = 0 ;
	int totalKbRead = 0 ;
	/**
	 * Index in mBeans of the row being stopped or that failed, -1 when none; message 1 sets that
	 * row's status back to 0 so it can be queued again.
	 */
	int stopingPos = -1 ;
    Handler finishhandler = new Handler() {
    	@Override 
        public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Message 0 means the head finished, 1 means it was stopped or failed; both remove the
    		// head, clear stop and stopingPos, and start the next entry, which keeps the queue
    		// moving.
    		switch(msg.what){
    		case 0:
    			// A row that was never shown (below the screen) has no views yet: txt and progress are null.
    			if (tasklist.getFirst().txt != null) tasklist.getFirst().txt.setText("完成");
    			// Status 3 makes both the download-all loop and row taps skip this row.
    			tasklist.getFirst().setStatue("3");
                tasklist.removeFirst();
                stopingPos = -1 ;
                stop = false ;
        		if (tasklist.size() > 0) {
        			if (tasklist.getFirst().txt != null) tasklist.getFirst().txt.setText("下载中");
        			download(tasklist.getFirst().getFile_name());
				}
    			break ;
    		case 1:
    			if (tasklist.getFirst().txt != null) tasklist.getFirst().txt.setText("下载");
    			if (tasklist.getFirst().progress != null) tasklist.getFirst().progress.setProgress(0);
                tasklist.removeFirst();
                // stopingPos is set before message 1 is sent, by the row tap on a cancel or by the
                // IOException path in download.
                mBeans.get(stopingPos).setStatue("0");
                stopingPos = -1 ;
                stop = false ;
        		if (tasklist.size() > 0) {
        			if (tasklist.getFirst().txt != null) tasklist.getFirst().txt.setText("下载中");
        			download(tasklist.getFirst().getFile_name());
				}
    			break ;
    		default :
    			break ;
    		}
    	}
    };
	
	public SystemSet_SoundDownloadAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set_voice_manage);
		// The list and button are only set up when this request's reply reaches httpCallback.
		mTicketHandler.getPlaceSiteWithSound(getIntent().getStringExtra("place_code"));
	}
	
	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		try {
			mBeans = JsonUtil.getSitesVoiceByJson(result);
			mListView = (ListView) findViewById(R.id.system_set_voice_manage_listview);
			mAdapter = new SystemSet_VoiceAdapter() ;
			mListView.setAdapter(mAdapter);
			downloadAll = (Button) findViewById(R.id.downloadAll);
			downloadAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Read before queuing: a non-empty queue means a download is already running
					// and finishhandler will reach the new entries, so only an idle queue is
					// started at the end.
					boolean isdownload = false ;
	        		if(tasklist.size()>0){
	        			isdownload = true ;
	        		}
					for(int i = 0 ; i < mBeans.size() ; i ++){
						File file = FileUtil.getFile(mBeans.get(i).getFile_name(), SystemSet_SoundDownloadAct.this) ;
						// Only rows whose file is missing and whose status is 0 are queued;
						// waiting, running and finished rows are skipped, so pressing twice queues
						// nothing twice.
						if (!file.exists()) {
							//设置音频的下载状态
							if (mBeans.get(i).getStatue().equals("0")) {
								//将按钮状态改为暂停
								mBeans.get(i).setStatue("2");
								tasklist.add(mBeans.get(i));
								LogUtil.d("position: "+i);
								//更新文字
								if(mBeans.get(i).txt != null) {
									mBeans.get(i).txt.setText("等待中");
								}
							}	
						}
					}
	        		if(!isdownload){
	            		if(tasklist.size()>0){
	            			download(tasklist.getFirst().getFile_name());
	            		}
	        		}
					
				}
			});
			((TextView) findViewById(R.id.system_set_voice_manage_tv_name_spot)).setText(getIntent().getStringExtra("name"));
		} catch (GlbsHttpRequestFailureException e) {
			e.printStackTrace();
		} catch (GlbsServerReturnCodeFaitureError e) {
			e.printStackTrace();
		} catch (GlbsServerReturnJsonError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a download only when the entry just added is alone in the queue; otherwise the
	 * running download's finish message starts it later.
	 */
	protected void startdownload(final String filename) {
		if(tasklist.size()==1){
			download(filename);
		}
	}
	/**
	 * Builds the URL from the stored audio base path plus filename and runs the transfer on a new
	 * thread; filename must be the queue head's, as all progress and finish handling acts on
	 * tasklist.getFirst().
	 */
	private void download(final String filename){
		String audioUrl;
		//设置按钮的名称
		if (tasklist.getFirst().txt != null) tasklist.getFirst().txt.setText("下载中");
		audioUrl = SharedPreferencesUtil.getInitBean(SystemSet_SoundDownloadAct.this).getACOUSTIC_INTRO()+"/"+filename;
		//开始异步下载
		new Thread(){
			@Override
			public void run() {
				try {
					downloadAudioIncrement(audioUrl, filename);
				} catch (IOException e) {
					e.printStackTrace();
					// The partial file is deleted so getView does not take it as a finished
					// download.
					FileUtil.getFile(filename, SystemSet_SoundDownloadAct.this).delete();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A failure without a prior cancel has no stopingPos yet, so it is
							// taken from the head's place in mBeans before message 1 resets that
							// row.
							if (stopingPos == -1) stopingPos = mBeans.indexOf(tasklist.getFirst());
							finishhandler.sendEmptyMessage(1);
						}
					});
				}
			}	
		}.start();
	}
	//根据站点编码，查找任务在集合中的位置
	 private int findPosition(String site_code) {
	    	// Returns the queue index of the first entry with that site code, or -1; index 0 is
	    	// the running download, which the tap handler stops rather than removes.
	    	if(tasklist.size()>0){
	        	for(int i=0;i<tasklist.size();i++){
	        		if(tasklist.get(i).getSite_code().equals(site_code)){
	        			return i;
	        		}
	        	}
	    	}
	    	return -1;
	    }
	
    /**
     * Streams mediaUrl into the local file in 10240-byte chunks and posts progress to the head's
     * bar after each one. A read of 0 or less ends it with message 0; a stop request ends it after
     * the current chunk, deleting the file and sending message 1. IOException propagates to
     * download, and the finally block closes both streams on every exit.
     */
    public void downloadAudioIncrement(String mediaUrl,String filename) throws IOException{      
        URLConnection cn = new URL(mediaUrl).openConnection();   
        cn.connect();
        // getContentLength gives -1 when the size is unknown, and -1/1000 makes this 0.
        totallenth = cn.getContentLength()/1000;
    	totalKbRead = 0;
        InputStream stream = cn.getInputStream();      
        if(stream == null)
        {    
            LogUtil.e(getClass().getName(),"Unable to create InputStream for mediaUrl:" + mediaUrl);
        }
        //创建生成的下载文件
        File downloadingMediaFile = FileUtil.getFile(filename, this) ;
        //创建输出流
        int incrementalBytesRead = 0; 
        FileOutputStream out = null;
        try {
        out = new FileOutputStream(downloadingMediaFile);
        //读取的byte数组
        byte[] buf = new byte[10240];
        do{
        	//读取数据
            int numread = stream.read(buf);
            //判断是否读完
            if(numread <= 0)
            {
            	//异步发送完成消息,更新播放列表
                finishhandler.sendEmptyMessage(0);
            	return;
            }
            out.write(buf, 0, numread);
            incrementalBytesRead += numread;
            // Example: 25 full chunks are 256,000 bytes, giving 256, about a tenth of a 2500 bar.
            totalKbRead = incrementalBytesRead/1000;
            //异步更新进度条
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//得到下载列表的正在下载项的进度条进行更新
		        	ProgressBar progress = tasklist.getFirst().progress;
		    		if (progress == null) return;
		    		progress.setMax(totallenth);
		    		progress.setProgress(totalKbRead);
		    		// When the count reaches the total, e.g. 2500 of 2500, the bar is set back to
		    		// zero.
		    		if(totallenth == totalKbRead) {
		    			progress.setProgress(0);
		    		}		
				}
        	});
        }while(!stop);
        // Reached only when the loop ended through stop; the finished case returns inside the
        // loop.
        if(stop){
        	//删除文件
        	downloadingMediaFile.delete();
        	finishhandler.sendEmptyMessage(1);
        }
        } finally {
        	if (out != null) {
        		try { out.close(); } catch (IOException e) { e.printStackTrace(); }
        	}
        	if (stream != null) {
        		try { stream.close(); } catch (IOException e) { e.printStackTrace(); }
        	}
        }
    }
	
	/**
	 * Builds one row per bean and stores the row's views in the bean; a tap queues a row or
	 * removes or stops it.
	 */
	class SystemSet_VoiceAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater = (LayoutInflater) SystemSet_SoundDownloadAct.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return mBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each bean's view fields point at the latest
			// row built for its position.
			View view = mInflater.inflate(R.layout.system_set_voice_manage_item, null);
			mBeans.get(position).name = (TextView) view.findViewById(R.id.system_set_voice_manage_name);
			mBeans.get(position).txt = (TextView) view.findViewById(R.id.system_set_voice_manage_state);
			mBeans.get(position).name.setText(mBeans.get(position).getSite_name());
			mBeans.get(position).progress = (ProgressBar) view.findViewById(R.id.progress_horizontal);
			File file = FileUtil.getFile(mBeans.get(position).getFile_name(), SystemSet_SoundDownloadAct.this) ;
			// An existing file marks the row finished, except the queue head's, which is still being written.
			if (file.exists() && (tasklist.isEmpty() || tasklist.getFirst() != mBeans.get(position))) {
				mBeans.get(position).setStatue("3");
				mBeans.get(position).txt.setText("完成");
			}
			// Rows queued by the download-all button while off screen get their waiting text here.
			if(mBeans.get(position).getStatue().equals("2")){
				mBeans.get(position).txt.setText("等待中");
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						//如果状态为未下载
						if (mBeans.get(position).getStatue().equals("0")) {
							// The entry is added before startdownload, which starts it only if it
							// is now alone in the queue.
							tasklist.add(mBeans.get(position));
							//判断是否可直接下载
							if (tasklist.size() == 0) {
								//设置按钮的状态为开始
								mBeans.get(position).setStatue("1");
							} else {
								//将按钮状态改为暂停
								mBeans.get(position).setStatue("2");
								//更新文字
								mBeans.get(position).txt.setText("等待中");
							}
							//下载文件
							startdownload(mBeans.get(position).getFile_name());
						}
						//状态不为已下载
						else if (!mBeans.get(position).getStatue().equals("3")) {
							//获取当前任务在集合中的位置
							int pos = findPosition(mBeans.get(position).getSite_code());
							//当位置不为0的时候，将任务从集合中移除，并将按钮状态初始化
							if (pos != -1 && pos !=0) {
								// A waiting entry is simply dropped; the head is mid-transfer, so
								// instead it is flagged to stop, the worker deletes its file after
								// the current chunk, and message 1 uses stopingPos to reset this
								// row.
								tasklist.remove(pos);
								mBeans.get(position).setStatue("0");
								//更新文字
								mBeans.get(position).txt.setText("下载");
							} else if (pos == 0) {
								stop = true ;
				            	stopingPos = position ;
								mBeans.get(position).txt.setText("停止中");
							}
						}
				}
			});
			return view;
		}
	}

}
