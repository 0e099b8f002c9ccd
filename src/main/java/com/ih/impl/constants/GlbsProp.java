/*
 * Holds shared constants: log tags, Intent extra keys, and the form field names used when building
 * request parameter maps, grouped in nested classes by request. Nothing here has behaviour; each
 * value is the literal string written into logs, Intents or request maps, so changing one changes
 * what the server or the receiving screen sees.
 */
package com.ih.impl.constants;

public final class GlbsProp {
    
    public static final String SecurityAppkey = "APP_KEY_PLACEHOLDER"; //加密参数
    
    public static final boolean DEBUG = true; //调试设置
    
    /** 日志输出.START*/
    public static final String TAG_GLBS = "GLBS";
    /**
     * Each sub-tag is TAG_GLBS plus a dotted suffix for one area: toast, json, net, error, login,
     * task and redpackage.
     */
    public static final String TAG_GLBS_TOAST = "GLBS.toast";
    
    public static final String TAG_GLBS_JSON = "GLBS.json";
    public static final String TAG_GLBS_NET = "GLBS.net";
    public static final String TAG_GLBS_ERROR = "GLBS.error";
    
    public static final String TAG_GLBS_LOGIN = "GLBS.login";
    public static final String TAG_GLBS_TASK = "GLBS.task";
    public static final String TAG_GLBS_REDPACKAGE = "GLBS.redpackage";
    /** 日志输出.END*/
    
    
    public static final String Intent_Key_UiTitle = "界面顶部显示的标题";
    /**
     * These keys are whole Chinese sentences describing the extra: the title shown at the top of a
     * screen, and the screen to return to when the confirm button is pressed after a business
     * flow. Sender and receiver must use the same constant, because the sentence itself is the
     * key.
     */
    public static final String Intent_Key_BackActivity = "跑完一个业务操作流程后，点击确认按钮应该回到的界面";

    
    /** 通用请求参数.START*/
    public static final class SIGNATURE
    {
        /**
         * Parameter names common to requests rather than tied to one API; UA has the same value
         * "ua" as the ua keys in CAREXPO, USER_LOGIN and USER_REGISTER, so the groups agree on
         * that field.
         */
        public static final String APPKEY = "appkey";
        public static final String UA = "ua";
        public static final String TIMESTAMP = "timestamp";
        public static final String NONCE = "nonce";
        public static final String API_VERSION = "api_version";
        public static final String CHANNEL_ID = "channel_id";
        public static final String IMEI = "imei";
        public static final String IMSI = "imsi";
        public static final String DEVICEID = "deviceid";
        public static final String METHOD = "method";
    }
    /** 通用请求参数.END*/

    
    /** CAR & EXPORE (汽车&车展平台)Interface Request Parameters.START*/
	public static final class CAREXPO {
		/**
		 * Keys for the car and car-expo platform requests; several of them, such as sessionid,
		 * username, password and ua, repeat names defined in other groups with identical values.
		 */
		public static final String REQUEST_KEY_REQ_PARAM = "req_param";	
		
		public static final String REQUEST_KEY_USERNAME = "username"; 
		public static final String REQUEST_KEY_PASSWORD = "password";
		public static final String REQUEST_KEY_TL_ID = "tl_id"; 
		public static final String REQUEST_KEY_M_ID = "m_id";
		public static final String REQUEST_KEY_LIMIT = "limit";
		
		public static final String REQUEST_KEY_PAGE_SIZE = "page_size";
		public static final String REQUEST_KEY_CONTENT = "content";
		public static final String REQUEST_KEY_TITLE = "title";
		public static final String REQUEST_KEY_BODY = "body"; 
		public static final String REQUEST_KEY_LAST_ID = "last_id";
		public static final String REQUEST_KEY_NEWS_ID = "news_id";
		
		public static final String REQUEST_KEY_SESSIONID = "sessionid"; 
		public static final String REQUEST_KEY_PICS = "pics";
		public static final String REQUEST_KEY_COMMENT_ID = "comment_id"; 
		public static final String REQUEST_KEY_M_TYPE = "m_type"; 
		public static final String REQUEST_KEY_CAR_ID = "car_id"; 
		public static final String REQUEST_KEY_BRAND_ID = "brand_id"; 
		
		public static final String REQUEST_KEY_PAGE = "page";
		public static final String REQUEST_KEY_PHONE = "phone";
		public static final String REQUEST_KEY_GENDER = "gender";
		public static final String REQUEST_KEY_ALIAS = "alias"; 
		public static final String REQUEST_KEY_P_PIC_TYPE = "p_pic_type";
		
		public static final String REQUEST_KEY_USERCODE = "usercode"; 
		public static final String REQUEST_KEY_TYPE = "type";
		public static final String REQUEST_KEY_UA = "ua";
		public static final String REQUEST_KEY_CHANNEL_CODE = "channel_code";
	    
	    public static final String REQUEST_KEY_BIRTHDAY                      = "birthday"; 
	    public static final String REQUEST_KEY_CONSTELLATION                 = "constellation"; 
	    public static final String REQUEST_KEY_PERSONAL_SIGNATURE            = "personal_signature"; 
	    public static final String REQUEST_KEY_INTEREST                      = "interest"; 
	    public static final String REQUEST_KEY_PERSONAL                      = "personal"; 
	    public static final String REQUEST_KEY_AVATAR_PATH                   = "avatar_path"; 
	    
	}
    /** CAR & EXPORE (汽车&车展平台)Interface Request Parameters.END*/
    
    
    
    /**【火车票】模块 .START**/
    public static final class TRAIN_ORDER_ADD
    {
        /**
         * Train ticket order creation fields; sessionid appears here and again in TRAIN_ORDER_DEL
         * and TRAIN_ORDER_GET, so each class lists every key its own request needs.
         */
        public static final String REQUEST_KEY_FROM_STATION = "from_station";
        public static final String REQUEST_KEY_TO_STATION = "to_station";
        public static final String REQUEST_KEY_TRAIN_TIME = "train_time";
        public static final String REQUEST_KEY_TRAIN_CODE = "train_code";
        public static final String REQUEST_KEY_TRAIN_DATE = "train_date";
        public static final String REQUEST_KEY_PASSENGERS = "passengers";
        public static final String REQUEST_KEY_SESSIONID = "sessionid";
    }
    public static final class TRAIN_ORDER_DEL
    {
        /**
         * Deleting an order identifies it by order_code, alongside the session key.
         */
        public static final String REQUEST_KEY_ORDER_CODE = "order_code";
        public static final String REQUEST_KEY_SESSIONID = "sessionid";
    }
    public static final class TRAIN_ORDER_GET
    {
        /**
         * Fetching orders needs only the session key.
         */
        public static final String REQUEST_KEY_SESSIONID = "sessionid";
    }

    public static final class USER_LOGIN
    {
        /**
         * Login and registration share username, password and ua; registration adds type.
         */
        public static final String REQUEST_KEY_USERNAME = "username";
        public static final String REQUEST_KEY_PASSWORD = "password";
        public static final String REQUEST_KEY_UA = "ua";
    }
    public static final class USER_REGISTER
    {
        public static final String REQUEST_KEY_USERNAME = "username";
        public static final String REQUEST_KEY_PASSWORD = "password";
        public static final String REQUEST_KEY_TYPE = "type";
        public static final String REQUEST_KEY_UA = "ua";
    }
    /**【火车票】模块 .END**/
}
