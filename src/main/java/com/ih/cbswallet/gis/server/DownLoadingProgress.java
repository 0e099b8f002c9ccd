/*
 * Abstract callback receiving an Integer progress value and an int type.
 */
package com.ih.cbswallet.gis.server;

/**
* <p>下载进度回调.</p>
*/
public abstract class DownLoadingProgress {
	public abstract void onProgressUpdate(Integer i,int type);
}
