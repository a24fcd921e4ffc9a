/*
 * Hosts a login tab and a register tab in one fragment container and offers QQ login. The "type"
 * extra picks the first tab, and switchFragment keeps both fragments added, showing one and hiding
 * the rest. For QQ login, QQShare supplies an openId and token, and requestLogin sends them to the
 * passport API with a server-adjusted timestamp. On success it stores the user id and either opens
 * a follow-up screen chosen by jumpTarget, or stores the full account, notifies the account
 * manager and posts LOGIN_OK. The LOGIN_OK subscriber finishes this activity. The phone field is
 * filled by LoginFragment through onAccountChanged and handed to RegisterFragment each time that
 * tab opens.
 */
package com.valvotro.ewt360.user.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.qq.QQShare;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.api.PassportApi;
import com.valvotro.ewt360.user.api.PassportClient;
import com.valvotro.ewt360.user.model.LoginBean;
import com.valvotro.ewt360.user.view.fragment.LoginFragment;
import com.valvotro.ewt360.user.view.fragment.RegisterFragment;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginActivity extends BaseActivity implements LoginFragment.LoginFragmentListener{

  @BindView(R.id.user_tv_login) TextView tvLogin;
  @BindView(R.id.user_tv_register) TextView tvRegister;
  @BindView(R.id.user_iv_left_select) ImageView ivLeft;
  @BindView(R.id.user_iv_right_select) ImageView ivRight;
  @BindView(R.id.user_iv_qq_login) ImageView ivQQLogin;
  @BindView(R.id.user_iv_head) ImageView ivHead;

  /**
   * Both fragments are created lazily and reused, so switching tabs keeps their state.
   */
  private LoginFragment loginFragment;
  private RegisterFragment registerFragment;

  /**
   * 启动登录页并清空当前任务栈
   * @param type 1-登录，其他-注册
   */
  public static void start(Context context, int type) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("type", type);

    // NEW_TASK with CLEAR_TASK removes the existing task, so this screen becomes its only
    // activity. It also allows starting from a non-activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  @Override protected void onPause() {
    super.onPause();
    CommonHelper.onPagePause(this);
  }

  @Override protected void onResume() {
    super.onResume();
    CommonHelper.onPageResume(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistered when destroyed, so the bus stops delivering LOGIN_OK to a dead activity.
    EventBus.getDefault().unregister(this);
  }

  /**
   * requestLogin posts an empty string under this tag. The value is not used and the screen just
   * closes.
   */
  @Subscriber(tag = "LOGIN_OK")
  public void onLoginSuccess(String userId) {
    // 登录成功，关闭Activity
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_activity_login);
    ButterKnife.bind(this);
    // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 透明状态栏
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      // 根布局不为系统窗口预留空间
      ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
      View rootView = contentView.getChildAt(0);
      // The null check covers an empty content view. Without fitsSystemWindows the layout draws
      // under the translucent status bar.
      if (rootView != null) ViewCompat.setFitsSystemWindows(rootView, false);
    }

    // Both fields are set before bindClicks, so a QQ login tap always finds them.
    loginApi = PassportClient.getInstance().getApi();
    accountManager = (MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
    // A missing extra defaults to 1 and shows the login tab. Any other value shows the register
    // tab.
    int type = getIntent().getIntExtra("type", 1);
    if (type == 1)
    {
      showLoginTab();
    } else
    {
      showRegisterTab();
    }
    bindClicks();

    startLogoAnimation();
  }

  /**
   * logo缩放动画
   */
  private void startLogoAnimation()
  {
      // Scales the logo from 1 to 1.1 on both axes together over 6000 ms, once, without reversing.
      ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivHead,"scaleX",1f,1.1f);
      ObjectAnimator scale = ObjectAnimator.ofFloat(ivHead,"scaleY",1f,1.1f);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.setDuration(6000);
      animatorSet.play(scaleX).with(scale);
      animatorSet.start();
  }

  private void bindClicks() {
    tvLogin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showLoginTab();
      }
    });

    tvRegister.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showRegisterTab();
      }
    });

    ivQQLogin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        loginWithQQ();
      }
    });
  }

  private void showLoginTab() {
    // The left indicator marks the login tab and the right one the register tab.
    ivLeft.setVisibility(View.VISIBLE);
    ivRight.setVisibility(View.INVISIBLE);

    if (loginFragment == null) {
      loginFragment = new LoginFragment();
    }

    // 切换fragment
    switchFragment(loginFragment);
  }

  private void showRegisterTab() {
    ivLeft.setVisibility(View.INVISIBLE);
    ivRight.setVisibility(View.VISIBLE);

    if (registerFragment == null) {
      registerFragment = new RegisterFragment();
    }

    // 切换fragment
    Bundle arguments = new Bundle();
    // Passes the latest phone, which is "" until LoginFragment reports an account, each time the
    // register tab is shown.
    arguments.putString("Phone", phone);
    registerFragment.setArguments(arguments);
    switchFragment(registerFragment);
  }

  private void switchFragment(Fragment fragment) {
    // Hides every fragment in the manager, then shows the target in the same transaction, so only
    // one is visible. Fragments are never removed.
    List<Fragment> childFragmentList = getSupportFragmentManager().getFragments();
    FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
    for (Fragment childFragment : childFragmentList) {
      beginTransaction.hide(childFragment);
    }
    if (fragment.isAdded()) {
      beginTransaction.show(fragment).commit();
    } else {
      // The first time a fragment is shown it is added to the container, and later switches only
      // show it.
      beginTransaction.add(R.id.fragment_container, fragment).commit();
    }
  }

  /**
   * 启动QQ登录
   */
  private void loginWithQQ() {
    new QQShare(LoginActivity.this).loginAndGetInfo(LoginActivity.this, new QQShare.UserInfoCallback() {
      @Override public void onUserInfo(String openId, String accessToken) {
        // An empty openId or token shows a retry toast, skipped when the activity is already
        // finishing, and no request is sent.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken))
        {
          if (!LoginActivity.this.isFinishing())
          {
            ToastUtils.showToastResId(LoginActivity.this, R.string.login_retry);
          }
        } else
        {
          requestLogin(openId, accessToken);
        }
      }
    });
  }

  private void requestLogin(String openId, String qqAccessToken) {
    // The sent timestamp is local time plus the NetworkInfo2.startTime offset. For example, local
    // 1,000,000 with an offset of 500 sends 1,000,500.
    long timeMillis = System.currentTimeMillis();
    long realTimestamp = timeMillis + NetworkInfo2.startTime;
    loginApi
        .qqLogin("2",
            realTimestamp, 1, qqAccessToken, openId)
        .compose(RxTransformers.applySchedulers())
        .compose(RxTransformers.unwrapResponse())
        .subscribeWith(new ErrorObserver<LoginBean>() {
          @Override public void onApiError(int code, String message) {
            // API errors appear as a long toast only while a context is available.
            if (mContext != null)
            {
              Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
          }

          @Override public void onNext(LoginBean loginBean) {
            saveLoginState(loginBean);
          }

          public void saveLoginState(LoginBean loginBean) {
            // A null bean or a null member ends the flow with no feedback.
            if (loginBean != null && null != loginBean.member)
            {
              // The user id is stored and given to event tracking before branching, so accounts
              // sent to follow-up screens have it too.
              AccountStorage.saveUserId(LoginActivity.this, String.valueOf(loginBean.member.userId));
              EventFacade.setUserId(String.valueOf(loginBean.member.userId));
              // jumpTarget 1 opens phone verification with type 1, 2 opens password change, and 3
              // opens the bind screen with 3. Any other value opens nothing, and this screen
              // stays.
              if (!loginBean.member.isSecure)
              {
                switch (loginBean.member.jumpTarget)
                {
                  case 1:
                    CheckPhoneActivity.start(mContext, loginBean.member.telephone,
                        loginBean.member.hideTelephone, 1);
                    break;
                  case 2:
                    ChangePasswordActivity.start(mContext);
                    break;
                  case 3:
                    LoginBindActivity.start(mContext, 3);
                    break;
                }
              } else
              {
                // The full account is written to storage before the account manager is told about
                // the login.
                handleLoginResult(loginBean);
                if (loginBean.member.isSecure)
                {
                  // Posting LOGIN_OK reaches onLoginSuccess, which finishes this screen.
                  accountManager.loginSuccessCallback(LoginActivity.this);
                  EventBus.getDefault().post("", "LOGIN_OK");
                } else
                {
                  if ((AccountStorage.getHistoricalType(LoginActivity.this).equals("1")))
                  {
                    AccountStorage.saveCardType(LoginActivity.this, 1);
                  }
                  accountManager.loginSuccessCallback(LoginActivity.this);
                  EventBus.getDefault().post("", "LOGIN_OK");
                }
              }
            }
          }
        });
  }

  private void handleLoginResult(LoginBean loginBean) {
    // The account is stored as an empty string. Numeric member values are stored through
    // String.valueOf.
    AccountStorage.saveAccount(LoginActivity.this, "");
    AccountStorage.saveUserId(LoginActivity.this, String.valueOf(loginBean.member.userId));
    AccountStorage.saveCardType(LoginActivity.this, loginBean.member.accessType);
    AccountStorage.saveToken(LoginActivity.this, loginBean.member.token);
    AccountStorage.saveHistoricalType(LoginActivity.this, String.valueOf(loginBean.member.historicalType));
    AccountStorage.saveMiniCardType(LoginActivity.this, loginBean.member.cardType);
    AccountStorage.saveProvinceId(LoginActivity.this, String.valueOf(loginBean.member.provinceCode));
  }

  /**
   * Set in onCreate and used by requestLogin.
   */
  private PassportApi loginApi;
  MstAccountManager accountManager;
  /**
   * Starts empty so the register tab always gets a non-null argument.
   */
  private String phone = "";

  /**
   * Called by LoginFragment. It keeps the latest typed account for the register tab.
   */
  @Override public void onAccountChanged(String account) {
    this.phone = account;
  }
}
