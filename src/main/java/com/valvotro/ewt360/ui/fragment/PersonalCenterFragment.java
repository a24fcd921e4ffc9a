/*
 * Shows the signed-in user's profile summary (head picture, nickname, VIP card and the number of
 * active downloads) and opens other screens when its rows are tapped. The data comes from
 * UserSession and the two download manager singletons. refreshUserInfo redraws it when the view is
 * created, on every resume, and when the page becomes visible. An advice query made when the view
 * is created turns red markers on or off, both in this view and in the host activity. EventBus
 * subscribers, registered in onCreate and removed in onDestroy, update the message-center badge
 * count.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.XGPush.PushCenterFragment;
import com.valvotro.ewt360.config.DebugConfig;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadManager2;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.HelpFeedBackActivity;
import com.valvotro.ewt360.ui.activity.PersonalDownloadActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Function: -------------------------个人中心fragment-----------------------------------------
 */

public class PersonalCenterFragment extends BaseFragment {
    @ViewInject(R.id.back)
    View backView;//向前按钮视图
    @ViewInject(R.id.button)
    View settingButton;//设置按钮
    @ViewInject(R.id.title)
    TextView titleView;//title显示
    @ViewInject(R.id.img_headpicture)
    ImageView headPictureView;//头像视图
    @ViewInject(R.id.txt_neckname)
    TextView nickNameView;//用户昵称

    @ViewInject(R.id.img_VIPpicture)
    ImageView vipPictureView;//vip标识
    @ViewInject(R.id.txt_VIPname)
    TextView vipNameView;//vip卡标识
    @ViewInject(R.id.txt_downloadnum)
    TextView downloadNumView;//个人中心上面的下载中数量

    @ViewInject(R.id.layout_course)
    LinearLayout courseLayout;//我的课程
    /**
     * Singletons assigned in onViewCreated. refreshUserInfo adds up the downloading counts of
     * both, so both must be set before its first call.
     */
    private DownloadManager lessonDownloads;
    private DownloadManager2 examDownloads;


    @ViewInject(R.id.img_isadvice)
    ImageView adviceIconView;//是否有消息更新icon
    @ViewInject(R.id.tpush)
    View pushView;

    @ViewInject(R.id.tpush_point)
    TextView pushPointView;//消息中心

    private ImageView centerNewsIcon;
    /**
     * Kept so that onDestroy can cancel the query if it is still pending.
     */
    private Callback.Cancelable adviceRequest;//帮助与反馈的网络请求

    private boolean adviceFlag = false;//是否有帮助与反馈的消息
    private String adviceHello = "";//打招呼语句

    //刷一下个人中心的数据
    private void refreshUserInfo() {
        //刷新头像
        String EWTid = UserSession.getHeadPictureId(getActivity());
        // Only ids longer than one character are looked up. An id with no entry in headResIds
        // leaves the current image as it is.
        if (EWTid.length() > 1) {
            Integer resid = NetworkUtil.headResIds.get(EWTid);
            if (resid != null) headPictureView.setImageResource(resid);
        }
        if (UserSession.getNickName(getActivity()).length() != 0) {
            nickNameView.setText(UserSession.getNickName(getActivity()));
        } else {
            nickNameView.setText(R.string.no_content);
        }

        // The default text is set first, and levels 1, 2 and 3 then replace the text and the icon.
        // Any other level keeps this text, and the icon is not reset here.
        vipNameView.setText(R.string.card_common);
        if (NetworkUtil.toInteger(UserSession.getVipLevel(getActivity())) == 1) {
            vipPictureView.setImageResource(R.mipmap.person_vip_icon);
            vipNameView.setText(R.string.gold_card_desition);
        }
        if (NetworkUtil.toInteger(UserSession.getVipLevel(getActivity())) == 2) {
            vipPictureView.setImageResource(R.mipmap.person_vip_icon);
            vipNameView.setText(R.string.card_vip);
        }
        if (NetworkUtil.toInteger(UserSession.getVipLevel(getActivity())) == 3) {
            vipPictureView.setImageResource(R.mipmap.person_vip_icon);
            vipNameView.setText(R.string.scard_vip);
        }
        // Example: 2 exam downloads plus 1 lesson download gives 3, shown as " 3", while 12 is
        // shown as "12". A total of exactly 10 still gets the leading space because the test is >
        // 10.
        int downloading_num = examDownloads.getDownloadingCount() + lessonDownloads.getDownloadingCount();
        if (downloading_num > 0) {
            if (downloading_num > 10) {
                downloadNumView.setText(downloading_num + "");
            } else {
                downloadNumView.setText(" " + downloading_num);
            }
            courseLayout.setVisibility(View.VISIBLE);
        } else {
            downloadNumView.setText("");
            // INVISIBLE rather than GONE, so the course row keeps its space in the layout.
            courseLayout.setVisibility(View.INVISIBLE);
        }
    }
    private void checkAdviceUpdate() {
        // The response body arrives in errorMsg. On success it is parsed as JSON, and a data field
        // other than "[]" means there is advice to compare.
        adviceRequest = accountAction.queryAdvice(new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... args) {
                try {
                    if (isSuccess) {
                        JSONObject jsonObject = new JSONObject(errorMsg);

                        if (jsonObject != null && !jsonObject.optString("data").equals("[]")) {
                            if (isSuccess) {
                                // The last seen response is stored per user under userId +
                                // "ADVICE_NUMBER", and the whole response string is compared, not
                                // a count. If nothing is stored yet, or the fragment is detached,
                                // the markers and DebugConfig.hasNewAdvice are left unchanged.
                                String adviceNum =
                                        PrefUtils.getValue(getActivity(), UserSession.getUserId(getActivity()) + "ADVICE_NUMBER",
                                                "").toString();
                                if (!adviceNum.equals("") && getActivity() != null) {
                                    if (adviceNum.equals(errorMsg)) {
                                        DebugConfig.hasNewAdvice = false;
                                        adviceIconView.setVisibility(View.GONE);
                                        centerNewsIcon.setVisibility(View.GONE);
                                    } else {
                                        // DebugConfig.hasNewAdvice is a static flag, so its value
                                        // outlives this fragment.
                                        DebugConfig.hasNewAdvice = true;
                                        adviceIconView.setVisibility(View.VISIBLE);
                                        centerNewsIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A response that fails to parse is only logged, and the markers stay as they
                    // were.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * xUtils binds this private handler to the listed ids when inject runs in onViewCreated.
     */
    @Event(value = {R.id.tpush, R.id.layout_person, R.id.layout_mycourse, R.id.layout_myColltion,
            R.id.layout_mygrade, R.id.button, R.id.layout_advice, R.id.layout_prompt})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tpush:
                UniversalActivity.open(getActivity(), "消息中心", PushCenterFragment.class.getName());
                break;
            case R.id.layout_person://个人信息点击
                UniversalActivity.open(getActivity(), getString(R.string.person_information), PersonInformationFragment.class.getName());
                break;
            case R.id.button://设置
                UniversalActivity.open(getActivity(), getString(R.string.my_set), PersonalSetting.class.getName());
                break;
            case R.id.layout_mycourse://我的课程
                // User state "1" blocks both the course page and the collection page with the same
                // toast.
                if (UserSession.getUserState(getActivity()).equals("1")) {
                    ToastUtils.show(getActivity(), "抱歉，您的权限不足，请升级或重新激活", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalDownloadActivity.class);
                    //根据下载状态选择初始页
                    if (DownloadManager.getInstance().getDownloadingCount() > 0) {
                        // Priority order: active lesson downloads (page 1), active exam downloads
                        // (page 3), finished lessons (page 0), finished exams (page 2). With no
                        // downloads at all, no init_pager extra is put.
                        intent.putExtra("init_pager", 1);
                    } else if (DownloadManager2.getInstance().getDownloadingCount() > 0) {
                        intent.putExtra("init_pager", 3);
                    } else if (DownloadManager.getInstance().getDownloadedCount() > 0){
                        intent.putExtra("init_pager", 0);
                    } else if (DownloadManager2.getInstance().getDownloadedCount() > 0) {
                        intent.putExtra("init_pager", 2);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.layout_myColltion://我的收藏
                if (UserSession.getUserState(getActivity()).equals("1")) {
                    ToastUtils.show(getActivity(), "抱歉，您的权限不足，请升级或重新激活", Toast.LENGTH_SHORT);
                } else {
                    UniversalActivity.open(getActivity(), getString(R.string.collection_list), MyCollectionFragment.class.getName());
                }
                break;
            case R.id.layout_mygrade://我的成绩
                // Level 2 or higher opens the grade page, and lower levels open the no-permission
                // page.
                if (NetworkUtil.toInteger(UserSession.getVipLevel(getActivity())) >= 2) {
                    CustomTitleActivity.open(getActivity(), getString(R.string.my_set), PersonalGrade.class.getName());
                } else {
                    CustomTitleActivity.open(getActivity(), getString(R.string.my_set), PersonalGradeNoPermission.class.getName());
                }
                break;
            case R.id.layout_advice://点击帮助与反馈
                Intent intent2 = new Intent(getActivity(), HelpFeedBackActivity.class);
                // The user token is appended directly to the help-and-feedback base URL.
                intent2.putExtra("url", UrlBuilder.getHelpFeedbackUrl() + UserSession.getUserToken(getActivity()));
                intent2.putExtra("title", "帮助与反馈");
                getActivity().startActivity(intent2);
                break;
            case R.id.layout_prompt://点击查看APP功能
                // The per-user flag under userId + "APPPROMPT" is written before the intro page
                // opens.
                PrefUtils.putValue(getActivity(), UserSession.getUserId(getActivity()) + "APPPROMPT", "1");
                com.valvotro.ewtforum.account.ForumNavigator.getInstance(getActivity()).openUrl(getResources().getString(R.string.app_prompt_url),
                        "APP功能介绍");
                break;
        }
    }


    /**
     * Handles the FORUM_ALL_NEW tag. A count of zero or less hides the badge. Above 99, the
     * password number variation is added to the input type, but the full number is still set as
     * the text.
     */
    @Subscriber(tag = "FORUM_ALL_NEW")
    public void forumallnum(int num) {
        if (num > 0) {
            pushPointView.setVisibility(View.VISIBLE);
            if (num > 99) {
                pushPointView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                pushPointView.setText(num + "");

            } else {
                pushPointView.setInputType(InputType.TYPE_CLASS_NUMBER);
                pushPointView.setText(num + "");
            }
        } else {
            pushPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Same badge logic for the ALL_NEW tag. Both handlers write the same view, so the last event
     * received decides what it shows.
     */
    @Subscriber(tag = "ALL_NEW")
    public void allnum(int num) {
        if (num > 0) {
            pushPointView.setVisibility(View.VISIBLE);
            if (num > 99) {
                pushPointView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                pushPointView.setText(num + "");

            } else {
                pushPointView.setInputType(InputType.TYPE_CLASS_NUMBER);
                pushPointView.setText(num + "");
            }
        } else {
            pushPointView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新推送红点显示的总数
     */
    @Subscriber(tag = "ALL_PUSH_NEW_NUM")
    public void eClassReadNum(int num) {

        // This handler never makes the badge visible. A positive count only changes the text, so
        // it shows only if an earlier event already made the badge visible.
        if (num <= 0) {
            pushPointView.setVisibility(View.GONE);
        } else {
            pushPointView.setText(num + "");
        }
    }

    /**
     * Left empty; page tracking is done through NetworkUtil.onPageStart and onPageEnd in onResume
     * and onPause.
     */
    @Override
    protected void reportPageView() {
    }

    /**
     * 更新用户头像
     */
    public void refreshHeadPicture() {
        String EWTid = UserSession.getHeadPictureId(getActivity());
        // Same lookup as in refreshUserInfo, with a null check on the view, so it can be called
        // before injection or after the view is gone.
        if (EWTid.length() > 1) {
            Integer resid = NetworkUtil.headResIds.get(EWTid);
            if (resid != null) {
                if (headPictureView != null) {
                    headPictureView.setImageResource(resid);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment lifetime from onCreate to onDestroy, not just the
        // lifetime of the view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personcenter, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancel a still-pending advice query before teardown.
        if (adviceRequest != null && !adviceRequest.isCancelled()) adviceRequest.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkUtil.onPageEnd(PersonalCenterFragment.class.getSimpleName());
    }

    /**
     * Runs on the main thread and clears the advice markers. The local icon becomes INVISIBLE
     * while the host activity's icon becomes GONE.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENTTAG")
    public void onRedTagAdviceRefresh(@Nullable String params) {
        DebugConfig.hasNewAdvice = false;
        adviceIconView.setVisibility(View.INVISIBLE);
        centerNewsIcon.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(PersonalCenterFragment.class.getSimpleName());
        // Redrawn on each resume so that changes made in the screens opened from here appear on
        // return.
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: every @ViewInject field is null until this runs, and the @Event click
        // binding is set up here as well.
        x.view().inject(this, view);

        // Found in the activity's view hierarchy, not the fragment's; both checkAdviceUpdate and
        // onRedTagAdviceRefresh use it.
        centerNewsIcon = (ImageView) getActivity().findViewById(R.id.center_news_icon);
        // Both managers are assigned before refreshUserInfo below, which reads their counts.
        examDownloads = DownloadManager2.getInstance();
        lessonDownloads = DownloadManager.getInstance();
        backView.setVisibility(View.GONE);
        pushView.setVisibility(View.VISIBLE);
        settingButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.personal_center);
        adviceIconView.setVisibility(View.INVISIBLE);
        adviceHello = getString(R.string.advice_hello);

        refreshUserInfo();
        // The advice query runs once per view creation, not on resume.
        checkAdviceUpdate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes each time the fragment becomes visible to the user while its view exists.
        if (isVisibleToUser && getView() != null) {
            refreshUserInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
