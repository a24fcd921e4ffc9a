/*
 * Base activity that gives every screen page-visit logging, one tracked loading dialog, toolbar
 * title and back-button wiring, screen metrics and an app update check. onCreate injects views,
 * joins ActivityStack when it is enabled, registers on EventBus and fetches the shared account
 * action, and onDestroy undoes the stack and bus steps. onResume records a fresh PageInfo with
 * CLogManager, and both onResume and onPause notify NetworkUtil. checkUpdate depends on onCreate
 * having run, because it calls accountAction, which is only assigned there. The update flow stores
 * the server's answer in PrefUtils and then either starts a forced update or shows an optional
 * confirm dialog.
 */
package com.valvotro.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.UpdateUtils;
import com.valvotro.ewtforum.views.ConfirmDialog;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.xutils.x;

public class BaseActivity extends FragmentActivity {

    /**
     * When set, this value is appended to the logged page url, so a subclass must set it before
     * onResume. For example, class com.x.Foo with pageValue "7" logs "com.x.Foo|vaule=7".
     */
    protected String pageValue = null;

    /**
     * Only one loading dialog is tracked at a time: showLoading replaces it, and dismissLoading
     * and onDestroy clear it.
     */
    Dialog loadingDialog;

    public static void startActivity2(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Stamps the entry time as now and uses the class name, plus pageValue if present, as the url;
     * ref and lt are fixed values. onResume calls this, so each resume produces a new entry.
     */
    protected PageInfo createPageInfo() {
        PageInfo page = new PageInfo();
        page.inTime = System.currentTimeMillis();
        if (this.pageValue == null) {
            page.url = this.getClass().getName();
        } else
            page.url = this.getClass().getName() + "|vaule=" + pageValue;
        page.ref = "";
        page.lt = "1";
        return page;
    }

    // 页面工具栏上的文字
    protected void setTitleText(String resid) {
        TextView title = ((TextView) findViewById(R.id.title));
        if (title != null) {
            title.setText(resid);
        }
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (metrics.widthPixels);
    }

    /**
     * Any dialog that is already showing is dismissed before the new one is created, so repeated
     * calls never stack dialogs.
     */
    protected void showLoading(String message) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        loadingDialog = LoadingDialogs.create(this, message);
        loadingDialog.show();
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (metrics.heightPixels);
    }

    /**
     * The reference is cleared only when the dialog is showing; a hidden dialog stays referenced
     * until showLoading replaces it.
     */
    protected void dismissLoading() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Kept in a field so the dialog's own callbacks can dismiss it and then null it out.
     */
    public ConfirmDialog updateDialog;

    public void checkUpdate() {
        Long update_date = (Long) PrefUtils.get(this, "UPDATE_DATE",
                0L);
        // The four names passed to ActionCallback fix the order of results, so results[0..3] are
        // download_url, description, update_type and version.
        accountAction.loadAccountInfo(this, new ActionCallback(this,
                "download_url", "description", "update_type", "version") {

            @Override
            public void onResult(boolean success, int rspCode, String msg,
                    String... results) {
                // A failed request ends the check silently, with no dialog and no stored values.
                if (!success) {
                    return;
                }
                String downloadUrl = results[0];
                String description = results[1];
                int updateType = NetworkUtil.parseInt(results[2]);
                // URL, update type and version are required; description may be empty and falls
                // back to a string resource further down.
                if (TextUtils.isEmpty(results[0])
                        || TextUtils.isEmpty(results[2])
                        || TextUtils.isEmpty(results[3])) {
                    return;
                }
                // These three values are saved before branching, so they are kept whichever update
                // path follows.
                PrefUtils.put(BaseActivity.this, "MUST_UPDATE",
                        updateType);
                PrefUtils.put(BaseActivity.this, "UPDATE_RESON",
                        description);
                PrefUtils.put(BaseActivity.this, "UPDATE_URL",
                        downloadUrl);

                // An update type of 1 forces the update; any other value offers an optional update
                // through a confirm dialog.
                if (1 == updateType) {
                    UpdateUtils.startForceUpdate(BaseActivity.this);
                } else {
                    if (downloadUrl.length() > 0) {
                        // The version is stored only on the optional path.
                        PrefUtils.put(BaseActivity.this, "VERSION",
                                results[3]);
                        if (TextUtils.isEmpty(description)) {
                            description = getString(R.string.setting_downloadapk);
                        }
                        updateDialog = new ConfirmDialog(BaseActivity.this,
                                description, new ConfirmDialog.Callback() {

                                    @Override
                                    public void onCancel() {
                                        updateDialog.dismiss();
                                        updateDialog = null;
                                    }

                                    @Override
                                    public void onConfirm() {
                                        // Given to downloadAndInstall to run later: it opens the
                                        // downloaded APK from the download directory with the
                                        // package-archive MIME type, then finishes this activity.
                                        Runnable r = new Runnable() {

                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_VIEW);
                                                intent.setDataAndType(
                                                        Uri.fromFile(new File(
                                                                FileUtils
                                                                        .getDownloadDir(BaseActivity.this),
                                                                UpdateUtils.apkName)),
                                                        "application/vnd.android.package-archive");
                                                startActivity(intent);
                                                finish();
                                            }
                                        };
                                        ActivityUtil
                                                .prepareForUpdate(BaseActivity.this);
                                        UpdateUtils.downloadAndInstall(r,
                                                BaseActivity.this, downloadUrl);
                                        // Once the user accepts, the must-update flag is reset to
                                        // 0.
                                        PrefUtils.put(BaseActivity.this,
                                                "MUST_UPDATE", 0);
                                        updateDialog.dismiss();
                                        updateDialog = null;
                                    }
                                });
                        updateDialog.show();
                    }
                }
            }

            @Override
            public void onSuccess(String reason) {
                // A successful request records both UPDATE_DATE and LAST_TIME as the current time.
                super.onSuccess(reason);
                // 记录最近一次更新时间
                PrefUtils.put(getApplicationContext(),
                        "UPDATE_DATE",
                        System.currentTimeMillis());
                PrefUtils.put(getApplicationContext(),
                        "LAST_TIME", System.currentTimeMillis());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View injection runs straight after super.onCreate, so injected fields are ready for
        // subclass code that follows its super call.
        x.view().inject(this);
        if (ActivityStack.enabled) {
            ActivityStack.addActivity(this);
        }
        // Each instance registers here and unregisters in onDestroy; without the pair, a destroyed
        // activity would stay on the bus.
        EventBus.getDefault().register(this);

        // accountAction is null until this line, so checkUpdate must not be called before
        // onCreate.
        accountAction = MstApplication.getInstance().getAccountAction();
    }

    @Override
    protected void onDestroy() {
        if (ActivityStack.enabled) {
            ActivityStack.removeActivity(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, after a subclass has set its layout in onCreate. Any layout
        // with R.id.back gets finish-on-click; layouts without it are skipped.
        View v = findViewById(R.id.back);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtil.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from another screen, records a new page visit.
        CLogManager.getInstance(this).setCurrentPage(createPageInfo());
        NetworkUtil.onActivityResume(this);
    }

    /**
     * Writes to the toolbar TextView instead of the window title; super is not called, so the
     * window title stays unchanged.
     */
    @Override
    public void setTitle(int titleId) {
        TextView titleView = (TextView) this.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    protected AccountActionImpl accountAction;

}
