/*
 * Drives the share board from two goods detail screens and checks the shares through the log lines
 * tagged UMSocialService. It also checks that the WeChat and Yixin callback class names resolve to
 * aliases whose target screens finish as soon as they start. The class extends MallTestBase, which
 * supplies the app context used below.
 */
package com.sellatec.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.ih.cbswallet.R;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.act.MallTestBase;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.yoox.Goods_DetailAct;
import com.ih.start.AppStart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Sharing a good from the two goods details, and the share platforms' callback screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends MallTestBase {

	/** The shop's detail shares to WeChat, the yoox detail to Sina: each board posts its good and closes. */
	@Test
	public void shareAGoodToTwoPlatforms() throws Exception {
		// The shop detail's share URL carries this key, which the WeChat pattern below matches as
		// app_key=\w+.
		SharedPreferencesUtil.setString(app, "app_key", com.ih.impl.util.SignatureUtil.appkey);
		Activity shop = AppStart.launch(SGoods_DetailAct.class.getName(), "id=1001");
		Dialog board = openBoard(shop);
		board.findViewById(com.umeng.R.id.guang_dialog_share_tv_wechat).performClick();
		// Choosing a platform closes the board.
		assertFalse(board.isShowing());

		Activity yoox = AppStart.launch(Goods_DetailAct.class.getName(), "id=1001");
		board = openBoard(yoox);
		board.findViewById(com.umeng.R.id.guang_dialog_share_tv_sina).performClick();
		assertFalse(board.isShowing());

		List<String> shares = new ArrayList<String>();
		// Only the log lines tagged UMSocialService are collected; exactly two are expected, the
		// WeChat share first.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMSocialService")) {
			shares.add(item.msg);
		}
		assertEquals(2, shares.size());
		assertTrue(shares.get(0), shares.get(0).matches("share to WEIXIN: title=长白山林下参, content=长白山参业, url=http://\\S+/detail/1001/\\?app_key=\\w+, image=\\S+"));
		// The Sina share has a null title and url; the title and store name go into the content
		// instead.
		assertTrue(shares.get(1), shares.get(1).matches("share to SINA: title=null, content=长白山林下参 长白山参业 \\S*, url=null, image=\\S+"));
	}

	/** The names WeChat and Yixin call back lead to the entry screens, which close when started. */
	@Test
	public void callbackScreensCloseWhenStarted() throws Exception {
		String[][] entries = { { "com.ih.cbswallet.wxapi.WXEntryActivity", WXEntryActivity.class.getName() },
				{ "com.ih.cbswallet.yxapi.YXEntryActivity", YXEntryActivity.class.getName() } };
		for (String[] entry : entries) {
			Intent callback = new Intent().setClassName(RuntimeEnvironment.getApplication(), entry[0]);
			// targetActivity is set only when the resolved name is an activity-alias, so the check
			// below proves each callback name points at the entry screen.
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0).activityInfo;
			assertEquals(entry[1], info.targetActivity);
			Activity started = Robolectric.buildActivity(Class.forName(info.targetActivity).asSubclass(Activity.class), callback).setup().get();
			// The entry screen must call finish during setup.
			assertTrue(entry[0], started.isFinishing());
		}
	}

	private static Dialog openBoard(Activity detail) throws InterruptedException {
		// The wait lets the detail load the good before its share button is used.
		AppStart.settle(1500);
		detail.findViewById(R.id.shareBtn).performClick();
		Dialog board = ShadowDialog.getLatestDialog();
		// The board is the latest dialog shown, and it must be a ShareBoardDialog that is still
		// showing.
		assertTrue(board instanceof ShareBoardDialog && board.isShowing());
		return board;
	}
}
