/*
 * Loads Drawables by URL through three tiers: a map of soft references, then a file on disk named
 * after the URL's last path segment, then a download on a thread pool. A download's result is
 * cached and handed back through a Handler to the caller's ImageCallback, so loadDrawable returns
 * null in that case. Each soft reference is registered with a ReferenceQueue, and cleanCache
 * drains that queue to drop map entries whose Drawable the garbage collector has cleared. One
 * shared instance is reached through getInstance.
 */
package com.ih.cbswallet.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ih.impl.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DrawableCache {
	
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static DrawableCache cache;

//二级缓存
private Hashtable<String, MySoftRef> hashRefs;
//清理缓存对象的运行队列
private ReferenceQueue<Drawable> q;
    //缓存队列
    private BlockingQueue queue;
    //线程池执行任务
    private ThreadPoolExecutor executor;
	
	private DrawableCache()
	{
		hashRefs = new Hashtable<String, MySoftRef>();
		q = new ReferenceQueue<Drawable>();
                // Because this queue is unbounded, the executor never grows past its core size of
                // one thread, so downloads run one after another.
                queue = new LinkedBlockingQueue();
                //执行任务的线程池
        executor = new ThreadPoolExecutor(1 ,50, 180, TimeUnit.SECONDS , queue);

	}
	
	public static DrawableCache getInstance()
	{
		if (cache == null)
		{
			cache = new DrawableCache();
		}
		return cache;
	}
	
	/*
	 * 缓存处理1------将新下载的图片缓存
	*/
	private void addCacheBitmap(Drawable db,String key){
		//在新添加图片到缓存中时，对缓存中图片进行清除检查，清除那些已经被销毁的对象释放的空间
		cleanCache();
		// Registering with q makes the collector enqueue this reference once it clears the
		// Drawable, which is how cleanCache finds the key to drop.
		MySoftRef ref = new MySoftRef(db,q,key);
		hashRefs.put(key, ref);        
	}
	
	/*
	 * 获取缓存中图片
	 */
	private Drawable getDrawableFromCache(String key,Context context){
		Drawable db = null;
		if(hashRefs.containsKey(key)){
			MySoftRef ref = (MySoftRef)hashRefs.get(key);
			// The reference may already be cleared, so a present key can still return null and
			// trigger a reload.
			db = (Drawable)ref.get();
		}
		return db;
	}
	
	/*
	 * 清除那些被销毁的JAVA对象类型的空间
	 */
	private void cleanCache(){
		MySoftRef ref = null;
		// Drains every enqueued reference and removes its entry by the key stored in MySoftRef.
		while((ref = (MySoftRef)q.poll())!=null){
			hashRefs.remove(ref._key);            
		}		
	}
	
	/*
	 * 清除缓存
	 */
	public void clearCache(){
		cleanCache();
		hashRefs.clear();
		// After emptying the map, requests a collection and finalization so the released Drawables
		// can be reclaimed.
		System.gc();
		System.runFinalization();
	}
	
	/*
	 * 新建一个软引用对象，用于存储图片
	 */
	private class MySoftRef extends SoftReference<Drawable>{
		private String _key = "";
		public MySoftRef(Drawable db, ReferenceQueue<Drawable> q,String key) {
			super(db, q);
			_key = key;
		}
	}
	
	//回调接口
	public interface ImageCallback{
		public void imageLoaded(Drawable db,String imageUrl);
	}
	
	//加载图片入口
	public Drawable loadDrawable(final Context context,final String imageUrl
		,final ImageCallback imageCallback)
	{
		// A null URL returns null and the callback is never called.
		if(imageUrl==null) return null;
		Drawable drawable = getDrawableFromCache(imageUrl, context);
		if (drawable!=null) {
			return drawable;
		}else{
			LogUtil.i("test", "load pic from !!!");
			if(imageUrl==null||imageUrl.equals("")) return null;
			final File f;
			String name = "";
			if(imageUrl==null||imageUrl.length()==0)
			{
				name = "";
			}else
			{
				name =imageUrl.substring(imageUrl.lastIndexOf("/")+1);
			}
			// "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external
			// storage the file goes to the app cache directory.
			if (Environment.getExternalStorageState().equals("mounted")) {
				isExist("mnt/sdcard/CBSwallet/img");
				 f=new File("mnt/sdcard/CBSwallet/img",name);
		    } else {
		    	f=new File(context.getCacheDir(), name); 
			}
			
			// With no file on disk, the download runs in the background and this call returns
			// null; the image arrives later through imageCallback.
			if(!f.exists()&&!f.isDirectory()){
				// A Handler built this way binds to the calling thread's Looper, so loadDrawable
				// must be called from a thread that has one, and imageLoaded runs on that thread.
				final Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message message) {
                        imageCallback.imageLoaded((Drawable)message.obj, imageUrl);
                    }
                };
				executor.execute(new Runnable() {
						@Override
						public void run() {
							Drawable drawable = loadImageFromUrl(context, imageUrl, f);
							// A failed download gives null, which is still cached and passed to
							// the callback.
							addCacheBitmap(drawable,imageUrl);
							Message message = handler.obtainMessage(0, drawable);
                            handler.sendMessage(message);
						}
					}
				);
				return null;
			}else{
				// A file already on disk is decoded on the calling thread and cached before it is
				// returned.
				drawable = Drawable.createFromPath(f.toString());
				addCacheBitmap(drawable,imageUrl);
				return drawable;
			}
		}
	}
	
	//从URL获取图片

	public static Drawable loadImageFromUrl(Context context,String url,File FileName)
	{
		Drawable drawable = null;
		// Downloading into name.tmp and renaming afterwards keeps partial data from sitting under
		// the final name, which loadDrawable would take as a finished image.
		File tmp = new File(FileName.getPath() + ".tmp");
		FileOutputStream fos = null;
		InputStream i = null;
		try
		{
	         fos = new FileOutputStream(tmp);
	         URL m = new URL(url);    
	         i = m.openStream();
	         
	         // Copies the stream one byte per read call until read returns -1.
	         int data = i.read();
	         
			  while(data != -1){
			     fos.write(data);
			     data = i.read();
			  }
			  fos.close();
			  fos = null;
			  i.close();
			  i = null;
			  tmp.renameTo(FileName);
	         
	         drawable = Drawable.createFromPath(FileName.toString());
	    }
	    catch(Exception ex)
	    {            
	        // On any error the partial temp file is removed and null is returned.
	        if (tmp.exists()) {
	        	tmp.delete();
			}
	    }
	    finally
	    {
	        try { if (fos != null) fos.close(); } catch (Exception e) { }
	        try { if (i != null) i.close(); } catch (Exception e) { }
	    }
	    return drawable;
	}
	
	/**
	 * 创建文件夹，会自动创建多层不存在的父文件夹。
	 * 
	 * @param path
	 *            文件夹路径。
	 */

	public static void isExist(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

}
