/*
 * Builds parameter maps for wallet, payment, bill and profile calls and hands each one to an
 * asynchronous HTTP task. Each public method fills a new HashMap of string keys and calls request
 * with an endpoint name; one method calls requestNoDialog instead. Most maps start with the
 * session id read from shared preferences. request reads the API base URL from preferences, passes
 * the map to SignatureUtil.sign, and starts a WalletHttpAsyncTask with the Activity and the
 * HttpCallback given to the constructor. No public method returns a value, so results reach the
 * caller only through that callback.
 */
package com.ih.paywallet.handler;

import android.app.Activity;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.util.SignatureUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.util.Constantparams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is tied to one Activity and one callback. Every call to a request method creates
 * and starts its own new task, so calls share nothing except the two fields.
 */
public class WalletHandler {       
    /**
     * Used to read preferences (session id, app key, app channel, user code, API URL) and passed
     * as the context of every task.
     */
    private Activity mContext;
    /**
     * Passed unchanged to every WalletHttpAsyncTask this class creates.
     */
    private HttpCallback mCallback;
    
    public WalletHandler(Activity mContext, HttpCallback mCallBack) {
        super();
        this.mContext = mContext;
        this.mCallback = mCallBack;
    }
    
    /**
     * Sends the order id with its type. registerOnline and checkUserInfo send the same
     * orderid_type and orderid pair along with further fields.
     */
    public void checkId(String orderid_type, String orderid){
    	 HashMap<String, String> paramMap = new HashMap<String, String>();
         
         paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
         paramMap.put("orderid_type", orderid_type);
         paramMap.put("orderid", orderid);
         request(Constantparams.method_checkId, paramMap);
    }
    
    public void registerOnline(String token, String orderid_type, String orderid, String username, String password){
    	 HashMap<String, String> paramMap = new HashMap<String, String>();
         
         paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
         paramMap.put("orderid_type", orderid_type);
         paramMap.put("orderid", orderid);
         paramMap.put("username", username);
         // The password goes through ActUtil.encryptForMD5 before it enters the map, and only that
         // result is sent. checkPayPassword, registerOffline, balancepay, confirmTransfer,
         // payChargeConfirm and payQuickConfirm apply the same transform to their passwords.
         paramMap.put("password", ActUtil.encryptForMD5(password));
         // The token is sent as given, next to the order pair and the credentials.
         paramMap.put("token", token);
         request(Constantparams.method_registerOnline, paramMap);
    }

    
    public void getCardBalance(){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        
        request(Constantparams.method_getCardBalance, paramMap);
    }
    public void lockOffPassword(){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        // Unlike most methods here, this one identifies the user by the usercode stored in
        // preferences instead of the session id.
        paramMap.put("usercode", SharedPreferencesUtil.getString(mContext, "usercode"));
        
        request(Constantparams.method_lockOffPassword, paramMap);
    }
    public void getCardLogs(String startDate, String endDate){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("start_date", startDate);
        paramMap.put("end_date", endDate);
        // The entry limit is fixed at 30 and callers cannot change it. getLogs calls the same
        // endpoint with page and count instead.
        paramMap.put("limit", "30");
        
        request(Constantparams.method_getCardLogs, paramMap);
    }
    public void getDepositChannels(){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        
        request(Constantparams.method_getDepositChannels, paramMap);
    }
    
    public void prepaidcard(String card_no, String pwd){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // The last three characters of the entered number are split off as cvn and the rest goes
        // out as card_no. For example, "1234567890123" (length 13) gives card_no "1234567890" and
        // cvn "123". A number shorter than three characters makes substring throw
        // StringIndexOutOfBoundsException, and a null number throws NullPointerException, both
        // before any request starts.
        int length = card_no.length();
        paramMap.put("card_no", card_no.substring(0, length-3));
        paramMap.put("cvn", card_no.substring(length-3, length));
        // This PIN goes through ActUtil.digesTransactionPSW together with the PUBLIC_KEY
        // preference, not through encryptForMD5 like the other passwords in this class.
        paramMap.put("pwd", ActUtil.digesTransactionPSW(pwd,SharedPreferencesUtil.getString(mContext, "PUBLIC_KEY")));
        
        request(Constantparams.method_prepaidcard, paramMap);
    }
    
    public void getUserLevel(){
    	HashMap<String, String> paramMap = new HashMap<String, String>();
         
         paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
         // The only call routed through requestNoDialog. Its endpoint name is written as a string
         // literal here rather than taken from Constantparams.
         requestNoDialog("ih.xdining.user.level", paramMap);
    }
    
    
    public void checkUserInfo(String orderid_type, String orderid, String username){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("orderid_type", orderid_type);
        paramMap.put("orderid", orderid);
        paramMap.put("username", username);
        request(Constantparams.method_checkUserInfo, paramMap);
    }
    
    public void getPublicList(int page_num){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // The int is turned into its decimal string by concatenation, so page 3 is sent as "3".
        paramMap.put("page_num", page_num+"");
        request(Constantparams.method_getPublicList, paramMap);
    }
    
    public void checkPayPassword(String password){
    	 HashMap<String, String> paramMap = new HashMap<String, String>();
         
         paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
         paramMap.put("password", ActUtil.encryptForMD5(password));
         request(Constantparams.method_checkPayPassword, paramMap);
    }
    
    public void registerOffline(String token, String off_password){
    	 HashMap<String, String> paramMap = new HashMap<String, String>();
         
         paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
         // The offline password gets the same encryptForMD5 transform and travels under the key
         // password, not off_password.
         paramMap.put("password", ActUtil.encryptForMD5(off_password));
         paramMap.put("token", token);

         // The endpoint used is method_setOffPassword, paired with the token from the caller.
         request(Constantparams.method_setOffPassword, paramMap);
    }
    
    public void chargeByBank(String amount, String paychannel){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("amount", amount);
        paramMap.put("paychannel", paychannel);

        request(Constantparams.method_chargeByBank, paramMap);
    }
    
    public void chargeByAlipay(String pay_method, String amount, String return_url, String goods_name,String goods_desc){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("appkey", SharedPreferencesUtil.getString(mContext, "app_key"));
        // The channel is fixed to PO_ALIPAY whatever the arguments are. channel_id comes from the
        // app_channel preference and appkey from app_key.
        paramMap.put("paychannel", "PO_ALIPAY");
        paramMap.put("channel_id", SharedPreferencesUtil.getString(mContext, "app_channel"));
        paramMap.put("pay_method", pay_method);
        paramMap.put("amount", amount);
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("return_url", return_url);
        paramMap.put("goods_name", goods_name);
        paramMap.put("goods_desc", goods_desc);


        request(Constantparams.method_chargeByAlipay, paramMap);
    }
    
    public void getLogs(String startDate, String endDate, int page, int count){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // code is always sent, as an empty string.
        paramMap.put("code", "");
        paramMap.put("start_date", startDate);
        paramMap.put("end_date", endDate);
        paramMap.put("page", page+"");
        paramMap.put("count", count+"");
        
        // Shares the endpoint of getCardLogs but pages with page and count instead of a fixed
        // limit. For example, page 2 and count 10 go out as "2" and "10".
        request(Constantparams.method_getCardLogs, paramMap);
    }
    
    /**
     * 余额支付
     */
    
    public void balancepay(String payment_sn,String password){
    	// Pays an existing payment_sn from the balance. The password is transformed exactly as in
    	// checkPayPassword.
    	HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("payment_sn", payment_sn);
		paramMap.put("password", ActUtil.encryptForMD5(password));
		
		request(Constantparams.method_balancePay, paramMap);
    }
    
    
    /**
     * 转账
     */
    public void queryContactByPhone(String phone) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // The phone number is sent under the key phone; queryexistUser sends one under username
        // instead.
        paramMap.put("phone", phone);
        request(Constantparams.method_queryContactByPhone, paramMap);
    }
    
    public void queryexistUser(String phone){
    	HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The phone argument is sent under the key username.
		paramMap.put("username", phone);
		
		request(Constantparams.method_queryexistUser, paramMap);
    }
    
    public void walletTransfer(String payee_phone, String payee_name, String amount, String comment, String product_code, String order_code) {
        
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("payee_phone",payee_phone);
        paramMap.put("payee_name",payee_name);
        // The typed amount is not sent directly; it first goes through ActUtil.getCashs.
        paramMap.put("amount", ActUtil.getCashs(amount));
        // Optional fields are left out of the map entirely when null or empty, so the server gets
        // no key at all rather than an empty value. The order and product codes below follow the
        // same rule.
        if(comment!=null&&comment.length()>0)
            paramMap.put("comment",comment);
        if(order_code!=null&&order_code.length()>0)
            paramMap.put("order_code", order_code);
        if(product_code!=null&&product_code.length()>0)
            paramMap.put("product_code", product_code);
        
        request(Constantparams.method_walletTransfer, paramMap);  
    }
    
    public void confirmTransfer(String payment_sn, String password, String product_code, String order_code) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        // Unlike walletTransfer, payment_sn is always put; only order_code and product_code are
        // optional.
        paramMap.put("payment_sn",payment_sn);
        paramMap.put("password",ActUtil.encryptForMD5(password));
        if(order_code!=null&&order_code.length()>0)
            paramMap.put("order_code", order_code);
        if(product_code!=null&&product_code.length()>0)
            paramMap.put("product_code", product_code);
        
        request(Constantparams.method_confirmTransfer, paramMap);
    }
    
    
    /**
     * 申请替罪羔羊
     * @param amount
     * @param rep_usercode
     * @param rep_userphone
     */
    public void replaceApply(String product_code, String order_code, String amount,
            String rep_usercode, String rep_userphone)
    {
        // product_code, order_code and amount are always put, even when null, because HashMap
        // accepts null values. Only the two replacement-user fields are left out when null or
        // empty.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("product_code",product_code);
        paramMap.put("order_code",order_code);
        paramMap.put("amount", amount);
        if(rep_usercode!=null&& rep_usercode.length()>0)
            paramMap.put("rep_usercode", rep_usercode);
        if(rep_userphone!=null&& rep_userphone.length()>0)
            paramMap.put("rep_userphone", rep_userphone);
        
        request(Constantparams.method_replaceApply, paramMap);
    }
    
    /**
     * Both submitBank overloads send to method_upmpSubmit. This one sends no order_description.
     */
    public void submitBank(String product_code,String order_code,String amount,String paychannel){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
        paramMap.put("product_code",product_code);
        paramMap.put("order_code", order_code);
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("paychannel",paychannel);
        // amount is added only when it is non-null and non-empty; otherwise the key is absent.
        if(amount!=null && amount.length()>0)
            paramMap.put("amount", amount);
        
        request(Constantparams.method_upmpSubmit, paramMap);
    }
    
    /**
     * Same map as the four-argument overload plus order_description. The description comes first
     * in the argument list, before product_code.
     */
    public void submitBank(String order_description,String product_code,String order_code,String amount,String paychannel){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
        paramMap.put("product_code",product_code);
        paramMap.put("order_description",order_description);
        paramMap.put("order_code", order_code);
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("paychannel",paychannel);
        if(amount!=null && amount.length()>0)
            paramMap.put("amount", amount);
        
        request(Constantparams.method_upmpSubmit, paramMap);
    }
    
    public void submitAlipay(String pay_method,String product_code, String order_code,String return_url,String goods_name, String goods_desc, String amount){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
        // This endpoint gets the channel under pay_channel, while chargeByAlipay sends PO_ALIPAY
        // under paychannel. Keep each key spelled as in the method for the same endpoint.
        paramMap.put("pay_channel", "PO_ALIPAY");
        paramMap.put("pay_method", pay_method);
        paramMap.put("product_code", product_code);
        paramMap.put("order_code", order_code);
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("return_url", return_url);
        paramMap.put("goods_name", goods_name);
        if(amount!=null && amount.length()>0)
            paramMap.put("amount", amount);
        
        request(Constantparams.method_alipaySubmit, paramMap);
    }
    
    public void submitPayment(String order_code,String product_code,String amount){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        // The application key goes under app_key here, whereas submitBank, submitAlipay and the
        // sign methods use appkey.
        paramMap.put("app_key",SharedPreferencesUtil.getString(mContext, "app_key"));
        paramMap.put("product_code",product_code);
        paramMap.put("order_code", order_code);
        // The channel is fixed to PB_SMT. Only amount is optional.
        paramMap.put("pay_channel", "PB_SMT");
        
        if(amount!=null && amount.length()>0)
            paramMap.put("amount", amount);
        
        request(Constantparams.method_submitPayment, paramMap);
    }
    /**
     * 获取支付通道
     * @param product_code
     */
    public void getPayChannels(String product_code){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        // Sends the product code together with the app key and app channel from preferences, so
        // the server can tell which application is asking.
        paramMap.put("app_key", SharedPreferencesUtil.getString(mContext, "app_key"));
        paramMap.put("product_code",product_code);
        paramMap.put("channel_id", SharedPreferencesUtil.getString(mContext, "app_channel"));
        
        request(Constantparams.method_getPayChannels, paramMap);
    }
    
    
    public void getResultForFilm(String orderId) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            
	     	paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	     	paramMap.put("orderId", orderId);
	     	
	     	request(Constantparams.method_getResultForFilm, paramMap);
    }
    
    public void getBillList(String bill_type,String tab_id,int page){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The page size is fixed at 20 and the page number is sent as given. Page 1 goes out as
        // page_num "1" with page_size "20".
        int limit = 20;
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("bill_type", bill_type);
        paramMap.put("tab_id", tab_id);
        paramMap.put("page_size", limit+"");
        paramMap.put("page_num", page+"");
        
        request(Constantparams.method_getBillList, paramMap);
    }
    
    public void getBillDetail(String bill_type,String ordercode,String product_code,String payment_sn){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("bill_type", bill_type);
        // The order code key here is ordercode, with no underscore, unlike order_code elsewhere.
        paramMap.put("ordercode", ordercode);
        paramMap.put("payment_sn", payment_sn);
        paramMap.put("product_code", product_code);
        
        request(Constantparams.method_getBillDetail, paramMap);
    }
    
    public void payUserTerminate(String sign_no){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
		paramMap.put("channel_id", SharedPreferencesUtil.getString(mContext, "app_channel"));
		// sign_no names the signing to end. The app key and channel come from preferences as in
		// payUserSign.
		paramMap.put("sign_no",sign_no);
		
		request(Constantparams.method_payUserTerminate, paramMap);
    }
    /**
     * Card and identity details are sent exactly as given, with no transform applied to any of
     * them.
     */
    public void payUserSign(String paychannel, String card_no, String user_name, String mobile_no, String paper_type, String paper_no,String card_type){
    	HashMap<String, String> paramMap = new HashMap<String, String>();
    	
    	paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
    	paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
    	paramMap.put("channel_id", SharedPreferencesUtil.getString(mContext, "app_channel"));
    	paramMap.put("paychannel",paychannel);
    	paramMap.put("card_no",card_no);
    	paramMap.put("user_name",user_name);
    	paramMap.put("mobile_no",mobile_no);
    	paramMap.put("paper_type",paper_type);
    	paramMap.put("paper_no",paper_no);
    	paramMap.put("card_type",card_type);
    	
    	request(Constantparams.method_payUserSgin, paramMap);
    }
    
    /**
     * Sends only the session id, app key and app channel. No argument narrows the query.
     */
    public void queryPaySgin(){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("appkey", SharedPreferencesUtil.getString(mContext, "app_key"));
        paramMap.put("channel_id", SharedPreferencesUtil.getString(mContext, "app_channel"));
        
        request(Constantparams.method_QueryPaySgin, paramMap);
    }
    
    /**
     * Uses a sign_no from an earlier signing together with the channel and amount. All three are
     * always put, even when null.
     */
    public void payChargeSubmit(String paychannel, String sign_no, String amount){
    	HashMap<String, String> paramMap = new HashMap<String, String>();
    	
    	paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
    	paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
    	paramMap.put("paychannel", paychannel);
    	paramMap.put("amount", amount);
    	paramMap.put("sign_no", sign_no);
    	
    	request(Constantparams.method_payChargeSubmit, paramMap);
    	
    }
    
    /**
     * 充值确认
     */
    public void payChargeConfirm(String paychannel,String payment_sn, String password, String verify_code){
    	HashMap<String, String> paramMap = new HashMap<String, String>();
    	
    	paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
    	paramMap.put("paychannel",paychannel);
    	paramMap.put("payment_sn", payment_sn);
    	paramMap.put("password",ActUtil.encryptForMD5(password));
    	// verify_code is put even when null or empty, unlike payMSCard, which leaves it out in
    	// those cases.
    	paramMap.put("verify_code", verify_code);
    	
    	request(Constantparams.method_payChargeConfirm, paramMap);
    }
    
   /**
    * Like payChargeSubmit, but names the order by product_code and order_code instead of an
    * amount.
    */
   public void payQuickSubmit(String paychannel, String sign_no, String product_code, String order_code){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
	   paramMap.put("paychannel", paychannel);
	   paramMap.put("product_code", product_code);
	   paramMap.put("order_code", order_code);
	   paramMap.put("sign_no", sign_no);
	   
	   request(Constantparams.method_payQuickSubmit, paramMap);
   }
   
   /**
    * 优惠券code 
    */
   public void payVoucher(String order_id,String voucherCode){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("order_id", order_id);
	   // The voucher code is sent under promotion_code and the order under order_id.
	   paramMap.put("promotion_code",voucherCode);
	   request(Constantparams.method_pay_voucher, paramMap);
   }
   
   public void payMSBank(String product_code,String order_code,String account,String pay_channel,String method){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("product_code",product_code);
	   paramMap.put("order_code",order_code);
	   paramMap.put("account", account);
	   paramMap.put("pay_channel",pay_channel);
	   paramMap.put("order_code", order_code);
	   
	   // The endpoint name comes from the caller's method argument, not a Constantparams constant,
	   // so this one map shape can reach whichever endpoint the caller names.
	   request(method, paramMap);
   }
   
   public void getProfile(){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   
	   request(Constantparams.method_getProfile, paramMap);
   }
   
   public void setProfileForICC(String username, String standard_orderid, String phone){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   // Sends to the same endpoint as setProfile. username goes under name and standard_orderid
	   // under address.
	   paramMap.put("name", username);
	   paramMap.put("address", standard_orderid);
	   
	   request(Constantparams.method_setProfile, paramMap);
   }
   
   /**
    * 个人资料
    *
    */
   public void setProfile(String message,String avatar,String username){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("message", message);
	   paramMap.put("avatar", avatar);
	   // message and avatar are always put, even when null. username is sent under name.
	   paramMap.put("name", username);
	 
	   
	   request(Constantparams.method_setProfile, paramMap);
   }
   
   public void payMSCard(String payment_sn, String password, String transaction_id,
		   String verify_code,String account, String method){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("payment_sn", payment_sn);
	   paramMap.put("account", account);
	   paramMap.put("transaction_id", transaction_id);
	   // verify_code is added only when it is non-null and non-empty.
	   if(verify_code!=null&&verify_code.length()>0)
	   paramMap.put("verify_code",verify_code);
	   
	   // As in payMSBank, the endpoint name is chosen by the caller.
	   request(method, paramMap);
   }
   
   public void sendCode(String payment_sn){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("payment_sn", payment_sn);
	   // Sends only the session id and payment_sn to method_sendMsg.
	   request(Constantparams.method_sendMsg, paramMap);
   }
   
   
   /**
    * 公屏发票提交
    * @param amount
    * @param remark
    * @param urls
    */
   public void submitPublicBill(String amount,String remark,ArrayList<String> urls){
   	HashMap<String, String> paramMap = new HashMap<String, String>();
   	
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("amount", amount);
	   paramMap.put("remark", remark);
	   
	   // The stored userImageUrl is sent as avatar only when it differs from the ___no_data___
	   // marker. A null from getString would make equals throw NullPointerException.
	   String avatar = SharedPreferencesUtil.getString(mContext, "userImageUrl");
	   if(!avatar.equals("___no_data___")){
		   paramMap.put("avatar", avatar);
	   }
	   
	   // An empty list adds no pic_list key; a null list throws NullPointerException here.
	   if(urls.size()>0){
		   // Each URL becomes an object with its list index as id. For example, ["a","b"] becomes
		   // [{"id":0,"url":"a"},{"id":1,"url":"b"}], and that array is sent as a single string
		   // parameter.
		   JSONArray ja = new JSONArray();
		   try {
			   for (int i = 0; i < urls.size(); i++) {
				   JSONObject jaObject = new JSONObject();
				   jaObject.put("id", i);
				   jaObject.put("url", urls.get(i));
				   ja.put(i, jaObject);
			   }
		   } catch (JSONException e) {
			   // A JSONException is only printed. The loop stops, and pic_list is still sent with
			   // the entries built up to that point.
			   e.printStackTrace();
		   }
		   paramMap.put("pic_list", ja.toString());
	   }
	   
	   request(Constantparams.method_submitPublicBill, paramMap);
   }
   
   /**
    * 私屏发票提交
    * @param amount
    * @param remark
    * @param phone
    * @param urls
    * @param ref_username
    * @param ref_usercode
    */
   public void submitPrivateBill(String amount,String remark,String phone,ArrayList<String> urls,String ref_username,String ref_usercode){
   	HashMap<String, String> paramMap = new HashMap<String, String>();
	   // Fills the same avatar and pic_list fields as submitPublicBill and adds phone plus the
	   // referenced user's name and code, all put even when null.
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("amount", amount);
	   paramMap.put("remark", remark);
	   paramMap.put("phone", phone);
	   paramMap.put("ref_usercode", ref_usercode);
	   paramMap.put("ref_username", ref_username);
	   
	   String avatar = SharedPreferencesUtil.getString(mContext, "userImageUrl");
	   if(!avatar.equals("___no_data___")){
		   paramMap.put("avatar", avatar);
	   }
	   
	   // The same rules as in submitPublicBill apply here: an empty list omits pic_list and a null
	   // list throws.
	   if(urls.size()>0){
		   JSONArray ja = new JSONArray();
		   try {
			   for (int i = 0; i < urls.size(); i++) {
				   JSONObject jaObject = new JSONObject();
				   jaObject.put("id", i);
				   jaObject.put("url", urls.get(i));
				   ja.put(i, jaObject);
			   }
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		   paramMap.put("pic_list", ja.toString());
	   }
	   
	   request(Constantparams.method_submitPrivateBill, paramMap);
   }
   
   public void payABCbank(String pay_method,String product_code,String order_code,String paychannel,String ip,String return_url){
	   HashMap<String, String> paramMap = new HashMap<String, String>();
	   
	   paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
	   paramMap.put("appkey",SharedPreferencesUtil.getString(mContext, "app_key"));
	   paramMap.put("paychannel", paychannel);
	   paramMap.put("channel_id", SharedPreferencesUtil.getString(mContext, "app_channel"));
	   paramMap.put("product_code", product_code);
	   paramMap.put("order_code", order_code);
	   // The caller supplies the client IP, which is sent under customer_ip. Channel, app key and
	   // channel id complete the map.
	   paramMap.put("customer_ip", ip);
	   paramMap.put("return_url", return_url);
	   paramMap.put("pay_method", pay_method);
	
	   request(Constantparams.method_payABCBank, paramMap);
   }
   
   public void payQuickConfirm(String paychannel,String payment_sn, String password, String verify_code,String transaction_id){
   	HashMap<String, String> paramMap = new HashMap<String, String>();
   	 	
   	paramMap.put("sessionid",SharedPreferencesUtil.getSessionid(mContext));
   	paramMap.put("paychannel",paychannel);
   	paramMap.put("payment_sn", payment_sn);
   	paramMap.put("password",ActUtil.encryptForMD5(password));
   	paramMap.put("verify_code", verify_code);
   	// All five values are always put, including verify_code and transaction_id when null.
   	paramMap.put("transaction_id", transaction_id);
   	request(Constantparams.method_payQuickConfirm, paramMap);
   }
   
    /**
     * Reads the base URL from the url_api preference on every call, so a changed value takes
     * effect on the next request. sign runs after the calling method has finished filling the map
     * and before the task starts.
     */
    protected void request(String method, HashMap<String, String> params){
        String url = SharedPreferencesUtil.getString(mContext, "url_api");
        String progressInfo = "";
        SignatureUtil.sign(mContext, url, method, params);
        WalletHttpAsyncTask asyncTask = new WalletHttpAsyncTask(mContext, mCallback);
        // The task is started with five arguments: URL, endpoint name, parameter map, an empty
        // progress text and false.
        asyncTask.execute(url, method, params, progressInfo, false);
    }
    
    protected void requestNoDialog(String method, HashMap<String, String> params){
        String url = SharedPreferencesUtil.getString(mContext, "url_api");
        String progressInfo = "";
        SignatureUtil.sign(mContext, url, method, params);
        // Identical to request except that the task is built with an extra false constructor
        // argument.
        WalletHttpAsyncTask asyncTask = new WalletHttpAsyncTask(mContext, mCallback,false);
        asyncTask.execute(url, method, params, progressInfo, false);
    }
    
}
