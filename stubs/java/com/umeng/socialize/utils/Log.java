// Stand-in for the Umeng social SDK (not served): the SDK's logging switch; the stand-in logs nothing.
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG = false;
}
