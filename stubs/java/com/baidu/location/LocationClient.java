// Stand-in for Baidu's location SDK (a device/cloud service, not available here). It answers from
// Android's LocationManager instead: requestLocation() reads the last known GPS fix, else the last
// network fix, and hands it to the listeners on the main thread as a BDLocation (null when there is
// no fix). The coordinates are passed on as they are (no bd09ll offset).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				BDLocation bdLocation = location == null ? null : new BDLocation(location.getLatitude(),
						location.getLongitude());
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(bdLocation);
				}
			}
		});
	}
}
