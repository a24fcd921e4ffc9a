/*
 * Runs the account-and-password login screen and reports the typed account to the hosting
 * activity, which must implement LoginFragmentListener. One text watcher on both fields enables
 * the login button and passes a valid phone number, or an empty string, to that listener. Pressing
 * login sends the account and the AES-encrypted password through PassportApi. A member marked
 * secure has its fields saved to AccountStorage, then a grade fetch runs before
 * loginSuccessCallback. Other members are routed by jumpTarget to a phone check, password change
 * or binding activity. API errors show a toast, and every third error with code 407 shows a
 * forgot-password tip.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.widget.SimpleTextWatcher;
import com.valvotro.commom.utils.AesEncryptor;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.KeyboardUtils;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.R2;
import com.valvotro.ewt360.user.api.PassportApi;
import com.valvotro.ewt360.user.api.PassportClient;
import com.valvotro.ewt360.user.model.LoginBean;
import com.valvotro.ewt360.user.view.activity.ChangePasswordActivity;
import com.valvotro.ewt360.user.view.activity.CheckPhoneActivity;
import com.valvotro.ewt360.user.view.activity.LoginBindActivity;
import com.valvotro.moses.annotation.AliasName;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.tauth.Tencent;

import io.reactivex.functions.Consumer;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName("user_login_page")
public class LoginFragment extends BaseFragment {

    @BindView(R2.id.edit_account_name)
    EditText mAccountEditText;

    @BindView(R2.id.edit_password)
    EditText mPswEditText;

    @BindView(R2.id.login)
    TextView mButton;

    MstAccountManager accountManager;

    private Callback.Cancelable pendingRequest;
    private Callback.Cancelable accountRequest;
    private Tencent tencentApi;
    private PassportApi userApi;
    private LoginFragmentListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.finishActivitiesUntil(getActivity().getClass().getSimpleName());
        initLogging();
        // accountManager is looked up through the router and cast here, and fetchGrade relies on
        // it, so it has to be set before any login can succeed.
        accountManager = (MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        userApi = PassportClient.getInstance().getApi();
    }

    @Override
    public void onDestroy() {
        if (accountRequest != null && !accountRequest.isCancelled()) {
            accountRequest.cancel();
        }
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * RxPermissions emits true only if both permissions are granted. The common log package then
     * gets the subscriber id, device id and phone number; otherwise it gets empty strings for all
     * three, and the width and height are passed either way.
     */
    private void initLogging() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permission) {
                        if (permission) { //已授权
                            CLogManager.getInstance(getActivity()).initCommonPackage(getWidth(), getHeight(), DeviceInfo.getSimSubscriberId(getActivity()), DeviceInfo.getDeviceId(getActivity()), DeviceInfo.getPhoneNumber(getActivity()));
                        } else {
                            //未授权
                            CLogManager.getInstance(getActivity()).initCommonPackage(getWidth(), getHeight(), "", "", "");
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_fragment_login, container, false);
        // The Unbinder is kept in mUnBinder so the bindings made by LoginFragment_ViewBinding can
        // be released later.
        mUnBinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both fields share one watcher, so the button state is recomputed whatever field is
        // edited.
        mAccountEditText.addTextChangedListener(accountWatcher);
        mPswEditText.addTextChangedListener(accountWatcher);
        // When any arguments bundle exists, its ACCOUNT_NAME value is used even if that key is
        // absent. setText fires the watcher, which calls listener, and onAttach sets listener
        // before this runs.
        if (getArguments() != null) {
            mAccountEditText.setText(getArguments().getString("ACCOUNT_NAME"));
        } else {
            mAccountEditText.setText(AccountStorage.getAccount(getActivity()));
        }
        VideoDownloadManager.release();
        DownloadManager.release();

        // Places the cursor at the end of the prefilled account.
        CharSequence text = mAccountEditText.getText();
        if (text != null & text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @OnClick({R2.id.login, R2.id.forget_password})
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(mAccountEditText, getActivity());
        int id = view.getId();
        // The login button is disabled before the request so it can't be submitted twice, and both
        // onNext and onApiError enable it again.
        if (id == R.id.login) {//登录
            EventTracker.logLogin(getActivity());
            view.setEnabled(false);
            performLogin(view);
        } else if (id == R.id.forget_password) {
            openForgetPasswordPage();
        }
    }

    /**
     * loginSuccessCallback runs whether the grade fetch succeeds or fails, so a failed grade
     * lookup never blocks the login.
     */
    private void fetchGrade() {
        accountManager.getGrade(mActivity, new OperationCallback() {
            @Override public void onSuccess() {
                accountManager.loginSuccessCallback(mActivity);
            }

            @Override public void onError(int errorCode, String errorMsg) {
                accountManager.loginSuccessCallback(mActivity);
            }
        });
    }

    /**
     * Counts 407 errors. It goes back to 0 only when the tip is shown, not after a success or
     * another error code. For example, 407, another error, 407, 407 shows the tip on the last of
     * these.
     */
    private int failedLoginCount = 0;

    /**
     * 执行登录
     */
    private void performLogin(final View view) {

        final String account = mAccountEditText.getText().toString();
        final String password = AesEncryptor.encryptAes(mPswEditText.getText().toString(), "");
        // The request timestamp is the local clock offset by NetworkInfo2.startTime.
        final long timestamp = System.currentTimeMillis() + NetworkInfo2.startTime;

        showDialog("");

        userApi.login(timestamp, "2", account, password).compose(RxTransformers.applySchedulers())
            .compose(RxTransformers.unwrapResponse()).subscribe(new ErrorObserver<LoginBean>() {
            @Override public void onNext(LoginBean loginBean) {
                // If the fragment lost its context while the request ran, the whole result is
                // ignored.
                if (mContext != null) {
                    dismissDialog();
                    view.setEnabled(true);
                    // A null bean or member only dismisses the dialog and enables the button
                    // again.
                    if (loginBean != null && loginBean.member != null) {
                        // The user id is saved before the isSecure check, so it is stored on both
                        // branches.
                        AccountStorage.saveUserId(getActivity(), loginBean.member.userId + "");
                        EventFacade.setUserId(loginBean.member.userId + "");
                        if (!loginBean.member.isSecure) {
                            // In this branch no token or account is saved and no success callback
                            // runs. A jumpTarget other than 1, 2 or 3 does nothing.
                            switch (loginBean.member.jumpTarget) {
                                case 1:
                                    CheckPhoneActivity.start(mContext,
                                            loginBean.member.telephone,
                                            loginBean.member.hideTelephone,
                                            1);
                                    break;
                                case 2://重置密码
                                    ChangePasswordActivity.start(mContext);
                                    break;
                                case 3:
                                    LoginBindActivity.start(mContext, 3);
                                    break;
                            }
                        } else {
                            KeyboardUtils.hideKeyboard(mAccountEditText, getActivity());
                            saveLoginInfo(loginBean);
                            fetchGrade();
                        }
                    }
                }
            }

            @Override public void onApiError(int code, String msg) {
                // Unlike onNext, the dialog is dismissed before the context check.
                dismissDialog();
                if (mContext != null && mActivity != null) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    view.setEnabled(true);
                    // The flag ends up false only when a stored account exists and equals the
                    // typed text. It is true when there is no stored account or the typed account
                    // differs.
                    String account = AccountStorage.getAccount(getActivity());
                    MstApplication.isAppVisible = false;
                    if (account != null) {
                        if (!account.equals(mAccountEditText.getText().toString())) {
                            MstApplication.isAppVisible = true;
                        }
                    } else {
                        MstApplication.isAppVisible = true;
                    }

                    if (code == 407) {
                        failedLoginCount++;
                        if (failedLoginCount >= 3) {
                            // 连续3次返回407时弹出忘记密码提示
                            showForgetPasswordTip();
                            failedLoginCount = 0;
                        }
                    }
                }
            }
        });
    }

    private void showForgetPasswordTip() {
        Fragment dialogFragment = CommonDialogFragment.newInstance(mActivity,
            getString(R.string.get_password_tip), "", "",
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openForgetPasswordPage();
                }
            });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getFragmentManager().beginTransaction()
            .add(dialogFragment, null)
            .commitAllowingStateLoss();
    }

    private void openForgetPasswordPage() {
        String url = UrlConfig.backIndexUrl;
        String account = mAccountEditText.getText().toString();
        // A valid phone number is appended as a query parameter, so the result is backIndexUrl
        // plus ?phone= and the number. Any other input opens the plain url.
        if (PhoneUtils.isValidPhone(account)) {
            url += "?phone=" + account;
        }
        Router.getInstance().build("/web/open_webview").withString("url", url).navigation();
    }

    /**
     * The account comes from the edit text, not from the response. Numeric member fields are
     * stored as strings by concatenating them with "".
     */
    private void saveLoginInfo(LoginBean netResultInfo) {
        AccountStorage.saveAccount(getActivity(), mAccountEditText.getText().toString());
        AccountStorage.saveUserId(getActivity(), netResultInfo.member.userId + "");
        AccountStorage.saveCardType(getActivity(), netResultInfo.member.accessType);
        AccountStorage.saveToken(getActivity(), netResultInfo.member.token);
        AccountStorage.saveHistoricalType(getActivity(), netResultInfo.member.historicalType + "");
        AccountStorage.saveMiniCardType(getActivity(), netResultInfo.member.cardType);
        AccountStorage.saveProvinceId(getContext(), netResultInfo.member.provinceCode + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tencentApi != null) {
            tencentApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SimpleTextWatcher accountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // listener must be non-null here. It receives the account only when it is a valid
            // phone number, and an empty string otherwise.
            if (PhoneUtils.isValidPhone(mAccountEditText.getText().toString())) {
                listener.onAccountChanged(mAccountEditText.getText().toString());
            } else {
                listener.onAccountChanged("");
            }

            // Needs a non-empty account and a password of at least 6 characters. For example, a
            // 5-character password keeps the button disabled and a 6-character one enables it.
            if (mAccountEditText.getText().toString().length() > 0
                && mPswEditText.getText().toString().length() >= 6) {
                mButton.setEnabled(true);
            } else {
                mButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LoginFragmentListener throws ClassCastException here.
        listener = (LoginFragmentListener) context;
    }

    public interface LoginFragmentListener {
        void onAccountChanged(String account);
    }

    boolean hasPendingChange = false;
}
