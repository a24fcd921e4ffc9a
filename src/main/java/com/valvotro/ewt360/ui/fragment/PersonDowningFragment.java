/*
 * Shows unfinished lesson downloads as a list grouped under course header rows, lets the user
 * retry, select and delete them, and keeps the rows in step with download events. initDownloadList
 * builds two lists from the download manager: items holds header rows (view type 0) and lesson
 * rows (view type 1), and tasks holds the matching unfinished DownloadInfo records. itemCount and
 * taskCount mirror the sizes of these lists, and most loops stop at these counters. EventBus
 * handlers pass each event to onDownloadUpdate, which refreshes the matching row and drops it once
 * its file is complete. A visible bottom bar marks edit mode; select state 0 is used outside it, 1
 * means unselected and 2 selected inside it.
 */
package com.valvotro.ewt360.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.download.DownloadInfo;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadService;
import com.valvotro.ewt360.model.DownloadItem;
import com.valvotro.ewt360.ui.adapter.DownloadingAdapter;
import com.valvotro.ewt360.util.FileSizeUtils;
import com.valvotro.ewt360.util.FileUtils;
import com.valvotro.ewt360.util.NetworkType;
import com.valvotro.ewt360.util.NetworkUtils;
import com.valvotro.ewt360.util.SharedPrefs;
import com.valvotro.ewt360.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonDowningFragment extends BaseFragment {

    /**
     * Bound by ViewUtils.inject in onCreateView, like the other annotated views, so these fields
     * are null before that call.
     */
    @ViewInject(R.id.edit_btn)
    TextView editLabel;

    /**
     * Carries the red icon on its right while the manager reports a downloading task; its click
     * reaches onClick, where its id falls to the default branch.
     */
    @ViewInject(value = R.id.red)
    Button filterButton;

    @ViewInject(R.id.epdown_list_big)
    ListView listView;

    /**
     * Its visibility is the edit-mode flag read throughout: VISIBLE while rows are being selected,
     * INVISIBLE after enterEditMode.
     */
    @ViewInject(R.id.epdownload_bottom)
    LinearLayout bottomBar;

    @ViewInject(R.id.epdownload_seleted)
    Button selectAllButton;

    @ViewInject(R.id.epdownload_delete)
    Button deleteButton;

    /**
     * Shows space used by all downloads and free space; hidden while the bottom bar is shown.
     */
    @ViewInject(R.id.storage)
    TextView storageText;

    @ViewInject(R.id.default_download)
    RelativeLayout emptyLayout;

    /**
     * Set in initDownloadList from DownloadService; the methods that read or change downloads need
     * it set first.
     */
    DownloadManager downloadManager;
    DownloadingAdapter adapter;
    /**
     * Number of rows in select state 2, kept by hand in the click handlers and compared with
     * taskCount to decide whether everything is selected.
     */
    int selectedCount = 0;
    /**
     * Mirrors items.size(); each removal from items lowers it, and loops over items stop at it, so
     * the two must change together.
     */
    int itemCount = 0;
    /**
     * Counts, while the list is built, the rows whose computed status is 0.
     */
    private int completedCount = 0;
    /**
     * Mirrors tasks.size(); containsTask and isDownloadFailed loop up to it.
     */
    private int taskCount = 0;
    /**
     * Time in milliseconds of the last throttled redraw in onDownloadUpdate.
     */
    private long lastRefreshTime = 0;
    private String availableSpace = "";
    /**
     * Sum of getProgress over every record, finished ones included; shown as used space.
     */
    private long totalSize = 0;
    /**
     * Sum of file lengths of the unfinished records, compared with free space while the list is
     * built.
     */
    private long requiredSize = 0;
    private List<DownloadItem> items = new ArrayList<>();
    private List<DownloadInfo> tasks = new ArrayList<>();
    /**
     * Row remembered by startDownload so mobileDownloadListener can resume it after the cellular
     * dialog is confirmed.
     */
    DownloadItem currentItem = new DownloadItem();
    int currentPosition = 0;
    /**
     * 0 until the first failure toast, then 1 so later failures stay silent until onCreateView
     * resets it.
     */
    private int failureNotified = 0;

    /**
     * Maps a record to a row status: 4 finished, 1 cancelled, 2 waiting (also any unlisted state),
     * 0 loading, 3 failed. The file check runs first, so a record counts as finished when the size
     * FileSizeUtils reports for its save path equals its file length and exceeds 100000, whatever
     * its state; for example a length of 2000000 with a matching file size gives 4 even while
     * LOADING.
     */
    private int getDownloadStatus(DownloadInfo info) {
        long actual = info.getFileLength();
        long require = (long) FileSizeUtils.getFileSize(info.getFileSavePath(), 5);
        if ((Math.abs(require - actual) < 1) && (require > 100000)) {
            return 4;//文件完成状态
        } else if (info.getState().equals(HttpHandler.State.CANCELLED)) {
            return 1;//取消
        } else if (info.getState().equals(HttpHandler.State.WAITING)) {
            return 2;//等待
        } else if (info.getState().equals(HttpHandler.State.LOADING)) {
            return 0;//下载中
        } else if (info.getState().equals(HttpHandler.State.SUCCESS)) {
            return 4;
        } else if (info.getState().equals(HttpHandler.State.FAILURE)) {
            // Shows at most one failure toast per view creation; the wording depends on the
            // record's group name.
            if (failureNotified == 0) {
                if (!(info.getGroupName().equals("20150001"))) {
                    ToastUtils.show(getActivity(), "下载失败，点击重试或删除文件。删除视频后学分将返回");
                } else {
                    ToastUtils.show(getActivity(), "下载失败，请点击重试或删除文件");
                }
                failureNotified = 1;
            }
            return 3;
        } else {
            return 2;//等待
        }
    }

    /**
     * Confirm callback of the cellular dialog opened by startDownload; it repeats startDownload's
     * direct branch for the remembered currentPosition and currentItem.
     */
    View.OnClickListener mobileDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            adapter.setDownloadStatus(currentPosition, 2);
            updateDatabaseStatus(currentItem, 0);
            adapter.notifyDataSetChanged();
        }
    };

    View.OnClickListener cancelDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Removes each row in select state 2 together with every task sharing its course id and type,
     * then drops header rows left with no task of their group. status goes to removeTasksByKey: 0
     * also deletes unfinished downloads in the manager, while onDownloadUpdate passes 1 so a
     * completed download's record is kept.
     */
    private void removeItemsByStatus(int status) {
        Iterator<DownloadItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            DownloadItem itemTemp = iterator.next();
            if (itemTemp.getSelectState() == 2) {

                // 1. 删除任务
                // 2. 删除Item
                iterator.remove();
                // Matching is by course id and type, so every task of that course leaves tasks,
                // not only this lesson's.
                removeTasksByKey(itemTemp.getCourseId(), itemTemp.getCourseType(), status);


                if (status == 0) {
                    LogUtils.d("user data:" + itemTemp.getCourseId() + "  " + itemTemp.getCourseType());
                }
                itemCount--;
            }
        }

        // 删除空的课程名称
        iterator = items.iterator();
        // Runs after the first pass because a header survives only while containsTask still finds
        // a task of its group.
        while (iterator.hasNext()) {
            DownloadItem itemTemp = iterator.next();

            if (itemTemp.getViewType() == 0 && !containsTask(itemTemp)) {
                iterator.remove();
                itemCount--;
            }
        }

        // The downloading count may have changed, so the red icon is redrawn.
        updateButtonDrawable();
    }

    /**
     * Applies an action to the manager by lesson id: 0 resumes, 1 stops, 2 removes, any other
     * value does nothing. A DbException is only printed, so the row state the caller already set
     * stays.
     */
    private void updateDatabaseStatus(DownloadItem item, int status) {
        String lession_id = item.getLessonId();

        LogUtils.d("status = " + status + " LessonId = " + lession_id);

        if (status == 0) {
            try {
                downloadManager.resumeDownload(lession_id);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        if (status == 2) {
            try {
                downloadManager.removeDownload(lession_id);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        if (status == 1) {
            try {
                downloadManager.stopDownload(lession_id);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    // 删除相应类别的课程
    private void removeTasksByKey(String course_id, String course_type, int status) {
        // Removes every task whose course id and type match, ignoring case, lowering taskCount for
        // each; only with status 0 and a state other than SUCCESS is the download also removed
        // from the manager.
        Iterator<DownloadInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownloadInfo itemTemp = iterator.next();
            if (itemTemp.getCourseId().equalsIgnoreCase(course_id) &&
                    itemTemp.getCourseType().equalsIgnoreCase(course_type)) {
                iterator.remove();

                if (status == 0 && itemTemp.getState() != HttpHandler.State.SUCCESS) {
                    try {
                        LogUtils.d("delete data = " + itemTemp.getLessonId() + " " + itemTemp.getCourseId() + "  " + itemTemp.getCourseType());
                        downloadManager.removeDownload(itemTemp.getLessonId());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                taskCount--;
            }
        }
    }

    /**
     * True when any task's group id and type match the row's course id and type, ignoring case;
     * header rows keep their group id and type in these course fields.
     */
    private boolean containsTask(DownloadItem curItem) {
        boolean itemExist = false;
        String course_id = curItem.getCourseId();
        String course_type = curItem.getCourseType();
        for (int i = 0; i < taskCount; i++) {
            DownloadInfo itemTemp = tasks.get(i);
            if (course_id.equalsIgnoreCase(itemTemp.getGroupId()) &&
                    course_type.equalsIgnoreCase(itemTemp.getGroupType())) {
                itemExist = true;
                break;
            }
        }
        return itemExist;
    }

    /**
     * Uses the first task with the row's lesson id; returns false when none matches, as for header
     * rows or rows already removed.
     */
    private boolean isDownloadFailed(DownloadItem item) {
        for (int i = 0; i < taskCount; i++) {
            DownloadInfo info = tasks.get(i);
            if (info.getLessonId().equalsIgnoreCase(item.getLessonId())) {
                return info.getState() == HttpHandler.State.FAILURE;
            }
        }
        return false;
    }

    // 用来更新列表中的进度条
    private void onDownloadUpdate(DownloadInfo info) {
        // Updates at most one row: the first of itemCount rows whose lesson id matches the event,
        // ignoring case. Progress and length are divided by 1024 * 1024, giving megabytes.
        boolean isNeedRefresh = false;
        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < itemCount; i++) {
            DownloadItem itemTemp = items.get(i);
            if (!info.getLessonId().equalsIgnoreCase(itemTemp.getLessonId())) {
                continue;
            }

            items.get(i).setProgress(info.getProgress() / (1024 * 1024));
            items.get(i).setFileLength(info.getFileLength() / (1024 * 1024));
            items.get(i).setStatus(getDownloadStatus(info));

            // 下载完成；删除相应的
            long actual = info.getFileLength();
            long require = (long) FileSizeUtils.getFileSize(info.getFileSavePath(), 5);

            // Same completeness test as getDownloadStatus. A completed row is removed by reusing
            // the selection-driven removeItemsByStatus: every select state is saved and cleared,
            // only this row is marked 2, and the saved states are then put back on the rows that
            // survive.
            if ((Math.abs(require - actual) < 1) && (require > 100000)) {
                // 删除任务
                List<Integer> itemStatus = new ArrayList<>();
                // savedItems keeps the row objects as they were before removal, so itemStatus
                // indices line up with it rather than with the shortened items list.
                List<DownloadItem> savedItems = new ArrayList<>(items);

                // 步骤1.保存所有的项目状态
                for (int j = 0; j < itemCount; j++) {
                    itemStatus.add(j, items.get(j).getSelectState());
                    items.get(j).setSelectState(0);
                }
                // 步骤2.将某一项的状态置位
                items.get(i).setSelectState(2);

                // 步骤3. 删除指定的文件
                removeItemsByStatus(1);

                // 步骤4. 恢复原有的选中状态
                int countTemp = 0;
                // Rows that were removed, this one or an emptied header, are skipped; countTemp
                // counts the selections put back, for the delete label.
                for (int j = 0; j < savedItems.size(); j++) {
                    if (!items.contains(savedItems.get(j))) {
                        continue;
                    }
                    savedItems.get(j).setSelectState(itemStatus.get(j));

                    if (itemStatus.get(j) == 2) {
                        countTemp++;
                    }
                }

                // 2. 更新相应的按钮选项
                if (countTemp > 0) {
                    String title = " (" + countTemp + ")";
                    deleteButton.setText(getString(R.string.delete_title) + title);
                } else {
                    deleteButton.setText(getString(R.string.delete_title));
                    // 退出编辑状态；更新列表标签
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        // With nothing left selected while the bar is showing, enterEditMode hides
                        // the bar and resets every row to state 0.
                        enterEditMode(null);
                    }
                }
                LogUtils.d("success:" + itemTemp.getCourseId() + "  " + itemTemp.getCourseType());
                adapter.notifyDataSetChanged();
            } else {
                // Only non-completed updates ask for a redraw here; the completed branch already
                // notified the adapter.
                isNeedRefresh = true;
            }

            // Throttles redraws and storage text to one per 1000 ms; for example events 400 ms and
            // 1200 ms after the last refresh redraw only on the second.
            if (currentTime - lastRefreshTime > 1000) {
                if (isNeedRefresh) {
                    adapter.notifyDataSetChanged();
                }
                updateStorageInfo();
                lastRefreshTime = currentTime;
            }
            break;
        }
    }

    // 更新底栏的视频情况；编辑状态：可用/全部空间
    final void updateStorageInfo() {
        // Resets totalSize so repeated calls do not add up, sums getProgress over every record the
        // manager holds, then writes used and free space into storageText.
        int total_size = downloadManager.getDownloadInfoCount();

        totalSize = 0;
        for (int i = 0; i < total_size; i++) {
            DownloadInfo info = downloadManager.getDownloadInfo(i);
            totalSize += info.getProgress();
        }

        String spaceUsed = FileUtils.formatSize(totalSize);
        availableSpace = FileUtils.getAvailableSpaceText(getActivity());
        storageText.setText(getString(R.string.download_Storage) + spaceUsed +
                " , " + getString(R.string.download_rest) + availableSpace);
    }

    /**
     * Shows the red icon while the manager reports at least one downloading task and clears it
     * otherwise.
     */
    private void updateButtonDrawable() {
        if (downloadManager.getDownloadingCount() <= 0) {
            filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable right = getActivity().getResources().getDrawable(R.drawable.red_icon);
            filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        }
    }

    /**
     * Registers with EventBus (onDestroy unregisters) and builds items and tasks from the
     * manager's records in order, skipping finished ones. A header row is added whenever the group
     * name differs, ignoring case, from the previous unfinished record's, so groups split apart
     * get several headers; for example groups A, A, B, A give headers A, B, A.
     */
    public void initDownloadList() {
        EventBus.getDefault().register(this);
        completedCount = 0;
        downloadManager = DownloadService.getInstance(getActivity().getApplicationContext());
        // 遍历文件，获取参数，识别任务状态
        // 步骤1. 如果下载中的任务为空，则显示相应的默认项目

        int total_size = downloadManager.getDownloadInfoCount();
        // The placeholder is hidden only while something is downloading; otherwise the edit label
        // is tinted pale.
        if (downloadManager.getDownloadingCount() > 0) {
             emptyLayout.setVisibility(View.GONE);
        } else {
            editLabel.setTextColor(Color.rgb(0xB3, 0xD5, 0xF8));
        }

        String lastCourseName = "";
        for (int i = 0; i < total_size; i++) {
            DownloadInfo info = downloadManager.getDownloadInfo(i);
            // Added before the finished check, so totalSize includes finished records.
            totalSize += info.getProgress();

            if (getDownloadStatus(info) == 4) {
                continue;
            }
            requiredSize += info.getFileLength();

            if (!lastCourseName.equalsIgnoreCase(info.getGroupName())) {
                lastCourseName = info.getGroupName();

                DownloadItem headerItem = new DownloadItem();
                headerItem.setViewType(0);
                headerItem.setCourseId(info.getGroupId());
                headerItem.setGroupName(info.getGroupName());
                headerItem.setCourseType(info.getGroupType());

                headerItem.setProgress(0.0F);
                headerItem.setFileLength(0.0F);
                headerItem.setSelectState(0);

                itemCount++;
                items.add(headerItem); // 只添加标题
            }

            DownloadItem item = new DownloadItem();
            item.setViewType(1); // 创建子对象
            item.setGroupName(info.getGroupName());
            item.setLessonId(info.getLessonId());
            item.setCourseId(info.getCourseId());
            item.setCourseType(info.getCourseType());

            item.setStatus(getDownloadStatus(info));
            LogUtils.d("init " + info.getLessonId() + " " + info.getCourseId() + " " + info.getCourseType());
            // getDownloadStatus runs again here, so counting needs no stored status.
            if (getDownloadStatus(info) == 0) {
                completedCount++;
            }
            item.setSelectState(0);
            item.setProgress(info.getProgress() / (1024 * 1024));
            item.setFileLength(info.getFileLength() / (1024 * 1024));

            itemCount++;
            // Only lesson rows add a task, so itemCount exceeds taskCount by the number of
            // headers.
            taskCount++;
            items.add(item);
            tasks.add(info);
        }

        long freeSpace = FileUtils.getAvailableSpace();
        adapter = new DownloadingAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        if (requiredSize > freeSpace) {
            String alertMsg = getString(R.string.download_update_downloading) + ":" + FileUtils.formatSize(requiredSize);
            String freeSpaceText = FileUtils.formatSize(freeSpace);
            alertMsg += " " + getString(R.string.download_rest) + ":" + freeSpaceText + getString(R.string.download_hint) + "?";
        }
    }

    /**
     * Remembers the row for the dialog callback, then resumes at once unless the GNET_CAN_DOWN
     * preference (default true) is false and the network is mobile; in that case a dialog is shown
     * and mobileDownloadListener does the resume.
     */
    void startDownload(int pos, final DownloadItem itemtem) {
        currentItem = itemtem;
        currentPosition = pos;
        boolean isPermit = (boolean) SharedPrefs.get(getActivity(), "GNET_CAN_DOWN", true);
        LogUtils.d("SPUtils.GNET_CAN_DOWN =  " + isPermit);
        // 判断当前网络状态
        // 流程：允许移动网络下载或不是移动网络时直接开始下载
        // 否则弹出对话框，等待用户选择
        if (!isPermit && NetworkUtils.getNetworkType(getActivity()) == NetworkType.MOBILE) {
            Fragment ftem = CommonDialogFragment.newInstance(getActivity(), getString(R.string.download_cellNet), null, null, (mobileDownloadListener));
            getFragmentManager().beginTransaction().add(ftem, null).commitAllowingStateLoss();
        } else {
            // Status 2 is the code getDownloadStatus uses for waiting; it is shown before the
            // manager resumes the download.
            adapter.setDownloadStatus(pos, 2);
            updateDatabaseStatus(itemtem, 0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each handler hands the record to onDownloadUpdate; all but the loading handler redraw at
     * once, since onDownloadUpdate throttles its own redraws.
     */
    @Subscriber(tag = "DOWNLOAD_START")
    public void downloadStart(DownloadInfo info) {
        onDownloadUpdate(info);
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "DOWNLOAD_CANCEL")
    public void downloadCancel(DownloadInfo info) {
        onDownloadUpdate(info);
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "DOWNLOAD_FINISH")
    public void downloadFinished(DownloadInfo info) {
        // 更新指定的项目，清理无效项目
        onDownloadUpdate(info);
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "DOWNLOAD_FAILED")
    public void downloadFailure(DownloadInfo info) {
        onDownloadUpdate(info);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loading events rely on the 1000 ms throttle inside onDownloadUpdate alone.
     */
    @Subscriber(tag = "DOWNLOAD_LOADING")
    public void downloadUpdate(DownloadInfo info) {
        onDownloadUpdate(info);
    }

    // 删除勾选的下载任务
    View.OnClickListener deleteListener = new View.OnClickListener() {
        // Confirm callback of the delete dialog: selected rows are removed with status 0, which
        // also deletes their unfinished downloads from the manager.
        @Override
        public void onClick(View v) {
            // 部分删除
            // 步骤1.获得勾选的项目
            List<Integer> itemStatus = new ArrayList<Integer>();

            // 步骤1.保存所有的项目状态
            for (int i = 0; i < itemCount; i++) {
                // States are saved by row index before any removal.
                itemStatus.add(i, items.get(i).getSelectState());
                if (items.get(i).getSelectState() == 2)
                    LogUtils.d(items.get(i).getCourseId() + " " + items.get(i).getCourseType());
            }
            // 步骤2.将某一项的状态置位
            removeItemsByStatus(0/*删除状态*/);

            // 步骤4. 恢复原有的选中状态
            int countTemp = 0;

            // The saved states are put back only while itemStatus.size() equals itemCount, that is
            // when nothing was removed; after any removal the loop is skipped, countTemp stays 0
            // and remaining rows keep their states.
            for (int i = 0; i < itemCount && itemStatus.size() == itemCount; i++) {
                items.get(i).setSelectState(itemStatus.get(i));

                if (itemStatus.get(i) == 2) {
                    countTemp++;
                }
            }

            // 2. 更新相应的按钮选项
            if (countTemp > 0) {
                String title = " (" + countTemp + ")";
                deleteButton.setText(getString(R.string.delete_title) + title);
            } else {
                deleteButton.setText(getString(R.string.delete_title));
            }

            adapter.notifyDataSetChanged();
            // selectedCount follows countTemp so the bottom buttons match the list.
            selectedCount = countTemp;
            updateSelectionButtons(null);
        }
    };

    /**
     * Handles the edit toggle, select-all, delete confirmation, opening PersonDownedFragment and
     * closing the activity.
     */
    @OnClick({R.id.edit_btn, R.id.epdownload_seleted, R.id.epdownload_delete, R.id.red, R.id.downloading, R.id.navi_back_imv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_btn: {
                // A visible bar means selection is on, so enterEditMode, which hides the bar, ends
                // it; otherwise exitEditMode shows it.
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    enterEditMode(view);
                } else {
                    exitEditMode(view);
                }
            }
            break;
            case R.id.epdownload_seleted:
                // Toggles: once selectedCount has reached taskCount every row returns to 1 and the
                // count to 0; otherwise every lesson row becomes 2 and the count is set to
                // taskCount.
                if (selectedCount >= taskCount) {
                    selectedCount = 0;// 记录当前选中的item
                    int i = 0;
                    for (; i < itemCount; i++) {
                        adapter.setSelectState(i, 1);
                    }
                    adapter.notifyDataSetChanged();
                    updateSelectionButtons(view);
                } else {
                    selectedCount = taskCount;// 记录当前选中的item
                    for (int i = 0; i < itemCount; i++) {
                        if (items.get(i).getViewType() == 1) {
                            adapter.setSelectState(i, 2);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    updateSelectionButtons(view);
                }

                break;

            case R.id.epdownload_delete: {
                Fragment fragment = CommonDialogFragment.newInstance(getActivity(), getString(R.string.download_deleteTitle), null
                        , null, deleteListener);
                getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
            }
            break;
            case R.id.downloading: {
                // Added on top in activity_container rather than replacing this fragment.
                Fragment fragment = Fragment.instantiate(getActivity(), PersonDownedFragment.class.getName());

                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.activity_container, fragment).commitAllowingStateLoss();
            }
            break;
            case R.id.navi_back_imv:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Outside edit mode, an unfinished lesson row that has not failed returns early unless no
     * other unfinished lesson row is in state 1. In that case the row becomes 2 without changing
     * selectedCount. A failed row outside edit mode is retried, and in edit mode every row
     * reaches the switch.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> adpater, View view, int position, long id) {
            if (items.get(position).getViewType() != 0 && !items.get(position).isFinished()
                    && bottomBar.getVisibility() != View.VISIBLE && !isDownloadFailed(items.get(position))) {
                int count = adapter.getCount();
                boolean isAllSelected = true;

                int i = 0;
                // Outside edit mode rows carry state 0 after enterEditMode or initDownloadList, so
                // this scan meets state 1 only when rows were left in it.
                for (; i < count; i++) {
                    DownloadItem tempTtem = (DownloadItem) adapter.getItem(i);
                    if (tempTtem.getViewType() == 0 || tempTtem.isFinished()) {
                        continue;
                    }
                    if (i != position && tempTtem.getSelectState() == 1) {
                        isAllSelected = false;
                        break;
                    }
                }

                if (!isAllSelected) {
                    return;
                }

                adapter.setSelectState(position, 2);
                adapter.notifyDataSetChanged();
                updateSelectionButtons(view);
                return;
            }


            // Header rows and rows in edit mode land here; outside edit mode state 0 only retries
            // a failed download.
            switch (items.get(position).getSelectState()) {
                case 0:
                    if (isDownloadFailed(items.get(position))) {
                        startDownload(position, items.get(position));
                    }
                    break;
                case 1:
                    // No further selection once selectedCount reaches taskCount.
                    if (selectedCount >= taskCount) {
                        return;
                    }

                    adapter.setSelectState(position, 2);
                    adapter.notifyDataSetChanged();
                    selectedCount++;
                    updateSelectionButtons(view);
                    break;
                case 2:
                    adapter.setSelectState(position, 1);
                    adapter.notifyDataSetChanged();
                    selectedCount--;
                    updateSelectionButtons(view);
                    break;
                // A row in state 3 restarts its download through startDownload.
                case 3:
                    startDownload(position, items.get(position));
                    break;
                case 4:
                    break;
                default:
                    LogUtils.d("error Click Events");
                    break;
            }
        }
    };

    // 更新底栏按钮
    void updateSelectionButtons(View v) {

        // With a count, for example 3, the delete button reads the delete title plus " (3)" and is
        // enabled; select-all offers select_none once the count reaches taskCount.
        if (selectedCount > 0) {
            String title = " (" + selectedCount + ")";
            deleteButton.setText(getString(R.string.delete_title) + title);
            deleteButton.setEnabled(true);

            if (selectedCount >= taskCount) {
                selectAllButton.setText(getString(R.string.select_none));
            } else {
                selectAllButton.setText(getString(R.string.select_item));
            }
        } else {
            deleteButton.setText(R.string.delete_title);
            deleteButton.setEnabled(false);
            selectAllButton.setText(getString(R.string.select_item));
        }
    }

    // 更新底栏的标签文字 切换到非编辑状态
    void enterEditMode(View v) {
        // Hides the bar, shows storageText, puts every row in state 0 and sets the edit label to
        // cancle_title; selectedCount is left unchanged for updateSelectionButtons.
        bottomBar.setVisibility(View.INVISIBLE);
        editLabel.setText(R.string.cancle_title);
        storageText.setVisibility(View.VISIBLE);
        for (int i = 0; i < itemCount; i++) {
            adapter.setSelectState(i, 0);
        }
        adapter.notifyDataSetChanged();

        deleteButton.setText(R.string.delete_title);
        updateSelectionButtons(v);
    }

    // 更新底栏的标签文字 切换到编辑状态
    void exitEditMode(View v) {
        // Does nothing with an empty list; otherwise shows the bar, hides storageText, puts every
        // row in state 1 and clears selectedCount.
        if (itemCount > 0) {
            editLabel.setText(R.string.edit_title);
            storageText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < itemCount; i++) {
                adapter.setSelectState(i, 1);
            }
            adapter.notifyDataSetChanged();
            selectedCount = 0;
            updateSelectionButtons(v);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_downing_download, container, false);
        // Binding needs the inflated view, so it follows inflate.
        ViewUtils.inject(this, view);
        // Allows one failure toast again for this view.
        failureNotified = 0;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initDownloadList needs the bound views, so it runs after onCreateView; the storage text
        // then uses the totalSize it gathered.
        initDownloadList();
        availableSpace = FileUtils.getAvailableSpaceText(getActivity());
        String spaceUsed = FileUtils.formatSize(totalSize);
        storageText.setText(getString(R.string.download_Storage) + spaceUsed +
                " , " + getString(R.string.download_rest) + availableSpace);

        // 更新红点标签
        updateButtonDrawable();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and saves the manager's download list; a DbException is only
        // printed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            downloadManager.saveDownloadInfoList();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
