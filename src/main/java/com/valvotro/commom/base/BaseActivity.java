/*
 * Base activity that every screen can extend for shared lifecycle work. onCreate registers the
 * activity with EventBus, optionally with CrashHandler, and picks up the shared account action.
 * onDestroy undoes those steps, cancels any running update request and its timeout, and clears
 * DataManager. onPostCreate wires a back button and onResume reports the current page to
 * CLogManager. checkUpdate asks the server for a newer version, stores the answer in preferences,
 * shows an UpdateDialog and tells the caller through UpdateCallBack whether to continue. An
 * optional 5-second timeout answers "continue" if no result arrives in time.
 */
package com.valvotro.commom.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.dialog.UpdateDialog;
import com.valvotro.commom.utils.AppUpdate;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.dataembed.ExtresProvider;
import com.valvotro.lib.R;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;

public class BaseActivity extends FragmentActivity implements ExtresProvider {
    /**
     * Appended to the page URL in getPageInfo. When it is null, only the class name is reported.
     */
    protected String value = null;
    protected Context mContext;
    protected AccountActionImpl accountAction;
    /**
     * Handles only the update-check timeout. msg.obj is the UpdateCallBack passed to checkUpdate,
     * and the timeout answers true, meaning carry on.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_UPDATE) {// 检查升级
                UpdateCallBack callBac = (UpdateCallBack) msg.obj;
                if (callBac != null) {
                    // 检查升级未及时返回，则回调onUpdate(true)
                    callBac.onUpdate(true);
                }

            }
        }

    };
    private static final int MSG_WHAT_UPDATE = 1;// 检查升级
    private UpdateDialog mDialog;
    /**
     * Handle to the update request, cancelled in onDestroy.
     */
    private Cancelable appUpdate;

    public static void open(Context c, Class<?> name) {
        c.startActivity(new Intent(c, name));
    }

    public static void open(Context c, boolean newapp, Class name) {
        Intent intent = new Intent(c, name);
        // The boolean is stored under the extra key "newapp".
        intent.putExtra("newapp", newapp);
        c.startActivity(intent);
    }

    protected EventPage getPageInfo() {
        EventPage page = new EventPage();
        // For example, with value "42" the URL becomes "com.example.Foo|value=42", and with null
        // it is just "com.example.Foo".
        if (value == null)
            page.setUrl(this.getClass().getName());
        else
            page.setUrl(this.getClass().getName() + "|value=" + value);
        return page;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set its content view, so findViewById can find
        // R.id.back.
        goBack();
    }

    /** Wires the title bar's back button; screens that must do more before closing override it. */
    protected void goBack() {
        // Layouts without an R.id.back view are left untouched.
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
    }

    public void hideInputManager(View v) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to this window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected void showInputManage(View v) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    protected void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        // Does nothing when the layout has no R.id.title view.
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // CrashHandler tracking is added only when crashHandlingEnabled is true. onDestroy checks
        // the same flag before removing the activity.
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.pushActivity(this);
        }
        // Every activity is registered, so posts such as the "QUIT" tag can reach subscriber
        // methods declared on it. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Needs MstApplication.onCreate to have run first, otherwise getInstance throws.
        accountAction = MstApplication.getInstance().getAccountAction();
    }

    @Override
    protected void onDestroy() {
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.removeActivity(this);
        }
        // Clears DataManager whenever any activity is destroyed, not only the one that filled it.
        DataManager.clearData();
        EventBus.getDefault().unregister(this);
        if (appUpdate != null)
            appUpdate.cancel();
        // Removes a pending timeout so the callback is not called after this activity is gone.
        handler.removeMessages(MSG_WHAT_UPDATE);

        super.onDestroy();

    }

    @Override
    public void setTitle(int titleId) {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        if (tvTitle != null)
            tvTitle.setText(titleId);
    }

    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the current page each time it comes to the foreground.
        CLogManager.getInstance(getApplicationContext()).setCurrentPage(
                getPageInfo());

    }

    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public interface UpdateCallBack {
        public void onUpdate(boolean isContinue);
    }

    /**
     * 检查更新
     */
    public void checkUpdate(final UpdateCallBack callBack, boolean delayed) {

        // The five field names map in order to results[0] through results[4]: download_url,
        // description, update_type, version, newnote.
        appUpdate = accountAction.queryWithContext(this, new ApiCallback(
                this, "download_url", "description",
                "update_type", "version", "newnote") {

            @Override
            public void onResult(boolean isSuccess, int errcode,
                                 String errmsg, String... results) {
                Logger.i("appUpdate-onResult: " + isSuccess);
                if (isSuccess) {
                    final String tmpStr = results[0];
                    String newNote = results[4];
                    final int mUpdate_Type = CommonHelper
                            .parseInt(results[2]);
                    // An empty URL, type or version counts as "no update". The timeout is
                    // cancelled and the caller is told to continue.
                    if (TextUtils.isEmpty(results[0])
                            || TextUtils.isEmpty(results[2])
                            || TextUtils.isEmpty(results[3])) {
                        handler.removeMessages(MSG_WHAT_UPDATE);
                        if (callBack != null)
                            callBack.onUpdate(true);
                        return;
                    }

                    // The type, note and URL are stored before the dialog opens, so they are kept
                    // even if the user never answers.
                    SpUtils.putShare(BaseActivity.this, "MUST_UPDATE",
                            mUpdate_Type);
                    SpUtils.putShare(BaseActivity.this, "UPDATE_RESON", newNote);
                    SpUtils.putShare(BaseActivity.this, "UPDATE_URL", tmpStr);

                    if (tmpStr.length() > 0) {
                        SpUtils.putShare(BaseActivity.this, "VERSION",
                                results[3]);
                        // Falls back to the setting_downloadapk text when the server sends no
                        // note.
                        String dialogMessage = TextUtils
                                .isEmpty(newNote) ? getString(R.string.setting_downloadapk)
                                : newNote;
                        // The last argument is true when update_type is 1, the same value the
                        // cancel branch treats as a required update.
                        mDialog = new UpdateDialog(BaseActivity.this,
                                dialogMessage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Accepting tells the caller not to continue, starts the download
                                // with an install step, and resets MUST_UPDATE to 0. The install
                                // step opens the package installer for AppUpdate.apkName in the
                                // app data directory and then closes this activity.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    if (callBack != null)
                                        callBack.onUpdate(false);
                                    // 点击确定下载新版
                                    Runnable installTaskRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW);
                                            intent.setDataAndType(
                                                    Uri.fromFile(new File(
                                                            FileUtils2
                                                                    .getAppDataDir(BaseActivity.this),
                                                            AppUpdate.apkName)),
                                                    "application/vnd.android.package-archive");
                                            startActivity(intent);
                                            finish();
                                        }
                                    };
                                    EventTracker
                                            .logDownOption(BaseActivity.this);
                                    AppUpdate
                                            .downloadApk(installTaskRunnable,
                                                    BaseActivity.this,
                                                    tmpStr);
                                    SpUtils.putShare(BaseActivity.this,
                                            "MUST_UPDATE", 0);
                                    if (dialog != null)
                                        dialog.dismiss();
                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    // Declining continues only for optional updates. With
                                    // update_type 1 the callback gets false, the activity finishes
                                    // and "QUIT" is posted. With 2 the callback gets true and the
                                    // app carries on.
                                    if (dialog != null)
                                        dialog.dismiss();
                                    if (callBack != null)
                                        callBack.onUpdate(mUpdate_Type != 1);

                                    // 点击取消关闭窗口
                                    if (mUpdate_Type == 1) {
                                        finish();
                                        EventBus.getDefault().post(0, "QUIT");
                                    }
                                }
                            }
                        }, mUpdate_Type == 1);
                        mDialog.show();
                        // A result has arrived, so the pending timeout is removed and cannot also
                        // call the callback.
                        if (handler.hasMessages(MSG_WHAT_UPDATE)) {
                            // 已有检查结果，移除超时回调
                            handler.removeMessages(MSG_WHAT_UPDATE);
                        }
                    }
                } else {
                    // A failed request is treated like "no update": the caller continues.
                    handler.removeMessages(MSG_WHAT_UPDATE);
                    if (callBack != null)
                        callBack.onUpdate(true);
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            // After the base handling, stores the current time in milliseconds as both UPDATE_DATE
            // and LAST_TIME.
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SpUtils.putShare(getApplicationContext(),
                        "UPDATE_DATE", System.currentTimeMillis());
                SpUtils.putShare(getApplicationContext(),
                        "LAST_TIME", System.currentTimeMillis());
            }

        });
        // The timeout exists only when delayed is true. If no result cancels it within 5000 ms,
        // the handler calls onUpdate(true).
        if (delayed) {
            Message m = Message.obtain();
            m.what = MSG_WHAT_UPDATE;
            m.obj = callBack;
            // 是否有检查升级操作，检查升级5秒后没有结果，则回调
            handler.sendMessageDelayed(m, 5000);
        }

    }

    /**
     * Returns no extra data. Subclasses may override it to add data.
     */
    @Override
    public JSONObject extres() {
        return null;
    }

}
