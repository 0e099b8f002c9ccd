package com.sellatec.umeng;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调的Activity
 */

public class WXEntryActivity extends WXCallbackActivity {
}
