/*
 * Shows the user's point totals, sign-in status and point sources, and lets a user of level 2 or
 * above send locally tracked time to the server as points. The values are shared through static
 * fields in MessageUtil and through counters stored with PrefUtils. onCreateView starts a
 * grade-info request and fills the views from the cached statics, and onResume redraws them. The
 * refresh click starts several independent requests, and their callbacks rewrite those statics and
 * call refreshGradeViews. Each request handle is kept in a field so onDestroy can cancel whatever
 * is still pending, and each callback checks getActivity() before it touches views or preferences.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.GradeInfoEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.view.CustomDialog;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewtforum.account.ForumNavigator;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class PersonalGrade extends BaseFragment {

    /**
     * Shows the accumulated-credit total; it is assigned in onCreateView and rewritten by every
     * request callback and by onResume.
     */
    TextView totalGradeView;
    /**
     * Root view kept from onCreateView so that refreshGradeViews can look up its labels later,
     * including from request callbacks.
     */
    private View rootView13;

    /**
     * 刷新视图
     */
    private void refreshGradeViews() {
        //刷新至100分处；邀请，评论，点赞
        String tGrade = getString(R.string.personcenter_toget_grade);
        ((TextView) rootView13.findViewById(R.id.txt_cousewatchvalue)).setText(MessageUtil.fromCourse + "/100" + tGrade);
        ((TextView) rootView13.findViewById(R.id.txt_commentbepraise)).setText(MessageUtil.inviteTotalCredit + tGrade);
        //刷新签到状态
        TextView clickMeView = (TextView) rootView13.findViewById(R.id.tv_clickme_signin);
        // Not signed in today puts the streak count from MessageUtil.continuousSign between the
        // continue_signin and continue_number strings, padded with two spaces; otherwise the
        // personcenter_signinclick string is shown with one space on each side.
        boolean cSignDate = NetworkUtil.isSignedInToday(getActivity());
        if (!cSignDate) {
            //没有签到
            String message = getString(R.string.continue_signin) + MessageUtil.continuousSign + getString(R.string.continue_number);
            clickMeView.setText("  " + message + "  ");
        } else {
            clickMeView.setText(" " + getString(R.string.personcenter_signinclick) + " ");
        }
    }

    /**
     * Handles for API calls; each is replaced when a new request of its kind starts, so only the
     * latest one of each kind can be cancelled.
     */
    private Callback.Cancelable gradeRequest, addNumberRequest, giveGackRequest;
    private Callback.Cancelable giveBackRequest, refreshRequest;

    @Override
    public void onDestroy() {
        // Cancelling here keeps pending requests from finishing into a fragment being torn down; a
        // null handle means that request was never started.
        if (addNumberRequest != null && !addNumberRequest.isCancelled())//api请求
            addNumberRequest.cancel();
        if (giveGackRequest != null && !giveGackRequest.isCancelled())//api请求
            giveGackRequest.cancel();
        if (giveBackRequest != null && !giveBackRequest.isCancelled())//api请求
            giveBackRequest.cancel();
        if (gradeRequest != null && !gradeRequest.isCancelled())
            gradeRequest.cancel();
        if (refreshRequest != null && !refreshRequest.isCancelled())
            refreshRequest.cancel();
        super.onDestroy();
    }

    /**
     * xUtils connects this handler to the listed ids only when x.view().inject runs at the end of
     * onCreateView.
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.back, R.id.button,
                    R.id.tv_totalGradeValue, R.id.img_refresh,
                    R.id.tv_clickme_signin, R.id.layout_cousewatch,
                    R.id.layout_commentbepraise, R.id.img_invite})
    private void onClick(View v) {
        // The label lets the level check below leave the whole switch early with break clickSel.
        clickSel:
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_totalGradeValue:
            case R.id.img_refresh://刷新总积分
                // The string form of the id is used for the grade-info request, while the level
                // lookup takes the raw id.
                String userId = UserSession.getUserId(getActivity()) + "";
                int userLevel = NetworkUtil.getUserLevel(UserSession.getUserId(getActivity()));
                // Users below level 2 get no crediting and no refresh, because every request in
                // this case is skipped.
                if (userLevel < 2)
                    break clickSel;
                /*
                 *积分未处理的课程 加分
                 */
                int cWTime = (int) PrefUtils.getPref(getActivity(), "RAINDERWATCHTIME", 0);
                // Stored watch time is split into whole multiples of 60 and a remainder. For
                // example, 130 gives toGetTime 2 and remashTime 10. The 2 is posted, and on
                // success fromCourse rises by 2 and the stored value becomes 10, so the leftover
                // is kept. Values under 60 post nothing.
                int toGetTime = cWTime / 60;
                int remashTime = cWTime % 60;
                if (toGetTime > 0) {//需要加分=观看时间/60
                    // The callback captures toGetTime, remashTime and cWTime as read at this
                    // click, so what it writes back does not depend on later changes to the
                    // preference.
                    addNumberRequest = ApiRequests.postAction(3, toGetTime, "addnumber", new ActionCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean success, int code, String msg, String... data) {
                            if (success) {
                                if (getActivity() != null) {
                                    //刷新积分，减去已加分时长
                                    MessageUtil.showMessage(getActivity(), data[0]);
                                    MessageUtil.fromCourse = MessageUtil.fromCourse + toGetTime;
                                    PrefUtils.putPref(getActivity(), "RAINDERWATCHTIME", remashTime);
                                    totalGradeView.setText(MessageUtil.accumulatedCredits + "");
                                    refreshGradeViews();
                                }
                            } else {
                                if (getActivity() != null) {
                                    // On failure the preference is reset to the value read at
                                    // click time, so the same amount is posted again on the next
                                    // refresh.
                                    PrefUtils.putPref(getActivity(), "RAINDERWATCHTIME", cWTime);
                                }
                            }
                        }
                    });
                }

                /*
                 * "历史记录"中的视频
                 */
                int gotThisNumber = (int) PrefUtils.getPref(getActivity(), "HISTORYTIME", 0);
                // History time is also posted as one point per 60, so 150 posts 2. On success
                // accumulatedCredits rises by 2 locally and HISTORYTIME is cleared to 0.
                int history_total_time = gotThisNumber / 60;
                if (history_total_time > 0) {
                    giveGackRequest = ApiRequests.postAction(3, history_total_time, "givegacknumber", new ActionCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean success, int code, String msg, String... data) {
                            if (success) {
                                if (getActivity() != null) {
                                    MessageUtil.showMessage(getActivity(), data[0]);
                                    MessageUtil.accumulatedCredits = MessageUtil.accumulatedCredits + history_total_time;
                                    totalGradeView.setText(MessageUtil.accumulatedCredits + "");
                                    PrefUtils.putPref(getActivity(), "HISTORYTIME", 0);
                                    refreshGradeViews();
                                }
                            } else {
                                if (getActivity() == null)
                                    return;
                            }
                        }
                    });
                }
                // GRADE_NEED_ADDBACK is posted as-is, without dividing by 60, and uses the same
                // action name as the history request. On success the counter is cleared, but
                // accumulatedCredits is not changed here, so the shown total moves only when
                // another callback updates it.
                int needAddback = (int) PrefUtils.getPref(getActivity(), "GRADE_NEED_ADDBACK", 0);
                if (needAddback > 0) {
                    giveBackRequest = ApiRequests.postAction(3, needAddback, "givegacknumber", new ActionCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean success, int code, String msg, String... data) {
                            if (success) {
                                if (getActivity() != null) {
                                    MessageUtil.showMessage(getActivity(), data[0]);
                                    PrefUtils.putPref(getActivity(), "GRADE_NEED_ADDBACK", 0);
                                    totalGradeView.setText(MessageUtil.accumulatedCredits + "");
                                    refreshGradeViews();
                                }
                            } else {
                                if (getActivity() != null) {
                                    ToastUtils.showToast(getActivity(), R.string.grade_get_fail);
                                }

                            }
                        }
                    });
                }
                // Starts alongside the crediting requests without waiting for them. Its callback
                // overwrites fromCourse and accumulatedCredits with server values, so local
                // increments from the other callbacks are replaced if this one finishes later.
                refreshRequest = ApiRequests.getGradeInfo(UserSession.getToken(getActivity()), userId, new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String msg, String... data) {
                        if (success) {
                            if (getActivity() != null) {
                                // The response text arrives in msg and CourseParser turns it into
                                // the totals; the data array is not used in this callback.
                                GradeInfoEntity gradeInfo = CourseParser.parseGradeInfo(msg);
                                MessageUtil.continuousSign = gradeInfo.ContinuousSign;
                                MessageUtil.accumulatedCredits = gradeInfo.AccumulatedCredits;
                                MessageUtil.fromCourse = gradeInfo.FromCourse;
                                MessageUtil.fromComment = gradeInfo.FromComment;
                                MessageUtil.fromPraise = gradeInfo.FromPraise;
                                MessageUtil.inviteTotalCredit = gradeInfo.InviteTotalCredit;
                                // Only this refresh path sets gradeLoaded; the initial load in
                                // onCreateView does not, so the sign-in entry stays locked until
                                // the user refreshes.
                                MessageUtil.gradeLoaded = true;//定义成功获取过个人积分数据
                                PrefUtils.putPref(getActivity(), "GNET_SIGNNUMBER", gradeInfo.ContinuousSign);
                                PrefUtils.putPref(getActivity(), "GNET_SIGNDATE", gradeInfo.LastSignTime);
                                ToastUtils.showToast(getActivity(), R.string.comment_has_refresh);

                                totalGradeView.setText(MessageUtil.accumulatedCredits + "");
                                refreshGradeViews();
                            }
                        } else {
                            if (getActivity() != null) {
                                ToastUtils.showToast(getActivity(), R.string.grade_get_fail);
                            }
                        }
                    }
                });
                break;
            case R.id.button:
                // The web page address comes from the static MessageUtil.webUrl and is passed in
                // the bundle under "URL".
                Bundle bundle = new Bundle();
                bundle.putString("URL", MessageUtil.webUrl);
                UniversalActivity.open(getActivity(), getString(R.string.personcenter_toget_grade),
                        WebFragment.class.getName(), bundle);
                break;
            case R.id.layout_cousewatch:
                // The dialog only gives information; its single button just dismisses it.
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_prompt);
                builder.setMessage(R.string.personcenter_coursewatch_value);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_clickme_signin:
                // Opening the sign-in page needs grade data from a refresh; otherwise a toast asks
                // the user to refresh.
                if (MessageUtil.gradeLoaded) {
                    Bundle sbundle = new Bundle();
                    sbundle.putString("FROMMAINORSET", "SET");
                    CustomTitleActivity.open(getActivity(),
                            getString(R.string.my_set),
                            PersonalGradeSignin.class.getName(),
                            sbundle);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.grade_need_refresh);
                }
                break;
            case R.id.layout_commentbepraise:
            case R.id.img_invite:
                // The comment/praise row and the invite icon both lead to the forum.
                ForumNavigator.from(getActivity()).openForum();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person_grade, container, false);
        // The id is converted to a string for the request, as in the refresh case.
        String userId = UserSession.getUserId(getActivity()) + "";
        // Must be set before the refreshGradeViews call below, which finds its labels through this
        // field.
        rootView13 = rootView;
        // Initial grade fetch. Unlike the refresh path, it updates the statics without a success
        // toast, shows nothing on failure and leaves gradeLoaded unchanged.
        gradeRequest = ApiRequests.getGradeInfo(UserSession.getToken(getActivity()), userId, new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String msg, String... data) {
                if (success) {
                    if (getActivity() != null) {
                        GradeInfoEntity gradeInfo = CourseParser.parseGradeInfo(msg);
                        MessageUtil.continuousSign = gradeInfo.ContinuousSign;
                        MessageUtil.accumulatedCredits = gradeInfo.AccumulatedCredits;
                        MessageUtil.fromCourse = gradeInfo.FromCourse;
                        MessageUtil.fromComment = gradeInfo.FromComment;
                        MessageUtil.fromPraise = gradeInfo.FromPraise;
                        MessageUtil.inviteTotalCredit = gradeInfo.InviteTotalCredit;

                        PrefUtils.putPref(getActivity(), "GNET_SIGNNUMBER", gradeInfo.ContinuousSign);
                        PrefUtils.putPref(getActivity(), "GNET_SIGNDATE", gradeInfo.LastSignTime);
                        totalGradeView.setText(MessageUtil.accumulatedCredits + "");
                        refreshGradeViews();
                    }
                }
            }
        });
        // Draws the labels from whatever the statics already hold, without waiting for the request
        // above.
        refreshGradeViews();

        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(R.string.personcenter_grade);

        totalGradeView = (TextView) rootView.findViewById(R.id.tv_totalGradeValue);
        // A zero total is treated as not yet known and replaced by the cached GNET_TOTALNUMBER
        // preference, which falls back to 0 when nothing is stored.
        if (MessageUtil.accumulatedCredits == 0) {
            MessageUtil.accumulatedCredits = (int) PrefUtils.getPref(getActivity(), "GNET_TOTALNUMBER", MessageUtil.accumulatedCredits);
        }
        totalGradeView.setText(MessageUtil.accumulatedCredits + "");

        TextView clickMeView = (TextView) rootView.findViewById(R.id.tv_clickme_signin);
        // Same sign-in text logic as refreshGradeViews, applied directly to this view.
        boolean cSignDate = NetworkUtil.isSignedInToday(getActivity());
        if (!cSignDate) {
            //没有签到
            String message = getString(R.string.continue_signin) + MessageUtil.continuousSign + getString(R.string.continue_number);
            clickMeView.setText("  " + message + "  ");
        } else {
            clickMeView.setText(" " + getString(R.string.personcenter_signinclick) + " ");
        }

        ImageView noticeImage = (ImageView) rootView.findViewById(R.id.button);
        noticeImage.setVisibility(View.VISIBLE);
        // The header button is made visible with the grade selector image; clicking it opens the
        // web page case in onClick.
        noticeImage.setImageDrawable(getActivity().getResources()
                .getDrawable(R.drawable.btn_grade_selector));
        // Injection comes after all views are set up and connects onClick to the ids in its @Event
        // annotation.
        x.view().inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume and uses the class name as the page key.
        NetworkUtil.onPageEnd(PersonalGrade.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero total shows "--" unless a refresh has loaded grade data, in which case the cached
        // GNET_TOTALNUMBER is read. For example, a total of 0 with gradeLoaded false shows "--".
        if (MessageUtil.accumulatedCredits == 0) {
            if (MessageUtil.gradeLoaded) {
                MessageUtil.accumulatedCredits = (int) PrefUtils.getPref(getActivity(), "GNET_TOTALNUMBER", MessageUtil.accumulatedCredits);
                totalGradeView.setText(MessageUtil.accumulatedCredits + "");
            } else {
                totalGradeView.setText("--");
            }
        } else {
            totalGradeView.setText(MessageUtil.accumulatedCredits + "");
        }
        // Redraws the labels on every resume, so values changed while the fragment was paused are
        // shown.
        refreshGradeViews();
        NetworkUtil.onPageStart(PersonalGrade.class.getSimpleName());
    }
}
