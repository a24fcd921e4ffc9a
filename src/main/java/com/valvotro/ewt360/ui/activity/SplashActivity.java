/*
 * Runs the app's launch screen: after a fixed delay it chooses between a once-per-version intro
 * pager, a cached start advertisement, the main page and login. onCreate binds the views, starts
 * push and fires two background requests. One loads grade rules into UrlConfig, and the other
 * loads the server clock offset and then the user's grade. onCreate then schedules the delayed
 * decision. The advert shown on this launch is the config cached by an earlier launch, and onPause
 * fetches a fresh config and saves its images for the next one. The intro, the advert screen, the
 * advert pager and the countdown all leave through onBackPressed, which routes on loggedIn and
 * splashDone before finishing.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.TranslatePageTransformer;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.EwtApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.entity.GradeRegularItemEntity;
import com.valvotro.ewt360.messagecenter.push3.PushListener;
import com.valvotro.ewt360.messagecenter.push3.PushNotifyManager;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.push.PushController;
import com.valvotro.ewt360.ui.adapter.AdvicePageAdapter;
import com.valvotro.ewt360.ui.adapter.IntroPageAdapter;
import com.valvotro.ewt360.ui.model.AdviceModel;
import com.valvotro.ewt360.ui.network.ApiClient;
import com.valvotro.moses.Moses;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

public class SplashActivity extends BaseActivity implements PushListener {
    /**
     * Set only inside the delayed decision. onBackPressed sends a logged-in user to the main page.
     */
    private boolean loggedIn = false;
    /**
     * Set when the routing decision runs after the delay; a back press before it just closes.
     */
    private boolean splashDone = false;
    /**
     * Becomes true only after the timestamp request succeeds and getGrade then succeeds.
     * goMainPage reads it.
     */
    private boolean gradeLoaded = false;
    /**
     * Public and mutable, so other code can change the delay. startSplashDelay reads it once, when
     * it posts.
     */
    public static int splashDelayMs = 1000;

    IAccountManager accountManager;
    PushController pushManager;

    /**
     * Handles for the two requests started in onCreate. onDestroy cancels them if they are still
     * running.
     */
    private org.xutils.common.Callback.Cancelable gradeCancelable;
    private org.xutils.common.Callback.Cancelable timestampCancelable;

    private Gson gson;
    /**
     * Advert JSON stored by an earlier launch and read once in onCreate. The routing methods treat
     * an empty value as no advert. loadAdviceConfig rewrites the stored copy but never this field.
     */
    private String adviceConfig;
    /**
     * Set by the countdown's onSubscribe, so onDestroy can stop the countdown.
     */
    private Disposable countdownDisposable;
    /**
     * One dot per advert image, indexed by pager position.
     */
    private List<TextView> indicators;

    /**
     * Shared by the intro and the advert pager, and whichever is shown sets its adapter.
     */
    @BindView(R.id.pager)
    ViewPager mViewPager;
    /*引导页*/
    @BindView(R.id.fragment_container1)
    RelativeLayout mFragmentContainer1;
    @BindView(R.id.start_up)
    View mStartUp;
    @BindView(R.id.rl_advice_time)
    RelativeLayout rlAdviceTime;
    @BindView(R.id.iv_advice_time)
    ImageView ivAdviceTime;
    @BindView(R.id.tv_time_countdown)
    TextView tvAdviceTimeCountdown;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;


    private void goMainPage() {
        boolean notExpired = CommonHelper.isSignExpired(this);
        // A stored card type below 3 resets the GNET_TOTALNUMBER counter to 0 before navigation.
        boolean noviceRole = AccountPrefs.getCardType(SplashActivity.this) >= 3;
        if (!noviceRole) {
            SpUtils.putShare(SplashActivity.this, "GNET_TOTALNUMBER", 0);
        }
        if (notExpired && noviceRole && gradeLoaded) {
            // The splash is finished right after the main page opens, so back does not return to
            // it.
            MstApplication.isAppVisible = false;
            Router.getInstance().build("/main/mainpage").navigation();
            finish();

        } else {
            MstApplication.isAppVisible = false;
            Router.getInstance().build("/main/mainpage").navigation();
            finish();

        }

    }

    /*
     * 开机启动页的显示时长，并且查看是否已经登录
     * */
    private void startSplashDelay() {
        // Posted on a view so the decision runs on the main thread after the delay. loggedIn stays
        // false until then, so a back press during the delay just closes the screen, and the
        // decision then no longer runs.
        mStartUp.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If back already closed the screen during the delay, no routing happens.
                if (isFinishing()) {
                    return;
                }
                //先判断下是否第一次启动
                splashDone = true;
                // Login state is read at decision time, not in onCreate.
                loggedIn = AccountPrefs.isLoggedIn(SplashActivity.this);
                // The intro flag is keyed per version code, so version code 400 would use
                // SHOW_INTRO400, and each new version code starts with the flag unset.
                String $VERSION_CODE_KEY = "SHOW_INTRO" + AppInfoUtils.getVersionCode(SplashActivity.this);
                Object $VERSION_CODE_VALUE = SpUtils.getShare(SplashActivity.this, $VERSION_CODE_KEY, false);
                // Runs once per new version code. If the stored OLD_VERSION is below 380, the user
                // is logged out and a QUIT event is posted, and then the current code is stored. A
                // fresh install reads the default 0, so it takes the logout path too.
                if (!((boolean) $VERSION_CODE_VALUE)) {
                    int oldVersion = (int) SpUtils.getShare(SplashActivity.this, "OLD_VERSION", 0);
                    if (oldVersion < 380) {
                        AccountPrefs.logout(SplashActivity.this);
                        EventBus.getDefault().post(0, "QUIT");
                    }
                    SpUtils.putShare(SplashActivity.this, "OLD_VERSION", AppInfoUtils.getVersionCode(SplashActivity.this));
                }

                // Still false here on a new version code, so the flag is set before the intro
                // shows, and the intro appears only once for that version.
                if (!(boolean) (SpUtils.getShare(SplashActivity.this, $VERSION_CODE_KEY, false))) {
                    SpUtils.putShare(SplashActivity.this, $VERSION_CODE_KEY, true);
                    //显示引导页
                    showIntro();
                    // Returning skips advert and login routing, because the intro's end reaches
                    // them through onBackPressed.
                    return;
                }

                if (loggedIn) {
                    routeAdviceOrMain();
                } else {
                    routeAdviceOrLogin();
                }
            }
        }, splashDelayMs);
    }

    /**
     * Both routing methods check only that a config string exists. showAdvice then checks its time
     * window and its saved image.
     */
    private void routeAdviceOrMain() {
        if (!TextUtils.isEmpty(adviceConfig)) {
            showAdvice();
        } else {
            goMainPage();
        }
    }

    private void routeAdviceOrLogin() {
        if (!TextUtils.isEmpty(adviceConfig)) {
            showAdvice();
        } else {
            startLogin();
        }
    }

    /*
     * 显示引导页
     * */
    private void showIntro() {
        // The adapter is given 4 pages, and its click listener ends the intro the same way a back
        // press does.
        mViewPager.setPageTransformer(true, new TranslatePageTransformer());
        mViewPager.setAdapter(new IntroPageAdapter(this, 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setVisibility(View.VISIBLE);
        mFragmentContainer1.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the intro when the user swipes past the last page. A swipe that cannot move the page
     * goes from state 1 straight to 0 with notDragging still false, and on the last page that
     * calls onBackPressed. A normal swipe passes through 2, which sets notDragging, so arriving on
     * the last page does not exit until the user swipes once more.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        // False only between the start of a drag and the next settling or idle state.
        boolean notDragging;

        @Override
        public void onPageScrollStateChanged(int state) {
            //state 0：空闲    1：正在滚动   2：稳定
            //首先判断手指是否滑动，在一滑动时，就会进入1的回调；
            //判断手指不动，滑动停止的依据是：  1-->2 -->0(页面不前进滑动)
            //           或者：  1-->2(页面顺利前进)
            switch (state) {
                case 0:
                    //说明手指没在滑动，防止刚启动就在处于状态0
                    if (mViewPager.getCurrentItem() == (mViewPager.getAdapter().getCount() - 1)// 切换到最后一页
                            && !notDragging) {//不在拖拽
                        onBackPressed();
                    }
                    notDragging = true;
                    break;
                case 1:
                    // 说明手指在滑动
                    notDragging = false;
                    break;
                case 2:
                    notDragging = true;
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onBackPressed() {
        // Routing runs before super.onBackPressed finishes this activity. A logged-out user is
        // sent to login once the delay has passed (the intro's or the advice's end).
        if (loggedIn) {
            goMainPage();
        } else if (splashDone) {
            startLogin();
        }

        // Runs in every case, so the activity finishes even when neither routing branch applied.
        super.onBackPressed();
    }

    /**
     * 开通push服务
     */
    private void initPush() {
        // The controller is a shared instance that onDestroy resets. Registering this activity as
        // the notify listener is what delivers onEvent.
        pushManager = PushController.getInstance();
        pushManager.startPush(this);
        PushNotifyManager.getInstance().replaceListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Views must be bound before startSplashDelay posts on mStartUp.
        ButterKnife.bind(this);
        gson = new Gson();
        // Only a config stored by an earlier launch is seen here, because this launch's fetch in
        // onPause updates storage, not this field.
        adviceConfig = (String) SpUtils.getShare(this, "advice_config", "");

        // Must be set before the callbacks below or startLogin use it.
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        initPush();
        // On success the rows are parsed from errorMsg, not from result. Each typeid from 1 to 5
        // writes its bounds into a UrlConfig static, and rows with any other typeid are ignored.
        gradeCancelable = accountAction.reset(new ApiCallback(this, "typeid", "name", "regularmin", "regularmax", "remark") {
            @Override
            public void onResult(boolean success, int errorCode, String errorMsg, String... result) {
                if (success) {
                    List<GradeRegularItemEntity> temp = new ArrayList<>(10);
                    temp.addAll(CourseParser.parseGradeItems((errorMsg)));
                    for (int i = 0; i < temp.size(); i++) {
                        if (temp.get(i).typeid == 1) {
                            UrlConfig.sizeLimit = temp.get(i).regularmin;
                        }
                        if (temp.get(i).typeid == 2) {
                            UrlConfig.maxRatingLow = temp.get(i).regularmin;
                            UrlConfig.maxRatingHigh = temp.get(i).regularmax;
                        }
                        if (temp.get(i).typeid == 3) {
                            UrlConfig.minStep = temp.get(i).regularmin;
                        }
                        if (temp.get(i).typeid == 4) {
                            UrlConfig.maxStep = temp.get(i).regularmin;
                        }
                        if (temp.get(i).typeid == 5) {
                            UrlConfig.zoomFactor = temp.get(i).regularmin;
                        }
                    }
                }
            }
        });

        timestampCancelable = accountAction.query(new ApiCallback(this, "Timestamp") {
            @Override
            public void onResult(boolean success, int errorCode, String errorMsg, String... result) {
                if (success && result[0] != null && result[0].length() > 0) {
                    // The offset is server time minus device time, so a server value of 1000500
                    // read at device time 1000000 gives 500. It is kept in memory and in
                    // preferences. A non-numeric value makes parseLong throw.
                    long servertime = Long.parseLong(result[0]);
                    NetworkInfo2.startTime = servertime - System.currentTimeMillis();
                    SpUtils.putShare(SplashActivity.this, "CURR_TIME_DIFF", NetworkInfo2.startTime);

                    //只有有时间差，才能进行账号成绩的加载
                    accountManager.getGrade(SplashActivity.this, new OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // An error leaves gradeLoaded false, and the flag is read only when
                            // goMainPage runs.
                            gradeLoaded = true;
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }
            }
        });
        // Scheduled last, once the views and the account manager are ready.
        startSplashDelay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonHelper.onPageEnd(SplashActivity.class.getSimpleName());
        CommonHelper.onPagePause(this);
        // Fetches the next launch's advert whenever this screen pauses, for example when the next
        // screen opens.
        loadAdviceConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonHelper.onPageStart(SplashActivity.class.getSimpleName());
        CommonHelper.onPageResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onDestroy() {
        // The pending requests, the push controller and the countdown are each stopped here so
        // none of them keeps running after the screen is destroyed.
        if (gradeCancelable != null && !gradeCancelable.isCancelled()) {
            gradeCancelable.cancel();
        }
        if (pushManager != null) {
            pushManager.resetInstance();
        }
        if (timestampCancelable != null && !timestampCancelable.isCancelled()) {
            timestampCancelable.cancel();
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void startLogin() {
        // onOpened also opens the main page. This activity finishes right away without waiting for
        // the callback.
        accountManager.startLogin(this, new RegisterCallback() {
            @Override
            public void onOpened(Context context) {
                Router.getInstance().build("/main/mainpage").navigation();
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        finish();
    }

    @Override
    public void onEvent(int eventcode, String message) {
        if (eventcode == 1) {//如果是退出，需要清空个推
            // Only when the stored no-network-at-exit flag equals the string true and a push user
            // id is stored is that alias unbound.
            if (AccountPrefs.getNoNetWhenExit(EwtApplication.getInstance2()).equals("true")) {//没网络
                if (!TextUtils.isEmpty(AccountPrefs.getGeTuiUserId(this))) {
                    pushManager.unbindAlias(this, AccountPrefs.getGeTuiUserId(this));
                }
            }
        }
    }

    private void loadAdviceConfig() {
        // The request runs on an io thread, and the filter clears the stored config first. A
        // failed or empty fetch therefore leaves no advert for the next launch.
        ApiClient.getInstance().getHomeApi()
                .fetchStartAd(1, Moses.getDeviceUuid())
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<BaseResponse<AdviceModel>>() {

                    @Override
                    public boolean test(BaseResponse<AdviceModel> data) {
                        //删除之前缓存的数据
                        Glide.get(MstApplication.getInstance()).clearDiskCache();
                        // Every response first wipes the saved advert images and the Glide disk
                        // cache.
                        FileUtils2.deletePath(FileUtils2.getAppDataDir(SplashActivity.this) + File.separator + "advice");
                        SpUtils.putShare(SplashActivity.this, "advice_config", "");

                        // A response with no data or no images is dropped here, leaving the
                        // cleared config empty.
                        return data.getData() != null && data.getData().images != null && data.getData().images.size() > 0;
                    }
                })
                .map(new Function<BaseResponse<AdviceModel>, List<AdviceModel.AdviceImage>>() {
                    @Override
                    public List<AdviceModel.AdviceImage> apply(BaseResponse<AdviceModel> data) {
                        // The whole model is stored as JSON before its images download, for
                        // showAdvice to parse on the next launch.
                        String result = gson.toJson(data.getData());
                        SpUtils.putShare(SplashActivity.this, "advice_config", result);
                        return data.getData().images;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AdviceModel.AdviceImage>>() {
                    public void onSubscribe(Disposable d) {

                    }

                    public void onNext(List<AdviceModel.AdviceImage> images) {
                        downloadImages(images);
                    }

                    // Images are saved as advice0.jpeg, advice1.jpeg and so on in list order, and
                    // showAdviceScreen reads advice0.jpeg.
                    private void downloadImages(List<AdviceModel.AdviceImage> images) {
                        for (int i = 0; i < images.size(); i++) {
                            AdviceModel.AdviceImage adviceImage = images.get(i);
                            downloadAdviceImage(adviceImage.imageurl, "advice", "advice" + i + ".jpeg");
                        }
                    }

                    public void onError(Throwable e) {
                        Logger.e(e);
                        // Any error in the chain clears the config, so the next launch shows no
                        // advert.
                        SpUtils.putShare(SplashActivity.this, "advice_config", "");
                    }

                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the image as a bitmap and then saves it. A load failure clears the whole config, so
     * one failed image disables the advert.
     */
    private void downloadAdviceImage(String url, String folder, final String fileName) {
        ImageLoaderFactory.getInstance().loadBitmap(MstApplication.getInstance(), url, new ImageCallback() {
            @Override
            public void onResourceReady(final Bitmap bitmap) {
                String path = FileUtils2.getAppDataDir(MstApplication.getInstance()) + File.separator + folder;
                saveAdviceImage(path, fileName, bitmap);
            }

            @Override
            public void onLoadFailed(Exception e) {
                Logger.e(e);
                SpUtils.putShare(MstApplication.getInstance(), "advice_config", "");
            }
        });
    }

    /**
     * The save runs on an io thread, and a false result from saveBitmap clears the config just as
     * an error does.
     */
    private void saveAdviceImage(final String path, final String fileName, Bitmap bitmap) {
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Bitmap>() {

                    public void onSubscribe(Disposable d) {

                    }

                    public void onNext(Bitmap bitmap) {
                        persist(bitmap);
                    }

                    private void persist(Bitmap bitmap) {
                        if (!FileUtils2.saveBitmap(path, fileName, bitmap)) {
                            SpUtils.putShare(MstApplication.getInstance(), "advice_config", "");
                        }
                    }

                    public void onError(Throwable e) {
                        Logger.e(e);
                        SpUtils.putShare(MstApplication.getInstance(), "advice_config", "");
                    }

                    public void onComplete() {
                    }
                });
    }

    private void showAdvice() {
        if (!TextUtils.isEmpty(adviceConfig)) {
            AdviceModel adviceModel = gson.fromJson(adviceConfig, AdviceModel.class);
            // Compared in seconds, with now taken as currentTimeMillis divided by 1000. The advert
            // shows only when now lies within showtimestart to showtimeend inclusive, and
            // otherwise onBackPressed routes on as if it had ended.
            long now = System.currentTimeMillis() / 1000;
            if (now >= adviceModel.showtimestart && now <= adviceModel.showtimeend) {
                // showtype 1 shows a single image with a countdown, and any other value shows a
                // swipeable pager.
                if (adviceModel.showtype == 1) {
                    showAdviceScreen(adviceModel);
                } else {
                    showAdviceIndicators(adviceModel);
                }
            } else {
                onBackPressed();
            }
        }
    }

    private void showAdviceScreen(AdviceModel adviceModel) {
        String path = FileUtils2.getAppDataDir(this) + File.separator + "advice";
        File file = new File(path, "advice0.jpeg");
        // If the first image was never saved, the config is cleared and the advert is skipped.
        if (file.exists()) {
            ImageLoaderFactory.getInstance().loadFile(this, file, -1, ivAdviceTime);
            rlAdviceTime.setVisibility(View.VISIBLE);
            tvAdviceTimeCountdown.setText(getString(R.string.advice_time_tip, adviceModel.countdowntime));
            // Tapping the countdown text skips the advert.
            tvAdviceTimeCountdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            startCountdown(adviceModel.countdowntime);
        } else {
            SpUtils.putShare(this, "advice_config", "");
            onBackPressed();
        }
    }

    private void startCountdown(final int second) {

        // Ticks once per second for countdowntime ticks, and tick n (counting from 0) shows second
        // minus n. With 5 the ticks show 5, 4, 3, 2 and 1, and the fifth tick also completes the
        // stream. A count of 0 completes at once and skips the advert.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .take((long) second)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        return (int) (second - aLong);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                          public void onSubscribe(Disposable d) {
                              countdownDisposable = d;

                          }

                          public void onNext(Integer sec) {
                              showCountdown(sec);
                          }

                          private void showCountdown(Integer sec) {
                              tvAdviceTimeCountdown.setText(getString(R.string.advice_time_tip, sec));
                          }

                          public void onError(Throwable e) {

                          }

                          public void onComplete() {
                              // Runs after the last tick and routes on exactly as a back press
                              // would.
                              onBackPressed();
                          }

                      }
                );
    }

    private void showAdviceIndicators(final AdviceModel adviceModel) {
        indicators = new ArrayList<>();
        for (int i = 0; i < adviceModel.images.size(); i++) {
            TextView textView = new TextView(this);
            // Each dot is 8dp square, and every dot after the first gets a 12dp left gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(this, 8), DisplayUtils.dipToPx(this, 8));
            if (i > 0) {
                layoutParams.leftMargin = DisplayUtils.dipToPx(this, 12);
            }
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.adivce_scroll_indicaotr_selector);
            llIndicator.addView(textView);
            indicators.add(textView);
        }
        //选第一个
        indicators.get(0).setSelected(true);

        mViewPager.setAdapter(new AdvicePageAdapter(this, adviceModel, new AdvicePageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick() {

            }
        }));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot and then selects the one at the new page's index, so only one
                // dot is ever selected.
                for (TextView indicator : indicators) {
                    indicator.setSelected(false);
                }

                indicators.get(position).setSelected(true);
            }

            // Same last-page exit rule as the intro pager, with its own notDragging flag declared
            // below.
            @Override
            public void onPageScrollStateChanged(int state) {
                //state 0：空闲    1：正在滚动   2：稳定
                //首先判断手指是否滑动，在一滑动时，就会进入1的回调；
                //判断手指不动，滑动停止的依据是：  1-->2 -->0(页面不前进滑动)
                //           或者：  1-->2(页面顺利前进)
                switch (state) {
                    case 0:
                        //说明手指没在滑动，防止刚启动就在处于状态0
                        if (mViewPager.getCurrentItem() == (mViewPager.getAdapter().getCount() - 1)// 切换到最后一页
                                && !notDragging) {//不在拖拽
                            onBackPressed();
                        }
                        notDragging = true;
                        break;
                    case 1:
                        // 说明手指在滑动
                        notDragging = false;
                        break;
                    case 2:
                        notDragging = true;
                        break;
                    default:
                        break;

                }
            }

            boolean notDragging;
        });
        // The advert reuses the intro's pager and container.
        mViewPager.setVisibility(View.VISIBLE);
        mFragmentContainer1.setVisibility(View.VISIBLE);
    }

}
