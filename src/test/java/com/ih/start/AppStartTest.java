/*
 * Starts the update screen by class name with three key=value string extras, the url pointing at
 * an APK path on the test server's base URL, then writes what the screen shows into a temporary
 * folder. The test checks that screen.txt holds the content text and the 退出 label, and that
 * screen.png is not empty.
 */
package com.ih.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: a screen started by name with string extras, and what it shows written out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * JUnit makes a new folder before the test and deletes it afterwards, so the files read below
	 * come only from this run.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void startsANamedScreenAndWritesWhatItShows() throws Exception {
		Activity activity = AppStart.launch("com.ih.cbswallet.update.AppUpdateAct", "content=修复已知问题",
				"url=" + AppStart.server().baseUrl() + "/files/apk/cbswallet.apk", "update_type=2");
		AppStart.settle(200);
		AppStart.write(activity, dir.getRoot());
		String screen = new String(Files.readAllBytes(new File(dir.getRoot(), "screen.txt").toPath()), StandardCharsets.UTF_8);
		// The whole screen text is the failure message, so a failing run shows what was actually
		// written.
		assertTrue(screen, screen.contains("修复已知问题") && screen.contains("退出"));
		assertTrue(new File(dir.getRoot(), "screen.png").length() > 0);
	}
}
