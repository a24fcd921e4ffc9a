/*
 * Lists the lessons of the course passed in the detail argument, each with its download state,
 * plus a footer showing current and total lesson counts. onViewCreated builds one DownloadRow per
 * lesson and hands the rows to CommentStatusAdapter. A row takes its state from the
 * DownloadManager when a matching download exists and WAITING otherwise. On a
 * DOWNLOAD_FINISH_VIDEO event, the first row whose id equals the download's lesson id is marked
 * FINISHED and the list is redrawn. The static isRight and savedArguments are overwritten on each
 * view creation, so they hold the values of the most recently created instance.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadItem;
import com.valvotro.ewt360.download.DownloadState;
import com.valvotro.ewt360.entity.CourseDetailEntity;
import com.valvotro.ewt360.utils.DensityUtil;
import com.valvotro.ewt360.ui.adapter.CommentStatusAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SubjectFragment extends BaseFragment {
    public static boolean isRight = false;
    public static Bundle savedArguments;
    @ViewInject(R.id.listView)
    ListView listView;
    private CommentStatusAdapter lessonAdapter;
    private DownloadManager downloadManager;
    private ArrayList<CommentStatusAdapter.DownloadRow> lessons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = DownloadManager.getInstance();
        // Stays registered until onDestroy, so finish events still update rows while the fragment
        // is paused.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_listview, container, false);
        x.view().inject(this, rootview);
        return rootview;
    }

    /**
     * Left empty, so this fragment reports nothing through the base class hook.
     */
    @Override
    protected void reportPageView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        savedArguments = arguments;
        if (arguments != null) {
            final CourseDetailEntity detail = (CourseDetailEntity) arguments.getSerializable("detail");
            isRight = arguments.getBoolean("right");
            // Requires a detail entry in non-null arguments. Rows are built in lesson order, so
            // list positions match detail.lessonItems.
            lessons = new ArrayList<>(detail.lessonItems.size());
            for (CourseDetailEntity.LessonItem item : detail.lessonItems) {
                DownloadItem downloadTemp = downloadManager.findDownload(item.id, item.videoID);
                // A lesson with no download record shows as WAITING.
                DownloadState state = DownloadState.WAITING;
                if(downloadTemp != null){
                    state = downloadTemp.getState();
                }
                CommentStatusAdapter.DownloadRow row = new CommentStatusAdapter.DownloadRow(item, state);
                lessons.add(row);
            }
            final TextView footer = new TextView(getActivity());
            footer.setText(getString(R.string.format_count, detail.currtLesson, detail.allLesson));
            footer.setTextAppearance(getActivity(), R.style.footer_style);
            int px = DensityUtil.dip2px(getActivity(), 10);
            footer.setPadding(DensityUtil.dip2px(getActivity(), 40), px, 0, px);
            // The footer is added with isSelectable false, so taps on it are ignored as items.
            listView.addFooterView(footer, null, false);
            lessonAdapter = new CommentStatusAdapter(SubjectFragment.this, getActivity(), lessons, false);
            listView.setAdapter(lessonAdapter);
            listView.setBackgroundResource(R.color.main_background);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return so state changes made while away, for example by the adapter, show up.
        if (lessonAdapter != null) {
            lessonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "DOWNLOAD_FINISH_VIDEO")
    public void downloadFinish(DownloadItem download) {
        // Ignores events that arrive before the rows and adapter exist, or when no arguments were
        // given.
        if (lessons == null || lessonAdapter == null) {
            return;
        }

        for (CommentStatusAdapter.DownloadRow row : lessons) {
            // row.id is compared with equals, so each row needs a non-null id. The loop stops at
            // the first match.
            if (row.id.equals(download.getLessonId())) {
                row.state = DownloadState.FINISHED;
                lessonAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
