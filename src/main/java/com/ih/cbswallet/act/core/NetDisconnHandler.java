/*
 * Singleton Handler bound to the main looper, so each message posted to it from any thread shows
 * the network-error toast on the screen created or resumed last.
 */
package com.ih.cbswallet.act.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ih.impl.http.GlbsNet;

/**
 * Tells the user, on the main thread, that the server could not be reached.
 */
public class NetDisconnHandler extends Handler {

	private static NetDisconnHandler instance;

	private NetDisconnHandler() {
		super(Looper.getMainLooper());
	}

	public static synchronized NetDisconnHandler getInstance() {
		if (instance == null) {
			instance = new NetDisconnHandler();
		}
		return instance;
	}

	@Override
	public void handleMessage(Message msg) {
		// No toast appears before any GlbsActivity has been created.
		if (GlbsActivity.GLOBAL_CONTEXT != null) {
			Toast.makeText(GlbsActivity.GLOBAL_CONTEXT, GlbsNet.NET_ERROR, Toast.LENGTH_SHORT).show();
		}
	}
}
