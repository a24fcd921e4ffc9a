/*
 * Shows finished downloads grouped under course headings and lets the user select and delete them.
 * onViewCreated calls setupList, which registers for event-bus download events and runs
 * refreshData to rebuild the shared items list (heading and lesson rows) and the parallel
 * completedTasks list, then hands items to a DownloadedAdapter. Edit mode, select-all and delete
 * change each row's selected state through the adapter, and pruneItems removes checked rows, their
 * tasks and any emptied headings. itemCount and taskCount track the sizes of items and
 * completedTasks and bound several loops.
 */
package com.valvotro.ewt360.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.download.DownloadInfo;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadService;
import com.valvotro.ewt360.model.DownloadItem2;
import com.valvotro.ewt360.ui.adapter.DownloadedAdapter;
import com.valvotro.ewt360.util.FileSizeUtils;
import com.valvotro.ewt360.util.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonDownedFragment extends BaseFragment {

    @ViewInject(R.id.my_download_list)
    ListView listView;
    @ViewInject(R.id.my_download_editbar)
    LinearLayout editBar;
    @ViewInject(R.id.my_download_button_editOrcancel)
    TextView editButton;
    @ViewInject(R.id.my_download_button_selectAll)
    Button selectAllButton;
    @ViewInject(R.id.my_download_button_delete)
    Button deleteButton;
    @ViewInject(R.id.my_download_sizeText)
    TextView sizeText;
    @ViewInject(R.id.textbtn_action)
    Button downedButton;
    @ViewInject(R.id.textbtn_downing)
    Button downingButton;

    @ViewInject(R.id.my_download_empty_body)
    RelativeLayout emptyView;


    /**
     * Set in refreshData, so it stays null until setupList has run; the event handlers and
     * onDestroy rely on it.
     */
    DownloadManager downloadManager;
    /**
     * Number of lesson rows checked in edit mode; compared with taskCount to choose between
     * select-all and select-none.
     */
    int selectedCount = 0;
    /**
     * Size of items, heading rows included; loops over adapter positions use it as their bound.
     */
    private int itemCount = 0;
    /**
     * Size of completedTasks, so lesson rows only; removeTask lowers it as entries go.
     */
    private int taskCount = 0;
    int pendingCount = 0;
    private String storagePath = "";
    private long totalBytes = 0L;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced; holds
     * DownloadItem2 rows of itemType 0 (course heading) and 1 (lesson).
     */
    private List items = new ArrayList();
    /**
     * DownloadInfo objects for finished lessons, in the same order as the lesson rows in items.
     */
    private List completedTasks = new ArrayList();
    DownloadedAdapter adapter;

    // 0 downloading, 1 paused, 2 waiting, 3 failed, 4 finished
    private int getTaskState(DownloadInfo task) {
        int downloadState = 0;
        long filesize_served = task.getFileLength();
        long filesize_actual = (long) FileSizeUtils.getFileSize(task.getFileSavePath(), 5);

        // After the cast to long, a difference below 1 means the two sizes are equal.
        if ((Math.abs(filesize_actual - filesize_served) < (long) 1) && (filesize_actual > 100 * 1000)) {
            task.setState(HttpHandler.State.SUCCESS);
            downloadManager.updateDownloadInfo(task);
            downloadState = 4;
        } else {
            if (task.getState().equals(HttpHandler.State.CANCELLED)) {
                downloadState = 1;
            } else if (task.getState().equals(HttpHandler.State.WAITING)) {
                downloadState = 2;
            } else if (task.getState().equals(HttpHandler.State.LOADING)) {
                downloadState = 0;
            } else if (task.getState().equals(HttpHandler.State.SUCCESS)) {
                downloadState = 4;
            } else if (task.getState().equals(HttpHandler.State.FAILURE)) {
                downloadState = 3;
            } else {
                downloadState = 2;
            }
        }
        return downloadState;
    }

    /**
     * Drops every completed task whose URL matches ignoring case, deletes it from the manager and
     * lowers taskCount to keep it equal to completedTasks.size(); a DbException is only printed,
     * so the local list still shrinks when the database delete fails.
     */
    private void removeTask(String url) {
        Iterator iterator = completedTasks.iterator();
        while (iterator.hasNext()) {
            DownloadInfo myData = (DownloadInfo) iterator.next();
            if (myData.getDownloadUrl().equalsIgnoreCase(url)) {
                iterator.remove();
                try {
                    downloadManager.removeDownload(myData.getDownloadUrl());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                taskCount--;
            }
        }
    }

    /**
     * Tells whether any remaining completed task belongs to the heading's course, matching both
     * course type and course id case-insensitively; pruneItems uses it to drop headings whose
     * lessons are all gone.
     */
    private boolean containsTask(DownloadItem2 myData) {
        String type = myData.getType();
        String course = myData.getId();

        boolean found = false;

        for (int i = 0; i < taskCount; i++) {
            DownloadInfo di = (DownloadInfo) completedTasks.get(i);
            if (type.equalsIgnoreCase(di.getCourseType()) && course.equalsIgnoreCase(di.getCourseId())) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Rebuilds items and completedTasks from every finished task in the manager and refreshes the
     * tab buttons and the storage line. A heading row is added only when the course name differs
     * from the previous finished task's, so lessons share a heading only when they sit next to
     * each other in the manager's order. Example: finished tasks of courses A, A, B give heading
     * A, lesson, lesson, heading B, lesson, with itemCount 5 and taskCount 3.
     */
    private void refreshData() {
        downloadManager = DownloadService.getInstance(getActivity().getApplicationContext());
        items.clear();
        completedTasks.clear();
        totalBytes = 0;
        itemCount = 0;
        taskCount = 0;

        // The marker drawable appears on the in-progress tab only while something is downloading.
        if (downloadManager.getDownloadingCount() <= 0) {
            downingButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            downingButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.mipmap.haspoint), null);
        }

        if (downloadManager.getDownloadedCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            // With nothing downloaded the empty view keeps its visibility and the edit button is
            // drawn in a pale color.
            editButton.setTextColor(Color.rgb(0xb3, 0xd5, 0xf8));
        }


        int count = downloadManager.getDownloadInfoListCount();

        String courseName = "";
        for (int i = 0; i < count; i++) {
            DownloadInfo task = downloadManager.getDownloadInfo(i);


            if (getTaskState(task) == 4) {
                // only items whose download has finished
                totalBytes += task.getProgress();
                if (!courseName.equalsIgnoreCase(task.getCourseName())) {
                    // insert a heading entry when the course changes
                    DownloadItem2 data = new DownloadItem2();
                    data.setCourseName(task.getCourseName());
                    // Heading rows carry the course type and id so containsTask can match them to
                    // lessons; their path, length and size stay empty or zero.
                    data.setItemType(0);
                    data.setType(task.getCourseType());
                    data.setId(task.getCourseId());
                    data.setFilePath("");
                    data.setFileLength(0L);
                    data.setTotalSize(0.0F);
                    data.setSelectedState(0);

                    // determine whether is a fm file
                    if (task.getGrade().equals("fm")) {
                        Log.e("myData.getGrade()", task.getGrade());
                        data.isFm = true;
                    } else {
                        data.isFm = false;
                    }
                    itemCount++;
                    items.add(data);
                    courseName = task.getCourseName();
                }

                DownloadItem2 item = new DownloadItem2();
                // Lesson rows take the lesson type and id rather than the course's, plus the
                // download URL that removeTask later matches on.
                item.setItemType(1);
                item.setCourseName(task.getCourseName());
                item.setDownloadUrl(task.getDownloadUrl());
                item.setType(task.getLessonType());
                item.setId(task.getLessonId());
                item.setFilePath(task.getFileSavePath());

                item.setSelectedState(0);
                // The float cast happens before the division, so fractional MiB are kept, e.g.
                // 1,572,864 bytes gives 1.5.
                item.setTotalSize((float) task.getFileLength() / 1048576);
                item.setFileLength(task.getFileLength());

                if (task.getGrade().equals("fm")) {
                    item.isFm = true;
                } else {
                    item.isFm = false;
                }

                itemCount++;
                taskCount++;
                items.add(item);
                completedTasks.add(task);
            }
        }
        // Resets both tab buttons to fixed colors and backgrounds on every rebuild.
        downedButton.setTextColor(Color.rgb(0x40, 0x96, 0xee));
        downingButton.setBackgroundResource(R.drawable.go_down);
        downingButton.setTextColor(Color.rgb(255, 255, 255));
        downedButton.setBackgroundResource(R.drawable.download_textbtn_left_normal);
        // The available-space text is shown as returned, after the formatted total.
        storagePath = FileUtils.getAvailableSize(getActivity());
        String size = FileUtils.formatFileSize(totalBytes);
        sizeText.setText(getString(R.string.download_storage_status) + size + " , " + getString(R.string.download_remainder_sizeText) + storagePath);
    }

    /**
     * Deletes the checked rows in two passes. The first removes every row in state 2 along with
     * its task; the second removes headings that containsTask no longer matches, which depends on
     * the first pass having already shrunk completedTasks. Example: deleting both lessons of a
     * course removes them and then its heading, lowering itemCount by 3 and taskCount by 2.
     */
    final void pruneItems() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            DownloadItem2 item = (DownloadItem2) iterator.next();
            if (item.getSelectedState() == 2) {
                iterator.remove();
                removeTask(item.getDownloadUrl());
                itemCount--;
            }
        }

        Iterator iterator2 = items.iterator();
        while (iterator2.hasNext()) {
            DownloadItem2 item = (DownloadItem2) iterator2.next();
            if (item.getItemType() == 0 && !containsTask(item)) {
                iterator2.remove();
                itemCount--;
            }
        }
    }

    /**
     * Recomputes the storage line by summing the file length of finished tasks; getTaskState may
     * persist a SUCCESS state along the way.
     */
    final void updateTotalSize() {
        int count = downloadManager.getDownloadInfoListCount();
        totalBytes = 0L;
        for (int i = 0; i < count; i++) {
            DownloadInfo task = downloadManager.getDownloadInfo(i);
            if (getTaskState(task) == 4) {
                totalBytes = totalBytes + task.getFileLength();
            }
        }
        String size = FileUtils.formatFileSize(totalBytes);
        storagePath = FileUtils.getAvailableSize(getActivity());
        sizeText.setText(getString(R.string.download_storage_status) + size + " , " + getString(R.string.download_remainder_sizeText) + storagePath);
    }

    /**
     * Must run after onCreateView has injected the views, since refreshData writes to them. The
     * adapter receives the same items list, so later changes to items only show after
     * notifyDataSetChanged.
     */
    public void setupList() {
        EventBus.getDefault().register(this);

        refreshData();

        adapter = new DownloadedAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * The passed view is used only to reach resources. The select button switches to select-none
     * once selectedCount reaches taskCount, that is, every lesson row is checked.
     */
    void updateButtons(View rootView) {
        if (selectedCount > 0) {
            deleteButton.setText(rootView.getResources().getString(R.string.delete) + " (" + selectedCount + ")");
            deleteButton.setEnabled(true);
            if (selectedCount >= taskCount) {
                selectAllButton.setText(rootView.getResources().getString(R.string.select_none));
            } else {
                selectAllButton.setText(rootView.getResources().getString(R.string.select_all));
            }
        } else {
            deleteButton.setText(R.string.delete);
            deleteButton.setEnabled(false);
            selectAllButton.setText(rootView.getResources().getString(R.string.select_all));
        }
    }

    View.OnClickListener deleteConfirmListener = new DeleteConfirmListener(this);

    View.OnClickListener clickListener = new EditClickListener(this);

    /**
     * Hides the edit bar, shows the size line again and sets every row back to state 0, the
     * non-editing look.
     */
    void exitEditMode(View rootView) {
        editBar.setVisibility(View.INVISIBLE);
        editButton.setText(R.string.download_edit);
        sizeText.setVisibility(View.VISIBLE);

        for (int i = 0; i < itemCount; i++) {
            adapter.setSelectedState(i, 0);
        }

        adapter.notifyDataSetChanged();//所以，我们需要在数据改变后手动调用notifyDataSetChanged()通知adapter刷新。
        deleteButton.setText(R.string.delete);
        updateButtons(rootView);
    }

    /**
     * Does nothing when the list is empty. Otherwise every row, headings included, goes to state 1
     * (editable, unchecked) and the selection count restarts at 0.
     */
    void enterEditMode(View rootView) {
        if (itemCount > 0) {
            editButton.setText(R.string.download_cancel_edit);
            sizeText.setVisibility(View.GONE);
            editBar.setVisibility(View.VISIBLE);

            for (int i = 0; i < itemCount; i++) {
                adapter.setSelectedState(i, 1);
            }

            adapter.notifyDataSetChanged();

            selectedCount = 0;
            updateButtons(rootView);
        }
    }

    @Subscriber(tag = "DOWNLOAD_FINISH")
    public void downloadFinished(DownloadInfo downloadInfo) {
        refreshData();
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "DOWNLOAD_LOADING")
    public void downloadUpdate(DownloadInfo downloadInfo) {
        int count = downloadManager.getDownloadInfoListCount();
        totalBytes = 0L;
        for (int i = 0; i < count; i++) {
            DownloadInfo task = downloadManager.getDownloadInfo(i);
            totalBytes = totalBytes + task.getProgress();
        }
        String size = FileUtils.formatFileSize(totalBytes);
        storagePath = FileUtils.getAvailableSize(getActivity());
        sizeText.setText(getString(R.string.download_storage_status) + size + " , " + getString(R.string.download_remainder_sizeText) + storagePath);
    }

    @OnClick({R.id.left_view, R.id.my_download_button_editOrcancel, R.id.my_download_button_selectAll, R.id.my_download_button_delete
            , R.id.textbtn_downing, R.id.textbtn_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_view:
                getActivity().finish();
                break;
            case R.id.textbtn_action:
                break;
            case R.id.textbtn_downing:
                // Adds the in-progress list into fl_content without removing this fragment;
                // commitAllowingStateLoss lets the commit go through even after state has been
                // saved.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_content, Fragment.instantiate(getActivity(), PersonDowningFragment.class.getName())).commitAllowingStateLoss();
                break;
            case R.id.my_download_button_editOrcancel:
                // Edit mode is tracked only through the edit bar's visibility.
                if (editBar.getVisibility() != View.VISIBLE) {
                    enterEditMode(view);
                } else {
                    exitEditMode(view);
                }
                break;
            case R.id.my_download_button_selectAll:
                // if not all items are checked
                if (selectedCount < taskCount) {
                    // select all
                    selectedCount = taskCount;
                    // Only lesson rows move to state 2; headings keep state 1 and are left for the
                    // second pruning pass.
                    for (int i = 0; i < itemCount; i++) {
                        DownloadItem2 item = (DownloadItem2) items.get(i);
                        if (item.getItemType() == 1) {
                            adapter.setSelectedState(i, 2);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateButtons(view);
                } else {
                    // select none
                    selectedCount = 0;
                    // Select-none resets every row, headings too, to unchecked state 1.
                    for (int i = 0; i < itemCount; i++) {
                        adapter.setSelectedState(i, 1);
                    }
                    adapter.notifyDataSetChanged();
                    updateButtons(view);
                }
                break;
            case R.id.my_download_button_delete:
                // The dialog is given deleteConfirmListener; this case itself removes nothing.
                Fragment dialogFragment = CommonDialogFragment.newInstance(getActivity(),
                        getString(R.string.common_dialog_delete_title), null, null, deleteConfirmListener);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_downed_list, container, false);
        // Binds the @ViewInject fields and the @OnClick handler to this layout; the fields are
        // null until this runs.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus joined in setupList and stops all downloads in the
        // manager, which is only set once setupList has run.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            downloadManager.stopAllDownloads();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }
}
