/*
 * Tracks how long activities, other page objects and H5 pages stay visible, and turns that into
 * "page", "app_start" and "app_end" AppEvents plus a ReportEvent. Each public start or end call
 * first gathers what only the calling process can read: ignore status, page name, hashCode, extras
 * and launch source. The main process then handles the call directly; any other process sends a
 * package-scoped broadcast, which the receiver in the main process turns into the same handle
 * calls. The active count, the last page name and the start-time maps therefore mean something
 * only in the main process, where start and end calls for the same page are paired.
 */
package com.valvotro.moses.internal.tracking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valvotro.moses.AliasProvider;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.Moses;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.annotation.PageIgnore;
import com.valvotro.moses.internal.ActivityLifecycleTracker;
import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.event.ReportEvent;
import com.valvotro.moses.internal.util.Logger;
import com.valvotro.moses.internal.util.NetworkUtils;
import com.valvotro.moses.remote.BlackListProvider;
import com.valvotro.moses.remote.ServerTimeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理页面事件跟踪的源(Source)
 */
public class PageEventSource extends EventSource {
    private static final String TAG = PageEventSource.class.getSimpleName();

    /**
     * Used as an intent extra key, not as a broadcast action: it marks a launching intent that
     * getPageSource has already classified.
     */
    public static final String ACTION_DEAL = Moses.class.getName() + "_INTENT_ACTION_DEAL";


    /**
     * All action and extra names are prefixed with the Moses class name; the six actions below are
     * the ones registerIpcReceiver listens for.
     */
    public static final String ACTION_ACTIVITY_START = Moses.class.getName()
            + "_INTENT_IPC_ACTIVITY_START";
    private static final String ACTION_ACTIVITY_END = Moses.class.getName()
            + "_INTENT_IPC_ACTIVITY_END";

    private static final String ACTION_VIEW_START = Moses.class.getName()
            + "_INTENT_IPC_VIEW_START";
    private static final String ACTION_VIEW_END = Moses.class.getName() + "_INTENT_IPC_VIEW_END";

    private static final String ACTION_H5_START = Moses.class.getName() + "_INTENT_IPC_H5_START";
    private static final String ACTION_H5_END = Moses.class.getName() + "_INTENT_IPC_H5_END";


    private static final String EXTRA_IGNORED = Moses.class.getName() + "_EXTRA_IGNORED";
    private static final String EXTRA_PAGE_NAME = Moses.class.getName() + "_EXTRA_PAGE_NAME";
    private static final String EXTRA_HASH_CODE = Moses.class.getName() + "_EXTRA_HASH_CODE";
    private static final String EXTRA_START_REF = Moses.class.getName() + "_EXTRA_START_REF";
    private static final String EXTRA_START_EXTRA = Moses.class.getName() + "_EXTRA_START_EXTRA";

    /**
     * Activities started minus activities ended, across all processes; going from 0 to 1 sends
     * app_start and returning to 0 sends app_end. Example: A starts (1, app_start), B starts (2),
     * A ends (1), B ends (0, app_end with B's name as ref).
     */
    private int activeCount = 0;

    /**
     * Ref of the next page event: sendAppStart sets it to the launch source, and each emitted page
     * event sets it to that page's name.
     */
    private String lastPageName;

    /**
     * Activities and view objects share this map, keyed by hashCode and holding
     * SystemClock.elapsedRealtime at start; an entry is removed when its duration is computed.
     */
    private Map<Integer, Long> activityStartTimes = new HashMap<>(); //记录所有生命周期内Activity开启时间


    /**
     * H5 url to its elapsedRealtime at start; starting the same url again overwrites the earlier
     * time.
     */
    private Map<String, Long> h5StartTimes = new HashMap<>();

    String currentH5Page;
    /**
     * Set in the calling process before any forwarding, so clicks in each process report that
     * process's latest activity or view.
     */
    private String currentObjectName;

    public static PageEventSource getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Runs on the first getInstance and reads Moses.isMainProcess, so the receiver is registered
     * only if init2 set the flag to true before then. The receiver field is already assigned here,
     * because field initialisers run before the constructor body.
     */
    private PageEventSource() {
        //其他进程的页面事件通过广播发送到主进程，如果当前进程是主进程则注册广播
        if (Moses.isMainProcess()) {
            registerIpcReceiver();
        }
        Moses.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker
                (this));
    }

    public void onActivityStart(Activity activity) {
        boolean ignored = isPageIgnored(activity);
        String pageName = getPageName(activity);
        int hashCode = activity.hashCode();
        // Computed in the calling process because getPageSource reads and marks the Activity's own
        // intent, which the main process cannot see.
        String start_ref = getPageSource(activity);

        currentObjectName = pageName;

        //如果当前进程为主进程则直接处理事件，否则将IPC信息到主进程
        if (Moses.isMainProcess()) {
            Logger.info(TAG, "activityStart: 当前为主进程，直接处理,pagename:" + pageName);
            handleActivityStart(ignored, pageName, hashCode, start_ref);
        } else {
            Logger.info(TAG, "activityStart: 当前进程：" + Moses.getProcessName(Moses.getApplication()) + ",非主进程，发送ipc到主进程,pagename:" + pageName);
            sendActivityStartBroadcast(ignored, pageName, hashCode, start_ref);
        }

    }

    private void sendActivityStartBroadcast(boolean ignored, String pageName, int hashCode, String start_ref) {
        Intent intent = new Intent(ACTION_ACTIVITY_START);
        intent.putExtra(EXTRA_IGNORED, ignored);
        intent.putExtra(EXTRA_PAGE_NAME, pageName);
        intent.putExtra(EXTRA_HASH_CODE, hashCode);
        intent.putExtra(EXTRA_START_REF, start_ref);
        sendIpcBroadcast(intent);
    }

    private void handleActivityStart(boolean ignored, String pageName, int hashCode, String start_ref) {
        Logger.info(TAG, "onActivityStart: 主进程开始处理事件,pagename:" + pageName);
        // Only the first start after the count reaches zero begins a session; ignored activities
        // still count toward it.
        if (activeCount == 0) {
            sendAppStart(pageName, start_ref);
        }
        activeCount++;

        // If the last page event was for an http page and the current H5 page still has a start
        // time, that H5 page is ended before the new activity is timed.
        if (!TextUtils.isEmpty(lastPageName) && lastPageName.startsWith("http")
                && h5StartTimes.containsKey(currentH5Page)) {
            onH5End(currentH5Page);
        }
        if (!ignored) {
            recordActivityStart(hashCode);
        }
    }

    public void onActivityEnd(Activity activity) {
        boolean ignored = isPageIgnored(activity);
        String pageName = getPageName(activity);
        int hashCode = activity.hashCode();

        HashMap<String, Object> extra = null;
        // Extras are read in the calling process; when forwarded by broadcast, their values must
        // be Serializable for the intent to be sent.
        if (activity instanceof ExtraProvider) {
            extra = ((ExtraProvider) activity).getExtras();
        }
        if (Moses.isMainProcess()) {
            Logger.info(TAG, "activityEnd: 当前为主进程，直接处理,pagename:" + pageName);
            handleActivityEnd(ignored, pageName, hashCode, extra);
        } else {
            Logger.info(TAG, "activityEnd: 当前进程：" + Moses.getProcessName(Moses.getApplication()) + ",非主进程，发送ipc到主进程,pagename:" + pageName);
            sendActivityEndBroadcast(ignored, pageName, hashCode, extra);
        }

    }

    private void sendActivityEndBroadcast(boolean ignored, String pageName, int hashCode, HashMap<String, Object> extra) {
        Intent intent = new Intent(ACTION_ACTIVITY_END);
        intent.putExtra(EXTRA_IGNORED, ignored);
        intent.putExtra(EXTRA_PAGE_NAME, pageName);
        intent.putExtra(EXTRA_HASH_CODE, hashCode);
        intent.putExtra(EXTRA_START_EXTRA, extra);
        sendIpcBroadcast(intent);
    }

    private void handleActivityEnd(boolean ignored, String pageName, int hashCode, HashMap<String, Object> extra) {
        Logger.info(TAG, "onActivityEnd: 主进程开始处理事件,pagename:" + pageName);
        // Decremented before the page event is built, but checkAppEnd runs after dispatch, so the
        // page event always precedes app_end.
        activeCount--;
        // Ignored pages emit no page event and leave lastPageName unchanged, yet can still close
        // the session with their own name as ref.
        if (ignored) {
            checkAppEnd(pageName);
        } else {
            // Example: a start at elapsedRealtime 10000 and an end at 13500 give da 3500 ms; an
            // activity with no recorded start, such as an ignored one, gives 0.
            long da = computeActivityDuration(hashCode);

            AppEvent appEvent = new AppEvent();
            appEvent.setEventType("page");
            appEvent.setUrl(pageName);
            appEvent.setRef(lastPageName);
            appEvent.setDa(da);
            // The duration comes from the monotonic clock, while the timestamp comes from
            // ServerTimeProvider.
            appEvent.setTs(ServerTimeProvider.getInstance().currentServerTime());
            appEvent.setAccess(NetworkUtils.getNetworkType(Moses.getApplication()));

            if (extra != null) appEvent.setExtra(extra);

            dispatch(appEvent);

            lastPageName = pageName;

            checkAppEnd(pageName);
        }

    }

    public void onH5Start(String h5Page) {
        //如果当前进程为主进程则直接处理事件，否则将IPC信息到主进程
        if (Moses.isMainProcess()) {
            handleH5Start(h5Page);
        } else {
            sendH5StartBroadcast(h5Page);
        }
    }

    private void handleH5Start(String h5Page) {
        // This is the page handleActivityStart may close when a new activity starts.
        currentH5Page = h5Page;
        recordH5Start(h5Page);
    }

    private void sendH5StartBroadcast(String h5Page) {
        Intent intent = new Intent(ACTION_H5_START);
        intent.putExtra(EXTRA_PAGE_NAME, h5Page);
        sendIpcBroadcast(intent);
    }

    public void onH5End(String h5Page) {
        //如果当前进程为主进程则直接处理事件，否则将IPC信息到主进程
        if (Moses.isMainProcess()) {
            handleH5End(h5Page);
        } else {
            sendH5EndBroadcast(h5Page);
        }

    }

    /**
     * H5 pages are never checked against the ignore rules; a url with no recorded start gets da 0
     * and a warning.
     */
    private void handleH5End(String h5Page) {
        long da = computeH5Duration(h5Page);

        AppEvent appEvent = new AppEvent();
        appEvent.setEventType("page");
        appEvent.setUrl(h5Page);
        appEvent.setRef(lastPageName);
        appEvent.setDa(da);
        appEvent.setTs(ServerTimeProvider.getInstance().currentServerTime());
        appEvent.setAccess(NetworkUtils.getNetworkType(Moses.getApplication()));

        dispatch(appEvent);

        lastPageName = h5Page;

    }

    private void sendH5EndBroadcast(String h5Page) {
        Intent intent = new Intent(ACTION_H5_END);
        intent.putExtra(EXTRA_PAGE_NAME, h5Page);
        sendIpcBroadcast(intent);
    }

    /**
     * Unlike activities, view objects never touch activeCount or send app_start/app_end, and only
     * the ignore status and hashCode reach the main process on start.
     */
    public void onViewStart(Object page) {
        boolean ignored = isPageIgnored(page);
        int hashCode = page.hashCode();

        currentObjectName = getPageName(page);

        if (Moses.isMainProcess()) {
            handleViewStart(ignored, hashCode);
        } else {
            sendViewStartBroadcast(ignored, hashCode);
        }

    }

    private void handleViewStart(boolean ignored, int hashCode) {
        if (!ignored) {
            recordActivityStart(hashCode);
        }
    }

    private void sendViewStartBroadcast(boolean ignored, int hashCode) {
        Intent intent = new Intent(ACTION_VIEW_START);
        intent.putExtra(EXTRA_IGNORED, ignored);
        intent.putExtra(EXTRA_HASH_CODE, hashCode);
        sendIpcBroadcast(intent);
    }

    /**
     * Must receive the same instance passed to onViewStart, since its hashCode finds the start
     * time.
     */
    public void onViewEnd(Object page) {
        boolean ignored = isPageIgnored(page);
        String pageName = getPageName(page);
        int hashCode = page.hashCode();
        HashMap<String, Object> extra = null;
        if (page instanceof ExtraProvider) {
            extra = ((ExtraProvider) page).getExtras();
        }
        if (Moses.isMainProcess()) {
            handleViewEnd(ignored, pageName, hashCode, extra);
        } else {
            sendViewEndBroadcast(ignored, pageName, hashCode, extra);
        }
    }

    private void handleViewEnd(boolean ignored, String pageName, int hashCode, HashMap<String, Object> extra) {
        if (!ignored) {
            long da = computeActivityDuration(hashCode);

            AppEvent appEvent = new AppEvent();
            appEvent.setEventType("page");
            appEvent.setUrl(pageName);
            appEvent.setRef(lastPageName);
            appEvent.setDa(da);
            appEvent.setTs(ServerTimeProvider.getInstance().currentServerTime());
            appEvent.setAccess(NetworkUtils.getNetworkType(Moses.getApplication()));

            if (extra != null)
                appEvent.setExtra(extra);

            dispatch(appEvent);
            lastPageName = pageName;
        }
    }

    private void sendViewEndBroadcast(boolean ignored, String pageName, int hashCode, HashMap<String, Object> extra) {
        Intent intent = new Intent(ACTION_VIEW_END);
        intent.putExtra(EXTRA_IGNORED, ignored);
        intent.putExtra(EXTRA_PAGE_NAME, pageName);
        intent.putExtra(EXTRA_HASH_CODE, hashCode);
        intent.putExtra(EXTRA_START_EXTRA, extra);
        sendIpcBroadcast(intent);
    }

    /**
     * The first page becomes the url and the launch source becomes both the ref and lastPageName,
     * so the next page event reports "home" or "notification" as its ref.
     */
    private void sendAppStart(String pageName, String start_ref) {
        AppEvent appEvent = new AppEvent();
        appEvent.setEventType("app_start");
        appEvent.setUrl(pageName);

        lastPageName = start_ref;

        Logger.info("AppEventSource", "appStart: " + start_ref);
        appEvent.setRef(start_ref);
        appEvent.setAccess(NetworkUtils.getNetworkType(Moses.getApplication()));
        appEvent.setTs(ServerTimeProvider.getInstance().currentServerTime());

        dispatch(appEvent);

    }

    /**
     * 判断当前界面被启动的是什么来源的
     */
    private String getPageSource(Activity act) {
        // No intent, or a launch from history, stays "home", and an intent already marked with
        // ACTION_DEAL returns "home". Otherwise the intent is marked, and missing source bounds,
        // or bounds wider than 80% of the screen width, mean "notification". Example: on a 1080 px
        // screen, bounds 900 px wide exceed 864 and give "notification"; 200 px gives "home".
        String str = "home";// 默认为home

        Intent startIntent = act.getIntent();
        if (startIntent != null) {
            int flags = startIntent.getFlags();
            if (!((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
                // 所以将重新创建的界面去掉，其它情况的界面创建都算是home
                boolean dealTag = startIntent.getBooleanExtra(ACTION_DEAL, false);
                if (dealTag) {
                    // 点过了，视为home
                    return str;
                }
                // 标识当前intent已经被判断是否为来自于notification
                startIntent.putExtra(ACTION_DEAL, true);
                // 系统通知权限中的“显示横幅”内容会统一上报到notification中。
                Rect bounds = startIntent.getSourceBounds();
                if (bounds != null) {
                    // 显示横幅情况下，会有一个缩小的显示界面。比率应该为>0.8
                    int scrWidth = Moses.getApplication().getResources().getDisplayMetrics().widthPixels;
                    if (scrWidth * 0.8 < bounds.width()) {
                        // 通过最简单的比率，来判断是否为显示横幅产生的界面
                        str = "notification";
                    }
                } else {
                    str = "notification";
                }
            }
        }

        return str;
    }

    /**
     * Uses "home" as url and the last page as ref, and is always followed by a ReportEvent.
     */
    private void sendAppEnd(String pageName) {
        AppEvent event = new AppEvent();
        event.setEventType("app_end");
        event.setUrl("home");

        event.setRef(pageName);

        event.setAccess(NetworkUtils.getNetworkType(Moses.getApplication()));
        event.setTs(ServerTimeProvider.getInstance().currentServerTime());

        dispatch(event);

        sendReportEvent();
    }



    private void checkAppEnd(String pageName) {
        if (activeCount == 0) sendAppEnd(pageName);
    }


    private String getPageName(Object target) {
        String pageName = "";
        if (target == null) return pageName;


        AliasName aliasAnnotation = target.getClass().getAnnotation(AliasName.class);

        if (aliasAnnotation != null) {
            pageName = aliasAnnotation.value();
        }

        if (target instanceof AliasProvider) {
            pageName = ((AliasProvider) target).getAlias();
        }

        if (TextUtils.isEmpty(pageName)) {
            pageName = target.getClass().getName();
        }

        return pageName;
    }

    /**
     * 判断页面是否已经被忽略
     * 黑名单中的Activity以及标记为 @PageIgnore 的Activity都忽略跟踪
     */
    private boolean isPageIgnored(@NonNull Object target) {
        // @PageIgnore on the class is checked first; otherwise the black list is asked about the
        // resolved page name, so an alias is what it must contain.
        boolean ignored = target.getClass().isAnnotationPresent(PageIgnore.class);

        if (!ignored) {
            ignored = BlackListProvider.getInstance().isBlocked(getPageName(target));
        }

        return ignored;
    }


    private void recordActivityStart(int hashCode) {
        activityStartTimes.put(hashCode, SystemClock.elapsedRealtime());
    }


    private Long getActivityStartTime(int hashCode) {
        return activityStartTimes.get(hashCode);
    }

    /**
     * 计算Activity停留事件
     */
    private long computeActivityDuration(int hashCode) {
        // A missing or non-positive start gives 0 and leaves the map unchanged.
        long duration = 0L;
        Long start = getActivityStartTime(hashCode);

        if (start != null && start > 0) {
            duration = SystemClock.elapsedRealtime() - start;
            activityStartTimes.remove(hashCode);
        }

        return duration;
    }

    private void recordH5Start(String h5Page) {
        h5StartTimes.put(h5Page, SystemClock.elapsedRealtime());
    }


    private Long getH5StartTime(String h5Page) {
        return h5StartTimes.get(h5Page);
    }

    private long computeH5Duration(String h5page) {
        long duration = 0L;
        Long start = getH5StartTime(h5page);

        if (start != null && start > 0) {
            duration = SystemClock.elapsedRealtime() - start;
            h5StartTimes.remove(h5page);
        } else {
            Logger.warn(Moses.TAG, "not find " + h5page + "startTime !!");
        }

        return duration;
    }


    /**
     * Dispatches a ReportEvent on the same broadcaster as page events; sendAppEnd calls it after
     * every app_end.
     */
    public void sendReportEvent() {
        dispatch(new ReportEvent());
    }


    /**
     * The holder defers construction until the first getInstance call rather than when
     * PageEventSource itself is loaded.
     */
    static class InstanceHolder {
        private static PageEventSource instance = new PageEventSource();
    }

    /**
     * Called only from the constructor, and only in the main process.
     */
    private void registerIpcReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ACTIVITY_START);
        intentFilter.addAction(ACTION_ACTIVITY_END);
        intentFilter.addAction(ACTION_H5_START);
        intentFilter.addAction(ACTION_H5_END);
        intentFilter.addAction(ACTION_VIEW_START);
        intentFilter.addAction(ACTION_VIEW_END);
        // Only this app's processes send these; from Android 13 the flag, before it a signature
        // permission keeps other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Moses.getApplication().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Moses.getApplication().registerReceiver(receiver, intentFilter,
                    Moses.getApplication().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void sendIpcBroadcast(Intent intent) {
        // setPackage limits delivery to this app's package, where the main process's receiver
        // picks it up; the sending process registered no receiver, so it never handles its own
        // broadcast.
        intent.setPackage(Moses.getApplication().getPackageName());
        Moses.getApplication().sendBroadcast(intent);
    }

    /**
     * Registered without a Handler, so onReceive runs on the main process's main thread. Each
     * branch rebuilds the arguments from extras and calls the matching handle method, with missing
     * extras defaulting to false, 0 or null.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_ACTIVITY_START)) {
                onActivityStartMessage(intent);
            } else if (action.equals(ACTION_ACTIVITY_END)) {
                onActivityEndMessage(intent);
            } else if (action.equals(ACTION_H5_START)) {
                onH5StartMessage(intent);
            } else if (action.equals(ACTION_H5_END)) {
                onH5EndMessage(intent);
            } else if (action.equals(ACTION_VIEW_START)) {
                onViewStartMessage(intent);
            } else if (action.equals(ACTION_VIEW_END)) {
                onViewEndMessage(intent);
            }
        }

        private void onActivityStartMessage(Intent intent) {
            boolean ignored = intent.getBooleanExtra(EXTRA_IGNORED, false);
            String pageName = intent.getStringExtra(EXTRA_PAGE_NAME);
            int hashcode = intent.getIntExtra(EXTRA_HASH_CODE, 0);
            String pageSource = intent.getStringExtra(EXTRA_START_REF);
            Logger.info(TAG, "onReceive: 接收到其他进程的 ACTIVITY_START 消息,pagename:" + pageName);
            handleActivityStart(ignored, pageName, hashcode, pageSource);
        }

        private void onActivityEndMessage(Intent intent) {
            boolean ignored = intent.getBooleanExtra(EXTRA_IGNORED, false);
            String pageName = intent.getStringExtra(EXTRA_PAGE_NAME);
            int hashcode = intent.getIntExtra(EXTRA_HASH_CODE, 0);
            HashMap<String, Object> extra = (HashMap<String, Object>) intent.getSerializableExtra(EXTRA_START_EXTRA);
            Logger.info(TAG, "onReceive: 接收到其他进程的 ACTIVITY_END 消息,pagename:" + pageName);
            handleActivityEnd(ignored, pageName, hashcode, extra);
        }

        private void onH5StartMessage(Intent intent) {
            String h5Page = intent.getStringExtra(EXTRA_PAGE_NAME);
            handleH5Start(h5Page);
        }

        private void onH5EndMessage(Intent intent) {
            String h5Page = intent.getStringExtra(EXTRA_PAGE_NAME);
            handleH5End(h5Page);
        }

        private void onViewStartMessage(Intent intent) {
            boolean ignored = intent.getBooleanExtra(EXTRA_IGNORED, false);
            int hashcode = intent.getIntExtra(EXTRA_HASH_CODE, 0);
            handleViewStart(ignored, hashcode);
        }

        private void onViewEndMessage(Intent intent) {
            boolean ignored = intent.getBooleanExtra(EXTRA_IGNORED, false);
            String pageName = intent.getStringExtra(EXTRA_PAGE_NAME);
            int hashcode = intent.getIntExtra(EXTRA_HASH_CODE, 0);
            HashMap<String, Object> extra = (HashMap<String, Object>) intent.getSerializableExtra(EXTRA_START_EXTRA);
            handleViewEnd(ignored, pageName, hashcode, extra);
        }
    };

    /**
     * Name set by the latest activity or view start in this process, or null before any start.
     */
    public String getCurrentObject() {
        return currentObjectName;
    }
}
