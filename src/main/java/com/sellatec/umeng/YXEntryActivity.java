package com.sellatec.umeng;

import com.umeng.socialize.yixin.controller.activity.YXCallbackActivity;

/**
 * 易信回调的Activity
 */

public class YXEntryActivity extends YXCallbackActivity {
}
