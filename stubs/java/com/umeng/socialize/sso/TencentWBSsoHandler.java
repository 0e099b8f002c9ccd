// Stand-in for the Umeng social SDK (not served).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
