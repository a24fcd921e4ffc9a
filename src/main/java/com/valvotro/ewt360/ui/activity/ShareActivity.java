/*
 * Shows a share sheet that sends one ShareMessage to WeChat, WeChat Moments, QQ or QQ Zone through
 * the share helpers. initEventAndData builds the message, either from a JSON extra or, when that
 * extra is empty, from separate string extras. The click handler passes that message unchanged to
 * the helper for the tapped button. After the base onCreate the window is widened to full width
 * with content height, and the cancel button or a tap on the background closes the screen without
 * sharing.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.share.ShareMessage;
import com.valvotro.android.share.QQShareHelper;
import com.valvotro.android.share.WeChatShareHelper;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

@Route(path = "/web/open_share")
public class ShareActivity extends BasePresenterActivity {
    @Autowired(name = "json")
    public String jsonData;


    @Autowired(name = "appName")
    public String appName;

    @Autowired(name = "title")
    public String title;

    @Autowired(name = "summary")
    public String summary;

    @Autowired(name = "url")
    public String url;

    @Autowired(name = "imageUrl")
    public String imageUrl;

    /**
     * Built in initEventAndData, and every share click reads it, so a click before that point
     * would pass null to the helper.
     */
    ShareMessage shareMessage;

    @Override
    public void showLoading(String loadingText) {

    }


    @Override
    public void showError(int errorcode, String errorMsg) {

    }

    @Override
    protected int getLayout() {
        // This layout must contain every id listed in onClick's @OnClick, because the view binding
        // requires each of them.
        return R.layout.share_line;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate, so the window fills the screen width but takes only the
        // height its content needs.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {

        // Reads the extra straight from the Intent. A missing or empty string takes the
        // field-by-field branch, and otherwise the JSON alone decides the message.
        jsonData = getIntent().getStringExtra("json");
        if (TextUtils.isEmpty(jsonData)) {
            Intent intent = getIntent();
            // Each missing extra leaves its ShareMessage field null.
            shareMessage = new ShareMessage();
            shareMessage.appName = intent.getStringExtra("appName");
            shareMessage.title = intent.getStringExtra("title");
            shareMessage.summary = intent.getStringExtra("summary");
            shareMessage.url = intent.getStringExtra("url");
            shareMessage.imageUrl = intent.getStringExtra("imageUrl");

        } else {
            // On this path the separate appName, title, summary, url and imageUrl extras are
            // ignored.
            shareMessage = ShareMessage.getShareMessage(this, jsonData);
        }

    }

    /**
     * Every listed view calls this one method, and the branch is chosen by comparing the clicked
     * view's id.
     */
    @OnClick({R.id.cancel_btn, R.id.wechat_circle_friends, R.id.qq_friend, R.id.zqone, R.id.wechat, R.id.rel_bg})
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            // Cancel and a background tap both close the sheet without sharing anything.
            finish();

        } else if (v.getId() == R.id.wechat_circle_friends) {//微信
            // The wechat button below makes the same call, differing only in passing false instead
            // of true.
            WeChatShareHelper.share(ShareActivity.this, true, shareMessage);
        } else if (v.getId() == R.id.qq_friend) {//QQ
            // Only QQ errors reach the user, as a short toast of the SDK's message. Completion and
            // cancel do nothing, so the sheet stays open.
            QQShareHelper.shareToQQ(ShareActivity.this, new IUiListener() {
                @Override
                public void onComplete(Object object) {

                }

                @Override
                public void onError(UiError uiError) {
                    Toast.makeText(ShareActivity.this, uiError.errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {

                }
            }, shareMessage);
        } else if (v.getId() == R.id.zqone) {//qq空间
            QQShareHelper.shareToQzone(ShareActivity.this, shareMessage);
        } else if (v.getId() == R.id.wechat) {//微信
            WeChatShareHelper.share(ShareActivity.this, false, shareMessage);
        } else if (v.getId() == R.id.rel_bg) {//区域外，销毁
            finish();
        }
    }
}
