/*
 * Shows the unfinished FM downloads grouped by course, with an edit mode for selecting and
 * deleting entries and a footer giving downloaded size and free space. Entries come from
 * DownloadManager.getUnfinishedList into downloadInfos. classification turns them into displayList
 * with a header row before each course group, and updateListView hands that list to the adapter or
 * shows the empty view. EventBus subscribers keyed by tag strings rebuild the list, recompute
 * sizes, switch edit mode and adjust selectedCount. isEditChange is the place that keeps
 * selectedCount, the select-all look and the delete button's state in step.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.FMDownloadInfo;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.adapter.FMRedesignedDowningViewAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * 正在下载界面
 */
@AliasName("person_center_fm_downing_page")
public class FmDowningFragment extends BasePresenterFragment {

    /**
     * Filled in by FmDowningFragment_ViewBinding; shows displayList through adapter.
     */
    @BindView(com.valvotro.ewt360.R.id.listview)
    ListView mListView;
    @BindView(com.valvotro.ewt360.R.id.rl_bottom)
    RelativeLayout rl_Button;
    @BindView(com.valvotro.ewt360.R.viewid.btn_selectall)
    RelativeLayout mBtnSelectAll;
    @BindView(com.valvotro.ewt360.R.id.select_all_img)
    ImageView mBtnSelectAllImg;
    @BindView(R.id.select_all_tv)
    TextView mBtnSelectAllTv;
    @BindView(R.viewid.btn_delete)
    Button mBtnDelete;
    @BindView(com.valvotro.ewt360.R.id.text_diskinfo)
    TextView mTextViewDiskInfo;
    @BindView(R.id.downing_fm_no_resultinfo)
    RelativeLayout mRelativeLayout_noinfo;


    /**
     * Looked up in the host activity's layout rather than this fragment's; its selected state is
     * what marks edit mode as active.
     */
    TextView editOkView;

    /**
     * Created lazily by updateListView once displayList has rows, and reused after that.
     */
    private FMRedesignedDowningViewAdapter adapter;
    private DownloadManager downloadManager;

    protected AccountActionImpl accountAction;
    /**
     * Handle for the query sent after a deletion; onDestroy cancels it if it is still pending.
     */
    private Callback.Cancelable requestHandle;

    /**
     * Only the right button has an effect: it stores GNET_CAN_DOWN as true, which setCanDown reads
     * to decide whether to show its mobile-network dialog.
     */
    View.OnClickListener allowDownloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.viewid.dialog_right_btn) {
                SpUtils.putShare(getActivity(), "GNET_CAN_DOWN", true);
            }
            if (v.getId() == R.viewid.dialog_left_btn) {

            }
        }
    };

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the activity each time the view is created; setUserVisibleHint checks it
        // for null before use.
        editOkView = (TextView) getActivity().findViewById(R.id.editorok);
        // A recreated view has a new list view, so the adapter is made again for it.
        adapter = null;
        loadDownloadData();
        // The argument is not read by calcuateDowningNumber, so null is accepted.
        calcuateDowningNumber(null);
    }

    @Override
    public void showLoading(String str) {

    }

    @Override
    public void showError(int errorType, String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personalcenter_fragment_downing_video;
    }

    @Override
    protected void initEventAndData() {
    }

    /**
     * Starts true; setUserVisibleHint and reset(1) change it. setCanDown and editOrOk act only
     * while it is true, so a hidden page ignores those shared events.
     */
    private boolean userVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page while it is in edit mode drops edit mode, so the bottom bar is hidden
        // on return.
        if (!isVisibleToUser) {
            if (null != editOkView) {
                if (editOkView.isSelected()) {// 退出编辑模式
                    exitEditMode();
                }
            }
        }

    }

    /**
     * Real entries only, with no header rows. Select-all and the full-selection check compare
     * against its size.
     */
    private List<FMDownloadInfo> downloadInfos = new ArrayList<>();

    /**
     * 选中数量
     */
    private int selectedCount = 0;// 默认没得选
    private String freeDiskText = "";
    private long downingSize = 0;
    private long totalSize = 0;

    /**
     * 加载下载资源
     */
    public void loadDownloadData() {
        accountAction = MstApplication.getInstance()
                .getAccountAction();

        downloadManager = DownloadManager.getInstance();

        if (downloadManager.getUnfinishedCount() > 0) {
            mRelativeLayout_noinfo.setVisibility(View.GONE);
        }

        // classification fills displayList, and its updateListView creates the adapter once there
        // are rows.
        classification(0);
        updateListView();

        // Sums the full length of every unfinished file, not the bytes still missing. For example,
        // files of 300 MB and 200 MB give 500 MB; with 400 MB free, the dialog asks whether to
        // continue.
        totalSize = 0;
        for (FMDownloadInfo info : downloadInfos) {
            totalSize += info.getFileLength();
        }
        long freeSpace = FileUtils2.getSdcardAvailableBytes();
        if (totalSize > freeSpace) {
            String message = getString(R.string.down_size_all)
                    + ":" + FileUtils2.formatSize(totalSize);
            message += " " + getString(R.string.free_disk) + ":";
            message += FileUtils2.formatSize(freeSpace)
                    + getString(R.string.coninue_down) + "?";
            Fragment dialogFragment = CommonDialogFragment
                    .newInstance(getActivity(),
                            message, null, null, allowDownloadListener);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            getFragmentManager().beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
        }

    }

    /**
     * What the adapter shows: a header row with type 0, followed by that course's entries with
     * type 1.
     */
    private List<FMDownloadInfo> displayList = new ArrayList<>();

    /**
     * 按课程分组生成列表数据，每组前插入一个标题项
     */
    @Subscriber(tag = "org.download.loadstate.change")
    public void classification(int type) {
        displayList.clear();
        downloadInfos = downloadManager.getUnfinishedList();
        String tagId = "";
        for (int count = 0, size = downloadInfos.size(); count < size; count++) {
            FMDownloadInfo info = downloadInfos.get(count);
            // If an entry's tag id is null, tagId becomes null, and the null check makes the next
            // entry start a new group instead of calling a method on null.
            if (tagId == null || !tagId.equalsIgnoreCase(info.getTagid())) {
                // The header is a new FMDownloadInfo that carries the course name as its title,
                // plus the course type and the tag id as course id; type 0 sets it apart from real
                // entries.
                FMDownloadInfo cinfo = new FMDownloadInfo();
                cinfo.setLessonTitle(info.getCourseName());// 显示标题
                cinfo.setCourseType(info.getCourseType());
                cinfo.setCourseId(info.getTagid());
                cinfo.type = 0;
                displayList.add(cinfo);
                tagId = info.getTagid();
            }
            info.type = 1;
            displayList.add(info);
        }

        if (null != adapter) {
            adapter.setInfos(displayList);
            adapter.notifyDataSetChanged();
        }
        // Creates the adapter once there are rows, and shows or hides the empty view.
        updateListView();
    }

    /**
     * 更新UI
     */
    private void updateListView() {
        /******** 空数据图片 *********/
        boolean state = displayList == null || displayList.size() == 0;
        // Treats a null list and an empty list alike by showing the empty-result view.
        if (state) {
            mRelativeLayout_noinfo.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayout_noinfo.setVisibility(View.GONE);
            // The first non-empty list creates the adapter and attaches it; later lists are pushed
            // into the same adapter.
            if (adapter == null) {
                adapter = new FMRedesignedDowningViewAdapter(getActivity(), displayList, false, false);
                mListView.setAdapter(adapter);
            } else {
                adapter.setInfos(displayList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs when a download starts. It prompts only if the page is visible, GNET_CAN_DOWN is stored
     * as false and the network is mobile. A missing flag counts as true, so there is no prompt
     * until something stores false.
     */
    @Subscriber(tag = "org.download.start.download")
    private void setCanDown(FMRedesignedDowningViewAdapter.ViewHolder holder) {
        if (userVisible) {//如果该页面显示
            boolean isCanDown = (boolean) SpUtils.getShare(getActivity(),
                    "GNET_CAN_DOWN", true);
            if (!isCanDown) {

                if (CommonHelper.getNetworkType(getActivity()) == CommonHelper.NetworkType.MOBILE) {

                    CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());

                    dialog.setMessage(R.string.warn_net_download).setTitle("温馨提示")
                            .setPositiveButton("继续",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // "Continue" stores permission first, so later starts
                                            // skip the prompt even if the restart below fails.
                                            SpUtils.putShare(getActivity(),
                                                    "GNET_CAN_DOWN", true);
                                            // With no holder, pressing continue only saves the
                                            // flag and starts nothing.
                                            if (holder != null) {
                                                try {
                                                    DownloadManager.getInstance().restartDownload(holder.getDownloadInfo().getLessonId(), holder);
                                                } catch (DbException ex) {
                                                    // The failure is logged and shown. The dialog is
                                                    // already gone and the flag already saved.
                                                    Logger.e(ex);
                                                    ToastUtils.showToast(getActivity(), "下载失败");
                                                }
                                            }
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .setNegativeTextColor(R.color.main_blue);
                    CustomDialog datePricker = dialog.create();
                    // With both settings off, neither an outside touch nor the back key closes the
                    // dialog; the user must choose a button.
                    datePricker.setCanceledOnTouchOutside(false);
                    datePricker.setCancelable(false);
                    datePricker.show();
                }
            }
        }
    }

    /**
     * Runs when the delete dialog is confirmed. The order matters: the query below reads
     * selectedCount before isEditChange brings it back to zero. For example, deleting 2 entries
     * sends 2 × 20 = 40.
     */
    View.OnClickListener deleteConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.viewid.dialog_right_btn) { // 确定删除
                DownloadManager.getInstance().deleteChecked(displayList);
                // Rebuilds the list right away so the emptiness check below sees the state after
                // deletion.
                classification(0);
                if (displayList.size() == 0) {
                    exitEditMode();
                }
                if (AccountPrefs.getCardType(getActivity()) >= 3) {
                    requestHandle = accountAction.queryRange(3, selectedCount * 20, "givegacknumber", new ApiCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean success, int code, String tip, String... datas) {
                            // The callback can arrive after the fragment has left its activity,
                            // and every step after this needs one.
                            if (getActivity() == null) return;
                            if (success) {
                                // The first returned value is passed on as the new total.
                                UrlConfig.updateTotalNumber(getActivity(), datas[0]);
                            } else {
                                ((Integer) SpUtils.getShare(getActivity(), "GRADE_NEED_ADDBACK", 0)).intValue();
                            }
                        }
                    });
                }
                // Subtracting the current count brings it to zero, which also sets select-all back
                // to unselected and disables delete.
                isEditChange(0 - selectedCount);
                calcuateDowningNumber("");
                // Posting the load-state event lets every subscriber to that tag rebuild its list
                // as well.
                EventBus.getDefault().post(1, "org.download.loadstate.change");
            }
        }
    };

    /**
     * 全选
     */
    private void toggleSelectAll() {
        // The label's text holds the toggle state, so any code that sets this label must use
        // exactly these strings.
        if (mBtnSelectAllTv.getText().toString().equals("全选")) {
            // Reset so that adding the entry count below gives exactly that count. For example,
            // with 2 of 5 already checked: 0 + 5 = 5, which equals the size and lights the
            // select-all icon.
            selectedCount = 0;

            for (FMDownloadInfo info : downloadInfos) {
                info.isEditchecked = true;
                updateListView();
            }
            isEditChange(downloadInfos.size());
            mBtnSelectAllTv.setText("取消全选");

            mBtnSelectAllImg.setImageResource(R.drawable.resigned_fm_item_person_downed_video_select);
            mBtnSelectAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_0096f6));
        } else {
            for (FMDownloadInfo info : downloadInfos) {
                info.isEditchecked = false;
                updateListView();
            }
            // Subtracting the current count lands on zero, which disables the delete button.
            isEditChange(0 - selectedCount);
            mBtnSelectAllTv.setText("全选");

            mBtnSelectAllImg.setImageResource(R.drawable.resigned_fm_item_person_downed_video_unselect);
            mBtnSelectAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Reached through the binding's click listeners. Delete does nothing until the confirmation
     * dialog calls deleteConfirmListener.
     */
    @OnClick({R.viewid.btn_selectall, R.viewid.btn_delete})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.viewid.btn_selectall) {// 全选
            toggleSelectAll();
        } else if (id == R.viewid.btn_delete) {// 删除
            Fragment dialogFragment1 = CommonDialogFragment
                    .newInstance(getActivity(),
                            getString(R.string.delete_down_video), null, null, deleteConfirmListener);
            getFragmentManager().beginTransaction().add(dialogFragment1, null).commitAllowingStateLoss();
        }
    }

    /**
     * Cancels every running download before edit mode starts. The adapter must already exist:
     * editOrOk calls this only when displayList has rows, and updateListView creates the adapter
     * whenever it has rows.
     */
    private void enterCompleteMode() {
        DownloadManager.getInstance().cancelAllDownloads();

        editOkView.setText(R.string.complete);
        editOkView.setSelected(true);
        mTextViewDiskInfo.setVisibility(View.GONE);

        rl_Button.setVisibility(View.VISIBLE);
        mBtnSelectAllTv.setText("全选");
        mBtnDelete.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_undelete_btn_bg));
        // Delete stays disabled until isEditChange sees a positive count.
        mBtnDelete.setEnabled(false);
        adapter.setEditMode(true);
        updateListView();
    }

    /**
     * The adapter may be null here when the list never had rows.
     */
    private void exitEditMode() {
        editOkView.setText(R.string.edit);
        editOkView.setSelected(false);
        mTextViewDiskInfo.setVisibility(View.VISIBLE);

        rl_Button.setVisibility(View.GONE);
        if (adapter != null)
            adapter.setEditMode(false);
    }

    /**
     * @param b:去编辑 false可以完成，要去编辑true为edit
     */
    @Subscriber(tag = "DOWNLOAD_EDIT_FM")
    private void editOrOk(boolean b) {
        if (userVisible) {
            if (b) {// 退出编辑模式
                exitEditMode();
            } else {// 进入编辑模式
                if (null != displayList && displayList.size() > 0) {
                    enterCompleteMode();
                }
            }
        }
    }

    /**
     * Applies a change in the number of checked entries. A negative change always sets select-all
     * back to unselected. A count equal to the entry count lights the icon but leaves the label as
     * it is. For example, with 3 entries: 2 + 1 = 3 lights it; 2 − 5 = −3 is clamped to 0 and
     * disables delete.
     */
    @Subscriber(tag = "org.download.iseidt.change")
    private void isEditChange(int whether) {
        if (whether < 0) {
            mBtnSelectAllTv.setText("全选");
            mBtnSelectAllImg.setImageResource(R.drawable.resigned_fm_item_person_downed_video_unselect);
            mBtnSelectAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
        }
        selectedCount += whether;
        if (selectedCount == downloadInfos.size()) {
            mBtnSelectAllImg.setImageResource(R.drawable.resigned_fm_item_person_downed_video_select);
            mBtnSelectAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_0096f6));
        }
        if (selectedCount <= 0) {
            selectedCount = 0;
            mBtnDelete.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_undelete_btn_bg));
            mBtnDelete.setEnabled(false);
        } else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_delete_btn_bg));
        }
    }

    /**
     * 计算下载总量
     */
    @Subscriber(tag = "org.download.file.change")
    public void calcuateDowningNumber(String type) {
        // Covers every entry the manager holds, not only unfinished ones, so finished files add
        // their full share.
        int tatolCount = downloadManager.getTotalCount();
        FMDownloadInfo downloadInfo;
        downingSize = 0;
        for (int count = 0; count < tatolCount; count++) {
            downloadInfo = downloadManager.getInfoAt(count);
            // Progress is used as a percentage: 50 on a 200 MB file adds 100 MB.
            downingSize += downloadInfo.getProgress() * downloadInfo.getFileLength() / 100;
        }
        String downingText = FileUtils2.formatSize(downingSize);
        freeDiskText = FileUtils2.getAvailableSpace(getActivity());
        // Produces the state-download label, the size, " , ", then the free-disk label and the
        // free space.
        mTextViewDiskInfo.setText(getString(R.string.state_download).concat(downingText).concat(
                " , ").concat(getString(R.string.free_disk)).concat(freeDiskText));
    }

    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int i) {
        // Any other value leaves visibility as it is.
        if (i == 1) {
            userVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the post-delete callback from running for a destroyed fragment.
        if (requestHandle != null) {
            if (!requestHandle.isCancelled()) {
                requestHandle.cancel();
            }
        }
        // Clears the check marks on the entries last loaded so they do not stay marked in a later
        // list.
        for (FMDownloadInfo downloadInfo : downloadInfos) {
            downloadInfo.isEditchecked = false;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // NetworkInfo2's flag serves here as a shown-once marker: it is set before the prompt
        // appears, so the prompt returns only after a resume with storage mounted has cleared it
        // again.
        if (CommonHelper.isExternalStorageUnmounted()) {
            if (getActivity() != null) {
                if (!NetworkInfo2.isNetworkAvailable()) {
                    NetworkInfo2.setNetworkAvailable(true);

                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());

                    builder.setTitle(R.string.dialog_prompt)
                            .setMessage(
                                    getString(R.string.personalcenter_usb_storage_mode))
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();
                }
            }
        } else {
            NetworkInfo2.setNetworkAvailable(false);
        }
    }

}
