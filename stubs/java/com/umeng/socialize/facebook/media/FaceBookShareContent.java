// Stand-in for the Umeng social SDK (not served).
package com.umeng.socialize.facebook.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class FaceBookShareContent extends BaseShareContent {

	public FaceBookShareContent(String title) {
		setTitle(title);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.FACEBOOK;
	}
}
