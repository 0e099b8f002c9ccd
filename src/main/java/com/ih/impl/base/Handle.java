/*
 * Base for request handlers: each request overload starts an HttpAsyncTask with this object as its
 * HttpCallback, and httpCallback then sorts the response into the CallBack given at construction.
 * The two overloads that take only apimethod read the endpoint from the "url_api" shared
 * preference and call SignatureUtil.sign on the parameter map before the task posts it; the
 * overloads taking an explicit url skip signing. A response that is not valid JSON goes to
 * onHTTPException, a JSON code of "0" goes to onSuccess, and any other code goes to onFailure.
 */
package com.ih.impl.base;

import android.content.Context;

import com.ih.impl.http.HttpAsyncTask;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.JsonValidator;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.util.SignatureUtil;

import java.util.HashMap;

public abstract class Handle implements HttpCallback{
	
	private static final String TAG = "Handle";
	
	protected int mUiReqId;
	
	protected Context mContext;
	protected CallBack mCallBack;
    
    protected Handle(Context context,CallBack callBack){
    	this.mContext = context;
    	this.mCallBack = callBack;
    }
    
	protected void request(String apimethod,HashMap<String,String> postParams,boolean isOpenDialog){
    	String url=SharedPreferencesUtil.getString(mContext,"url_api");
    	String strProgressMessage = "";
    	SignatureUtil.sign(mContext, url, apimethod, postParams);
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(mContext,this,isOpenDialog);
        // Arguments are positional: url, method name, form map, progress text, and false to
        // request a POST.
        httpAsyncTask.execute(url,apimethod,postParams,strProgressMessage,false);
    }

    protected void request(String apimethod, HashMap<String, String> postParams) {
    	String url=SharedPreferencesUtil.getString(mContext,"url_api");
    	String strProgressMessage = "";
    	SignatureUtil.sign(mContext, url, apimethod, postParams);
    	request(url,apimethod, postParams, strProgressMessage);
    }
    
    protected void request(String url,String url_ext){
    	// Passes url_ext as the method name to the three-argument overload, which issues a GET
    	// with no form map.
    	this.request(url, url_ext, "");
    }

    protected void request(String url, String apimethod, HashMap<String, String> postParams, String strProgressMessage) {
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(mContext,this);
        httpAsyncTask.execute(url,apimethod,postParams,strProgressMessage,false);
    }
    
    protected void request(String url, String apimethod, String strProgressMessage) {
    	HttpAsyncTask httpAsyncTask = new HttpAsyncTask(mContext,this);
        httpAsyncTask.execute(url,apimethod,null,strProgressMessage,true);
    }
    
	@Override
	public void httpCallback(String reqUrl,String content) {
		JsonValidator validator = new JsonValidator();
		
		if(validator.validate(content)){
			String code = JsonUtil.getJSONCode(content);
			if("0".equals(code)){
				mCallBack.onSuccess(reqUrl, content);
			}else{
				mCallBack.onFailure(reqUrl, content);
			}
		}else{
			mCallBack.onHTTPException(reqUrl, content);
		}
	}
}
