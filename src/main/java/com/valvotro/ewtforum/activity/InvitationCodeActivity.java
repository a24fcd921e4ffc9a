/*
 * Invitation-code screen that shows the user's own code from preferences and lets the user submit
 * someone else's code. It also shows the points earned from invites and offers sharing to WeChat,
 * QQ and Qzone through a bottom dialog. onCreate takes the shared account action first, then wires
 * the views, loads the reward total and runs a per-account first-use check whose result is stored
 * in preferences. The activity is the click listener for its own views and for every button in the
 * share dialog, and onDestroy cancels all three requests.
 */
package com.valvotro.ewtforum.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.tools.DateUtils;
import com.valvotro.ewtforum.tools.share.QqShareHelper;
import com.valvotro.ewtforum.tools.share.ShareContentBuilder;
import com.valvotro.ewtforum.tools.share.WeChatShareHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCodeActivity extends ForumBaseActivity implements View.OnClickListener {

    private EditText inputView;
    TextView myCodeView;
    private Button sendButton;
    TextView rewardView;
    AlertDialog shareDialog;
    /**
     * The user's own code, read from preferences under the account key plus "INVITECODE"; it is
     * empty when none is stored.
     */
    private String inviteCode;
    /**
     * Reward total last shown, which is copied when the reward label is tapped; it stays "0" until
     * a nonzero total arrives.
     */
    private String rewardScore = "0";
    private org.xutils.common.Callback.Cancelable submitCall;
    private org.xutils.common.Callback.Cancelable firstUseCall;
    private org.xutils.common.Callback.Cancelable recordsCall;

    private AccountActionImpl accountAction3;

    /**
     * An empty code is rejected with a toast. Otherwise the code is submitted with the session's
     * user id and token. On tag 200 the input is cleared and a success toast is shown. On any
     * other tag the response is read as JSON and its "Msg" field is toasted, and a body that is
     * not JSON gives a network-error toast instead.
     */
    private void submitInviteCode(String inviteCode) {
        if (inviteCode.equals("")) {
            Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            submitCall = accountAction3.modifyAvatar(UserSession.getUserId(this),
                    UserSession.getToken(this), inviteCode, new ActionCallback(this, "Msg") {
                        @Override
                        public void onResult(boolean success, int tag, String message, String... returnData) {
                            sendButton.setText("发送");
                            sendButton.setEnabled(true);
                            if (tag == 200) {
                                inputView.setText("");
                                Toast.makeText(InvitationCodeActivity.this, "提交成功，已新增100学分，可分享邀请码给其他同学喔~", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    if (jsonObject != null) {
                                        Toast.makeText(InvitationCodeActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(InvitationCodeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            // The button is disabled once the request has started, and the callback re-enables it
            // and restores its label whatever the outcome.
            sendButton.setText("验证中...");
            sendButton.setEnabled(false);
        }
    }

    private void initViews() {
        setTitleText("邀请奖励");
        inputView = (EditText) findViewById(R.id.input_edittext);
        sendButton = (Button) findViewById(R.id.click_btn);
        sendButton.setOnClickListener(this);
        // Send starts disabled, and afterTextChanged enables it only while the input holds at
        // least one character.
        sendButton.setEnabled(false);
        myCodeView = (TextView) findViewById(R.id.tv_hot_host_num);
        rewardView = (TextView) findViewById(R.id.code);
        inviteCode = PrefUtils.get(getApplication(), UserSession.getAccountKey(this) + "INVITECODE", "").toString();
        myCodeView.setText("我的邀请码" + inviteCode);


        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

    }

    /**
     * Uses a per-account preference keyed by the account key plus "ISFIRSTUSEAPP", which has three
     * states. An empty value means the question was never asked and triggers the request. The
     * string "null" records a failed request so it is not repeated. Any other value is the second
     * returned field, saved on success.
     */
    private void checkFirstUse() {
        String date = PrefUtils.get(this, UserSession.getAccountKey(this) + "ISFIRSTUSEAPP", "").toString();
        if (date.equals("")) {
            firstUseCall = accountAction3.deleteAccount(UserSession.getAccountKey(this), new ActionCallback(this, "code", "data") {
                @Override
                public void onResult(boolean success, int tag, String message, String... returnData) {
                    if (tag == 200) {
                        PrefUtils.put(InvitationCodeActivity.this, UserSession.getAccountKey(InvitationCodeActivity.this) + "ISFIRSTUSEAPP", returnData[1]);
                    } else {
                        PrefUtils.put(InvitationCodeActivity.this, UserSession.getAccountKey(InvitationCodeActivity.this) + "ISFIRSTUSEAPP", "null");
                    }
                }
            });
        } else if (!date.equals("null")) {
            if (DateUtils.formatDate(date).equals(DateUtils.formatDate(System.currentTimeMillis() + ""))) {
            }
        }
    }

    /**
     * On tag 200 the first returned field is the reward total. A value of "0" shows a gray
     * no-records label. Any other value is shown as points and stored in rewardScore, and only
     * then does the label get a click listener. A non-200 tag leaves the label unchanged.
     */
    private void loadInviteRecords() {
        recordsCall = accountAction3.refreshToken(new ActionCallback(this, "data") {
            @Override
            public void onResult(boolean success, int tag, String message, String... returnData) {
                if (tag == 200) {
                    if (returnData[0].equals("0")) {
                        rewardView.setText("暂无邀请记录");
                        rewardView.setTextColor(InvitationCodeActivity.this.getResources().getColor(R.color.gray));
                    } else {
                        rewardScore = returnData[0];
                        rewardView.setText("已获" + returnData[0] + "学分>");
                        rewardView.setOnClickListener(InvitationCodeActivity.this);
                    }
                }
            }
        });
    }

    private void showShareDialog() {
        // The dialog is shown before its window receives the custom layout, the full-screen size
        // and the bottom animation style.
        shareDialog = new AlertDialog.Builder(this).create();
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setContentView(R.layout.share_dialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);
        Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
        RelativeLayout rel = (RelativeLayout) window.findViewById(R.id.rel_bg);
        LinearLayout wxcircle = (LinearLayout) window.findViewById(R.id.wechat_circle_friends);
        LinearLayout wqq = (LinearLayout) window.findViewById(R.id.qq_friend);
        LinearLayout zqone = (LinearLayout) window.findViewById(R.id.zqone);
        LinearLayout wechat = (LinearLayout) window.findViewById(R.id.wechat);

        // Every share option, the cancel button and the background all report to onClick, which
        // picks the action by view id.
        rel.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        wxcircle.setOnClickListener(this);
        wqq.setOnClickListener(this);
        zqone.setOnClickListener(this);
        wechat.setOnClickListener(this);
    }

    /**
     * The share branches are reachable only from views inside the dialog, so showShareDialog has
     * already created shareDialog by then. The circle option passes true to WeChatShareHelper and
     * the plain WeChat option passes false. The QQ option passes a listener whose callbacks do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            shareDialog.cancel();
        } else if (v.getId() == R.id.share_btn) {
            showShareDialog();
        } else if (v.getId() == R.id.wechat_circle_friends) {
            WeChatShareHelper.share(this, true);
            shareDialog.cancel();
        } else if (v.getId() == R.id.qq_friend) {
            QqShareHelper.shareToQq(this, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(UiError uiError) {
                }
            }, ShareContentBuilder.build(this));

            shareDialog.cancel();
        } else if (v.getId() == R.id.zqone) {
            shareDialog.cancel();
            QqShareHelper.shareToQzone(this, ShareContentBuilder.build(this));
        } else if (v.getId() == R.id.wechat) {
            WeChatShareHelper.share(this, false);
            shareDialog.cancel();
        } else if (v.getId() == R.id.rel_bg) {
            shareDialog.cancel();
        } else if (v.getId() == R.id.code) {
            // Passes the stored score to ForumNavigator's copy. This branch is reachable only
            // after loadInviteRecords has attached the listener for a nonzero total.
            ForumNavigator.from(this).copy(rewardScore);
        } else if (v.getId() == R.id.click_btn) {
            submitInviteCode(inputView.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_code);
        // This must be assigned before loadInviteRecords and checkFirstUse run, because both start
        // requests through it, as submitInviteCode does later.
        accountAction3 = MstApplication.getInstance().getAccountAction();
        initViews();
        loadInviteRecords();
        checkFirstUse();
    }

    @Override
    protected void onDestroy() {
        // Each request handle is null until its request starts, so only the requests that were
        // actually started are cancelled.
        if (recordsCall != null) {
            recordsCall.cancel();
        }
        if (firstUseCall != null) {
            firstUseCall.cancel();
        }
        if (submitCall != null) {
            submitCall.cancel();
        }
        super.onDestroy();
    }
}
