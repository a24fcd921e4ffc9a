/*
 * Runs the app's five-tab home screen: a ViewPager of five fragments whose bottom tabs are chosen
 * by clicks, by the intent's "type" extra or by event-bus messages. Each tab switch also stores
 * the tab's 1-based number in NetworkInfo2.endTime. onCreate resolves the account and message
 * providers first, then runs push, tracking, cached tab styling, permissions, career-question
 * loading, a storage check, pager setup and intent handling in a fixed order. Tab icons, colours
 * and titles come from a server config that is cached in preferences and on disk, and it is
 * applied on a later start.
 */
package com.valvotro.ewt360.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.videoscada.ScadaManager;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.BaseResponseCode;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.service.VideoGradeUploadService;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.tslog.LocVideoTsLog;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.commom.utils.network.NetworkState;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.parser.QuestionParser;
import com.valvotro.ewt360.career.db.CareerDataManager;
import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.valvotro.ewt360.career.view.fragment.VoluntaryReportFragment;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.messagecenter.IMsgManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.UserInfoCallback;
import com.valvotro.ewt360.eroom.view.fragment.RecommendFragment;
import com.valvotro.ewt360.fm.view.fragment.FmListFragment;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.mainpage.view.MainpageFragment;
import com.valvotro.ewt360.messagecenter.api.service.ClogApiClient;
import com.valvotro.ewt360.messagecenter.push.PushMessageHandler;
import com.valvotro.ewt360.messagecenter.push3.PushListener;
import com.valvotro.ewt360.messagecenter.push3.PushNotifyManager;
import com.valvotro.ewt360.personalcenter.api.RetrofitClient;
import com.valvotro.ewt360.personalcenter.model.ContinuousSignInBean;
import com.valvotro.ewt360.personalcenter.utils.FlagHolder;
import com.valvotro.ewt360.personalcenter.view.fragment.NewPersonalCenterFragment;
import com.valvotro.ewt360.push.PushController;
import com.valvotro.ewt360.ui.adapter.FragmentAdapter;
import com.valvotro.ewt360.ui.network.ApiClient;
import com.valvotro.ewt360.ui.model.TabConfigModel;
import com.valvotro.ewt360.ui.model.TabModel;
import com.valvotro.ewt360.user.view.fragment.CommonDialogFragment;
import com.valvotro.moses.Moses;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registered under the router path "/main/mainpage". It implements PushListener so that push SDK
 * events reach onEvent.
 */
@Route(path = "/main/mainpage")
public class MainActivity extends BaseActivity implements PushListener {
    @BindView(R.id.img_mainpage) ImageView ivMainPage;
    @BindView(R.id.img_recommend) ImageView ivRecommend;
    @BindView(R.id.img_personal_center) ImageView ivPerson;
    @BindView(R.id.img_voluntary) ImageView ivVoluntary;
    @BindView(R.id.img_all_xinlin) ImageView ivXinli;
    @BindView(R.id.tv_mainpage) TextView tvMainPage;
    @BindView(R.id.tv_recommend) TextView tvRecomment;
    @BindView(R.id.tv_personal_center) TextView tvPerson;
    @BindView(R.id.tv_voluntary) TextView tvVoluntary;
    @BindView(R.id.tv_all_xinlin) TextView tvXinli;
    @BindView(R.id.all_xinlin)
    RelativeLayout mForumRelativeLayout;
    @BindView(R.id.recommend)
    RelativeLayout mRecommendRelativeLayout;
    @BindView(R.id.personal_center)
    RelativeLayout mPersonalCenterRelativeLayout;
    @BindView(R.id.mainpage)
    RelativeLayout mMainpage;
    @BindView(R.id.voluntary)
    RelativeLayout mVoluntaryRelativeLayout;
    @BindView(R.id.center_homework_tip_icon)
    ImageView ivRedTip;
    @BindView(R.id.rl_new_work_tip)
    RelativeLayout rlNewWorkTip;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    /**
     * Static, so all instances share it; onCreate sets it to "openModeAnswer" and onDestroy sets
     * it back to null.
     */
    public static String openMode;
    /**
     * Time in ms of the last back press that showed the exit toast; it is 0 until then, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;

    private CareerDataManager careerDataManager;

    /**
     * True from onNewIntent until the next onResume; while it is true, getPageInfo reports no
     * page.
     */
    public boolean newIntentReceived = false;
    private FragmentAdapter pagerAdapter;

    /**
     * Pending server-time query, kept so that onDestroy can cancel it.
     */
    private org.xutils.common.Callback.Cancelable timestampRequest;

    @Autowired
    public int pageType;
    IAccountManager accountManager;

    IMsgManager msgManager;
    /**
     * Tab styles built from the cached config; onNext fills it one style at a time and onComplete
     * applies them all together.
     */
    private List<TabConfigModel> tabConfigs = new ArrayList<>();
    /**
     * Starts true, so checkUpdate runs once per activity instance.
     */
    private Boolean needUpdateCheck = true;

    private boolean newApp = false;
    /**
     * Set by SHOW_SORT and cleared by ON_REMOVE_SORT; onBackPressed reads it only while page 1 is
     * current.
     */
    private boolean sortShowing;

    @Override
    protected EventPage getPageInfo() {
        // Returns null between onNewIntent and the next onResume, so a reused activity is not
        // logged again as a page view; onDestroy also passes this value to CLogManager.
        return newIntentReceived ? null : super.getPageInfo();
    }

    private void upLoadLocalLog() {
        new LocVideoTsLog(this).upLoadLocTslog();
    }

    private void reportAppEnd() {
        EventPage endWatchTimePage = new EventPage();
        // Marks an app_end event on the home page; only the home-key broadcast calls this method.
        endWatchTimePage.setEventType("app_end");
        endWatchTimePage.setUrl("home");
        CLogManager.getInstance(this).setCurrentPage(endWatchTimePage);
    }

    public void readIntentFlags() {
        // Reads the "newapp" extra, which defaults to false when the intent lacks it.
        newApp = getIntent().getBooleanExtra("newapp", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // APP_QUIT stays false while this activity lives; onDestroy sets it to true.
        SpUtils.putShare(this, "APP_QUIT", false);
        // Both providers are resolved before any other step, because the sync, sign-in, tracking
        // and grade steps below all read accountManager.
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        msgManager = (IMsgManager) Router.getInstance().build("/msgcenterservice/defaultProvider").navigation();
        syncMemberAccess();
        readIntentFlags();
        loadContinuousSignIn();
        initPush();//推送相关
        initUserTracking();//设置用户ID进行埋点追踪
        loadTabConfig();//加载Tab动态配置
        // Unregistered in onDestroy; the receiver acts only on the home-key reason.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        requestPhonePermission();
        initCareerData();
        openMode = "openModeAnswer";
        CareerDataManager.getInstance().checkCurrentUser();
        upLoadLocalLog();

        // The invite-code key is per user (the user id followed by INVITECODE). The grade is
        // requested only when the read returns its fallback default, meaning no code is stored.
        Object inviteCode = SpUtils.getShare(this, accountManager.getUserId() + "INVITECODE", "");
        if (inviteCode.equals("")) {
            requestGrade();
        }
        ForumSession.getInstance(this).setLoginCallback(new ForumSession.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });

        if (needUpdateCheck) {
            needUpdateCheck = false;
            checkUpdate(null, false);
        }

        //兼容外存储不存在的情况
        String SP_SAVE_SELECTION = (String) SpUtils.getShare(this, "STORAGE_EXTERANLORINTERNAL", "0");
        // A stored storage choice of "2" with no external volume path shows a choice dialog. Its
        // left button changes the stored choice to "1", and its right button finishes the
        // activity.
        if (SP_SAVE_SELECTION.equalsIgnoreCase("2") && TextUtils.isEmpty(FileUtils2.getExternalVolumePath(MainActivity.this))) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.dialog_right_btn) {//退出
                        finish();
                    }
                    if (v.getId() == R.id.dialog_left_btn) {//使用手机储存
                        SpUtils.putShare(MainActivity.this, "STORAGE_EXTERANLORINTERNAL", "1");
                    }
                }
            };

            CommonDialogFragment commonDialogFragment = (CommonDialogFragment) CommonDialogFragment.newInstance(
                    MainActivity.this,
                    getString(R.string.change_tophonestore),
                    getString(R.string.change_usephone_store),
                    getString(R.string.change_exit_insertcard),
                    listener);
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(commonDialogFragment, null).commitAllowingStateLoss();
        }
        // setupViewPager must run before handleIntentTab, because handleIntentTab moves the
        // adapter-backed pager to the requested tab. dispatchCustomContent handles push content
        // carried by the same intent.
        setupViewPager();
        dispatchCustomContent();
        handleIntentTab();

        // The homework tip stays visible until the personal-center tab is first clicked; that
        // click stores the flag read here.
        if (!((boolean) SpUtils.getShare(this, "NEW_HOMEWORK_MAIN_TIP_IS_CLICK", false))) {
            rlNewWorkTip.setVisibility(View.VISIBLE);
        }
        updatePushCount();

        // Runs on every network-state emission; the subscription is kept in networkDisposable and
        // disposed in onDestroy.
        networkDisposable = NetworkBehavior.subscribe(new Consumer<NetworkState>() {
            @Override
            public void accept(NetworkState state) throws Exception {
                if (state.isConnected()) {
                    int rainderWatchTime = (int) SpUtils.getShare(MainActivity.this, "RAINDERWATCHTIME", 0);
                    // Integer division decides the upload: a stored value of 59 gives 0 and starts
                    // nothing, while 60 or more gives at least 1 and launches the upload service.
                    if (rainderWatchTime / 60 > 0) {
                        VideoGradeUploadService.launch(MainActivity.this);
                    }
                }
            }
        });
    }

    private Disposable networkDisposable;




    @OnClick({R.id.mainpage, R.id.recommend, R.id.all_xinlin, R.id.personal_center,R.id.voluntary})
    public void onClick(View view) {
        // Each case stores the tab's 1-based number in NetworkInfo2.endTime and shows the page at
        // that number minus one, the same mapping the selectXTab methods use.
        switch (view.getId()) {
            case R.id.mainpage:
                NetworkInfo2.endTime = 1;
                mViewPager.setCurrentItem(0);
                break;
            case R.id.recommend:
                NetworkInfo2.endTime = 2;
                mViewPager.setCurrentItem(1);
                break;
            case R.id.voluntary:
                NetworkInfo2.endTime = 3;
                mViewPager.setCurrentItem(2);
                break;
            case R.id.all_xinlin:
                NetworkInfo2.endTime = 4;
                if (!ForumSession.getInstance(this).hasToken()) {
                    mViewPager.setCurrentItem(3);
                } else {
                    mViewPager.setCurrentItem(3);
                }
                break;
            case R.id.personal_center:
                NetworkInfo2.endTime = 5;
                mViewPager.setCurrentItem(4);
                // The tip is dismissed only once. The click hides it, saves the flag so onCreate
                // won't show it again, and posts HOMEWORK_TIP_DISMISSED.
                if (rlNewWorkTip.isShown()) {
                    rlNewWorkTip.setVisibility(View.GONE);
                    SpUtils.putShare(this, "NEW_HOMEWORK_MAIN_TIP_IS_CLICK", true);
                    EventBus.getDefault().post(0, "HOMEWORK_TIP_DISMISSED");
                }
                break;
        }
    }

    /**
     * With no cached config, this asks the server directly. Otherwise the cached tabs are applied
     * first and the server is asked afterwards from onComplete or onError, so a new config only
     * shows on a later start.
     */
    private void loadTabConfig() {
        String config = (String) SpUtils.getShare(this, "icon_config", "");
        if (TextUtils.isEmpty(config)) {
            fetchTabConfig();
        } else {
            // In seconds, for comparison with each tab's showtimestart and showtimeend.
            final long currentTime = System.currentTimeMillis() / 1000;
            Observable.just(config).subscribeOn(Schedulers.io())
                    .map(new Function<String, List<TabModel>>() {
                        @Override
                        public List<TabModel> apply(String s) throws Exception {
                            Type listType = new TypeToken<List<TabModel>>() {
                            }.getType();
                            return new Gson().fromJson(s, listType);
                        }
                    })
                    .filter(new Predicate<List<TabModel>>() {
                        @Override
                        public boolean test(List<TabModel> tabModels) throws Exception {
                            // A null or empty list emits nothing, so onComplete still runs with no
                            // styles and then fetches from the server.
                            return tabModels != null && tabModels.size() > 0;
                        }
                    })
                    .flatMap(new Function<List<TabModel>, ObservableSource<TabModel>>() {
                        @Override
                        public ObservableSource<TabModel> apply(List<TabModel> tabModels) throws Exception {
                            return Observable.fromIterable(tabModels);
                        }
                    })
                    .filter(new Predicate<TabModel>() {
                        @Override
                        public boolean test(TabModel tabModel) throws Exception {
                            // Both bounds are exclusive: with start 100 and end 200, a current
                            // time of 150 keeps the tab, while 100 or 200 drops it.
                            return currentTime > tabModel.showtimestart && currentTime < tabModel.showtimeend;
                        }
                    })
                    .map(new Function<TabModel, TabConfigModel>() {
                        @Override
                        public TabConfigModel apply(TabModel tabModel) throws Exception {
                            StateListDrawable stateListDrawable = null;
                            try {
                                stateListDrawable = new StateListDrawable();
                                String savePath = FileUtils2.getAppDataDir(MainActivity.this) + File.separator + "icon";
                                // For a tab of type 3 these files are icon31.png and icon32.png
                                // inside the app data "icon" folder.
                                File selectable = new File(savePath, "icon" + tabModel.type + "1.png");
                                File normal = new File(savePath, "icon" + tabModel.type + "2.png");
                                BitmapDrawable selectedDrawable = FileUtils2.loadDrawable(selectable);
                                BitmapDrawable normalDrawable = FileUtils2.loadDrawable(normal);
                                // Going by what fetchTabConfig saved, the ...1.png file came from
                                // iconnorurl and serves the default state, and the ...2.png file
                                // came from iconseleurl and serves the selected state.
                                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, normalDrawable);
                                stateListDrawable.addState(new int[]{}, selectedDrawable);
                            } catch (Exception e) {
                                Logger.e(e);
                                // Any failure while building the icon leaves this tab's icon
                                // unchanged, but its colours and title are still applied.
                                stateListDrawable = null;
                            }
                            ColorStateList colorStateList = null;
                            try {
                                int[][] colorStates = new int[][]{
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{}
                                };
                                // Colours are stored as hex without the leading hash. A bad value
                                // makes parseColor throw, so colorStateList stays null and the tab
                                // keeps its layout colours.
                                int[] colors = new int[]{
                                        Color.parseColor("#" + tabModel.textselecolor),
                                        Color.parseColor("#" + tabModel.textnorcolor)
                                };
                                colorStateList = new ColorStateList(colorStates, colors);
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                            TabConfigModel tabConfigModel = new TabConfigModel();
                            tabConfigModel.stateListDrawable = stateListDrawable;
                            tabConfigModel.colorStateList = colorStateList;
                            // An empty title is skipped by applyTabConfig, which keeps the
                            // layout's own text.
                            tabConfigModel.title = TextUtils.isEmpty(tabModel.iconname) ? "" : tabModel.iconname;
                            tabConfigModel.type = tabModel.type;
                            return tabConfigModel;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TabConfigModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TabConfigModel tabConfigModel) {
                            addTab(tabConfigModel);
                        }

                        public void addTab(TabConfigModel tabConfigModel) {
                            tabConfigs.add(tabConfigModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(e);
                            // The broken cache is wiped so the next start goes straight to the
                            // server.
                            SpUtils.putShare(MainActivity.this, "icon_config", "");
                            tabConfigs = null;
                            fetchTabConfig();
                        }

                        @Override
                        public void onComplete() {
                            // Styles are applied only after the whole stream ends; the server copy
                            // is then requested to refresh the cache.
                            for (TabConfigModel config : tabConfigs) {
                                applyTabConfig(config);
                            }
                            fetchTabConfig();
                        }
                    });
        }
    }

    /**
     * Each part is applied only if it was built: a null drawable, a null colour list or an empty
     * title leaves that part of the tab as the layout set it.
     */
    private void applyTabConfig(TabConfigModel tabConfigModel) {
        if (tabConfigModel.stateListDrawable != null) {
            setTabIcon(tabConfigModel.type, tabConfigModel.stateListDrawable);
        }
        if (tabConfigModel.colorStateList != null) {
            setTabTextColor(tabConfigModel.type, tabConfigModel.colorStateList);
        }
        if (!TextUtils.isEmpty(tabConfigModel.title)) {
            setTabTitle(tabConfigModel.type, tabConfigModel.title);
        }
    }

    /**
     * Types 1 to 5 map to the main-page, recommend, voluntary, forum and personal tabs, and any
     * other type is ignored. The two setters below use the same mapping.
     */
    private void setTabIcon(int type, StateListDrawable stateListDrawable) {
        switch (type) {
            case 1:
                ivMainPage.setImageDrawable(stateListDrawable);
                break;
            case 2:
                ivRecommend.setImageDrawable(stateListDrawable);
                break;
            case 3:
                ivVoluntary.setImageDrawable(stateListDrawable);
                break;
            case 4:
                ivXinli.setImageDrawable(stateListDrawable);
                break;
            case 5:
                ivPerson.setImageDrawable(stateListDrawable);
                break;
        }
    }

    private void setTabTextColor(int type, ColorStateList colorStateList) {
        switch (type) {
            case 1:
                tvMainPage.setTextColor(colorStateList);
                break;
            case 2:
                tvRecomment.setTextColor(colorStateList);
                break;
            case 3:
                tvVoluntary.setTextColor(colorStateList);
                break;
            case 4:
                tvXinli.setTextColor(colorStateList);
                break;
            case 5:
                tvPerson.setTextColor(colorStateList);
                break;
        }
    }

    private void setTabTitle(int type, String title) {
        switch (type) {
            case 1:
                tvMainPage.setText(title);
                break;
            case 2:
                tvRecomment.setText(title);
                break;
            case 3:
                tvVoluntary.setText(title);
                break;
            case 4:
                tvXinli.setText(title);
                break;
            case 5:
                tvPerson.setText(title);
                break;
        }
    }

    /**
     * Downloads the tab menu and stores it, with its icons, for the next start; it does not
     * restyle the tabs currently shown.
     */
    private void fetchTabConfig() {
        ApiClient.getInstance().getHomeApi()
                .fetchTabMenu(1)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<BaseResponse<List<TabModel>>>() {
                    @Override
                    public boolean test(BaseResponse<List<TabModel>> listBaseResponse) throws Exception {
                        // This runs for every response before the data check. The cache and icon
                        // folder are therefore emptied even when the server returns no tabs,
                        // leaving nothing to apply next time.
                        SpUtils.putShare(MainActivity.this, "icon_config", "");
                        FileUtils2.deletePath(FileUtils2.getAppDataDir(MainActivity.this) + File.separator + "icon");
                        return listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0;
                    }
                })
                .flatMap(new Function<BaseResponse<List<TabModel>>, ObservableSource<TabModel>>() {
                    @Override
                    public ObservableSource<TabModel> apply(BaseResponse<List<TabModel>> listBaseResponse) throws Exception {
                        // The JSON is saved before the icons download; a later download or save
                        // failure clears it again, so a partial icon set is not used.
                        String json = new Gson().toJson(listBaseResponse.getData());
                        SpUtils.putShare(MainActivity.this, "icon_config", json);
                        return Observable.fromIterable(listBaseResponse.getData());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TabModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TabModel tabModel) {
                        saveTabIcons(tabModel);
                    }

                    public void saveTabIcons(TabModel tabModel) {
                        // Two files per tab: for type 3, iconnorurl goes to icon31.png and
                        // iconseleurl to icon32.png.
                        downloadIcon(tabModel.iconnorurl, "icon", "icon" + tabModel.type + "1.png");
                        downloadIcon(tabModel.iconseleurl, "icon", "icon" + tabModel.type + "2.png");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        SpUtils.putShare(MainActivity.this, "icon_config", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the bitmap with the application context and, once it is ready, writes it through
     * saveIcon; a failed load clears the cached config.
     */
    private void downloadIcon(String iconUrl, final String dirName, final String fileName) {
        ImageLoaderFactory.getInstance().loadBitmap(MstApplication.getInstance(), iconUrl, new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                String parentDir = FileUtils2.getAppDataDir(MainActivity.this) + File.separator + dirName;
                saveIcon(parentDir, fileName, bitmap);
            }

            @Override
            public void onLoadFailed(Exception e) {
                Logger.e(e);
                SpUtils.putShare(MainActivity.this, "icon_config", "");
            }
        });
    }

    /**
     * The write runs on the io scheduler, so file writing happens off the calling thread. A false
     * result from saveBitmap or an error clears the cached config.
     */
    private void saveIcon(final String parentDir, final String fileName, Bitmap bitmap) {
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        saveBitmapFile(bitmap);
                    }

                    public void saveBitmapFile(Bitmap bitmap) {
                        if (!FileUtils2.saveBitmap(parentDir, fileName, bitmap)) {
                            SpUtils.putShare(MainActivity.this, "icon_config", "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        SpUtils.putShare(MainActivity.this, "icon_config", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Subscriber(tag = "HAS_HOMEWORK")
    public void showHomeworkTip(String message) {
        // The red dot is shown only while the larger homework tip is hidden, so the dot is not
        // added on top of the tip.
        if (!rlNewWorkTip.isShown()) {
            ivRedTip.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "HOMEWORK_CLICKED")
    public void homeworkClicked(String message) {
        if (ivRedTip.isShown()) {
            ivRedTip.setVisibility(View.GONE);
        }
    }

    private void initPush() {
        com.valvotro.ewt360.push.PushController.getInstance().startPush(this);
        // Makes this activity the push listener, so SDK events arrive in onEvent.
        PushNotifyManager.getInstance().replaceListener(this);
    }

    PushController pushController;

    private void initUserTracking() {
        // Tracking ids are set only when the user id is non-empty.
        if (!TextUtils.isEmpty(accountManager.getUserId())) {
            Moses.setUserId(accountManager.getUserId());
            ScadaManager.getInstance().setUserId(accountManager.getUserId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with CrashHandler when crash handling is enabled;
        // openDialogActivity later reads CrashHandler's top activity.
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.pushActivity(this);
        }
        // Attempts a forum login on every resume until a token exists.
        if (!ForumSession.getInstance(this).hasToken()) {
            ForumSession.getInstance(this).login(accountManager.getUserId(), accountManager.getName());
        }
        CommonHelper.onPageResume(this);
        // Closes the window opened by onNewIntent, so getPageInfo reports the page again.
        newIntentReceived = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonHelper.onPagePause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        // setIntent must come first, because dispatchCustomContent and handleIntentTab both read
        // getIntent.
        setIntent(intent);
        dispatchCustomContent();
        handleIntentTab();
    }

    private void handleIntentTab() {
        // Overwrites pageType from the current intent, defaulting to 0. Values 0 to 4 pick a tab;
        // any other value leaves the pager where it was.
        pageType = getIntent().getIntExtra("type", 0);
        if (pageType == 0) {
            selectMainTab();
        } else if (pageType == 1) {
            selectRecommendTab();
        } else if (pageType == 2) {
            selectVoluntaryTab();
        } else if (pageType == 3) {
            selectForumTab();
        } else if (pageType == 4) {
            selectPersonalTab();
        }
    }

    public void selectMainTab() {
        NetworkInfo2.endTime = 1;
        mViewPager.setCurrentItem(0);
    }

    public void selectRecommendTab() {
        NetworkInfo2.endTime = 2;
        mViewPager.setCurrentItem(1);
    }

    public void selectVoluntaryTab() {
        NetworkInfo2.endTime = 3;
        mViewPager.setCurrentItem(2);
    }

    public void selectForumTab() {
        NetworkInfo2.endTime = 4;
        if (!ForumSession.getInstance(this).hasToken()) {
            mViewPager.setCurrentItem(3);
        } else {
            mViewPager.setCurrentItem(3);
        }
    }

    public void selectPersonalTab() {
        NetworkInfo2.endTime = 5;
        mViewPager.setCurrentItem(4);
    }

    private void dispatchCustomContent() {
        String customContent = getIntent().getStringExtra("customContent");
        // Only intents carrying a customContent extra are passed on to PushMessageHandler.
        if (customContent != null) {
            PushMessageHandler.dispatchMessage(this, customContent, true, true);
        }
    }

    /**
     * 请求年级
     */
    private void requestGrade() {
        accountManager.getGrade(this, null);
    }


    public void updatePushCount() {
        msgManager.updatePushAllCount();
    }


    /**
     * When no questions are stored locally, the loading flag (initialized) is set, the db is cleared and questions are
     * requested. Parsed results are saved on a new thread only when both lists are non-null.
     * "questionload" true is posted after both saves. A failed request posts false.
     */
    private void initCareerData() {
        // initDb and loadQuestions must run first, because the check below reads the loaded list.
        careerDataManager = CareerDataManager.getInstance();
        careerDataManager.initDb();
        careerDataManager.loadQuestions();
        if (careerDataManager.getQuestions() == null || careerDataManager.getQuestions().size() == 0) {
            // initialized stays true while the request and the saves run; every path below sets it
            // back to false.
            careerDataManager.initialized = true;
            careerDataManager.clearDb();
            careerDataManager.sendApply(MainActivity.this, new ApiCallback(this) {
                @Override
                public void onResult(boolean isSuccess, int action, String jsonData, final String... extraMessage) {
                    if (isSuccess) {
                        QuestionParser.parseQuestions(jsonData, new QuestionParser.QuestionCallback() {
                            @Override
                            public void onParsed(final ArrayList<Question> questions, final ArrayList<QuestionOptions> options) {

                                if (questions != null && options != null) {
                                    // The two saves run on a new thread, and the success event is
                                    // posted only after both writes finish.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            careerDataManager.saveQuestions(questions);
                                            careerDataManager.saveOptions(options);
                                            careerDataManager.initialized = false;
                                            //初始化完成后再发送该消息
                                            EventBus.getDefault().post(true, "questionload");
                                        }
                                    }).start();
                                } else {
                                    EventBus.getDefault().post(false, "questionload");
                                    careerDataManager.initialized = false;
                                }
                            }
                        });
                    } else {
                        EventBus.getDefault().post(false, "questionload");
                        careerDataManager.initialized = false;
                    }
                }
            });
        }
    }

    private void syncMemberAccess() {
        // Called at start and after each user-info refresh, so member access follows the latest
        // card type and account source.
        MemberAccess.setMemberType(accountManager.getCardType(), accountManager.getAccountSource());
    }

    private void refreshMemberInfo() {
        // Skipped entirely when offline. On a reply, member access is resynced and
        // MEMBER_ROLE_UPDATE is posted, and the fragment at index 4 refreshes its avatar. A
        // successful reply also renames the voluntary tab and moves to it, and while the app is
        // visible the server time is fetched.
        if (CommonHelper.isOnline(this)) {
            accountManager.getUserInfo(this, new UserInfoCallback() {
                @Override
                public void onResult(boolean success) {
                    syncMemberAccess();
                    EventBus.getDefault().post("", "MEMBER_ROLE_UPDATE");
                    if (pagerAdapter != null && pagerAdapter.getItem(4) != null) {
                        NewPersonalCenterFragment personCenterFragment = (NewPersonalCenterFragment) pagerAdapter.getItem(4);
                        if (personCenterFragment != null)
                            personCenterFragment.updateAvatar();
                    }
                    if (success && pagerAdapter != null && mViewPager != null) {
                        tvVoluntary.setText("志愿填报");
                        mViewPager.setCurrentItem(2);
                    }
                    if (MstApplication.isAppVisible) {
                        fetchServerTimestamp();
                    }
                }

                @Override
                public void onError(int statusCode, String message) {
                }
            });
        }
    }

    @Subscriber(tag = "REGISTER")
    public void activeFinish(String message) {
        refreshMemberInfo();
    }

    @Subscriber(tag = "MEMBER_PAY_SUCCESS")
    public void memberPaySuccess(String message) {
        refreshMemberInfo();
    }

    private void clearMsgCenter() {
        // Resolves the provider again instead of using the msgManager field.
        IMsgManager msgManager = (IMsgManager) Router.getInstance().build("/msgcenterservice/defaultProvider").navigation();
        msgManager.clear();
    }

    /**
     * 监听Home键
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the home-key reason reports app end; the recent-apps reason is matched but does
            // nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    reportAppEnd();
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases what startup set up: the network subscription, the home-key receiver and any
        // pending timestamp request.
        NetworkBehavior.dispose(networkDisposable);
        SpUtils.putShare(this, "APP_QUIT", true);
        unregisterReceiver(homeKeyReceiver);
        if (timestampRequest != null && !timestampRequest.isCancelled()) {
            timestampRequest.cancel();
        }
        if (pushController != null) {
            pushController.resetInstance();
        }
        clearMsgCenter();
        // The logged page is null if the activity is destroyed after onNewIntent without a resume
        // in between.
        CLogManager.getInstance(this).setCurrentPage(getPageInfo());
        openMode = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the sort overlay is open on page 1, back posts REMOVE_SORT to close the overlay
        // instead of leaving.
        if (sortShowing && mViewPager.getCurrentItem() == 1) {
            EventBus.getDefault().post(0, "REMOVE_SORT");
        } else {
            super.onBackPressed();
        }
    }

    @Subscriber(tag = "QUIT")
    public void quit(Integer num) {
        finish();
    }


    /**
     * 失效的推送告警
     */
    @Subscriber(tag = "PUSH_INVALID_ACCOUNT")
    public void pushTime(String message) {
        // The dialog opens only while this app's package is on top; way 1 marks an invalid push
        // account.
        if (isAppOnTop()) {
            openDialogActivity(message, 1);
        }
    }

    /**
     * account失效
     */
    @Subscriber(tag = "INVALID_ACCOUNT")
    public void accountInvalid(String message) {
        if (isAppOnTop()) {
            // way 2 marks an invalid account, and the message text is passed as the date extra.
            openDialogActivity(message, 2);
        }
    }

    /**
     * 登录超时通知告警
     */
    @Subscriber(tag = "LOGIN_STATE_TIMEOUT")
    public void loginTimeout(Integer num) {
        if (isAppOnTop()) {
            // way 3 marks a login timeout and is sent with an empty date.
            openDialogActivity("", 3);
        }
    }

    /**
     * 打开弹窗Activity
     */
    private void openDialogActivity(String expiredDate, int type) {
        // Skips the launch when CrashHandler reports DialogActivity as the top activity, so
        // repeated events do not stack dialogs.
        if (!CrashHandler.getTopActivity().getClass().getName().equals("com.valvotro.ewt360.ui.activity.DialogActivity")) {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("date", expiredDate);
            intent.putExtra("way", type);
            startActivity(intent);
        }
    }

    /**
     * 判断本应用是否处于最顶层
     */
    private boolean isAppOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Checks the package of the top activity of the most recent task. As a side effect,
        // activityCount becomes 0 when that package is this app and 1 otherwise.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String pkg = cn.getPackageName();
        if (pkg.equals("com.valvotro.ewt360")) {
            MstApplication.activityCount = 0;
            return true;
        } else {
            MstApplication.activityCount = 1;
            return false;
        }
    }

    @Subscriber(tag = "SHOW_SORT")
    public void onShowSort(Integer integer) {
        sortShowing = true;
    }

    @Subscriber(tag = "ON_REMOVE_SORT")
    public void onRemoveSort(Integer integer) {
        sortShowing = false;
    }

    private void setupViewPager() {
        // This class-name order fixes page indexes 0 to 4. The tab clicks, handleIntentTab,
        // onPageSelected and refreshMemberInfo's getItem(4) all rely on it.
        pagerAdapter = new FragmentAdapter(this, getSupportFragmentManager(), new String[]{
                MainpageFragment.class.getName(),
                RecommendFragment.class.getName(),
                VoluntaryReportFragment.class.getName(),
                FmListFragment.class.getName(),
                NewPersonalCenterFragment.class.getName()
        });
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 5 covers every other page, so none of the five fragments is torn down when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(5);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The array follows the adapter's order, so the selected page's tab layout gets
                // the selected state, which drives the state-list icons and colours.
                RelativeLayout[] relativeLayouts = new RelativeLayout[]{
                        mMainpage,
                        mRecommendRelativeLayout,
                        mVoluntaryRelativeLayout,
                        mForumRelativeLayout,
                        mPersonalCenterRelativeLayout
                };
                for (int j = 0; j < relativeLayouts.length; j++) {
                    relativeLayouts[j].setSelected(false);
                }
                // position is 0 to 4 and indexes the same order the adapter uses.
                relativeLayouts[position].setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Marks the first tab before any page-change callback has run, because the pager starts on
        // page 0.
        mMainpage.setSelected(true);
        // Fetched here only while the app isn't visible; refreshMemberInfo fetches it when the app
        // is visible.
        if (!MstApplication.isAppVisible) {
            fetchServerTimestamp();
        }
        //获取用户信息
        refreshMemberInfo();
    }


    private void fetchServerTimestamp() {
        // The first extra message holds the server time, subtracted from System.currentTimeMillis:
        // a server value 500 ms ahead sets a time difference of 500. An empty, missing or
        // non-numeric value is caught and leaves the difference unchanged.
        timestampRequest = accountAction.query(new ApiCallback(this, "Timestamp") {
            @Override
            public void onResult(boolean result, int statusCode, String jsonData, String... extraMessage) {
                try {
                    if (result) {
                        if (extraMessage[0] != null && extraMessage[0].length() > 0) {
                            long timestamp = Long.parseLong(extraMessage[0]);
                            EventFacade.setTimeDiff(timestamp - System.currentTimeMillis());
                            ScadaManager.getInstance().setTimeDiff(timestamp - System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 版本检测
     */
    @Override
    public void checkUpdate(UpdateCallBack updateCallBack, boolean showLoading) {
        super.checkUpdate(updateCallBack, showLoading);
    }

    private void requestPhonePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // Without the permission, the three device identifiers are sent as empty
                        // strings; the screen size is sent either way.
                        if (granted) {
                            initLogWithDeviceInfo();
                        } else {
                            CLogManager.getInstance(MainActivity.this).initCommonPackage(
                                    getWidth(), getHeight(), "", "",
                                    "");
                        }
                    }
                });
    }

    /**
     * 做完手机权限后再来收集埋点基本指标。
     */
    private void initLogWithDeviceInfo() {
        CLogManager.getInstance(MainActivity.this).initCommonPackage(getWidth(),
                getHeight(), DeviceInfo.getSimSubscriberId(MainActivity.this),
                DeviceInfo.getDeviceId(MainActivity.this), DeviceInfo.getPhoneNumber(MainActivity.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key-down (repeat count 0) is consumed here; repeats from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void handleBackPress() {
        // Two presses within 2000 ms send the user to the home screen without finishing the
        // activity. Presses at 0 and 1500 ms go home, while a second press at 2500 ms only shows
        // the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出App", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * 查询今日是否已签到
     */
    private void loadContinuousSignIn() {
        RetrofitClient.getInstance().getService()
                .getContinuousSignIn(accountManager.getMiniCardType())
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.<ContinuousSignInBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<ContinuousSignInBean>() {
                    @Override
                    public void onNext(ContinuousSignInBean data) {
                        handleSignIn(data);
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMessage) {
                        Logger.i(errorMessage);
                    }

                    public void handleSignIn(ContinuousSignInBean data) {
                        // A null body is ignored and API errors are only logged; otherwise
                        // FlagHolder stores today's sign-in status.
                        if (data != null) {
                            FlagHolder.setFlag(data.isTodaySign);
                        }
                    }
                });
    }

    private void reportPushToken(String userId, String jsonString) {
        // Uploads the JSON string under the user id passed in; the reply is ignored.
        ClogApiClient.getInstance().getLogService()
                .uploadLog(userId, jsonString)
                .compose(RxTransformers.<BaseResponseCode>applySchedulers())
                .compose(RxTransformers.<String>unwrapCodeToString())
                .subscribeWith(new ErrorObserver<String>() {

                    @Override
                    public void onNext(String s) {
                        onTokenReported(s);
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMessage) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    public void onTokenReported(String s) {

                    }
                });
    }

    @Override
    public void onEvent(int type, String data) {
        int uid = CommonHelper.parseInt(accountManager.getUserId());
        // Type 1 carries the push terminal id, which is reported with the account and device ids.
        // For a logged-in user the alias is then set to the parsed user id XORed with a fixed
        // constant, written in decimal.
        if (type == 1) {
            reportPushToken("ewt_push_sdk", String.valueOf(buildPushParams(data)));
            if (!TextUtils.isEmpty(accountManager.getUserId())) {
                com.valvotro.ewt360.push.PushController.getInstance().bindAlias(this, String.valueOf(uid ^ 0x01CCE456));
            }
        }
    }


    private JSONObject buildPushParams(String data) {
        // A JSONException is logged, and the object is returned with the fields put so far;
        // String.valueOf on it gives its JSON text.
        JSONObject params = new JSONObject();
        try {
            params.put("uid", accountManager.getUserId());
            params.put("dev_id", Moses.getDeviceUuid());
            params.put("sdk_type", "getui");
            params.put("term_id", data);
        } catch (JSONException e) {
            Logger.e(e);
        }
        return params;
    }

}
