/*
 * Shows a course's lessons as a list, each paired with its download state, above a footer that
 * gives lesson progress. initEventAndData reads the arguments Bundle ("detail", "courseId",
 * "right") and looks up each lesson's task in VideoDownloadManager. It then hands the resulting
 * SubjectItem list to CoursePackageListAdapter. Two EventBus subscribers later change that same
 * list in place, and onResume redraws it so those changes appear when the page returns.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.contract.PlainPresenter;
import com.valvotro.ewt360.eroom.contract.PlainView;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;
import com.valvotro.ewt360.eroom.model.SubjectItem;
import com.valvotro.ewt360.eroom.presenter.ClassroomPresenter;
import com.valvotro.ewt360.eroom.view.adapter.CoursePackageListAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

@AliasName("eroom_subject_page")
public class CoursePackageListFragment extends BasePresenterFragment<PlainPresenter> implements PlainView {

    /**
     * Static, so the most recent instance to initialise overwrites the arguments and mode that
     * every instance shares.
     */
    public static Bundle fragmentArguments;
    public static boolean rightMode;

    private CoursePackageListAdapter adapter;
    private String courseId;

    private VideoDownloadManager downloadManager;
    @BindView(R2.id.listView)
    ListView mListView;
    /**
     * One entry per lesson, in the order of detail.lessonItems; it stays null when there were no
     * arguments, which is why both event handlers check it.
     */
    private ArrayList<SubjectItem> subjectItems;

    @Override
    protected void initPresenter() {
        mPresenter = new ClassroomPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_listview;
    }

    @Override
    protected void initEventAndData() {
        fragmentArguments = getArguments();

        // Without arguments nothing is built, so adapter and subjectItems stay null.
        if (fragmentArguments == null) {
            return;
        }

        downloadManager = VideoDownloadManager.getInstance();

        CourseDetailEntity detail = (CourseDetailEntity) fragmentArguments.getSerializable("detail");
        courseId = fragmentArguments.getString("courseId");

        rightMode = fragmentArguments.getBoolean("right");

        DownloadState state;
        DownloadTask downloadTask;

        // Presized to the lesson count; the state lookup is keyed by videoID.
        subjectItems = new ArrayList<SubjectItem>(detail.lessonItems.size());
        for (CourseDetailEntity.LessonItem item : detail.lessonItems) {
            downloadTask = downloadManager.findByVideoId(item.videoID);
            // A lesson with no matching download task starts as WAITING; otherwise it takes the
            // task's current state.
            state = DownloadState.WAITING;
            if (downloadTask != null) {
                state = downloadTask.getState();
            }
            SubjectItem subjectItem = new SubjectItem(item, state);

            subjectItems.add(subjectItem);
        }

        TextView footerView = new TextView(getActivity());
        footerView.setText(getString(R.string.format_count, detail.currtLesson, detail.allLesson));
        footerView.setTextAppearance(getActivity(), R.style.footer_style);
        // Uses the same 10dp padding at top and bottom, with a 40dp left inset.
        int y = DisplayUtils.dipToPx(getActivity(), 10.0F);
        footerView.setPadding(DisplayUtils.dipToPx(getActivity(), 40.0F), y, 0, y);
        // Passing false makes the footer non-selectable, so taps on it are not handled as list
        // rows.
        mListView.addFooterView(footerView, null, false);

        adapter = new CoursePackageListAdapter(getActivity(), subjectItems, courseId);

        mListView.setAdapter(adapter);
        mListView.setBackgroundResource(R.color.main_background);
        mListView.setDividerHeight(0);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void showError(int errorType, String msg) {

    }

    @Subscriber(tag = "DOWNLOAD_FINISH_VIDEO")
    public void downloadFinish(DownloadTask task) {
        if (subjectItems == null || adapter == null) {
            return;
        }
        // Matches item.id against the task's lesson id, not the videoID used during setup; only
        // the first match is updated before the list is redrawn.
        for (SubjectItem item : subjectItems) {
            if (item.id.equals(task.getLessonId())) {
                item.state = DownloadState.FINISHED;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscriber(tag = "EVENT_BUS_TAG_LESSON_WATCHED")
    public void lessonWatched(String itemId) {
        if (subjectItems != null && subjectItems.size() > 0) {
            for (SubjectItem item : subjectItems) {
                // Only a status of 2 is reset to 0 and other values are left alone; there is no
                // redraw here, so the change shows on the next notify, such as in onResume.
                if (TextUtils.equals(item.id, itemId) && item.commentStatus == 2) {
                    item.commentStatus = 0;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
