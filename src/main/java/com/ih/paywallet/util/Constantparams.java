/*
 * Holds the wallet API method names as static strings, each an API_USER or API_BOSS prefix
 * inherited from com.ih.mallstore.util.Constantparams joined to a dotted method name, plus
 * url_upload, where UploadTask posts images. The strings are built when this class initializes, so
 * the inherited prefixes and the paywallet.url_upload system property must be in place before
 * first access. The fields are not final, so other code can still reassign them later.
 */
package com.ih.paywallet.util;

/**
 * 钱包接口方法名. The names it shares with com.ih.mallstore.util.Constantparams come from there;
 * the others follow the same module prefixes.
 */
public class Constantparams extends com.ih.mallstore.util.Constantparams {

	/**
	 * 图片上传地址, a setting: the system property paywallet.url_upload, else the server on this
	 * machine.
	 */
	public static String url_upload = System.getProperty("paywallet.url_upload", "http://127.0.0.1:8080/platform/upload");

	/**
	 * 钱包开通
	 */
	//按手机号查询钱包联系人
	public static String method_queryContactByPhone = API_USER + "wallet.queryContactByPhone";
	//查询手机号是否已注册
	public static String method_queryexistUser = API_USER + "wallet.queryexistUser";

	/**
	 * 充值
	 */
	//充值渠道
	public static String method_getDepositChannels = API_BOSS + "deposit.getChannels";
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
	//电影票支付结果
	public static String method_getResultForFilm = API_BOSS + "smtpay.getResultForFilm";
	//支付宝支付
	public static String method_alipaySubmit = API_BOSS + "alipay.submit";
	//农行支付
	public static String method_payABCBank = API_BOSS + "abcpay.submit";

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
	/**
	 * Transfer submit and confirm sit under the transfer module, while the proxy-payment apply
	 * sits under replace.
	 */
	public static String method_confirmTransfer = API_BOSS + "transfer.confirm";
	public static String method_replaceApply = API_BOSS + "replace.apply";

	/**
	 * 账单
	 */
	public static String method_getBillList = API_BOSS + "bill.getList";
	/**
	 * Bill detail and the public and private submissions share the bill module with the list call
	 * above.
	 */
	public static String method_getBillDetail = API_BOSS + "bill.getDetail";
	public static String method_getPublicList = API_BOSS + "bill.getPublicList";
	public static String method_submitPublicBill = API_BOSS + "bill.submitPublic";
	public static String method_submitPrivateBill = API_BOSS + "bill.submitPrivate";
}
