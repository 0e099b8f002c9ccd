// Stand-in for the Umeng social SDK (not served): only the platforms the share board offers.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
	DOUBAN, TENCENT, FACEBOOK, QQ, QZONE, RENREN, SINA, SMS, WEIXIN, WEIXIN_CIRCLE
}
