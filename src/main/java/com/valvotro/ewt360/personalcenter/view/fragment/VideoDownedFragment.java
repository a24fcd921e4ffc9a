/*
 * Lists finished video downloads grouped by course, and lets the user play a lesson, open a
 * course's detail page, redownload a missing file, or select and delete downloads. Rows come from
 * VideoDownloadManager's finished tasks through buildDisplayList into mDisplayEntities, which
 * DownloadedAdapter renders. mItemCount, mVideoCount and mSelectedCount describe that list and
 * must change in step with it whenever rows are added, checked or removed. Edit mode is switched
 * by DOWNLOAD_EDIT_VIDEO events, and each row's edit state drives selection and deletion. Bus
 * events keep the rows and the disk-usage line current while downloads finish or progress.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.FileUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.adapter.DownloadedAdapter;
import com.valvotro.ewt360.personalcenter.model.DownloadedEntity;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Its view fields and button clicks are wired by VideoDownedFragment_ViewBinding, and
 * setupListView runs from initEventAndData.
 */
@AliasName("person_center_video_downed_page")
public class VideoDownedFragment extends BasePresenterFragment {

    @BindView(R.id.listview)
    ListView mListView;

    /**
     * Bottom bar holding the select-all and delete buttons; its visibility also serves as the
     * edit-mode flag, because the item click handler and downloadFinished test whether it is
     * VISIBLE.
     */
    @BindView(R.id.rl_bottom)
    LinearLayout rl_Button;

    /**
     * 视频"编辑/完成"
     */
    TextView mEditView;

    /**
     * Shows downloaded total and free space; refreshDiskInfo fills it and it is hidden while
     * editing.
     */
    @BindView(R.id.text_diskinfo)
    TextView mTextViewDiskInfo;

    /**
     * 视频"全选"
     */
    @BindView(R.viewid.btn_selectall)
    Button mBtnSelectAll;

    /**
     * 视频"删除"
     */
    @BindView(R.viewid.btn_delete)
    Button mBtnDelete;

    /**
     * Empty-state view, shown when no finished downloads or rows remain.
     */
    @BindView(R.id.downing_fm_no_resultinfo)
    RelativeLayout mRelativeLayout_noinfo;

    AccountActionImpl mAccountAction;
    /**
     * Handle to mGiveCreditListener's request, cancelled in onDestroy if still pending.
     */
    private Callback.Cancelable mRequestCancelable;

    /**
     * Updated by setUserVisibleHint and cleared by DOWNLOAD_RESET for tab index 0; edit events are
     * ignored while it is false.
     */
    boolean mUserVisible = true;

    /**
     * Number of checked lesson rows; updateButtonState compares it with mVideoCount to choose the
     * select-all label.
     */
    private int mSelectedCount = 0;
    /**
     * Count of header and lesson rows together; row loops use it as their bound, so it has to
     * equal mDisplayEntities' size.
     */
    private int mItemCount = 0;
    /**
     * Count of lesson rows, which buildDisplayList makes equal to the number of finished tasks;
     * removeEntity lowers it once per task removed.
     */
    private int mVideoCount = 0;
    /**
     * Row of the last tapped missing file; redownload and the credit callback mark this row
     * checked before deleting it.
     */
    private int mClickedPosition = 0;

    private DownloadedAdapter mAdapter;
    private VideoDownloadManager mDownloadManager;
    private ArrayList<DownloadedEntity> mDisplayEntities = new ArrayList<DownloadedEntity>();
    private List<DownloadTask> mDownloadTasks = new ArrayList<DownloadTask>();
    private String mDiskFreeSize = "";
    private long mTotalDownloadedSize = 0;


    // one header row per course, followed by a row per downloaded lesson
    private void buildDisplayList() {

        // A header row is added only when the course id differs from the previous task's, so a
        // course gets a single header only if its tasks sit next to each other in this list.
        mDownloadTasks = mDownloadManager.getFinishedList();

        String oldCourseId = "";
        for (int i = 0; i < mDownloadTasks.size(); i++) {
            DownloadTask task = mDownloadTasks.get(i);
            mTotalDownloadedSize += task.getProgress();

            if (!oldCourseId.equalsIgnoreCase(task.getCourseId())) {
                // Header row: isMainInfo 0, course type in the number field and course name in the
                // name field, with no path and zero sizes.
                DownloadedEntity item = new DownloadedEntity();
                item.setCourseId(task.getCourseId());
                item.setLessonId(task.getLessonId());
                item.setVideoid(task.getVideoId());
                item.setisMainInfo(0);

                item.setCourseOrVideoNo(task.getCourseType());
                item.setSubjectOrVideoName(task.getCourseName());
                item.setPathName("");
                item.setFileRealSize(0);
                item.setFileSize(0);
                item.setisEditOrOk(0);
                item.setVideoType(task.getVideoType());
                item.isfm = false;
                // Header rows count toward mItemCount but not mVideoCount.
                mItemCount++;
                mDisplayEntities.add(item);
                oldCourseId = task.getCourseId();
            }

            // Lesson row, one per task: sort id, lesson title, save path and the file length as
            // both sizes. Example: two tasks in course A and one in B give rows [A, A1, A2, B,
            // B1], so mItemCount is 5 and mVideoCount is 3.
            DownloadedEntity item = new DownloadedEntity();
            item.setisMainInfo(1);
            item.setVideoid(task.getVideoId());
            item.setCourseId(task.getCourseId());
            item.setLessonId(task.getLessonId());
            item.setCourseOrVideoNo(task.getSortId());
            item.setSubjectOrVideoName(task.getLessonTitle());
            item.setPathName(task.getFileSavePath());
            item.setisEditOrOk(0);
            item.setFileSize(task.getFileLength());
            item.setFileRealSize(task.getFileLength());
            item.setDownloadUrl(task.getDownloadUrl());
            item.isfm = false;
            item.setVideoType(task.getVideoType());
            mItemCount++;
            mVideoCount++;
            mDisplayEntities.add(item);
        }

    }

    /**
     * Rebuilds every row from the manager and then refreshes the disk line; the same list instance
     * is cleared and refilled rather than replaced.
     */
    private void reloadData() {
        mDownloadManager = VideoDownloadManager.getInstance();

        // Required because buildDisplayList only appends; without the reset, rows and counters
        // would double on each reload.
        mDisplayEntities.clear();
        mTotalDownloadedSize = 0;
        mItemCount = 0;
        mVideoCount = 0;

        // Hides the empty-state view while downloads exist and shows it again when none remain.
        if (mDownloadManager.getFinishedCount() > 0) {
            mRelativeLayout_noinfo.setVisibility(View.GONE);
        } else {
            mRelativeLayout_noinfo.setVisibility(View.VISIBLE);
        }
        buildDisplayList();

        refreshDiskInfo();
    }

    /**
     * Registers this fragment on the event bus, loads rows, attaches the adapter and installs the
     * click handler; it touches bound views, so it must run after binding, as initEventAndData
     * does.
     */
    public void setupListView() {
        EventBus.getDefault().register(this);

        reloadData();
        mAdapter = new DownloadedAdapter(getActivity(), mDisplayEntities);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DownloadedEntity item = mDisplayEntities.get(position);
                // The bar's visibility decides the mode: anything but VISIBLE, including the
                // INVISIBLE that exitEditMode sets, means a click plays or opens instead of
                // toggling a check.
                if (rl_Button.getVisibility() != View.VISIBLE) {
                    if (item.getisMainInfo() == 1) {
                        String courseId = item.getCourseId();
                        String lessonId = item.getLessonId();
                        long realSize = item.getFileRealSize();
                        long FileSize = (long) FileUtils.getFileSize(item.getPathName(), 5);
                        long diffSize = Math.abs(FileSize - realSize);
                        // Paths under the primary external storage directory count as phone
                        // storage, and any other path as a removable volume.
                        String defaultPath = Environment.getExternalStorageDirectory().toString();
                        if (!new File(item.getPathName()).exists()) {
                            // A missing file that lived off primary storage, with no external
                            // volume found, gets a prompt that also suggests putting the card
                            // back; otherwise a plain redownload prompt is shown.
                            if (!item.getPathName().startsWith(defaultPath)
                                    && TextUtils.isEmpty(FileUtils2.getExternalVolumePath(getActivity()))) {
                                // Saved so redownload can check and delete this row.
                                mClickedPosition = position;
                                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                builder.setTitle(R.string.dialog_prompt).setMessage("文件丢失，请装回SD卡或切换到手机存储重新下载。")
                                        .setPositiveButton("去重下", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                redownload(item);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                            } else {
                                mClickedPosition = position;
                                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                builder.setTitle(R.string.dialog_prompt).setMessage("文件丢失，请重新下载。")
                                        .setPositiveButton("去重下", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                redownload(item);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                            }
                        } else {
                            // Video type 1 opens the replay player with integer ids, so the course
                            // and lesson ids must parse as integers or parseInt throws
                            // NumberFormatException.
                            if (item.getVideoType() == 1) {
                                Router.getInstance().build("/eroom/replayvideoplayer")
                                        .withInt("seriesID", Integer.parseInt(item.getCourseId()))
                                        .withInt("courseID", Integer.parseInt(item.getLessonId()))
                                        .withBoolean("isPlayLocalFile", true)
                                        .navigate();
                            } else {
                                // Every other type opens the common player with the ids as strings
                                // and a local-playback flag.
                                Router.getInstance().build("/media/commonPlayer")
                                        .withString("listId", item.getCourseId())
                                        .withString("playVideoId", item.getLessonId())
                                        .withBoolean("isLocalVideo", true)
                                        .navigate();
                            }
                            EventTracker.logDownPlay(getActivity());
                        }
                    } else {
                        // A header click opens the course page; findCourseItem must return an item
                        // here, and its videoType picks the live-series page or the course page.
                        CourseItemEntity course = mDownloadManager.findCourseItem(item.getCourseId());
                        if (course.videoType == 1) {
                            // For type 1 an id of "0" opens nothing.
                            if (!course.ID.equals("0")) {
                                Router.getInstance().build("/live/open_series_detail")
                                        .withString("id", course.ID)
                                        .navigate();
                            }
                        } else {
                            Router.getInstance().build("/course/open_detail")
                                    .withString("id", course.ID)
                                    .navigate();
                        }
                    }
                } else {
                    // Header rows ignore clicks in edit mode. A lesson row goes 1 to 2 with the
                    // count raised, or 2 to 1 with the count lowered but never below zero; a row
                    // in state 0 does not change.
                    if (item.getisMainInfo() == 1) {
                        if (item.getisEditOrOk() == 1) {
                            setEditState(position, 2);
                            mSelectedCount++;
                        } else if (item.getisEditOrOk() == 2) {
                            setEditState(position, 1);
                            if (mSelectedCount > 0) {
                                mSelectedCount--;
                            }
                        }
                        notifyAdapter();
                        updateButtonState();
                    }
                }
            }
        });

    }

    /**
     * Example with mVideoCount 3: two checked gives the delete label with " (2)", enabled, and the
     * select-all label; three checked switches to the cancel-select-all label; zero disables
     * delete.
     */
    void updateButtonState() {
        if (mSelectedCount > 0) {
            mBtnDelete.setText(getString(R.string.delete) + " (" + mSelectedCount + ")");
            mBtnDelete.setEnabled(true);

            if (mSelectedCount >= mVideoCount) {
                mBtnSelectAll.setText(R.string.cancel_selectall);
            } else {
                mBtnSelectAll.setText(R.string.selectall);
            }
        } else {
            mBtnDelete.setText(R.string.delete);
            mBtnDelete.setEnabled(false);
            mBtnSelectAll.setText(R.string.selectall);
        }
    }

    void exitEditMode() {
        // INVISIBLE keeps the bar's space in the layout while taking the list out of edit mode.
        rl_Button.setVisibility(View.INVISIBLE);
        mEditView.setText(R.string.edit);
        mEditView.setSelected(false);
        mTextViewDiskInfo.setVisibility(View.VISIBLE);

        // Every row, header or lesson, goes back to state 0.
        for (int i = 0; i < mItemCount; i++) {
            setEditState(i, 0);
        }
        notifyAdapter();
        mBtnDelete.setText(R.string.delete);
        updateButtonState();
    }

    /**
     * Does nothing when there are no rows.
     */
    void enterEditMode() {
        if (mItemCount > 0) {
            mEditView.setText(R.string.complete);
            mEditView.setSelected(true);
            mTextViewDiskInfo.setVisibility(View.GONE);
            rl_Button.setVisibility(View.VISIBLE);

            // Headers are set to 1 as well, though clicks on them never toggle them.
            for (int i = 0; i < mItemCount; i++) {
                setEditState(i, 1);
            }
            notifyAdapter();
            // The count is reset because every row has just been unchecked.
            mSelectedCount = 0;
            updateButtonState();
        }

    }

    /**
     * Removes from mDownloadTasks, and deletes through the manager, every task matching the row:
     * by video id when the row's lesson id is empty, otherwise by lesson id. Each match lowers
     * mVideoCount. A database error is only logged, and the task still leaves the local list.
     */
    private synchronized void removeEntity(DownloadedEntity entity) {
        Iterator<DownloadTask> it = mDownloadTasks.iterator();
        // Removing through the iterator avoids ConcurrentModificationException while scanning.
        while (it.hasNext()) {
            DownloadTask task = it.next();
            if (entity.getLessonId().equals("")) {
                if (task.getVideoId().equals(entity.getVideoid())) {
                    it.remove();
                    try {
                        mDownloadManager.deleteDownload(task);
                    } catch (DbException e) {
                        Logger.e(e);
                    }
                    mVideoCount--;
                }
            } else if (task.getLessonId().equals(entity.getLessonId())) {
                it.remove();
                try {
                    mDownloadManager.deleteDownload(task);
                } catch (DbException e) {
                    Logger.e(e);
                }
                mVideoCount--;
            }
        }
    }

    /**
     * Tells whether any remaining task belongs to a header row, comparing course type and name
     * case-insensitively; a null on the row's side matches only a null task field. Example: type
     * "x" with a null name matches a task whose type is "X" and whose name is null. It reads the
     * first mVideoCount tasks, which relies on removeEntity keeping that count equal to
     * mDownloadTasks' size.
     */
    private boolean containsEntity(DownloadedEntity entity) {
        boolean bContains = false;
        String courseType = entity.getCourseOrVideoNo();
        String courseName = entity.getSubjectOrVideoName();
        for (int i = 0; i < mVideoCount; i++) {
            DownloadTask task = mDownloadTasks.get(i);
            if (courseType == null && courseName != null) {
                if (task.getCourseType() == null && courseName.equalsIgnoreCase(task.getCourseName())) {
                    bContains = true;
                    break;
                }
            } else if (courseType == null && courseName == null) {
                if (task.getCourseType() == null && task.getCourseName() == null) {
                    bContains = true;
                    break;
                }
            } else if (courseType != null && courseName == null) {
                if (courseType.equalsIgnoreCase(task.getCourseType()) && task.getCourseName() == null) {
                    bContains = true;
                    break;
                }
            } else {
                if (courseType.equalsIgnoreCase(task.getCourseType()) && courseName.equalsIgnoreCase(task.getCourseName())) {
                    bContains = true;
                    break;
                }
            }
        }
        return bContains;
    }

    /**
     * Two passes, in this order: first remove checked rows and their tasks, then drop headers with
     * no task left. Example: rows [A, A1, A2, B, B1] with B1 checked leave [A, A1, A2, B] and
     * mVideoCount 2; header B then matches no task and goes, leaving mItemCount 3.
     */
    private void deleteSelected() {
        Iterator<DownloadedEntity> it = mDisplayEntities.iterator();
        while (it.hasNext()) {
            DownloadedEntity item = it.next();
            if (item.getisEditOrOk() == 2) {
                it.remove();
                removeEntity(item);
                mItemCount--;
            }
        }
        Iterator<DownloadedEntity> it2 = mDisplayEntities.iterator();
        while (it2.hasNext()) {
            DownloadedEntity item = it2.next();
            if (item.getisMainInfo() == 0) {
                if (!containsEntity(item)) {
                    it2.remove();
                    mItemCount--;
                }
            }
        }
        // This only shows the empty view; it never hides it.
        if (mDisplayEntities.isEmpty()) {
            mRelativeLayout_noinfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts every task the manager holds, not only finished ones: the full length for finished
     * tasks and progress percent of the length for the rest. Example: a 200 MB file at progress 30
     * counts 60 MB.
     */
    private void refreshDiskInfo() {
        int count = mDownloadManager.getTotalCount();
        mTotalDownloadedSize = 0;
        for (int i = 0; i < count; i++) {
            DownloadTask task = mDownloadManager.getInfoAt(i);

            if (task.getState().equals(DownloadState.FINISHED)) {
                mTotalDownloadedSize += task.getFileLength();
            } else {
                // Multiplying before dividing by 100 keeps small percentages from rounding down to
                // zero.
                mTotalDownloadedSize += task.getProgress() * task.getFileLength() / 100;
            }
        }
        String total = FileUtils2.formatSize(mTotalDownloadedSize);

        mDiskFreeSize = FileUtils2.getAvailableSpace(getActivity());

        mTextViewDiskInfo.setText(getString(R.string.state_download) + total + " , " + getString(R.string.free_disk) + mDiskFreeSize);
    }

    /**
     * Finds the task by video id, then by lesson id, before the row is deleted, because
     * deleteSelected removes the task from the manager; the saved fields are then handed to
     * startDownload to queue a fresh copy.
     */
    private void redownload(DownloadedEntity item) {
        DownloadTask task;
        try {
            task = mDownloadManager.findByVideoId(item.getVideoid());
            if (task == null) {
                task = mDownloadManager.findByLessonId(item.getLessonId());
            }
            // The tapped row goes through the normal delete path, so its header also goes if it
            // held the course's last lesson.
            mSelectedCount = 1;
            setEditState(mClickedPosition, 2);
            deleteSelected();
            notifyAdapter();
            refreshDiskInfo();
            // With no task found the row is still deleted and nothing is queued; a DbException
            // from a lookup skips both.
            if (task != null) {
                mDownloadManager.startDownload(task.getCourseId(), task.getCourseType(), task.getCourseName(), task.getPictureUrl(), task.getGrade(),
                        task.isVip(), task.getLessonId(), task.getSortId(), task.getLessonTitle(), task.getDownloadUrl(), task.getVideoId(),
                        task.getFileLength(), task.getKey1(), task.getKey2(), task.getDanmakuId(), task.getVideoType(), null);
            }
        } catch (DbException e) {
            Logger.e(e);
        }
    }

    @OnClick({R.viewid.btn_selectall, R.viewid.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.viewid.btn_selectall:// select all
                // While fewer than all lessons are checked, the button checks every lesson row;
                // otherwise it sets every row, headers included, back to unchecked.
                if (mSelectedCount < mVideoCount) {
                    mSelectedCount = mVideoCount;
                    for (int i = 0; i < mItemCount; i++) {
                        DownloadedEntity item = mDisplayEntities.get(i);
                        if (item.getisMainInfo() == 1) {
                            setEditState(i, 2);
                        }
                    }
                    notifyAdapter();
                    updateButtonState();
                } else {
                    mSelectedCount = 0;
                    for (int i = 0; i < mItemCount; i++) {
                        setEditState(i, 1);
                    }
                    notifyAdapter();
                    updateButtonState();
                }
                break;
            case R.viewid.btn_delete:// delete
                // Deletion waits for a confirmation dialog; commitAllowingStateLoss lets it be
                // added even after the activity has saved its state.
                Fragment dialog = CommonDialogFragment.newInstance(getActivity(), getString(R.string.delete_down_video), null, null, mDeleteListener);
                getFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
                break;
        }

    }

    /**
     * Only the dialog's right button deletes; after that the list leaves edit mode and the disk
     * line is recomputed.
     */
    View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.viewid.dialog_right_btn) {
                deleteSelected();
                exitEditMode();
                refreshDiskInfo();
            }
        }
    };

    /**
     * On the right button it sends the account request; success deletes the last tapped row the
     * same way redownload does and stores results[0] as the new total, while failure leaves the
     * record.
     */
    View.OnClickListener mGiveCreditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.viewid.dialog_right_btn) {
                mRequestCancelable = mAccountAction.queryRange(3, 20, "givegacknumber", new ApiCallback(getActivity(), "data") {

                    @Override
                    public void onResult(boolean isSuccess, int key, String msg, String... results) {
                        // The callback can arrive after the fragment has left its activity, so it
                        // does nothing then.
                        if (getActivity() != null) {
                            if (isSuccess) {
                                mSelectedCount = 1;
                                setEditState(mClickedPosition, 2);
                                deleteSelected();
                                notifyAdapter();
                                refreshDiskInfo();
                                UrlConfig.updateTotalNumber(getActivity(), results[0]);
                                ToastUtils.showToast(getActivity(), "20学分已经返回到你的帐户");
                            } else {
                                ToastUtils.showToast(getActivity(), "学分增加失败,记录没有删除");
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * True leaves edit mode and false enters it when rows exist; ignored while this fragment is
     * not marked visible.
     */
    @Subscriber(tag = "DOWNLOAD_EDIT_VIDEO")
    private void edit(boolean event) {
        if (mUserVisible) {
            if (event) {
                exitEditMode();
            } else if (mDisplayEntities != null && mDisplayEntities.size() > 0) {
                enterEditMode();
            }
        }
    }

    @Subscriber(tag = "DOWNLOAD_FINISH_VIDEO")
    public void downloadFinished(DownloadTask task) {
        // The whole list is rebuilt, so new rows start in state 0; in edit mode they become
        // selectable again.
        reloadData();
        notifyAdapter();
        // Re-entering edit mode also resets mSelectedCount to zero.
        if (rl_Button.getVisibility() == View.VISIBLE) {
            enterEditMode();
        }
    }

    /**
     * Progress events only refresh the disk line; rows are not rebuilt until a download finishes.
     */
    @Subscriber(tag = "DOWNLOAD_LOADING")
    public void downloadUpdate(DownloadTask task) {
        refreshDiskInfo();
    }

    /**
     * Cancels a pending account request so its callback cannot run, then unregisters from the
     * event bus.
     */
    @Override
    public void onDestroy() {
        if (mRequestCancelable != null && !mRequestCancelable.isCancelled()) {
            mRequestCancelable.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter is null until setupListView runs, so calls before then are skipped.
     */
    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.setDownloads(mDisplayEntities);
        }
    }

    // edit state: 0 = not editing, 1 = unchecked, 2 = checked
    private void setEditState(int pos, int type) {
        // Positions past the end are ignored, so a stale mClickedPosition after rows were removed
        // changes nothing.
        if (pos < mDisplayEntities.size()) {
            DownloadedEntity entity = mDisplayEntities.get(pos);
            entity.setisEditOrOk(type);
        }

    }

    /**
     * Shows a storage prompt only when external storage is unmounted and NetworkInfo2 reports no
     * network, setting that flag to true before showing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CommonHelper.isExternalStorageUnmounted() && getActivity() != null && !NetworkInfo2.isNetworkAvailable()) {
            NetworkInfo2.setNetworkAvailable(true);
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_prompt).setMessage(getString(R.string.personalcenter_usb_storage_mode))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            builder.create().show();
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void setPage() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personalcenter_fragment_fm_downing_video;
    }

    /**
     * The edit/complete toggle lives in the host activity's layout, so it is looked up there; if
     * it is missing, entering or leaving edit mode throws NullPointerException.
     */
    @Override
    protected void initEventAndData() {
        mAccountAction = MstApplication.getInstance().getAccountAction();
        mEditView = (TextView) getActivity().findViewById(R.id.editorok);
        setupListView();

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    /**
     * Leaving the page while editing ends edit mode; mEditView is null until initEventAndData,
     * hence the guard.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && mEditView != null) {
            if (mEditView.isSelected()) {
                exitEditMode();
            }
        }
    }

    /**
     * Only tab index 0 has an effect: it marks this page as not visible so edit events are
     * ignored.
     */
    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int tabIndex) {
        switch (tabIndex) {
            case 0:
                mUserVisible = false;
                break;
        }
    }


}
