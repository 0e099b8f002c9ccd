package com.ih.paywallet.util;

/**
 * 钱包接口方法名. Names that com.ih.mallstore.util.Constantparams also has keep its values; the
 * others follow the same module prefixes.
 */
public class Constantparams {

	// 请求api路径的前缀
	public static final String API_BASE = "ih.base.";
	public static final String API_CARD = "ih.cardcenter.";
	public static final String API_USER = "ih.user.";
	public static final String API_BOSS = "ih.boss.";
	private static final String API_PERFIX = "ih.cbsticket.";

	/**
	 * 图片上传地址, a setting: the system property paywallet.url_upload, else the server on this
	 * machine.
	 */
	public static String url_upload = System.getProperty("paywallet.url_upload", "http://127.0.0.1:8080/platform/upload");

	/**
	 * 钱包开通
	 */
	//检测身份证号码是否可用
	public static String method_checkId = API_USER + "wallet.checkId";
	//免密开通钱包
	public static String method_registerOnline = API_USER + "wallet.registerOnline";
	//按手机号查询钱包联系人
	public static String method_queryContactByPhone = API_USER + "wallet.queryContactByPhone";
	//查询手机号是否已注册
	public static String method_queryexistUser = API_USER + "wallet.queryexistUser";

	/**
	 * 钱包卡片
	 */
	//关闭支付密码
	public static String method_lockOffPassword = API_CARD + "card.lockOffPassword";
	//验证支付密码
	public static String method_checkPayPassword = API_CARD + "card.checkPayPassword";
	//设置脱机支付密码
	public static String method_setOffPassword = API_CARD + "card.setOffPassword";
	//查询卡余额
	public static String method_getCardBalance = API_CARD + "card.getCardBalance";
	//查询卡记录
	public static String method_getCardLogs = API_CARD + "card.getCardLogs";
	//校验短信验证码
	public static String method_checkSmsAuthCodeForWallet = API_CARD + "card.checkSmsAuthCode";
	//获取用户信息
	public static String method_checkUserInfo = API_CARD + "card.checkUserInfo";

	/**
	 * 充值
	 */
	public static String method_prepaidcard = API_BOSS + "deposit.prepaidcard";
	//充值渠道
	public static String method_getDepositChannels = API_BOSS + "deposit.getChannels";
	//网银充值
	public static String method_chargeByBank = API_BOSS + "deposit.unionpay.submit";
	//支付宝充值
	public static String method_chargeByAlipay = API_BOSS + "deposit.alipay.submit";
	//快捷充值下单
	public static String method_payChargeSubmit = API_BOSS + "deposit.quickpay.submit";
	//快捷充值确认
	public static String method_payChargeConfirm = API_BOSS + "deposit.quickpay.confirm";

	/**
	 * 支付
	 */
	//支付通道
	public static String method_getPayChannels = API_BOSS + "smtpay.getPayChannels";
	//提交支付
	public static String method_submitPayment = API_BOSS + "smtpay.submit";
	//余额支付
	public static String method_balancePay = API_BOSS + "smtpay.balancepay";
	//电影票支付结果
	public static String method_getResultForFilm = API_BOSS + "smtpay.getResultForFilm";
	//银联支付
	public static String method_upmpSubmit = API_BOSS + "unionpay.submit";
	//支付宝支付
	public static String method_alipaySubmit = API_BOSS + "alipay.submit";
	//农行支付
	public static String method_payABCBank = API_BOSS + "abcpay.submit";
	//优惠券支付
	public static String method_pay_voucher = API_PERFIX + "promotion.pay";

	/**
	 * 快捷支付（银行卡签约）
	 */
	public static String method_payUserSgin = API_BOSS + "quickpay.userSign";
	public static String method_QueryPaySgin = API_BOSS + "quickpay.querySign";
	public static String method_payUserTerminate = API_BOSS + "quickpay.userTerminate";
	public static String method_payQuickSubmit = API_BOSS + "quickpay.submit";
	public static String method_payQuickConfirm = API_BOSS + "quickpay.confirm";
	public static String method_sendMsg = API_BOSS + "quickpay.sendMsg";

	/**
	 * 转账、代付
	 */
	public static String method_walletTransfer = API_BOSS + "transfer.submit";
	public static String method_confirmTransfer = API_BOSS + "transfer.confirm";
	public static String method_replaceApply = API_BOSS + "replace.apply";

	/**
	 * 账单
	 */
	public static String method_getBillList = API_BOSS + "bill.getList";
	public static String method_getBillDetail = API_BOSS + "bill.getDetail";
	public static String method_getPublicList = API_BOSS + "bill.getPublicList";
	public static String method_submitPublicBill = API_BOSS + "bill.submitPublic";
	public static String method_submitPrivateBill = API_BOSS + "bill.submitPrivate";

	/**
	 * 个人资料
	 */
	public static String method_setProfile = API_BASE + "user.setProfile";
	public static String method_getProfile = API_BASE + "user.getProfile";
}
