/*
 * Holds the names of remote API operations and a few app-wide settings as static strings that
 * other code reads when it builds requests. Most names join a module prefix such as
 * "ih.airticket." with an "entity.action" suffix, so method_getFlightList becomes
 * "ih.airticket.flight.getList". Fields ending in _Store, and many near them, carry no prefix and
 * hold only the bare "entity.action" string. Every method_ field is public static and not final.
 * Any code can therefore replace one, and every later reader then sees the new value. Loading the
 * class also reads two system properties and asks Android for the external storage directory.
 */
package com.ih.mallstore.util;

/**
 * The class initializer runs once, on the first read of any field that is not a compile-time
 * constant. It reads url_api and url_ickd from system properties at that moment and builds
 * SAVEPIC_PATH from Environment.getExternalStorageDirectory(). Later changes to those properties
 * are not seen unless the fields are reassigned.
 */
public class Constantparams {

	/**
	 * VERSION_CODE, APPCHANNEL, EXIT_APPLICATION and the API_ prefixes are compile-time constants.
	 * Reading them is inlined into the caller and does not start class initialization.
	 */
	public static final String VERSION_CODE = "1";
	public static final String APPCHANNEL = "10002";

	/**
	 * PRODUCT_ID and SESSION_ID are mutable shared state with no synchronization. Whatever value
	 * was written last is what every reader gets.
	 */
	public static String PRODUCT_ID = "";
	public static String SESSION_ID = "临时写死";

	public static final int EXIT_APPLICATION = 9;

	// 请求api路径的前缀
	public static final String API_BASE = "ih.base.";
	/**
	 * API_CARD is the prefix of the wallet card group further down, for example
	 * method_getCardBalance = "ih.cardcenter.card.getCardBalance".
	 */
	public static final String API_CARD = "ih.cardcenter.";
	/**
	 * API_PERFIX is private, so outside code sees only the joined results, such as
	 * method_getCommonInfo = "ih.cbsticket.base.init".
	 */
	private static final String API_PERFIX = "ih.cbsticket.";
	public static final String API_PERAIR = "ih.airticket.";
	public static final String API_USER = "ih.user.";
	public static final String API_BOSS = "ih.boss.";
	public static final String API_SX = "ih.sxbank.";


	/**
	 * Each prefix is a constant expression, so joins like this are folded at compile time. The
	 * field holding the result can still be reassigned at run time.
	 */
	public static String method_getCommonInfo = API_PERFIX + "base.init";
	public static String method_checkVersion = API_PERFIX + "base.checkVersion";
	public static String method_sysNotice = API_PERFIX + "base.sysNotice";

	// 机票模块
	public static String method_getFlightList = API_PERAIR
			+ "flight.getList";
	public static String method_getFlightDetail = API_PERAIR
			+ "flight.getDetail";
	public static String method_getInsure = API_PERAIR + "flight.getInsure";
	public static String method_buyInsure = API_PERAIR + "flight.buyInsure";
	public static String method_book = API_PERAIR + "flight.book";
	public static String method_getShippingFee = API_PERAIR
			+ "flight.getShippingFee";
	public static String method_getPassenger = API_PERAIR
			+ "passenger.getList";
	public static String method_addPassenger = API_PERAIR
			+ "passenger.add";
	public static String method_modifyPassenger = API_PERAIR
			+ "passenger.modify";
	public static String method_delPassenger = API_PERAIR
			+ "passenger.del";
	public static String method_getContact = API_PERAIR
			+ "contact.getList";

	public static String method_addContact = API_PERAIR
			+ "contact.add";
	public static String method_modifyContact = API_PERAIR
			+ "contact.modify";
	public static String method_delContact = API_PERAIR + "contact.del";

	public static String method_getPlaneOrderList = API_PERAIR
			+ "order.getList";
	public static String method_getPlaneOrderDetail = API_PERAIR
			+ "order.getDetail";

	public static String method_modifyOrderPassenger = API_PERAIR
			+ "order.modifyPassenger";
	public static String method_delOrderPassenger = API_PERAIR
			+ "order.delPassenger";
	public static String method_modifyOrderPassengerInsure = API_PERAIR
			+ "order.modifyPassengerInsure";
	public static String method_delOrderPassengerInsure = API_PERAIR
			+ "order.delPassengerInsure";
	public static String method_modifyOrderContact = API_PERAIR
			+ "order.modifyContact";
	public static String method_modifyOrderShipping = API_PERAIR
			+ "order.modifyShipping";
	public static String method_delOrder = API_PERAIR + "order.del";

	/**
	 * Resolves to "ih.airticket.pay.pay". This is separate from method_pay below, which uses the
	 * boss prefix.
	 */
	public static String method_airticket_pay = API_PERAIR + "pay.pay";

	public static String method_getScenicArea = API_PERFIX
			+ "info.getScenicArea";
	public static String method_getScenicAreaPath = API_PERFIX
			+ "info.getScenicAreaPath";

	public static String method_getPlaceInfo = API_PERFIX
			+ "info.getPlaceInfo";
	public static String method_getPlaceSite = API_PERFIX
			+ "info.getPlaceSite";
	public static String method_getBookingTip = API_PERFIX
			+ "info.getBookingTip";
	public static String method_getSiteTypeDetail = API_PERFIX
			+ "info.getSiteTypeDetail";
	public static String method_getOtherPlaceInfo = API_PERFIX
			+ "info.getOtherPlaceInfo";
	public static String method_getTicketInfo = API_PERFIX
			+ "info.getTicketInfo";

	public static String method_submit = API_PERFIX + "order.submit";
	public static String method_getDetail = API_PERFIX + "order.getDetail";
	public static String method_getOrders = API_PERFIX + "user.getOrders";
	public static String method_getTickets = API_PERFIX + "user.getTickets";
	public static String method_getTicketsForRefund = API_PERFIX
			+ "user.getTicketsForRefund";
	public static String method_refund = API_PERFIX + "user.refund";

	/**
	 * Resolves to "ih.boss.unionpay.submit", the same string as method_upmpSubmit further down.
	 * method_pay_voucher on the next line uses the ticket prefix instead.
	 */
	public static String method_pay = API_BOSS + "unionpay.submit";
	public static String method_pay_voucher = API_PERFIX + "promotion.pay";

	public static String method_cancel = API_PERFIX + "order.cancel";

	/**
	 * The user auth group, for example "ih.user.auth.register" and "ih.user.auth.login".
	 */
	public static String method_register = API_USER + "auth.register";
	public static String method_auth = API_USER + "auth.login";
	public static String method_logout = API_USER + "auth.logout";
	/**
	 * Resolves to "ih.user.auth.modifyPassword", the same string as method_modifyAcountPassword in
	 * the wallet group.
	 */
	public static String method_modifyPassword = API_USER
			+ "auth.modifyPassword";
	public static String method_getSmsAuthCode = API_USER
			+ "auth.getSmsAuthCode";
	public static String method_checkSmsAuthCode = API_USER
			+ "auth.checkSmsAuthCode";
	public static String method_setPassword = API_USER + "auth.setPassword";

	public static String method_pollingTicketStatus = API_PERFIX
			+ "user.pollingTicketStatus";
	public static String method_getPlaceSiteWithSound = API_PERFIX
			+ "info.getPlaceSiteWithSound";

	/**
	 * The base prefix gives "ih.base.user.setProfile" here; the mall, shipping, invoice and area
	 * names below mix this prefix with API_MAIL.
	 */
	public static String method_setProfile = API_BASE + "user.setProfile";

	public static String method_getProfile = API_BASE + "user.getProfile";

	/**
	 * method_init and method_initMall both resolve to "ih.base.sys.init". Reassigning one at run
	 * time leaves the other unchanged.
	 */
	public static String method_init = API_BASE + "sys.init";
	
	public static String method_initMall = API_BASE + "sys.init";

	// 商品分类
	private static final String API_MAIL = "ih.mall.";
	/**
	 * API_MAIL is a constant declared after the groups above. The fields below still get the
	 * folded value, for example "ih.mall.gcategory.getTopList".
	 */
	public static String method_getTopList = API_MAIL
			+ "gcategory.getTopList";
	public static String method_getSubList = API_MAIL
			+ "gcategory.getSubList";
	//品牌分类
	public static String method_getBrandSubList = API_MAIL + "brand.getCategoryList";

	//品牌列表
	public static String method_getBrandList = API_MAIL + "brand.getList";
	// 商品列表
	public static String method_getGoodsList = API_MAIL + "goods.getGoodsList";
	/**
	 * Resolves to "ih.mall.goods.getGoodsByIdList". method_getGoodsByIdList_Store holds the same
	 * suffix without any prefix.
	 */
	public static String method_getGoodsByIdList =API_MAIL + "goods.getGoodsByIdList"; 
	// 商品详情
	public static String method_getGoods = API_MAIL + "goods.getGoods";
	public static String method_getGoodsDetail = API_MAIL + "goods.getGoodsDetail";
	//设计师信息
	public static String method_getDesignerInfo = API_MAIL + "designer.getInfo"; 

	
	//订单相关
	public static String method_submitOrder = API_MAIL + "order.submitOrder";
	/**
	 * The mall order group, for example "ih.mall.order.getOrderList"; the bare
	 * "order.getOrderList" is method_getOrderList_Store further down.
	 */
	public static String method_getOrderList = API_MAIL + "order.getOrderList";
	public static String method_getOrderListByType =  API_MAIL + "order.getOrderListByType";
	public static String method_getOrderDetail = API_MAIL + "order.getOrderDetail";
	public static String method_cancelOrder = API_MAIL + "order.cancelOrder";
	
	//收藏
	public static String method_addCollect =  API_MAIL + "operation.addCollect";
	public static String method_getCollect =  API_MAIL + "operation.getCollect";
	
	//点赞
	public static String method_addLike =  API_MAIL + "ation.addLike";
	
	//收货地址列表
	public static String method_getMailingAddress = API_BASE + "shipping.getMailingAddress";

	public static String method_getExportArea = API_BASE + "area.getExportArea";
	
	/**
	 * Each ForDesigner field shares its suffix with the base-prefixed field above it and differs
	 * only in prefix. This one is "ih.mall.shipping.getMailingAddress"; method_getMailingAddress
	 * is "ih.base.shipping.getMailingAddress".
	 */
	public static String method_getMailingAddressForDesigner = API_MAIL + "shipping.getMailingAddress";
	
	//新增收货地址
	public static String method_addMailingAddress = API_BASE + "shipping.addMailingAddress";
	public static String method_addMailingAddressForDesigner = API_MAIL + "shipping.addMailingAddress";
    //编辑收货地址
	public static String method_modifyMailingAddress = API_BASE + "shipping.modifyMailingAddress";
	
	public static String method_modifyMailingAddressForDesigner = API_MAIL + "shipping.modifyMailingAddress";
	
    //删除收货地址
	public static String method_delMailingAddress = API_BASE + "shipping.delMailingAddress";
	public static String method_delMailingAddressForDesigner = API_MAIL + "shipping.delMailingAddress";
	//收货地址默认
	public static String method_setDefaultMailingAddress = API_BASE + "shipping.setDefaultMailingAddress";
	public static String method_setDefaultMailingAddressForDesigner =  API_MAIL + "shipping.setDefaultMailingAddress";
    //发票设置默认
	public static String method_setInvoicedefault = API_BASE + "invoice.default";
    //发票信息
	public static String method_get = API_BASE + "invoice.get";
    //修改发票
	public static String method_modify = API_BASE + "invoice.modify";
    //新增发票
	public static String method_add = API_BASE + "invoice.add";
    //删除发票
	public static String method_del = API_BASE + "invoice.del";
	/**
	 * The short invoice names here (method_get, method_add, method_del and the rest) all use the
	 * base prefix. The mall-prefixed invoice names are the method_addInvoice group below.
	 */
	public static String method_getCategory = API_BASE + "invoice.getCategory";
	
  //省
	public static String method_getProvinceList = API_BASE + "area.getProvinceList";
	public static String method_getProvinceListForDesigner = API_MAIL + "area.getProvinceList";
  //市 
	public static String method_getCityList = API_BASE + "area.getCityList";
	public static String method_getCityListForDesigner = API_MAIL + "area.getCityList";
	//区
	public static String method_getDistrictList = API_BASE + "area.getDistrictList";
	public static String method_getDistrictListForDesigner =  API_MAIL + "area.getDistrictList";
	
   //提交订单
	public static String method_submitPayment = API_BOSS + "smtpay.submit";
	/**
	 * Uses the mall prefix and gives "ih.mall.payment.getOrderInfo". method_submitPayment above
	 * uses the boss prefix and gives "ih.boss.smtpay.submit".
	 */
	public static String method_submitDesignerPayment = API_MAIL + "payment.getOrderInfo";
	
	//余额购买
	public static String method_balancePay = API_BOSS + "smtpay.balancepay";
	
	//收获地址
	public static String method_getShippingList = API_SX + "shipping.getMailingAddress";
	/**
	 * The API_SX group uses shorter suffixes than the base and mall groups. For example,
	 * method_modifyShipping is "ih.sxbank.shipping.modify", not a "modifyMailingAddress" form.
	 */
	public static String method_addShipping = API_SX + "shipping.addMailingAddress";
	public static String method_modifyShipping = API_SX + "shipping.modify";
	public static String method_delShipping = API_SX +  "shipping.del";
	public static String method_defaultShipping = API_SX +  "shipping.setDefault";
	
	//发票
	public static String method_addInvoice = API_MAIL + "invoice.add";
	public static String method_delInvoice = API_MAIL + "invoice.del";
	public static String method_getInvoice = API_MAIL + "invoice.get";
	public static String method_setDefaultInvoice = API_MAIL + "invoice.default";
	
	
	//推广列表
	public static String method_getActivity = API_MAIL + "goods.getTuiguang";
	//推广分组列表
	public static String method_getActivityDetail = API_MAIL + "goods.getTGFenZu";

	//广告活动列表
	public static String method_getAdsList = "activity.getList";
	//广告活动详情
	public static String method_getAdsListData = "activity.getDetail";
	
	//商品分类
	public static String method_getTopList_Store ="gcategory.getTopList";
	/**
	 * From here the _Store names and most of their neighbours hold only "entity.action" with no
	 * module prefix, for example "gcategory.getAllNames".
	 */
	public static String method_getAllTopList_Store ="gcategory.getAllNames";
	public static String method_getSubList_Store= "gcategory.getSubList";
	public static String method_getBrandSubList_Store = "brand.getCategoryList";
	public static String method_getBrandList_Store = "brand.getList";
	public static String method_getAllBrandList_Store = "brand.getAllList";



	public static String method_openUserPoint_Store = "integral.userPoint";

	public static String method_getUserPoint_Store = "integral.transfer";

	/**
	 * Uses the "gcategory" entity, whereas method_getAllBrandList_Store holds "brand.getAllList".
	 */
	public static String method_getAllBrandList =  "gcategory.getBrandList";
	
	//积分使用
	public static String method_usePoint_Store =  "order.integralExchange";
	
	//商品列表
	public static String method_getGoodsList_Store =  "goods.getGoodsList";

	//推荐商品
	public static String method_getRecommendGoodsList_Store =  "goods.getRecommendGoodsList";

	//搜索商品
	public static String method_searchGoods_Store =  "search.searchGoods";

	//搜索商品
	public static String method_searchGoodsByOrder_Store =  "search.searchGoodsByOrder";

	//特卖专场商品
	public static String method_getStoreAllGoodsList_Store =  "goods.getStoreAllGoodsList";
	//热点词
	public static String method_getHotSearchList_Store =  "search.getHotSearchList";

	//促销商品列表
	public static String method_getPromotionGoodsList =  "goods.getPromotionGoodsList";

	//根据编号列表获取商品
	public static String method_getGoodsByIdList_Store = "goods.getGoodsByIdList";

	//新品列表
	public static String method_getNewGoodList_Store =  "goods.getNewGoodsList";
	//提交赠品
	public static String method_submitGifts_Store =  "order.selectOrderGift";
	
	//素材对应商品列表
	public static String method_getGoodsListForMaterial =  "goods.getGoodsListForMaterial";
	
	//商品详情
	public static String method_getGoodsDetail_Store =  "goods.getGoodsDetail";

	/**
	 * Shares the "goods." entity with method_getGoodsDetail_Store but names a different action,
	 * "getGoodsDetailForYoox". The next field likewise uses "getGoodsDetailByCode".
	 */
	public static String method_getGoodsDetail_Yoox =  "goods.getGoodsDetailForYoox";
	
	public static String method_getGoodsDetailByCode_Store =  "goods.getGoodsDetailByCode";

	//设计师信息
	public static String method_getDesignerInfo_Store = "designer.getInfo";
	
	/**
	 * Holds "store.getStoreInfo", the same string as method_getStoreDetail further down.
	 */
	public static String method_getStoreInfo_Store = "store.getStoreInfo";

	//物流信息
	public static String method_getShippingTrace = "order.shippingTrace";
	
	//订单确认收货
	public static String method_takeOverOrder = "order.takeOverOrder";
	

	//根据编号获取商品
	public static String method_getGoodsByGid =  "goods.getGoodsByGid";
		
	//搜索关键字
	public static String method_yooxSearch =  "goods.yooxSearch";
	//专题专辑详情
	public static String method_getTopicInfo = "activity.getTopic";
	
	//秒杀
	public static String method_getMSActivity = "page.cruitalyHomeOne";
	//所有品牌列表
	public static String method_getBrandGroup = "brand.getGroup";
		
	//通知发货
	public static String method_remindOrder = "order.remindOrder";
	
	//删除订单
	public static String method_deleteOrder = "order.deleteOrder";
	
	//品牌详情 品牌故事
	public static String method_getBrandDesc = "brand.getDetail";
	
	//特卖专场详情品牌故事
	public static String method_getStoreDetail = "store.getStoreInfo";
	
	public static String method_getPickList = "notice.getPickList";
	
	//提交订单
	public static String method_submitOrder_Store = "order.submitOrderS";
	
	//订单列表
	public static String method_getOrderList_Store = "order.getOrderList";
	public static String method_getOrderListByType_Store =  "order.getOrderListByType";
	public static String method_getOrderDetail_Store = "order.getOrderDetail";
	public static String method_cancelOrder_Store = "order.cancelOrder";
		
	//收藏
	public static String method_addCollect_Store =  "operation.addCollect";
	public static String method_getCollect_Store =  "operation.getCollect";
	
	//点赞
	public static String method_addLike_Store =  "ation.addLike";
		
	// 商户订单
	public static String method_getOrderListWithGoods = "order.getOrderListWithGoods";
	
	// 搜索提示词
	public static String method_getSearchHint = "notice.getSearchNoticeList";
	
	//提交订单
	public static String method_submitOrderNew = "order.submitUniteOrderS";
	
	//查询虚拟账户余额
	public static String method_paycard_getVirtualBalance = API_PERFIX + "account.getBalance";
	//虚拟账户直接充值
	public static String method_paycard_virtualRecharge = API_PERFIX + "account.recharge";
	//查询虚拟账户充值记录
	public static String method_paycard_getHistoryRecord = API_PERFIX + "account.getHistoryRecord";
	
	/**
	 * 添加绑卡
	 */
	//检测身份证号码是否可用
	public static String method_checkId = API_USER+"wallet.checkId";
	
	//免密开通钱包
	public static String method_registerOnline = API_USER+"wallet.registerOnline";
	
	//修改原账户密码
	public static String method_modifyAcountPassword = API_USER+"auth.modifyPassword";
	
	/**
	 * Resolves to "ih.boss.deposit.prepaidcard". It sits with the wallet fields, which otherwise
	 * mostly use the user and card prefixes.
	 */
	public static String method_prepaidcard = API_BOSS+"deposit.prepaidcard";
	
	//关闭支付密码
	public static String method_lockOffPassword = API_CARD+"card.lockOffPassword";
	
	//重置支付密码
	public static String method_resetPayPwd = API_CARD+"card.resetPayPwd";
	
	//验证支付密码
	public static String method_checkPayPassword = API_CARD+"card.checkPayPassword";
	
	//设置脱机支付密码
	public static String method_setOffPassword = API_CARD+"card.setOffPassword";
	
	//查询卡余额
	public static String method_getCardBalance = API_CARD+"card.getCardBalance";
	
	//查询卡记录
	public static String method_getCardLogs = API_CARD+"card.getCardLogs";
	
	/**
	 * 安全管理
	 */
	//修改支付密码
	public static String method_changePayPwd = API_CARD+"card.changePayPwd";
	//获取短信验证码
	public static String method_getSmsAuthCodeForWallet = API_CARD+"card.getSmsAuthCode";
	//校验短信验证码
	public static String method_checkSmsAuthCodeForWallet = API_CARD+"card.checkSmsAuthCode";
	//获取用户信息
	public static String method_checkUserInfo = API_CARD+"card.checkUserInfo";
	
	/**
	 * 钱包充值银行卡
	 */
	//充值下单
	public static String method_submitCharge = API_BOSS+"deposit.debitcard.submit";
	
	//充值确认
	public static String method_chargeConfirm = API_BOSS+"deposit.debitcard.confirm";
	
	/**
	 * 修改脱机支付密码
	 */
	public static String method_changeOffPassword = API_CARD+"card.changeOffPassword";
	
	/**
	 * 网银充值
	 */
	public static String method_chargeByBank = API_BOSS+"deposit.unionpay.submit";
	
	
	//银联支付
	public static String method_upmpSubmit = API_BOSS+"unionpay.submit";

	/**
	 * These two names are written out in full with "ih.cmall_plus." rather than built from a
	 * prefix field.
	 */
	public static String method_getMainPageInfo = "ih.cmall_plus.homepage.get";
	public static String method_getYooxMainPage = "ih.cmall_plus.yooxpage.get";

	/**
	 * The server's address, a setting: the system property cbswallet.url_api, else the server on
	 * this machine.
	 */
	public static String url_api = System.getProperty("cbswallet.url_api", "http://127.0.0.1:8080/platform/api");
	/**
	 * The courier-tracking service (api.ickd.cn), a setting: the system property
	 * mallstore.url_ickd, else the replacement on this machine.
	 */
	public static String url_ickd = System.getProperty("mallstore.url_ickd", "http://127.0.0.1:8080/ickd/");
	// 图片保存路径
	public static String SAVEPIC_PATH = android.os.Environment.getExternalStorageDirectory() + "/CBSwallet";
	public static String mode = "/img";

	/**
	 * These fields reuse the private ticket prefix, giving for example
	 * "ih.cbsticket.info.getGuidePage". method_iosToken uses the user prefix and gives
	 * "ih.user.auth.iosToken".
	 */
	public static String method_getGuidePage = API_PERFIX + "info.getGuidePage";
	public static String method_getSiteType = API_PERFIX + "info.getSiteType";
	public static String method_gisGetList = API_PERFIX + "gis.getList";
	public static String method_getInbox = API_PERFIX + "user.getInbox";
	public static String method_getShowTicket = API_PERFIX + "user.getShowTicket";
	public static String method_iosToken = API_USER + "auth.iosToken";

}
