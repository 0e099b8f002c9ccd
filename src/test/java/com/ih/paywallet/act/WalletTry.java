package com.ih.paywallet.act;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.server.State;
import com.ih.server.StubServer;
import com.ih.server.WalletApi;
import com.ih.start.AppStart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps the wallet tests share: a signed-in wallet user, the server's calls, and the dialogs. */
public class WalletTry {

	/** The pay password of every test user. */
	public static final String PAY_PWD = "246810";

	/**
	 * A signed-in user, with the prefs that login and start-up leave, whose pay password (set as
	 * "找回支付密码" sets it) is PAY_PWD and whose wallet holds fen (a test's top-up). Returns the session.
	 */
	public static String user(String phone, long fen) {
		Application app = RuntimeEnvironment.getApplication();
		StubServer s = AppStart.server();
		String session = AppStart.signIn(app, phone, "abc123");
		SharedPreferencesUtil.setString(app, "url_api", s.apiUrl());
		synchronized (s.state) {
			s.state.users.get(phone).extra.put("pay_pwd", ActUtil.encryptForMD5(PAY_PWD).toLowerCase());
		}
		if (fen > 0) {
			WalletApi.of(s).topUp(phone, fen);
		}
		AppStart.foreground();
		return session;
	}

	public static long balance(String phone) {
		return WalletApi.of(AppStart.server()).balance(phone);
	}

	/** Something payable of another area (an order of theirs), registered as they do. */
	public static String payable(final String code, final long fen, final String[] paidBy) {
		State state = AppStart.server().state;
		synchronized (state) {
			state.payables.put(code, new State.Payable() {
				public long amountFen() {
					return fen;
				}

				public void paid(String usercode) {
					paidBy[0] = usercode;
				}
			});
		}
		return code;
	}

	/**
	 * In the PhotoDialog shown last, picks a picture from the gallery; then crops it, as the
	 * gallery and the crop screen answer.
	 */
	public static void pickAndCropPicture(Activity act) throws Exception {
		AppStart.find(act, "从相册选择").performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(act).getNextStartedActivityForResult();
		assertEquals(17, pick.requestCode);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowActivity.IntentForResult earlier = Shadows.shadowOf(act).peekNextStartedActivityForResult();
		Shadows.shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// scaled and saved off the main thread, then handed to the crop screen
		AppStart.settleUntil(() -> Shadows.shadowOf(act).peekNextStartedActivityForResult() != earlier);
		ShadowActivity.IntentForResult crop = Shadows.shadowOf(act).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		Shadows.shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** GET of an address: the body. */
	public static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toByteArray();
	}

	/** Runs the main looper until the dialog shown last shows the text (at most 10 s); fails if it never does. */
	public static void awaitDialog(String text) throws Exception {
		if (!AppStart.settleUntil(() -> AppStart.dialogText().contains(text))) {
			throw new AssertionError("no dialog with \"" + text + "\": " + AppStart.dialogText());
		}
	}

	/** Types into the input dialog shown last and presses its 确定. */
	public static void enterInDialog(String text) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) AppStart.firstOf(d.getWindow().getDecorView(), EditText.class)).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Clicks the row of the list that shows this text. */
	public static void clickRow(android.widget.AbsListView list, String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppStart.find(list.getChildAt(i), label) != null) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
				return;
			}
		}
		throw new AssertionError("no row \"" + label + "\"");
	}
}
