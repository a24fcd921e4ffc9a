/*
 * Static entry point that wires the tracking pipeline once and then forwards page, H5 and click
 * calls to the page and click event sources. init2 must run first. It stores the config, starts a
 * worker thread and builds an EventDispatcher wrapped by an EventBroadcaster. It then decides
 * whether this is the main process, opens the event database and starts the remote black list,
 * config and server time lookups. Last, it registers an AppEvent batch upload handler and the
 * event sources. Every public tracking method throws IllegalStateException until init2 has run,
 * and the getters read the static state it set.
 */
package com.valvotro.moses;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.valvotro.moses.internal.dispatch.BatchUploadHandler;
import com.valvotro.moses.internal.dispatch.EventDispatcher;
import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.event.EventBroadcaster;
import com.valvotro.moses.internal.storage.DefaultEventStore;
import com.valvotro.moses.internal.storage.EventStore;
import com.valvotro.moses.internal.storage.dao.AppEventDaoMaster;
import com.valvotro.moses.internal.storage.dao.AppEventDaoSession;
import com.valvotro.moses.internal.tracking.ClickEventSource;
import com.valvotro.moses.internal.tracking.PageEventSource;
import com.valvotro.moses.internal.upload.EventUploader;
import com.valvotro.moses.internal.upload.NetworkEventUploader;
import com.valvotro.moses.internal.util.DeviceUuidFactory;
import com.valvotro.moses.internal.util.Logger;
import com.valvotro.moses.internal.util.PreferenceUtils;
import com.valvotro.moses.remote.BlackListProvider;
import com.valvotro.moses.remote.RemoteConfigProvider;
import com.valvotro.moses.remote.ServerTimeProvider;

import java.util.HashMap;

import org.greenrobot.greendao.database.Database;

public class Moses {
    public final static String TAG = Moses.class.getName();

    /**
     * Set right after checkConfig passes, so an init2 that fails that check leaves every tracking
     * method throwing.
     */
    private static boolean initialized = false;

    private static MosesConfig config;
    private static String mainProcessName;

    /**
     * Written once by setMainProcess during init2 and read by PageEventSource to choose between
     * handling events itself and forwarding them by broadcast.
     */
    private volatile static boolean isMainProcess;

    private static HandlerThread workerThread;
    private static EventBroadcaster eventDispatcher;
    private static EventDispatcher eventPipeline;

    private static DeviceUuidFactory deviceUuidFactory;

    private static EventStore localStorage;
    private static EventUploader eventUploader;

    private static AppEventDaoSession appEventDao;

    public static void init2(MosesConfig config) {
        checkConfig(config);
        initialized = true;

        // Assigned before the DeviceUuidFactory line because getApplication reads this field.
        Moses.config = config;
        deviceUuidFactory = new DeviceUuidFactory(getApplication());

        Logger.setLevel(config.getFlags());

        workerThread = new HandlerThread("Moses-Thread", 1);
        workerThread.start();

        eventPipeline = new EventDispatcher();

        // The broadcaster wraps the pipeline created just above; setupPipeline later registers the
        // upload handler on the pipeline and the sources on the broadcaster.
        eventDispatcher = new EventBroadcaster(config.getApplication(), eventPipeline);
        eventDispatcher.start();

        mainProcessName = getProcessName(config.getApplication());
        // The configured process name, or the package name when that is empty, counts as main; for
        // example package "com.example" running as "com.example:push" gives false. This must run
        // before setupPipeline, because PageEventSource's constructor reads isMainProcess.
        setMainProcess(TextUtils.isEmpty(config.getProcessName())
                ? config.getApplication().getPackageName() : config.getProcessName());

        eventUploader = new NetworkEventUploader(config.getApplication(), config.getServerUrl());

        // Opened before the store is fetched and before setupPipeline hands that store to the
        // upload handler.
        initDatabase(config.getApplication());
        localStorage = DefaultEventStore.getInstance();

        // Each provider is initialised with the Application before its refresh is called below.
        BlackListProvider.init(config.getApplication());
        RemoteConfigProvider.init(config.getApplication());

        BlackListProvider.getInstance().refresh();
        ServerTimeProvider.getInstance().refresh();
        RemoteConfigProvider.getInstance().refresh();

        // Runs last, once the worker thread, store and uploader it hands to the handler exist.
        setupPipeline();

    }


    /**
     * 设置用户Id(可选)
     */
    public static void setUserId(String userId) {
        checkInitialized();

        // Null, empty or whitespace-only ids, e.g. "  ", are stored as "" under "userid", so a
        // blank call clears a previous id.
        if (userId == null || userId.trim().length() == 0) {
            userId = "";
        }
        PreferenceUtils.putValue(Moses.getApplication(), "userid", userId);
    }


    /**
     * The page object is timed by its hashCode, so onPageEnd must receive the same instance for a
     * duration to be measured.
     */
    public static void onPageStart(Object page) {
        checkInitialized();

        PageEventSource.getInstance().onViewStart(page);
    }


    public static void onPageEnd(Object page) {
        checkInitialized();

        PageEventSource.getInstance().onViewEnd(page);
    }

    public static void onH5PageStart(String h5Page) {
        checkInitialized();

        PageEventSource.getInstance().onH5Start(h5Page);
    }

    public static void onH5PageEnd(String h5Page) {
        checkInitialized();

        PageEventSource.getInstance().onH5End(h5Page);
    }

    /**
     * ClickEventSource turns resId into a string id before tracking the click.
     */
    public static void trackClickById(int resId, HashMap<String, Object> extra) {
        checkInitialized();

        ClickEventSource.getInstance().trackClickById(resId, extra);
    }

    public static void trackClick(String clickID, HashMap<String, Object> extra) {
        checkInitialized();

        ClickEventSource.getInstance().trackClick(clickID, extra);
    }

    /**
     * Called before initialized is set; a null config throws NullPointerException here, and a
     * missing Application throws IllegalStateException.
     */
    private static void checkConfig(MosesConfig config) {

        if (config.getApplication() == null) {
            throw new IllegalStateException("AppContext is null !");
        }
    }

    private static void checkInitialized() {
        if (!initialized)
            throw new IllegalStateException("请先调用 init2() 方法初始化！");
    }


    /**
     * "Moses-db" is opened through greenDAO's DevOpenHelper, and the single session is kept for
     * getAppEventDao.
     */
    private static void initDatabase(Application app) {
        AppEventDaoMaster.DevOpenHelper openHelper = new AppEventDaoMaster.DevOpenHelper(app, "Moses-db");
        Database db = openHelper.getWritableDb();
        appEventDao = new AppEventDaoMaster(db).createSession();
    }

    /**
     * When either tracking flag is on, one BatchUploadHandler for AppEvent is registered; it runs
     * on the worker thread and shares the store and uploader. With both flags off, neither the
     * pipeline nor the broadcaster gets anything.
     */
    private static void setupPipeline() {
        if (config.isPageTrackingEnabled() || config.isClickTrackingEnabled()) {
            BatchUploadHandler bufferHandler = new BatchUploadHandler.Builder().build();
            bufferHandler.setEventType(AppEvent.class);
            bufferHandler.setHandlerThread(workerThread);
            bufferHandler.setStorage(localStorage);
            bufferHandler.setUploader(eventUploader);
            eventPipeline.register(bufferHandler);

        }

        // The first getInstance constructs PageEventSource, which registers for activity lifecycle
        // callbacks and, in the main process, its IPC receiver.
        if (config.isPageTrackingEnabled()) {
            eventDispatcher.register(PageEventSource.getInstance());
        }

        // enableReport(), the only switch the app sets, reports clicks too (Moses.trackClick).
        if (config.isPageTrackingEnabled() || config.isClickTrackingEnabled()) {
            eventDispatcher.register(ClickEventSource.getInstance());
        }
    }


    /**
     * A null mainProcessName, meaning this pid was not found among running processes, gives false;
     * the broadcaster is enabled only in the main process.
     */
    private static void setMainProcess(String processName) {
        isMainProcess = mainProcessName != null && mainProcessName.equals(processName);
        eventDispatcher.setEnabled(isMainProcess);
    }

    public static boolean isMainProcess() {
        return isMainProcess;
    }

    /**
     * Scans the running app processes for this pid and returns its name, or null when none
     * matches.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    public static HandlerThread getWorkerThread() {
        return workerThread;
    }


    public static String getDeviceUuid() {
        return deviceUuidFactory.getUuid();
    }

    public static Application getApplication() {
        return config.getApplication();
    }

    public static MosesConfig getConfig() {
        return config;
    }

    public static AppEventDaoSession getAppEventDao() {
        return appEventDao;
    }
}
