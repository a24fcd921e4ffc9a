/*
 * Shows finished downloads as a list grouped by course. It lets the user play a lesson, open a
 * course, or select and delete lessons in an edit mode, and it reports the space used and the free
 * space. refreshList rebuilds the flat entities list from the download manager: each run of items
 * sharing a course id gets one header entity (main-info 0), followed by one entity per lesson
 * (main-info 1). Edit state lives in each entity's edit flag (0 normal, 1 selectable, 2 selected)
 * together with the selectedCount, lessonCount and totalCount counters, which selection and
 * deletion update alongside the list. Event bus messages switch edit mode, refresh the list when a
 * download finishes and update the disk text; initList registers for them and onDestroy
 * unregisters.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.valvotro.ewt360.settings.AppSettings;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadState;
import com.valvotro.ewt360.download.DownloadInfo;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.DownloadedEntity;
import com.valvotro.ewt360.util.ScoreUtils;
import com.valvotro.ewt360.util.StorageUtils;
import com.valvotro.ewt360.util.AnalyticsUtils;
import com.valvotro.ewt360.util.ToastUtils;
import com.valvotro.ewt360.util.DeviceUtils;
import com.valvotro.ewt360.util.FileSizeUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.activity.PlayerActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.adapter.DownloadedAdapter;
import com.valvotro.ewt360.ui.view.CustomDialog;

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

/**
 * 已下载
 */
public class FmDownedFragment extends BaseFragment {
    @ViewInject(R.id.listview)
    ListView listView;//列表
    @ViewInject(R.id.rl_bottom)
    LinearLayout bottomBar;//底部的按钮
    @ViewInject(R.id.text_diskinfo)
    TextView diskInfoText;//内存信息
    @ViewInject(R.id.btn_selectall)
    Button selectAllButton;//全选
    @ViewInject(R.id.btn_delete)
    Button deleteButton;//删除按钮
    /**
     * Not injected: onViewCreated looks it up in the host activity's views, since it sits outside
     * this fragment's layout.
     */
    TextView editOkText;//编辑按钮

    //当前选择数量
    private int selectedCount = 0;
    //总数量
    private int totalCount = 0;
    //条目数量
    private int lessonCount = 0;
    /**
     * Handle of the score-return request started by refundConfirmListener; onDestroy cancels it if
     * it is still running.
     */
    private Callback.Cancelable pendingRequest;

    /**
     * 异常下载的那个条目在listview中的index。
     * 一旦检测到异常下载的条目，为这个条目重新创建一个下载后，
     * 原来的条目通过这个值确定需要删除的位置。
     */
    private int pendingPosition = 0;

    /**
     * Rewritten by each updateDiskInfo call.
     */
    private String freeDiskText = "";
    /**
     * Built once in initList over the same entities object; refreshAdapter passes that list back
     * so the rows redraw after state changes.
     */
    private DownloadedAdapter adapter;
    //总大小
    private long totalSize = 0;

    /**
     * Assigned from the singleton in refreshList, so it stays null until the first refreshList;
     * the click handler and updateDiskInfo depend on that order.
     */
    private DownloadManager downloadManager;

    //条目集合，新
    private ArrayList<DownloadedEntity> entities = new ArrayList<>();

    //控制下载的条目
    private List<DownloadInfo> downloadItems = new ArrayList<DownloadInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_downing_video, null);
        // Fills the @ViewInject fields and binds the @Event click handler; no view field is usable
        // before this runs.
        x.view().inject(this, view);
        return view;
    }

    /**
     * 当前页面是否对用户可见，不可见时不响应编辑事件
     */
    private boolean isVisibleToUser = true;

    /**
     * Only the value 1 marks the page hidden so that edit messages are ignored; other values leave
     * the flag as it is.
     */
    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int num) {
        if (num == 1) isVisibleToUser = false;
    }

    /**
     * The flag reports the current mode: true means editing is on, so the message turns it off;
     * false turns it on, but only when the list has entries.
     */
    @Subscriber(tag = "DOWNLOAD_EDIT_FM")
    private void edit(boolean isEdit) {
        if (!isVisibleToUser) return;
        if (isEdit) {
            exitEditMode();
        } else {
            if (entities != null && entities.size() > 0) {
                enterEditMode();
            }
        }
    }

    /**
     * If the edit bar is showing, edit mode is entered again, which sets every row back to
     * selectable and zeroes selectedCount, so earlier selections are dropped.
     */
    @Subscriber(tag = "DOWNLOAD_FINISH_FM")
    public void downloadFinished(DownloadInfo item) {
        refreshList();
        refreshAdapter();
        if (bottomBar.getVisibility() == View.VISIBLE) {
            enterEditMode();
        }
    }

    /**
     * Progress messages only refresh the size text; the list itself is unchanged.
     */
    @Subscriber(tag = "DOWNLOAD_LOADING")
    public void downloadUpdate(DownloadInfo item) {
        updateDiskInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be found before any edit-mode change, because exitEditMode and enterEditMode write
        // to this view.
        editOkText = (TextView) getActivity().findViewById(R.id.editorok);
        // 数据初始化
        initList();
    }

    /**
     * Called once from onViewCreated: it registers for bus messages, builds entities, binds the
     * adapter and installs the row click handler.
     */
    public void initList() {
        EventBus.getDefault().register(this);
        // 数据初始化
        refreshList();

        adapter = new DownloadedAdapter(getActivity(), entities);
        listView.setAdapter(adapter);

        // 列表监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                // The position indexes entities directly, header and lesson rows alike, because
                // the list view has no extra header views.
                final DownloadedEntity entity = entities.get(which);
                // The bottom bar's visibility serves as the edit-mode flag; INVISIBLE or GONE both
                // count as not editing.
                if (bottomBar.getVisibility() != View.VISIBLE) { // 未编辑
                    if (entity.getisMainInfo() == 1) {
                        String fmid = entity.getCourseId();
                        String lessonId = entity.getLessonId();

                        long realsize = entity.getFileRealSize();
                        long localsize = (long) FileSizeUtils.getSize(entity.getPathName(), 5);
                        long difsize = Math.abs(localsize - realsize);

                        /*
                         * 检查本地文件或存储卡路径是否存在
                         */
                        File file = new File(entity.getPathName());

                        // Playback goes ahead only if the file exists; otherwise the re-download
                        // prompt is shown.
                        if (file.exists()) {
                            // FM lessons open the FM player with the lesson id as "fmid"; other
                            // lessons play locally with their course and lesson ids.
                            if (entity.isfm) {
                                Intent intent = new Intent(getActivity(), NewFMPlayActivity.class);
                                intent.putExtra("fmid", entity.getLessonId());
                                intent.putExtra("isDopen", 1);
                                startActivity(intent);

                            } else
                                PlayerActivity.startLocal(getActivity(), fmid, lessonId);

                            AnalyticsUtils.onDownloadedPlay(getActivity());

                        } else {
                            // Remembered so that retryDownload can mark this row for deletion
                            // before adding the download again.
                            pendingPosition = which;
                            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_prompt).setMessage(R.string.file_missing).setPositiveButton("去重下", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    retryDownload(entity);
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
                        // For a header row, the course detail page opens when the manager knows
                        // the course and its id differs from the fixed id; otherwise the FM list
                        // page opens.
                        CourseItemEntity _temp = downloadManager.getCourse(entity.getCourseId());

                        if (_temp != null && !_temp.id.equals("20150001")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("item", _temp);
                            bundle.putInt("isDopen", 1);
                            UniversalActivity.startWithFragment(getActivity(), getString(R.string.subject_detail), DetailFragment.class.getName(), bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("isDopen", 1);

                            CustomTitleActivity.startWithFragment(getActivity(), "心理FM", FMAllListFragment.class.getName(), bundle);
                        }
                    }
                } else { // 编辑状态
                    // In edit mode only lesson rows toggle, and taps on headers do nothing. The
                    // toggle goes 1 to 2 with a count increase, or 2 to 1 with a decrease that
                    // never drops below zero.
                    if (entity.getisMainInfo() == 1) {
                        if (entity.getisEditOrOk() == 1) { // 未选择
                            setItemState(which, 2);
                            selectedCount++;
                        } else if (entity.getisEditOrOk() == 2) { // 选中变成未选择
                            setItemState(which, 1);
                            if (selectedCount > 0) selectedCount--;
                        }
                        refreshAdapter();
                        updateButtons();
                    }
                }
            }
        });
    }

    private void refreshList() {
        downloadManager = DownloadManager.getInstance();
        entities.clear();
        // updateDiskInfo recomputes totalSize from zero after loading, so the shown size comes
        // from there.
        totalSize = 0;
        totalCount = 0;
        lessonCount = 0;
        if (downloadManager.getDownloadedCount() > 0) {
            // The placeholder follows the manager's downloaded count, not the size of entities.
            noResultLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.VISIBLE);
        }

        loadDownloadItems();
        updateDiskInfo();
    }

    @ViewInject(R.id.downing_fm_no_resultinfo)
    RelativeLayout noResultLayout;

    //加载已下载条目到列表中
    private void loadDownloadItems() {
        // Replaces downloadItems with the manager's list; removeLesson and containsDownloadItem
        // work on this reference.
        downloadItems = downloadManager.getDownloadedList();
        //课程Id
        String lastCourseId = "";
        // Grouping looks only at the previous item, so courses must be consecutive to share a
        // header. For courses A, A, B, A the rows are header A, two lessons, header B, a lesson,
        // then a second header A.
        for (int i = 0; i < downloadItems.size(); i++) {
            DownloadInfo item = downloadItems.get(i);
            totalSize += item.getProgress();

            // A new header starts whenever the course id differs from the previous item's,
            // ignoring case.
            if (!lastCourseId.equalsIgnoreCase(item.getCourseId())) {
                DownloadedEntity cEntity = new DownloadedEntity();
                cEntity.setCourseId(item.getCourseId());
                cEntity.setisMainInfo(0);
                cEntity.setCourseOrVideoNo(item.getCourseType());
                cEntity.setSubjectOrVideoName(item.getCourseName());
                cEntity.setPathName("");
                cEntity.setFileRealSize(0);
                cEntity.setFileSize(0);
                cEntity.setisEditOrOk(0);
                // Header rows accept only "fm" or "FM", while the lesson check below ignores case
                // entirely.
                if (item.getGrade().equals("fm") || item.getGrade().equals("FM")) {
                    cEntity.isfm = true;
                } else {
                    cEntity.isfm = false;
                }
                // totalCount counts header and lesson rows; lessonCount counts lessons only, so
                // select-all compares against lessonCount.
                totalCount++;
                entities.add(cEntity);
                lastCourseId = item.getCourseId();
            }

            DownloadedEntity entity = new DownloadedEntity();
            entity.setisMainInfo(1);
            entity.setCourseId(item.getCourseId());
            entity.setLessonId(item.getLessonId());
            entity.setCourseOrVideoNo(item.getSortId());
            entity.setSubjectOrVideoName(item.getLessonTitle());
            entity.setPathName(item.getFileSavePath());
            entity.setisEditOrOk(0);
            // Both the expected size and the real size are set to the recorded file length.
            entity.setFileSize(item.getFileLength());
            entity.setFileRealSize(item.getFileLength());
            entity.setDownloadUrl(item.getDownloadUrl());
            if (item.getGrade().equalsIgnoreCase("fm")) {
                entity.isfm = true;
            } else {
                entity.isfm = false;
            }
            totalCount++;
            lessonCount++;
            entities.add(entity);
        }
    }

    //更新底部按钮
    void updateButtons() {
        // Example: with lessonCount 3 and selectedCount 3, delete reads "(3)", is enabled, and
        // select-all offers cancel. With selectedCount 0, delete is disabled and shows its plain
        // label.
        if (selectedCount > 0) {
            String sizesignal = " (" + selectedCount + ")";
            deleteButton.setText(getString(R.string.delete) + sizesignal);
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

    //退出编辑模式
    void exitEditMode() {
        // INVISIBLE keeps the bar's space in the layout while still making the visibility checks
        // treat the page as not editing.
        bottomBar.setVisibility(View.INVISIBLE);
        editOkText.setText(R.string.edit);
        editOkText.setSelected(false);
        diskInfoText.setVisibility(View.VISIBLE);
        //批量设置编辑模式
        for (int i = 0; i < totalCount; i++) {
            setItemState(i, 0);
        }
        refreshAdapter();
        deleteButton.setText(R.string.delete);
        updateButtons();
    }

    //进入编辑模式
    void enterEditMode() {
        // Each row, headers included, becomes 1. Headers never reach 2 by tapping, because clicks
        // act only on lesson rows.
        if (totalCount > 0) {
            editOkText.setText(R.string.complete);
            editOkText.setSelected(true);
            diskInfoText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);

            for (int i = 0; i < totalCount; i++) {
                setItemState(i, 1);
            }
            refreshAdapter();
            // Reset because every row was just marked unselected.
            selectedCount = 0;
            updateButtons();
        }
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.btn_selectall, R.id.btn_delete})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_selectall:
                // When not all lessons are selected, every lesson row becomes 2 and the count
                // jumps to lessonCount. Otherwise every row becomes 1 and the count goes to zero.
                if (selectedCount < lessonCount) {
                    selectedCount = lessonCount;
                    int y;
                    for (y = 0; y < totalCount; y++) {
                        if (entities.get(y).getisMainInfo() == 1)
                            setItemState(y, 2);
                    }
                    refreshAdapter();
                    updateButtons();
                } else {
                    selectedCount = 0;
                    int y;
                    for (y = 0; y < totalCount; y++) {
                        setItemState(y, 1);
                    }
                    refreshAdapter();
                    updateButtons();
                }
                break;

            case R.id.btn_delete:
                Fragment dialog = CommonDialogFragment.newInstance(getActivity(), getString(R.string.delete_down_video), null, null, deleteConfirmListener);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, without throwing.
                getFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
                break;
        }
    }

    View.OnClickListener deleteConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the dialog's right button deletes. The order matters: rows and records go
            // first, then the remaining rows reset to normal, then the sizes are recomputed.
            if (v.getId() == R.id.dialog_right_btn) {
                deleteSelected();
                exitEditMode();
                updateDiskInfo();
            }
        }
    };

    //确认后返还学分并删除记录
    View.OnClickListener refundConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_right_btn) {
                // On success the remembered row is marked selected and removed through
                // deleteSelected, the returned score is saved, and a toast confirms; on failure
                // the record stays.
                pendingRequest = actionClient.returnScore(3, 20, "givegacknumber", new ActionCallback(getActivity(), "data") {
                    @Override
                    public void onResult(boolean success, int code, String message, String... results) {
                        // The reply can arrive after the fragment has left its activity; in that
                        // case nothing is touched.
                        if (FmDownedFragment.this.getActivity() == null) return;
                        if (success) {
                            // Forced to 1 because only the single remembered row is marked for
                            // deletion.
                            selectedCount = 1;
                            setItemState(pendingPosition, 2);
                            deleteSelected();
                            refreshAdapter();
                            updateDiskInfo();
                            ScoreUtils.saveScore(FmDownedFragment.this.getActivity(), results[0]);
                            ToastUtils.show(FmDownedFragment.this.getActivity(), "20学分已经返回到你的帐户");
                        } else {
                            ToastUtils.show(FmDownedFragment.this.getActivity(), "学分增加失败,记录没有删除");
                        }
                    }
                });
            }
        }
    };

    /**
     * 调用存储卡时显示的窗口
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the dialog shows, so the prompt appears only once while the
        // setting stays stored.
        if (DeviceUtils.isUsbStorageMode()) {
            if (getActivity() != null && !AppSettings.isUsbPromptShown()) {
                AppSettings.setUsbPromptShown(true);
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
    public void onDestroy() {
        // The request is cancelled before teardown so its callback does not act on a dead
        // fragment; bus registration from initList is undone after.
        if (pendingRequest != null && !pendingRequest.isCancelled()) pendingRequest.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //删除条目
    private void deleteSelected() {
        // Two passes: the first removes selected lesson rows and their records; the second drops
        // headers whose course no longer matches any remaining lesson. The header check must wait
        // until every lesson is removed, since a header comes before its lessons.
        Iterator<DownloadedEntity> _it = entities.iterator();
        while (_it.hasNext()) {
            DownloadedEntity entity = _it.next();
            // 当前条目选中
            if (entity.getisEditOrOk() == 2) {
                _it.remove();//删除当前条目
                // Also deletes the manager's record and lowers lessonCount for each matching item.
                removeLesson(entity.getLessonId());//删除课程
                totalCount--;
            }
        }
        _it = entities.iterator();
        while (_it.hasNext()) {
            DownloadedEntity entity = _it.next();
            if (entity.getisMainInfo() == 0 && !containsDownloadItem(entity)) {
                _it.remove();
                totalCount--;
            }
        }
        // Only shows the placeholder; it is not hidden here when rows remain.
        if (entities.isEmpty()) noResultLayout.setVisibility(View.VISIBLE);
    }

    private void updateDiskInfo() {
        // Sums over every download the manager holds, not just the finished ones.
        int count = downloadManager.getDownloadCount();
        totalSize = 0;
        for (int i = 0; i < count; i++) {
            DownloadInfo item = downloadManager.getDownload(i);
            if (item.getState().equals(DownloadState.FINISHED)) {
                totalSize += item.getFileLength();
            } else {
                // Progress is taken as a percent of the file length. Example: length 200 with
                // progress 30 gives 200*30/100 = 60; multiplying before dividing keeps the integer
                // result exact.
                totalSize = totalSize + (item.getFileLength() * item.getProgress() / 100);
            }
        }
        String totalsizeinfo = StorageUtils.formatSize(totalSize);
        freeDiskText = StorageUtils.getFreeSpaceText(getActivity());
        //设置大小TextView文本
        diskInfoText.setText(getString(R.string.state_download) + totalsizeinfo + " , " + getString(R.string.free_disk) + freeDiskText);
    }

    /**
     * A header matches a lesson when course type and course name both match ignoring case, and a
     * null on one side matches only a null on the other. Example: type "A" with a null name
     * matches an item of type "a" whose name is null. lessonCount stays equal to the size of
     * downloadItems through removeLesson, so the loop covers the remaining items.
     */
    private boolean containsDownloadItem(DownloadedEntity entity) {
        String courseType = entity.getCourseOrVideoNo();
        String courseName = entity.getSubjectOrVideoName();
        for (int i = 0; i < lessonCount; i++) {
            DownloadInfo item = downloadItems.get(i);
            // This branch holds every case except a null type with a non-null name, which the else
            // branch below handles.
            if (courseType != null || courseName == null) {
                if (courseType == null && courseName == null) {
                    if (item.getCourseType() == null && item.getCourseName() == null) {
                        return true;
                    }
                } else if (courseType != null && courseName == null) {
                    if (courseType.equalsIgnoreCase(item.getCourseType()) && item.getCourseName() == null) {
                        return true;
                    }
                } else if (courseType.equalsIgnoreCase(item.getCourseType()) && courseName.equalsIgnoreCase(item.getCourseName())) {
                    return true;
                }
            } else {
                if (item.getCourseType() == null && courseName.equalsIgnoreCase(item.getCourseName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes the stale row and record through the same selection path used for deletion, then
     * adds the download again with the found record's fields; a DbException is only logged.
     */
    private void retryDownload(final DownloadedEntity entity) {
        try {
            String fmid = entity.getLessonId();
            DownloadInfo item = downloadManager.findDownload(fmid, entity.getLessonId());
            // Only the remembered row is marked, so the count is 1.
            selectedCount = 1;
            setItemState(pendingPosition, 2);
            deleteSelected();
            refreshAdapter();
            updateDiskInfo();
            downloadManager.addDownload(item.getCourseId(), item.getCourseType(), item.getCourseName(), item.getPictureUrl(), item.getGrade(), item.isVip(), item.getLessonId(), item.getSortId(), item.getLessonTitle(), item.getDownloadUrl(), item.getLessonId(), null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every item whose lesson id matches ignoring case. If the database removal fails, the
     * failure is logged, but the item still leaves the list and the counter still drops.
     */
    private void removeLesson(String lessonId) {
        Iterator<DownloadInfo> _it = downloadItems.iterator();
        while (_it.hasNext()) {
            DownloadInfo item = _it.next();
            if (item.getLessonId().equalsIgnoreCase(lessonId)) {
                _it.remove();
                try {
                    downloadManager.removeDownload(item.getLessonId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                lessonCount--;
            }
        }
    }

    //设置条目编辑状态
    private void setItemState(int position, int state) {
        // Positions past the end are ignored, so loops bounded by totalCount cannot index beyond
        // entities.
        if (position < entities.size()) {
            DownloadedEntity entity = entities.get(position);
            entity.setisEditOrOk(state);
        }
    }

    //更新列表
    private void refreshAdapter() {
        // Still null before initList, when bus messages or visibility changes may already arrive.
        if (adapter != null)
            adapter.setData(entities);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored for the edit message handler. If the page is hidden while editing, shown by the
        // selected edit text, edit mode ends. editOkText is null before onViewCreated, hence the
        // check.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (editOkText != null) {
                if (editOkText.isSelected()) exitEditMode();
            }
        }
    }
}
