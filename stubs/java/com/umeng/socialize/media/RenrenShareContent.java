// Stand-in for the Umeng social SDK (not served).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class RenrenShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.RENREN;
	}
}
