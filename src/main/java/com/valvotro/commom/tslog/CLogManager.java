/*
 * Collects page-view and click events and sends them to the log service. setCurrentPage turns each
 * change of page into an EventPage and closes the previous page with its time on page. It saves
 * the new page to PageEventDB and keeps it in eventPages. Once ten pages are pending, they are
 * sent as one batch with the device package from initCommonPackage. Pages left in the database are
 * reloaded into the pending list at start, and clicks are sent at once without being stored.
 */
package com.valvotro.commom.tslog;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteFullException;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.FeatureFlags;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.dbmanager.PageEventDB;
import com.valvotro.commom.tslog.entity.ClickInfo;
import com.valvotro.commom.tslog.entity.CommonPackages;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.tslog.entity.LogClickData;
import com.valvotro.commom.tslog.entity.LogData;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.JsonUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.ex.DbException;

public class CLogManager {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private volatile static CLogManager cLogManager;
    Context context;
    /**
     * The page currently shown. Its ts is the time it was entered, which gives its duration when
     * the next page arrives.
     */
    EventPage pageInfo;
    PageEventDB pageEventDB;
    private CommonPackages commonPackage;
    /**
     * Synchronized wrapper, so single add, size and clear calls are atomic. setCurrentPage copies
     * it and clears it when a batch is sent.
     */
    private List<EventPage> eventPages = Collections.synchronizedList(new ArrayList<EventPage>());


    private CLogManager(Context context) {
        this.context = context;
        pageEventDB = new PageEventDB(context);
        try {
            // Rows saved before the last shutdown count towards the next batch of ten. A
            // DbException just leaves the list empty.
            List<EventPage> list = pageEventDB.loadAll();
            if (list != null) eventPages.addAll(list);
        } catch (DbException e) {
            Logger.e(e);
        }
    }


    public static CLogManager getInstance(Context context) {
        // The context argument isn't used; the instance is always built from the application
        // object.
        if (cLogManager == null) {
            synchronized (CLogManager.class) {
                if (cLogManager == null) {
                    cLogManager = new CLogManager(MstApplication.getInstance());
                }
            }
        }
        return cLogManager;
    }

    public void uploadPageinfos(final ArrayList<EventPage> pages) {
        if (pages != null && pages.size() > 0) {

            // commonPackage stays null until initCommonPackage runs, and the batch is sent with
            // whatever it holds at this point.
            LogData logData = new LogData(commonPackage, pages);
            String json = JsonUtils.toJson2(logData);
            // The request runs on the io scheduler, with "bappv2" passed as the sn field.
            ClogRetrofitService.getInstance().createCLogApi()
                    .uploadTsLog("bappv2", json, AccountPrefs.getToken(MstApplication.getInstance()), AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "",FeatureFlags.enabled)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            // The sent pages are removed from the database once the request
                            // completes.
                            if (pageEventDB != null) {
                                pageEventDB.delete(pages);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // They are also removed on error, so a failed batch is not sent again.
                            if (pageEventDB != null) {
                                pageEventDB.delete(pages);
                            }
                            Logger.e(e);
                        }
                    });

        }
    }


    /**
     * Sends a ready JSON string as the log field. An error is only logged, and nothing is kept for
     * a later send.
     */
    public void upload(String log) {
        ClogRetrofitService.getInstance().createCLogApi()
                .uploadTsLog("bappv2", log, AccountPrefs.getToken(MstApplication.getInstance()), AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "",FeatureFlags.enabled)
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);

                    }
                });

    }

    /**
     * 获取当前时间戳
     */
    public Long getCurrentTime() {

        // The local clock offset by NetworkInfo2.startTime, so every event timestamp here carries
        // the same offset.
        return System.currentTimeMillis() + NetworkInfo2.startTime;
    }


    /**
     * 设置当前所在页面
     */
    public void setCurrentPage(EventPage pageInfo) {
        // Null pages and the two generic container activities are ignored, and the current page
        // stays unchanged.
        if (pageInfo == null || pageInfo.getUrl().equals("com.valvotro.ewt360.ui.activity.CustomTitleActivity") || pageInfo.getUrl().equals("com.valvotro.ewt360.ui.activity.UniversalActivity")) {
            return;
        }
        // On the first call, a synthetic "home" page entered now stands in as the previous page.
        if (this.pageInfo == null) {
            this.pageInfo = new EventPage();
            this.pageInfo.setUrl("home");
            this.pageInfo.setTs(getCurrentTime());

        }
        if (eventPages == null) {
            eventPages = new ArrayList<>();
        }
        // The entry time is stamped before the comparison. A page with the same url as the current
        // one is stamped but not recorded.
        pageInfo.setTs(getCurrentTime());
        if (!this.pageInfo.getUrl().equals(pageInfo.getUrl())) {
            pageInfo.setRef(this.pageInfo.getUrl());
            // For example, a page entered at 1000 and left at 4500 gets da 3500.
            this.pageInfo.setDa(getCurrentTime() - this.pageInfo.getTs());
            if(this.pageInfo.getId() != 0) {
            pageEventDB.update(this.pageInfo);
            }
            // Leaving the home page marks the new page as the start of the app session.
            if (pageInfo.getRef().equals("home")) {
                pageInfo.setEventType("app_start");

            }

            if (pageInfo.getUrl() != null && pageInfo.getRef() != null) {
                // Moving from RecommendFragment to MainActivity records an app_end event on
                // "home", with the fragment as ref, in place of the MainActivity page.
                if (pageInfo.getUrl().equals("com.valvotro.ewt360.ui.activity.MainActivity") && pageInfo.getRef().equals("com.valvotro.ewt360.ui.fragment.RecommendFragment")) {
                    pageInfo = new EventPage();
                    pageInfo.setEventType("app_end");
                    pageInfo.setUrl("home");
                    pageInfo.setEventType("app_end");
                    pageInfo.setRef(this.pageInfo.getUrl());
                    pageInfo.setTs(getCurrentTime());

                }
            }
            // The new page starts with zero duration, which is filled in when the next page
            // replaces it.
            pageInfo.setDa(0L);
            pageInfo.setAccess(NetworkInfo2.getNetworkName());
            this.pageInfo = pageInfo;
            try {
                pageEventDB.save(this.pageInfo);
                eventPages.add(pageInfo);
                // Copying and then clearing hands the batch to the upload and leaves an empty list
                // for new pages. The copy is what the upload callbacks delete from the database.
                if (eventPages.size() >= 10) {
                    ArrayList<EventPage> newpageEvent = new ArrayList<>();
                    for (EventPage event : eventPages) {
                        newpageEvent.add(event);
                    }
                    eventPages.clear();
                    uploadPageinfos(newpageEvent);
                }

            } catch (DbException e) {
                // Storage errors are only logged. The new page still becomes current, even if it
                // wasn't saved or queued.
                Logger.e(e);
            } catch (SQLiteFullException e) {
                Logger.e(e);
            } catch (SQLException e) {
                Logger.e(e);
            }


        }
    }


    public ClickInfo getClickInfo(String click_id, String url) {

        // Builds a click event stamped with the same clock and network name as page events; it is
        // not saved.
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.click_id = click_id;
        clickInfo.setEventType("click");
        clickInfo.setUrl(url);
        clickInfo.setTs(getCurrentTime());
        clickInfo.setAccess(NetworkInfo2.getNetworkName());
        return clickInfo;
    }


    public void uploadClick(String click_id, String url) {
        // Clicks are dropped until initCommonPackage has been called.
        if (commonPackage != null) {
            LogClickData logClickData = new LogClickData(commonPackage, getClickInfo(click_id, url));
            String json = JsonUtils.toJson2(logClickData);
            upload(json);
        }
    }

    public void initCommonPackage(int width, int height, String imsi, String imei, String phone_number) {
        // Replaces any earlier package. The user id is read at this point, so the package keeps
        // that id until this method is called again.
        commonPackage = new CommonPackages();

        commonPackage.userid = AccountPrefs.getUserId(context);
        commonPackage.language = DeviceInfo.getLanguage(context);
        commonPackage.carrier = DeviceInfo.getCarrierName(context);
        commonPackage.imsi = imsi;
        commonPackage.imei = imei;
        commonPackage.version = DeviceInfo.getAppVersionName(context);
        commonPackage.brand = DeviceInfo.getModel();

        commonPackage.channel = DeviceInfo.getChannel(context);
        commonPackage.os = "android";
        commonPackage.os_version = DeviceInfo.getOsVersion();
        // For example, width 1080 and height 1920 give "1080*1920".
        commonPackage.resolution = width + "*" + height;
        commonPackage.phone_number = phone_number;
        // brand and device_model both come from DeviceInfo.getModel.
        commonPackage.device_model = DeviceInfo.getModel();

    }


}
