/*
 * Lets the user choose whether downloads go to phone storage or to a removable card, and shows
 * each store's total and free space as text and as a usage bar. On setup, initStorageSelection
 * reads the saved choice under the preference key STORAGE_EXTERANLORINTERNAL, where "1" means
 * phone and "2" means card, fills the bars, and marks one option through selectStorage. Tapping
 * the option that is not selected opens a confirmation dialog. Only that dialog's positive button
 * rewrites the preference and moves the select marks, so the stored choice and the two icons
 * change together.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.R;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * Has no presenter work: initPresenter, showLoading and showError are empty, and everything
 * happens in view code driven by initEventAndData and the row clicks.
 */
@AliasName("person_center_download_path_page")
public class DownloadPathFragment extends BasePresenterFragment {

    @BindView(R.id.id_download_path_phone_layout)
    View phoneLayout;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.id_download_path_phone_size)
    TextView phoneSize;
    @BindView(R.id.id_download_path_phone_bar)
    ProgressBar phoneBar;
    @BindView(R.id.id_download_path_phone_select)
    ImageView phoneSelect;

    @BindView(R.id.id_download_path_sdcard_layout)
    View sdcardLayout;
    @BindView(R.id.id_download_path_sdcard_size)
    TextView sdcardSize;
    @BindView(R.id.id_download_path_sdcard_bar)
    ProgressBar sdcardBar;
    @BindView(R.id.id_download_path_sdcard_select)
    ImageView sdcardSelect;

    String externalPath;
    /**
     * Path of the removable volume found at setup. When it is empty, the card row is hidden and
     * phone storage is forced. The click handler declares its own local with the same name.
     */
    String sdcardPath;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_download_path;
    }

    @Override
    protected void initEventAndData() {
        initStorageSelection();
    }

    /**
     * Phone figures are refreshed on every setup, but card figures only when a volume path exists.
     * A stored "0", the default when nothing was saved, is treated as phone and saved as "1", so
     * later visits take the "1" branch. Any other unexpected value leaves both select icons
     * untouched.
     */
    private void initStorageSelection() {
        externalPath = Environment.getExternalStorageDirectory().toString();
        sdcardPath = FileUtils2.getExternalVolumePath(getActivity());
        String storageType = (String) SpUtils.getShare(getActivity(), "STORAGE_EXTERANLORINTERNAL", "0");
        refreshPhoneMemory();
        // With no card volume, the choice is forced to phone and saved. The phone row is disabled
        // so it cannot be tapped, and the card row is removed from the layout.
        if (sdcardPath.length() == 0) {
            selectStorage(true);
            SpUtils.putShare(getActivity(), "STORAGE_EXTERANLORINTERNAL", "1");
            phoneLayout.setEnabled(false);
            sdcardLayout.setVisibility(View.GONE);
        } else {
            refreshSdcardMemory();
            if (storageType.equals("1")) {//内部存储
                selectStorage(true);
            } else if (storageType.equals("2")) {
                selectStorage(false);
            } else if (storageType.equals("0")) {
                selectStorage(true);
                SpUtils.putShare(getActivity(), "STORAGE_EXTERANLORINTERNAL", "1");
            }
        }

    }

    /**
     * Fills the phone row from FileUtils2's external byte counts. The label gets both sizes
     * formatted through personalcenter_memory_size, and the bar shows used space as a percentage
     * on a 0..100 scale.
     */
    private void refreshPhoneMemory() {
        long totalBytes = FileUtils2.getExternalTotalBytes();
        long availableBytes = FileUtils2.getExternalAvailableBytes();
        phoneSize.setText(String.format(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_memory_size), FileUtils2.formatSize(totalBytes), FileUtils2.formatSize(availableBytes)));
        phoneBar.setMax(100);
        // Gives the used share in percent, truncated. With a total of 64 GB and 16 GB available,
        // 48/64 = 0.75, so the result is 75. The double cast keeps the fraction. If both counts
        // are 0, the division yields NaN and the int cast turns it into 0.
        int unavailableProgress = (int) ((double) (totalBytes - availableBytes) / totalBytes * 100.0);
        // 背景上不能的块块
        phoneBar.setProgress(unavailableProgress);
        // 背后的进度条
        phoneBar.setSecondaryProgress(unavailableProgress + 2); // 这里加2是模拟第二进度条大点
    }

    /**
     * Does the same computation as refreshPhoneMemory for the card row, but reads FileUtils2's
     * internal byte counts. It is called only when a card volume path was found.
     */
    private void refreshSdcardMemory() {
        long totalBytes = FileUtils2.getInternalTotalBytes();
        long availableBytes = FileUtils2.getInternalAvailableBytes();
        sdcardSize.setText(String.format(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_memory_size), FileUtils2.formatSize(totalBytes), FileUtils2.formatSize(availableBytes)));
        sdcardBar.setMax(100);
        int unavailableProgress = (int) ((double) (totalBytes - availableBytes) / totalBytes * 100.0);
        // 背景上不能的块块
        sdcardBar.setProgress(unavailableProgress);
        // 背后的进度条
        sdcardBar.setSecondaryProgress(unavailableProgress + 2); // 这里加2是模拟第二进度条大点
    }

    /**
     * Keeps the two select icons mutually exclusive: true marks phone and false marks card. It
     * stores nothing, so callers write STORAGE_EXTERANLORINTERNAL themselves.
     */
    private void selectStorage(boolean isPhone) {
        if (isPhone) {
            phoneSelect.setSelected(true);
            sdcardSelect.setSelected(false);
        } else {
            phoneSelect.setSelected(false);
            sdcardSelect.setSelected(true);
        }
    }

    /**
     * Both rows share this handler. Tapping the row that is already selected does nothing. Tapping
     * the other row only opens a dialog, and the actual switch happens in that dialog's positive
     * button.
     */
    @OnClick({com.valvotro.ewt360.personalcenter.R.id.id_download_path_phone_layout, com.valvotro.ewt360.personalcenter.R.id.id_download_path_sdcard_layout})
    public void onclick(View view) {
        int id = view.getId();
        if (id == com.valvotro.ewt360.personalcenter.R.id.id_download_path_phone_layout) {
            if (!phoneSelect.isSelected()) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(com.valvotro.ewt360.personalcenter.R.string.dialog_prompt)
                        .setMessage(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_change_memory_path))
                        .setPositiveButton(com.valvotro.ewt360.personalcenter.R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectStorage(true);
                                SpUtils.putShare(getActivity(), "STORAGE_EXTERANLORINTERNAL", "1");
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        } else if (id == com.valvotro.ewt360.personalcenter.R.id.id_download_path_sdcard_layout) {
            if (!sdcardSelect.isSelected()) {
                // This local shadows the field and holds the app directory on the secondary
                // volume. Whether that directory exists decides if switching to the card is
                // offered.
                String sdcardPath = FileUtils2.getSecondaryAppDir(getActivity());
                File file = new File(sdcardPath);
                // When that directory is missing, the dialog's button only dismisses it, so the
                // selection and the preference stay as they were.
                if (!file.exists()) {
                    Logger.i("DownloadPathFragment", "init: create sdcard package path");
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle(com.valvotro.ewt360.personalcenter.R.string.dialog_prompt)
                            .setMessage("")
                            .setPositiveButton(com.valvotro.ewt360.personalcenter.R.string.i_know, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle(com.valvotro.ewt360.personalcenter.R.string.dialog_prompt)
                            .setMessage(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_change_memory_path))
                            .setPositiveButton(com.valvotro.ewt360.personalcenter.R.string.i_know, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectStorage(false);
                                    SpUtils.putShare(getActivity(), "STORAGE_EXTERANLORINTERNAL", "2");

                                    //在选择sdcard路径的同时也创建course目录
                                    String coursePath = FileUtils2.getCourseDir(getActivity());
                                    File courseDir = new File(coursePath);
                                    // mkdirs also creates any missing parent directories. The
                                    // preference has already been saved as "2" before this step
                                    // runs.
                                    if (!courseDir.exists()) {
                                        courseDir.mkdirs();
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errno, String error) {

    }
}
