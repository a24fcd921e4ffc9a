/*
 * Shows in-progress video downloads grouped under course header rows. It has an edit mode for
 * selecting and deleting items, and a footer line with bytes downloaded and free disk space. Rows
 * come from the DownloadManager singleton: classification rebuilds displayList from getAllItems,
 * and refreshList pushes it into the adapter or shows the empty layout. Most coordination arrives
 * as EventBus subscriber calls, covering the edit toggle, selection deltas, start requests, file
 * changes and load-state changes, so the fragment registers in onCreateView and unregisters in
 * onDestroy. isUserVisible gates edit toggles and start requests so only the visible page reacts,
 * and selectedCount drives the select-all and delete button labels.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.entity.DownloadInfoEntity;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.adapter.DownloadAdapter2;
import com.valvotro.ewt360.ui.view.CustomDialog;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.config.DebugConfig;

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

public class VideoDowningFragment extends BaseFragment {

    /**
     * Looked up from the activity, not this fragment's view, in onViewCreated. Its selected state
     * marks whether edit mode is on, so it is null until then.
     */
    TextView editOrOkText;

    /**
     * Assigned in loadDownloads. classification and caluateDowningNumber read it, so loadDownloads
     * must run before either of them.
     */
    private DownloadManager downloadManager;

    @ViewInject(R.id.listview)
    ListView listView;
    private DownloadAdapter2 adapter;

    /**
     * Pending account request from a confirmed delete, cancelled in onDestroy if still running.
     */
    private Callback.Cancelable downloadRequest;
    /**
     * Starts true, follows setUserVisibleHint, and is cleared by a DOWNLOAD_RESET event carrying
     * 0.
     */
    private boolean isUserVisible = true;

    // 状态管理
    @ViewInject(R.id.rl_bottom)
    LinearLayout bottomLayout;
    @ViewInject(R.id.btn_selectall)
    Button selectAllButton;
    @ViewInject(R.id.btn_delete)
    Button deleteButton;

    private int selectedCount = 0; // 选中的个数
    private int currentPage = 0;
    private long cachedBytes = 0;

    @ViewInject(R.id.text_diskinfo)
    TextView diskInfoText;

    @ViewInject(R.id.downing_fm_no_resultinfo)
    RelativeLayout emptyLayout;

    /**
     * Free-space text from the last caluateDowningNumber call.
     */
    private String freeDiskSize = "";
    /**
     * Sum of downloaded bytes, rebuilt from zero on every caluateDowningNumber call.
     */
    private long downloadedBytes = 0;
    /**
     * Bytes still to fetch across downloadList, computed in loadDownloads.
     */
    private long requiredBytes = 0;

    /**
     * 下载的课程和章节 type == 0 是课程 type == 1 是一条课程
     */
    private List<DownloadItem> displayList = new ArrayList<>();

    /**
     * 下载的简单的课程,不带课程信息
     */
    private List<DownloadItem> downloadList = new ArrayList<>();

    private DownloadInfoEntity downloadInfo = new DownloadInfoEntity();
    private int pendingCount = 0;
    private int createCount = 0;

    @Subscriber(tag = "DOWNLOAD_EDIT_VIDEO")
    private void editOrOk(boolean isEdit) {
        // The boolean is whether edit mode is currently on: true leaves it, false enters it. Both
        // cases are ignored while this page is not visible.
        if (isUserVisible) {
            if (isEdit) {
                hideEditMode();
            } else {
                // Entering edit mode with no rows is skipped because showEditMode calls
                // adapter.setEditMode, and refreshList only creates the adapter once there are
                // rows.
                if (displayList != null && displayList.size() > 0) {
                    showEditMode();
                }
            }
        }
    }

    /**
     * The adapter is created on the first non-empty list and reused after that. With an empty list
     * only the empty layout changes, and the adapter keeps its previous data.
     */
    private void refreshList() {
        if (displayList == null || displayList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new DownloadAdapter2(getActivity(), displayList, false, true);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(displayList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showEditMode() {
        // Resets the manager's edit state first. Then the header text switches to complete and the
        // disk line gives way to the select/delete bar.
        DownloadManager.getInstance().resetEditState();
        editOrOkText.setText(R.string.complete);
        editOrOkText.setSelected(true);
        diskInfoText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        selectAllButton.setText("全选");
        deleteButton.setText("删除");
        adapter.setEditMode(true);
        refreshList();
    }

    private void hideEditMode() {
        editOrOkText.setText(R.string.edit);
        editOrOkText.setSelected(false);
        diskInfoText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        // The adapter may still be null here, because setUserVisibleHint and the delete flow can
        // call this before any rows existed.
        if (adapter != null) {
            adapter.setEditMode(false);
        }
    }

    @Subscriber(tag = "org.download.iseidt.change")
    private void isEditChange(int isChangeNum) {
        // Applies a signed delta to selectedCount: positive when items are checked, negative when
        // unchecked. Any uncheck restores the select-all label. Example with 3 lessons: at count
        // 2, +1 gives 3, which equals the size, so the label becomes cancel-all and delete reads
        // 删除(3). Then -3 gives 0, which disables delete.
        if (isChangeNum < 0) {
            selectAllButton.setText("全选");
        }
        selectedCount = selectedCount + isChangeNum;
        // downloadList holds only lesson rows, so header rows never count toward a full selection.
        if (selectedCount == downloadList.size()) {
            selectAllButton.setText("取消全选");
        }
        // Negative totals are clamped to zero, so extra unchecks cannot leave the delete button
        // enabled.
        if (selectedCount <= 0) {
            selectedCount = 0;
            deleteButton.setText("删除");
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + selectedCount + ")");
        }
    }

    /**
     * 全选 / 取消全选
     */
    private void toggleSelectAll() {
        // The button label decides the direction. Selecting all zeroes the count before adding the
        // list size, so a partial selection does not double-count. Example with 5 lessons and 2
        // already checked: 0 + 5 = 5.
        if (selectAllButton.getText().toString().equals("全选")) {
            selectedCount = 0;
            for (DownloadItem item : downloadList) {
                item.isEditchecked = true;
                refreshList();
            }
            isEditChange(downloadList.size());
            selectAllButton.setText("取消全选");
        } else {
            for (DownloadItem item : downloadList) {
                item.isEditchecked = false;
                refreshList();
            }
            // Subtracting the current count brings it to exactly zero, which disables delete.
            isEditChange(0 - selectedCount);
            selectAllButton.setText("全选");
        }
    }

    /**
     * 磁盘空间不足时确认继续下载
     */
    View.OnClickListener continueDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 继续下载
            if (v.getId() == R.id.dialog_right_btn) {
                // Storing true means setCanDown will no longer show its mobile-network warning,
                // since it only prompts while this flag is false.
                PrefUtils.put(getActivity(), "GNET_CAN_DOWN", true);
            }
            if (v.getId() == R.id.dialog_left_btn) {
            }
        }
    };

    /**
     * 确认删除
     */
    View.OnClickListener deleteConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the right button confirms; any other button does nothing.
            if (v.getId() == R.id.dialog_right_btn) {
                // The count is copied before isEditChange below zeroes selectedCount, because the
                // network callback still needs the number.
                final int count = selectedCount;
                // Receives the whole display list, header rows included.
                DownloadManager.getInstance().deleteItems(displayList);
                // Rebuilds the rows from the manager after deletion. If none are left, edit mode
                // is closed.
                classification(0);
                if (displayList.size() == 0) {
                    hideEditMode();
                }


                // Runs only for grade level 2 or above. The amount sent is 20 per deleted item, so
                // 3 items send 60. On failure that amount is added to GRADE_NEED_ADDBACK, so a
                // stored 40 becomes 100.
                if (NetworkUtil.getGradeLevel(UserSession.getGrade(getActivity())).intValue() >= 2) {
                    downloadRequest = accountAction.request(3,
                            count * 20,
                            "givegacknumber",
                            new ActionCallback(getActivity(), "data") {

                                @Override
                                public void onResult(boolean success, int status, String message, String... data) {
                                    // The callback can arrive after the fragment has detached,
                                    // when there is no activity to show a message or read
                                    // preferences.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    if (success) {
                                        MessageUtil.show(getActivity(), data[0]);
                                    } else {
                                        /* 服务器更新失败，记录待补回的数值 */
                                        int gradeNeedAddBack = (int) PrefUtils.get(getActivity(), "GRADE_NEED_ADDBACK", 0);
                                        PrefUtils.put(getActivity(), "GRADE_NEED_ADDBACK", gradeNeedAddBack + count * 20);
                                    }
                                }
                            });
                }
                // Subtracting the whole count resets selectedCount to zero and the delete button
                // to its disabled label.
                isEditChange(0 - selectedCount);
                caluateDowningNumber("");
                // This fragment also subscribes to this tag, so classification runs again here as
                // well as in any other registered subscriber.
                EventBus.getDefault().post(0, "org.download.loadstate.change");
            }
        }
    };

    @Event(type = View.OnClickListener.class, value = {
            R.id.btn_selectall, R.id.btn_delete})
    private void onClick(View view) {
        // Bound to both buttons by xUtils injection. The delete dialog is committed allowing state
        // loss, so it is not rejected after the activity has saved its state.
        switch (view.getId()) {
            case R.id.btn_selectall:
                toggleSelectAll();
                break;
            case R.id.btn_delete:
                Fragment delete = CommonDialogFragment.newInstance(getActivity(),
                        getString(R.string.delete_down_video),
                        null,
                        null,
                        deleteConfirmListener);
                getFragmentManager().beginTransaction().add(delete, null).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int number) {
        // Only 0 hides the page from event handling; setUserVisibleHint is what turns it back on.
        if (number == 0) {
            isUserVisible = false;
        }
    }

    /**
     * 点击开始进行下载
     */
    @Subscriber(tag = "org.download.start.download")
    private void setCanDown(final DownloadAdapter2.DownloadStartEvent event) {
        // Acts only when this page is visible, the GNET_CAN_DOWN preference is false, and the
        // network is mobile. It then shows a warning whose confirm button stores true and starts
        // the event's lesson. In every other case it returns without starting anything.
        if (!isUserVisible) {
            return;
        }
        // A missing preference reads as true, so no warning appears until something has stored
        // false.
        if (!(boolean) PrefUtils.get(getActivity(), "GNET_CAN_DOWN", true)) {
            if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.MOBILE) {

                Fragment fragment = CommonDialogFragment.newInstance(getActivity(),
                        getString(R.string.warn_net_download),
                        null,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 继续下载
                                if (v.getId() == R.id.dialog_right_btn) {
                                    PrefUtils.put(getActivity(), "GNET_CAN_DOWN", true);


                                    if (event != null) {
                                        try {
                                            // Downloads are started by lesson id, and the original
                                            // event is passed along with it.
                                            DownloadManager.getInstance().startDownload(event.getItem().getLessonId(),
                                                    event);
                                        } catch (DbException e) {
                                            // A database failure is printed and shown to the user.
                                            // The preference has already been set to true.
                                            e.printStackTrace();
                                            MessageUtil.show(getActivity(), "下载失败");

                                        }
                                    }
                                }
                            }
                        });
                getFragmentManager().beginTransaction()
                        .add(fragment, null)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 计算下载文件大小变化
     *
     * @param noNeed 未使用参数，没影响
     */
    @Subscriber(tag = "org.download.file.change")
    public void caluateDowningNumber(String noNeed) {
        // The parameter is ignored, so callers pass null or "". Each item contributes its length
        // times its progress percent divided by 100. For example, a length of 1,000,000 at 37
        // gives 370,000.
        int count = downloadManager.getCount();

        downloadedBytes = 0;
        for (int i = 0; i < count; i++) {
            DownloadItem item = downloadManager.getItem(i);
            downloadedBytes += item.getFileLength() * item.getProgress() / 100;
        }

        String downloaded = FileUtils.formatSize(downloadedBytes);

        // Both the byte count and the free-space text are read fresh on each call before the
        // footer is rebuilt.
        freeDiskSize = FileUtils.getFreeDiskText(getActivity());
        StringBuilder stringBuilder = new StringBuilder(getString(R.string.state_download));
        stringBuilder.append(downloaded)
                .append(" , ")
                .append(getString(R.string.free_disk))
                .append(freeDiskSize);
        diskInfoText.setText(stringBuilder.toString());
    }

    /**
     * 对表中的数据进行分类
     */
    @Subscriber(tag = "org.download.loadstate.change")
    public void classification(int agr) {
        // A header row is added whenever an item's course id differs from the previous item's,
        // ignoring case. Items are therefore expected to be ordered by course. Example: courses A,
        // A, B become header A, a1, a2, header B, b1. A null course id makes the next item always
        // start a new header.
        String courseId = "";
        displayList.clear();

        // Replaces the list reference with the manager's current items, which isEditChange and
        // toggleSelectAll then use.
        downloadList = downloadManager.getAllItems();

        int count = downloadList.size();
        for (int i = 0; i < count; i++) {
            DownloadItem item = downloadList.get(i);
            if (courseId == null || !courseId.equalsIgnoreCase(item.getCourseId())) {
                DownloadItem course = new DownloadItem();
                course.setLessonTitle(item.getCourseName());
                course.setCourseType(item.getCourseType());
                course.setCourseId(item.getCourseId());
                course.type = 0;
                displayList.add(course);
                courseId = item.getCourseId();
            }
            // Lesson rows are marked type 1, as opposed to the type 0 headers built above.
            item.type = 1;
            LogUtil.d("init " + item.getLessonId() + " " + item.getSortId() + " " + item.getLessonTitle());
            displayList.add(item);
        }
        if (adapter != null) {
            adapter.setData(displayList);
            adapter.notifyDataSetChanged();
        }
        // Creates the adapter once there are rows, and shows or hides the empty layout.
        refreshList();
    }

    public void loadDownloads() {
        // Assigns the manager before classification, which reads it.
        currentPage = 0;

        downloadManager = DownloadManager.getInstance();
        // Hides the empty view early when anything is downloading; refreshList below sets it again
        // from displayList anyway.
        if (downloadManager.getDownloadingCount() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }
        classification(0);
        refreshList();
        requiredBytes = 0;
        // Remaining bytes per item are its length minus the downloaded share. Example: a length of
        // 500 at 40 gives 500 - 200 = 300.
        for (DownloadItem item : downloadList) {
            requiredBytes += item.getFileLength() - item.getFileLength() * item.getProgress() / 100;
        }
        long freeSize = FileUtils.getAvailableSize();

        // When the remaining total exceeds free space, a dialog shows both sizes and asks whether
        // to continue. Confirming sets GNET_CAN_DOWN through continueDownListener.
        if (requiredBytes > freeSize) {
            StringBuilder result = new StringBuilder(getString(R.string.down_size_all)).append(":").append(FileUtils.formatSize(requiredBytes));
            result.append(" ");
            result.append(getString(R.string.free_disk)).append(":").append(FileUtils.formatSize(freeSize))
                    .append(getString(R.string.coninue_down))
                    .append("?");

            Fragment fragment = CommonDialogFragment.newInstance(getActivity(),
                    result.toString(),
                    null,
                    null,
                    continueDownListener);
            getFragmentManager().beginTransaction()
                    .add(fragment, null)
                    .commitAllowingStateLoss();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downing_video, null);
        // Binds the @ViewInject fields and the @Event click handler to the inflated view.
        x.view().inject(this, view);
        EventBus.getDefault().register(this);
        createCount = 0;
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels any unfinished account request. Clearing the check flags also means items do not
        // reappear pre-selected in the manager's list.
        if (downloadRequest != null && !downloadRequest.isCancelled()) {
            downloadRequest.cancel();
        }
        for (DownloadItem item : downloadList) {
            item.isEditchecked = false;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The USB storage prompt is shown once while that mode lasts. The shown flag is cleared
        // when the mode ends, so the prompt can appear again next time.
        if (NetworkUtil.isUsbStorageMode()) {
            // 提示框
            if (getActivity() != null && !DebugConfig.isUsbPromptShown()) {
                DebugConfig.setUsbPromptShown(true);
                CustomDialog.Builder mBuilder = new CustomDialog.Builder(getActivity());
                mBuilder.setTitle(R.string.dialog_prompt).setMessage(getString(R.string.usb_storage_mode)).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                mBuilder.create().show();
            }
        } else {
            DebugConfig.setUsbPromptShown(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editOrOkText = (TextView) getActivity().findViewById(R.id.editorok);
        // loadDownloads must precede caluateDowningNumber because it assigns downloadManager.
        loadDownloads();
        caluateDowningNumber(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores the hint before calling super. Leaving the page while edit mode is on closes it;
        // editOrOkText can be null if this arrives before onViewCreated.
        isUserVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && editOrOkText != null && editOrOkText.isSelected()) {
            hideEditMode();
        }
    }
}
