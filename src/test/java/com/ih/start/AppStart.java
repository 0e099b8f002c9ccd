package com.ih.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ih.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host: starts the server replacement, points the app at it, starts an activity as
 * Android does (the launcher, or like `am start` the one named, with key=value string extras and
 * "--ei key n" int extras),
 * runs the main looper, and writes what the screen shows to target/screen.txt and
 * target/screen.png.
 */
public class AppStart {

	private static StubServer server;

	public static void main(String[] args) throws Exception {
		StringBuilder start = new StringBuilder();
		for (String arg : args) {
			start.append(arg).append('\n');
		}
		System.setProperty("start.args", start.toString());
		Result result = JUnitCore.runClasses(Host.class);
		if (!result.wasSuccessful()) {
			result.getFailures().get(0).getException().printStackTrace();
			System.exit(1);
		}
		System.out.println("Screen written to target/screen.txt and target/screen.png");
		System.exit(0);
	}

	/**
	 * The server replacement, started once, with every address setting of the app pointed at it
	 * (again each time: test classes in another sandbox have a server of their own).
	 */
	public static synchronized StubServer server() {
		if (server == null) {
			server = StubServer.start(0);
		}
		for (String api : new String[] { "cbswallet.url_api", "cbswallet.url_api_production", "cbswallet.url_api_uat" }) {
			System.setProperty(api, server.apiUrl());
		}
		System.setProperty("cbswallet.gis_path_main", server.baseUrl() + "/gis/");
		System.setProperty("cbswallet.gis_map_url", server.baseUrl() + "/gis/map.html");
		System.setProperty("cbswallet.gis_mapcache_url", server.baseUrl() + "/gis/MapCache/CbsMapDataBase.zip");
		System.setProperty("paywallet.url_upload", server.baseUrl() + "/platform/upload");
		System.setProperty("cbswallet.icbc_rpc_url", server.baseUrl() + "/jsonrpc/3des");
		System.setProperty("cbswallet.icbc_pay_url", server.baseUrl() + "/wap-pay");
		System.setProperty("cbswallet.flight_url", server.baseUrl() + "/flightcommonapp/");
		System.setProperty("mallstore.url_ickd", server.baseUrl() + "/ickd/");
		System.setProperty("paywallet.url_images", server.baseUrl());
		System.setProperty("paywallet.url_upyun", server.baseUrl());
		return server;
	}

	/** A form post to the server replacement, as the app's handlers make it: the whole reply. */
	public static org.json.JSONObject call(String method, String... kv) throws Exception {
		java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
		params.put("method", method);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		return new org.json.JSONObject(com.ih.impl.http.GlbsNet.doPost(server().apiUrl(), params, RuntimeEnvironment.getApplication()));
	}

	/**
	 * A signed-in user for tests that begin behind the login: the user (made on the server when
	 * new, with the SHA-1 of the password) gets a session, and the prefs hold what login stores.
	 */
	public static String signIn(android.content.Context context, String phone, String password) {
		com.ih.server.State state = server().state;
		synchronized (state) {
			com.ih.server.State.User user = state.users.get(phone);
			if (user == null) {
				user = new com.ih.server.State.User(phone, com.ih.mallstore.util.ActUtil.digesPSW(password), "U" + phone);
				state.users.put(phone, user);
			}
			String session = state.newSession(user.usercode);
			com.ih.cbswallet.util.SharedPreferencesUtil.setSessionid(context, session);
			com.ih.cbswallet.util.SharedPreferencesUtil.setUserid(context, user.usercode);
			com.ih.cbswallet.util.SharedPreferencesUtil.setString(context, "usercode", user.usercode);
			com.ih.cbswallet.util.SharedPreferencesUtil.setString(context, "phone", phone);
			com.ih.cbswallet.util.SharedPreferencesUtil.setString(context, "is_open_paycard", "1");
			return session;
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {

		@Test
		public void run() throws Exception {
			server();
			String[] args = System.getProperty("start.args", "").trim().split("\n");
			if (!args[0].isEmpty()) {
				startUp();
			}
			Activity activity = launch(args);
			settle(5000);
			write(activity, new File("target"));
		}
	}

	/**
	 * Where tries and tests begin: behind AppHomeAct's signature check, which refuses this build, it
	 * does what AppHomeAct does once the check has passed (base.init, its prefs, checkVersion).
	 */
	public static com.ih.cbswallet.act.AppHomeAct startUp() throws Exception {
		com.ih.cbswallet.act.AppHomeAct home = (com.ih.cbswallet.act.AppHomeAct) launch();
		settleUntil(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().dismiss(); // the check's refusal
		com.ih.impl.http.GlbsNet.init(home, com.ih.cbswallet.act.core.NetDisconnHandler.getInstance());
		new com.ih.cbswallet.http.BaseHandler(home, home).getCommonInfo();
		settle(1500);
		return home;
	}

	/** Starts the launcher, or the activity named first, with key=value string and "--ei key n" int extras. */
	public static Activity launch(String... args) throws Exception {
		server();
		// As in a new process: no error dialog of an earlier start is still up.
		ReflectionHelpers.setStaticField(com.ih.cbswallet.http.HttpAsyncTask.class, "dialog", null);
		// LocalActivityManager's launches would ask the host for an SDK sandbox, which it has not.
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		// The audio device: the player learns a WAV file's length from its header.
		ShadowMediaPlayer.setMediaInfoProvider(AppStart::audioDevice);
		foreground();
		// A mounted SD card with room on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		Intent intent;
		if (args.length == 0 || args[0].isEmpty()) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			if (intent == null) {
				throw new IllegalStateException("the manifest names no launcher: start an activity by name");
			}
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), args[0]);
		}
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("--ei")) {
				intent.putExtra(args[++i], Integer.parseInt(args[++i]));
				continue;
			}
			int eq = args[i].indexOf('=');
			intent.putExtra(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** The app's process is the one in the foreground, as while someone uses it. */
	public static void foreground() {
		android.app.ActivityManager.RunningAppProcessInfo me = new android.app.ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		me.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(me));
	}

	/** Starts, as Android would, the activity that the screen started last. */
	public static Activity follow(Activity from) throws Exception {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("nothing started: " + dialogText());
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper and its clock for ms, so that background work can answer and delayed work runs. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (at most 10 s, while the server answers); returns whether it does. */
	public static boolean settleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			settle(50);
		}
		return done.call();
	}

	/** Writes the text of every view on the screen (the activity, then any dialog) and a PNG. */
	public static void write(Activity activity, File dir) throws Exception {
		dir.mkdirs();
		List<View> roots = new ArrayList<View>();
		roots.add(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8");
		out.println(activity.getClass().getName());
		for (View root : roots) {
			dump(root, "", out);
		}
		out.close();
		View decor = roots.get(0);
		int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (View root : roots) {
			canvas.save();
			canvas.translate((w - root.getWidth()) / 2, (h - root.getHeight()) / 2);
			root.draw(canvas);
			canvas.restore();
		}
		FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}

	private static ShadowMediaPlayer.MediaInfo audioDevice(DataSource source) {
		String where = ReflectionHelpers.getField(source, "dataSource");
		try (java.io.InputStream in = where.startsWith("http") ? new java.net.URL(where).openStream() : new java.io.FileInputStream(where)) {
			byte[] head = new byte[44];
			if (in.read(head) < 44 || !new String(head, 0, 4, "US-ASCII").equals("RIFF")) {
				return null;
			}
			int bytesPerSecond = le(head, 28), data = le(head, 40);
			return bytesPerSecond > 0 ? new ShadowMediaPlayer.MediaInfo((int) (data * 1000L / bytesPerSecond), 0) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static int le(byte[] b, int at) {
		return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}

	/** The text of the dialog shown last, or "" when none is showing. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return "";
		}
		java.io.StringWriter text = new java.io.StringWriter();
		PrintWriter out = new PrintWriter(text);
		dump(dialog.getWindow().getDecorView(), "", out);
		out.flush();
		return text.toString();
	}

	/** The text of the toast shown last (PromptUtil's toasts are a layout with one text). */
	public static String toast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(com.ih.cbswallet.R.id.wifi_prompt_layout_infoTV)).getText().toString();
	}

	/** Clicks the view that shows this text in the dialog shown last. */
	public static void clickInDialog(String label) {
		View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		if (view == null) {
			throw new AssertionError("no \"" + label + "\" in the dialog: " + dialogText());
		}
		view.performClick();
	}

	/** The visible view under root that shows this text. */
	public static View find(View root, String label) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible view showing this text on the screen, or in the dialog shown last. */
	public static View find(Activity act, String label) {
		View v = find(act.getWindow().getDecorView(), label);
		if (v == null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		}
		if (v == null) {
			throw new AssertionError("no \"" + label + "\" on the screen: " + dialogText());
		}
		return v;
	}

	/** The first view under root (itself included) of this kind, or null. */
	public static View firstOf(View root, Class<?> kind) {
		if (kind.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = firstOf(((ViewGroup) root).getChildAt(i), kind);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The text of the activity's view with this id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the text into the activity's field with this id. */
	public static void type(Activity activity, int id, String text) {
		((android.widget.EditText) activity.findViewById(id)).setText(text);
	}

	private static void dump(View view, String indent, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ", out);
			}
		}
	}
}
