/*
 * Runs the settings screen. It shows and toggles stored preferences for cellular watching and
 * downloading, and shows push status, cache size and an update marker. It also clears the cache,
 * checks for an update, logs out and opens sub-pages. initEventAndData resolves service objects
 * through Router, starts an update query whose callback fills updateUrl, updateReason and
 * mustUpdate, and reads SpUtils keys to set each indicator. onClick dispatches on the clicked view
 * id; the update entry reads the fields set by the query, so pressing it before the callback has
 * succeeded reports that the newest version is installed. onDestroyView cancels the pending query.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.dialog.UpdateDialog;
import com.valvotro.commom.utils.AppUpdate;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.FileUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.app.IAppManager;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.push.IPushManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.personalcenter.view.activity.UniversalActivity;
import com.valvotro.moses.annotation.AliasName;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName("person_center_setting_page")
public class PersonalSetting extends BasePresenterFragment {
    @BindView(R.id.img_canwatch)
    ImageView mImageViewCanWatch;
    @BindView(R.id.img_candown)
    ImageView mImageViewCanDown;
    @BindView(R.id.txt_memorysize)
    TextView mTextViewMemorySize;
    @BindView(R.id.txt_push_or_not)
    TextView mCanPushOrNotTextView;
    @BindView(R.id.img_updateexist)
    ImageView mImageViewUpdateIcon;

    /**
     * Service handles filled in initEventAndData; the logout path in onClick calls pushManager,
     * appManager, forumManager and accountManager, so it relies on initEventAndData having run.
     */
    AccountActionImpl accountAction;
    IPushManager pushManager;
    IAppManager appManager;
    IAccountManager accountManager;
    IForumManager forumManager;
    /**
     * App cache directory; its folder size is the value shown, and it is the path deleted by the
     * clear-cache entry.
     */
    private String cachePath;

    /**
     * Details from the latest successful update query. An empty updateUrl means no update is
     * offered, which checkUpdate and initEventAndData test by its length.
     */
    private String updateUrl = "";
    private String updateReason = "";
    /**
     * Only the value 1 is treated as forced in checkUpdate; any other value lets the dialog be
     * declined without closing the activity.
     */
    private int mustUpdate = 0;//0代表非强制更新 1代表强制更新

    /**
     * Handle of the in-flight update query, kept so onDestroyView can cancel it, and nulled there
     * so it is cancelled at most once.
     */
    private Callback.Cancelable updateRequest;


    @Override
    public void onResume() {
        super.onResume();
        // The push key defaults to true, so a user who has never changed it sees the enabled
        // label.
        CommonHelper.onPageStart(PersonalSetting.class.getSimpleName()); //统计页面
        //每次返回的时候检查推送开启状态
        boolean setOrNot = (boolean) SpUtils.getShare(getActivity(), "GNET_CAN_PUSH", true);
        if (setOrNot) {
            mCanPushOrNotTextView.setText("已开启");
        } else {
            mCanPushOrNotTextView.setText("未开启");
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView stops the callback from reaching views that are
        // being released; the callback's own getActivity check covers the case where it is already
        // running.
        if (updateRequest != null) {
            updateRequest.cancel();
            updateRequest = null;
        }
        super.onDestroyView();
    }

    /**
     * No presenter is created; this screen calls its services directly.
     */
    @Override
    protected void initPresenter() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }


    @Override
    protected void initEventAndData() {
        // Each Router path is resolved to a provider and cast to its interface; the casts assume
        // the provider behind each path implements that interface.
        accountAction = MstApplication.getInstance().getAccountAction();
        pushManager = (IPushManager) Router.getInstance().build("/push/defaultProvider").navigation();
        appManager = (IAppManager) Router.getInstance().build("/main/manager").navigation();
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        forumManager = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation();
        cachePath = FileUtils2.getAppCacheDir(getActivity());

        //检查更新--拿到result
        updateRequest = accountAction.queryWithContext(getActivity(), new ApiCallback(getActivity(), "download_url", "description", "update_type") {
            @Override
            public void onResult(boolean success, int code, String message, String... values) {
                // Returns when the fragment is no longer attached, because the branch below
                // touches views and getActivity.
                if (PersonalSetting.this.getActivity() == null) {
                    return;
                }

                if (success) {
                    // The fields are assigned before the checks below, so an empty URL leaves
                    // updateUrl empty and checkUpdate then shows the up-to-date toast.
                    updateUrl = values[0];
                    updateReason = values[1];
                    mustUpdate = CommonHelper.parseInt(values[2]);
                    // The marker and the saved copy need both a URL and an update type; for
                    // example, a URL with an empty type fills the fields but shows no marker and
                    // saves nothing.
                    if (!TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[2])) {
                        if (updateUrl.length() > 0) {
                            //更新图标显示
                            mImageViewUpdateIcon.setVisibility(View.VISIBLE);
                        }
                        if (PersonalSetting.this.getActivity() != null) {
                            // Persists the latest update details under these keys; checkUpdate
                            // later resets MUST_UPDATE to 0 once a download starts.
                            SpUtils.putShare(PersonalSetting.this.getActivity(), "MUST_UPDATE", mustUpdate);
                            SpUtils.putShare(PersonalSetting.this.getActivity(), "UPDATE_RESON", updateReason);
                            SpUtils.putShare(PersonalSetting.this.getActivity(), "UPDATE_URL", updateUrl);
                        }
                    }
                }
            }
        });

        // When the formatted size equals 0B (case ignored), 0.00K is shown instead, matching the
        // text set after clearing the cache.
        String size = FileUtils.formatFileSize(FileUtils.getFolderSize(cachePath));
        if (size.equalsIgnoreCase("0B")) {
            mTextViewMemorySize.setText("0.00K");
        } else {
            mTextViewMemorySize.setText(size);
        }

        // Both cellular toggles default to true, so keys that were never written show the open
        // icon.
        if ((boolean) SpUtils.getShare(getActivity(), "GNET_CAN_DOWN", true)) {
            mImageViewCanDown.setImageResource(R.mipmap.personal_setting_open);
        } else {
            mImageViewCanDown.setImageResource(R.mipmap.personal_setting_close);
        }

        if ((boolean) SpUtils.getShare(getActivity(), "GNET_CAN_WATCH", true)) {
            mImageViewCanWatch.setImageResource(R.mipmap.personal_setting_open);
        } else {
            mImageViewCanWatch.setImageResource(R.mipmap.personal_setting_close);
        }

        boolean setOrNot = (boolean) SpUtils.getShare(getActivity(), "GNET_CAN_PUSH", true);
        if (setOrNot) {
            mCanPushOrNotTextView.setText("已开启");
        } else {
            mCanPushOrNotTextView.setText("未开启");
        }

        // If the query callback has not set updateUrl by this point, the marker is hidden; the
        // callback makes it visible again once a URL arrives.
        if (updateUrl.length() == 0) {
            mImageViewUpdateIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the update dialog when the query found a URL, otherwise a toast saying the installed
     * version is the newest. For a forced update (mustUpdate == 1) it passes true to UpdateDialog,
     * and the negative button closes the activity and posts QUIT on EventBus.
     */
    public void checkUpdate() {
        if (updateUrl.length() > 0) {
            // A local copy, so that an empty reason is replaced by a default line for the dialog
            // without changing the stored field.
            String updateReason = this.updateReason;
            if (TextUtils.isEmpty(updateReason)) {
                updateReason = "·" + getString(R.string.setting_downloadapk);
            }
            // Captures the URL now, so the download uses the value seen when the dialog opened
            // even if the field changes later.
            final String url = updateUrl;
            new UpdateDialog(getActivity(), updateReason, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Handed to downloadApk as the action to run afterwards; it opens the APK
                        // file in the app data directory with the package-archive MIME type and
                        // finishes the activity.
                        Runnable runnable = new Runnable() { // 下载完成后自动安装
                            @Override
                            public void run() {
                                // The download can end after the user has left the screen, so the
                                // runnable returns when the fragment is detached.
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                File path = new File(FileUtils2.getAppDataDir(getActivity()), AppUpdate.apkName);
                                intent.setDataAndType(Uri.fromFile(path), "application/vnd.android.package-archive");
                                if (getActivity() != null) {
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        };
                        EventTracker.logDownOption(getActivity());
                        AppUpdate.downloadApk(runnable, getActivity(), url);
                        // Resets the saved MUST_UPDATE to 0 as soon as the download is started,
                        // not when it finishes.
                        SpUtils.putShare(getActivity(), "MUST_UPDATE", 0);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Declining a forced update closes the activity and posts 0 under the QUIT
                        // tag; declining a normal update only dismisses the dialog.
                        if (mustUpdate == 1) {
                            getActivity().finish();
                            EventBus.getDefault().post(0, "QUIT");
                        }
                    }
                }
            }, mustUpdate == 1 ? true : false).show();
        } else {
            // Reached whenever no URL has been received, including while the query is still
            // pending.
            Toast.makeText(mContext, "你安装的已是最高版本了", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void showError(int code, String errMsg) {
    }

    @OnClick({2131755585, 2131755588, 2131755593, 2131755600, 2131755606, 2131755609, 2131755591, 2131755596, 2131755603})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.viewid.layout_canwatch) { //允许流量观看
            // Each toggle reads the stored value (default true), writes its negation and swaps the
            // icon, so the icon and the stored value stay in step.
            boolean canWatch = (boolean) SpUtils.getShare(getActivity(), "GNET_CAN_WATCH", true);
            if (canWatch) {
                SpUtils.putShare(getActivity(), "GNET_CAN_WATCH", false);
                mImageViewCanWatch.setImageResource(R.mipmap.personal_setting_close);
            } else {
                SpUtils.putShare(getActivity(), "GNET_CAN_WATCH", true);
                mImageViewCanWatch.setImageResource(R.mipmap.personal_setting_open);
            }
        } else if (id == R.viewid.layout_candown) {//允许流量下载
            boolean canDown = (boolean) SpUtils.getShare(getActivity(), "GNET_CAN_DOWN", true);
            if (canDown) {
                SpUtils.putShare(getActivity(), "GNET_CAN_DOWN", false);
                mImageViewCanDown.setImageResource(R.mipmap.personal_setting_close);
            } else {
                SpUtils.putShare(getActivity(), "GNET_CAN_DOWN", true);
                mImageViewCanDown.setImageResource(R.mipmap.personal_setting_open);
            }
        } else if (id == R.viewid.layout_can_push) {//允许推送
            // Push is not toggled here; the separate page changes it, and onResume refreshes the
            // label when the user comes back.
            Router.getInstance().build("/message/push_setting").navigation();
        } else if (id == R.viewid.layout_clearmemory) {//清除缓存
            FileUtils2.deletePath(cachePath);
            // The label is set to 0.00K directly, without measuring the folder again after the
            // delete.
            mTextViewMemorySize.setText("0.00K");
            ToastUtils.showLongToast(getActivity(), getString(R.string.setting_clearmemory));
        } else if (id == R.viewid.layout_checkupdate) {//检查更新
            // 可用空间不足 50MB 时不下载
            if (FileUtils2.getSdcardAvailableBytes() < 52428800L) {
                ToastUtils.showToast(getActivity(), getString(R.string.free_disk_full));
            } else {
                checkUpdate();
            }
        } else if (id == R.viewid.layout_about) {//关于
            UniversalActivity.start(getActivity(), getString(R.string.about), AboutFragment.class.getName());
        } else if (id == R.viewid.layout_exit) {//退出
            // Acts only for the dialog's right button. Logout stops push and FM playback, clears
            // the stored account data, quits the forum and account services, opens login and
            // finishes this activity.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.viewid.dialog_right_btn) {
                        pushManager.exit();
                        appManager.stopFmPlay();
                        // The stored account state is cleared before the login screen opens, so
                        // login starts without the old session.
                        AccountPrefs.setExpireDateUnix(getActivity(), "");
                        AccountPrefs.clearToken(getActivity());
                        AccountPrefs.clearAll(getActivity());
                        AccountPrefs.logout(getActivity());
                        forumManager.quit();
                        accountManager.quit();
                        // Once login opens, onOpened routes to the main page; onError has no body.
                        accountManager.startLogin(mActivity, new RegisterCallback() {
                            @Override
                            public void onOpened(Context context) {
                                Router.getInstance().build("/main/mainpage").navigation();

                            }

                            @Override
                            public void onError(int code, String message) {

                            }
                        });
                        // Finishes this activity right after starting login, without waiting for
                        // the callback.
                        getActivity().finish();

                    }
                }
            };
            Fragment dialog = CommonDialogFragment.newInstance(getActivity(), getString(R.string.exit_or_not), null, null, clickListener);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost of losing it on restore.
            getFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
        } else if (id == R.viewid.layout_download) {//下载
            // Card types below 3 may not choose a download path; for example, type 2 gets the
            // no-permission toast and type 3 opens the path page.
            if (AccountPrefs.getCardType(getActivity()) < 3) {
                Toast.makeText(getActivity(), "亲，你没有权限设置下载路径哦", Toast.LENGTH_SHORT).show();
            } else {
                UniversalActivity.start(getActivity(), "下载位置管理", DownloadPathFragment.class.getName());
            }
        } else if (id == R.viewid.layout_video_settings) {
            UniversalActivity.start(getActivity(), getString(R.string.settings_video), VideoSettingsFragment.class.getName());
        }
    }
}
