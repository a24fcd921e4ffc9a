/*
 * Screen with two password fields that must match before they are submitted. Each field's text
 * watcher enables the submit button and swaps its background only when the edited field is
 * non-empty and both texts are equal. A click checks the match again, disables the button and
 * passes both trimmed values to the presenter's login. onLoginSuccess runs the account manager's
 * login success callback and closes the screen, while showError(String) shows the message under
 * the second field and re-enables the button. A separate link opens the verify info route.
 */
package com.valvotro.ewt360.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.contract.PasswordLoginContract;
import com.valvotro.ewt360.user.presenter.PasswordLoginPresenter;
import com.valvotro.moses.annotation.AliasName;

@AliasName("user_change_password_page")
public class ChangePasswordActivity extends BasePresenterActivity<PasswordLoginContract.PasswordLoginPresenterContract> implements PasswordLoginContract.PasswordLoginViewContract {
    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.et_input)
    ClearEditText mEtInput;
    @BindView(R.id.tv_input_info)
    TextView mTvInputPrompt;
    @BindView(R.id.tv_input_again)
    ClearEditText mEtInputAgain;
    @BindView(R.id.tv_input_info_again)
    TextView mTvInputPromptAgain;
    @BindView(R.id.btn_login_imp)
    Button mBtnLogin;
    @BindView(R.id.tv_change_mobile)
    TextView tvChangeMobile;

    /**
     * Starts the screen with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.user.R.layout.user_activity_change_password;
    }

    @Override
    protected void initPresenter() {
        // mPresenter is assigned here, and the submit click later uses it.
        mPresenter = new PasswordLoginPresenter();
    }

    @Override
    protected void initEventAndData() {
        setupListeners();
    }

    /**
     * 初始化监听器
     */
    private void setupListeners() {
        mTvTitle.setText("安全中心");
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are compared before trimming, so "abc " and "abc" count as different,
                // and only matching texts are trimmed and sent.
                if (TextUtils.equals(mEtInput.getText(), mEtInputAgain.getText())) {
                    mTvInputPrompt.setVisibility(View.INVISIBLE);
                    mTvInputPromptAgain.setVisibility(View.INVISIBLE);
                    // Disabled so that repeated taps cannot send a second request while one is
                    // pending; showError turns it back on.
                    mBtnLogin.setEnabled(false);
                    mPresenter.login(mEtInput.getText().toString().trim(), mEtInputAgain.getText().toString().trim());
                } else {
                    // Reached when the texts differ at click time; nothing is sent and the button
                    // keeps its state.
                    Toast.makeText(mContext, "新密码与确认密码不一致", Toast.LENGTH_LONG).show();
                }
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty edited field always disables the button, even when both fields are
                // empty and therefore equal.
                if (!TextUtils.isEmpty(s)) {
                    // Compares both fields rather than just s, so editing either one re-evaluates
                    // the pair.
                    if (TextUtils.equals(mEtInput.getText(), mEtInputAgain.getText())) {
                        mBtnLogin.setEnabled(true);
                        mBtnLogin.setBackgroundResource(com.valvotro.ewt360.user.R.drawable.user_btn_login_enable);
                    } else {
                        mBtnLogin.setEnabled(false);
                        mBtnLogin.setBackgroundResource(com.valvotro.ewt360.user.R.drawable.user_btn_login_not_enable);
                    }
                } else {
                    mBtnLogin.setEnabled(false);
                    mBtnLogin.setBackgroundResource(com.valvotro.ewt360.user.R.drawable.user_btn_login_not_enable);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtInputAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first watcher, so whichever field changed last decides the
                // button state.
                if (!TextUtils.isEmpty(s)) {

                    if (TextUtils.equals(mEtInput.getText(), mEtInputAgain.getText())) {
                        mBtnLogin.setEnabled(true);
                        mBtnLogin.setBackgroundResource(com.valvotro.ewt360.user.R.drawable.user_btn_login_enable);
                    } else {
                        mBtnLogin.setEnabled(false);
                        mBtnLogin.setBackgroundResource(com.valvotro.ewt360.user.R.drawable.user_btn_login_not_enable);
                    }
                } else {
                    mBtnLogin.setEnabled(false);
                    mBtnLogin.setBackgroundResource(com.valvotro.ewt360.user.R.drawable.user_btn_login_not_enable);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvChangeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/personalcenter/verifyinfo").navigation();
            }
        });
    }

    /**
     * Both are no-ops; showError(String) below is the one that updates the screen.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int erroCode, String msg) {

    }

    /**
     * The callback receives this activity, so it runs before finish tears the activity down.
     */
    @Override
    public void onLoginSuccess() {
        ((MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation()).loginSuccessCallback(ChangePasswordActivity.this);
        finish();
    }

    /**
     * Puts the message under the confirm field and re-enables the button so the user can retry;
     * the first field's prompt stays hidden after the click.
     */
    @Override
    public void showError(String resultMsg) {
        mTvInputPromptAgain.setText(resultMsg);
        mTvInputPromptAgain.setVisibility(View.VISIBLE);
        mBtnLogin.setEnabled(true);
    }
}
