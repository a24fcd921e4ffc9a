/*
 * Shows one course's detail page: the header row, the collect and download buttons in the host
 * activity's title bar, and a three-page pager. onViewCreated gets the course item either from the
 * arguments or by fetching it by id, waiting first for the network dialog when offline. It then
 * calls showItem, which fills the header and calls loadDetail. A successful detail load runs
 * showDetail and then setupPager. The static courseId, courseName, subjectLayout and hasDownload
 * expose the course shown most recently to other classes. Each request is kept as a Cancelable so
 * that onDestroy can cancel it, and a preference flag makes the guide overlay appear on the first
 * visit only.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.CourseDetailEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.utils.DensityUtil;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.VideoActionImpl;
import com.valvotro.ewt360.protocol.api.impl.TsLogApiImpl;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.JParse;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewt360.ui.NetworkDialogFragment;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.adapter.FragmentAdapter;
import com.valvotro.ewt360.ui.adapter.CourseListAdapter3;
import com.valvotro.ewtforum.views.LoadingDialogs;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程详情
 */
public class DetailFragment extends BaseFragment {
    @ViewInject(R.id.pager)
    ViewPager pager;
    @ViewInject(R.id.emptyView)
    View emptyView;
    @ViewInject(R.id.tab_subject)
    TextView subjectTab;
    @ViewInject(R.id.tab_introduction)
    TextView introTab;
    @ViewInject(R.id.tab_comment)
    TextView commentTab;
    @ViewInject(R.id.subject_username)
    TextView usernameView;
    /**
     * This button lives in the host activity's layout, not in this fragment's. It is looked up in
     * onViewCreated and made visible only after a detail load succeeds.
     */
    ImageView collectButton;
    /**
     * Static, so the course shown most recently by any instance is visible to other classes. It is
     * set in showItem before the detail request is sent, and the collect requests use it.
     */
    public static String courseId;
    private boolean hasVideo;
    private TextView hitsView;
    /**
     * Static flag that the download button reads. It is recomputed from the first lesson item's
     * download URL on every successful detail load.
     */
    public static boolean hasDownload = false;
    private CourseDetailEntity courseDetail;
    private CourseItemEntity courseItem;
    public static String courseName;//课程名
    /**
     * Static header view shared by all instances. mySubjectLayout records the one this instance
     * set, so onDestroy clears the static only when no newer instance has replaced it.
     */
    public static RelativeLayout subjectLayout;
    private CourseListAdapter3.ItemViews itemHolder;
    private VideoActionImpl videoAction;
    private CourseItemEntity argItem;
    /**
     * Created only on the paths that call loadItem, and dismissed in that request's callback.
     */
    private Dialog loadingDialog5;
    private Callback.Cancelable openItemTask;
    private Callback.Cancelable detailTask;
    private Callback.Cancelable collectTask;
    private Callback.Cancelable cancelCollectTask;
    private String itemId;
    private Callback.Cancelable tsLogTask;
    private RelativeLayout mySubjectLayout;

    /**
     * 显示课程条目信息并加载详情
     */
    private void showItem(CourseItemEntity item) {
        courseItem = item;
        // Wraps the header layout in the course list's row holder so the header reuses the list
        // row's views.
        itemHolder = new CourseListAdapter3.ItemViews(subjectLayout);
        itemHolder.hitsView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.course_detail_eye_icon, 0, 0, 0);

        itemHolder.nameView.setText(item.name);
        itemHolder.gradeView.setText(item.grade);

        // Glide.with(this) ties the picture load to this fragment's lifecycle.
        Glide.with(this).load(item.pictureUrl).into(itemHolder.pictureView);
        courseName = item.name;

        // Kept so that loadDetail can fill in the hit count once the detail arrives.
        hitsView = itemHolder.hitsView;

        // Hiding the divider and adding 15 dp of padding adapts the list-row layout into a
        // standalone header. At a density of 3, for example, 15 dp becomes 45 px on each side.
        subjectLayout.findViewById(R.id.divider_line).setVisibility(View.GONE);
        int padding = DensityUtil.dpToPx(getActivity(), 15.0F);
        subjectLayout.setPadding(padding, padding, padding, padding);

        usernameView.setText("主讲老师: " + item.teacherName);
        courseId = item.id;
        // The detail load runs for the item's id whether the item came from the arguments or from
        // loadItem.
        loadDetail(item.id);
        // DETAIL_LAYER defaults to "0", so the overlay appears only on the first visit. Writing
        // "1" before showing the overlay keeps it from reappearing, even when the overlay is
        // closed early.
        if ((PrefUtils.getString(getActivity(), "DETAIL_LAYER", "0").equals("0"))) {
            PrefUtils.putString(getActivity(), "DETAIL_LAYER", "1");
            showLayer();
        }


    }

    /**
     * Fills the permission labels from the comma-separated viewRightUrl and shows the download
     * button unless isDopen is nonzero. It then derives hasDownload and hasVideo from the first
     * lesson item only.
     */
    private void showDetail(CourseDetailEntity detail) {
        String[] rights = detail.viewRightUrl.split(",");
        if (rights != null) {
            // With one value, that value goes to rightView. With two values, such as "A,B", A goes
            // to leftRightView and B to rightView. Any other count leaves both views untouched.
            switch (rights.length) {
                case 1:
                    itemHolder.rightView.setText(rights[0]);
                    itemHolder.rightView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    itemHolder.rightView.setText(rights[1]);
                    itemHolder.rightView.setVisibility(View.VISIBLE);
                    itemHolder.leftRightView.setText(rights[0]);
                    itemHolder.leftRightView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // A missing isDopen argument counts as 0, so by default the download button is shown.
        if (getArguments().getInt("isDopen", 0) == 0) {
            ImageView imageView = (ImageView) getActivity().findViewById(R.id.button);
            imageView.setVisibility(View.VISIBLE);
        }
        if (!detail.lessonItems.get(0).downLoadUrl.isEmpty()) {
            hasDownload = true;
        } else {
            hasDownload = false;
        }
        // loadDetail calls this before setupPager, so hasVideo is already set when it is passed to
        // the pages under "right".
        if (!detail.lessonItems.get(0).videoUrl.isEmpty()) {
            hasVideo = true;
        }
    }

    /**
     * 弹出网络选择对话框
     */
    private void showNetworkDialog(final NetworkDialogFragment.NetworkConnectionListener listener) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        NetworkDialogFragment dialog = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(), "请选择你要打开的网络", "WIFI", "移动网路", listener);
        dialog.setCancelable(true);
        fm.beginTransaction().add(dialog, null).commitAllowingStateLoss();
    }

    /**
     * 详情页面的三个模块 1.课程 2.概述 3.评论
     */
    private void setupPager(CourseDetailEntity detail) {
        // Copies the arguments so the child pages receive the original keys plus id, detail and
        // right, without the fragment's own bundle being changed.
        Bundle args = new Bundle(getArguments());
        args.putString("id", courseId);
        args.putSerializable("detail", detail);
        args.putBoolean("right", hasVideo);
        FragmentAdapter adapter = new FragmentAdapter(getActivity().getApplicationContext(),
                getChildFragmentManager(), new String[]{
                SubjectFragment.class.getName(),
                BriefFragment.class.getName(),
                CommentFragment.class.getName()}, args);
        pager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every page alive once it has been created.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int state, float v, int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i follows the tab order subject, introduction, comment, so tab[i] is
                // the tab of the page just selected.
                TextView[] tab = new TextView[]{subjectTab, introTab, commentTab};
                for (TextView tabItem : tab) {
                    tabItem.setSelected(false);
                }
                tab[i].setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener reacts only to page changes, so the first tab is marked by hand for the
        // initial page 0.
        subjectTab.setSelected(true);
    }

    /**
     * 根据id加载课程条目
     */
    private void loadItem(String movieId) {
        openItemTask = videoAction.getVideoByAlias("", movieId,
                new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String resultBody, String... others) {
                        Log.i("detail", "openNetworkSuccess: dismiss");
                        // The spinner is dismissed before either check, so it closes on failure
                        // and when the fragment is detached.
                        loadingDialog5.dismiss();
                        // A null activity means the fragment is detached, so the result is
                        // dropped.
                        if (getActivity() == null)
                            return;
                        if (!success) {
                            return;
                        }

                        // If parsing yields null, no header is shown and no detail load starts.
                        CourseItemEntity item = CourseParser.parseCourseItem(resultBody);
                        if (item != null) {
                            showItem(item);
                        }

                    }
                });
    }

    /**
     * Requests the full course detail. On success it fills the hit count, teacher, collect icon,
     * tab labels and pager; on failure it only hides the empty view.
     */
    private void loadDetail(final String courseId) {
        detailTask = videoAction.downloadVideo(courseId, new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String resultBody, String... others) {
                        if (getActivity() == null) {
                            return;
                        }

                        // The empty view is hidden on failure as well as on success.
                        emptyView.setVisibility(View.GONE);

                        if (success) {

                            CourseDetailEntity detail = CourseParser.parseCourseDetail(resultBody);
                            hitsView.setText(detail.hits);
                            usernameView.setText("主讲老师: " + detail.teacherName);

                            collectButton.setVisibility(View.VISIBLE);
                            // An isCollect of 1 shows the cancel-collection icon; any other value
                            // shows the collect icon.
                            if (detail.isCollect == 1) {
                                collectButton.setImageResource(R.drawable.course_detail_cancelcollection_back);
                            } else {
                                collectButton.setImageResource(R.drawable.course_detail_collection_back);
                            }

                            showDetail(detail);
                            // courseDetail is assigned only here, so the collect and download
                            // click handlers rely on a detail load having succeeded.
                            courseDetail = detail;
                            subjectTab.setText(getString(R.string.format_lesson, detail.currtLesson));
                            commentTab.setText(getString(R.string.format_comment, detail.commentNum));
                            // The pager is built after showDetail so that the child pages receive
                            // the final value of hasVideo.
                            setupPager(detail);
                        }
                    }
                }
        );
    }

    /**
     * Non-null exactly while the overlay is attached. Each of the three removers nulls it, so the
     * view is removed at most once.
     */
    View layerView;

    /**
     * Inflates the one-time guide overlay and adds it to the activity's window manager at screen
     * size.
     */
    private void showLayer() {

        final WindowManager map = getActivity().getWindowManager();
        layerView = View.inflate(getActivity(), R.layout.detail_layer, null);
        layerView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // This is a full-screen system-alert window added through the activity's WindowManager. It
        // is removed by its back button, by the INVALID_ACCOUNT subscriber, or when the view is
        // destroyed.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity combined with the explicit screen width and height makes the window
        // cover the whole screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = getScreenWidth();
        params.height = getScreenHeight();

        map.addView(layerView, params);

        layerView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layerView != null) {
                    // Uses the window manager captured when the overlay was added.
                    map.removeView(layerView);
                    layerView = null;
                }
            }
        });


    }

    /**
     * Fetches the server timestamp only while MstApplication.launchTime is 0. It stores local
     * seconds minus the server stamp: local 1000 with server 990 gives 10. A computed offset of
     * exactly 0 leaves the guard open for the next instance.
     */
    private void initTsLog() {
        if (MstApplication.launchTime == 0) {
            TsLogApiImpl tsLogApi = new TsLogApiImpl(getActivity());
            tsLogTask = tsLogApi.fetchIndex("", new ActionCallback(getActivity()) {

                @Override
                public void onResult(boolean success, int code, String resultBody, String... others) {
                    if (!success) {
                        return;
                    }

                    JParse json = new JParse(resultBody);
                    MstApplication.launchTime = (System.currentTimeMillis() / 1000) - json.getServerstamp();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initTsLog();
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        x.view().inject(this, view);
        // Registered here and unregistered in onDestroyView, so INVALID_ACCOUNT events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels every request still pending so that no callback runs against a destroyed
        // fragment.
        if (collectTask != null && !collectTask.isCancelled()) {
            collectTask.cancel();
        }
        if (detailTask != null && !detailTask.isCancelled()) {
            detailTask.cancel();
        }

        if (openItemTask != null && !openItemTask.isCancelled()) {
            openItemTask.cancel();
        }
        if (cancelCollectTask != null && !cancelCollectTask.isCancelled()) {
            cancelCollectTask.cancel();
        }

        if (tsLogTask != null && !tsLogTask.isCancelled()) {
            tsLogTask.cancel();
        }
        // Clears the static header only if it is still this instance's, leaving a newer
        // DetailFragment's header in place.
        if (subjectLayout == mySubjectLayout) {
            subjectLayout = null;
        }
        mySubjectLayout = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing the overlay here keeps its window from outliving the fragment's view.
        if (layerView != null) {
            getActivity().getWindowManager().removeView(layerView);
            layerView = null;
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected PageInfo createPageInfo() {
        // The url is the class name plus "|courseID=" and the id, and the id is added only when
        // the item came in the arguments. Items fetched by id are logged by class name alone.
        PageInfo info = new PageInfo();
        info.inTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getName());
        if (argItem != null) {
            builder.append("|courseID=").append(argItem.id);
        }

        info.url = builder.toString();
        info.ref = "";
        info.lt = "1";
        return info;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page comes to the front, this page is set as the current page in the log
        // manager.
        CLogManager.getInstance(getActivity()).setCurrentPage(createPageInfo());
    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.tab_subject, R.id.tab_introduction,
            R.id.tab_comment
    })
    private void onClick(View view) {
        // The tabs map to pager pages 0, 1 and 2, matching the order used in setupPager.
        switch (view.getId()) {
            case R.id.tab_subject:
                pager.setCurrentItem(0);
                break;

            case R.id.tab_introduction:
                pager.setCurrentItem(1);
                break;

            case R.id.tab_comment:
                pager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("detail", "onViewCreated: ");
        // Without arguments there is no item or id to show, so the host activity is closed.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }

        videoAction = MstApplication.getInstance().getVideoAction();

        //初始化右上角的框的属性
        final ImageView imageView = (ImageView) getActivity().findViewById(R.id.button);
        collectButton = (ImageView) getActivity().findViewById(R.id.button2);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An account state of "1" blocks collecting and shows a toast instead.
                if (UserSession.getAccountState(getActivity()).equals("1")) {
                    ToastUtils.showMessage(getActivity(), "抱歉，您的权限不足，请升级或重新激活", 0);
                } else {
                    // The branch follows the cached isCollect. A value of 1 sends likeVideo to
                    // undo the collection; any other value sends favoriteVideo.
                    if (courseDetail.isCollect != 1) {
                        collectTask = videoAction.favoriteVideo(courseId, new ActionCallback(getActivity()) {
                            @Override
                            public void onResult(boolean success, int code, String resultBody, String... others) {
                                if (getActivity() == null) {
                                    return;
                                }

                                if (success) {
                                    // Updating the cached flag makes the next click take the other
                                    // branch. "1" is posted under COLLECTION for other
                                    // subscribers.
                                    courseDetail.isCollect = 1;
                                    collectButton.setImageResource(R.drawable.course_detail_cancelcollection_back);
                                    EventBus.getDefault().post("1", "COLLECTION");
                                    Toast.makeText(getActivity(), "收藏成功，可到个人中心-我的收藏查看！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "收藏失败,请检查网络！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        cancelCollectTask = videoAction.likeVideo(courseId, new ActionCallback(getActivity()) {
                            @Override
                            public void onResult(boolean success, int code, String resultBody, String... others) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (success) {
                                    // The flag is reset to 0 and "0" is posted under COLLECTION,
                                    // mirroring the collect branch.
                                    courseDetail.isCollect = 0;
                                    collectButton.setImageResource(R.drawable.course_detail_collection_back);
                                    EventBus.getDefault().post("0", "COLLECTION");
                                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), "取消收藏失败,请检查网络！", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });

                    }
                }
            }
        });
        if (imageView != null) {
            imageView.setImageResource(R.drawable.btn_download_selector);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download list receives a copy of the arguments plus the detail. When the
                    // arguments hold no item, it also receives courseItem with its subject
                    // reformatted, and that change is made on courseItem itself.
                    if (hasDownload) {
                        Bundle bundle = new Bundle(getArguments());
                        bundle.putSerializable("detail", courseDetail);
                        CourseItemEntity item = (CourseItemEntity) getArguments().getSerializable("item");
                        if (item == null) {
                            courseItem.subject = NetworkUtil.formatSubject(getActivity(), courseItem.subject);
                            bundle.putSerializable("item", courseItem);
                        }
                        CustomTitleActivity.start(getActivity(), getString(R.string.download_list), DownloadFragment.class.getName(), bundle);
                        ActivityUtil.afterStartActivity(getActivity());
                    } else {
                        ToastUtils.showMessageRes(getActivity(), R.string.dhas_no_right);
                    }
                }
            });
        }

        // Read after the buttons are wired, and used later by createPageInfo in onResume.
        argItem = (CourseItemEntity) getArguments().getSerializable("item");

        itemId = getArguments().getString("id");
        // Sets the shared static and records the same view as this instance's own.
        subjectLayout = (RelativeLayout) view.findViewById(R.id.item_subject);
        mySubjectLayout = subjectLayout;


        // When offline, the load waits until the network dialog reports a connection; when online,
        // it runs at once. An item in the arguments is shown directly; otherwise it is fetched by
        // id behind a loading dialog.
        if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.OFFLINE) {
            if (argItem != null) {
                showNetworkDialog(new NetworkDialogFragment.NetworkConnectionListener() {
                    @Override
                    public void onConnected() {
                        showItem(argItem);
                    }
                });
            } else {
                showNetworkDialog(new NetworkDialogFragment.NetworkConnectionListener() {
                    @Override
                    public void onConnected() {
                        Log.i("detail", "openNetworkSuccess: show ");
                        loadingDialog5 = LoadingDialogs.create(getActivity(), "数据加载中...");
                        loadingDialog5.show();
                        loadItem(itemId);
                    }
                });
            }
        } else {
            if (argItem != null) {
                showItem(argItem);
            } else {
                loadingDialog5 = LoadingDialogs.create(getActivity(), "数据加载中...");
                loadingDialog5.show();
                loadItem(itemId);
            }
        }
    }

    /**
     * If the overlay is up, the event only removes it. Otherwise it is ignored.
     */
    @Subscriber(tag = "INVALID_ACCOUNT")
    public void accountInvalid(String status) {
        if (layerView != null) {
            final WindowManager map = getActivity().getWindowManager();
            map.removeView(layerView);
            layerView = null;
        }
    }
}
