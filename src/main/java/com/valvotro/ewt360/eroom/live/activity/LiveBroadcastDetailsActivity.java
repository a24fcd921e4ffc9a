/*
 * Shows one live course series: it reads the series id, asks the presenter for the series detail
 * and the live config, and then fills the header, the sign-up button and a three-page pager from
 * the returned LiveCourseDetailBean. The detail callback builds the fragments list in a fixed
 * order: intro web page, broadcast list, teacher web page. The pager adapter, selectTab and
 * setupViewPager all index into that list, so the order must stay in step with the tab titles.
 * Header scrolling drives the pinned bar's offset and colour. Sign-up events from the event bus
 * update the cached detail and the button.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.ui.widget.HeaderViewPager;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.LiveCourseContract;
import com.valvotro.ewt360.eroom.live.adapter.ParallaxFragmentPagerAdapter;
import com.valvotro.ewt360.eroom.live.fragment.BaseLiveBoradcastFragment;
import com.valvotro.ewt360.eroom.live.fragment.LiveBroadcastListFragment;
import com.valvotro.ewt360.eroom.live.fragment.WebFragment;
import com.valvotro.ewt360.eroom.model.LiveConfig;
import com.valvotro.ewt360.eroom.model.LiveCourseDetailBean;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.model.Seriesinfo;
import com.valvotro.ewt360.eroom.presenter.LiveCoursePresenter;
import com.valvotro.ewt360.eroom.services.LiveUrlProvider;
import com.valvotro.ewt360.eroom.tools.DateUtils;
import com.valvotro.ewt360.eroom.view.activity.MstLiveVideoPlayerActivity;
import com.valvotro.ewt360.eroom.widget.LiveVoiceView;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 直播课程详情页
 */
@Route(path = "/live/open_series_detail")
@AliasName("eroom_live_broad_cast_details_page")
public class LiveBroadcastDetailsActivity extends BasePresenterActivity<LiveCoursePresenter>
        implements LiveCourseContract.View2, ExtraProvider {

    @BindView(R.id.abc_search_mag_icon)
    ImageView pic;
    @BindView(R.id.tv_course_data)
    TextView live_entry_state;
    @BindView(R.id.tv_peoplenum_course)
    TextView live_entry_number;
    @BindView(R.id.right)
    TextView zhibo_grade_tv;
    @BindView(R.id.up)
    TextView zhibo_name_tv;
    @BindView(R.id.header)
    TextView zhibo_jiage_tv;
    @BindView(R.id.down)
    TextView zhibo_yuanjia_tv;
    @BindView(R.id.begin_train_tv)
    TextView zhibo_qishu_tv;
    @BindView(R.id.status_icon)
    TextView zhibo_time_tv;
    @BindView(R.id.settings)
    TextView two_title_tv;
    @BindView(R.id.home)
    LiveVoiceView livevoiceview;
    @BindView(R.id.text_course_imgurl)
    TextView tv_qishu;
    @BindView(R.id.tv_endtime)
    TextView tv_qishu2;
    @BindView(R.id.tv_deadtime)
    TextView deadLineTv;
    @BindView(R.id.up_container)
    RelativeLayout play_or_end;
    @BindView(R.id.search_edit_frame)
    public LinearLayout red_bofanging_line;
    @BindView(R.id.title)
    TextView title_tv;
    @BindView(R.id.customer_service)
    public ImageView kefu_img;
    @BindView(R.id.net_error_title)
    ProgressLayout progress_layout;
    @BindView(R.id.main_container)
    RelativeLayout rel_pic;//图片容器
    @BindView(R.id.root_container)
    RelativeLayout start;

    /**
     * Filled from the "id" extra, both by the generated ARouter injector and again in
     * initEventAndData; it may stay null if the extra is absent.
     */
    @Autowired
    public String seriesId;

    @BindView(R.id.navig_bar)
    public SlidingTabLayout mNavigBar;
    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.nstick_nav_layout)
    public HeaderViewPager mNstickNavLayout;

    private List<BaseLiveBoradcastFragment> fragments;
    private LiveCourseDetailBean courseDetail;
    public DetailsPagerAdapter pagerAdapter;
    /**
     * True while the customer-service icon is at rest; a first tap clears it, and the end of the
     * 3-second hint timer sets it back.
     */
    public boolean kefuIdle = true;

    /**
     * Header scroll distance, in px, subtracted from maxY so that progress reaches 1 that much
     * before the header is fully scrolled away.
     */
    private int scrollThreshold;
    /**
     * -1 marks "not yet measured"; applyScrollProgress reads the view sizes once, on the first
     * scroll after layout, and caches the offsets below.
     */
    private int startLeft;
    private int startOffsetY;
    private int startOffsetX;
    /**
     * Copied from the series detail in bindSeriesInfo; setupViewPager reads it to pick the
     * starting tab, so it must be set before the pager is built.
     */
    public boolean signedUp;

    //直播课程详情
    public static void launch(Context context, String seriesId) {
        // Uses the same "id" key that the injector and initEventAndData read back.
        Intent intent = new Intent(context, LiveBroadcastDetailsActivity.class);
        intent.putExtra("id", seriesId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_live_broadcase_detail;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LiveCoursePresenter();
    }

    @Override
    protected void initEventAndData() {
        kefu_img.setVisibility(View.GONE);
        // Only overwrites seriesId when the extra exists, so an injected value is not replaced
        // with null.
        if (getIntent().hasExtra("id")) {
            seriesId = getIntent().getStringExtra("id");
        }
        startLeft = -1;
        // At a density of 3, this is 300 px.
        scrollThreshold = DisplayUtils.dipToPx(this, 100.0F);
        mNstickNavLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // Example: maxY 900, threshold 300, currentY 300 gives 300 / 600 = 0.5. If maxY
                // equals the threshold, the float division yields Infinity for any positive
                // currentY, which the clamp below turns into 0.9.
                float progress = 1.0f * currentY / (maxY - scrollThreshold);

                // Progress is capped at 0.9, so the red bar's alpha peaks at (int)(255 * 0.9) =
                // 229 and the bar never slides all the way. Once the cap is hit, the start
                // container's own background turns fully transparent.
                if (progress > 0.9) {
                    progress = 0.9f;
                    start.getBackground().setAlpha(0);
                } else {
                    start.getBackground().setAlpha(255);
                }
                applyScrollProgress(progress);
                // The bar colour is fixed; only its alpha follows progress, from 0 at the top of
                // the header to 229 at the cap.
                red_bofanging_line.setBackgroundColor(Color.argb((int) (255 * progress), 0xf5, 0x67, 0x3e));
            }

        });
        fragments = new ArrayList<>();

        kefu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap slides the icon to translationX 0 and starts the 3-second hint. A
                // second tap inside that window opens the customer-service page.
                if (kefuIdle) {
                    kefuIdle = false;
                    slideKefuOut();
                    animateKefuHint();
                } else {
                    Router.getInstance().build("/personalcenter/custom_service").navigation();
                }
            }
        });

        loadData();

    }

    private void loadData() {
        // Shows the loading state before both requests; showError's retry calls back into this
        // method, so a failed load restarts both requests.
        showLoading("");
        mPresenter.getLiveCourseDetail(seriesId);
        //获取配置
        mPresenter.getLiveConfig();
    }

    private void applyScrollProgress(float progress) {
        // Sizes are only valid after layout, so they are read lazily on the first scroll rather
        // than in initEventAndData.
        if (startLeft == -1) {
            startLeft = start.getLeft();
            // Horizontal distance that would centre the start container on the screen, less 15 dp.
            // The vertical offset centres it inside the red bar's height, less 5 dp.
            startOffsetX = (getWidth() - start.getWidth()) / 2 - DisplayUtils.dipToPx(this, 15);
            startOffsetY = (red_bofanging_line.getHeight() - start.getHeight()) / 2 - DisplayUtils.dipToPx(this, 10) / 2;
        }
        // scrollTo moves content the opposite way to its arguments, so a negative x shifts the
        // bar's children right. At progress 0.5 with startOffsetX 400, the scroll x is -200.
        red_bofanging_line.scrollTo(-(int) (startOffsetX * progress), (int) (startOffsetY * progress));

    }

    private void animateKefuHint() {
        // The 0–100 values are never read; the animator serves only as a 3-second timer whose end
        // resets kefuIdle and slides the icon back.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                kefuIdle = true;
                slideKefuIn();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(3000);
        animator.start();
    }

    private void slideKefuIn() {
        // Moves the icon 130 dp to the right of its laid-out position, leaving it mostly hidden
        // past that edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(kefu_img, "translationX", DisplayUtils.dipToPx(this, 130));
        animator.setDuration(300);
        animator.start();
    }

    private void slideKefuOut() {
        // Returns the icon to its laid-out position, fully visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(kefu_img, "translationX", 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void showLoading(String msg) {
        progress_layout.showLoading();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        progress_layout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    protected void setupViewPager() {
        // The count of 3 matches the three fragments appended in showLiveDetail. The offscreen
        // limit of 3 keeps every page alive, so the header can switch its scrollable container
        // without pages being recreated.
        pagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager(), 3);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mNavigBar.setViewPager(mViewPager);
        // Users who have signed up start on the broadcast list (index 1); everyone else starts on
        // the introduction (index 0).
        if (signedUp) {
            mNstickNavLayout.setCurrentScrollableContainer(fragments.get(1));
            mViewPager.setCurrentItem(1);
        } else {
            mNstickNavLayout.setCurrentScrollableContainer(fragments.get(0));
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void showLiveDetail(LiveCourseDetailBean liveCourseDetailBean) {

        // Both web pages get the numeric series id from the response, plus the signed-in user id
        // and isios=0, as query parameters.
        fragments.add(WebFragment.newInstance(1, LiveUrlProvider.getLiveBaseUrl()
                + "/LiveMobile/LiveSeriesIntroduce?seriesId="
                + liveCourseDetailBean.seriesinfo.seriesid
                + "&userId=" + AccountPrefs.getUserId(this) + "&isios=0"));
        fragments.add(LiveBroadcastListFragment.newInstance());
        fragments.add(WebFragment.newInstance(1, LiveUrlProvider.getLiveBaseUrl()
                + "/LiveMobile/LiveTeacherIntroduce?seriesId="
                + liveCourseDetailBean.seriesinfo.seriesid
                + "&userId=" + AccountPrefs.getUserId(this) + "&isios=0"));
        // courseDetail must be set before bindCourseInfo and loadHeaderImage, which read it. The
        // pager is built after bindCourseInfo because that call sets signedUp.
        this.courseDetail = liveCourseDetailBean;

        ((LiveBroadcastListFragment) fragments.get(1)).setBroadcastList(liveCourseDetailBean.list);
        bindCourseInfo();
        setupViewPager();
        progress_layout.showContent();
        loadHeaderImage();
    }

    @Override
    public void showLiveConfig(LiveConfig liveConfig) {
        // When customer service is enabled, the icon is shown already slid out 130 dp, ready for
        // the first tap to reveal it.
        if (liveConfig.customerservice) {
            kefu_img.setVisibility(View.VISIBLE);
            slideKefuIn();
        } else {
            kefu_img.setVisibility(View.GONE);
        }
    }

    private void loadHeaderImage() {
        ImageLoaderFactory.getInstance().loadWithPlaceholder(mContext,
                ApiUrls.liveUrl().concat(courseDetail.seriesinfo.imgurl),
                R.mipmap.common_img, pic);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (getWidth(), getWidth() / 13 * 7);
        rel_pic.setLayoutParams(layoutParams);
    }

    private void bindSeriesInfo(final Seriesinfo info) {
        // The span covers exactly the digits. For 120 sign-ups, the text "120人已报名" is coloured
        // over characters 0–3.
        String presenterType = String.valueOf(info.signupnum);
        String emptySeat = presenterType + "人已报名";
        SpannableStringBuilder styledSingNum = new SpannableStringBuilder(emptySeat);
        ForegroundColorSpan presenterSpan
                = new ForegroundColorSpan(getResources().getColor(R.color.color_F61D4A));
        styledSingNum.setSpan(presenterSpan, 0, presenterType.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        live_entry_number.setText(styledSingNum);
        // A deadline of 0 means none is set, so the label is hidden.
        if (info.signupdeadline == 0) {
            deadLineTv.setVisibility(View.GONE);
        } else {
            deadLineTv.setVisibility(View.VISIBLE);
            String startTimeFormat = DateUtils.formatMonthDay(info.signupdeadline);
            SpannableStringBuilder stheSpan = new SpannableStringBuilder(startTimeFormat + "日截止报名");
            ForegroundColorSpan syearSpan
                    = new ForegroundColorSpan(getResources().getColor(R.color.color_F61D4A));
            ForegroundColorSpan monthSpan
                    = new ForegroundColorSpan(getResources().getColor(R.color.color_F61D4A));
            // Colours the part before "月" and the part after it, leaving "月" in the default
            // colour. A formatted text such as "3月15" would colour "3" and "15".
            stheSpan.setSpan(syearSpan, 0, startTimeFormat.indexOf("月"),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stheSpan.setSpan(monthSpan, startTimeFormat.indexOf("月") + 1, startTimeFormat.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            deadLineTv.setText(stheSpan);
        }

        // Uses the series-level sign-up flag. The play-on-tap check in bindCourseInfo uses the
        // separate issignup flag.
        signedUp = info.isseriessignup;
        if (signedUp) {
            //已报名
            live_entry_state.setEnabled(false);
            live_entry_state.setText("已报名");
            live_entry_state.setBackgroundResource(R.drawable.live_btn_state_no_video);
        } else {
            // For series not yet signed up, status 3 offers a paid replay, 0 and 1 allow sign-up,
            // and 4 shows sign-up closed. Any other status shows "no replay", disabled.
            if (info.status == 3) {
                live_entry_state.setEnabled(true);
                live_entry_state.setText("购买回放");
                live_entry_state.setBackgroundResource(R.drawable.live_btn_state_to_entry);
            } else if (info.status == 0 || info.status
                    == 1) {
                live_entry_state.setText("立即报名");
                live_entry_state.setEnabled(true);
                live_entry_state.setBackgroundResource(R.drawable.eroom_live_entry_bg);
            } else if (info.status == 4) {
                //报名已截止
                live_entry_state.setEnabled(false);
                live_entry_state.setText("报名已截止");
                live_entry_state.setBackgroundResource(R.drawable.eroom_live_entry_deadline_bg);
            } else {
                live_entry_state.setEnabled(false);
                live_entry_state.setText("暂无回放");
                live_entry_state.setBackgroundResource(R.drawable.live_btn_state_no_video);
            }
        }
        // The listener is attached in every case, but Android does not deliver clicks to a
        // disabled view, so it fires only for the enabled states.
        live_entry_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder screen gets a notice flag of false only for the replay purchase
                // (status 3).
                boolean isNeedNotice = info.status == 3 ? false : true;
                PriceReminderActivity.start(LiveBroadcastDetailsActivity.this, seriesId, isNeedNotice);
            }
        });
    }

    private void bindCourseInfo() {
        Seriesinfo info = courseDetail.seriesinfo;
        bindSeriesInfo(info);
        // Status 1 is a live broadcast in progress. The header reserves a 40 dp top offset for the
        // red bar and starts the voice animation; every other status clears that offset.
        if (info.status == 1) {
            //直播中
            tv_qishu.setText("第"
                    .concat(String.valueOf(info.currentstagenum))
                    .concat("期 ")
                    .concat("正在直播"));
            mNstickNavLayout.setTopOffset(DisplayUtils.dipToPx(this, 40.0F));
            red_bofanging_line.setVisibility(View.VISIBLE);
            livevoiceview.setState(true);
            tv_qishu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Watching needs the course-level issignup flag, which the sign-up event
                    // handlers also set to true.
                    if (courseDetail.seriesinfo.issignup) {
                        //直播中
                        MstLiveVideoPlayerActivity.start(mContext, courseDetail.seriesinfo.courseid);

                    } else {
                        ToastUtils.showToast(LiveBroadcastDetailsActivity.this, "报名后才能观看直播哦...");

                    }
                }
            });
        } else {
            mNstickNavLayout.setTopOffset(0);
        }

        /**
         * 全部直播结束
         * */
        if (info.status == 2) {
            play_or_end.setVisibility(View.VISIBLE);
            tv_qishu2.setText("全部直播结束");
        }

        if (info.status == 3) {
            play_or_end.setVisibility(View.VISIBLE);
            tv_qishu2.setText("全部直播结束");
        }

        if (info.status == 4) {
            play_or_end.setVisibility(View.VISIBLE);
            tv_qishu2.setText("全部直播结束");
        }

        /**
         * 即将开播
         * */
        if (info.status == 0) {
            play_or_end.setVisibility(View.VISIBLE);
            tv_qishu2.setText("第"
                    .concat(String.valueOf(info.currentstagenum))
                    .concat("期 ")
                    .concat(TimeUtils.formatDayLabel(mContext, info.begintime))
                    .concat(" 开播"));
        }
        zhibo_time_tv.setText(info.showseriesbegintext.concat("-").concat(info.showseriesendtext));
        zhibo_grade_tv.setText(info.livefitgrade);
        zhibo_name_tv.setText(info.teachernames);
        zhibo_jiage_tv.setText(info.presentprice + info.currencytype);
        zhibo_yuanjia_tv.setText(info.originalprice + info.currencytype);
        // Adds the strike-through flag to the original price while keeping the paint's other
        // flags.
        zhibo_yuanjia_tv.getPaint().setFlags(zhibo_yuanjia_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        zhibo_qishu_tv.setText("共" + info.coursenum + "期");
        // The subtitle wins. Without one, the teacher names are used, and with neither the label
        // keeps its layout text.
        if (!TextUtils.isEmpty(info.seriessubtitle)) {
            two_title_tv.setText(info.seriessubtitle);
        } else if (!TextUtils.isEmpty(info.teachernames)) {
            two_title_tv.setText("主讲：" + info.teachernames);
        }
        title_tv.setText(info.seriestitle);
    }

    public void selectTab(int index) {
        // Only indices 0–2 change the header's scroll container; other values are ignored.
        // fragments must already hold three pages.
        if (mNstickNavLayout != null) {
            switch (index) {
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


    /**
     * Event-bus handler for a completed series order. It shows the count plus one but leaves
     * signupnum unchanged, and marks both sign-up flags so that isSeriesSignup and the live-play
     * tap now succeed.
     */
    @Subscriber(tag = "org.live.xilie.success")
    private void showSuccessDialog(LiveOrderEntity liveOrderEntity) {
        live_entry_number.setText("已报名" + (courseDetail.seriesinfo.signupnum + 1) + "人");
        courseDetail.seriesinfo.isseriessignup = true;
        courseDetail.seriesinfo.issignup = true;
        live_entry_state.setText("已报名");
        live_entry_state.setEnabled(false);
        live_entry_state.setBackgroundResource(R.drawable.live_btn_state_no_video);

    }

    /**
     * Handles a repeated sign-up the same way as a success, except that the shown count is left as
     * it was.
     */
    @Subscriber(tag = "org.live.entry.repeat")
    private void repeatEntry(String liveOrderEntity) {
        courseDetail.seriesinfo.isseriessignup = true;
        courseDetail.seriesinfo.issignup = true;
        live_entry_state.setText("已报名");
        live_entry_state.setEnabled(false);
        live_entry_state.setBackgroundResource(R.drawable.live_btn_state_no_video);
    }

    /**
     * Reads the loaded detail, so it needs showLiveDetail to have run; before that, courseDetail
     * is null.
     */
    public boolean isSeriesSignup() {
        return courseDetail.seriesinfo.isseriessignup;
    }

    /**
     * Returns the numeric id from the response, not the String seriesId taken from the Intent.
     */
    public int getSeriesId() {
        return courseDetail.seriesinfo.seriesid;
    }

    /**
     * Serves the three pages straight from the activity's fragments list, so it must only be
     * created after showLiveDetail has filled that list.
     */
    private class DetailsPagerAdapter extends ParallaxFragmentPagerAdapter {

        public DetailsPagerAdapter(FragmentManager fm, int count) {
            super(fm, count);
        }

        @Override
        public Fragment getItem(int position) {
            BaseLiveBoradcastFragment f;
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
                    // Positions outside 0–2 throw, which matches the count of 3 passed in
                    // setupViewPager.
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String str;
            switch (position) {
                case 0:
                    str = "课程介绍";
                    break;
                case 1:
                    str = "课程大纲";
                    break;
                case 2:
                    str = "教师介绍";
                    break;
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return str;
        }

    }

    @Override
    public HashMap<String, Object> getExtras() {

        HashMap<String, Object> result = new HashMap<>();
        // live_id is added only once the detail has loaded; series_id is always present, even when
        // it is null.
        if (courseDetail != null && courseDetail.seriesinfo != null) {
            result.put("live_id", courseDetail.seriesinfo.courseid);
        }
        result.put("series_id", seriesId);
        return result;
    }
}
