/*
 * Shows the user's credit total and per-activity progress, all read from static fields of
 * UrlConfig, and lets the user push locally stored watch time and pending credits to the server.
 * initEventAndData first obtains the account manager from the router and accountAction from the
 * application; loadGrade and the click handlers depend on both. loadGrade asks the account manager
 * to refresh credits, then redraws from UrlConfig. A tap on the total sends up to three queryRange
 * requests built from values kept in SpUtils. Each successful request updates the total, resets
 * its stored value and redraws. onDestroy cancels requests still pending.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.view.activity.CreditRecordActivity;
import com.valvotro.ewt360.personalcenter.view.activity.SignInActivity;
import com.valvotro.ewt360.personalcenter.view.activity.UniversalActivity;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.annotation.PageIgnore;

import org.xutils.common.Callback;

/**
 * 我的学分
 */
@AliasName("person_center_grade_page")
@PageIgnore
@Route(path = "/personalcenter/personalgrade")
public class PersonalGrade extends BasePresenterFragment {

    @BindView(com.valvotro.ewt360.R.id.forum_block_sort)
    TextView tvRight;

    @BindView(R.id.title)
    TextView mTextViewTitle;

    @BindView(com.valvotro.ewt360.R.id.txt_commentbepraise)
    TextView txt_commentbepraise;
    @BindView(com.valvotro.ewt360.R.id.tv_totalGradeValue)
    TextView tv_totalGradeValue;
    @BindView(com.valvotro.ewt360.R.id.txt_cousewatchvalue)
    TextView txt_cousewatchvalue;
    @BindView(com.valvotro.ewt360.R.id.tv_example_credit)
    TextView tvExampleCredit;

    @BindView(com.valvotro.ewt360.R.id.tv_clickme_signin)
    TextView tv_clickme_signin;

    /**
     * This is taken from MstApplication in initEventAndData and is used for the three sync
     * requests.
     */
    protected AccountActionImpl accountAction;

    /**
     * The account provider comes from the "/user/defaultProvider" route and must be set before
     * loadGrade calls it.
     */
    private IAccountManager accountManager;
    /**
     * These handles are kept so onDestroy can cancel in-flight requests. Each holds the most
     * recent request of its kind.
     */
    private Callback.Cancelable watchTimeRequest;
    private Callback.Cancelable historyTimeRequest;
    private Callback.Cancelable addBackRequest;
    private Callback.Cancelable pendingCancelable;
    private Callback.Cancelable otherRequest;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personalcenter_fragment_person_grade;
    }

    @Override
    protected void initEventAndData() {
        // This must run before loadGrade, which calls getGrade on it.
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();

        accountAction = MstApplication.getInstance().getAccountAction();
        // loadGrade is asynchronous, so refreshGradeViews right after it shows the cached values
        // until the callback redraws.
        loadGrade();

        refreshGradeViews();

        mTextViewTitle.setText(R.string.personcenter_grade);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("学分规则");
        // A total of zero is treated as not loaded yet, so the value stored under GNET_TOTALNUMBER
        // is used, with zero kept as the default.
        if (UrlConfig.totalNumber == 0) {
            UrlConfig.totalNumber = (Integer) SpUtils.getShare(getActivity(), "GNET_TOTALNUMBER", UrlConfig.totalNumber);
        }
        tv_totalGradeValue.setText(UrlConfig.totalNumber + "");

        // If the sign-in has not expired, the label shows the consecutive-sign-in count taken from
        // UrlConfig.pageIndex; otherwise it shows the prompt to sign in.
        if (!CommonHelper.isSignExpired(getActivity())) {
            String continuesign = getString(R.string.continue_signin) + UrlConfig.pageIndex + getString(R.string.continue_number);
            tv_clickme_signin.setText("  " + continuesign + "  ");
        } else {
            String clicksign = getString(R.string.personcenter_signinclick);
            tv_clickme_signin.setText(" " + clicksign + " ");

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 刷新各项学分及签到显示
     */
    private void refreshGradeViews() {
        String toGetGrade = getString(R.string.personcenter_toget_grade);
        // Progress texts are built from static counters. For example, pageCount 30 shows "30/100"
        // followed by the to-get suffix; errorCount is shown out of 200, and offset is shown with
        // no upper bound.
        txt_cousewatchvalue.setText(UrlConfig.pageCount + "/100" + toGetGrade);
        tvExampleCredit.setText(UrlConfig.errorCount + "/200" + toGetGrade);
        txt_commentbepraise.setText(UrlConfig.offset + toGetGrade);

        //根据是否签到更新签到
        if (!CommonHelper.isSignExpired(getActivity())) {
            String continuesign = getString(R.string.continue_signin) + UrlConfig.pageIndex + getString(R.string.continue_number);
            tv_clickme_signin.setText("  " + continuesign + "  ");
        } else {
            String clicksign = getString(R.string.personcenter_signinclick);
            tv_clickme_signin.setText(" " + clicksign + " ");

        }
    }

    private void loadGrade() {
        // On success the views are redrawn from UrlConfig; on error nothing changes, so the
        // earlier values stay.
        accountManager.getGrade(mActivity, new OperationCallback() {
            @Override
            public void onSuccess() {
                tv_totalGradeValue.setText(UrlConfig.totalNumber + "");
                refreshGradeViews();
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    @OnClick({R.id.back, R.id.forum_block_sort, R.id.tv_totalGradeValue, R.id.tv_credit_record, R.id.tv_clickme_signin, R.id.layout_cousewatch, R.id.layout_example, R.id.layout_commentbepraise, R.id.img_invite})
    public void onClick(View view) {
        Bundle bundle;
        // One handler serves every bound id and branches on the clicked view's id.
        int i = view.getId();
        if (i == R.id.back) {
            getActivity().finish();

        } else if (i == R.id.forum_block_sort) {
            // 跳转通用页面介绍加分规则
            bundle = new Bundle();
            // The rules URL is passed under the key "URL" to a WebFragment hosted by
            // UniversalActivity.
            bundle.putString("URL", UrlConfig.creditsUrl);
            UniversalActivity.startWithBundle(getActivity(), getString(R.string.personcenter_toget_grade), WebFragment.class.getName(), bundle);

        } else if (i == R.id.tv_totalGradeValue) {
            // 更新总学分
            if (AccountPrefs.getCardType(getActivity()) >= 3) {
                // Stored watch time, in seconds, is split into whole minutes to send and leftover
                // seconds to keep. For example, 150 s gives min 2 and seconds 30, and on success
                // the stored value becomes 30, so those seconds carry over. Under 60 s, nothing is
                // sent.
                int time_watch = (int) SpUtils.getShare(getActivity(), "RAINDERWATCHTIME", 0);
                int min = time_watch / 60;
                final int seconds = time_watch % 60;
                if (min > 0) {

                    //同步观看时间
                    watchTimeRequest = accountAction.queryRange(3, min, "addnumber", new ApiCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean isSuccess, int resultCode, String errorMessage, String... value) {

                            if (isSuccess) {
                                // The null check skips preference and view updates when the
                                // fragment was detached before the response arrived.
                                if (getActivity() != null) {
                                    UrlConfig.updateTotalNumber(getActivity(), value[0]);
                                    // The sent minutes are added to the local watch counter that
                                    // refreshGradeViews shows out of 100.
                                    UrlConfig.pageCount = UrlConfig.pageCount + min;
                                    SpUtils.putShare(getActivity(), "RAINDERWATCHTIME", seconds);
                                    tv_totalGradeValue.setText(UrlConfig.totalNumber + "");
                                    refreshGradeViews();
                                }

                            } else {
                                if (getActivity() != null) {
                                    // On failure the full original seconds are written back, so
                                    // the next tap sends the whole amount again.
                                    SpUtils.putShare(getActivity(), "RAINDERWATCHTIME", time_watch);
                                }
                            }
                        }
                    });

                }

                //同步历史观看时间

                int min_historytime = (int) SpUtils.getShare(getActivity(), "HISTORYTIME", 0) / 60;
                // HISTORYTIME is stored in seconds and truncated to whole minutes, for example 119
                // gives 1. On success it is reset to 0, so the leftover seconds are not kept; on
                // failure the stored value stays for a later tap.
                if (min_historytime > 0) {
                    historyTimeRequest = accountAction.queryRange(3, min_historytime, "givegacknumber", new ApiCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean isSuccess, int resultCode, String errorMessage, String... value) {
                            if (isSuccess) {
                                if (getActivity() != null) {
                                    // The server's total already counts the sent minutes.
                                    UrlConfig.updateTotalNumber(getActivity(), value[0]);
                                    tv_totalGradeValue.setText(UrlConfig.totalNumber + "");
                                    SpUtils.putShare(getActivity(), "HISTORYTIME", 0);
                                    refreshGradeViews();
                                }

                            } else {
                                if (getActivity() != null) {
                                }
                            }
                        }
                    });
                }

                //查询加分到总学分的请求
                int gradeNeedAddBack = (int) SpUtils.getShare(getActivity(), "GRADE_NEED_ADDBACK", 0);
                // GRADE_NEED_ADDBACK holds credits still waiting to be added. Success resets it to
                // 0; failure shows a toast and keeps the value, so the next tap tries again.
                if (gradeNeedAddBack > 0) {
                    addBackRequest = accountAction.queryRange(3, gradeNeedAddBack, "givegacknumber", new ApiCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean isSuccess, int resultCode, String errorMsg, String... data) {
                            if (isSuccess) {
                                if (getActivity() != null) {
                                    UrlConfig.updateTotalNumber(getActivity(), data[0]);
                                    SpUtils.putShare(getActivity(), "GRADE_NEED_ADDBACK", 0);
                                    tv_totalGradeValue.setText(UrlConfig.totalNumber + "");
                                    refreshGradeViews();
                                }

                            } else {
                                if (getActivity() != null) {
                                    ToastUtils.showToastResId(getActivity(), R.string.grade_get_fail);
                                }
                            }
                        }
                    });
                }
                // 重新加载我的学分
                loadGrade();
            }


        } else if (i == R.id.tv_clickme_signin) {
            // 签到
            SignInActivity.start(mContext);

        } else if (i == R.id.layout_cousewatch) {
            // 课程观看学分说明
            CustomDialog.Builder builder0 = new CustomDialog.Builder(getActivity());
            builder0.setTitle(R.string.dialog_prompt).setMessage(R.string.personcenter_coursewatch_value).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder0.create().show();
        } else if (i == R.id.layout_example) {
            // 题库学分说明
            CustomDialog.Builder builder1 = new CustomDialog.Builder(getActivity());
            builder1.setTitle(R.string.dialog_prompt).setMessage(R.string.personcenter_tiku_credit).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder1.create().show();

        } else if (i == R.id.layout_commentbepraise) {
            // The comment-praise row and the invite image both open the same invitation route.
            Router.getInstance().build("/common/invitation").navigation();


        } else if (i == R.id.img_invite) {
            Router.getInstance().build("/common/invitation").navigation();
        } else if (i == R.id.tv_credit_record) {
            CreditRecordActivity.start(mActivity);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A total of zero counts as unknown. In debugMode the stored value is read and shown;
        // otherwise "--" is shown until a load sets the total.
        if (UrlConfig.totalNumber == 0) {
            if (UrlConfig.debugMode) {
                UrlConfig.totalNumber = (Integer) SpUtils.getShare(getActivity(), "GNET_TOTALNUMBER", UrlConfig.totalNumber);
                tv_totalGradeValue.setText(UrlConfig.totalNumber + "");
            } else {
                tv_totalGradeValue.setText("--");
            }

        } else {
            tv_totalGradeValue.setText(UrlConfig.totalNumber + "");

        }
        // The counters are redrawn on every resume, so changes to UrlConfig made while the page
        // was hidden are shown.
        refreshGradeViews();
        CommonHelper.onPageStart(PersonalGrade.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Each request is cancelled only if it was started and is not already cancelled, and all
        // of this happens before super.onDestroy.
        if (watchTimeRequest != null && !watchTimeRequest.isCancelled()) {
            watchTimeRequest.cancel();
        }

        if (historyTimeRequest != null && !historyTimeRequest.isCancelled()) {
            historyTimeRequest.cancel();
        }

        if (addBackRequest != null && !addBackRequest.isCancelled()) {
            addBackRequest.cancel();
        }

        if (pendingCancelable != null && !pendingCancelable.isCancelled()) {
            pendingCancelable.cancel();
        }

        if (otherRequest != null && !otherRequest.isCancelled()) {
            otherRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String errorMsg) {

    }

}
