package infohold.com.cn.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.AppMainForGroupAct;
import com.ih.cbswallet.act.Center_MainAct;
import com.ih.server.StubServer;
import com.ih.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hotel screens: tab 6 shows the hotel home without its header, centre row 3 "我的酒店" with it. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

	/** Started before any screen: the app reads the server's address once. */
	private final StubServer server = AppStart.server();

	@Test
	public void tabAndCentreRowOpenTheHotelScreens() throws Exception {
		AppMainForGroupAct group = (AppMainForGroupAct) AppStart.launch(AppMainForGroupAct.class.getName());
		group.findViewById(6).performClick();
		Activity tab = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof HotelFristAct);
		assertEquals(View.GONE, tab.findViewById(R.id.hotel_header_layout).getVisibility());
		assertEquals("酒店", ((TextView) tab.findViewById(R.id.hotel_header_title)).getText().toString());

		Center_MainAct center = (Center_MainAct) AppStart.launch(Center_MainAct.class.getName());
		AppStart.signIn(center, "13900001205", "abc123");
		center.findViewById(3).performClick();
		Activity mine = Robolectric.buildActivity(HotelCenterAct.class, shadowOf(center).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.hotel_header_layout).getVisibility());
		assertEquals("我的酒店", ((TextView) mine.findViewById(R.id.hotel_header_title)).getText().toString());
		mine.findViewById(R.id.hotel_back_btn).performClick();
		assertTrue(mine.isFinishing());
	}
}
