/*
 * Shows the download tasks the download manager lists as unfinished, grouped under course header
 * rows, together with a line of downloaded size and free disk space, and lets the user select and
 * delete tasks in an edit mode. loadData fetches the download manager, then classification
 * rebuilds displayList from the manager's unfinished list and refreshAdapter pushes it to the list
 * view or shows the empty-state layout. Event-bus handlers rebuild the list, switch edit mode,
 * change the selected count, refresh the size line and prompt before downloading on mobile data.
 * selectedCount is shared by the select-all button, the per-row selection events and the delete
 * confirmation, and isUserVisible decides whether the bus handlers react at all.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.global.GlobalState;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.adapter.VideoDowningViewAdapter;
import com.valvotro.ewt360.personalcenter.model.DownloadInfoEntity;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

@AliasName("person_center_video_downing_page")
public class VideoDowningFragment extends BasePresenterFragment {

    private VideoDowningViewAdapter adapter;
    @BindView(com.valvotro.ewt360.R.viewid.btn_selectall)
    Button mBtnSelectAll;
    @BindView(com.valvotro.ewt360.R.id.listview)
    ListView mListView;
    @BindView(com.valvotro.ewt360.R.id.text_diskinfo)
    TextView mTextViewDiskInfo;
    @BindView(R.viewid.btn_delete)
    Button mBtnDelete;
    /**
     * Not bound with the other views: initEventAndData looks it up in the host activity's layout,
     * so it stays null until then.
     */
    TextView editButton;
    @BindView(com.valvotro.ewt360.R.id.rl_bottom)
    LinearLayout rl_Button;

    @BindView(R.id.downing_fm_no_resultinfo)
    RelativeLayout mRelativeLayout_noinfo;

    protected AccountActionImpl accountAction;

    /**
     * Confirm handler for the low-disk-space dialog built in loadData: the right button stores
     * GNET_CAN_DOWN as true and the left button does nothing.
     */
    View.OnClickListener netConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.viewid.dialog_right_btn) {
                SpUtils.putShare(getActivity(), "GNET_CAN_DOWN", true);
            }
            if (v.getId() == R.viewid.dialog_left_btn) {// 取消
            }
        }
    };

    /**
     * Set from setUserVisibleHint and cleared by reset; while false, the edit and mobile-download
     * handlers return without acting.
     */
    private boolean isUserVisible = true;
    /**
     * Number of tasks currently checked for deletion, kept between 0 and downloadList.size() by
     * isEditChange.
     */
    private int selectedCount = 0;
    private int pageIndex = 0;
    private long downloadSize = 0;
    private String freeDiskSize = ""; // 可用空间
    private long downloadingSize = 0;
    private long requiredSize = 0;

    /**
     * Rows for the adapter: a header task (type 0) before each run of one course, then the real
     * tasks (type 1).
     */
    private List<DownloadTask> displayList = new ArrayList<DownloadTask>();
    /**
     * Only the real tasks from the manager, with no headers, so its size is what "select all"
     * compares against.
     */
    private List<DownloadTask> downloadList = new ArrayList<DownloadTask>();
    private VideoDownloadManager downloadManager;
    private DownloadInfoEntity downloadInfo = new DownloadInfoEntity();
    private int lastIndex = 0;
    private int initState = 0;
    /**
     * Held so onDestroy can cancel a pending points request still in flight when the page goes
     * away.
     */
    private Callback.Cancelable requestCallback;//查询加回积分请求

    /**
     *  按课程分类，列表包括课程头部和真实task
     */
    @Subscriber(tag = "org.download.loadstate.change")
    public void classification(int index) {
        // Starting from an empty course id, the first task with a non-empty id always gets a
        // header. For courses A, A, B the rows become header A, task, task, header B, task.
        String courseid = "";//课程id
        int totalNum = 0;
        displayList.clear();
        downloadList = downloadManager.getUnfinishedList();
        totalNum = downloadList.size();
        for (int i = 0; i < totalNum; i++) {
            DownloadTask task = downloadList.get(i);
            // The comparison is with the previous task only, ignoring case, so tasks of one course
            // share a header only if they are adjacent: A, B, A yields three headers.
            if (courseid == null || !courseid.equalsIgnoreCase(task.getCourseId())) {// 课程变化时插入课程头部
                DownloadTask mgrTask = new DownloadTask();
                mgrTask.setLessonTitle(task.getCourseName());
                mgrTask.setCourseType(task.getCourseType());
                mgrTask.setCourseId(task.getCourseId());
                // type tells the adapter which row layout to use; 0 marks a course header that is
                // not a real download.
                mgrTask.type = 0;
                mgrTask.setVideoType(task.getVideoType());
                displayList.add(mgrTask);
                courseid = task.getCourseId();
            }
            task.type = 1;
            Logger.i("init " + task.getLessonId() + " " + task.getSortId() + " " + task.getLessonTitle());
            displayList.add(task);
        }
        // adapter stays null until refreshAdapter creates it once there are rows. refreshAdapter
        // shows the empty-state layout when the list ends up empty and hides it otherwise.
        if (adapter != null) {
            adapter.setDownloadList(displayList);
            adapter.notifyDataSetChanged();
        }
        refreshAdapter();
    }

    @Subscriber(tag = "org.download.start.download")
    private void setCanDown(final VideoDowningViewAdapter.ViewHolder holder) {
        // Several pages can receive this bus event, so only the visible one shows the prompt.
        if (!isUserVisible) {
            return;
        }
        // The stored flag reads as true when it was never set, so the dialog appears only after
        // false has been stored, and only on a mobile connection.
        if (!(Boolean) SpUtils.getShare(getActivity(),
                "GNET_CAN_DOWN", true) && CommonHelper.getNetworkType(getActivity()) == CommonHelper.NetworkType.MOBILE) {
            CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(getActivity());
            dialogBuilder.setMessage(R.string.warn_net_download)
                    .setTitle("温馨提示").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Continue stores the permission, then restarts the same video through the
                    // row's holder. Nothing restarts without a holder, and a DbException is
                    // logged and shown.
                    SpUtils.putShare(getActivity(), "GNET_CAN_DOWN", true);
                    try {
                        if (holder != null) {
                            VideoDownloadManager.getInstance().restartByVideoId(holder.getDownloadTask().getVideoId(), holder);
                        }
                    } catch (DbException e) {
                        Logger.e(e);
                        ToastUtils.showToast(getActivity(), "下载失败");
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeTextColor(R.color.main_blue);
            CustomDialog commonDialog = dialogBuilder.create();

            // The dialog cannot be dismissed by a back press or an outside touch, so the user must
            // choose one of the two buttons.
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.setCancelable(false);
            commonDialog.show();
        }
    }

    /**
     * Shows the empty-state layout when there are no rows; otherwise hides it and, on the first
     * non-empty list, creates the adapter and attaches it to the list view.
     */
    private void refreshAdapter() {
        if (displayList == null || displayList.size() == 0) {
            mRelativeLayout_noinfo.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayout_noinfo.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new VideoDowningViewAdapter(getActivity(), displayList, false, true);
                mListView.setAdapter(adapter);
            } else {
                adapter.setDownloadList(displayList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化
     */

    public void loadData() {
        // The account action is kept for the points request that the delete confirmation sends.
        accountAction = MstApplication.getInstance().getAccountAction();
        pageIndex = 0;
        // downloadManager must be set before classification and caluateDowningNumber, both of
        // which read it.
        downloadManager = VideoDownloadManager.getInstance();
        if (downloadManager.getUnfinishedCount() > 0) {
            mRelativeLayout_noinfo.setVisibility(View.GONE);
        }
        classification(0);
        refreshAdapter();
        requiredSize = 0;
        for (DownloadTask task : downloadList) {
            // Bytes still to fetch for each task: 1000 bytes at progress 33 add 1000 - 33000/100 =
            // 670. Multiplying before dividing keeps precision in long arithmetic.
            requiredSize += task.getFileLength() - task.getFileLength() * task.getProgress() / 100;
        }
        long freeSize = FileUtils2.getSdcardAvailableBytes();
        // The dialog is shown only when the remaining bytes of all tasks exceed the free space on
        // external storage.
        if (requiredSize > freeSize) {
            String message = getString(R.string.down_size_all) + ":" + FileUtils2.formatSize(requiredSize);
            message += " " + getString(R.string.free_disk) + ":" + FileUtils2.formatSize(freeSize) + getString(R.string.coninue_down) + "?";

            Fragment commonDialogFragment = CommonDialogFragment.newInstance(
                    getActivity(),
                    message,
                    null,
                    null,
                    netConfirmListener
            );
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where a plain commit would throw.
            getFragmentManager().beginTransaction().add(commonDialogFragment, null).commitAllowingStateLoss();
        }

    }

    @Override
    protected void setPage() {

    }

    @Override
    public void onDestroy() {
        // Cancels the points request if it is still running, because its callback touches the
        // activity.
        if (requestCallback!=null&&!requestCallback.isCancelled()){
            requestCallback.cancel();
        }
        // Clears the edit check on every task before teardown, as the existing comment notes for
        // leaving the page.
        for (DownloadTask pTask:downloadList){//退出页面修改状态
            pTask.isEditchecked=false;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void enterEditMode() {
        // All downloads are cancelled before the rows switch to selection mode.
        VideoDownloadManager.getInstance().cancelAllDownloads();
        editButton.setText(R.string.complete);
        editButton.setSelected(true);
        mTextViewDiskInfo.setVisibility(View.GONE);
        rl_Button.setVisibility(View.VISIBLE);
        mBtnSelectAll.setText("全选");
        mBtnDelete.setText("删除");
        // Relies on adapter existing; editOrOk calls this only with a non-empty displayList, by
        // which point refreshAdapter has created it.
        adapter.setEditMode(true);
        refreshAdapter();
    }

    private void exitEditMode() {
        editButton.setText(R.string.edit);
        editButton.setSelected(false);
        mTextViewDiskInfo.setVisibility(View.VISIBLE);
        rl_Button.setVisibility(View.GONE);
        // Can run from setUserVisibleHint or after a delete, so adapter may still be null here.
        if (adapter != null) {
            adapter.setEditMode(false);
        }
    }

    private void toggleSelectAll() {
        // The button's label is the select-all state: "全选" means nothing is fully selected yet.
        if (mBtnSelectAll.getText().toString().equals("全选")) {
            selectedCount = 0;
            // selectedCount is reset first, so with 5 tasks isEditChange(5) brings it to exactly
            // 5, sets the label to "取消全选" and the delete button to "删除(5)".
            isEditChange(downloadList.size());
            for (DownloadTask ptask : downloadList) {
                ptask.isEditchecked = true;
                refreshAdapter();
            }
            mBtnSelectAll.setText("取消全选");
        } else {
            for (DownloadTask ptask : downloadList) {
                ptask.isEditchecked = false;
                refreshAdapter();
            }
            // Subtracting the whole count returns it to 0, which disables the delete button.
            isEditChange(0 - selectedCount);
            mBtnSelectAll.setText("全选");
        }
    }

    @OnClick({2131755806, 2131755809})
    public void onClick(View v) {
        // Both buttons are wired to this method in the view-binding class; delete only opens a
        // confirmation, and the actual removal happens in deleteConfirmListener.
        int id = v.getId();
        if (id == R.viewid.btn_selectall) {// 全选按钮
            toggleSelectAll();
        } else if (id == R.viewid.btn_delete) {// 删除确认框
            Fragment deletedialog = CommonDialogFragment.newInstance(
                    getActivity(),
                    getString(R.string.delete_down_video),
                    null,
                    null,
                    deleteConfirmListener
            );
            getFragmentManager().beginTransaction().add(deletedialog, null).commitAllowingStateLoss();
        }
    }

    // 删除视频的确认框
    View.OnClickListener deleteConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.viewid.dialog_right_btn) {
                // The count is copied before isEditChange resets it, because the request and its
                // callback below still need it.
                final int selectNum = selectedCount;
                // The manager removes the checked tasks in the display rows, and classification
                // then rebuilds the rows from what remains.
                VideoDownloadManager.getInstance().deleteChecked(displayList);
                classification(0);
                if (displayList.size() == 0) {
                    // 列表为空时退出编辑模式
                    exitEditMode();
                }
                // Only for card type 2 or higher. The points amount is 20 for each deleted task,
                // so deleting 3 tasks requests 60.
                if(AccountPrefs.getCardType(getActivity())>=2){
                    requestCallback =accountAction.queryRange(3, selectNum * 20, "givegacknumber", new ApiCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean isSuccess, int code, String error, String... text) {
                            // The callback can arrive after the fragment has been detached, when
                            // getActivity() is null, so nothing is stored then.
                            if (getActivity() != null) {
                                if (isSuccess) {
                                    UrlConfig.updateTotalNumber(getActivity(), text[0]);
                                } else {
                                    // On failure, the amount is added to a stored pending total
                                    // instead of being lost: a stored 40 plus 3 deleted tasks
                                    // becomes 100.
                                    int needDeleteNum = (Integer) SpUtils.getShare(getActivity(), "GRADE_NEED_ADDBACK", 0);
                                    SpUtils.putShare(getActivity(), "GRADE_NEED_ADDBACK", needDeleteNum + selectNum * 20);
                                }
                            }
                        }
                    });
                }
                // Resets the selection to 0, disables the delete button, refreshes the size line
                // and then asks the bus subscribers of the load-state tag to rebuild their lists.
                isEditChange(0 - selectedCount);
                caluateDowningNumber("");
                EventBus.getDefault().post(0, "org.download.loadstate.change");
            }
        }
    };

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personalcenter_fragment_fm_downing_video;
    }

    @Override
    protected void initEventAndData() {
        initState = 0;
        // The edit button belongs to the host activity, so it is found there rather than in this
        // fragment's layout.
        editButton = (TextView) getActivity().findViewById(R.id.editorok);
        loadData();
        caluateDowningNumber(null);
    }

    @Override
    public void setUserVisibleHint(boolean isShow) {
        isUserVisible = isShow;
        super.setUserVisibleHint(isShow);

        // Leaving this page while editing switches back to normal mode, so the shared edit button
        // does not stay on "complete".
        if (!isShow && editButton != null && editButton.isSelected()) {
            exitEditMode();
        }
    }

    @Subscriber(tag = "DOWNLOAD_EDIT_VIDEO")
    private void editOrOk(boolean isOK) {
        if (!isUserVisible) {
            return;
        }
        // true means the user finished editing; false asks to enter edit mode, which is skipped
        // when there are no rows.
        if (isOK) {
            exitEditMode();
        } else {
            if (displayList != null && displayList.size() > 0) {
                enterEditMode();
            }
        }
    }

    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int index) {
        // Only index 0 hides this page; any other index leaves isUserVisible unchanged.
        if (index == 0) {
            isUserVisible = false;
        }
    }

    @Subscriber(tag = "org.download.iseidt.change")
    private void isEditChange(int index) {// 修改body中已选中的数量
        // Any decrease means not everything is selected any more, so the select-all label goes
        // back to "全选".
        if (index < 0) {
            mBtnSelectAll.setText("全选");
        }
        selectedCount += index;
        // For example, with 4 tasks and 3 checked, a +1 event makes the count 4 and the label
        // "取消全选". A count that falls below 0 is clamped back to 0.
        if (selectedCount == downloadList.size()) {
            mBtnSelectAll.setText("取消全选");
        }
        if (selectedCount <= 0) {
            selectedCount = 0;
            mBtnDelete.setText("删除");
            mBtnDelete.setEnabled(false);
        } else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setText("删除" + "(" + selectedCount + ")");
        }
    }

    // 计算已下载的大小
    @Subscriber(tag = "org.download.file.change")
    public void caluateDowningNumber(String taskId) {
        // Downloaded bytes are summed over every task the manager holds, not only the listed ones:
        // a 1000-byte task at progress 50 adds 500.
        int size = downloadManager.getTotalCount();
        downloadingSize = 0;
        for (int i = 0; i < size; i++) {
            DownloadTask task = downloadManager.getInfoAt(i);
            downloadingSize += task.getFileLength() * task.getProgress()
                    / 100;
        }
        String downloadingSizeStr = FileUtils2.formatSize(downloadingSize);
        // Free space is read again on each call, so the line stays current as files grow.
        freeDiskSize = FileUtils2.getAvailableSpace(getActivity());
        mTextViewDiskInfo.setText(getString(R.string.state_download)
                .concat(downloadingSizeStr)
                .concat(" , ")
                .concat(getString(R.string.free_disk))
                .concat(freeDiskSize));
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is used as an "already shown" marker while storage is unmounted, so the
        // dialog appears once per unmount.
        if (CommonHelper.isExternalStorageUnmounted()) {
            if(getActivity()!=null){
                if (!GlobalState.isNetworkAvailable()) {// 只弹出一次
                    GlobalState.setNetworkAvailable(true);
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle(R.string.dialog_prompt)
                            .setMessage(getString(R.string.personalcenter_usb_storage_mode))
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    CustomDialog dialog = builder.create();
                    dialog.show();
                }
            }

        } else {
            // Once storage is back, the marker is cleared so that the next unmount shows the
            // dialog again.
            GlobalState.setNetworkAvailable(false);
        }
    }
}
