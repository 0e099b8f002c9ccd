/*
 * A share sheet that prepares one piece of content for many social platforms and posts it to
 * whichever one the user taps. The constructor registers platforms through UMengConfig, stores a
 * per-platform content object on the shared static controller UMengConfig.mController, and only
 * then inflates the layout and wires every button to onClick. A tap dismisses the sheet and calls
 * postShare on that same controller, so the content set during construction is what gets sent.
 * Building another dialog afterwards replaces that content for all platforms.
 */
package com.sellatec.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享界面窗口
 */
public class ShareBoardDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for postShare, which takes an Activity rather than the Context used for inflation.
     */
    private Activity mActivity;

    public ShareBoardDialog(Activity activity,
                            String title, // 分享标题
                            String content,// 分享内容
                            String url,// 分享内容连接
                            String urlImage// 分享图片
    ) {
        super(activity, R.style.call_dialog);
        this.mActivity = activity;
        // Content is configured before the view is built, so the shared controller already holds
        // it by the time any button can be tapped.
        initShareContent(activity, title, content, url, urlImage);
        initView(activity);
    }

    /**
     * 配置平台内容
     *
     * @param activity
     * @param title    标题
     * @param content  内容
     * @param url      连接
     * @param urlImage 图片
     */
    private void initShareContent(Activity activity, String title, String content, String url, String urlImage) {
        // 新建平台
        UMengConfig.configPlatforms(activity);

        // 分享图片
        UMImage mediaImage = isEmpty(urlImage) ? //
                new UMImage(activity, R.drawable.camp_ic_launcher) : new UMImage(activity, urlImage);

        //设置各平台分享内容
        configDouban(title, content, url, mediaImage);
        // All ten platforms receive the same title, text, link and image; each config call hands
        // the shared controller a content object of a different type.
        configQQ(title, content, url, mediaImage);
        configQZone(title, content, url, mediaImage);
        configRenRen(title, content, url, mediaImage);
        configSina(title, content, url, mediaImage);
        configSms(title, content, url, mediaImage);
        configTencentWB(title, content, url, mediaImage);
        configWeiXin(title, content, url, mediaImage);
        configWeiXinCircle(title, content, url, mediaImage);
        configFacebook(title, content, url, mediaImage);
    }

    /**
     * 设置短信分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configSms(String title, String content, String url, UMImage mediaImage) {
        // SMS content is text only: title, text and link joined by single spaces, so title A,
        // content B and url u give A B u; mediaImage is accepted but not attached.
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(title + " " + content + " " + url);
        UMengConfig.mController.setShareMedia(sms);
    }

    /**
     * 设置新浪分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configSina(String title, String content, String url, UMImage mediaImage) {
        SinaShareContent sinaContent = new SinaShareContent();
        // Sina, Tencent Weibo, Douban and Renren also get the space-joined text, because their
        // content objects are given no separate title or target URL here; the image is attached.
        sinaContent.setShareContent(title + " " + content + " " + url);
        sinaContent.setShareImage(mediaImage);
        UMengConfig.mController.setShareMedia(sinaContent);
    }

    /**
     * 设置微信分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configWeiXin(String title, String content, String url, UMImage mediaImage) {
        //微信分享设置
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // WeChat, WeChat Moments, QQ, QZone and Facebook instead get title, text, image and target
        // URL as separate fields.
        weixinContent.setTitle(title);
        weixinContent.setShareContent(content);
        weixinContent.setShareImage(mediaImage);
        weixinContent.setTargetUrl(url);
        UMengConfig.mController.setShareMedia(weixinContent);
    }

    /**
     * 设置微信朋友圈分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configWeiXinCircle(String title, String content, String url, UMImage mediaImage) {
        //微信朋友圈分享设置
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content);
        circleMedia.setShareImage(mediaImage);
        circleMedia.setTargetUrl(url);
        UMengConfig.mController.setShareMedia(circleMedia);
    }

    /**
     * 设置Facebook分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configFacebook(String title, String content, String url, UMImage mediaImage){
        //facebook setting
        FaceBookShareContent fbShareContent = new FaceBookShareContent(title);
        // The title is passed both to the constructor and to setTitle.
        fbShareContent.setTitle(title);
        fbShareContent.setShareContent(content);
        fbShareContent.setShareImage(mediaImage);
        fbShareContent.setTargetUrl(url);
        UMengConfig.mController.setShareMedia(fbShareContent);

    }

    /**
     * 设置QQ分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configQQ(String title, String content, String url, UMImage mediaImage) {
        // QQ分享设置
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setShareImage(mediaImage);
        qqShareContent.setTargetUrl(url);
        UMengConfig.mController.setShareMedia(qqShareContent);
    }

    /**
     * qq空间
     */
    private void configQZone(String title, String content, String url, UMImage mediaImage) {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(content);
        qzone.setShareImage(mediaImage);
        qzone.setTargetUrl(url);
        UMengConfig.mController.setShareMedia(qzone);

    }

    /**
     * 设置腾讯微博分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configTencentWB(String title, String content, String url, UMImage mediaImage) {
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent(title + " " + content + " " + url);
        tencent.setShareImage(mediaImage);
        UMengConfig.mController.setShareMedia(tencent);
    }

    /**
     * 设置豆瓣分享内容
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configDouban(String title, String content, String url, UMImage mediaImage) {
        DoubanShareContent douban = new DoubanShareContent();
        douban.setShareContent(title + " " + content + " " + url);
        douban.setShareImage(mediaImage);
        UMengConfig.mController.setShareMedia(douban);
    }

    /**
     * 人人网
     *
     * @param title
     * @param content
     * @param url
     * @param mediaImage
     */
    private void configRenRen(String title, String content, String url, UMImage mediaImage) {
        RenrenShareContent renrenShareContent = new RenrenShareContent();
        renrenShareContent.setShareContent(title + " " + content + " " + url);
        renrenShareContent.setShareImage(mediaImage);
        UMengConfig.mController.setShareMedia(renrenShareContent);
    }

    /**
     * 初始化窗口
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflated with a null parent, so the root view's own size attributes are not applied; the
        // window size is set explicitly below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.sellatec_dialog_share, null);
        contentView.findViewById(R.id.guang_dialog_share_tv_db).
                setOnClickListener(this);
        contentView.findViewById(R.id.guang_dialog_share_tv_qb).setOnClickListener(
                this);
        contentView.findViewById(R.id.guang_dialog_share_tv_qq).setOnClickListener(
                this);
        contentView.findViewById(R.id.guang_dialog_share_tv_qz).setOnClickListener(
                this);
        contentView.findViewById(R.id.guang_dialog_share_tv_rr).setOnClickListener(
                this);
        contentView.findViewById(R.id.guang_dialog_share_tv_sina)
                .setOnClickListener(this);
        contentView.findViewById(R.id.guang_dialog_share_tv_sms).setOnClickListener(
                this);
        contentView.findViewById(R.id.guang_dialog_share_tv_wechat)
                .setOnClickListener(this);
        contentView.findViewById(R.id.guang_dialog_share_tv_wechat_circle)
                .setOnClickListener(this);
        // The outer layout dismisses on tap too, alongside the cancel button and
        // setCanceledOnTouchOutside.
        contentView.findViewById(R.id.guang_dialog_share_layout).setOnClickListener(
                this);
        contentView.findViewById(R.id.guang_dialog_share_btn_cancel)
                .setOnClickListener(this);
        contentView.findViewById(R.id.guang_dialog_share_tv_facebooke)
                .setOnClickListener(this);


        // 当点击屏幕的时候响应Dialog的关闭动作
        setCanceledOnTouchOutside(true);
        // 设置窗口宽高
        Window win = getWindow();
        // A fresh LayoutParams replaces the window's attributes as a whole: full screen width,
        // height fitting the content and no x or y offset.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        win.setAttributes(params);
        // 设置窗口内容
        setContentView(contentView);
    }

    /**
     * 分享界面选择 逻辑代码
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each platform button dismisses the sheet before posting; the layout and cancel ids only
        // dismiss, and any other id does nothing.
        if (id == R.id.guang_dialog_share_tv_db) {
            dismiss();
            performShare(SHARE_MEDIA.DOUBAN);

        } else if (id == R.id.guang_dialog_share_tv_qb) {
            dismiss();
            performShare(SHARE_MEDIA.TENCENT);

        } else if (id == R.id.guang_dialog_share_tv_facebooke) {
            dismiss();
            performShare(SHARE_MEDIA.FACEBOOK);

        } else if (id == R.id.guang_dialog_share_tv_qq) {
            dismiss();
            performShare(SHARE_MEDIA.QQ);

        } else if (id == R.id.guang_dialog_share_tv_qz) {
            dismiss();
            performShare(SHARE_MEDIA.QZONE);

        } else if (id == R.id.guang_dialog_share_tv_rr) {
            dismiss();
            performShare(SHARE_MEDIA.RENREN);

        } else if (id == R.id.guang_dialog_share_tv_sina) {
            dismiss();
            performShare(SHARE_MEDIA.SINA);

        } else if (id == R.id.guang_dialog_share_tv_sms) {
            dismiss();
            performShare(SHARE_MEDIA.SMS);

        } else if (id == R.id.guang_dialog_share_tv_wechat) {
            dismiss();
            performShare(SHARE_MEDIA.WEIXIN);

        } else if (id == R.id.guang_dialog_share_tv_wechat_circle) {
            dismiss();
            performShare(SHARE_MEDIA.WEIXIN_CIRCLE);

        } else if (id == R.id.guang_dialog_share_layout) {
            dismiss();

        } else if (id == R.id.guang_dialog_share_btn_cancel) {
            dismiss();

        }
    }

    /**
     * 执行自定义的分享操作
     *
     * @param platform 分享 平台
     */
    private void performShare(SHARE_MEDIA platform) {
        // Posts whatever content the shared controller holds for this platform, which is what the
        // constructor stored unless a later dialog replaced it; a new listener is created for each
        // share.
        UMengConfig.mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = platform.toString();
                // Result code 200 counts as success and any other code as failure; the text is
                // built with the platform name first.
                if (eCode == 200) {
                    showText += "平台分享成功";
                } else {
                    showText += "平台分享失败";
                }
                // Called when the share finishes, after onClick has already dismissed the sheet
                // once.
                dismiss();
            }
        });
    }

    /**
     * 输入参数字符串是空字符串<BR>
     *
     * @param input
     * @return true:是 false:不是
     */
    public static boolean isEmpty(String input) {
        // Treats null, the empty string and the literal four-character text null as empty.
        if (input == null || "".equals(input)) {
            return true;
        }

        if (input == null || "null".equals(input)) {
            return true;
        }

        // Otherwise the input is empty only when every character is a space, tab, CR or LF: a
        // space followed by a tab returns true, while a space followed by a returns false at index
        // 1. Other whitespace, such as a form feed, counts as content.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }
}
