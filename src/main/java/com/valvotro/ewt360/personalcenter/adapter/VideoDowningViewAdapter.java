/*
 * Drives the list of downloads in progress, where each DownloadTask's type selects a row kind.
 * Type 0 is a course header row that opens a detail page when tapped, and type 1 is a video row
 * backed by a ViewHolder. The ViewHolder is passed to VideoDownloadManager when a download
 * restarts, and its callback methods redraw the row from the task's progress and state. It reports
 * selection, progress and finish changes to other screens through EventBus topics. The shared
 * editMode flag decides whether rows show selection markers and whether binding or tapping a row
 * starts, stops or selects its download.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.download.VideoViewHolder;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.widget.NumberProgressBar;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class VideoDowningViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DownloadTask> downloadList;
    private Context context;
    /**
     * Every ViewHolder reads this flag through the outer instance, so a change takes effect on
     * each row's next refreshView.
     */
    private boolean editMode;

    public VideoDowningViewAdapter(Context paramContext, List<DownloadTask> datas, boolean mode, boolean paramBoolean) {
        downloadList = datas;
        inflater = LayoutInflater.from(paramContext);
        this.context = paramContext;
        this.editMode = mode;
    }

    /**
     * Only replaces the reference. The list shows the new data after notifyDataSetChanged is
     * called.
     */
    public void setDownloadList(List<DownloadTask> datas) {
        downloadList = datas;
    }

    public void setEditMode(boolean mode) {
        this.editMode = mode;
        if (this.editMode) {
            // Downloads are stopped while items can be selected. Leaving edit mode doesn't restart
            // them here, but binding an unfinished row outside edit mode in getView does.
            VideoDownloadManager.getInstance().cancelAllDownloads();
        } else {
            // Unchecks every task so a later edit session starts with nothing selected, then
            // redraws.
            for (DownloadTask downloadTask : downloadList) {
                downloadTask.isEditchecked = false;
            }
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return downloadList.size();
    }

    public Object getItem(int paramInt) {
        return downloadList.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadTask mData = downloadList.get(position);
        // Comes from the task's type field. It must be 0 or 1, the only cases handled below and
        // the count given by getViewTypeCount.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    DownloadItemTag tag = new DownloadItemTag();
                    // Inflated with no parent, so the root layout params from the XML are not
                    // resolved against the list.
                    convertView = inflater.inflate(R.layout.item_person_downing_main, null);
                    tag.courseView = (TextView) convertView.findViewById(R.id.iv_course);
                    tag.subjectView = (TextView) convertView.findViewById(R.id.iv_sublect);
                    tag.divideView = (ImageView) convertView.findViewById(R.id.iv_divide);
                    tag.enterView = (ImageView) convertView.findViewById(R.id.iv_enter);
                    tag.divideView.setVisibility(View.VISIBLE);
                    tag.courseView.setText(mData.getCourseType());
                    tag.subjectView.setText(mData.getLessonTitle());
                    // The tag carries the task so that itemClickListener can find which course was
                    // tapped. The recycled branch updates it for the same reason.
                    tag.item = mData;
                    convertView.setTag(tag);
                    convertView.setOnClickListener(itemClickListener);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_person_downing_subject, null);
                    // The holder binds its views and draws once in its constructor. The texts set
                    // next replace the row's number and title labels.
                    ViewHolder holder = new ViewHolder(convertView, mData);
                    convertView.setTag(holder);
                    holder.tvCourseOrVideoNo.setText(mData.getSortId());
                    holder.tvSubjectOrVideoName.setText(mData.getLessonTitle());
                    // Each time an unfinished row is bound outside edit mode, its download is
                    // restarted with this holder as the callback, so progress events redraw this
                    // row. A task with an empty lesson id is restarted by video id instead. A
                    // database error is only logged, and the row still draws its current state.
                    if (mData.getState().value() < DownloadState.FINISHED.value() && !editMode) {
                        try {
                            if (mData.getLessonId().equals("")) {
                                VideoDownloadManager.getInstance().restartByVideoId(mData.getVideoId(), holder);
                            } else {
                                VideoDownloadManager.getInstance().restartByLessonId(mData.getLessonId(), holder);
                            }
                        } catch (DbException e) {
                            com.orhanobut.logger.Logger.e(e);
                        }
                    }
                    holder.refreshView();
                    break;
            }
        } else {
            DownloadItemTag tag;
            ViewHolder holder;
            switch (type) {
                case 0:
                    tag = (DownloadItemTag) convertView.getTag();
                    tag.item = mData;
                    tag.courseView.setText(mData.getCourseType());
                    tag.subjectView.setText(mData.getLessonTitle());
                    convertView.setOnClickListener(itemClickListener);
                    break;
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    // Points the recycled holder at the new task before the texts and restart
                    // below, so callbacks and refreshView use this row's data.
                    holder.update(mData);
                    holder.tvCourseOrVideoNo.setText(mData.getSortId());
                    holder.tvSubjectOrVideoName.setText(mData.getLessonTitle());

                    if (mData.getState().value() < DownloadState.FINISHED.value() && !editMode) {
                        try {
                            if (mData.getLessonId().equals("")) {
                                VideoDownloadManager.getInstance().restartByVideoId(mData.getVideoId(), holder);
                            } else {
                                VideoDownloadManager.getInstance().restartByLessonId(mData.getLessonId(), holder);
                            }
                        } catch (DbException e) {
                            com.orhanobut.logger.Logger.e(e);
                        }
                    }
                    holder.refreshView();
                    break;
            }
        }

        return convertView;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the DownloadItemTag set in getView, so this listener fits header rows
            // only.
            DownloadItemTag itemTag = (DownloadItemTag) v.getTag();
            // A live course opens the series page only when its course id isn't "0". Other video
            // types go to the course page instead.
            if (itemTag.item.getVideoType() == 1) { //为直播课
                if (itemTag.item.getVideoType() != 0 && !itemTag.item.getCourseId().equals("0")) {

                    Router.getInstance().build("/live/open_series_detail")
                            .withString("id", itemTag.item.getCourseId())
                            .navigation();
                }
            } else {
                // The course item's ID, not the task's course id, is what gets passed on to the
                // course page.
                CourseItemEntity course = VideoDownloadManager.getInstance().findCourseItem(itemTag.item.getCourseId());

                Router.getInstance().build("/course/open_detail")
                        .withString("id", course.ID)
                        .navigation();
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        return downloadList.get(position).type;
    }

    public class DownloadItemTag {
        TextView courseView;
        TextView subjectView;
        ImageView divideView;
        ImageView enterView;
        DownloadTask item;
    }

    /**
     * Row holder for one video task. Besides keeping the bound views, it is the callback handed to
     * VideoDownloadManager, so each download event below ends in refreshView.
     */
    public class ViewHolder extends VideoViewHolder {

        @BindView(R.id.iv_selecticon)
        public ImageView imgSelectOrNot;

        @BindView(R.id.iv_course)
        public TextView tvCourseOrVideoNo;

        @BindView(R.id.iv_sublect)
        public TextView tvSubjectOrVideoName;

        @BindView(R.id.iv_filesize)
        public TextView tvFileSizeAndDownSize;

        @BindView(R.id.iv_percent)
        public TextView tvPercentDowning;

        @BindView(R.id.iv_downstateicon)
        public ImageView imgDownStateIcon;

        @BindView(R.id.iv_downstatetext)
        public TextView tvDownStateText;

        @BindView(R.id.iv_numberbar1)
        public NumberProgressBar progressDowning;

        @BindView(R.id.rl_selection)
        public RelativeLayout rl_Display;

        public ViewHolder(View paramView, DownloadTask paramVideoDownItem) {
            super(paramView, paramVideoDownItem);
            refreshView();
        }

        @Override
        public void onStarted() {
            refreshView();
        }

        @Override
        public void onLoading(long total, long current) {
            // Every progress tick posts an empty string under this topic, so listeners learn only
            // that something changed, not what changed.
            EventBus.getDefault().post("", "org.download.file.change");
            refreshView();
        }

        @Override
        public void onSuccess(DownloadTask paramVideoDownItem) {
            // Posts the task itself so that listeners can tell which video completed.
            EventBus.getDefault().post(this.downloadTask, "DOWNLOAD_FINISH_VIDEO");
            refreshView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refreshView();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refreshView();
        }

        @Override
        public void onWaiting(){
            refreshView();
        }

        /**
         * Redraws from downloadTask and editMode. In edit mode it shows the check state; only
         * toggleEvent posts a change of it.
         */
        public void refreshView() {
            if (editMode) {
                rl_Display.setVisibility(View.VISIBLE);
                if (downloadTask.isEditchecked) {
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_2);
                } else {
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_1);
                }

            } else {
                rl_Display.setVisibility(View.GONE);
            }

            progressDowning.setVisibility(View.VISIBLE);
            tvPercentDowning.setVisibility(View.VISIBLE);
            // Progress is used as a whole percentage. It feeds the bar through its string form and
            // is shown with a percent sign.
            progressDowning.setProgress(Integer.parseInt(String.valueOf(downloadTask.getProgress())));
            tvPercentDowning.setText(downloadTask.getProgress() + "%");
            // The length is turned into whole mebibytes, rounded down. For example, 157286400
            // bytes gives 150, and at progress 40 the label reads 40*150/100 = 60, that is
            // "60M/150M". A file under 1048576 bytes shows "0M/0M".
            long fileSize = downloadTask.getFileLength() / 1048576L;
            tvFileSizeAndDownSize.setText((int) (downloadTask.getProgress() * fileSize / 100) + "M/" + (int) fileSize + "M");
            DownloadState state = downloadTask.getState();
            switch (state) {
                case WAITING:
                    imgDownStateIcon.setBackgroundResource(R.mipmap.down_stop_bth_d);
                    tvDownStateText.setText(x.app().getString(R.string.waiting));
                    progressDowning.setReachedBarColor(Color.rgb(207, 207, 207));
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.gray));
                    break;
                case STARTED:
                    progressDowning.setReachedBarColor(Color.rgb(150, 202, 22));
                    imgDownStateIcon.setBackgroundResource(R.mipmap.download_bth_1_n);
                    tvDownStateText.setText(x.app().getString(R.string.downloading));
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.main_blue));
                    break;
                case STOPPED:
                    progressDowning.setReachedBarColor(Color.rgb(207, 207, 207));
                    // Edit mode hides the bar and percentage for paused rows only.
                    if (editMode) {
                        progressDowning.setVisibility(View.GONE);
                        tvPercentDowning.setVisibility(View.GONE);
                    }
                    imgDownStateIcon.setBackgroundResource(R.mipmap.down_stop_bth_d);
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.gray));
                    tvDownStateText.setText(x.app().getString(R.string.pause));
                    break;
                // Every refresh of a finished task posts both events and leaves the row's icon and
                // text as they were. Listeners therefore see the same finish more than once, for
                // example from onSuccess and then from its refreshView.
                case FINISHED:
                    EventBus.getDefault().post(this.downloadTask, "DOWNLOAD_FINISH_VIDEO");
                    EventBus.getDefault().post(0, "org.download.loadstate.change");
                    break;
                case ERROR:
                    progressDowning.setReachedBarColor(Color.rgb(207, 207, 207));
                    imgDownStateIcon.setBackgroundResource(R.mipmap.download_failure_icon_n);
                    tvDownStateText.setText(x.app().getString(R.string.download_failure));
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.color_f423d));
                    break;
                default:
                    tvDownStateText.setText(x.app().getString(R.string.download_failure));
                    break;
            }
        }

        @OnClick(R.id.download_line)
        public void toggleEvent(View view) {
            // In edit mode a tap only flips the selection and posts +1 or -1, so a listener can
            // keep a running count of selected tasks. No download is touched.
            if (editMode) {
                downloadTask.isEditchecked = !downloadTask.isEditchecked;
                if (downloadTask.isEditchecked) {
                    EventBus.getDefault().post(1, "org.download.iseidt.change");
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_2);
                } else {
                    EventBus.getDefault().post(-1, "org.download.iseidt.change");
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_1);
                }
            } else {
                DownloadState state = downloadTask.getState();
                switch (state) {
                    default:
                        break;
                    // Tapping a waiting or running download cancels it through the manager.
                    case WAITING:
                    case STARTED:
                        VideoDownloadManager.getInstance().cancelDownload(downloadTask);
                        break;
                    case STOPPED:
                    case ERROR:
                        // A task whose encrypt flag is 0 is not restarted: a prompt is shown and
                        // nothing else happens.
                        if (0 == downloadTask.getIsEncrypt()) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(context);
                            builder.setTitle(R.string.dialog_prompt)
                                    .setMessage(R.string.personalcenter_not_support_redownload)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                            return;

                        }
                        // Mobile data is allowed unless the stored GNET_CAN_DOWN flag is false.
                        // When it is false and the device is on mobile data, this holder is posted
                        // so that another part of the app can decide before starting.
                        boolean isAllowGnet = (boolean) SpUtils.getShare(x.app(), "GNET_CAN_DOWN", true);
                        if (!isAllowGnet && CommonHelper.getNetworkType(x.app()) == CommonHelper.NetworkType.MOBILE) {
                            //未允许使用流量下载时交由外部处理
                            EventBus.getDefault().post(this, "org.download.start.download");
                            return;
                        }
                        try {
                            if (downloadTask.getLessonId().equals("")) {
                                VideoDownloadManager.getInstance().restartByVideoId(downloadTask.getVideoId(), this);
                            } else {
                                VideoDownloadManager.getInstance().restartByLessonId(downloadTask.getLessonId(), this);
                            }
                        } catch (DbException e) {
                            // Only a failure on an ERROR task is logged, but both STOPPED and
                            // ERROR failures show a toast.
                            if (state == DownloadState.ERROR) {
                                com.orhanobut.logger.Logger.e(e);
                            }
                            Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case FINISHED:
                        Toast.makeText(x.app(), "已经下载完成", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }
}
