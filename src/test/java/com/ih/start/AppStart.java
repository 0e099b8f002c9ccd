package com.ih.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * The app's host: starts the server replacement, points the app at it, starts an activity as
 * Android does (the launcher, or like `am start` the one named, with key=value string extras),
 * runs the main looper, and writes what the screen shows to target/screen.txt and
 * target/screen.png.
 */
public class AppStart {

	public static void main(String[] args) throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("cbswallet.url_api", server.apiUrl());
		StringBuilder start = new StringBuilder();
		for (String arg : args) {
			start.append(arg).append('\n');
		}
		System.setProperty("start.args", start.toString());
		Result result = JUnitCore.runClasses(Host.class);
		server.stop();
		if (!result.wasSuccessful()) {
			System.err.println(result.getFailures().get(0).getException());
			System.exit(1);
		}
		System.out.println("Screen written to target/screen.txt and target/screen.png");
		System.exit(0);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {

		@Test
		public void run() throws Exception {
			Activity activity = launch(System.getProperty("start.args", "").trim().split("\n"));
			settle(5000);
			write(activity, new File("target"));
		}
	}

	/** Starts the launcher, or the activity named first, with key=value string extras. */
	public static Activity launch(String... args) throws Exception {
		Intent intent;
		if (args.length == 0 || args[0].isEmpty()) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			if (intent == null) {
				throw new IllegalStateException("the launcher is not in the build yet (pom.xml's exclusion list): start another activity by name");
			}
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), args[0]);
		}
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			intent.putExtra(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** Runs the main looper for ms, so that background work can answer. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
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
