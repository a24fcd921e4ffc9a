/*
 * Shows one teacher's profile page: the routed launch supplies a teacher id, the presenter loads
 * the Teacher, and showTeacher binds the header, then builds three tab fragments (taped courses,
 * live courses, introduction) and wires them to the pager and the sticky header. The teacher and
 * fragments fields stay null until showTeacher runs, so the follow button, the pager adapter and
 * switchScrollContainer all depend on that callback arriving first. Tapping the follow button
 * disables it and sends one of two presenter requests. Replies arrive in showFollowState, which
 * counts a follow, or in showFollowResult, which counts an unfollow; either one re-enables the
 * button and sets result code 1 with an "attention" extra. Teacher id and an optional message id
 * are also exposed as page extras.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.widget.HeaderViewPager;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.StatusBarTintHelper;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.contract.TeacherContract;
import com.valvotro.ewt360.eroom.live.adapter.ParallaxFragmentPagerAdapter;
import com.valvotro.ewt360.eroom.model.Teacher;
import com.valvotro.ewt360.eroom.presenter.TeacherPresenter;
import com.valvotro.ewt360.eroom.view.fragment.ExtremeLiveListFragment;
import com.valvotro.ewt360.eroom.view.fragment.ListFragment;
import com.valvotro.ewt360.eroom.view.fragment.TapedCoursesListFragment;
import com.valvotro.ewt360.eroom.view.fragment.TeacherDetailFragment;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.dataembed.EventFacade;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/teacher/open_detail")
@AliasName("eroom_teacher_details_page")
public class TeacherDetailsActivity extends BasePresenterActivity<TeacherPresenter> implements TeacherContract.View2, ExtraProvider {
    /**
     * Filled from the "tid" extra both by router injection and again in initEventAndData; used for
     * loading, for the course and intro fragments, for follow requests and for page extras.
     */
    @Autowired(name = "tid")
    public String teacherId;

    /**
     * Created in initEventAndData with tint enabled and a transparent tint color.
     */
    protected StatusBarTintHelper statusBarHelper;
    @BindView(R2.id.rel_forum_titlebar)
    public LinearLayout mRelTitleBar;
    @BindView(R2.id.parent_view)
    public HeaderViewPager mNstickNavLayout;
    @BindView(R2.id.title)
    public TextView mTvTitle;
    @BindView(R2.id.tv_forum_modulename)
    public TextView mTvModulename;
    @BindView(R2.id.img_forum_headimg)
    public ImageView mImgHeadimg;

    @BindView(R2.id.id_stickynavlayout_indicator)
    public SlidingTabLayout mNavigBar;
    @BindView(R2.id.id_stickynavlayout_viewpager)
    public ViewPager mViewPager;
    /**
     * Fixed order: index 0 taped courses, 1 live courses, 2 introduction, matching the tab titles
     * and getItem; null until initFragments runs from showTeacher.
     */
    private ArrayList<ListFragment> fragments;

    @BindView(R2.id.guanzhu_line)
    public LinearLayout guanzhu_line;//关注的线性布局
    @BindView(R2.id.guanzhu_img)
    public ImageView guanzhu_img;//关注的图标
    @BindView(R2.id.guanzhu_tv)
    public TextView guanzhu_tv;//关注的文字
    @BindView(R2.id.follow_num_tv)
    TextView follow_num_tv;//关注的人数
    @BindView(R2.id.progress_layout)
    ProgressLayout progress_layout;

    /**
     * Any value above 0 makes showTeacher open tab index 1 (live courses) once loading finishes; 0
     * keeps the first tab.
     */
    @Autowired
    public int gotoLibCourse;

    public TeacherPagerAdapter pagerAdapter;

    /**
     * Null until showTeacher; the follow click handler and updateFollowButton read and write it.
     */
    Teacher teacher;


    /*************
     * 标题栏 *
     ***********/

    /**
     * 如果有必要适应沉浸式状态栏
     */
    private void adjustStatusBarFix() {
        // On KitKat and later the status bar is translucent, so this spacer takes the status bar's
        // height to push the title bar content below it, with alpha 0 so only the space shows; on
        // older versions it collapses to zero height.
        final View statusBarFix = mRelTitleBar.findViewById(R.id.status_bar_fix);
        // 如果是4.4，需要在标题栏中设置一个填充空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, TimeUtils.getStatusBarHeight(this)));
            statusBarFix.setAlpha(0);
        } else {
            statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title bar's height is only known once the layout has been measured, so it is read
        // here and passed as the header pager's top offset.
        mNstickNavLayout.setTopOffset(mRelTitleBar.getHeight());
    }


    /**
     * 关注状态更新
     *
     * @param isfollow
     */
    private void updateFollowButton(boolean isfollow) {
        // Stores the new state on teacher so the next tap picks the opposite request; both
        // branches rewrite the fan count because callers change CollectCount just before calling
        // this.
        teacher.IsCollect = isfollow;
        if (isfollow) {

            guanzhu_tv.setText("已关注");

            guanzhu_tv.setTextColor(getResources().getColor(R.color.gray));

            guanzhu_img.setImageResource(R.mipmap.yiguanzhu_icon_detail);

            guanzhu_line.setBackgroundResource(R.drawable.curriculum_follow);

            follow_num_tv.setText("粉丝 " + CommonHelper.formatCount(teacher.CollectCount) + "人");

        } else {
            guanzhu_tv.setText("关注");
            guanzhu_tv.setTextColor(getResources().getColor(R.color.white));
            guanzhu_img.setImageResource(R.mipmap.guanzhu_white_icon);
            guanzhu_line.setBackgroundResource(R.drawable.red_banyuan_bg);

            follow_num_tv.setText("粉丝 " + CommonHelper.formatCount(teacher.CollectCount) + "人");
        }
    }


    /*************
     * 切换页签 *
     ***********/
    public void switchScrollContainer(int positin) {
        // Hands the header pager the list of the given tab so vertical scrolling continues into
        // that fragment; positions outside 0 to 2 are ignored, and the fragments list must already
        // be built.
        if (mNstickNavLayout != null) {
            switch (positin) {
                case 0:
                    mNstickNavLayout.setCurrentScrollableContainer(fragments.get(0));
                    break;
                case 1:
                    mNstickNavLayout.setCurrentScrollableContainer(fragments.get(1));
                    break;
                case 2:
                    mNstickNavLayout.setCurrentScrollableContainer(fragments.get(2));
                    break;
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Drops the saved support-fragment state before super restores it, so a recreated activity
        // does not bring back old tab fragments; fresh ones are built after the teacher reloads.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the pushActivity call in initEventAndData.
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.removeActivity(this);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_teacher_details;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TeacherPresenter();
    }

    @Override
    protected void initEventAndData() {
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.pushActivity(this);
        }
        // 4.4以下不处理状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the status bar translucent; adjustStatusBarFix then reserves matching space in
            // the title bar.
            setTranslucentStatus(true);
        }
        statusBarHelper = new StatusBarTintHelper(this);
        statusBarHelper.setTintEnabled(true);
        statusBarHelper.setTintResource(android.R.color.transparent);

        guanzhu_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored historical type is "1", only a toast is shown and no request is
                // sent.
                if (AccountPrefs.getHistoricalType(TeacherDetailsActivity.this).equals("1")) {

                    ToastUtils.showToastWithDuration(TeacherDetailsActivity.this, "抱歉，您的权限不足，请重新激活", Toast.LENGTH_SHORT);

                } else {
                    // Disabled so repeated taps cannot send duplicate requests; showFollowState
                    // and showFollowResult enable it again.
                    guanzhu_line.setEnabled(false);
                    // 点击关注老师
                    if (teacher.IsCollect) {
                        mPresenter.checkTeacherState(teacherId);
                    } else {
                        mPresenter.updateTeacherInfo(teacherId, AccountPrefs.getRealName(MstApplication.getInstance()),
                                CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(TeacherDetailsActivity.this)));
                    }

                }
            }
        });

        // 沉浸式状态栏fix
        adjustStatusBarFix();
        Drawable transferIcon = getResources().getDrawable(R.drawable.eroom_post_release);
        transferIcon.setBounds(0, 0, DisplayUtils.dipToPx(this, 16.0F), DisplayUtils.dipToPx(this, 16.0F));

        // Rereads the same extras the router injection reads; here an absent gotoLibCourse becomes
        // 0 instead of keeping the field's value.
        teacherId = getIntent().getStringExtra("tid");
        gotoLibCourse = getIntent().getIntExtra("gotoLibCourse", 0);
        loadTeacher();
    }

    private void loadTeacher() {
        // Switches the progress layout to its loading state, then asks the presenter for the
        // teacher with the current user id; showError offers a retry that calls this method again.
        showLoading("");
        mPresenter.loadTeacher(teacherId, AccountPrefs.getUserId(this));
    }

    private void bindTeacherInfo() {

        updateFollowButton(teacher.IsCollect);

        follow_num_tv.setText("粉丝 " + CommonHelper.formatCount(teacher.CollectCount) + "人");
        mTvModulename.setText(teacher.TeacherName);
        mTvTitle.setText("老师详情");
        // Shows the default avatar placeholder until the teacher's image loads.
        ImageLoaderFactory.getInstance().loadWithPlaceholder(this, teacher.TeacherUrl, R.mipmap.morentouxiang, mImgHeadimg);
    }


    public void initFragments() {
        // Insertion order defines the tab indexes used by getItem, getPageTitle and
        // switchScrollContainer; the live fragment gets LiveId converted to text by string
        // concatenation, e.g. 42 becomes "42".
        fragments = new ArrayList<ListFragment>();

        fragments.add(TapedCoursesListFragment.newInstance(teacherId));
        fragments.add(ExtremeLiveListFragment.newInstance(teacher.LiveId + ""));
        fragments.add(TeacherDetailFragment.newInstance(teacherId));

        initViewPager();
    }

    protected void initViewPager() {
        // With three pages, an offscreen limit of 3 keeps every fragment alive, so switching tabs
        // does not recreate them; the first scroll container is set to fragment 0 to match the
        // pager's starting page.
        pagerAdapter = new TeacherPagerAdapter(getSupportFragmentManager(), 3);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mNavigBar.setViewPager(mViewPager);
        mNstickNavLayout.setCurrentScrollableContainer(fragments.get(0));
    }

    private class TeacherPagerAdapter extends ParallaxFragmentPagerAdapter {
        public TeacherPagerAdapter(FragmentManager fm, int pageSize) {
            super(fm, pageSize);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the fragment order; any position other than 0 to 2 throws.
            String title = "";
            switch (position) {
                case 0:
                    title = "录播课程";
                    break;
                case 1:
                    title = "直播课程";
                    break;
                case 2:
                    title = "个人介绍";
                    break;
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in initFragments rather than creating new ones, so the
            // list must exist before the adapter is attached.
            Fragment f;
            switch (position) {
                case 0:
                    f = fragments.get(0);
                    break;
                case 1:
                    f = fragments.get(1);
                    break;
                case 2:
                    f = fragments.get(2);
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }

            return f;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void showLoading(String msg) {
        // The message argument is ignored; only the progress layout's loading view is shown.
        progress_layout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Ignores the error code and message; the error view's click handler retries the whole
        // load.
        progress_layout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTeacher();
            }
        });
    }

    @Override
    public void showTeacher(Teacher indo) {
        // teacher must be assigned before bindTeacherInfo and initFragments, because both read it,
        // and the tab can only be switched after initFragments has attached the adapter; e.g.
        // gotoLibCourse 1 opens the live courses tab.
        teacher = indo;
        bindTeacherInfo();
        progress_layout.showContent();
        initFragments();
        if (gotoLibCourse > 0) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * 加关注状态
     *
     * @param capable
     */
    @Override
    public void showFollowState(Boolean capable) {
        // On success the count rises before the button redraws, so 99 fans shows as 100; the
        // caller receives result code 1 with attention true. On failure only a toast is shown and
        // the follow state stays unchanged.
        guanzhu_line.setEnabled(true);
        if (capable) {
            teacher.CollectCount++;
            updateFollowButton(true);
            Intent intent = new Intent();
            intent.putExtra("attention", true);
            setResult(1, intent);
        } else {
            ToastUtils.showToastWithDuration(this, "添加关注失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showFollowResult(Boolean result) {
        // Mirror of showFollowState: on success the count drops by one, the button returns to the
        // unfollowed look, and the caller gets attention false; on failure a toast is shown.
        guanzhu_line.setEnabled(true);
        if (result) {
            teacher.CollectCount--;
            updateFollowButton(false);
            Intent intent = new Intent();
            intent.putExtra("attention", false);
            setResult(1, intent);
        } else {
            ToastUtils.showToastWithDuration(this, "取消关注失败", Toast.LENGTH_SHORT);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears the translucent-status bit on the window flags; the change takes effect
        // only when the attributes are written back with setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public JSONObject extres() {
        // Always includes teacher_id; message_id is added only when the event facade holds a
        // non-empty msg_id. A JSONException is logged and whatever was put so far is returned.
        JSONObject _extres = new JSONObject();
        try {
            _extres.put("teacher_id", teacherId);
            String msgId = EventFacade.getSuperData("msg_id","");
            if (!TextUtils.isEmpty(msgId)) {
                _extres.put("message_id", msgId);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return _extres;
    }

    @Override
    public HashMap<String, Object> getExtras() {
        // Same keys as extres, but the message id is read from DataManager instead of the event
        // facade.
        HashMap<String, Object> extres = new HashMap<>();
        extres.put("teacher_id", teacherId);
        String msgId = DataManager.getData("msg_id", "");
        if (!TextUtils.isEmpty(msgId)) {
            extres.put("message_id", msgId);
        }
        return extres;
    }
}
