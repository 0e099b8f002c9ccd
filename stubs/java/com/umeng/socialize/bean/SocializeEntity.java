// Stand-in for the Umeng social SDK (not served): what a share reports back to its listener.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

/**
 * The share that postShare was handed: the service's descriptor and the content set for the
 * platform (null when none was set).
 */
public class SocializeEntity {

	private String descriptor;
	private BaseShareContent shareContent;

	public SocializeEntity(String descriptor, BaseShareContent shareContent) {
		this.descriptor = descriptor;
		this.shareContent = shareContent;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public BaseShareContent getShareContent() {
		return shareContent;
	}
}
