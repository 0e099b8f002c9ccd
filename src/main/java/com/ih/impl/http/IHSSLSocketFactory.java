/*
 * Builds, on the first call, one SSL socket factory whose trust store contains a single X.509
 * certificate read from the app's assets, and keeps it in a static field. The certificate goes
 * into an empty in-memory PKCS12 keystore from the BC provider; if any step fails, the error is
 * logged, null is returned and the next call tries again.
 */
package com.ih.impl.http;

import android.content.Context;

import com.ih.impl.util.LogUtil;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class IHSSLSocketFactory extends SSLSocketFactory {

	private static final String TAG = "totp";

	private static final String KEY_PASS = "KEY_PASS_PLACEHOLDER";

	private static IHSSLSocketFactory sf = null;

	public IHSSLSocketFactory(KeyStore truststore) throws Throwable {
		super(truststore);
	}

	public static SSLSocketFactory getSocketFactory(Context context) {

		if (sf == null) {

			InputStream ins = null;
			try {
				ins = context.getAssets().open("mjlbank.cer");
				CertificateFactory cerFactory = CertificateFactory
						.getInstance("X.509");
				Certificate cer = cerFactory.generateCertificate(ins);
				KeyStore keyStore = KeyStore
						.getInstance("PKCS12", "BC");
				// Loading with a null stream initializes an empty keystore, which is required
				// before entries can be set.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("trust", cer);
				sf = new IHSSLSocketFactory(keyStore);
			} catch (Throwable e) {
				LogUtil.d(TAG, "keystore error: " + e.getMessage());
				e.printStackTrace();
			} finally {
				if (ins != null) {
					try {
						ins.close();
					} catch (Throwable e) {
						LogUtil.d(TAG, "close error: " + e.getMessage());
					}
				}
			}
		}
		return sf;
	}
}
