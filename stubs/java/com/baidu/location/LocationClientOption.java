// Stand-in for Baidu's location SDK (a device/cloud service, not available here): the options the
// app sets; the stand-in client does not use them.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
