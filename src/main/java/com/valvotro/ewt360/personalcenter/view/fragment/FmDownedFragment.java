/*
 * Lists finished downloads from DownloadManager as course header rows (isMainInfo 0), each
 * followed by its lesson rows (isMainInfo 1), and lets the user select and delete lessons.
 * refreshData rebuilds the rows and counters from the manager's finished list, and updateDiskInfo
 * writes the used size and free space. Outside edit mode, tapping a header opens its column and
 * tapping a lesson opens its player, or offers to download it again if the file is gone. Edit mode
 * is switched by EventBus events and is shown by rl_Button being visible; each row's isEditOrOk
 * value and selectedCount track the selection. Deleting removes the selected rows, their download
 * records and any headers left without lessons.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.FMDownloadInfo;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.adapter.DownloadedListAdapter;
import com.valvotro.ewt360.personalcenter.model.DownloadedEntity;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.ex.DbException;

@AliasName("person_center_fm_downed_page")
public class FmDownedFragment extends BasePresenterFragment {
    /**
     * The edit/complete toggle is looked up in the activity's own views; its selected state marks
     * edit mode, and it stays null until initEventAndData runs.
     */
    TextView editOkView;

    @BindView(R.viewid.btn_delete)
    Button mBtnDelete;

    @BindView(com.valvotro.ewt360.R.viewid.btn_selectall)
    RelativeLayout mBtnSelectAll;

    @BindView(com.valvotro.ewt360.R.id.select_all_img)
    ImageView mBtnSelectAllImg;

    @BindView(R.id.select_all_tv)
    TextView mBtnSelectAllTv;

    @BindView(com.valvotro.ewt360.R.id.listview)
    ListView mListView;

    @BindView(R.id.downing_fm_no_resultinfo)
    RelativeLayout mRelativeLayout_noinfo;

    @BindView(com.valvotro.ewt360.R.id.text_diskinfo)
    TextView mTextViewDiskInfo;

    @BindView(com.valvotro.ewt360.R.id.rl_bottom)
    RelativeLayout rl_Button;
    private DownloadManager downloadManager;
    private DownloadedListAdapter adapter;
    /**
     * Number of selected lesson rows; updateButtons compares it with lessonCount to decide how the
     * select-all control is shown.
     */
    private int selectedCount = 0;
    /**
     * Incremented for every header and lesson row and decremented for every removed row, so it
     * always equals entities.size(); the loops that set edit state use it as the row count.
     */
    private int courseCount = 0;
    /**
     * Number of lesson rows, which is also the number of entries in downloadInfos;
     * hasMatchingDownloadInfo depends on the two staying equal.
     */
    private int lessonCount = 0;
    /**
     * Row index of the lesson whose file was missing; redownload marks this row for removal.
     */
    private int clickedPosition = 0;
    private String diskFreeSize = "";
    /**
     * Total bytes shown as downloaded, recomputed over all downloads by updateDiskInfo.
     */
    private long totalSize = 0L;
    private ArrayList<DownloadedEntity> entities = new ArrayList<>();
    /**
     * Finished records from the manager, shrunk in step with deleted lesson rows by
     * removeDownloadInfo.
     */
    private List<FMDownloadInfo> downloadInfos = new ArrayList<>();
    /**
     * Only the dialog's right button acts: it deletes the selected rows, leaves edit mode and
     * refreshes the disk text, in that order.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.viewid.dialog_right_btn) {
                FmDownedFragment.this.removeSelectedEntities();
                FmDownedFragment.this.exitEditMode();
                FmDownedFragment.this.updateDiskInfo();
            }
        }
    };
    /**
     * Whether the page is shown to the user; edit events are ignored while it is false.
     */
    private boolean visible = true;

    @Override
    protected void initPresenter() {
    }

    @Override
    public void showError(int i, String str) {
    }

    @Override
    public void showLoading(String str) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personalcenter_fragment_downing_video;
    }

    @Override
    protected void initEventAndData() {
        this.editOkView = (TextView) getActivity().findViewById(R.id.editorok);
        setupList();
    }

    public void setupList() {
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Rows are built before the adapter is created, and the adapter receives the same entities
        // list that later updates change.
        refreshData();
        this.adapter = new DownloadedListAdapter(getActivity(), this.entities);
        this.mListView.setAdapter(this.adapter);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The position indexes entities directly, which assumes the list view has no
                // header rows.
                final DownloadedEntity downloadedEntity = FmDownedFragment.this.entities.get(i);
                // A hidden bottom bar means normal mode, where a tap navigates instead of toggling
                // selection.
                if (FmDownedFragment.this.rl_Button.getVisibility() != View.VISIBLE) {
                    // A header row opens its column; pid is the course id parsed as an integer, so
                    // a non-numeric id throws NumberFormatException.
                    if (downloadedEntity.getisMainInfo() != 1) {
                        Router.getInstance().build("/radio_station/open_column_detail").withInt("pid", Integer.valueOf(downloadedEntity.getCourseId())).withInt("ptype", 1).navigation();
                        return;
                    }
                    File file = new File(downloadedEntity.getPathName());
                    if (file.exists()) {
                        Router.getInstance().build("/fm/open_detail").withString("id", downloadedEntity.getLessonId()).navigation();
                        EventTracker.logDownPlay(FmDownedFragment.this.getActivity());
                        return;
                    }
                    // The downloaded file is missing: offer to download it again
                    FmDownedFragment.this.clickedPosition = i;
                    CustomDialog.Builder builder = new CustomDialog.Builder(FmDownedFragment.this.getActivity());
                    // The positive button downloads the lesson again and the negative button only
                    // closes the dialog.
                    builder.setTitle(R.string.dialog_prompt).setMessage(R.string.personalcenter_file_missing).setPositiveButton("去重下", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            FmDownedFragment.this.redownload(downloadedEntity);
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                } else if (downloadedEntity.getisMainInfo() == 1) {
                    if (downloadedEntity.getisEditOrOk() == 1) {
                        FmDownedFragment.this.setEditState(i, 2);
                        FmDownedFragment.this.selectedCount++;
                    } else if (downloadedEntity.getisEditOrOk() == 2) {
                        FmDownedFragment.this.setEditState(i, 1);
                        if (FmDownedFragment.this.selectedCount > 0) {
                            FmDownedFragment.this.selectedCount--;
                        }
                    }
                    FmDownedFragment.this.refreshAdapter();
                    FmDownedFragment.this.updateButtons();
                }
            }
        });
    }

    /**
     * Resets the row list and both counters but not selectedCount. The empty view is shown when
     * the manager reports no finished downloads.
     */
    private void refreshData() {
        this.downloadManager = DownloadManager.getInstance();
        this.entities.clear();
        this.totalSize = 0L;
        this.courseCount = 0;
        this.lessonCount = 0;
        if (this.downloadManager.getFinishedCount() > 0) {
            this.mRelativeLayout_noinfo.setVisibility(View.GONE);
        } else {
            this.mRelativeLayout_noinfo.setVisibility(View.VISIBLE);
        }
        loadDownloadInfos();
        updateDiskInfo();
    }

    /**
     * A header is added each time the tag id differs, ignoring case, from the previous record, so
     * grouping depends on records of one tag being adjacent. For example, tags A, A, B give rows A
     * header, A lesson, A lesson, B header, B lesson, with courseCount 5 and lessonCount 3.
     */
    private void loadDownloadInfos() {
        this.downloadInfos = this.downloadManager.getFinishedList();
        String lastTagId = "";
        for (int i = 0; i < this.downloadInfos.size(); i++) {
            FMDownloadInfo fMDownloadInfo = this.downloadInfos.get(i);
            this.totalSize += fMDownloadInfo.getProgress();
            if (!lastTagId.equalsIgnoreCase(fMDownloadInfo.getTagid())) {
                addCourseEntity(fMDownloadInfo);
                lastTagId = fMDownloadInfo.getTagid();
            }
            addLessonEntity(fMDownloadInfo);
        }
    }

    private void addCourseEntity(FMDownloadInfo fMDownloadInfo) {
        DownloadedEntity downloadedEntity = new DownloadedEntity();
        downloadedEntity.setCourseId(fMDownloadInfo.getTagid());
        downloadedEntity.setisMainInfo(0);
        downloadedEntity.setCourseOrVideoNo(fMDownloadInfo.getCourseType());
        downloadedEntity.setSubjectOrVideoName(fMDownloadInfo.getCourseName());
        downloadedEntity.setPathName("");
        downloadedEntity.setFileRealSize(0L);
        downloadedEntity.setFileSize(0L);
        downloadedEntity.setisEditOrOk(0);
        downloadedEntity.isfm = true;
        this.courseCount++;
        this.entities.add(downloadedEntity);
    }

    private void addLessonEntity(FMDownloadInfo fMDownloadInfo) {
        DownloadedEntity downloadedEntity = new DownloadedEntity();
        downloadedEntity.setisMainInfo(1);
        downloadedEntity.setCourseId(fMDownloadInfo.getTagid());
        downloadedEntity.setLessonId(fMDownloadInfo.getLessonId());
        downloadedEntity.setCourseOrVideoNo(fMDownloadInfo.getSortId());
        downloadedEntity.setSubjectOrVideoName(fMDownloadInfo.getLessonTitle());
        downloadedEntity.setPathName(fMDownloadInfo.getFileSavePath());
        downloadedEntity.setisEditOrOk(0);
        downloadedEntity.setFileSize(fMDownloadInfo.getFileLength());
        downloadedEntity.setFileRealSize(fMDownloadInfo.getFileLength());
        downloadedEntity.setDownloadUrl(fMDownloadInfo.getDownloadUrl());
        downloadedEntity.isfm = true;
        this.courseCount++;
        this.lessonCount++;
        this.entities.add(downloadedEntity);
    }

    /**
     * Goes over every download, finished or not. A finished one adds its full length; any other
     * adds length times progress divided by 100, treating progress as a percentage. For example, a
     * length of 2000 with progress 25 adds 500.
     */
    private void updateDiskInfo() {
        int totalCount = this.downloadManager.getTotalCount();
        this.totalSize = 0L;
        for (int i = 0; i < totalCount; i++) {
            FMDownloadInfo infoAt = this.downloadManager.getInfoAt(i);
            if (infoAt.getState().equals(DownloadState.FINISHED)) {
                this.totalSize += infoAt.getFileLength();
            } else {
                this.totalSize = (infoAt.getFileLength() * infoAt.getProgress()) / 100 + this.totalSize;
            }
        }
        String formatSize = FileUtils2.formatSize(this.totalSize);
        this.diskFreeSize = FileUtils2.getAvailableSpace(getActivity());
        // The text is the download label, the formatted size, ", ", the free-space label and the
        // free space.
        this.mTextViewDiskInfo.setText(getString(R.string.state_download) + formatSize + " , " + getString(R.string.free_disk) + this.diskFreeSize);
    }

    /**
     * Select-all looks checked only when at least lessonCount rows are selected; for example, 2 of
     * 3 selected leaves it unchecked. Delete is enabled whenever anything is selected.
     */
    void updateButtons() {
        this.mBtnDelete.setText(R.string.delete);
        this.mBtnSelectAllTv.setText(R.string.selectall);
        if (this.selectedCount > 0) {
            if (this.selectedCount >= this.lessonCount) {
                this.mBtnSelectAllImg.setImageResource(R.drawable.resigned_fm_item_person_downed_video_select);
                this.mBtnSelectAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_0096f6));
            } else {
                this.mBtnSelectAllImg.setImageResource(R.drawable.resigned_fm_item_person_downed_video_unselect);
                this.mBtnSelectAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
            }
            this.mBtnDelete.setEnabled(true);
            this.mBtnDelete.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_delete_btn_bg));
            return;
        }
        this.mBtnSelectAllImg.setImageResource(R.drawable.resigned_fm_item_person_downed_video_unselect);
        this.mBtnSelectAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
        this.mBtnDelete.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_undelete_btn_bg));
        this.mBtnDelete.setEnabled(false);
    }

    /**
     * The stored record is looked up before the row is removed, because removal deletes that
     * record from the manager. The row is then removed as the only selected one, and the download
     * is restarted with the record's saved fields. A DbException is only logged; if the lookup
     * throws, nothing is removed.
     */
    private void redownload(DownloadedEntity downloadedEntity) {
        try {
            FMDownloadInfo findByLessonIds = this.downloadManager.findByLessonIds(downloadedEntity.getLessonId(), downloadedEntity.getLessonId());
            this.selectedCount = 1;
            setEditState(this.clickedPosition, 2);
            removeSelectedEntities();
            refreshAdapter();
            updateDiskInfo();
            this.downloadManager.startDownload(findByLessonIds.getCourseId(), findByLessonIds.getTagid(), findByLessonIds.getCourseType(), findByLessonIds.getCourseName(), findByLessonIds.getPictureUrl(), findByLessonIds.getGrade(), findByLessonIds.isVip(), findByLessonIds.getLessonId(), findByLessonIds.getSortId(), findByLessonIds.getLessonTitle(), findByLessonIds.getDownloadUrl(), findByLessonIds.getLessonId(), null);
        } catch (DbException e) {
            Logger.e(e);
        }
    }

    // Edit state: 0 = normal, 1 = selectable, 2 = selected
    private void setEditState(int index, int state) {
        // An index past the end of the list is ignored without error.
        if (index < this.entities.size()) {
            this.entities.get(index).setisEditOrOk(state);
        }
    }

    /**
     * The first pass removes rows in state 2 along with their download records, lowering
     * courseCount once per row.
     */
    private void removeSelectedEntities() {
        Iterator<DownloadedEntity> it = this.entities.iterator();
        while (it.hasNext()) {
            DownloadedEntity next = it.next();
            if (next.getisEditOrOk() == 2) {
                it.remove();
                removeDownloadInfo(next.getLessonId());
                this.courseCount--;
            }
        }
        // Drop course headers that no longer have any lesson
        Iterator<DownloadedEntity> courseIterator = this.entities.iterator();
        while (courseIterator.hasNext()) {
            DownloadedEntity courseEntity = courseIterator.next();
            // A header is kept when any remaining record has the same course type and name;
            // removed headers also lower courseCount.
            if (courseEntity.getisMainInfo() == 0 && !hasMatchingDownloadInfo(courseEntity)) {
                courseIterator.remove();
                this.courseCount--;
            }
        }
        // The empty view is only ever shown here, never hidden, since rows only disappear in this
        // method.
        if (this.entities.isEmpty()) {
            this.mRelativeLayout_noinfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes every record with this lesson id, ignoring case, and lowers lessonCount once per
     * record. If the store delete fails, the error is logged and the in-memory removal still
     * stands.
     */
    private void removeDownloadInfo(String lessonId) {
        Iterator<FMDownloadInfo> it = this.downloadInfos.iterator();
        while (it.hasNext()) {
            FMDownloadInfo next = it.next();
            if (next.getLessonId().equalsIgnoreCase(lessonId)) {
                it.remove();
                try {
                    this.downloadManager.deleteByLessonId(next.getLessonId());
                } catch (DbException e) {
                    Logger.e(e);
                }
                this.lessonCount--;
            }
        }
    }

    /**
     * Matches the header's number and name against the first lessonCount records. When both are
     * set, both must match ignoring case. When only one is set, it must match and the record's
     * other field must be null. When both are null, the record's type and name must both be null.
     */
    private boolean hasMatchingDownloadInfo(DownloadedEntity downloadedEntity) {
        boolean found = false;
        String courseOrVideoNo = downloadedEntity.getCourseOrVideoNo();
        String subjectOrVideoName = downloadedEntity.getSubjectOrVideoName();
        for (int i = 0; i < this.lessonCount; i++) {
            FMDownloadInfo fMDownloadInfo = this.downloadInfos.get(i);
            if (courseOrVideoNo != null || subjectOrVideoName == null) {
                if (courseOrVideoNo != null || subjectOrVideoName != null) {
                    if (courseOrVideoNo != null && subjectOrVideoName == null) {
                        if (courseOrVideoNo.equalsIgnoreCase(fMDownloadInfo.getCourseType()) && fMDownloadInfo.getCourseName() == null) {
                            found = true;
                            break;
                        }
                    } else if (courseOrVideoNo.equalsIgnoreCase(fMDownloadInfo.getCourseType()) && subjectOrVideoName.equalsIgnoreCase(fMDownloadInfo.getCourseName())) {
                        found = true;
                        break;
                    }
                } else if (fMDownloadInfo.getCourseType() == null && fMDownloadInfo.getCourseName() == null) {
                    found = true;
                    break;
                }
            } else if (fMDownloadInfo.getCourseType() == null && subjectOrVideoName.equalsIgnoreCase(fMDownloadInfo.getCourseName())) {
                found = true;
                break;
            }
        }
        return found;
    }

    void exitEditMode() {
        // INVISIBLE hides the bottom bar but keeps its space; its visibility is also what item
        // clicks read as the edit-mode flag.
        this.rl_Button.setVisibility(View.INVISIBLE);
        this.editOkView.setText(R.string.edit);
        this.editOkView.setSelected(false);
        this.mTextViewDiskInfo.setVisibility(View.VISIBLE);
        // Every row goes back to state 0, headers included; selectedCount is left as it is before
        // updateButtons runs.
        for (int i = 0; i < this.courseCount; i++) {
            setEditState(i, 0);
        }
        refreshAdapter();
        this.mBtnDelete.setText(R.string.delete);
        updateButtons();
    }

    void enterEditMode() {
        // Edit mode is entered only when there are rows. Every row is set to selectable and the
        // selection count starts from zero.
        if (this.courseCount > 0) {
            this.editOkView.setText(R.string.complete);
            this.editOkView.setSelected(true);
            this.mTextViewDiskInfo.setVisibility(View.GONE);
            this.rl_Button.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.courseCount; i++) {
                setEditState(i, 1);
            }
            refreshAdapter();
            this.selectedCount = 0;
            updateButtons();
        }
    }

    @OnClick({2131755806, 2131755809})
    public void onClick(View view) {
        // Clicks are dispatched by view id to either select-all or delete.
        int id = view.getId();
        if (id == R.viewid.btn_selectall) {
            // If fewer than all lessons are selected, every lesson row is marked selected and the
            // count is set to lessonCount; otherwise every row goes back to selectable and the
            // count to zero.
            if (this.selectedCount < this.lessonCount) {
                this.selectedCount = this.lessonCount;
                for (int i = 0; i < this.courseCount; i++) {
                    if (this.entities.get(i).getisMainInfo() == 1) {
                        setEditState(i, 2);
                    }
                }
                refreshAdapter();
                updateButtons();
                return;
            }
            this.selectedCount = 0;
            for (int i = 0; i < this.courseCount; i++) {
                setEditState(i, 1);
            }
            refreshAdapter();
            updateButtons();
        } else if (id == R.viewid.btn_delete) {
            // Deletion first asks for confirmation; commitAllowingStateLoss lets the dialog be
            // added even after the fragment's state has been saved.
            getFragmentManager().beginTransaction().add(CommonDialogFragment.newInstance(getActivity(), getString(R.string.delete_down_video), null, null, this.deleteListener), null).commitAllowingStateLoss();
        }
    }

    @Subscriber(tag = "DOWNLOAD_EDIT_FM")
    private void edit(boolean isEditing) {
        if (this.visible) {
            if (isEditing) {
                exitEditMode();
            } else if (this.entities != null && this.entities.size() > 0) {
                enterEditMode();
            }
        }
    }

    @Subscriber(tag = "DOWNLOAD_FINISH_FM")
    public void downloadFinished(FMDownloadInfo fMDownloadInfo) {
        // Rows are rebuilt from the manager; in edit mode, edit mode is entered again so the new
        // rows become selectable and the selection restarts at zero.
        refreshData();
        refreshAdapter();
        if (this.rl_Button.getVisibility() == View.VISIBLE) {
            enterEditMode();
        }
    }

    @Subscriber(tag = "DOWNLOAD_LOADING")
    public void downloadUpdate(FMDownloadInfo fMDownloadInfo) {
        // Progress events only refresh the disk text; the rows are not rebuilt.
        updateDiskInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refreshAdapter() {
        // The adapter is null until setupList runs; it is handed the same list each time.
        if (this.adapter != null) {
            this.adapter.setEntities(this.entities);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With external storage unmounted and the network flag false, the flag is set true and a
        // prompt is shown; because the flag is now true, the prompt does not return on later
        // resumes while it stays true.
        if (CommonHelper.isExternalStorageUnmounted() && getActivity() != null && !NetworkInfo2.isNetworkAvailable()) {
            NetworkInfo2.setNetworkAvailable(true);
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_prompt).setMessage(getString(R.string.personalcenter_usb_storage_mode)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is updated first so edit events see the new visibility. Leaving the page while
        // in edit mode exits it, and the null check covers calls before initEventAndData.
        this.visible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && this.editOkView != null && this.editOkView.isSelected()) {
            exitEditMode();
        }
    }

    @Subscriber(tag = "DOWNLOAD_RESET")
    private void reset(int i) {
        // Only the value 1 hides the page; only setUserVisibleHint sets the flag back to true.
        if (i == 1) {
            this.visible = false;
        }
    }
}
