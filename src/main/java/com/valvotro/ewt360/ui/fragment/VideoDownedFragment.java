/*
 * Lists downloaded lessons grouped under course header rows and lets the user play, re-download or
 * delete them. loadItems copies DownloadManager tasks into the items rows: a header (isMainInfo 0)
 * whenever the course id changes, followed by one row per lesson (isMainInfo 1). DownloadAdapter
 * renders those rows. Each row's isEditOrOk value drives edit mode: 0 in normal view, 1 when
 * editable but unselected, 2 when selected. EventBus tags toggle edit mode and refresh on progress
 * or completion, and items, tasks, itemCount, lessonCount and selectedCount must be kept in step
 * whenever rows are removed.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.config.DebugConfig;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadState;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.DownloadedEntity;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.activity.PlayerActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.adapter.DownloadAdapter;
import com.valvotro.ewt360.ui.view.CustomDialog;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.FileMetaUtil;
import com.valvotro.ewt360.utils.FileUtils;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoDownedFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    ListView listView;

    @ViewInject(R.id.rl_bottom)
    LinearLayout bottomBar;
    @ViewInject(R.id.text_diskinfo)
    TextView diskInfoText;
    @ViewInject(R.id.btn_selectall)
    Button selectAllButton;
    @ViewInject(R.id.btn_delete)
    Button deleteButton;

    /**
     * Lives in the hosting activity's layout, not this fragment's view, so it is looked up in
     * onViewCreated rather than injected.
     */
    TextView editButton;

    @ViewInject(R.id.downing_fm_no_resultinfo)
    RelativeLayout emptyView;

    private DownloadAdapter adapter;
    private DownloadManager downloadStore;
    private Callback.Cancelable requestHandle;

    /**
     * Follows page visibility through setUserVisibleHint and is cleared by a DOWNLOAD_RESET of 0;
     * DOWNLOAD_EDIT_VIDEO events are ignored while it is false.
     */
    boolean editMode = true;
    /**
     * Number of lesson rows currently marked 2; each selection path adjusts it by hand rather than
     * recomputing it from items.
     */
    private int selectedCount = 0;
    /**
     * Total rows in items, headers included; loops over items use it as their bound.
     */
    private int itemCount = 0;
    /**
     * Number of lesson entries in tasks; hasMatchingTask scans only this many, and removeLesson
     * decrements it as tasks are dropped.
     */
    private int lessonCount = 0;
    /**
     * Position of the row whose file was found missing, remembered so a later re-download can
     * select and remove that row.
     */
    private int pendingPosition = 0;

    private String freeDiskSpace = "";
    /**
     * Bytes downloaded so far, recomputed by updateDiskInfo.
     */
    private long totalBytes = 0;

    private ArrayList<DownloadedEntity> items = new ArrayList();
    private List<DownloadItem> tasks = new ArrayList();

    /**
     * Ignores positions past the end of items, so loops bounded by itemCount cannot throw if the
     * counter runs ahead of the list.
     */
    private void setItemState(int i, int state) {
        if (i < items.size()) {
            items.get(i).setisEditOrOk(state);
        }
    }

    /**
     * Decides whether a course header row still has a lesson left in tasks. The header holds the
     * course type as its number and the course name as its name, and each is compared
     * case-insensitively with a task's course type and name, with null matching only null. For
     * example, a header with number null and name "Math" matches a task whose course type is null
     * and whose name is "math".
     */
    private boolean hasMatchingTask(DownloadedEntity data) {
        boolean ret = false;
        String no = data.getCourseOrVideoNo();
        String name = data.getSubjectOrVideoName();
        for (int i = 0; i < lessonCount; i++) {
            DownloadItem task = (DownloadItem) tasks.get(i);
            if (no == null && name != null) {
                if (task.getCourseType() == null && name.equalsIgnoreCase(task.getCourseName())) {
                    return true;
                }
            } else if (no == null && name == null) {
                if (task.getCourseType() == null && task.getCourseName() == null) {
                    return true;
                }
            } else if (no != null && name == null) {
                if (no.equalsIgnoreCase(task.getCourseType()) && task.getCourseName() == null) {
                    return true;
                }
            } else if (no.equalsIgnoreCase(task.getCourseType()) && name.equalsIgnoreCase(task.getCourseName())) {
                return true;
            }
        }
        return ret;
    }

    /**
     * Takes the task record before removing the row, because removeSelectedItems deletes the
     * lesson from the store through removeLesson; the saved fields then queue the same lesson
     * again. Marking only pendingPosition with 2 limits the removal to the row whose file was
     * missing.
     */
    private void retryDownload(DownloadedEntity data) {
        try {
            DownloadItem task = downloadStore.findTask(data.getLessonId(), data.getLessonId());
            selectedCount = 1;
            setItemState(pendingPosition, 2);
            removeSelectedItems();
            notifyAdapter();
            updateDiskInfo();
            downloadStore.addTask(task.getCourseId(), task.getCourseType(),
                    task.getCourseName(), task.getPictureUrl(), task.getGrade(),
                    task.isVip(), task.getLessonId(), task.getSortId(),
                    task.getLessonTitle(), task.getDownloadUrl(),
                    task.getLessonId(), task.getFileLength(),
                    task.getKey1(), task.getKey2(), null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every task with this lesson id from both the local list and the store, decrementing
     * lessonCount once per removal so hasMatchingTask's bound stays equal to the size of tasks.
     * The iterator's remove keeps the loop valid while deleting.
     */
    private void removeLesson(String id) {
        Iterator<DownloadItem> iter = tasks.iterator();
        while (iter.hasNext()) {
            DownloadItem task = iter.next();
            if (task.getLessonId().equalsIgnoreCase(id)) {
                iter.remove();
                try {
                    downloadStore.removeTask(task.getLessonId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                lessonCount--;
            }
        }
    }

    /**
     * 删除
     */
    View.OnClickListener deleteConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the dialog's right button runs the deletion; any other button does nothing
            // here.
            if (v.getId() == R.id.dialog_right_btn) {
                // Rows are removed before leaving edit mode, so exitEditMode resets only the
                // remaining rows and bounds its loop by the reduced itemCount.
                removeSelectedItems();
                exitEditMode();
                updateDiskInfo();
            }
        }
    };

    /**
     * Acts only while editMode is true. A true argument leaves edit mode; false enters it, but
     * only when there is at least one row to edit.
     */
    @Subscriber(tag = "DOWNLOAD_EDIT_VIDEO")
    private void edit(boolean fm) {
        if (editMode) {
            if (fm) {
                exitEditMode();
            } else if (items != null && items.size() > 0) {
                enterEditMode();
            }
        }
    }

    View.OnClickListener creditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_right_btn) {
                requestHandle = accountAction.requestCredit(3, 20, "givegacknumber", new ActionCallback(getActivity(), "data") {
                    @Override
                    public void onResult(boolean success, int rspCode, String message, String... results) {
                        if (VideoDownedFragment.this.getActivity() == null) return;
                        if (success) {
                            selectedCount = 1;
                            setItemState(pendingPosition, 2);
                            removeSelectedItems();
                            notifyAdapter();
                            updateDiskInfo();
                            MessageUtil.show(VideoDownedFragment.this.getActivity(), results[0]);
                            ToastUtils.show(VideoDownedFragment.this.getActivity(), "20学分已经返回到你的帐户");
                        } else {
                            ToastUtils.show(VideoDownedFragment.this.getActivity(), "学分增加失败,记录没有删除");
                        }
                    }
                });
            }
        }
    };

    /**
     * Appends to items without clearing it, so callers reset items and the counters first, as
     * reloadData does. A header is added each time a task's course id differs from the previous
     * task's, and a lesson row follows for every task.
     */
    private void loadItems() {
        tasks = downloadStore.getTasks();
        String currentId = "";
        for (int i = 0; i < tasks.size(); i++) {
            DownloadItem item = (DownloadItem) tasks.get(i);

            //计算已下载的文件总大小
            totalBytes += item.getProgress();

            //先显示课程信息
            if (!currentId.equalsIgnoreCase(item.getCourseId())) {
                DownloadedEntity downloadedEntity = new DownloadedEntity();
                downloadedEntity.setCourseId(item.getCourseId());
                downloadedEntity.setisMainInfo(0);
                downloadedEntity.setCourseOrVideoNo(item.getCourseType());
                downloadedEntity.setSubjectOrVideoName(item.getCourseName());
                downloadedEntity.setPathName("");
                downloadedEntity.setFileRealSize(0);
                downloadedEntity.setFileSize(0);
                downloadedEntity.setisEditOrOk(0);
                // A grade of "fm" sets isfm, which later sends lesson clicks to NewFMPlayActivity
                // instead of PlayerActivity.
                if (item.getGrade().equals("fm")) {
                    Log.e("myData.getGrade()", (item.getGrade()));
                    downloadedEntity.isfm = true;
                } else {
                    downloadedEntity.isfm = false;
                }
                itemCount++;
                items.add(downloadedEntity);
                currentId = item.getCourseId();
            }
            DownloadedEntity downloadedEntity = new DownloadedEntity();
            downloadedEntity.setisMainInfo(1);
            downloadedEntity.setCourseId(item.getCourseId());
            downloadedEntity.setLessonId(item.getLessonId());
            downloadedEntity.setCourseOrVideoNo(item.getSortId());
            downloadedEntity.setSubjectOrVideoName(item.getLessonTitle());
            downloadedEntity.setPathName(item.getFileSavePath());
            downloadedEntity.setisEditOrOk(0);
            downloadedEntity.setFileSize(item.getFileLength());
            //全部文件长度
            downloadedEntity.setFileRealSize(item.getFileLength());
            downloadedEntity.setDownloadUrl(item.getDownloadUrl());
            if (item.getGrade().equals("fm")) {
                downloadedEntity.isfm = true;
            } else {
                downloadedEntity.isfm = false;
            }
            itemCount++;
            // Only lesson rows count toward lessonCount, while itemCount includes headers: two
            // lessons of one course give itemCount 3 and lessonCount 2.
            lessonCount += 1;
            items.add(downloadedEntity);
        }
    }

    /**
     * Rebuilds the list from the store: clears rows and counters, then loadItems refills them and
     * updateDiskInfo recalculates totals. It does not refresh the adapter, so callers follow it
     * with notifyAdapter.
     */
    private void reloadData() {
        downloadStore = DownloadManager.getInstance();
        items.clear();
        totalBytes = 0;
        itemCount = 0;
        lessonCount = 0;
        // Hides the empty view while downloads exist and shows it again when none remain.
        if (downloadStore.getDownloadedCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        loadItems();
        updateDiskInfo();
    }

    /**
     * Works in two passes: the first drops every lesson row marked 2 along with its tasks, the
     * second drops each header whose course no longer has any task. The second must follow the
     * first because hasMatchingTask reads the already trimmed tasks. The empty view is only shown
     * here, never hidden.
     */
    private void removeSelectedItems() {
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            DownloadedEntity e = (DownloadedEntity) iter.next();
            if (e.getisEditOrOk() == 2) {
                iter.remove();
                removeLesson(e.getLessonId());
                itemCount--;
            }
        }
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            DownloadedEntity e = (DownloadedEntity) iter.next();
            if (e.getisMainInfo() == 0) {
                if (!hasMatchingTask(e)) {
                    iter.remove();
                    itemCount--;
                }
            }
        }
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes totalBytes from the store's tasks: a finished task counts its full length, an
     * unfinished one counts its progress as a percentage of the length. For example, a
     * 50,000,000-byte file at progress 40 adds 40 * 50,000,000 / 100 = 20,000,000 bytes.
     */
    private void updateDiskInfo() {
        DownloadItem task = null;
        int count = downloadStore.getTaskCount();
        totalBytes = 0;
        for (int i = 0; i < count; i++) {
            task = downloadStore.getTaskAt(i);
            if (task.getState().equals(DownloadState.FINISHED)) {
                totalBytes += task.getFileLength();
            } else {
                totalBytes += task.getProgress() * task.getFileLength() / 100;
            }
        }
        String sizeInfo = FileUtils.formatSize(totalBytes);
        freeDiskSpace = FileUtils.getFreeDiskSpace(getActivity());
        diskInfoText.setText(getString(R.string.state_download) + sizeInfo + " , " + getString(R.string.free_disk) + freeDiskSpace);
    }

    /**
     * Skips the refresh until initList has created the adapter.
     */
    private void notifyAdapter() {
        if (adapter != null) {
            adapter.setData(items);
        }
    }


    @Event(value = {R.id.btn_selectall, R.id.btn_delete},
            type = View.OnClickListener.class)
    private void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.btn_selectall:
                // With fewer than every lesson selected, this marks each lesson row 2 and sets the
                // count to lessonCount, leaving headers alone. Otherwise every row, headers
                // included, goes back to 1 and the count to 0.
                if (selectedCount < lessonCount) {
                    selectedCount = lessonCount;
                    for (int i = 0; i < itemCount; i++) {
                        DownloadedEntity item = items.get(i);
                        if (item.getisMainInfo() == 1) {
                            setItemState(i, 2);
                        }
                    }
                    notifyAdapter();
                    updateDeleteButton();

                } else {
                    selectedCount = 0;
                    for (int i = 0; i < itemCount; i++) {
                        setItemState(i, 1);
                    }
                    notifyAdapter();
                    updateDeleteButton();
                }
                break;
            case R.id.btn_delete:

                // Deletion waits for confirmation in a dialog whose right button runs
                // deleteConfirmListener. commitAllowingStateLoss lets the dialog be added even
                // after the activity has saved its state.
                Fragment commonDialogFragment = CommonDialogFragment.newInstance(getActivity(), getString(R.string.delete_down_video), null, null, deleteConfirmListener);
                getFragmentManager().beginTransaction().add(commonDialogFragment, null).commitAllowingStateLoss();

                break;
        }
    }

    /**
     * A value of 0 clears editMode, so later DOWNLOAD_EDIT_VIDEO events are ignored until
     * setUserVisibleHint sets it again; other values change nothing.
     */
    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int t) {
        if (t == 0) {
            editMode = false;
        }
    }

    /**
     * Rebuilds the list when a download finishes. If the bottom bar is showing, edit mode is
     * entered again so the new rows get state 1, which also restarts the selection count at 0.
     */
    @Subscriber(tag = "DOWNLOAD_FINISH_VIDEO")
    public void downloadFinished(DownloadItem task) {
        reloadData();
        notifyAdapter();
        if (bottomBar.getVisibility() == View.VISIBLE) {
            enterEditMode();
        }
    }

    /**
     * Progress updates refresh only the size line; the rows stay as they are.
     */
    @Subscriber(tag = "DOWNLOAD_LOADING")
    public void downloadUpdate(DownloadItem task) {
        updateDiskInfo();
    }

    /**
     * Registers for EventBus events before loading, then binds the adapter to items, the same list
     * that later removals change in place. Row clicks branch on whether the bottom bar is visible,
     * which is how edit mode is detected.
     */
    public void initList() {
        //注册eventbus
        EventBus.getDefault().register(this);
        reloadData();
        adapter = new DownloadAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DownloadedEntity entry = items.get(position);
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    if (entry.getisMainInfo() == 1) {
                        final String courseId = entry.getCourseId();
                        final String lessonId = entry.getLessonId();
                        long totalSize = entry.getFileRealSize();
                        long fileSize = (long) FileMetaUtil.getFileSize(entry.getPathName(), 5);
                        long sizeD = Math.abs(fileSize - totalSize);
                        String usbSdcardPath = Environment.getExternalStorageDirectory().toString();
                        boolean flag = new File(entry.getPathName()).exists();
                        // Playback is attempted only if the file exists. Otherwise the user is
                        // offered a re-download.
                        if (flag) {
                            if (!entry.isfm) {
                                PlayerActivity.startLocal(getActivity(), courseId, lessonId);
                            } else {
                                Intent startFmActivity = new Intent(getActivity(), NewFMPlayActivity.class);
                                // Passes a height of one third of getScreenWidth(), computed with
                                // integer division: a width of 1080 gives 1080 / 6 * 2 = 360.
                                startFmActivity.putExtra("height", getScreenWidth() / 6 * 2);
                                startFmActivity.putExtra("fmid", entry.getLessonId());
                                startFmActivity.putExtra("isDopen", 1);
                                startActivity(startFmActivity);
                            }
                            ActivityUtil.onPlayStarted(getActivity());
                        } else {
                            // Remembers the row so retryDownload can remove it before queuing the
                            // lesson again.
                            pendingPosition = position;
                            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_prompt).setMessage("文件丢失，请装回SD卡或切换到手机存储重新下载。").setPositiveButton("去重下", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    retryDownload(entry);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } else {
                        // A header row opens the course detail page when the store returns the
                        // course and its id differs from the one compared here; otherwise it opens
                        // the FM list.
                        CourseItemEntity courseItem = downloadStore.getCourse(entry.getCourseId());
                        if (courseItem != null && !courseItem.id.equals("20150001")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("item", courseItem);
                            bundle.putInt("isDopen", 1);
                            UniversalActivity.start(getActivity(), getString(R.string.subject_detail), DetailFragment.class.getName(), bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("isDopen", 1);
                            CustomTitleActivity.start(getActivity(), "心理FM", FmListFragment.class.getName(), bundle);
                        }
                    }
                } else {
                    // In edit mode only lesson rows toggle between 1 and 2, and the count is kept
                    // from going below zero.
                    if (entry.getisMainInfo() == 1) {
                        if (entry.getisEditOrOk() == 1) {//选中
                            setItemState(position, 2);
                            selectedCount++;
                        } else if (entry.getisEditOrOk() == 2) {//取消选中
                            setItemState(position, 1);
                            if (selectedCount > 0) {
                                selectedCount--;
                            }
                        }
                        notifyAdapter();
                        updateDeleteButton();
                    }
                }
            }
        });

    }

    /**
     * Shows the selected count in the delete label, so 3 selected adds " (3)", and enables the
     * button only when at least one row is selected. The select-all label switches to cancel once
     * every lesson is selected.
     */
    void updateDeleteButton() {
        if (selectedCount > 0) {
            String txt = " (" + selectedCount + ")";
            deleteButton.setText(getString(R.string.delete) + txt);
            deleteButton.setEnabled(true);
            if (selectedCount >= lessonCount) {
                selectAllButton.setText(R.string.cancel_selectall);
            } else {
                selectAllButton.setText(R.string.selectall);
            }
        } else {
            deleteButton.setText(R.string.delete);
            deleteButton.setEnabled(false);
            selectAllButton.setText(R.string.selectall);
        }
    }

    /**
     * 退出编辑模式
     */
    void exitEditMode() {
        // The bar is hidden with INVISIBLE, and any state other than VISIBLE counts as normal mode
        // in the click and finish handlers. Every row returns to state 0.
        bottomBar.setVisibility(View.INVISIBLE);
        editButton.setText(R.string.edit);
        editButton.setSelected(false);
        diskInfoText.setVisibility(View.VISIBLE);
        for (int i = 0; i < itemCount; i++) {
            setItemState(i, 0);
        }
        notifyAdapter();
        deleteButton.setText(R.string.delete);
        updateDeleteButton();
    }

    /**
     * 进入编辑模式
     */
    void enterEditMode() {
        // Does nothing when there are no rows, so the edit bar never shows over an empty list.
        // Each row is set to 1 and the selection count restarts at 0.
        if (itemCount > 0) {
            editButton.setText(R.string.complete);
            editButton.setSelected(true);
            diskInfoText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < itemCount; i++) {
                setItemState(i, 1);
            }
            notifyAdapter();
            selectedCount = 0;
            updateDeleteButton();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // editMode follows page visibility, so edit events reach only the visible page. Leaving
        // the page while editing exits edit mode; the null check covers calls made before
        // onViewCreated looks up editButton.
        this.editMode = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && editButton != null
                && editButton.isSelected()) {
            exitEditMode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_downing_video, null);
        // Fills the @ViewInject fields and binds the @Event click handler; initList, run later
        // from onViewCreated, relies on these views.
        x.view().inject(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending request so its callback does not run after the fragment is destroyed.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        super.onDestroy();
        //解注EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In USB mass storage mode a notice is shown only once; the DebugConfig flag is set before
        // showing it, so later resumes skip it.
        if (NetworkUtil.isUsbMassStorage()) {
            if (getActivity() == null) {
                return;
            }
            if (!DebugConfig.isUsbDialogShown()) {
                DebugConfig.setUsbDialogShown(true);
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_prompt).setMessage(getString(R.string.usb_storage_mode)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the host activity, so that activity's layout must contain R.id.editorok. It
        // is set before initList registers for the events whose handlers use it.
        editButton = (TextView) getActivity().findViewById(R.id.editorok);
        initList();
    }
}
