// Stand-in for the Umeng social SDK (not served): a share goes nowhere. postShare hands the
// platform back through the caller's listener, so the caller's flow completes; with the SDK's
// logging on (utils.Log.LOG) it also logs the platform and the content set for it.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;

/**
 * 分享服务
 */
public class UMSocialService {

	/** The code a share reports: it is never sent, so never 200 (success). */
	private static final int NOT_SENT = -1;

	private SocializeConfig config = new SocializeConfig();
	/** The content of each platform; a later one for the same platform replaces the earlier. */
	private HashMap<SHARE_MEDIA, BaseShareContent> shareMedias = new HashMap<SHARE_MEDIA, BaseShareContent>();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedias.put(content.getTargetPlatform(), content);
	}

	public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		BaseShareContent content = shareMedias.get(platform);
		if (Log.LOG) {
			android.util.Log.i("UMSocialService", "share to " + platform + ": " + describe(content));
		}
		listener.onComplete(platform, NOT_SENT, new SocializeEntity());
	}

	private static String describe(BaseShareContent content) {
		if (content == null) {
			return "nothing";
		}
		String image = null;
		if (content.getShareImage() != null) {
			image = content.getShareImage().getImageUrl() != null ? content.getShareImage().getImageUrl()
					: "res:" + content.getShareImage().getResId();
		}
		return "title=" + content.getTitle() + ", content=" + content.getShareContent() + ", url="
				+ content.getTargetUrl() + ", image=" + image;
	}
}
