/*
 * Downloads a file over HTTP on a background thread and passes it to the system package installer
 * once every byte has arrived. onPreExecute shows a horizontal progress dialog. doInBackground
 * takes a URL and an update type and calls downloadData, which writes the response into a download
 * folder on external storage and publishes the running byte count. onProgressUpdate scales that
 * count to kilobytes for the dialog and calls installPackage when the count equals the content
 * length. Failures close the dialog and post a code to mHandler, which shows the matching toast; a
 * static stop flag ends the copy loop early.
 */
package com.ih.cbswallet.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.ih.impl.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class AppUpdateAsync extends AsyncTask<Object, Integer, Integer>{
	/**
	 * Must be an Activity, because onPreExecute casts it and installPackage starts an activity
	 * from it.
	 */
	Context mcontext = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Content length in bytes; onProgressUpdate compares the published count against it to decide
	 * when to install.
	 */
	private int fileSize;
	private int downLoadFileSize;
	/**
	 * Appended to the storage root, and the file name is appended straight after it, so the
	 * trailing slash is needed.
	 */
	private String path="/download/";
	/**
	 * Counts retries made while the content length is unknown; it persists across the recursive
	 * calls and is never reset.
	 */
	int requestCount = 0;
	String updateType;
	/**
	 * Static, so one flag is shared by every instance; it stays set until stopDownload(false) is
	 * called.
	 */
	private static boolean isStop = false;
	/**
	 * dir and filename are filled in by downloadData and read later by installPackage.
	 */
	private String dir;
	private String filename;
	
	public static final int SHOW_TOAST_ERROR_SDCARD_STATE = 1;//sdcard不可用
	public static final int SHOW_TOAST_ERROR_SDCARD_SIZE = 2;//sdcard空间不足
	public static final int SHOW_TOAST_ERROR_SDCARD_UNKNOW = 3;//网络异常
	
	
	
    public AppUpdateAsync(Context context){
    	mcontext = context;
    }
    
	@Override
	protected void onPreExecute() {
		// Throws ClassCastException if the constructor was given a Context that is not an
		// Activity.
		Activity mactivity=(Activity)mcontext;
		showProgressDialog(mactivity);
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Object... params) {
		if(params!=null){
			try{
				// Expects params[0] to be the URL and params[1] the update type; a missing or
				// mistyped element is caught below and null is returned.
				String strUrl=(String) params[0];
				updateType = (String) params[1];
				return downloadData(strUrl);
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int x=values[0];
		// Shown in kilobytes to match the max set in downloadData; for example, 2,048,000 bytes
		// shows as 2000.
		mProgressDialog.setProgress((int) (x / 1024f));

		// Exact equality, so a download stopped early or cut short never triggers the install.
		if(x==fileSize){
			installPackage();
		}
		super.onProgressUpdate(values);
	}
	
    private void showProgressDialog(Activity mactivity){
    	mProgressDialog = new ProgressDialog(mactivity);
		mProgressDialog.setTitle("版本更新");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Kept at 0 until downloadData learns the content length.
		mProgressDialog.setMax(0);
		mProgressDialog.show();
    }
    
	
	   
	
	/**
	 * 
	 * @param urlpath 请求的地址
	 * @return 已下载的字节数
	 */
	public int downloadData(String urlpath) throws IOException {   
		HttpURLConnection conn =null;
		InputStream is = null;
		FileOutputStream fileoutputStream = null;
        
		
		LogUtil.i("download_URl",urlpath);
		
		try {
			conn = getURLConnection(urlpath);
			conn.setRequestMethod("GET");
			// 连接
	    
			conn.connect();
			String strEncoding = conn.getContentEncoding();
			LogUtil.i("test", "encoding: "+strEncoding);
			int length  = conn.getContentLength();
        	// A length of -1 gives a max of 0, since -1/1024f truncates to 0.
        	mProgressDialog.setMax((int) (length / 1024f));
			LogUtil.i("test", "content-length: "+length);
		
			// 长度未知时重试，最多4次
			if(length == -1)
			{
				if(requestCount < 4) 
				{
					requestCount++;
					LogUtil.i("test", "count"+requestCount);
					// Each retry opens a fresh connection, and the finally block still disconnects
					// this one. After four retries the code falls through with -1, and the
					// fileSize check below returns 0.
					return downloadData(urlpath);
				}
			}
			
			is = conn.getInputStream();
			
			 String disposition = conn.getHeaderField("Content-Disposition");//获取Disposition头，形如: attachment; filename="filename.txt"
			 if (disposition != null && disposition.contains("filename=")) {
				 // Takes all text after the first "filename=", including any quotes or parameters
				 // that follow it.
				 filename = disposition.split("filename=")[1];
			 }
			 else{
				filename = urlpath.substring(urlpath.lastIndexOf("/") + 1);
			 }
			 // getName keeps only the last path segment, so "a/b/app.apk" becomes "app.apk"; an
			 // empty name, "." or ".." is then rejected.
			 filename = new File(filename).getName();
			 if (filename.length() == 0 || filename.equals(".") || filename.equals("..")) {
				 closeDialog();
				 mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_UNKNOW);
				 return 0;
			 }
			 
			Log.i("http header",filename );
	       
		       fileSize=conn.getContentLength();
		        
		        if (fileSize <= 0) {
		        	closeDialog();
			    	mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_UNKNOW);
		            return 0;
		        }

		        if (is == null) {
		        	closeDialog();
		        	mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_UNKNOW);
		        	return 0;
		        }
		        
		        if (!Environment.getExternalStorageState().equals(    
		                android.os.Environment.MEDIA_MOUNTED)) {
		        	closeDialog();
		        	mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_STATE);
		            return 0;
		        }
		        
		        // 判断SD卡上的空间
		        File SDFile = Environment.getExternalStorageDirectory();     
		        StatFs statfs = new StatFs(SDFile.getPath());   
		        long nBlockSize = statfs.getBlockSize();           //每个block的大小
		        long nBlocks = statfs.getBlockCount();             //总共多少block
		        long nAvailaBlock = statfs.getAvailableBlocks();   //可用的block的数量
		        // Free bytes are free blocks times block size; for example, 1000 × 4096 =
		        // 4,096,000.
		        long available = nAvailaBlock * nBlockSize;        //可用的字节数
		        
		        if (fileSize > available) {
		        	closeDialog();
		        	mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_SIZE);
		        	return 0;
		        }
		        
		        
		    	 dir = getSDCardDir()+path;
				 LogUtil.e("wifi", "download apk dir="+dir);
				 
				 File fileDir = new File(dir);//创建下载的根目录
				 if(!fileDir.exists()){
					 fileDir.mkdirs();
				 }
				 
				 File file = null;
				 if(fileDir!=null){
					 file = new File(dir + filename);//创建文件
					 // An existing file is deleted, so each download starts from an empty file
					 // rather than appending.
					 if(file.exists()){//文件存在则立刻删除
						 file.delete();
					 }
					 
					 if(file!=null && !file.exists()){
						file.createNewFile();//创建空文件
					 }
					 
				 }
				 
				 fileoutputStream=new FileOutputStream(file);//获取输出流
				 
				 byte []buffer = new byte[1024];
	
				 downLoadFileSize = 0;
				 int numread;
				 // The shared stop flag is checked before each read; when it is set, the loop
				 // exits and the partial count is returned.
				 while (!this.isStop()) {
					 
	                    numread = is.read(buffer);	
	                    
	                    if (numread == -1) {	
	                        break;
	                    }
	
						fileoutputStream.write(buffer, 0, numread);
						downLoadFileSize +=numread;	
						final int percent = (int) (((float)downLoadFileSize/(float)fileSize)*100);
						
						// Publishes the total bytes written so far, not a percentage.
						publishProgress(new Integer[] { downLoadFileSize });
						
	                } //end while

	            
			
		} catch (Exception e) {
			// Any exception in the steps above closes the dialog, shows the network-failure toast
			// and returns 0.
			e.printStackTrace();
			closeDialog();
			mHandler.sendEmptyMessage(SHOW_TOAST_ERROR_SDCARD_UNKNOW);
			return 0;
		}finally{
	             // Runs on every exit, including the early returns and the recursive retry, so
	             // streams and the connection are always released.
	             try {
	     	        if (is != null) {  
	                     is.close();  
	             }
	     	        if (fileoutputStream != null) {  
	     	            fileoutputStream.close();  
	             }  
	             } catch (Exception ex) {
	     	        Log.e("tag", "error: " + ex.getMessage(), ex);
	             }  
	             if (conn != null) {
	                 conn.disconnect();
	             }
		}
		
		return downLoadFileSize;               

	   	} 	
	
	
	/**
	 * Routes through the system default HTTP proxy when one is configured; otherwise it connects
	 * directly.
	 */
	private HttpURLConnection getURLConnection(String urlpath) throws Exception{
		HttpURLConnection conn =null;
		String host = Proxy.getDefaultHost();
		
		if(host !=null){			
			java.net.Proxy p=new java.net.Proxy(java.net.Proxy.Type.HTTP,new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
			conn = (HttpURLConnection)(new URL(urlpath)).openConnection(p); 
		}else{
			conn = (HttpURLConnection)(new URL(urlpath)).openConnection();
		}
		
		return conn;
	}
    
	public void installPackage(){
		
		// Depends on dir and filename set by downloadData, so it is only meaningful after a
		// download has run.
		String pkgname = dir+filename;
		Intent intent=new Intent(); 
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(pkgname)), "application/vnd.android.package-archive");
		mcontext.startActivity(intent);
		if(mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Static, so it stops whichever download is currently looping in any instance.
	 */
	public static void stopDownload(boolean isTrue)
	{
		isStop = isTrue;
	}
	
	public boolean isStop()
	{
		return isStop;
	}
	
	
	/**
	 * Returns the absolute external storage path, or null when storage is unmounted or has fewer
	 * than 100 available blocks (counted in blocks, not bytes).
	 */
	private static String getSDCardDir() {   
		              
	    if (!isSDCardExist())   
	        return null;   
	       
	    File file = Environment.getExternalStorageDirectory();   
	    String dir = file.getAbsolutePath();       
	       
	    // 判断可用空间   
	    StatFs st = new StatFs(dir);   
	    long blockSize = st.getAvailableBlocks();   
	    if (blockSize < 100) {   
	        return null;   
	    }   
	       
	    return dir;   
	}   
	
	/** 
	 * @return SD卡是否已挂载
	 */  
	public static boolean isSDCardExist() {   
	    return Environment.getExternalStorageState().equals(   
	            Environment.MEDIA_MOUNTED);   
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs this task, so the toasts appear
	 * on that thread even though the codes are sent from doInBackground.
	 */
	private Handler mHandler  = new Handler(){
		 @Override
          public void handleMessage(Message msg) {
        
             
             switch (msg.what) {  
                 case SHOW_TOAST_ERROR_SDCARD_STATE:// 没有SD卡 
                	 Toast.makeText(mcontext, "没有找到SD卡，请检查SD卡是否正常！", Toast.LENGTH_SHORT).show(); 
                	 break;
                 case SHOW_TOAST_ERROR_SDCARD_SIZE:// SD卡空余量不足 
                	 Toast.makeText(mcontext, "SD卡空间不足，请清理之后再升级！", Toast.LENGTH_SHORT).show();
                	 break;
                 case SHOW_TOAST_ERROR_SDCARD_UNKNOW:// 下载失败
                	 Toast.makeText(mcontext, "更新失败，请检查网络状态是否稳定！", Toast.LENGTH_SHORT).show();
                	 break;
             }
		 }
	};

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	public void closeDialog(){
		 if ((mProgressDialog != null) && mProgressDialog.isShowing())
		 {
			 mProgressDialog.dismiss();   
		 }
		 
	}
}
