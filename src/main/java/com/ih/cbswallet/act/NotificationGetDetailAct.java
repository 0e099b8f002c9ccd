/*
 * Shows the notice passed under "NotificationGetLast", filling title, author, date and content
 * fields from it.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.NotificationGetLast;

public class NotificationGetDetailAct extends AppFrameAct {

	private NotificationGetLast mNotificationGetLast = null;

	public NotificationGetDetailAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both banner pages put the notice under this key.
		mNotificationGetLast = (NotificationGetLast) getIntent().getSerializableExtra("NotificationGetLast");

		setupViews();
	}

	private void setupViews() {
		// The layout must be set before the text views below can be found.
		setContentView(R.layout.notification_getdetail);
		((TextView) findViewById(R.id.notification_getlast_item_tv_title)).setText(mNotificationGetLast.getTitle());
		((TextView) findViewById(R.id.notification_getlast_item_tv_name)).setText(mNotificationGetLast.getAuthor());
		((TextView) findViewById(R.id.notification_getlast_item_tv_time)).setText(mNotificationGetLast.getDate());
		((TextView) findViewById(R.id.notification_getlast_item_tv_content)).setText(mNotificationGetLast.getContent());
	}

}
