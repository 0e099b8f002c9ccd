package com.ih.cbswallet.update;

/**
 * APP更新下载 异步任务 回调接口<br/>
 * 
 */
public interface DownloadCallback
{

	/**
	 * 异步任务 预处理<br/>
	 * 
	 */
	void onDownloadPreare();
	
	/**
	 * 异步任务更新进度调用<br/>
	 * 
	 * @param progress
	 *            当前已下载文件大小
	 */
	void onChangeProgress(int progress);

	/**
	 * 任务完成时回调函数<br/>
	 * 
	 * @param isSuccess
	 *            更新是否成功
	 * @param errorInfo
	 *            更新失败时的错误信息
	 */
	void onCompleted(boolean isSuccess, String errorInfo);

	/**
	 * 获取下载文件名<br/>
	 * 
	 * @param fileName
	 */
	void onFileName(String fileName);

	/**
	 * 是否调用了任务取消方法<br/>
	 * 
	 * @return true:取消，false：不取消
	 */
	boolean onCancel();
	
	/**
	 * 获取下载文件的长度<br/>
	 * 
	 * @param fileSize
	 *            文件的长度
	 */
	void onDownloadFileSize(int fileSize);
}
