/*
 * Shows the downloads held by the DownloadManager2 singleton as course header rows, each followed
 * by its lesson rows, plus a line giving downloaded size and free disk space and an edit mode for
 * selecting and deleting items. onViewCreated calls loadDownloadList, which runs classification to
 * rebuild downloadItems from allDownloadItems; refreshList then hands that list to a
 * DownloadAdapter2 created on first use. EventBus messages drive most of the behaviour: edit
 * toggles, selection-count changes, start-download requests, file changes and load-state changes,
 * received from the registration in onCreateView until onDestroy. The active flag gates the edit
 * toggle and start-download handlers, and checkedCount carries the selection count across
 * isEditChange, toggleSelectAll and the delete confirmation.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.config.DebugConfig;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.download.DownloadManager2;
import com.valvotro.ewt360.entity.DownloadInfoEntity;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.adapter.DownloadAdapter2;
import com.valvotro.ewt360.ui.view.CustomDialog;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FmDowningFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.rl_bottom)
    LinearLayout bottomLayout;
    @ViewInject(R.id.btn_selectall)
    Button selectAllButton;
    @ViewInject(R.id.btn_delete)
    Button deleteButton;
    @ViewInject(R.id.text_diskinfo)
    TextView diskInfoView;
    @ViewInject(R.id.downing_fm_no_resultinfo)
    RelativeLayout noResultLayout;

    /**
     * Looked up in the hosting activity's layout during onViewCreated rather than injected, so it
     * is null before that; setUserVisibleHint checks for null, while the edit-mode methods use it
     * directly.
     */
    TextView editOkView;
    private DownloadManager2 downloadManager;
    private DownloadAdapter2 downloadAdapter;
    /**
     * Starts true and then mirrors the visibility hint; a DOWNLOAD_RESET event with flag 1 also
     * clears it. While false, the edit toggle and start-download events are ignored.
     */
    private boolean active = true;
    /**
     * Number of selected lesson rows, moved by signed deltas in isEditChange, which clamps it at
     * zero, and zeroed directly by toggleSelectAll before a select-all.
     */
    private int checkedCount = 0;
    private int initCount = 0;
    private long cachedSize = 0;
    private String freeDiskSize = "";
    private long downloadedBytes = 0;
    private long totalDownloadSize = 0;
    /**
     * Display rows: a course header (type 0) before each run of lessons from one course, then
     * those lessons (type 1). The adapter receives this same list object, which classification
     * clears and refills in place.
     */
    private List<DownloadItem> downloadItems = new ArrayList<>();
    /**
     * Lesson items only, replaced by the manager's list on each classification; its size is the
     * total at which the select-all label flips.
     */
    private List<DownloadItem> allDownloadItems = new ArrayList<>();
    private DownloadInfoEntity downloadInfo = new DownloadInfoEntity();
    private int pendingCount = 0;
    private int initFlag = 0;
    private Callback.Cancelable downloadRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downing_video, null);
        x.view().inject(this, view);
        // Cleared so that refreshList builds a new adapter for the freshly inflated ListView
        // rather than keeping one bound to an earlier view.
        downloadAdapter = null;
        EventBus.getDefault().register(this);
        initFlag = 0;
        return view;
    }

    /**
     * true leaves edit mode and false enters it, but only when rows exist: a non-empty list means
     * classification has already run refreshList and created the adapter that enterEditMode calls.
     */
    @Subscriber(tag = "DOWNLOAD_EDIT_FM")
    private void editOrOk(boolean flag) {
        if (active) {
            if (flag) {
                exitEditMode();

            } else {
                if (downloadItems != null && downloadItems.size() > 0) {
                    enterEditMode();
                }
            }
        }
    }

    /**
     * An empty list shows the placeholder and returns early. The first non-empty call creates and
     * attaches the adapter; later calls hand over the list and notify it.
     */
    private void refreshList() {
        if (downloadItems == null || downloadItems.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
        if (downloadAdapter == null) {
            downloadAdapter = new DownloadAdapter2(getActivity(), downloadItems, false, false);
            listView.setAdapter(downloadAdapter);
        } else {
            downloadAdapter.setItems(downloadItems);
            downloadAdapter.notifyDataSetChanged();
        }
    }

    private void enterEditMode() {
        DownloadManager2.getInstance().prepareEditMode();
        editOkView.setText(R.string.complete);
        editOkView.setSelected(true);
        diskInfoView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        // toggleSelectAll chooses its direction by comparing the select-all button text with this
        // exact string, so the labels set here and in isEditChange must stay identical.
        selectAllButton.setText("全选");
        deleteButton.setText("删除");
        downloadAdapter.setEditMode(true);
        refreshList();
    }

    private void exitEditMode() {
        editOkView.setText(R.string.edit);
        editOkView.setSelected(false);
        diskInfoView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        if (downloadAdapter != null) {
            downloadAdapter.setEditMode(false);
        }
    }

    /**
     * count is a signed change in selected lessons. With 3 lessons and 2 selected, +1 brings the
     * total to 3, equal to allDownloadItems.size(), so the label switches to cancel-select-all and
     * delete reads "删除(3)". A later -1 restores the select-all label and leaves 2. A total at or
     * below zero is clamped to 0 and disables delete.
     */
    @Subscriber(tag = "org.download.iseidt.change")
    private void isEditChange(int count) {
        if (count < 0) {
            selectAllButton.setText("全选");
        }
        checkedCount += count;
        if (checkedCount == allDownloadItems.size()) {
            selectAllButton.setText("取消全选");
        }
        if (checkedCount <= 0) {
            checkedCount = 0;
            deleteButton.setText("删除");
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + checkedCount + ")");
        }
    }

    /**
     * The select branch zeroes checkedCount first so adding the full size lands exactly on it:
     * with 4 lessons and 1 already checked, 0 + 4 = 4, which flips the label and enables delete.
     * The deselect branch subtracts the current count, bringing it back to 0.
     */
    private void toggleSelectAll() {
        if (selectAllButton.getText().toString().equals("全选")) {
            checkedCount = 0;
            for (DownloadItem downloadItem : allDownloadItems) {
                downloadItem.isEditchecked = true;
                refreshList();
            }
            isEditChange(allDownloadItems.size());
            selectAllButton.setText("取消全选");
        } else {
            for (DownloadItem downloadItem : allDownloadItems) {
                downloadItem.isEditchecked = false;
                refreshList();
            }
            isEditChange(0 - checkedCount);
            selectAllButton.setText("全选");
        }
    }

    @Event(value = {R.id.btn_selectall, R.id.btn_delete})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_selectall:
                toggleSelectAll();
                break;
            case R.id.btn_delete:
                // Nothing is deleted until deleteConfirmListener sees the dialog's right button.
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state.
                android.support.v4.app.Fragment fragment = CommonDialogFragment.newInstance(getActivity(), getString(R.string.delete_down_video), null, null, deleteConfirmListener);
                getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 停止响应编辑事件
     */
    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int flag) {
        // Only flag 1 deactivates. Within this class, only setUserVisibleHint turns active back
        // on.
        if (flag == 1) {
            active = false;
        }
    }

    /**
     * The warning dialog appears only when active is set, the GNET_CAN_DOWN preference (default
     * true) is false and the network type is mobile. Confirming with the right button stores true
     * and starts the lesson's download through the manager; a DbException is shown as a failure
     * toast. In all other cases this handler does nothing.
     */
    @Subscriber(tag = "org.download.start.download")
    private void setCanDown(final DownloadAdapter2.DownloadStartEvent event) {
        if (active) {
            boolean flag = (boolean) PrefUtils.get(getActivity(), "GNET_CAN_DOWN", true);
            if (!flag) {
                if (NetworkUtil.getNetworkType(getActivity()) == NetworkUtil.NetworkState.MOBILE) {
                    android.support.v4.app.Fragment fragment = CommonDialogFragment.newInstance(getActivity(),
                            getString(R.string.warn_net_download), null, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.dialog_right_btn) {
                                        PrefUtils.put(getActivity(), "GNET_CAN_DOWN", true);
                                        if (event != null) {
                                            try {
                                                DownloadManager2.getInstance().startDownload(event.getItem().getLessonId(), event);
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                                MessageUtil.show(getActivity(), "下载失败");
                                            }
                                        }

                                    }
                                }
                            });
                    getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                }
            }
        }
    }

    View.OnClickListener deleteConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_right_btn) {
                // The whole display list, header rows included, goes to the manager.
                // classification(0) then rebuilds the rows from the manager's current items, and
                // edit mode ends when none remain.
                DownloadManager2.getInstance().deleteItems(downloadItems);
                classification(0);
                if (downloadItems.size() == 0) {
                    exitEditMode();
                }
                // Only users whose grade converts to 2 submit checkedCount * 20. The count still
                // holds the number of deleted lessons here, because it is zeroed only further
                // down, so 3 deleted lessons submit 60. The callback is skipped once the fragment
                // has no activity.
                if (NetworkUtil.toInteger(UserSession.getGrade(getActivity())).intValue() == 2) {
                    downloadRequest = accountAction.submitAction(3, checkedCount * 20, "givegacknumber", new ActionCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean success, int resultId, String message, String... results) {

                            if (FmDowningFragment.this.getActivity() == null) {
                                return;
                            }
                            if (success) {
                                MessageUtil.show(FmDowningFragment.this.getActivity(), results[0]);
                            } else {
                                int needIntegral = (Integer) PrefUtils.get(FmDowningFragment.this.getActivity(), "GRADE_NEED_ADDBACK", 0);

                            }
                        }
                    });
                }
                // Zeroes the selection count and disables delete, refreshes the size line, then
                // posts a load-state change that classification also receives, so the rows are
                // rebuilt once more through the bus.
                isEditChange(0 - checkedCount);
                caluateDowningNumber("");
                EventBus.getDefault().post(1, "org.download.loadstate.change");
            }

        }
    };

    View.OnClickListener continueDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Storing true for GNET_CAN_DOWN keeps setCanDown from showing its mobile-network
            // warning afterwards.
            if (v.getId() == R.id.dialog_right_btn) {
                PrefUtils.put(getActivity(), "GNET_CAN_DOWN", true);

            }

            if (v.getId() == R.id.dialog_left_btn) {

            }
        }
    };

    /**
     * The tag argument is ignored. Downloaded bytes are summed as fileLength * progress / 100 over
     * the downloading items: a 200,000,000-byte file at progress 45 adds 90,000,000. Multiplying
     * first keeps a partial percentage from truncating to zero under whole-number division. The
     * method relies on downloadManager, which loadDownloadList assigns.
     */
    @Subscriber(tag = "org.download.file.change")
    public void caluateDowningNumber(String mCaltag) {
        int downingNum = downloadManager.getDownloadingCount();
        downloadedBytes = 0l;
        for (int i = 0; i < downingNum; i++) {
            DownloadItem item = downloadManager.getDownloadingItem(i);
            downloadedBytes += (item.getFileLength() * item.getProgress() / 100);
        }
        String downedNum = FileUtils.formatSize(downloadedBytes);
        freeDiskSize = FileUtils.getFreeDiskSizeText(getActivity());
        String stateInfo = getString(R.string.state_download).concat(downedNum).concat(" , ").concat(getString(R.string.free_disk)).concat(freeDiskSize);
        diskInfoView.setText(stateInfo);
    }

    /**
     * 课程分类
     */
    @Subscriber(tag = "org.download.loadstate.change")
    public void classification(int mCaltag) {
        // Headers come from comparing each lesson's course id with the previous one, so lessons
        // must arrive grouped by course or a course gets more than one header. For example,
        // courses A, A, B yield header A, A1, A2, header B, B1. Each lesson's type is set to 1 on
        // the objects returned by the manager.
        downloadItems.clear();
        allDownloadItems = downloadManager.getDownloadItems();
        int downingNum = allDownloadItems.size();
        String currentPeride = "";
        for (int i = 0; i < downingNum; i++) {
            DownloadItem item = allDownloadItems.get(i);
            if (currentPeride == null || !currentPeride.equalsIgnoreCase(item.getCourseId())) {
                DownloadItem periodItem = new DownloadItem();
                periodItem.setLessonTitle(item.getCourseName());
                periodItem.setCourseType(item.getCourseType());
                periodItem.setCourseId(item.getCourseId());
                periodItem.type = 0;
                downloadItems.add(periodItem);
                currentPeride = item.getCourseId();
            }
            item.type = 1;
            LogUtil.d("init " + item.getLessonId() + " " + item.getSortId() + " " + item.getLessonTitle());
            downloadItems.add(item);
        }
        // refreshList creates the adapter once there are rows and shows or hides the placeholder.
        if (downloadAdapter != null) {
            downloadAdapter.setItems(downloadItems);
            downloadAdapter.notifyDataSetChanged();
        }
        refreshList();
    }

    /**
     * 课程下载情况
     */
    public void loadDownloadList() {
        // Assigns downloadManager, which classification and caluateDowningNumber use, so
        // onViewCreated calls this first. After building the rows it sums every item's file length
        // and asks whether to continue when that exceeds free space; for example, 3 GB queued with
        // 2 GB free shows the dialog.
        initCount = 0;
        downloadManager = DownloadManager2.getInstance();
        if (downloadManager.getItemCount() > 0) {
            noResultLayout.setVisibility(View.GONE);
        }
        classification(0);
        refreshList();
        totalDownloadSize = 0;
        for (DownloadItem item : allDownloadItems) {
            totalDownloadSize += item.getFileLength();
        }
        // This local holds raw bytes and shadows the field of the same name, which holds only
        // formatted text.
        long freeDiskSize = FileUtils.getFreeDiskSize();
        if (totalDownloadSize > freeDiskSize) {
            String message = getString(R.string.down_size_all) + ":" + FileUtils.formatSize(totalDownloadSize);
            message = message + " " + getString(R.string.free_disk) + ":" + FileUtils.formatSize(freeDiskSize)
                    + getString(R.string.coninue_down) + "?";
            android.support.v4.app.Fragment fragment = CommonDialogFragment.newInstance(getActivity(), message, null, null, continueDownListener);
            getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }

    }

    @Override
    public void onDestroy() {
        // Clears the checked flag on every item so none reappear selected in a later list. The bus
        // registration made in onCreateView ends after super.onDestroy.
        if (downloadRequest != null && !downloadRequest.isCancelled()) {
            downloadRequest.cancel();
        }
        for (DownloadItem downloadItem : allDownloadItems) {
            downloadItem.isEditchecked = false;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The USB-storage prompt shows once per period of USB mode. The flag is set when the
        // prompt is shown and cleared whenever USB mode is not detected, so the prompt appears
        // again next time.
        if (NetworkUtil.isUsbStorageMode()) {
            if (getActivity() != null && !DebugConfig.isUsbPromptShown()) {
                DebugConfig.setUsbPromptShown(true);
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_prompt)
                        .setMessage(getString(R.string.usb_storage_mode))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        } else {
            DebugConfig.setUsbPromptShown(false);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Searched in the activity's view tree, so the host activity's layout must contain
        // editorok.
        editOkView = (TextView) getActivity().findViewById(R.id.editorok);
        loadDownloadList();
        caluateDowningNumber(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // active is updated before super, so events arriving afterwards see the new state. Hiding
        // the page while edit mode is on (editOkView selected) leaves edit mode.
        active = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (editOkView != null && editOkView.isSelected()) {
                exitEditMode();
            }
        }
    }
}
