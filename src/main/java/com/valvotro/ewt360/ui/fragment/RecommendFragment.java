/*
 * Builds a recommend screen: a pull-to-refresh ListView with a banner carousel header, a
 * three-shortcut entrance header and an optional two-image feature header, above a course list
 * merged from grade, latest and hot sections. A load starts from onViewCreated,
 * setUserVisibleHint, pull-to-refresh, the retry button or the reload button, and each of these
 * calls loadPushCount and then loadContent. loadContent sends the banner and feature requests,
 * which share a CountDownLatch of two. Whichever answers second calls refreshListViews, which
 * rebuilds the headers and then starts the three course requests. The grade response alone
 * switches the screen to content or to the error view and sets coursesLoaded; latest and hot
 * results join the list only once that flag is set. The push badge is driven by the count request
 * and by three EventBus tags.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.XGPush.PushCenterFragment;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.PushAllCountEntity;
import com.valvotro.ewt360.entity.FeatureEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.utils.DeviceUtils;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.protocol.action.impl.VideoActionImpl;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.NetworkDialogFragment;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.EWordActivity;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.adapter.CourseListAdapter3;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.entitys.Banner;
import com.valvotro.ewtforum.views.ImageCycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh; the annotated view fields are
 * filled by xUtils in onCreate from contentView, before onCreateView runs.
 */
public class RecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = RecommendFragment.class.getSimpleName();
    @ViewInject(R.id.back)
    View backView;

    @ViewInject(R.id.button)
    View buttonView;

    @ViewInject(R.id.tpush)
    View pushView;

    @ViewInject(R.id.tpush_point)
    TextView pushBadge;

    @ViewInject(R.id.title)
    TextView titleView;

    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;


    @ViewInject(R.id.listView)
    ListView listView;

    // 异常UI及点击逻辑处理框架
    @ViewInject(R.id.e_progresslayout)
    private ProgressLayout progressLayout;

    Dialog dialog;
    View dialogView;
    /**
     * Starts empty and is overwritten with extra[0] by successful grade or latest callbacks.
     * getLatestCourses reads it when the request is sent, so on the first load it sends the empty
     * string and later loads send the value from the previous round.
     */
    private String timeStamp = "";
    /**
     * Inflated once in onCreate and returned again from every onCreateView, so views and adapter
     * survive view recreation.
     */
    private View contentView;
    private View footerView;
    /**
     * Counts down once for the banner response and once for the feature response; refreshListViews
     * runs when it reaches zero.
     */
    private CountDownLatch loadLatch;
    private ImageCycleView bannerView;
    private ArrayList<Banner> banners;
    private ArrayList<FeatureEntity> features;
    private View featureHeader;
    private View entranceView;
    private VideoActionImpl videoAction;
    private Callback.Cancelable bannerRequest;
    private Callback.Cancelable featureRequest;
    private Callback.Cancelable gradeRequest;
    private Callback.Cancelable latestRequest;
    private Callback.Cancelable hotRequest;
    private CourseListAdapter3 adapter;
    private ArrayList<CourseItemEntity> items;
    private List<CourseItemEntity> gradeCourses;
    private List<CourseItemEntity> latestCourses;
    private List<CourseItemEntity> hotCourses;
    /**
     * Set only after a successful grade response and never cleared here; it gates merging of
     * latest and hot results and stops setUserVisibleHint from reloading.
     */
    private boolean coursesLoaded;
    private boolean isVisibleToUser;
    private boolean viewCreated;
    /**
     * Runs from onCreate after injection. The adapter is built on the items list itself, so
     * mergeCourseLists changes what it shows by mutating that list in place. The loading view
     * stays until the grade request succeeds or fails.
     */
    private void initViews() {
        backView.setVisibility(View.GONE);
        pushView.setVisibility(View.VISIBLE);
        footerView = View.inflate(getActivity(), R.layout.recomm_bottom, null);
        buttonView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.teacher_video);
        swipeRefresh.setOnRefreshListener(this);
        listView.setFadingEdgeLength(0);
        inflateEntrance();
        items = new ArrayList<>();
        adapter = new CourseListAdapter3(getActivity(), items);
        progressLayout.showLoading();
    }

    /**
     * Dispatches on the banner's type string "1" to "5"; any other type does nothing. position
     * indexes banners, the same list handed to setBanners.
     */
    private ImageCycleView.OnBannerClickListener bannerListener = new ImageCycleView.OnBannerClickListener() {
        @Override
        public void onBannerClick(int position, View view) {

            Banner mbanner = banners.get(position);
            if (mbanner.type.equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", mbanner.value);
                UniversalActivity.startWithBundle(getActivity(), getString(R.string.subject_detail), DetailFragment.class.getName(),
                        bundle);

            } else if (mbanner.type.equals("2")) {

                // Integer.parseInt throws NumberFormatException if the banner value is not a plain
                // integer.
                ForumNavigator.getInstance(getActivity()).open(1, "", Integer.parseInt(mbanner.value), "", "", 0, 0, false);

            } else if (mbanner.type.equals("3")) {

                // url

                Intent intent = new Intent(getActivity(), WebContentActivity.class);
                // The user's token is appended to the banner URL as a token query parameter before
                // the web page opens.
                intent.putExtra("url", mbanner.value.concat("?token=").concat(UserSession.getToken(getActivity())));
                intent.putExtra("title", mbanner.title);
                intent.putExtra("gobackClose", false);
                getActivity().startActivity(intent);

            } else if (mbanner.type.equals("4")) {
                // The user group is converted to an integer and must be 2 or more; openEWord and
                // the scores shortcut use the same threshold.
                if (NetworkUtil.toInteger(UserSession.getUserGroup(getActivity())).intValue() >= 2) {
                    ForumNavigator.getInstance(getActivity()).openPublish();
                } else {
                    ToastUtils.show(getActivity(), "所在用户组权限不够", 0);
                }
            } else if (mbanner.type.equals("5")) {
                // FM
                Intent intent = new Intent(getActivity(), NewFMPlayActivity.class);
                intent.putExtra("fmid", mbanner.value);
                intent.putExtra("img", mbanner.path);
                startActivity(intent);
            }
        }
    };

    /**
     * Creates a new carousel on each call and only while attached to an activity; if detached,
     * bannerView keeps its previous instance.
     */
    private void addBannerHeader() {
        if (getActivity() != null) {
            bannerView = new ImageCycleView(getActivity());
            // Height is a third of the screen width using integer division, e.g. width 1080 gives
            // 360 px and width 1000 gives 333 px.
            bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (getScreenWidth() / 3) * 1));
            if (banners != null) {
                if (bannerListener != null) {
                    bannerView.setBanners(banners, bannerListener, 1);
                }
            }
        }
    }

    /**
     * The error view's retry button runs retryListener, which shows loading again and repeats the
     * full load.
     */
    private void showLoadError() {
        progressLayout.showError(retryListener);
    }

    /**
     * Last count from the server; it keeps its old value when a response cannot be parsed.
     */
    int pushCount = 0;
    /**
     * load push count
     */
    private void loadPushCount() {
        accountAction.getPushCount(UserSession.getUserId(getActivity()),2, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String s, String... extra) {
                if (getActivity() == null) {
                    return;
                }
                // Only code 200 is handled; any other code leaves the badge untouched and posts
                // nothing.
                if(code == 200){
                    PushAllCountEntity entity = JsonUtils.fromJson(s, PushAllCountEntity.class);
                    if(entity != null){
                        pushCount = entity.ResultNum ;
                        if (pushCount > 0) {
                            pushBadge.setVisibility(View.VISIBLE);
                            // Counts above 99 get a password variation added to the input type
                            // while the text still holds the full number; the same formatting
                            // block appears in all three badge subscribers.
                            if (pushCount > 99) {
                                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                                pushBadge.setText("" + pushCount);
                            } else {
                                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER);
                                pushBadge.setText("" + pushCount);
                            }
                        } else {
                            pushBadge.setVisibility(View.GONE);
                        }
                    }
                    // Rebroadcast under "ALL_NEW" whenever the code is 200, even if parsing
                    // failed, in which case the previous pushCount goes out.
                    EventBus.getDefault().post(pushCount, "ALL_NEW");
                }
            }
        });
    }

    //两个接口都完成之后刷新listview
    private void loadContent() {
        // Any old latch is simply replaced, so each load waits for its own two responses.
        if (loadLatch != null) {
            loadLatch = null;
        }
        // The callbacks read the loadLatch field when they run, so a response still in flight from
        // an earlier load counts down whichever latch is current.
        loadLatch = new CountDownLatch(2);
        bannerRequest = accountAction.getBanners(DeviceUtils.getDeviceInfo(getActivity()), new ActionCallback(getActivity()) {// banner
            @Override
            public void onResult(boolean success, int code, String s, String... extra) {
                if (getActivity() != null) {

                    // Banners are replaced only on code 200; on failure the previous list stays,
                    // and the countdown below still runs so the list is rebuilt either way.
                    if (code == 200) {
                        listView.removeHeaderView(rootView);
                        banners = ForumResponseParser.parseBanners(s);

                    }
                    if(loadLatch!=null) {
                        loadLatch.countDown();
                        // Only the second of the two callbacks to arrive sees zero and triggers
                        // the rebuild.
                        if (loadLatch.getCount() == 0) {
                            refreshListViews();
                        }
                    }
                }
            }
        });
        featureRequest = videoAction.getVideoList(new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String s, String... extra) {
                if (getActivity() != null) {
                    // Features are replaced only on success; otherwise the previous list is reused
                    // for the header.
                    if (success) {
                        features = CourseParser.parseFeatures(s);

                    }
                    if(loadLatch!=null) {
                        loadLatch.countDown();
                        if (loadLatch.getCount() == 0) {
                            refreshListViews();
                        }
                    }
                }

            }
        });

    }

    /**
     * Removes every header that may have been added before so repeated refreshes do not stack
     * copies, then re-adds them in a fixed order: banner, entrance, feature.
     */
    private void refreshListViews() {
        if (rootView != null) listView.removeHeaderView(rootView);
        if (bannerView != null) listView.removeHeaderView(bannerView);
        if (entranceView != null) listView.removeHeaderView(entranceView);
        if (featureHeader != null) listView.removeHeaderView(featureHeader);
        // The banner header is rebuilt only when there is at least one banner.
        if (banners != null && banners.size() > 0) {
            addBannerHeader();

        }
        // The feature header shows exactly two images, so fewer than two features means no feature
        // header.
        if (features != null && features.size() >= 2) {
            buildFeatureHeader();

        } else {
            featureHeader = null;
        }
        try {
            // The adapter is cleared before headers are added, because on older Android versions
            // addHeaderView after setAdapter throws; any exception here is swallowed so the footer
            // and adapter are still set.
            listView.setAdapter(null);
            if (bannerView != null) {
                listView.addHeaderView(bannerView);
            }
            // The entrance view is always added, whatever the responses held.
            listView.addHeaderView(getEntranceView());

            if (featureHeader != null) {
                listView.addHeaderView(featureHeader);
            }
        } catch (Exception e){}

        // Removing before adding keeps a single footer across refreshes.
        listView.removeFooterView(footerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // Course requests start only after both header requests have answered, successfully or
        // not.
        loadCourseData();
    }

    /**
     * Returns the shortcut header, inflating it first if it is missing; initViews has normally
     * inflated it already.
     */
    private View getEntranceView() {
        if (entranceView == null) {
            inflateEntrance();
        }
        return entranceView;
    }

    /**
     * Inflates a fresh header on each call and fills it with two ImageViews laid out side by side.
     */
    private void buildFeatureHeader() {
        if (features != null && features.size() >= 2) {
            featureHeader = View.inflate(getActivity(), R.layout.recommend_header, null);
            RelativeLayout relativeLayout = (RelativeLayout) featureHeader.findViewById(R.id.recommend_head_feature_layout);
            ImageView left = new ImageView(getActivity());
            ImageView right = new ImageView(getActivity());
            left.setScaleType(ImageView.ScaleType.FIT_XY);
            right.setScaleType(ImageView.ScaleType.FIT_XY);
            float px1 = getResources().getDimension(R.dimen.recommend_header_pading_lr);
            float px2 = getResources().getDimension(R.dimen.recommend_head_feature_spacing);
            // The cast applies to the difference before integer division. For example, screen
            // 1080, padding 30 and spacing 20 give (1080 - 60 - 20) / 2 = 500 px wide and 500 *
            // 0.466 = 233 px high.
            int width = (int) (getScreenWidth() - px1 * 2 - px2) / 2;
            int height = (int) (width * 0.466f);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(width, height);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout.addView(left, lParams);
            relativeLayout.addView(right, rParams);
            // The tag carries the FeatureEntity that featureClickListener reads back when the
            // image is tapped.
            left.setTag(features.get(0));
            left.setTag(features.get(0));
            left.setOnClickListener(featureClickListener);
            right.setTag(features.get(1));
            right.setOnClickListener(featureClickListener);
            //跳转至专题推荐列表
            TextView more = (TextView) featureHeader.findViewById(R.id.recommend_header_more);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebContentActivity.class);
                    intent.putExtra("url", UrlBuilder.getFeatureListUrl(UserSession.getToken(getActivity())));
                    intent.putExtra("title", "专题推荐");
                    intent.putExtra("gobackTop", false);
                    ActivityUtil.onFeatureMoreClick(getActivity());
                    getActivity().startActivity(intent);
                }
            });
            // Glide requests are tied to this fragment's lifecycle and show the holder image until
            // the feature image loads.
            Glide.with(this).load(features.get(0).imageUrl).placeholder(R.mipmap.course_img_holder).into(left);
            Glide.with(this).load(features.get(1).imageUrl).placeholder(R.mipmap.course_img_holder).into(right);
        } else {
            featureHeader = null;
        }
    }

    /**
     * event bus获得 eclass 阅读数变化
     */
    @Subscriber(tag = "ALL_PUSH_NEW_NUM")
    public void eClassReadNum(int num) {

        // Handles "ALL_PUSH_NEW_NUM" posts: zero or negative hides the badge. This is the only
        // subscriber that also calls notifyDataSetChanged on the course adapter.
        if (num <= 0) {
            pushBadge.setVisibility(View.GONE);
        } else {
            pushBadge.setVisibility(View.VISIBLE);
            if (num > 99) {
                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                pushBadge.setText("" + num);
            } else {
                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER);
                pushBadge.setText("" + num);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * xUtils binds taps on these three ids inside the injected view to this method when inject
     * runs in onCreate.
     */
    @Event(value = {R.id.button, R.id.tpush, R.id.bt_reload},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reload:
                // Reload does nothing while offline, and the error view stays as it is.
                if (NetworkUtil.getNetworkState(getActivity()) != NetworkUtil.NetworkState.OFFLINE) {
                    loadPushCount();
                    loadContent();
                }
                break;
            case R.id.tpush:
                UniversalActivity.start(getActivity(), "消息中心", PushCenterFragment.class.getName());
                break;
            case R.id.button:// 搜索页点击
                ActivityUtil.onSearchClick(getActivity());
                CustomTitleActivity.start(getActivity(), getString(R.string.my_set), SearchInputFragment.class.getName());
                break;

        }
    }

    /**
     * Inflates the shortcut header; all three shortcuts share entranceClickListener, which tells
     * them apart by view id.
     */
    private void inflateEntrance() {
        entranceView = View.inflate(getActivity(), R.layout.cicle_in_recommend, null);
        LinearLayout allLayer = (LinearLayout) entranceView.findViewById(R.id.all_course);
        LinearLayout eWord = (LinearLayout) entranceView.findViewById(R.id.e_word);
        LinearLayout myScores = (LinearLayout) entranceView.findViewById(R.id.my_scores);
        allLayer.setOnClickListener(entranceClickListener);
        eWord.setOnClickListener(entranceClickListener);
        myScores.setOnClickListener(entranceClickListener);

    }

    /**
     * Opens the word screen only for user group 2 or higher; otherwise it shows a short toast.
     */
    private void openEWord() {
        if (NetworkUtil.toInteger(UserSession.getUserGroup(getActivity())).intValue() >= 2) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EWordActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.common_user_not_have_right), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The final else catches the only other wired id, my_scores, and chooses the permitted or the
     * no-permission grade screen using the same group threshold of 2.
     */
    View.OnClickListener entranceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.all_course) {// 全部课程
                showCourseSelection();
            } else if (view.getId() == R.id.e_word) {// e词在线
                openEWordWithNetworkCheck();
            } else {
                if (NetworkUtil.toInteger(UserSession.getUserGroup(getActivity())).intValue() >= 2) {
                    CustomTitleActivity.start(getActivity(), getString(R.string.my_set),
                            PersonalGrade.class.getName());
                } else {
                    CustomTitleActivity.start(getActivity(), getString(R.string.my_set),
                            PersonalGradeNoPermission.class.getName());
                }
            }
        }
    };

    /**
     * e词在线之前增加网络判断
     */
    private void openEWordWithNetworkCheck() {
        // When online it opens directly. Otherwise it shows a network dialog whose onConnected
        // callback retries openEWord.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            openEWord();
        } else {
            // The dialog is added through the top activity, which must be a FragmentActivity or
            // the cast throws. commitAllowingStateLoss lets the commit go through even after that
            // activity has saved its state.
            FragmentManager fm = ((FragmentActivity) ActivityStack.getTopActivity()).getSupportFragmentManager();
            NetworkDialogFragment networkDialogFragment = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(), "请选择你要打开的网络", "WIFI", "移动网路", new NetworkDialogFragment.NetworkConnectionListener() {
                @Override
                public void onConnected() {
                    openEWord();
                }
            });
            networkDialogFragment.setCancelable(true);
            fm.beginTransaction().add(networkDialogFragment, null).commitAllowingStateLoss();
        }
    }

    /**
     * 全部课程
     */
    private void showCourseSelection() {
        // Builds a new dialog on each call and stores it in the dialog field, which
        // courseClickListener and dismissListener dismiss.
        dialogView = View.inflate(getActivity(), R.layout.course_selection, null);// 控制按钮点击 每个分支
        dialog = new Dialog(getActivity(), R.style.Dialog_FS);
        LinearLayout linearLayout1 = (LinearLayout) dialogView.findViewById(R.id.english);
        LinearLayout linearLayout2 = (LinearLayout) dialogView.findViewById(R.id.math);
        LinearLayout linearLayout3 = (LinearLayout) dialogView.findViewById(R.id.physics);
        LinearLayout linearLayout4 = (LinearLayout) dialogView.findViewById(R.id.chinese);
        LinearLayout linearLayout5 = (LinearLayout) dialogView.findViewById(R.id.chemistry);
        LinearLayout linearLayout6 = (LinearLayout) dialogView.findViewById(R.id.biology);
        LinearLayout linearLayout7 = (LinearLayout) dialogView.findViewById(R.id.geography);
        LinearLayout linearLayout8 = (LinearLayout) dialogView.findViewById(R.id.history);
        LinearLayout linearLayout9 = (LinearLayout) dialogView.findViewById(R.id.politics);
        LinearLayout linearLayout10 = (LinearLayout) dialogView.findViewById(R.id.senior_share);
        LinearLayout linearLayout11 = (LinearLayout) dialogView.findViewById(R.id.delete_select);
        linearLayout1.setOnClickListener(courseClickListener);
        linearLayout2.setOnClickListener(courseClickListener);
        linearLayout3.setOnClickListener(courseClickListener);
        linearLayout4.setOnClickListener(courseClickListener);
        linearLayout5.setOnClickListener(courseClickListener);
        linearLayout6.setOnClickListener(courseClickListener);
        linearLayout7.setOnClickListener(courseClickListener);
        linearLayout8.setOnClickListener(courseClickListener);
        linearLayout9.setOnClickListener(courseClickListener);
        linearLayout10.setOnClickListener(courseClickListener);
        linearLayout11.setOnClickListener(dismissListener);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not cancelable, so back does not close it; only a subject or the delete_select view
        // does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each subject view must carry a tag, because tag.toString() is used as both the screen title
     * and the analytics value; the view id is passed as "id".
     */
    View.OnClickListener courseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putInt("id", v.getId());
            bundle.putString("title", v.getTag().toString());// 科目
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", v.getTag().toString());// 科目
            // Records an analytics event named course_package with the chosen subject as its type.
            MobclickAgent.onEvent(getActivity(), "course_package", hashMap);
            CustomTitleActivity.startWithBundle(getActivity(), "", ScreenAllVideoFragment.class.getName(), bundle);

        }
    };

    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    /**
     * Shows loading again and repeats the full push-count and content load.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            progressLayout.showLoading();
            loadPushCount();
            loadContent();
        }
    };

    /**
     * Rebuilds items in the fixed order grade, latest, hot, skipping any section not loaded yet,
     * and then tells the adapter.
     */
    private void mergeCourseLists() {
        items.clear();
        if (gradeCourses != null) {
            items.addAll(gradeCourses);
        }
        if (latestCourses != null) {
            items.addAll(latestCourses);
        }
        if (hotCourses != null) {
            items.addAll(hotCourses);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadCourseData() {
        // Sends all three course requests at once. This callback variant supplies extra, whose
        // first element becomes timeStamp.
        gradeRequest = videoAction.getGradeCourses(UserSession.getGrade(getActivity()), new ActionCallback(getActivity(), "timeStamp") {
            @Override
            public void onResult(boolean success, int code, String s, String... extra) {
                if (getActivity() != null) {
                    if (success) {
                        if (extra != null && extra.length > 0) {
                            timeStamp = extra[0];
                        }
                        // Existing lists are cleared and reused; the cap of 11 is one separator
                        // plus up to 10 courses. For example, 15 parsed courses make 16 entries,
                        // which are cut to 11.
                        if (gradeCourses == null) {
                            gradeCourses = new ArrayList<>(11);
                        } else {
                            gradeCourses.clear();
                        }
                        CourseItemEntity seperator = new CourseItemEntity(0);
                        seperator.name = getString(R.string.course_bygrade);
                        gradeCourses.add(seperator);
                        List<CourseItemEntity> tempList = CourseParser.parseCourses(getActivity(), s);
                        // Parsed courses go in after the separator that heads the section.
                        gradeCourses.addAll(1, tempList);
                        if (gradeCourses.size() > 11) {
                            gradeCourses = gradeCourses.subList(0, 11);
                        }
                        mergeCourseLists();
                        // The flag is set after the merge, so latest or hot results that arrived
                        // earlier are included here.
                        coursesLoaded = true;
                        progressLayout.showContent();
                    } else {
                        showLoadError();
                    }
                    // The spinner stops only in the grade callback, on success or failure alike.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        latestRequest = videoAction.getLatestCourses(timeStamp, new ActionCallback(getActivity(), "timeStamp") {
            @Override
            public void onResult(boolean success, int code, String s, String... extra) {
                if (getActivity() != null) {
                    if (success) {
                        if (extra != null && extra.length > 0) {
                            timeStamp = extra[0];
                        }
                        if (latestCourses == null) {
                            latestCourses = new ArrayList<>(11);
                        } else {
                            latestCourses.clear();
                        }
                        CourseItemEntity seperator = new CourseItemEntity(0);
                        seperator.name = getString(R.string.latest_publish);
                        latestCourses.add(seperator);
                        List<CourseItemEntity> tempList = CourseParser.parseCourses(getActivity(), s);
                        latestCourses.addAll(1, tempList);
                        if (latestCourses.size() > 11) {
                            latestCourses = latestCourses.subList(0, 11);
                        }
                    }
                    // Once the grade section is in, the merge runs even if this request failed,
                    // keeping the previous latest section.
                    if (coursesLoaded) {
                        mergeCourseLists();
                    }
                }
            }
        });

        // Hot courses get a separator but no size cap, and a null parse result leaves the previous
        // section unchanged.
        hotRequest = videoAction.getHotCourses("", new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String s, String... extra) {
                if (getActivity() != null && success) {
                    ArrayList<CourseItemEntity> temp = CourseParser.parseCourses(getActivity(), s);
                    if (temp != null) {
                        if (hotCourses == null) {
                            hotCourses = new ArrayList<>();
                        }
                        hotCourses.clear();
                        CourseItemEntity seperator = new CourseItemEntity(0);
                        seperator.name = getString(R.string.hot_subject);
                        hotCourses.add(seperator);
                        hotCourses.addAll(temp);

                        if (coursesLoaded) {
                            mergeCourseLists();
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers for EventBus before anything else, then inflates the layout with the pager as
     * parent for layout params only (attach false). Injecting into that view lets initViews run
     * before onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_recommend, (ViewGroup) getActivity().findViewById(R.id.pager), false);
        x.view().inject(this, contentView);
        videoAction = MstApplication.getInstance().getVideoAction();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same view is returned each time, so it is detached from any earlier parent first;
        // adding a view that still has a parent throws IllegalStateException.
        ViewGroup rootViewParent = (ViewGroup) contentView.getParent();
        if (rootViewParent != null) rootViewParent.removeView(contentView);
        return contentView;
    }

    @Override
    protected void reportPageView() {

    }

    /**
     * Cancels each stored request that is not already cancelled, then unregisters from EventBus;
     * the push count request is not kept in a field, so it is not cancelled here.
     */
    @Override
    public void onDestroy() {
        if (bannerRequest != null && !bannerRequest.isCancelled()) {
            bannerRequest.cancel();
        }
        if (gradeRequest != null && !gradeRequest.isCancelled()) {
            gradeRequest.cancel();
        }
        if (featureRequest != null && !featureRequest.isCancelled()) {
            featureRequest.cancel();
        }
        if (hotRequest != null && !hotRequest.isCancelled()) {
            hotRequest.cancel();
        }
        if (latestRequest != null && !latestRequest.isCancelled()) {
            latestRequest.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkUtil.onPageEnd(RecommendFragment.class.getSimpleName());
    }

    /**
     * Pull-to-refresh repeats the full load; the spinner stops when the grade callback runs.
     */
    @Override
    public void onRefresh() {
        loadPushCount();
        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(RecommendFragment.class.getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Loads on first display only if the page is visible and the list is still empty. When offline
     * it shows the error view and a network dialog whose onConnected callback starts the load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 在初次显示时，直接触发加载
        if (isVisibleToUser && (items == null || items.size() == 0)) {
            if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.OFFLINE) {
                showLoadError();
                FragmentManager fm = ((FragmentActivity) ActivityStack.getTopActivity()).getSupportFragmentManager();
                NetworkDialogFragment networkDialogFragment = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(), "请选择你要打开的网络", "WIFI", "移动网路", new NetworkDialogFragment.NetworkConnectionListener() {
                    @Override
                    public void onConnected() {
                        loadPushCount();
                        loadContent();
                    }
                });
                networkDialogFragment.setCancelable(true);
                fm.beginTransaction().add(networkDialogFragment, null).commitAllowingStateLoss();
            } else {
                loadPushCount();
                loadContent();
            }
        }
        // Set after the check so a later setUserVisibleHint(true) can start the load when the view
        // came first.
        viewCreated = true;
    }

    /**
     * 专题推荐点击事件
     */
    View.OnClickListener featureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The entity comes from the tag set in buildFeatureHeader; its id and the user token
            // build the page URL.
            FeatureEntity entity = (FeatureEntity) view.getTag();
            Intent intent = new Intent(getActivity(), WebContentActivity.class);
            intent.putExtra("url", UrlBuilder.getFeatureUrl(String.valueOf(entity.id), UserSession.getToken(getActivity())));
            intent.putExtra("title", entity.title);
            getActivity().startActivity(intent);
        }
    };

    @Subscriber(tag = "RECOMMEND_ALL_NEW")
    public void recommendAllNum(int num) {

        // Handles "RECOMMEND_ALL_NEW" with the same badge rules, but rebroadcasts under "ALL_NEW"
        // only when the count is positive.
        if (num > 0) {
            pushBadge.setVisibility(View.VISIBLE);
            if (num > 99) {
                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                pushBadge.setText("" + num);
            } else {
                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER);
                pushBadge.setText("" + num);
            }
            EventBus.getDefault().post(num, "ALL_NEW");
        } else {
            pushBadge.setVisibility(View.GONE);
        }
    }


    /**
     * The pager may call this before or after onViewCreated. This check covers the view-first
     * order and onViewCreated covers the hint-first order; neither reloads once grade courses are
     * in.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && viewCreated && !coursesLoaded) {
            loadPushCount();
            loadContent();
        }
    }

    //论坛
    @Subscriber(tag = "FORUM_ALL_NEW")
    public void forumallnum(int num) {
        // Handles "FORUM_ALL_NEW" with the same badge rules but posts nothing further.
        if (num > 0) {
            pushBadge.setVisibility(View.VISIBLE);
            if (num > 99) {
                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                pushBadge.setText("" + num);
            } else {
                pushBadge.setInputType(InputType.TYPE_CLASS_NUMBER);
                pushBadge.setText("" + num);
            }
        } else {
            pushBadge.setVisibility(View.GONE);
        }
    }

}
