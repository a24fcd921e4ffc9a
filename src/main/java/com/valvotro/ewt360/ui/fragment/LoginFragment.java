/*
 * Signs the user in by account and password or through QQ, stores the returned session data, and
 * sends the user to the main screen, a registration screen or a sign-in page. Each server call
 * keeps its Cancelable in a field so that onDestroy can cancel all four. A successful account
 * login that is not sent to registration goes on to a grade-info request, whose result fills
 * static MessageUtil fields and decides the next screen. A failed account login instead records
 * the server clock offset and shows an error toast. On both login paths, an unregistered user
 * whose historical type is "1" gets card type 4 and continues. The fragment registers on the
 * EventBus in onCreate so that the LOGIN_OK event it posts finishes the host activity.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.config.DebugConfig;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadManager2;
import com.valvotro.ewt360.net.error.ActionErrorFactory;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.entity.GradeInfoEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.KeyboardUtils;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.qq.QQShare;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.activity.RegisterActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.widget.SimpleTextWatcher;
import com.valvotro.ewt360.ui.widget.processbutton.ActionProcessButton;
import com.valvotro.ewtforum.api.ApiUrls;
import com.tencent.tauth.Tencent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginFragment extends BaseFragment {
    // 登录时的请求
    private Callback.Cancelable loginRequest;
    // 获取年级信息的请求
    private Callback.Cancelable gradeRequest;
    //记录服务器当前时间的请求
    private Callback.Cancelable timestampRequest;
    // qq登录时的登录请求
    private Callback.Cancelable qqLoginRequest;

    /**
     * qq登录相关,qq登录需要把返回的intent传递到Tencent中
     */
    private Tencent tencentAuth;

    @ViewInject(R.id.edit_account_name)
    EditText accountEdit;// 帐号输入框

    @ViewInject(R.id.edit_password)
    EditText passwordEdit;// 密码输入框

    @ViewInject(R.id.login)
    ActionProcessButton loginButton;

    // qq登录按钮
    @ViewInject(R.id.login_qq)
    View qqLoginView;

    @ViewInject(R.id.qq_text)
    TextView qqText;

    @ViewInject(R.id.switch_box)
    CheckBox switchBox;

    /**
     * 登录输入监听功能
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (accountEdit.getText().toString().length() <= 0 || passwordEdit.getText().toString().length() < 6) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }
    };

    /**
     * 初始化qq登录
     */
    private void loginWithQq() {
        // QQ authorization returns a token and an expiry. If either is empty, the QQ button is
        // re-enabled and a retry toast is shown, because onClick disabled the button before
        // calling here.
        QQShare qqShare = new QQShare(getActivity());
        qqShare.share(getActivity(), new QQShare.ShareListener() {
            @Override
            public void onResult(String token, String expiresIn) {
                if (getActivity() == null) {
                    return;
                }
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expiresIn)) {
                    qqLoginView.setEnabled(true);
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.login_retry);
                    }
                    return;
                }

                // 显示正在登录
                qqText.setText(R.string.qq_logining);
                // The four key names passed to ActionCallback match keyValues[0] to keyValues[3],
                // which are read below as user id, card type, token and historical type.
                qqLoginRequest = accountAction.qqLogin(token, expiresIn, new ActionCallback(getActivity(), "userid", "cardType", "Token", "historicaltype") {
                    @Override
                    public void onResult(boolean success, int code, String msg, String... keyValues) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (success) {
                            // 登录成功后重置统计uid
                            UserSession.setUserId(getActivity(), keyValues[0]);
                            CLogManager.getInstance(getActivity()).resetUid(keyValues[0]);
                            UserSession.setCardType(getActivity(), NetworkUtil.parseInt(keyValues[1]));
                            // 保存Token
                            UserSession.setToken(getActivity(), keyValues[2]);
                            // 保存类型信息
                            UserSession.setHistoricalType(getActivity(), keyValues[3]);
                            KeyboardUtils.hideKeyboard(accountEdit, getActivity());
                            // Registered users, and unregistered users with historical type "1"
                            // (whose card type is set to 4), go to MainActivity and post LOGIN_OK,
                            // which onLoginSuccess receives to finish the login activity. All
                            // others are sent to RegisterActivity with mode 1. Unlike the account
                            // path, this path does not store the account name.
                            if (UserSession.isRegistered(getActivity())) {
                                MainActivity.startActivity2(getActivity(), MainActivity.class);
                                org.simple.eventbus.EventBus.getDefault().post("", "LOGIN_OK");
                            } else {
                                if (UserSession.getHistoricalType(getActivity()).equals("1")) {
                                    UserSession.setCardType(getActivity(), 4);

                                    MainActivity.startActivity2(getActivity(), MainActivity.class);
                                    org.simple.eventbus.EventBus.getDefault().post("", "LOGIN_OK");
                                } else {
                                    RegisterActivity.start(getActivity(), 1);
                                }
                            }
                        } else {
                            ToastUtils.show(getActivity(), R.string.login_retry);
                        }
                        // Runs on every outcome, so the QQ button's label and enabled state are
                        // restored after both success and failure.
                        qqText.setText(R.string.qq_login);
                        qqLoginView.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Bound by xUtils for the four buttons; the keyboard is hidden before any of them is handled.
     */
    @Event(value = {R.id.login, R.id.new_user_register, R.id.forget_password, R.id.login_qq}, type = View.OnClickListener.class)
    private void onClick(final View view) {
        // 隐藏键盘
        KeyboardUtils.hideKeyboard(accountEdit, getActivity());
        switch (view.getId()) {
            case R.id.login: // 账号登录
                // Shows half progress and disables the button, so a second tap cannot send another
                // login until the callback re-enables it.
                loginButton.setProgress(50);
                ActivityUtil.onLoginClick(getActivity());
                view.setEnabled(false);
                loginRequest = accountAction.login(accountEdit.getText().toString(), passwordEdit.getText().toString(), new ActionCallback(getActivity(), "userid", "cardType", "Token", "historicaltype") {
                    @Override
                    public void onResult(boolean success, int code, String msg, String... keyValues) {
                        if (getActivity() == null) {
                            return;
                        }
                        loginButton.setProgress(0);
                        view.setEnabled(true);

                        // The stored account name is read before a success overwrites it.
                        // debuggable becomes true when no name was stored or the typed account
                        // differs: with "amy" stored, typing "bob" gives true and typing "amy"
                        // gives false.
                        String user = UserSession.getAccountName(getActivity());
                        MstApplication.debuggable = false;
                        if (user != null) {
                            if (!user.equals(accountEdit.getText().toString())) {
                                MstApplication.debuggable = true;
                            }
                        } else {
                            MstApplication.debuggable = true;
                        }

                        // 登录成功
                        if (success) {
                            loginButton.setProgress(100);
                            view.setEnabled(true);
                            // 暂存用户名
                            UserSession.setAccountName(getActivity(), accountEdit.getText().toString());
                            // 保存用户id
                            UserSession.setUserId(getActivity(), keyValues[0]);
                            // 保存卡信息
                            UserSession.setCardType(getActivity(), NetworkUtil.parseInt(keyValues[1]));
                            // 保存Token
                            UserSession.setToken(getActivity(), keyValues[2]);
                            // 保存类型信息
                            UserSession.setHistoricalType(getActivity(), keyValues[3]);
                            KeyboardUtils.hideKeyboard(accountEdit, getActivity());
                            // An unregistered user whose historical type is not "1" goes to
                            // RegisterActivity with mode 1, and the grade request is skipped. With
                            // type "1", the card type is set to 4 and login continues as for a
                            // registered user.
                            boolean isRegisted = UserSession.isRegistered(getActivity());
                            if (!isRegisted) {
                                if (!UserSession.getHistoricalType(getActivity()).equals("1")) {
                                    RegisterActivity.start(getActivity(), 1);
                                    return;
                                } else {
                                    UserSession.setCardType(getActivity(), 4);
                                }
                            }
                            String userId = UserSession.getUserId(getActivity()) + "";
                            // This callback names no keys, so the grade info is parsed from msg
                            // rather than from keyValues.
                            gradeRequest = accountAction.getGradeInfo(UserSession.getToken(getActivity()), userId, new ActionCallback(getActivity()) {
                                @Override
                                public void onResult(boolean success, int code, String msg, String... keyValues) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    if (success) {
                                        // Copies the parsed grade fields into static MessageUtil
                                        // fields and marks them loaded, then keeps the sign streak
                                        // and last sign time in preferences.
                                        GradeInfoEntity gradeInfoEntity = CourseParser.parseGradeInfo(msg);
                                        MessageUtil.continuousSign = gradeInfoEntity.ContinuousSign;
                                        MessageUtil.accumulatedCredits = gradeInfoEntity.AccumulatedCredits;
                                        MessageUtil.fromCourse = gradeInfoEntity.FromCourse;
                                        MessageUtil.fromComment = gradeInfoEntity.FromComment;
                                        MessageUtil.fromPraise = gradeInfoEntity.FromPraise;
                                        MessageUtil.inviteTotalCredit = gradeInfoEntity.InviteTotalCredit;
                                        MessageUtil.gradeInfoLoaded = true;
                                        PrefUtils.put(getActivity(), "GNET_SIGNNUMBER", gradeInfoEntity.ContinuousSign);
                                        PrefUtils.put(getActivity(), "GNET_SIGNDATE", gradeInfoEntity.LastSignTime);
                                        boolean isConnect = NetworkUtil.isNetworkConnected(getActivity());
                                        // hasCredits is true when the user id, read as an integer,
                                        // is at least 2; when it is false, the stored total is
                                        // reset to 0.
                                        boolean hasCredits = NetworkUtil.toInteger(UserSession.getUserId(getActivity())) >= 2;
                                        if (!hasCredits) {
                                            PrefUtils.put(getActivity(), "GNET_TOTALNUMBER", 0);
                                        }
                                        // The sign-in screen opens only when the GNET_CAN_SIGNIN
                                        // preference (true if never set) allows it, the device is
                                        // online and hasCredits holds. In every other case, and
                                        // also when the grade request fails, MainActivity opens.
                                        boolean canSignin = (Boolean) PrefUtils.get(getActivity(), "GNET_CAN_SIGNIN", true);
                                        if (canSignin && isConnect && hasCredits) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("FROMMAINORSET", "MAIN");
                                            // finish only schedules the end of the activity, so
                                            // getActivity still returns it for starting the
                                            // sign-in screen on the next line.
                                            getActivity().finish();
                                            CustomTitleActivity.start(getActivity(), getString(R.string.my_set), PersonalGradeSignin.class.getName(), bundle);
                                        } else {
                                            MainActivity.startActivity2(getActivity(), MainActivity.class);
                                        }
                                    } else {
                                        // 加载失败直接进入主界面
                                        MainActivity.startActivity2(getActivity(), MainActivity.class);
                                    }
                                }
                            });
                        } else {
                            // 获取服务器时间，记录与本地时间的差值
                            timestampRequest = accountAction.getTimestamp(new ActionCallback(getActivity(), "Timestamp") {
                                @Override
                                public void onResult(boolean success, int code, String msg, String... keyValues) {
                                    if (success && keyValues[0] != null && keyValues[0].length() > 0) {
                                        DebugConfig.timeDiff = (Long.parseLong(keyValues[0]) - System.currentTimeMillis());
                                        PrefUtils.put(getActivity(), "CURR_TIME_DIFF", DebugConfig.timeDiff);
                                    }
                                }
                            });
                            // How the error toast is chosen: a known message for code -1 is shown
                            // only when the device is offline, otherwise the network-timeout text
                            // appears. Other known codes show their own message, and codes with no
                            // message show the generic login-failure text.
                            if (code != 200 && getActivity() != null) {
                                String errorMsg = ActionErrorFactory.getMessage(code);
                                if (errorMsg != null) {
                                    if (code == -1) {
                                        if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.OFFLINE) {
                                            ToastUtils.show(getActivity(), errorMsg);
                                        } else { // 服务器问题
                                            ToastUtils.show(getActivity(), R.string.network_timeout);
                                        }
                                    } else { // 其他问题时
                                        ToastUtils.show(getActivity(), errorMsg);
                                    }
                                } else {
                                    ToastUtils.show(getActivity(), R.string.login_fail);
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.new_user_register: // 注册
                // 跳转到注册界面
                RegisterActivity.start(getActivity(), 0);
                break;
            case R.id.forget_password: // 忘记密码
                // Opens the forgot-password page in WebContentActivity with gobackClose set to
                // false.
                Intent intent = new Intent(getActivity(), WebContentActivity.class);
                intent.putExtra("url", MessageUtil.forgetPasswordUrl);
                intent.putExtra("gobackClose", false);
                startActivity(intent);
                break;
            case R.id.login_qq: {
                ActivityUtil.onQqLoginClick(getActivity());
                // Stays disabled until loginWithQq reports a result, and every result path
                // re-enables it.
                qqLoginView.setEnabled(false);
                // qq登录
                loginWithQq();
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Tencent object only when one has been set.
        if (tencentAuth != null) {
            tencentAuth.onActivityResult(requestCode, resultCode, data); // 用来获取登录的返回值
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onLoginSuccess receive LOGIN_OK; onDestroy unregisters it.
        org.simple.eventbus.EventBus.getDefault().register(this);

        // 将登录页面加入到管理栈中
        ActivityStack.add(getActivity().getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        x.view().inject(this, rootView);
        return rootView;
    }

    /**
     * Cancels any of the four requests that is still running, so that it does not outlive the
     * fragment; the callbacks also return early when getActivity() is null.
     */
    @Override
    public void onDestroy() {
        if (loginRequest != null && !loginRequest.isCancelled()) {
            loginRequest.cancel();
        }
        if (timestampRequest != null && !timestampRequest.isCancelled()) {
            timestampRequest.cancel();
        }
        if (gradeRequest != null && !gradeRequest.isCancelled()) {
            gradeRequest.cancel();
        }
        if (qqLoginRequest != null && !qqLoginRequest.isCancelled()) {
            qqLoginRequest.cancel();
        }
        super.onDestroy();
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the LOGIN_OK event posted after QQ login and finishes the host activity if the
     * fragment is still attached.
     */
    @Subscriber(tag = "LOGIN_OK")
    public void onLoginSuccess(String param) {
        // 销毁登录界面
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking keyed by the class name: onResume starts the page and onPause ends it.
        NetworkUtil.onPageEnd(LoginFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(LoginFragment.class.getSimpleName());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        // An ACCOUNT_NAME argument takes precedence over the stored account name. Setting the text
        // fires textWatcher, so the login button starts in the correct enabled state.
        if (getArguments() != null) {
            accountEdit.setText(getArguments().getString("ACCOUNT_NAME"));
        } else {
            accountEdit.setText(UserSession.getAccountName(getActivity()));
        }

        DownloadManager.reset();
        DownloadManager2.reset();
        // Moves the cursor to the end of the prefilled account name.
        Editable etext = accountEdit.getText();
        if (etext != null & etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }

        // In debug builds, a switch selects the hosts: checked points both DebugConfig and ApiUrls
        // at the test hosts, and unchecked points them back at the online ones. In other builds
        // the switch is hidden.
        if (DebugConfig.isDebug()) {
            switchBox.setVisibility(View.VISIBLE);
            switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        DebugConfig.setOnlineHost(false);
                        ApiUrls.useTestHost = true;
                    } else {
                        ApiUrls.useTestHost = false;
                        DebugConfig.setOnlineHost(true);
                    }
                }
            });
        } else {
            switchBox.setVisibility(View.GONE);
        }
    }
}
