/*
 * Shows the daily sign-in screen and submits a sign-in. onViewCreated reads the caller argument
 * and the cached streak from MessageUtil statics or PrefUtils. It then lays out the milestone
 * labels and four reward tiers at days 3, 7, 15 and 30 of a 30-day cycle. A click on the sign area
 * submits the sign-in; on success it refreshes grade info from a TaskExecutor task, which copies
 * the parsed totals into MessageUtil statics and preferences and updates the total view.
 * onCreateView injects the annotated views and the click handler before anything else runs, and
 * onDestroy cancels whichever of the three requests is still pending.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.entity.GradeInfoEntity;
import com.valvotro.ewt360.executor.TaskExecutor;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.MainActivity;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonalGradeSignin extends BaseFragment {
    /**
     * Ends onViewCreated as the day within the current 30-day cycle; it is only read inside that
     * method.
     */
    private int signCount;
    /**
     * Set in onViewCreated to the stored streak plus the online offset, so online it is the streak
     * counting today's pending sign-in.
     */
    private int continuousSignCount;
    /**
     * The three request handles are kept only so onDestroy can cancel any that are still running.
     */
    private Callback.Cancelable signRequest;
    private Callback.Cancelable firstUseRequest;
    private Callback.Cancelable gradeRequest;
    /**
     * Chosen in onViewCreated from the FROMMAINORSET argument; on a successful sign-in it decides
     * between returning to MainActivity and updating the total in place.
     */
    private boolean fromMain = false;

    /**
     * Not injected; it is assigned near the end of onViewCreated, and fetchGradeInfo posts to it.
     */
    TextView totalGradeView;
    @ViewInject(R.id.back)
    TextView backView;
    @ViewInject(R.id.tv_close)
    TextView closeView;
    @ViewInject(R.id.tv_signnumber)
    TextView signNumberView;
    /**
     * Also assigned in onViewCreated, where its icon is set from GNET_CAN_SIGNIN; onClick swaps
     * that icon.
     */
    ImageView refreshView;

    /**
     * Runs the first-use check only while the preference keyed by user id plus ISFIRSTUSEAPP is
     * still empty. Any reply then stores either args[1] or the literal "null", so later calls skip
     * the request.
     */
    private void requestFirstUse() {
        String isFirstUseSp = PrefUtils.get(getActivity(), UserSession.getUserId(getActivity()) + "ISFIRSTUSEAPP", "").toString();
        if (isFirstUseSp.equals("")) {
            firstUseRequest = ApiRequests.checkFirstUse(UserSession.getUserId(getActivity())
                    , new ActionCallback(getActivity(), "code", "data") {

                @Override
                public void onResult(boolean success
                        , int code
                        , String message
                        , String... args) {

                    // Returns when the fragment is detached, because every PrefUtils write below
                    // needs the activity as its context.
                    if (getActivity() == null) {
                        return;
                    }

                    if (code == 200) {
                        PrefUtils.put(getActivity(), UserSession.getUserId(getActivity())
                                + "ISFIRSTUSEAPP", args[1]);
                    } else {
                        PrefUtils.put(getActivity(), UserSession.getUserId(getActivity())
                                + "ISFIRSTUSEAPP", "null");
                    }
                }
            });
        }
    }

    /**
     * Sends the session token and pid, with the pid turned into text by the string concatenation.
     * On success it parses the message, copies the totals into MessageUtil statics and persists
     * the streak, last sign time and invite code. On failure it shows a toast on the UI thread.
     */
    private void fetchGradeInfo() {
        String pid = UserSession.getPid(getActivity()) + "";
        gradeRequest = ApiRequests.getGradeInfo(
                UserSession.getToken(getActivity())
                , pid
                , new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String message, String... args) {

                if (success) {
                    if (getActivity() == null) {
                        return;
                    }

                    // message carries the response body here, and CourseParser turns it into the
                    // entity.
                    final GradeInfoEntity entity = CourseParser.parseGradeInfo(message);
                    //成功保存至本地
                    MessageUtil.continueSingnNum = entity.ContinuousSign;
                    MessageUtil.totalGrade = entity.AccumulatedCredits;
                    MessageUtil.courseNum = entity.FromCourse;
                    MessageUtil.commentNum = entity.FromComment;
                    MessageUtil.praiseNum = entity.FromPraise;
                    MessageUtil.taskTotalGrade = entity.InviteTotalCredit;
                    MessageUtil.getAllGradeSuccess = true;

                    // Stored as an int because onViewCreated reads GNET_SIGNNUMBER back with an
                    // int default and casts it to int.
                    PrefUtils.put(getActivity(), "GNET_SIGNNUMBER", (int) entity.ContinuousSign);
                    PrefUtils.put(getActivity(), "GNET_SIGNDATE", entity.LastSignTime);
                    PrefUtils.put(getActivity(), UserSession.getUserId(getActivity()) + "INVITECODE"
                            , entity.InviteCode);
                    // post queues the text update on the view's thread, since this callback can
                    // follow a call started from a TaskExecutor task in onClick.
                    totalGradeView.post(new Runnable() {
                        @Override
                        public void run() {
                            totalGradeView.setText(MessageUtil.totalGrade + "");
                        }
                    });

                } else {
                    // The activity is captured once so the runnable toasts on the same instance
                    // that passed the null check.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    ToastUtils.show(activity, R.string.grade_get_fail);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Waits 100 ms on signNumberView's handler, then launches MainActivity and finishes the host.
     * The check inside skips both if the fragment has been detached during the delay.
     */
    private void backToMain() {
        signNumberView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    MainActivity.launch(getActivity(), MainActivity.class);
                    getActivity().finish();
                }
            }
        }, 100);
    }

    /**
     * xUtils binds this handler to the listed view ids when onCreateView calls inject.
     */
    @Event(
            type = View.OnClickListener.class,
            value = {2131624073, 2131625087, 2131624648, 2131624666}
    )
    private void onClick(View v) {
        switch (v.getId()) {
            // Both back and button simply finish the host activity.
            case R.id.back:
            case R.id.button:
                getActivity().finish();
                break;

            // Toggles GNET_CAN_SIGNIN and swaps the icon to match: 4_3 when the flag becomes true
            // and 4_4 when it becomes false, the same mapping onViewCreated uses.
            case R.id.img_refresh:
                boolean canClick = (boolean) PrefUtils.get(getActivity(),"GNET_CAN_SIGNIN",true);
                if (canClick)  {
                    PrefUtils.put(getActivity(),"GNET_CAN_SIGNIN",false);
                    refreshView.setImageResource(R.mipmap.person_choose_bth_4_4);
                }else{
                    PrefUtils.put(getActivity(),"GNET_CAN_SIGNIN",true);
                    refreshView.setImageResource(R.mipmap.person_choose_bth_4_3);
                }
                break;
            case R.id.ll_click:
                // Shows the full streak and the disabled background before the request goes out.
                signNumberView.setText(getString(R.string.continue_signin) + continuousSignCount + getString(R.string.continue_number));
                signNumberView.setBackgroundResource(R.drawable.person_bth_2_d);
                // randomNum is in [0, 10), so its int part is 0 to 9. That part is added to 6 when
                // (int) MessageUtil.per is 0 and to per otherwise: 4.7 with per 0 gives 10, and
                // with per 12 gives 16.
                double randomNum = Math.random() * 10;
                int cou = 0;
                if ((int)MessageUtil.per==0) {
                    cou = 6 + (int)randomNum;
                } else {
                    cou = (int) randomNum + (int)MessageUtil.per;
                }
                Log.d("test","math random = "+cou+"");
                signRequest = ApiRequests.submitSign(2
                        , cou
                        , "sign", new ActionCallback(getActivity(), "data") {
                    @Override
                    public void onResult(boolean success, int code, String message, String... args) {
                        if (success) {

                            // The grade refresh runs on TaskExecutor, and any exception it throws
                            // is only printed.
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        fetchGradeInfo();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Opened from main, success returns there after the 100 ms delay;
                            // otherwise the screen stays open and shows the current total.
                            if (fromMain) {
                                backToMain();
                            } else {
                                // This shows MessageUtil.totalGrade as it is at this moment. The
                                // refresh started above updates MessageUtil and this view later.
                                totalGradeView.setText(MessageUtil.totalGrade + "");
                            }


                        } else {
                            if (getActivity() == null) {
                                return;
                            }

                            // On failure the flag goes false, so the icon shows 4_4 on the next
                            // open, and the screen returns to main whether or not it came from
                            // there.
                            PrefUtils.put(getActivity(), "GNET_CAN_SIGNIN", false);
                            backToMain();
                        }
                    }
                });

                break;

            case R.id.tv_close:
                // Close returns to main through the same delayed path as a sign-in.
                backToMain();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and injects the annotated fields and the click handler before the
        // first-use check. The check is wrapped so an exception there cannot stop the view from
        // being returned.
        View rootView = inflater.inflate(R.layout.fragment_person_grade_signin, container, false);
        x.view().inject(PersonalGradeSignin.this, rootView);

        try {
            requestFirstUse();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Each non-null request that is not yet cancelled is cancelled before super.onDestroy, so
        // no callback starts afterwards.
        if (signRequest != null && !signRequest.isCancelled()) {
            signRequest.cancel();
        }
        if (firstUseRequest != null && !firstUseRequest.isCancelled()) {
            firstUseRequest.cancel();
        }
        if (gradeRequest != null && !gradeRequest.isCancelled()) {
            gradeRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page end under the class's simple name, paired with onPageStart in onResume.
        NetworkUtil.onPageEnd(PersonalGradeSignin.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(PersonalGradeSignin.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Needs an arguments bundle with FROMMAINORSET. Only "MAIN", in any case, counts as opened
        // from main; any other value shows back instead of close.
        String fromMainOrSet = bundle.getString("FROMMAINORSET");

        // These lookups assign the same fields that injection already filled.
        backView= (TextView) view.findViewById(R.id.back);
        closeView = (TextView) view.findViewById(R.id.tv_close);

        if (fromMainOrSet.equalsIgnoreCase("MAIN")) {
            fromMain = true;
            backView.setVisibility(View.INVISIBLE);
            closeView.setVisibility(View.VISIBLE);
        }else {
            fromMain = false;
            backView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.INVISIBLE);
        }

        // negative is 1 when online and 0 when offline, and it is added to the stored streak.
        // Offline, the screen shows the cached streak, disables both click targets and leaves the
        // total unadjusted.
        int negative = 1;
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            TextView singnNumber = (TextView) view.findViewById(R.id.tv_signnumber);
            MessageUtil.continueSingnNum = (int) PrefUtils.get(getActivity(), "GNET_SIGNNUMBER", 0);
            String continusSignin = getString(R.string.continue_number);
            singnNumber.setText(" " + getString(R.string.continue_signin) + MessageUtil.continueSingnNum + continusSignin + " ");
            singnNumber.setClickable(false);
            LinearLayout lin = (LinearLayout) view.findViewById(R.id.ll_click);
            lin.setClickable(false);
            singnNumber.setBackgroundResource(R.drawable.person_bth_2_d);
            negative = 0;
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.personcenter_signin);

        refreshView = (ImageView) view.findViewById(R.id.img_refresh);
        // A missing flag defaults to true, which shows the 4_3 icon.
        boolean canClick = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_SIGNIN", true);
        if (canClick) {
            refreshView.setImageResource(R.mipmap.person_choose_bth_4_3);
        } else {
            refreshView.setImageResource(R.mipmap.person_choose_bth_4_4);
        }

        // Prefers the in-memory streak and falls back to GNET_SIGNNUMBER when it is 0. A stored 46
        // online gives signCount 47.
        if (MessageUtil.continueSingnNum == 0) {
            signCount = (int) PrefUtils.get(getActivity(), "GNET_SIGNNUMBER", 0) + negative;
        } else {
            signCount = MessageUtil.continueSingnNum + negative;
        }

        //给前面显示几去掉(宁愿再定义一个几吧)
        int signCountFront = signCount - negative;

        //获取5个日期标语等。
        int signCountBigChange = (signCount - 1) / 30 * 30;
        // The milestone labels count from the start of the current 30-day cycle.
        // signCountBigChange is signCount - 1 rounded down to a multiple of 30, so 47 gives 30 and the
        // labels 31, 33, 37, 45 and 60.
        String signinStr = getString(R.string.personcenter_signin);
        String conNum = getString(R.string.continue_number);
        ((TextView) view.findViewById(R.id.txt_point1)).setText(signinStr + (signCountBigChange + 1) + conNum);
        ((TextView) view.findViewById(R.id.txt_point2)).setText(signinStr + (signCountBigChange + 3) + conNum);
        ((TextView) view.findViewById(R.id.txt_point3)).setText(signinStr + (signCountBigChange + 7) + conNum);
        ((TextView) view.findViewById(R.id.txt_point4)).setText(signinStr + (signCountBigChange + 15) + conNum);
        ((TextView) view.findViewById(R.id.txt_point5)).setText(signinStr + (signCountBigChange + 30) + conNum);

        //获取4张图片，4个获取信息字符串，4个layout
        ImageView imageFirst = (ImageView) view.findViewById(R.id.image_first);
        ImageView imageSecond = (ImageView) view.findViewById(R.id.image_second);
        ImageView imageThird = (ImageView) view.findViewById(R.id.image_third);
        ImageView imageFourth = (ImageView) view.findViewById(R.id.image_fourth);
        TextView textViewFirst = (TextView) view.findViewById(R.id.textview_first);
        TextView textViewSecond = (TextView) view.findViewById(R.id.textview_second);
        TextView textViewThird = (TextView) view.findViewById(R.id.textview_third);
        TextView textViewFourth = (TextView) view.findViewById(R.id.textview_fourth);

        LinearLayout linLayout1 = (LinearLayout) view.findViewById(R.id.ll_layer1);
        LinearLayout linLayout2 = (LinearLayout) view.findViewById(R.id.ll_layer2);
        LinearLayout linLayout3 = (LinearLayout) view.findViewById(R.id.ll_layer3);
        RelativeLayout linLayout4 = (RelativeLayout) view.findViewById(R.id.ll_layer4);

        //获取leftlinear的4个image
        ImageView point2 = (ImageView) view.findViewById(R.id.img_point2);
        ImageView point3 = (ImageView) view.findViewById(R.id.img_point3);
        ImageView point4 = (ImageView) view.findViewById(R.id.img_point4);
        ImageView point5 = (ImageView) view.findViewById(R.id.img_point5);

        String toGetGradeStr = getString(R.string.personcenter_toget_grade);
        // continuousSignCount keeps the full streak for the ll_click text. From here on signCount
        // is the day within the cycle, 1 to 30 for a positive streak, so 47 becomes 17.
        continuousSignCount = signCount;
        signCount = (signCount - 1) % 30 + 1;
        // Each tier is above its threshold (collected), equal to it (collecting) or below it
        // (locked, showing its reward of 20, 40, 80 or 160). For day 17, tiers 3, 7 and 15 show
        // collected and tier 30 stays locked at 160.
        if (signCount > 3) {
            imageFirst.setBackgroundResource(R.mipmap.person_gift_img_1);
            textViewFirst.setText(R.string.personcenter_geted_grade);
            textViewFirst.setBackgroundResource(R.drawable.common_bth_1);
            linLayout1.setBackgroundResource(R.drawable.person_bth_2);
            point2.setBackgroundResource(R.drawable.person_news_icon_2);

        } else if (signCount == 3) {
            imageFirst.setBackgroundResource(R.mipmap.person_gift_img_2);
            textViewFirst.setText(R.string.personcenter_geting_grade);
            textViewFirst.setBackgroundResource(R.drawable.person_bg_4);
            linLayout1.setBackgroundResource(R.drawable.person_bth_2);
            point2.setBackgroundResource(R.drawable.person_news_icon_2);
        } else if (signCount < 3) {
            imageFirst.setBackgroundResource(R.mipmap.person_gift_img_3);
            textViewFirst.setText("20"+toGetGradeStr);
            textViewFirst.setBackgroundResource(R.drawable.common_bth_2);
            linLayout1.setBackgroundResource(R.drawable.person_bth_3);
            point2.setBackgroundResource(R.mipmap.person_news_icon_3);
        }

        if (signCount > 7) {
            imageSecond.setBackgroundResource(R.mipmap.person_gift_img_1);
            textViewSecond.setText(R.string.personcenter_geted_grade);
            textViewSecond.setBackgroundResource(R.drawable.common_bth_1);
            linLayout2.setBackgroundResource(R.drawable.person_bth_2);
            point3.setBackgroundResource(R.drawable.person_news_icon_2);
        } else if (signCount == 7) {
            imageSecond.setBackgroundResource(R.mipmap.person_gift_img_2);
            textViewSecond.setText(R.string.personcenter_geting_grade);
            textViewSecond.setBackgroundResource(R.drawable.person_bth_4);
            linLayout2.setBackgroundResource(R.drawable.person_bth_2);
            point3.setBackgroundResource(R.drawable.person_news_icon_2);
        } else if (signCount < 7) {
            imageSecond.setBackgroundResource(R.mipmap.person_gift_img_3);
            textViewSecond.setText("40"+toGetGradeStr);
            textViewSecond.setBackgroundResource(R.drawable.common_bth_2);
            linLayout2.setBackgroundResource(R.drawable.person_bth_3);
            point3.setBackgroundResource(R.mipmap.person_news_icon_3);
        }


        if (signCount > 15) {
            imageThird.setBackgroundResource(R.mipmap.person_gift_img_1);
            textViewThird.setText(R.string.personcenter_geted_grade);
            textViewThird.setBackgroundResource(R.drawable.common_bth_1);
            linLayout3.setBackgroundResource(R.drawable.person_bth_2);
            point4.setBackgroundResource(R.drawable.person_news_icon_2);
        } else if (signCount == 15) {
            imageThird.setBackgroundResource(R.mipmap.person_gift_img_2);
            textViewThird.setText(R.string.personcenter_geting_grade);
            textViewThird.setBackgroundResource(R.drawable.person_bth_2);
            linLayout3.setBackgroundResource(R.drawable.person_bth_2);
            point4.setBackgroundResource(R.drawable.person_news_icon_2);
        } else if (signCount < 15) {
            imageThird.setBackgroundResource(R.mipmap.person_gift_img_3);
            textViewThird.setText("80"+toGetGradeStr);
            textViewThird.setBackgroundResource(R.drawable.common_bth_2);
            linLayout3.setBackgroundResource(R.drawable.person_bth_3);
            point4.setBackgroundResource(R.mipmap.person_news_icon_3);
        }


        // The last tier's collected branch needs a day above 30, but the wrap above produces 1 to
        // 30 for a positive streak, so this tier shows collecting only on day 30.
        if (signCount > 30) {
            imageFourth.setBackgroundResource(R.mipmap.person_gift_img_1);
            textViewFourth.setText(R.string.personcenter_geted_grade);
            textViewFourth.setBackgroundResource(R.drawable.common_bth_1);
            linLayout4.setBackgroundResource(R.drawable.person_bth_2);
            point5.setBackgroundResource(R.drawable.person_news_icon_2);
        } else if (signCount == 30) {
            imageFourth.setBackgroundResource(R.mipmap.person_gift_img_2);
            textViewFourth.setText(R.string.personcenter_geting_grade);
            textViewFourth.setBackgroundResource(R.drawable.person_bth_2);
            linLayout4.setBackgroundResource(R.drawable.person_bth_2);
            point5.setBackgroundResource(R.drawable.person_news_icon_2);
        } else if (signCount < 30) {
            imageFourth.setBackgroundResource(R.mipmap.person_gift_img_3);
            textViewFourth.setText("160"+toGetGradeStr);
            textViewFourth.setBackgroundResource(R.drawable.common_bth_2);
            linLayout4.setBackgroundResource(R.drawable.person_bth_3);
            point5.setBackgroundResource(R.mipmap.person_news_icon_3);
        }

        // If none of the checks below match, both next values stay 0; online, signCount is reduced
        // to at most 29, so at least one check always matches there.
        int nextSignIn = 0;
        int nextGetGrade = 0;
        String onlySignincountString = getResources().getString(R.string.personcenter_signinpraisevalue);

        // Removes the online offset to get the days done in this cycle. The checks then run from
        // the largest threshold down, so the smallest threshold above the count wins: day 5 online
        // becomes 4 and gives 3 more days for 40. That target and signCountFront fill the
        // signin_id format string.
        signCount = signCount - negative;

        if (signCount < 30) {
            nextSignIn = 30 - signCount;
            nextGetGrade = 160;
        }
        if (signCount < 15) {
            nextSignIn = 15 - signCount;
            nextGetGrade = 80;
        }
        if (signCount < 7) {
            nextSignIn = 7 - signCount;
            nextGetGrade = 40;
        }
        if (signCount < 3) {
            nextSignIn = 3 - signCount;
            nextGetGrade = 20;
        }
        ((TextView) view.findViewById(R.id.signin_id)).setText(String.format(onlySignincountString,""+signCountFront,""+nextSignIn,""+nextGetGrade));

        totalGradeView = ((TextView) view.findViewById(R.id.tv_totalGradeValue));
        // A total of 0 in memory is replaced by GNET_TOTALNUMBER, whose default is that same 0.
        if (MessageUtil.totalGrade == 0) {
            MessageUtil.totalGrade = (int) PrefUtils.get(getActivity(), "GNET_TOTALNUMBER", MessageUtil.totalGrade);
        }
        totalGradeView.setText(MessageUtil.totalGrade+"");

        // Adding the offset back leaves signCount at the in-cycle day computed before the tier
        // checks.
        signCount = signCount + negative;
    }

}
