/*
 * Settings screen that mirrors four on/off preferences (watch, download, sign-in, push) as icons,
 * clears the file cache, checks for an app update and opens sub-pages. onViewCreated reads the
 * cache path, starts the update request and paints each toggle from PrefUtils; onClick flips a
 * preference and repaints its icon with the same key and the same true default, so the two stay in
 * step. The update callback fills downloadUrl, updateReason and mustUpdate, which the check-update
 * click and dialogListener read later. Until that callback delivers a URL, downloadUrl is empty
 * and the check-update click shows nothing.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.account.UserSession;
import com.valvotro.ewt360.util.FileMetaUtil;
import com.valvotro.ewt360.util.FileUtils;
import com.valvotro.ewt360.util.ActivityUtil;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.util.PrefUtils;
import com.valvotro.ewt360.util.ToastUtils;
import com.valvotro.ewt360.util.UpdateUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.services.ApolloService;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置界面
 */
public class PersonalSetting extends BaseFragment {

    /**
     * Filled by x.view().inject in onCreateView, like the other injected views, so they are null
     * before then. Each toggle icon shows person_choose_bth_4_1 when its preference is true and
     * person_choose_bth_4_2 when it is false.
     */
    @ViewInject(R.id.img_candown)
    ImageView canDownIcon;

    @ViewInject(R.id.img_can_signin)
    ImageView canSignInIcon;

    @ViewInject(R.id.img_canwatch)
    ImageView canWatchIcon;

    /**
     * Shows the formatted size of cachePath, or "0.00K" when the folder is empty or has just been
     * cleared.
     */
    @ViewInject(R.id.txt_memorysize)
    TextView memorySizeText;

    /**
     * Made visible only when the update check returns a non-empty download URL and update type.
     */
    @ViewInject(R.id.img_updateexist)
    ImageView updateExistIcon;

    @ViewInject(R.id.img_can_push)
    ImageView canPushIcon;

    /**
     * Handle of the update request started in onViewCreated. onDestroyView cancels it and sets it
     * to null, so no update result arrives after the views are gone.
     */
    private Callback.Cancelable updateRequest;
    /**
     * downloadUrl starts as "" so that length checks made before the update callback treat the
     * state as no update available. cachePath is set in onViewCreated, before any click can reach
     * the clear-cache case.
     */
    private String cachePath, downloadUrl = "", updateReason = "";
    /**
     * 1 marks a forced update and changes both the dialog's left label and what dialogListener
     * does with the left button. Any other value is treated as optional.
     */
    private int mustUpdate = 0; //强制更新

    /**
     * xUtils routes clicks from these nine layout ids here. Each case either flips a stored
     * preference or opens a page or dialog.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.layout_canwatch, R.id.layout_candown, R.id.layout_can_signin, R.id.layout_clearmemory, R.id.layout_can_push, R.id.layout_checkupdate, R.id.layout_about, R.id.layout_exit, R.id.layout_download})
    private void onClick(View view) {

        switch (view.getId()) {

            // 播放开关
            case R.id.layout_canwatch:
                // Each toggle reads the stored value with default true, inverts it, writes it back
                // and then repaints. For example, with nothing stored, true is read, false is
                // stored and the icon becomes _4_2.
                boolean canWatch = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_WATCH", true);
                canWatch = !canWatch;
                PrefUtils.put(getActivity(), "GNET_CAN_WATCH", canWatch);
                if (canWatch) {
                    canWatchIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
                } else {
                    canWatchIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
                }
                break;

            // 下载开关
            case R.id.layout_candown:

                boolean canDown = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_DOWN", true);
                canDown = !canDown;
                PrefUtils.put(getActivity(), "GNET_CAN_DOWN", canDown);
                if (canDown) {
                    canDownIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
                } else {
                    canDownIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
                }
                break;

            // 下载路径
            case R.id.layout_download:
                // 等级不足时无权设置下载路径
                if (NetworkUtil.toInteger(UserSession.getUserLevel(getActivity())).intValue() < 2) {
                    Toast.makeText(getActivity(), "亲，你没有权限设置下载路径哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                UniversalActivity.start(getActivity(), "下载位置管理", DownloadPathFragment.class.getName());
                break;

            // 签到提醒
            case R.id.layout_can_signin:
                boolean canSignin = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_SIGNIN", true);
                canSignin = !canSignin;
                PrefUtils.put(getActivity(), "GNET_CAN_SIGNIN", canSignin);
                if (canSignin) {
                    canSignInIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
                } else {
                    canSignInIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
                }
                break;

            // 清除缓存
            case R.id.layout_clearmemory:
                // 清空文件缓存
                FileUtils.deleteFiles(cachePath);
                // The label is set straight to "0.00K" rather than measured again, matching what
                // onViewCreated shows when formatSize reports "0B".
                memorySizeText.setText("0.00K");
                ToastUtils.showInfo(getActivity(), getString(R.string.setting_clearmemory));
                break;

            // 允许推送
            case R.id.layout_can_push:
                boolean canPush = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_PUSH", true);
                canPush = !canPush;
                PrefUtils.put(getActivity(), "GNET_CAN_PUSH", canPush);
                if (canPush) {
                    canPushIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
                    // The push state is broadcast on EventBus under the tag "CAN_PUSH" or
                    // "NOT_PUSH" with a 0 payload, so subscribers act on the tag alone.
                    EventBus.getDefault().post(0, "CAN_PUSH");
                } else {
                    canPushIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
                    EventBus.getDefault().post(0, "NOT_PUSH");
                }
                break;

            // 检查更新
            case R.id.layout_checkupdate:
                // The update needs at least 50L * 1024 * 1024 = 52,428,800 bytes free. The long
                // literal keeps the product in long arithmetic. With less space, a warning is
                // shown and nothing else happens.
                if (FileUtils.getFreeSpace() < 50L * 1024 * 1024) {
                    ToastUtils.showWarning(getActivity(), getString(R.string.free_disk_full));
                    return;
                }
                // The dialog appears only after the update callback has stored a URL, and an empty
                // description falls back to setting_downloadapk.
                if (downloadUrl.length() > 0) {
                    String desc = this.updateReason;
                    if (TextUtils.isEmpty(desc))
                        desc = getString(R.string.setting_downloadapk);
                    FragmentTransaction tranction;
                    CommonDialogFragment dialogFragment;
                    // A forced update labels the left button as exit and makes the dialog
                    // non-cancelable, so Back cannot dismiss it. An optional update labels it
                    // "later". Both dialogs send their buttons to dialogListener, and
                    // commitAllowingStateLoss lets them be added even after the state has been
                    // saved.
                    if (mustUpdate == 1) { // 强制更新

                        dialogFragment = (CommonDialogFragment) CommonDialogFragment.newInstance(getActivity(), desc, getString(R.string.setting_exit), getString(R.string.setting_updatenow), dialogListener);
                        dialogFragment.setCancelable(false);
                        tranction = getFragmentManager().beginTransaction();
                        tranction.add(dialogFragment, null);
                        tranction.commitAllowingStateLoss();
                    } else { // 非强制更新

                        dialogFragment = (CommonDialogFragment) CommonDialogFragment.newInstance(getActivity(), desc, getString(R.string.setting_laterupdate), getString(R.string.setting_updatenow), dialogListener);
                        tranction = getFragmentManager().beginTransaction();
                        tranction.add(dialogFragment, null);
                        tranction.commitAllowingStateLoss();
                    }
                }
                break;

            // 关于
            case R.id.layout_about:
                UniversalActivity.start(getActivity(), getString(R.string.about), AboutFragment.class.getName());
                break;

            // 退出登录
            case R.id.layout_exit:
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the right button logs out. Any other button id does nothing in this
                        // listener.
                        if (view.getId() == R.id.dialog_right_btn) {
                            // Logout runs in this order: stop the service, finish the activity,
                            // clear the token, unregister push, cancel notifications, post QUIT,
                            // clear the user and forum sessions, then start the login page.
                            // finish() does not detach the fragment at once, so getActivity() is
                            // still usable for the later calls.
                            if (ApolloService.instance != null) {
                                ApolloService.instance.shutdown(getActivity());
                            }
                            getActivity().finish();
                            UserSession.setToken(getActivity(), "");
                            // 取消推送
                            XGPushManager.unregisterPush(getActivity().getApplicationContext());
                            XGPushManager.cancelAllNotifaction(getActivity());
                            EventBus.getDefault().post(0, "QUIT");

                            UserSession.clear(getActivity());

                            com.valvotro.ewtforum.account.ForumSession.getInstance(getActivity()).clear();

                            //跳登录页
                            UniversalActivity.start(getActivity(), getString(R.string.login), LoginFragment.class.getName());
                        }
                    }
                };
                // Both button labels are passed as null, and the listener above decides the
                // outcome.
                Fragment dialogFragment = CommonDialogFragment.newInstance(getActivity(), getString(R.string.exit_or_not), null, null, listener);
                FragmentTransaction tranction = getFragmentManager().beginTransaction();
                tranction.add(dialogFragment, null);
                tranction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Shared by both update dialogs. The right button prepares the update, starts the download
     * with installTask and resets MUST_UPDATE to 0. The left button finishes the activity and
     * posts QUIT only when mustUpdate is 1; for an optional update it does nothing here.
     */
    View.OnClickListener dialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.dialog_right_btn) {
                // Handed to UpdateUtils.download. It builds an ACTION_VIEW intent for
                // UpdateUtils.APK_NAME in the download directory with the package-archive MIME
                // type, starts it and finishes the activity. It returns early if the fragment is
                // no longer attached.
                Runnable installTask = new Runnable() {

                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(FileUtils.getDownloadDir(getActivity()),
                                        UpdateUtils.APK_NAME)),
                                "application/vnd.android.package-archive");
                        if (getActivity() != null) {
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                };
                ActivityUtil.prepareUpdate(getActivity());
                UpdateUtils.download(installTask, getActivity(), downloadUrl);
                PrefUtils.put(getActivity(), "MUST_UPDATE", 0);
            }
            if (mustUpdate == 1) { // 强制更新
                if (view.getId() == R.id.dialog_left_btn) {
                    getActivity().finish();
                    EventBus.getDefault().post(0, "QUIT");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binds the @ViewInject fields and the @Event click handler. It must run before
        // onViewCreated touches any view.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (updateRequest != null) {
            updateRequest.cancel();
            updateRequest = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end tracking under the class's simple name, paired with onPageStart in onResume.
        NetworkUtil.onPageEnd(PersonalSetting.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(PersonalSetting.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored here because the clear-cache click deletes files under this same path.
        cachePath = FileUtils.getCachePath(getActivity());

        // 更新请求
        updateRequest = ApiRequests.checkUpdate(
                getActivity(), new ActionCallback(getActivity(),
                        "download_url",
                        "description",
                        "update_type") {

                    @Override
                    public void onResult(boolean success, int resultCode,
                                         String message, String... values) {
                        // The result may arrive after the fragment is detached, so a null activity
                        // ends the callback. values follow the key order given to ActionCallback:
                        // [0] download_url, [1] description, [2] update_type.
                        if (PersonalSetting.this.getActivity() == null)
                            return;
                        if (success) {
                            // The fields are assigned before the emptiness check. An empty URL or
                            // empty update_type then returns without showing the icon or saving
                            // prefs.
                            downloadUrl = values[0];
                            updateReason = values[1];
                            mustUpdate = NetworkUtil.toInt(values[2]);

                            if (TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[2])) {
                                return;
                            }
                            if (downloadUrl.length() > 0) {
                                updateExistIcon.setVisibility(View.VISIBLE);
                            }
                            if (PersonalSetting.this.getActivity() != null) {
                                // Persisted under MUST_UPDATE, UPDATE_RESON and UPDATE_URL so
                                // other code can read the latest update result.
                                PrefUtils.put(PersonalSetting.this.getActivity(), "MUST_UPDATE", mustUpdate);
                                PrefUtils.put(PersonalSetting.this.getActivity(), "UPDATE_RESON", updateReason);
                                PrefUtils.put(PersonalSetting.this.getActivity(), "UPDATE_URL", downloadUrl);
                            }
                        }
                    }
                });

        // 当前缓存大小
        String size = FileMetaUtil.formatSize(FileMetaUtil.getFolderSize(cachePath));
        // formatSize reports an empty folder as "0B", which is shown as "0.00K" to match the
        // clear-cache label.
        if (size.equalsIgnoreCase("0B")) {
            memorySizeText.setText("0.00K");
        } else {
            memorySizeText.setText(size);
        }
        // 初始化下载开关
        boolean canDown = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_DOWN", true);
        // Each toggle is painted from the same key and true default that onClick uses.
        if (canDown) {
            canDownIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
        } else {
            canDownIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
        }
        // 初始化播放开关
        boolean canWatch = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_WATCH", true);
        if (canWatch) {
            canWatchIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
        } else {
            canWatchIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
        }
        // 初始化签到开关
        boolean canSignin = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_SIGNIN", true);
        if (canSignin) {
            canSignInIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
        } else {
            canSignInIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
        }
        // 初始化推送开关
        boolean canPush = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_PUSH", true);
        if (canPush) {
            canPushIcon.setImageResource(R.mipmap.person_choose_bth_4_1);
        } else {
            canPushIcon.setImageResource(R.mipmap.person_choose_bth_4_2);
        }
        // downloadUrl is still empty here unless this fragment instance got a URL during an
        // earlier view, so the icon starts hidden and the callback reveals it.
        if (downloadUrl.length() == 0) {
            updateExistIcon.setVisibility(View.INVISIBLE);
        }
    }
}
