/*
 * Shows one course's detail page: a header card, follow and download buttons, and a three-page
 * ViewPager of lessons, brief and comments. Loading runs in two stages. requestCourseData opens a
 * progress dialog (after a network dialog if offline) and calls the presenter's followCourse. The
 * showCourseItem callback fills the header and calls shareCourse with the item's ID, and the
 * showCourseDetail callback fills counts, follow state and rights labels, builds the pager and
 * enables the buttons. showCourseDetail relies on subjectViewHolder and hitsTextView, which
 * showCourseItem sets. A follow tap disables its button until onFollowSuccess, onUnfollowSuccess
 * or certain errors re-enable it.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.ui.NetworkDialogFragment;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.contract.CourseDetailContract;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;
import com.valvotro.ewt360.eroom.presenter.CourseDetailPresenter;
import com.valvotro.ewt360.eroom.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.eroom.view.adapter.CourseAdapter;
import com.valvotro.ewt360.eroom.view.adapter.FragmentAdapter;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 课程详情页
 *
 */
@AliasName("eroom_detail_page")
public class DetailFragment extends BasePresenterFragment<CourseDetailContract.Presenter> implements CourseDetailContract.View2, ExtraProvider {

    /**
     * Taken from the item's ID in showCourseItem; it is the key for the follow-button requests and
     * is also put under an empty-string key into the pager arguments.
     */
    public String itemId;
    public String courseTitle;
    /**
     * True when the first lesson has a non-empty download URL; recomputed on each detail load.
     */
    public boolean hasDownload = false;
    CourseDetailEntity courseDetail;
    @BindView(R2.id.follow_img)
    ImageView follow_img;
    @BindView(R2.id.follow_num_tv)
    TextView follow_num_tv;
    /**
     * Refers to the same object as courseDetail once showCourseDetail has run; the follow handlers
     * rewrite its isCollect so that the next tap picks the other request.
     */
    private CourseDetailEntity detailEntity;
    private Dialog loadingDialog;
    private TextView hitsTextView;
    @BindView(R2.id.left_line)
    LinearLayout left_line;
    @BindView(R2.id.right_line)
    LinearLayout right_line;
    /**
     * Only ever set to true, from the first lesson's video URL; it is passed to the lesson page as
     * "right".
     */
    private boolean hasVideo;
    private CourseItemEntity itemEntity;
    /**
     * Wraps the header card; it is created in showCourseItem and read by updateViewRightUrls, so
     * the detail must arrive after the item.
     */
    private CourseAdapter.SubjectHolder subjectViewHolder;
    private String courseId;
    @BindView(R2.id.item_subject)
    public RelativeLayout mRelativeLayoutSubject;
    @BindView(R2.id.emptyView)
    View mEmptyView;
    @BindView(R2.id.tab_subject)
    TextView mTextViewSubject;
    @BindView(R2.id.tab_introduction)
    TextView mTextViewIntroduction;
    @BindView(R2.id.tab_comment)
    TextView mTextViewComment;
    @BindView(R2.id.subject_username)
    TextView mTextViewName;
    @BindView(R2.id.pager)
    ViewPager mViewPager;

    @Override
    protected void initPresenter() {
        mPresenter = new CourseDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail;
    }

    @Override
    protected void initEventAndData() {
        Bundle arguments = getArguments();
        courseId = arguments.getString("id");
        // value is later sent to the download page under "courseId".
        value = courseId;

        // Both buttons stay disabled until showCourseDetail, which ensures detailEntity is set
        // before the follow click handler reads it.
        setTabsEnabled(false);

        // These views are looked up in the host activity's layout, not this fragment's, and are
        // hidden for this page.
        ImageView button = (ImageView) getActivity().findViewById(R.id.button);
        button.setVisibility(View.GONE);
        ImageView button2 = (ImageView) getActivity().findViewById(R.id.button2);
        button2.setVisibility(View.GONE);


        left_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without member access, only a tip is shown and no request is made.
                if (!MemberAccess.hasAccess("eroom", "course_detail")) {
                    PermissionTipDialog.showPermissionTip(mContext);
                } else {
                    // Disabling the button blocks repeat taps while a request is pending;
                    // isCollect 1 means currently followed, so that case calls loadCatalog and any
                    // other value calls loadDetail.
                    left_line.setEnabled(false);
                    if (detailEntity.isCollect != 1) {
                        mPresenter.loadDetail(itemId);
                    } else {
                        mPresenter.loadCatalog(itemId);
                    }
                }
            }
        });

        requestCourseData();
    }

    private void requestCourseData() {
        // When offline, the progress dialog and the request are deferred to the listener, which
        // runs only when the network dialog reports a connection.
        if (CommonHelper.getNetworkType(getActivity()) == CommonHelper.NetworkType.OFFLINE) {
            showNetworkDialog(new NetworkDialogFragment.NetworkConnectedListener() {
                @Override
                public void onNetworkConnected() {
                    loadingDialog = DialogFactory.createProgressDialog(getActivity(), "");
                    loadingDialog.show();
                    requestCourseInfo(courseId);
                }
            });
        } else {
            loadingDialog = DialogFactory.createProgressDialog(getActivity(), "");
            loadingDialog.show();
            requestCourseInfo(courseId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page to the log manager each time it becomes visible.
        CLogManager.getInstance(getActivity()).setCurrentPage(getPageInfo());
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void showError(int errorType, String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

        // Only error types -1 and -2 re-enable the follow button; after any other error it stays
        // disabled.
        if (errorType == -1 || errorType == -2) {
            left_line.setEnabled(true);
        }
    }

    @Override
    public void onFollowSuccess() {
        left_line.setEnabled(true);

        detailEntity.isCollect = 1;
        updateFollowButton(true);
        // Posts "1" on the COLLECTION tag so subscribers can react; the unfollow path posts "0".
        EventBus.getDefault().post("1", "COLLECTION");
        Toast.makeText(getActivity(),
                "关注成功，可到个人中心-我的关注查看！",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnfollowSuccess() {
        left_line.setEnabled(true);

        detailEntity.isCollect = 0;
        updateFollowButton(false);
        EventBus.getDefault().post("0", "COLLECTION");
        Toast.makeText(getActivity(),
                "", Toast.LENGTH_SHORT).show();
    }

    private void setTabsEnabled(boolean enabled) {
        left_line.setEnabled(enabled);
        right_line.setEnabled(enabled);
    }

    private void showNetworkDialog(NetworkDialogFragment.NetworkConnectedListener listener) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        NetworkDialogFragment networkDialogFragment = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(), "请选择你要打开的网络", "WIFI", "", listener);
        networkDialogFragment.setCancelable(true);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, where commit would throw.
        fm.beginTransaction().add(networkDialogFragment, null).commitAllowingStateLoss();
    }

    private void setupDownloadEntry() {
        right_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MemberAccess.hasAccess("eroom", "course_detail")) {
                    PermissionTipDialog.showPermissionTip(mContext);
                } else {
                    // Copies the page arguments and adds the loaded detail; an "item" already in
                    // the arguments is kept, otherwise the one stored by showCourseItem is added.
                    Bundle bundle1 = new Bundle(getArguments());
                    bundle1.putSerializable("detail", detailEntity);
                    if (getArguments().getSerializable("item") == null) {
                        bundle1.putSerializable("item", itemEntity);
                    }
                    bundle1.putString("courseId", value);
                    CustomTitleActivity.start(getActivity(),
                            getString(R.string.download_list),
                            DownloadFragment.class.getName(),
                            bundle1);
                    EventTracker.logDetailDown(getActivity());
                }

            }
        });
    }

    private void requestCourseInfo(String courseId) {
        // First loading stage; showCourseItem and showNetworkError are the callbacks that close
        // the progress dialog opened just before this call.
        Logger.w("detailFragment getCourseInfos start !");
        mPresenter.followCourse(courseId);
    }

    @Override
    public void showCourseItem(CourseItemEntity item) {
        Logger.w("detailFragment getCourseInfos success !");
        loadingDialog.dismiss();
        itemEntity = item;
        subjectViewHolder = new CourseAdapter.SubjectHolder(mRelativeLayoutSubject);
        subjectViewHolder.comment.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.course_detail_eye_icon, 0, 0, 0);
        subjectViewHolder.name.setText(item.Title);
        subjectViewHolder.grade.setText(item.Grade);
        ImageLoaderFactory.getInstance().loadImage(mActivity, item.ImgUrl, subjectViewHolder.picture);
        courseTitle = item.Title;

        hitsTextView = subjectViewHolder.comment;

        mRelativeLayoutSubject.findViewById(R.id.divider_line).setVisibility(View.GONE);
        int y = DisplayUtils.dipToPx(getActivity(), 15.0F);
        // The same 15dp padding is applied on all four sides once the divider line is hidden.
        mRelativeLayoutSubject.setPadding(y, y, y, y);
        mTextViewName.setText("" + item.TeacherName);
        itemId = item.ID;
        // Starts the second stage using the item's ID rather than the course id.
        requestDetailInfo(item.ID);
    }

    @Override
    public void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCourseDetail(CourseDetailEntity entity) {
        Logger.w("detailFragment getDetailInfo success !");
        mEmptyView.setVisibility(View.GONE);

        setTabsEnabled(true);

        this.courseDetail = entity;
        // hitsTextView is the header's comment view; here it shows the hit count beside the eye
        // icon set in showCourseItem.
        hitsTextView.setText(courseDetail.hits);

        mTextViewName.setText("" + courseDetail.teacherName);
        if (courseDetail.isCollect == 1) {
            updateFollowButton(true);
        } else {
            updateFollowButton(false);
        }

        updateViewRightUrls(courseDetail);

        // From this point the follow and download handlers can read detailEntity.
        detailEntity = courseDetail;

        mTextViewSubject.setText(getString(R.string.format_lesson, courseDetail.currtLesson));
        mTextViewComment.setText(getString(R.string.format_comment, courseDetail.commentNum));

        // The pager is rebuilt on every detail load, and the download click handler is installed
        // only once detail exists.
        setupViewPager(courseDetail);

        setupDownloadEntry();
    }

    @Override
    public void showNetworkError() {
        loadingDialog.dismiss();
    }

    private void updateViewRightUrls(CourseDetailEntity entity) {
        String[] owns;
        if (null != entity.viewRightUrl) {
            owns = entity.viewRightUrl;
            // With one label it goes to vip; with two, the second goes to vip and the first to
            // gold, so {"A","B"} shows B as vip and A as gold. Any other length changes nothing.
            switch (owns.length) {
                case 1:
                    subjectViewHolder.vip.setText(owns[0]);
                    subjectViewHolder.vip.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    subjectViewHolder.vip.setText(owns[1]);
                    subjectViewHolder.vip.setVisibility(View.VISIBLE);
                    subjectViewHolder.gold.setText(owns[0]);
                    subjectViewHolder.gold.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    break;
            }
        }
        // Only the first lesson is checked; an empty list gives hasDownload false and leaves
        // hasVideo unchanged.
        if (entity.lessonItems.size() > 0 && !entity.lessonItems.get(0).downLoadUrl.isEmpty()) {
            hasDownload = true;
        } else {
            hasDownload = false;
        }
        if (entity.lessonItems.size() > 0 && !entity.lessonItems.get(0).videoUrl.isEmpty()) {
            hasVideo = true;
        }
    }

    private void setupViewPager(CourseDetailEntity entity) {
        // The child pages share one Bundle built from the page arguments plus the loaded detail;
        // CoursePackageListFragment reads "detail", "courseId" and "right" from it.
        Bundle bundle = new Bundle(getArguments());
        bundle.putString("", itemId);
        bundle.putSerializable("detail", entity);
        bundle.putBoolean("right", hasVideo);
        bundle.putSerializable("item", itemEntity);
        bundle.putString("courseId", courseId);
        // Page order (0 lessons, 1 brief, 2 comments) must match the tab order used in
        // onPageSelected and onClick.
        FragmentAdapter adapter = new FragmentAdapter(getActivity()
                .getApplicationContext(), getChildFragmentManager(), new String[]{
                CoursePackageListFragment.class.getName(),
                BriefFragment.class.getName(), CommentFragment.class.getName()}
                , bundle);
        mViewPager.setAdapter(adapter);

        // With three pages, a limit of 3 keeps every page alive while switching between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        TextView[] tabs = new TextView[]{
                                mTextViewSubject,
                                mTextViewIntroduction,
                                mTextViewComment};
                        for (TextView tab : tabs) {
                            tab.setSelected(false);
                        }
                        // position indexes the same three tabs, so only the tab for the shown page
                        // ends up selected.
                        tabs[position].setSelected(true);


                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        TextView[] tabs = new TextView[]{
                mTextViewSubject,
                mTextViewIntroduction,
                mTextViewComment};
        for (TextView tab : tabs) {
            tab.setSelected(false);
        }
        // The first tab is highlighted directly, because the listener only reacts to later page
        // changes.
        mTextViewSubject.setSelected(true);


        // A "toComment" argument of 1 opens on the comments page, and the listener then moves the
        // highlight to that tab.
        if (getArguments().getInt("toComment", 0) == 1) {
            mViewPager.setCurrentItem(2);
        }
    }

    @OnClick({R2.id.tab_subject, R2.id.tab_introduction, R2.id.tab_comment})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab_subject) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tab_introduction) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.tab_comment) {
            mViewPager.setCurrentItem(2);
        }
    }

    private void requestDetailInfo(String courseId) {
        Logger.w("getDetailInfo start !");
        // Second loading stage, keyed by the item ID that showCourseItem passes in.
        mPresenter.shareCourse(courseId);
    }

    private void updateFollowButton(boolean isFollow) {
        if (isFollow) {
            left_line.setBackgroundResource(R.drawable.curriculum_follow);
            follow_img.setImageResource(R.mipmap.yiguanzhu_icon_detail);
            follow_num_tv.setTextColor(getResources().getColor(R.color.gray));
            follow_num_tv.setText("");
        } else {
            left_line.setBackgroundResource(R.drawable.curriculum_follow_red);
            follow_img.setImageResource(R.mipmap.guanzhu_icon_detail);
            follow_num_tv.setTextColor(getResources().getColor(R.color.color_ff5400));
            if (itemEntity != null) {
                // The count appears only in the unfollowed state and only once an item has loaded;
                // it is formatted from courseDetail.CollectCount.
                follow_num_tv.setText("" + CommonHelper.formatCount(courseDetail.CollectCount) + "");
            } else {
                follow_num_tv.setText("");
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with result 2 reloads the whole page from the first stage.
        if (requestCode == 1) {
            if (resultCode == 2) {
                requestCourseData();
            }
        }
    }

    @Override
    public HashMap<String, Object> getExtras() {
        // Always includes course_id, and adds message_id only when a stored non-empty value
        // exists; this method reads it from DataManager, while extres reads it from EventFacade.
        HashMap<String, Object> m = new HashMap<>();
        m.put("course_id", courseId);
        String msgId = DataManager.getData("msg_id", "");
        if (!TextUtils.isEmpty(msgId)) {
            m.put("message_id", msgId);
        }
        return m;
    }

    @Override
    public JSONObject extres() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("course_id", courseId);
            String msgId = EventFacade.getSuperData("msg_id", "");
            if (!TextUtils.isEmpty(msgId)) {
                jo.put("message_id", msgId);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return jo;
    }
}
