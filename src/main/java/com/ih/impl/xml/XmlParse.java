package com.ih.impl.xml;

import android.content.Context;
import android.util.Xml;

import com.ih.impl.util.LogUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the app's configuration, assets/plist.xml: &lt;dict name="group"&gt;&lt;string
 * name="key"&gt;value&lt;/string&gt;&lt;/dict&gt;. The intent group names the classes that the
 * shared modules start by name.
 */
public class XmlParse {

	public static String getDialogProgress(Context context) {
		return getPapers(context, "dialog_progress", "intent");
	}

	public static String getIntentLoginAction(Context context) {
		return getPapers(context, "login", "intent");
	}

	public static String getIntentPayAction(Context context) {
		return getPapers(context, "pay", "intent");
	}

	public static String getIntentHomeAction(Context context) {
		return getPapers(context, "home", "intent");
	}

	/** The value of key in group, or the key itself when there is none. */
	public static String getPapers(Context context, String key, String group) {
		try {
			InputStream in = context.getAssets().open("plist.xml");
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				String dict = "";
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) continue;
					if ("dict".equals(parser.getName())) {
						dict = parser.getAttributeValue(null, "name");
					} else if ("string".equals(parser.getName()) && group.equals(dict)
							&& key.equals(parser.getAttributeValue(null, "name"))) {
						return parser.nextText();
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.e("GLBS.error", "plist.xml", e);
		}
		return key;
	}
}
