/*
 * Lets the user choose whether downloads go to phone storage or the SD card, showing total and
 * free space with a usage bar for each. The choice is kept in the "STORAGE_EXTERANLORINTERNAL"
 * preference as "1" for phone and "2" for SD card, and "0" is the unset default that gets
 * rewritten to "1". initStorage runs from onViewCreated, after the views are injected, reads the
 * preference and marks one of the two select icons. Tapping the option that isn't selected asks
 * for confirmation in a dialog before it switches and saves. When the download path comes back
 * empty, the SD card option is hidden and phone storage is forced.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.ui.view.CustomDialog;

import java.io.File;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownloadPathFragment extends BaseFragment {

    View rootView4;
    @ViewInject(R.id.id_download_path_phone_layout) View phoneLayout;
    @ViewInject(R.id.id_download_path_phone_size) TextView phoneSize;
    @ViewInject(R.id.id_download_path_phone_bar) ProgressBar phoneBar;
    @ViewInject(R.id.id_download_path_phone_select) ImageView phoneSelect;

    @ViewInject(R.id.id_download_path_sdcard_layout) View sdcardLayout;
    @ViewInject(R.id.id_download_path_sdcard_size) TextView sdcardSize;
    @ViewInject(R.id.id_download_path_sdcard_bar) ProgressBar sdcardBar;
    @ViewInject(R.id.id_download_path_sdcard_select) ImageView sdcardSelect;

    /**
     * Read in initStorage; appPath's length decides whether the SD card option is offered at all.
     */
    String externalPath;
    String appPath;

    /**
     * Keeps the two select icons exclusive: exactly one of them is selected after each call.
     */
    private void setStorageSelection(boolean phoneSelected) {
        if (phoneSelected) {
            phoneSelect.setSelected(true);
            sdcardSelect.setSelected(false);
        } else {
            phoneSelect.setSelected(false);
            sdcardSelect.setSelected(true);
        }
    }

    private void initStorage() {

        externalPath = Environment.getExternalStorageDirectory().toString();
        appPath = FileUtils.getDownloadPath(getActivity());

        // Read before the empty-path check, because that branch overwrites the stored value with
        // "1".
        String storageWay = (String) PrefUtils.getPref(getActivity(), "STORAGE_EXTERANLORINTERNAL", "0");
        showPhoneSpace();

        // An empty download path forces phone storage, saves "1", disables the phone row and hides
        // the SD card row, so the SD card size is never computed.
        if (appPath.length() == 0) {
            // 如果不支持Sdcard
            setStorageSelection(true);
            PrefUtils.putPref(getActivity(), "STORAGE_EXTERANLORINTERNAL", "1");
            phoneLayout.setEnabled(false);
            sdcardLayout.setVisibility(View.GONE);
            return;
        }

        // show sdcard space
        showSdcardSpace();

        // set default value
        if (storageWay.equals("1")) {// phone
            setStorageSelection(true);
        } else if (storageWay.equals("2")) {// sdcard
            setStorageSelection(false);
        } else if (storageWay.equals("0")) {
            setStorageSelection(true);
            PrefUtils.putPref(getActivity(), "STORAGE_EXTERANLORINTERNAL", "1");
        }
    }

    private void showPhoneSpace() {
        long total = FileUtils.getPhoneTotal();
        long free = FileUtils.getPhoneFree();
        phoneSize.setText(String.format(getString(R.string.memory_size), FileUtils.formatSize(total), FileUtils.formatSize(free)));
        phoneBar.setMax(100);
        // Used share as a whole percent, for example total 64 and free 16 gives (48/64)*100 = 75;
        // a total of 0 makes the double division NaN, which casts to 0.
        int progress = (int) ((double) (total - free) / total * 100.0);
        phoneBar.setProgress(progress);
        // The secondary bar sits two points past the used share.
        phoneBar.setSecondaryProgress(progress + 2);
    }

    private void showSdcardSpace() {
        long total = FileUtils.getSdcardTotal();
        long free = FileUtils.getSdcardFree();
        sdcardSize.setText(String.format(getString(R.string.memory_size), FileUtils.formatSize(total), FileUtils.formatSize(free)));
        sdcardBar.setMax(100);
        // Same percentage as for the phone, for example total 32 and free 8 gives 75.
        int progress = (int) ((double) (total - free) / total * 100.0);
        sdcardBar.setProgress(progress);
        sdcardBar.setSecondaryProgress(progress + 2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; x.view().inject then binds the @ViewInject fields and the
        // @Event click handler, which initStorage needs.
        rootView4 = View.inflate(getActivity(), R.layout.fragment_download_path, null);
        x.view().inject(this, rootView4);

        return rootView4;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStorage();
    }

    @Event(type = View.OnClickListener.class, value = { R.id.id_download_path_phone_layout, R.id.id_download_path_sdcard_layout })
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_download_path_phone_layout:
                // Tapping an option that is already selected does nothing; otherwise the switch to
                // phone happens only when the dialog's positive button is pressed.
                if(!phoneSelect.isSelected()) {
                    CustomDialog.Builder payTypeDialog = new CustomDialog.Builder(getActivity());
                    payTypeDialog.setTitle(R.string.dialog_prompt)
                            .setMessage(getString(R.string.change_memory_path))
                            .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setStorageSelection(true);
                                    PrefUtils.putPref(getActivity(), "STORAGE_EXTERANLORINTERNAL", "1");
                                    dialog.dismiss();
                                }
                            });
                    payTypeDialog.create().show();
                }

                break;
            case R.id.id_download_path_sdcard_layout:
                if(!sdcardSelect.isSelected()) {
                    // When the SD card download directory doesn't exist, a fixed notice is shown
                    // and the selection and preference stay as they are.
                    File file = new File(FileUtils.getSdcardDownloadPath(getActivity()));
                    if (!file.exists()) {
                        Log.i("DownloadPathFragment", "init: create sdcard package path");
                        CustomDialog.Builder payTypeDialog = new CustomDialog.Builder(getActivity());
                        payTypeDialog.setTitle(R.string.dialog_prompt)
                                .setMessage("当前手机环境不支持将示例课堂文件下载至SD卡！")
                                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });
                        payTypeDialog.create().show();
                    }else{
                        CustomDialog.Builder payTypeDialog = new CustomDialog.Builder(getActivity());
                        payTypeDialog.setTitle(R.string.dialog_prompt)
                                .setMessage(getString(R.string.change_memory_path))
                                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setStorageSelection(false);
                                        PrefUtils.putPref(getActivity(), "STORAGE_EXTERANLORINTERNAL", "2");
                                        // The app download directory is created only after the
                                        // user confirms the switch to the SD card.
                                        String downloadPath = FileUtils.getAppDownloadPath(getActivity());
                                        File file = new File(downloadPath);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        payTypeDialog.create().show();
                    }
                }
                break;
        }
    }
}
