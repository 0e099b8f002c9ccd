// Stand-in for Baidu's location SDK (a device/cloud service, not available here): a fix with the
// members the app reads.
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
