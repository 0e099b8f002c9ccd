// Stand-in for the Umeng social SDK (not served): the SDK's logging switch; when on, the
// stand-in logs each share it is handed (UMSocialService.postShare).
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG = false;
}
