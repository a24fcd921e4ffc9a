/*
 * Runs the main-process startup: a few SDKs are set up on an io-scheduler thread while the rest
 * are set up in sequence on the calling thread. A shared test flag in NetworkInfo2, read from the
 * IS_TEST manifest meta-data, picks debug mode and the collection server URL, so it must be set
 * before the steps that read it. The server clock offset is fetched once and stored for later use.
 * Several SDKs are given the stored user id and then kept in step through user-id observers and
 * network-state events.
 */
package com.valvotro.ewt360.util;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.android.video.VideoModule;
import com.valvotro.android.videoscada.ScadaManager;
import com.valvotro.android.videoscada.core.ReportConfig;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.LessonRecorder;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.commom.utils.network.NetworkState;
import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.EwtApplication;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.usercenter.UserIdObserver;
import com.valvotro.ewt360.eroom.tools.LiveHelper;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.api.PassportClient;
import com.valvotro.ewt360.user.model.TimeBean;
import com.valvotro.moses.Moses;
import com.valvotro.moses.MosesConfig;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.xutils.x;

public final class AppInitializer {

    /**
     * The background preload is started first and runs alongside initLibraries with no ordering
     * between them, so neither side may rely on the other having finished.
     */
    public static void init(Application application) {
        preloadInBackground(application);
        initLibraries(application);
    }

    private static void initLibraries(Application application) {
        initLogger(application);
        registerNetworkReceiver(application);
        syncServerTime();
        // Crash handling is installed only when the static flag is on.
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.getInstance().init(application);
        }
        initCrashReport(application);
        // initTestMode sets the flag that initDataEmbed and x.Ext.setDebug read next, so it must
        // stay ahead of them.
        initTestMode(application);
        initDataEmbed(application);
        LiveHelper.initTIMSdk(application);
        x.Ext.init(application);
        x.Ext.setDebug(NetworkInfo2.isWifiAvailable());
        SpUtils.initDefaults(application);
        LessonRecorder.loadLessonIds(application);
        CommonHelper.initAnalytics(application);
        SDKInitializer.initialize(application);
        MemberAccess.registerAccessRules();
        // Access rules are registered before the stored access type and account source are
        // applied.
        MemberAccess.setMemberType(AccountPrefs.getAccessType(application), AccountPrefs.getAccountSource(application));
        initRouter(application);
    }


    private static void initRouter(Application application) {
        ARouter.init(application);
    }

    private static void registerNetworkReceiver(Application application) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(new NetworkBehavior(), intentFilter);
    }

    public static void syncServerTime() {
        // Responses are moved to the schedulers from applySchedulers and unwrapped to the
        // TimeBean. API errors are ignored, which leaves NetworkInfo2.startTime unchanged.
        PassportClient.getInstance().getApi().getServerTime().compose(RxTransformers.<BaseResponse<TimeBean>>applySchedulers()).compose(RxTransformers.<TimeBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<TimeBean>() {
                    @Override
                    public void onNext(TimeBean timeBean) {
                        handleTime(timeBean);
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                    }

                    public void handleTime(TimeBean time) {
                        // The offset is server time minus local time: a server timestamp of
                        // 1,000,500 against a local clock of 1,000,000 gives 500, and adding it to
                        // local time approximates server time.
                        NetworkInfo2.startTime = time.time.timestamp - System.currentTimeMillis();
                        // The offset is persisted under CURR_TIME_DIFF and also handed to the
                        // logger.
                        SpUtils.putShare(EwtApplication.getInstance2(), "CURR_TIME_DIFF", NetworkInfo2.startTime);
                        Logger.setServerTime(NetworkInfo2.startTime);
                    }
                });


    }

    /**
     * A Single that emits the application at once, subscribed on Schedulers.io(), so Moses, the
     * video module and the video report SDK are set up off the calling thread.
     */
    private static void preloadInBackground(final Application application) {
        Single.create(new SingleOnSubscribe<Application>() {
            @Override
            public void subscribe(SingleEmitter<Application> e) {
                e.onSuccess(application);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Application>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Application o) {
                initMoses(o);
                VideoModule.init(o);
                initVideoScada(application);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e);
            }
        });
    }

    private static void initTestMode(Application application) {
        try {
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing IS_TEST entry counts as true, which selects debug mode and the test
            // collection server.
            NetworkInfo2.setWifiAvailable(ai.metaData.getBoolean("IS_TEST", true));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
        }
    }

    private static void initCrashReport(Application application) {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        CrashReport.setUserId(application, AccountPrefs.getUserId(application));
    }

    private static void initLogger(Application application) {

        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // This adapter's isLoggable always returns false, so nothing is printed through
                // it.
                return false;
            }
        });
        Logger.init(application, AccountPrefs.getUserId(application), false);
    }

    /**
     * 初始化埋点sdk
     */
    private static void initDataEmbed(Application application) {
        EmbedConfig config = EmbedConfig.create();
        config.setApplication(application)
                .setDebug(NetworkInfo2.isWifiAvailable())
                .setChannel(DeviceInfo.getChannel(application))
                .setAppKey("ewt_app")
                .setUploadInterval(10)
                .setBatchSize(50);
        // Debug mode and the test server follow the same flag, so the two are switched together.
        if (NetworkInfo2.isWifiAvailable())
            config.setServerUrl("http://collect-test.example");
        else
            config.setServerUrl("http://collect.example");

        EventFacade.init(config);
        // The user id is set only when a non-empty one is stored; an empty id is never sent.
        if (!TextUtils.isEmpty(AccountPrefs.getUserId(application)))
            EventFacade.setUserId(AccountPrefs.getUserId(application));
    }


    private static void initMoses(Application application) {
        MosesConfig config = MosesConfig.create();
        config.setDebug(false)
                .setApplication(application)
                .setPackageName(application.getPackageName())
                .setAppKey("moses_ewt_app")
                .setServerUrl("http://collect.example")
                .enableReport()
                .setUploadInterval(10)
                .setBatchSize(50)
                .setDataUrl("http://data.example/sdk/");
        Moses.init2(config);

        if (!TextUtils.isEmpty(AccountPrefs.getUserId(application))) {
            Moses.setUserId(AccountPrefs.getUserId(application));
        }
        DataManager.getInstance();
        // Later user-id changes are forwarded to Moses, so the id passed at setup does not go
        // stale.
        AccountStorage.registerUserIdObserver(new UserIdObserver() {
            @Override
            public void onUserIdChanged(String newId) {
                Moses.setUserId(newId);
            }
        });
    }

    private static void initVideoScada(Application application) {
        ReportConfig.Builder builder = ReportConfig.builder()
                .setReportInterval(5000)
                .setAppKey("ewt_app_recvideo");
        builder.setServerUrl("http://collect.example/");

        // Like the other SDKs, the video reporter gets a user id only when one is stored.
        if (!TextUtils.isEmpty(AccountPrefs.getUserId(application))) {
            builder.setUserId(AccountPrefs.getUserId(application));
        }
        ScadaManager.init(application, builder.build());
        // Each connected network state triggers a retryUpload, so reports held back while offline
        // are sent again after reconnecting.
        NetworkBehavior.subscribe(new Consumer<NetworkState>() {
            @Override
            public void accept(NetworkState networkState) {
                if (networkState.isConnected()) {
                    ScadaManager.getInstance().retryUpload();
                }
            }
        });
        // A second observer keeps the video reporter's user id in step with account changes.
        AccountStorage.registerUserIdObserver(new UserIdObserver() {
            @Override
            public void onUserIdChanged(String newId) {
                ScadaManager.getInstance().setUserId(newId);
            }
        });
    }


}
