/*
 * Shows the lessons of one course, passed in the fragment arguments as "detail" and "item", and
 * lets the user tick lessons to download against a credit balance, then queues the ticked ones in
 * the shared DownloadManager. Each onResume refreshes the user's grade info into MessageUtil's
 * static fields and rebuilds the rows from the lesson list, taking each row's state from any
 * existing download task. Clicking a row toggles it, and selectedCount times 20 is the running
 * cost shown beside the remaining credits. The download button checks the network and the user
 * detail, may ask before using mobile data, and then adds and starts tasks and asks the server to
 * deduct the cost. Download failure and finish events from the EventBus update the matching row's
 * state.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.account.UserSession;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadState;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.CourseDetailEntity;
import com.valvotro.ewt360.entity.GradeInfoEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.utils.AnimationHelper;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.ui.activity.PersonalDownloadActivity;
import com.valvotro.ewt360.ui.adapter.CommentStatusAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownloadFragment extends BaseFragment {

    @ViewInject(R.id.listView)
    ListView listView;

    @ViewInject(R.id.download_button)
    Button downloadButton;

    @ViewInject(R.id.title)
    TextView titleView;

    @ViewInject(R.id.downloadPoint)
    ImageView downloadPoint;

    @ViewInject(R.id.download_manager)
    View downloadManagerView;

    @ViewInject(R.id.textDisplay)
    TextView gradeText;

    /**
     * Header showing the course subject and name; it is created on the first full loadGrade and
     * reused afterwards, so the list never gets a second header.
     */
    private View headerView;
    private TextView subjectTypeView;
    private TextView subjectNameView;

    /**
     * Rows backing the adapter; loadLessons replaces this reference, so the adapter must be built
     * after that call to see the current list.
     */
    private ArrayList<CommentStatusAdapter.DownloadRow> downloadRows = new ArrayList<>();
    private CommentStatusAdapter adapter;

    private Bundle arguments;

    private DownloadManager downloadManager;
    private CourseItemEntity courseItem;
    private CourseDetailEntity courseDetail;
    private AccountActionImpl accountAction2;

    /**
     * Handles to pending network requests, kept so onDestroy can cancel any that are still
     * running.
     */
    private Callback.Cancelable downloadCall, watchCall, startCall, gradeCall;
    /**
     * Number of rows currently ticked; the shown cost is this value times 20, and it is reset to 0
     * on every loadGrade and after a successful deduction.
     */
    private int selectedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        downloadManager = DownloadManager.getInstance();
        // Registers this fragment for the @Subscriber download events below; onDestroy unregisters
        // it after super.onDestroy.
        EventBus.getDefault().register(this);
        accountAction2 = MstApplication.getInstance().getAccountAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_download, container, false);
        x.view().inject(this, rootView);
        // The host activity is registered on the bus as well, and onDestroy unregisters it before
        // super.onDestroy.
        org.simple.eventbus.EventBus.getDefault().register(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grade is fetched again and the rows are rebuilt with the
        // current task states each time the page returns.
        loadGrade();
        NetworkUtil.reportPageStart(DownloadFragment.class.getSimpleName());

        // The dot next to the download manager entry is shown only while the manager holds at
        // least one task.
        if (downloadManager.getTaskCount() > 0) {
            downloadPoint.setVisibility(View.VISIBLE);

        } else {
            downloadPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the cost and the balance left after it, for example 100 accumulated credits and a
     * cost of 60 show 60 and "40".
     */
    private void showCredits(int totalCost) {
        // Uses whatever MessageUtil.accumulatedCredits holds at call time, which may still be the
        // value from before the grade request below returns.
        String totalMoneyStr = "" + (MessageUtil.accumulatedCredits - totalCost);
        gradeText.setText(String.format(getResources().getString(R.string.display_grade), totalCost, totalMoneyStr));
    }

    private void loadGrade() {

        selectedCount = 0;

        // Without arguments there is no course to list, so the grade is not fetched and the list
        // is not set up.
        if (arguments != null) {

            // Shows a cost of 0 at once, because selectedCount was just reset.
            showCredits(selectedCount);
            String userIdString = "" + UserSession.getUserId(getActivity());
            // Fetches the user's grade info; the reply only updates MessageUtil and the stored
            // sign preferences and doesn't redraw the credit text.
            gradeCall = accountAction2.saveUserDetail(UserSession.getUserToken(getActivity()), userIdString, new ActionCallback(getActivity()) {
                @Override
                public void onResult(boolean success, int code, String data, String... extras) {
                    // The reply can arrive after the fragment has left its activity, and the
                    // preference writes and toasts below need a Context.
                    if (DownloadFragment.this.getActivity() == null) {
                        return;
                    }

                    if (success) {
                        GradeInfoEntity gradeInfoEntity = CourseParser.parseGradeInfo(data);
                        MessageUtil.continuousSign = gradeInfoEntity.ContinuousSign;
                        MessageUtil.accumulatedCredits = gradeInfoEntity.AccumulatedCredits;
                        MessageUtil.fromCourse = gradeInfoEntity.FromCourse;
                        MessageUtil.fromComment = gradeInfoEntity.FromComment;
                        MessageUtil.fromPraise = gradeInfoEntity.FromPraise;
                        MessageUtil.inviteTotalCredit = gradeInfoEntity.InviteTotalCredit;
                        MessageUtil.gradeLoaded = true;
                        PrefUtils.putPref(DownloadFragment.this.getActivity(), "GNET_SIGNNUMBER", gradeInfoEntity.ContinuousSign);
                        PrefUtils.putPref(DownloadFragment.this.getActivity(), "GNET_SIGNDATE", gradeInfoEntity.LastSignTime);
                    } else {
                        ToastUtils.showToast(DownloadFragment.this.getActivity(), R.string.grade_get_fail);
                    }
                }
            });

            courseDetail = (CourseDetailEntity) arguments.getSerializable("detail");
            courseItem = (CourseItemEntity) arguments.getSerializable("item");
            // The grade request has already been sent at this point, so only the list setup is
            // skipped when either argument is missing.
            if (courseDetail == null || courseItem == null) {
                return;
            }

            titleView.setText(R.string.download_list);

            if (headerView == null) {
                NetworkUtil.prepareListView(listView);
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_download_header, listView, false);
                // Added with null data and isSelectable false, so getItemAtPosition on the header
                // returns null and the click handler ignores it.
                listView.addHeaderView(headerView, null, false);

                subjectTypeView = (TextView) headerView.findViewById(R.id.subject_type);
                subjectNameView = (TextView) headerView.findViewById(R.id.subject_name);
                subjectTypeView.setText(courseItem.subject);
                subjectNameView.setText(courseItem.name);
            }

            // Must run before the adapter is created, since it swaps in a new downloadRows list.
            loadLessons();

            adapter = new CommentStatusAdapter(this, getActivity(), downloadRows, true);
            listView.setAdapter(adapter);

            listView.setBackgroundResource(R.color.main_background);
            listView.setDividerHeight(0);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition goes through the list's header-aware adapter, so position
                    // 0 is the header and gives no row.
                    CommentStatusAdapter.DownloadRow row = (CommentStatusAdapter.DownloadRow) parent.getItemAtPosition(position);
                    if (row == null || row.isDisabled()) {
                        return;
                    }

                    // every selected lesson costs 20 credits
                    if (!row.checked) {
                        // Checks whether one more lesson still fits in the balance, for example
                        // with 100 credits and 4 already ticked (4+1)*20 = 100 is allowed, but a
                        // sixth needs 120 and is refused with a toast.
                        if ((selectedCount + 1) * 20 <= MessageUtil.accumulatedCredits) {
                            row.checked = !row.checked;
                            adapter.notifyDataSetChanged();
                            updateDownloadButton();
                            selectedCount++;
                            showCredits(selectedCount * 20);
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.grade_not_engouh);
                        }
                    } else {
                        row.checked = !row.checked;
                        adapter.notifyDataSetChanged();
                        updateDownloadButton();
                        // Guard keeps the count from going below zero if a row was already ticked
                        // when the count was reset.
                        if (selectedCount > 0)
                            selectedCount--;
                        showCredits(selectedCount * 20);
                    }
                }
            });

            // Nothing is ticked after a rebuild, so downloading stays off until
            // updateDownloadButton sees a ticked row.
            downloadButton.setEnabled(false);
        }
    }

    /**
     * Builds one row per lesson and looks up any existing task by lesson id and video id, so
     * lessons already queued or finished show their state and lessons without a task get a null
     * state; a null lesson list gives no rows.
     */
    private void loadLessons() {
        ArrayList<CommentStatusAdapter.DownloadRow> rows = new ArrayList<>();
        if (courseDetail.lessonItems != null) {
            for (CourseDetailEntity.LessonItem lesson : courseDetail.lessonItems) {
                DownloadItem item = downloadManager.findItem(lesson.id, lesson.videoID);
                DownloadState state = item == null ? null : item.getState();
                rows.add(new CommentStatusAdapter.DownloadRow(lesson, state));
            }
        }

        downloadRows = rows;
    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.download_manager, R.id.download_button, R.id.back
    })
    private void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.download_manager:
                Intent intent = new Intent(getActivity(), PersonalDownloadActivity.class);
                // Passes 0 in "init_pager" when the manager has no tasks and 1 when it has any.
                if (DownloadManager.getInstance().getTaskCount() <= 0) {
                    intent.putExtra("init_pager", 0);
                } else {
                    intent.putExtra("init_pager", 1);
                }

                startActivity(intent);
                break;
            case R.id.download_button:
                // Without a network connection a toast is shown and nothing is requested.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), R.string.current_network_isnot_ok);
                    break;
                }

                // Disabled while the user-detail request runs, so repeated taps can't send it
                // twice; both reply branches enable it again.
                downloadButton.setEnabled(false);
                String loginToken = UserSession.getUserToken(getActivity());
                downloadCall = accountAction2.getUserDetail(loginToken, new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String data, String... extras) {
                        if (success) {
                            downloadButton.setEnabled(true);
                            if (DownloadFragment.this.getActivity() == null) {
                                return;
                            }

                            // On mobile data the user is asked first unless "GNET_CAN_DOWN" was
                            // stored as true earlier; on any other network type, or once consent
                            // is stored, the download starts directly.
                            if (NetworkUtil.getNetworkState(DownloadFragment.this.getActivity()) == NetworkUtil.NetworkState.MOBILE && !(boolean) PrefUtils.getPref(DownloadFragment.this.getActivity(), "GNET_CAN_DOWN", false)) {
                                showNetworkWarning();
                            } else {
                                startDownload();
                            }

                        } else {
                            downloadButton.setEnabled(true);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Opens a confirmation dialog about downloading over mobile data; only the right-hand button
     * acts, and it stores the consent flag before starting, so later mobile downloads skip the
     * dialog.
     */
    private void showNetworkWarning() {
        View.OnClickListener onListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_right_btn:
                        PrefUtils.putPref(getActivity(), "GNET_CAN_DOWN", true);
                        startDownload();
                        break;
                }
            }
        };

        String message = getString(R.string.warn_net_download);
        Fragment dialogFragment = CommonDialogFragment.newInstance(getActivity(), message,
                null, null, onListener);
        // commitAllowingStateLoss lets the dialog be added even if the activity has already saved
        // its state when the network reply arrives.
        getFragmentManager().beginTransaction()
                .add(dialogFragment, null)
                .commitAllowingStateLoss();
    }

    /**
     * Adds a task for each ticked row, carrying the course fields and the row's lesson and video
     * data, then starts every queued task and, if the manager holds any tasks, requests the credit
     * deduction for selectedCount times 20.
     */
    private void startDownload() {

        for (CommentStatusAdapter.DownloadRow row : downloadRows) {
            if (row.checked) {
                try {
                    downloadManager.addTask(courseItem.id,
                            courseItem.subject,
                            courseItem.name,
                            courseItem.pictureUrl,
                            courseItem.grade,
                            courseItem.vip,
                            row.id,
                            row.sortName,
                            row.title,
                            row.videoInfo.downloadUrl,
                            row.videoID,
                            row.videoInfo.Size,
                            row.videoInfo.key1,
                            row.videoInfo.key2,
                            null);

                    // Marking the row WAITING and unticking it shows it as queued and keeps a
                    // second press from adding it again.
                    row.state = DownloadState.WAITING;
                    row.checked = false;
                    // Reports each queued lesson on its own; only the last request's handle stays
                    // in watchCall.
                    watchCall = MstApplication.getInstance().getVideoAction().watchLesson(row.id, new ActionCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean success, int code, String data, String... extras) {
                            if (success) {
                                Log.d("test", "I watch the lesson id=" + data);
                            }
                        }
                    });
                } catch (DbException e) {
                    // A database failure skips only this row, which stays ticked and keeps its old
                    // state.
                    e.printStackTrace();
                }
            }
        }

        downloadManager.startAll();

        // The check is on the manager's total, so tasks queued earlier also make this branch run
        // even if no row was added now.
        if (downloadManager.getTaskCount() > 0) {
            adapter.notifyDataSetChanged();
            downloadPoint.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ToastUtils.showToast(getActivity(), R.string.download_start);
            }
            // All added rows are now unticked, so the button is enabled again only if a row failed
            // to be added.
            updateDownloadButton();

            String reduceMessage = getString(R.string.downingbegin_gradewillreduce);
            if (getActivity() != null) {
                ToastUtils.showTextToast(getActivity(), reduceMessage + selectedCount * 20);
            }
            // The amount sent is selectedCount times 20, the same cost the user saw while ticking
            // rows.
            startCall = accountAction2.verifyIdentity(6, selectedCount * 20, "subnumber",
                    new ActionCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean success, int code, String data, String... extras) {
                            if (DownloadFragment.this.getActivity() == null) {
                                return;
                            }

                            if (success) {
                                // On success the first extra is shown as a message and the count
                                // goes back to 0, so the text shows a cost of 0.
                                MessageUtil.showMessage(DownloadFragment.this.getActivity(), extras[0]);
                                selectedCount = 0;
                                showCredits(selectedCount * 20);
                            } else {
                                ToastUtils.showToast(DownloadFragment.this.getActivity(), R.string.grade_get_fail);
                            }
                        }
                    });

            // Shakes the download manager entry to point the user to where the new tasks can be
            // followed.
            AnimationHelper.createShakeAnimator(downloadManagerView, 6.0f).start();
        }

    }

    @Override
    public void onDestroy() {
        // Each request still pending is cancelled, so no callback runs after the fragment is gone.
        if (downloadCall != null && !downloadCall.isCancelled()) {
            downloadCall.cancel();
        }
        if (startCall != null && !startCall.isCancelled()) {
            startCall.cancel();
        }
        if (watchCall != null && !watchCall.isCancelled()) {
            watchCall.cancel();
        }
        if (gradeCall != null && !gradeCall.isCancelled()) {
            gradeCall.cancel();
        }

        EventBus.getDefault().unregister(getActivity());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Enables the download button when at least one row is ticked and disables it when none are.
     */
    private void updateDownloadButton() {
        boolean found = false;
        for (CommentStatusAdapter.DownloadRow row : downloadRows) {
            if (row.checked) {
                found = true;
                break;
            }
        }

        downloadButton.setEnabled(found);
    }

    // 下载失败接收
    @Subscriber(tag = "DOWNLOAD_FAILED")
    public void downloadFailed(DownloadItem item) {
        // A failed task's lesson id is matched against the rows; only the first match takes the
        // task's new state, and the list is redrawn only when a row matched.
        if (downloadRows == null) {
            return;
        }
        boolean found = false;
        for (CommentStatusAdapter.DownloadRow row : downloadRows) {
            if (row.id.equals(item.getLessonId())) {
                row.state = item.getState();
                found = true;
                break;
            }
        }
        if (found) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Same matching as downloadFailed, for the finish event: the first row whose id equals the
     * task's lesson id takes its state.
     */
    @Subscriber(tag = "DOWNLOAD_FINISH_VIDEO")
    public void downloadFinish(DownloadItem item) {
        if (downloadRows == null) {
            return;
        }
        boolean found = false;
        for (CommentStatusAdapter.DownloadRow row : downloadRows) {
            if (row.id.equals(item.getLessonId())) {
                row.state = item.getState();
                found = true;
                break;
            }
        }

        if (found) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the page report started in onResume.
        NetworkUtil.reportPageEnd(DownloadFragment.class.getSimpleName());
    }
}
