package com.ih.paywallet.act;

import com.ih.cbswallet.act.CaptureActivity;

/**
 * 钱包扫码（商城按类名打开）：与CaptureActivity相同，识别相机画面中的二维码，返回结果1，extra "id"为内容。
 * 相机画面由extra CaptureActivity.EXTRA_FRAME（图片文件路径）给出。
 */
public class WalletCaptureActivity extends CaptureActivity {
}
