/*
 * Drives a list of FM downloads with two row kinds, chosen by each item's type field. Type 0 rows
 * are FM headers that open a column detail page when tapped, and type 1 rows show one lesson's
 * download progress. getView builds or reuses a row and, outside edit mode, asks DownloadManager
 * to restart any unfinished lesson, handing over the row's ViewHolder. The holder's download
 * callbacks all end in refreshState, which redraws the icon, text and progress bar from the item's
 * state. The editMode flag is read by both the adapter and every holder.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.download.DefaultDownloadViewHolder;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.FMDownloadInfo;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 下载时候的适配器
 */

public class FMRedesignedDowningViewAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied. editMode decides whether rows first draw with
     * their selection area shown.
     */
    public FMRedesignedDowningViewAdapter(Context context, List<FMDownloadInfo> infos, boolean editMode, boolean broadcast) {
        this.infos = infos;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.editMode = editMode;
    }

    /**
     * This replaces the list without notifying, so the caller must call notifyDataSetChanged
     * before the list redraws.
     */
    public void setInfos(List<FMDownloadInfo> infos) {
        this.infos = infos;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Turning edit mode on cancels the whole download queue but does not redraw, so visible
        // rows keep their old look until the next refresh.
        if (this.editMode) {
            //取消下载队列
            DownloadManager.getInstance().cancelAllDownloads();
        } else {
            // Leaving edit mode clears every check mark and redraws, so a later edit session
            // starts with nothing selected.
            for (FMDownloadInfo info : infos) {
                info.isEditchecked = false;
            }
            notifyDataSetChanged();
        }
    }

    private List<FMDownloadInfo> infos;
    private LayoutInflater inflater;
    private boolean editMode;
    private Context context;

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int pos) {
        return infos.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FMDownloadInfo info = infos.get(position);
        ViewHolder holder;
        DownedItemHolder mHolder;
        // The row kind comes from getItemViewType: type 0 uses the header layout and type 1 uses
        // the lesson layout.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    mHolder = new DownedItemHolder();
                    convertView = inflater.inflate(R.layout.personalcenter_resigned_fm_item_person_downed_main, null);
                    mHolder.title = (TextView) convertView.findViewById(R.id.iv_course);
                    mHolder.subtitle = (TextView) convertView.findViewById(R.id.iv_sublect);
                    mHolder.enterIcon = (ImageView) convertView.findViewById(R.id.iv_enter);
                    mHolder.divider = convertView.findViewById(R.id.resigned_fm_download_item_view);
                    // Header rows always show the FM label. The subtitle is the lesson title,
                    // except for course id "0", which gets a fixed name and no enter arrow.
                    mHolder.title.setText("FM");
                    mHolder.title.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.personalcenter_resigned_fm_download_title_shape));
                    if (!info.getCourseId().equals("0")) {
                        mHolder.subtitle.setText(info.getLessonTitle());
                    } else {
                        mHolder.subtitle.setText("心晴FM");
                    }
                    // The divider is hidden only when the header is the very first row of the
                    // list.
                    if (position == 0){
                        mHolder.divider.setVisibility(View.GONE);
                    }else {
                        mHolder.divider.setVisibility(View.VISIBLE);
                    }
                    if (info.getCourseId().equals("0")) {
                        mHolder.enterIcon.setVisibility(View.GONE);
                    } else {
                        mHolder.enterIcon.setVisibility(View.VISIBLE);
                    }
                    mHolder.info = info;
                    convertView.setTag(mHolder);

                    // A tap parses the course id as an int and routes with it as pid and ptype 1.
                    // The listener captures this row's item.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.getInstance().build("/radio_station/open_column_detail")
                                    .withInt("pid", Integer.valueOf(info.getCourseId())).withInt("ptype",1).navigation();
                        }
                    });
                } else {
                    // A recycled header still shows another item, so every field is filled again
                    // here.
                    mHolder = (DownedItemHolder) convertView.getTag();
                    mHolder.info = info;
                    mHolder.title.setText("FM");
                    mHolder.title.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.personalcenter_resigned_fm_download_title_shape));
                    if (!info.getCourseId().equals("0")) {
                        mHolder.subtitle.setText(info.getLessonTitle());
                    } else {
                        mHolder.subtitle.setText("心晴FM");
                    }
                    if (position == 0){
                        mHolder.divider.setVisibility(View.GONE);
                    }else {
                        mHolder.divider.setVisibility(View.VISIBLE);
                    }
                    if (info.getCourseId().equals("0")) {
                        mHolder.enterIcon.setVisibility(View.GONE);
                    } else {
                        mHolder.enterIcon.setVisibility(View.VISIBLE);
                    }

                    // The listener is replaced on every bind, so a recycled row opens this item's
                    // column and not the previous one's.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.getInstance().build("/radio_station/open_column_detail")
                                    .withInt("pid", Integer.valueOf(info.getCourseId())).withInt("ptype",1).navigation();
                        }
                    });
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.personalcenter_redesigned_fm_item_person_downing_subject, null);
                    // The holder is built before the texts are set, and its constructor already
                    // runs refreshState once.
                    holder = new ViewHolder(convertView, info);
                    convertView.setTag(holder);
                    holder.tvCourseOrVideoNo.setText(info.getSortId());
                    holder.tvSubjectOrVideoName.setText(info.getLessonTitle());

                    // Only items whose state value is below FINISHED are restarted, and never in
                    // edit mode, where setEditMode cancelled the queue. A DbException is only
                    // logged, and the row is still drawn.
                    if (info.getState().value() < DownloadState.FINISHED.value() && !editMode) {
                        try {
                            DownloadManager.getInstance().restartDownload(info.getLessonId(), holder);
                        } catch (DbException e) {
                            Logger.e(e);
                        }
                    }
                    holder.refreshState();
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    // The recycled holder is given this row's item before anything reads it, so
                    // its callbacks and refreshState work on the right download.
                    holder.setDownloadInfo(info);
                    holder.tvCourseOrVideoNo.setText(info.getSortId());
                    holder.tvSubjectOrVideoName.setText(info.getLessonTitle());

                    if (info.getState().value() < DownloadState.FINISHED.value() && !editMode) {
                        try {
                            DownloadManager.getInstance().restartDownload(info.getLessonId(), holder);
                        } catch (DbException e) {
                            Logger.e(e);
                        }
                    }
                    holder.refreshState();
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row layouts, so ListView keeps separate recycle pools and a convertView
        // passed in matches the row's type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0 or 1 for each item, since getView handles only those two.
        return infos.get(position).type;
    }

    /**
     * Row holder for a lesson being downloaded. It is also handed to DownloadManager, and each
     * download callback on it redraws the row.
     */
    public class ViewHolder extends DefaultDownloadViewHolder {

        @BindView(com.valvotro.ewt360.R.id.iv_selecticon)
        public ImageView imgSelectOrNot;
        @BindView(com.valvotro.ewt360.R.id.iv_course)
        public TextView tvCourseOrVideoNo;
        @BindView(com.valvotro.ewt360.R.id.iv_sublect)
        public TextView tvSubjectOrVideoName;
        @BindView(com.valvotro.ewt360.R.id.iv_filesize)
        public TextView tvFileSizeAndDownSize;
        @BindView(com.valvotro.ewt360.R.id.iv_downstateicon)
        public ImageView imgDownStateIcon;
        @BindView(com.valvotro.ewt360.R.id.iv_numberbar1)
        public ProgressBar progressDowning;
        @BindView(com.valvotro.ewt360.R.id.rl_selection)
        public RelativeLayout rl_Display;

        public ViewHolder(View itemView, FMDownloadInfo downloadInfo) {
            super(itemView, downloadInfo);
            refreshState();
        }

        @OnClick(R.id.download_line)
        public void toggleEvent(View view) {
            // In edit mode a tap flips the check and posts +1 or -1 on the edit-change tag, so a
            // subscriber can keep a running count of checked rows. Outside edit mode the tap acts
            // on the download state.
            if (editMode) {
                info.isEditchecked = !info.isEditchecked;
                if (info.isEditchecked) {
                    EventBus.getDefault().post(1, "org.download.iseidt.change");
                    imgSelectOrNot.setBackgroundResource(R.drawable.resigned_fm_item_person_downed_video_select);
                } else {
                    EventBus.getDefault().post(-1, "org.download.iseidt.change");
                    imgSelectOrNot.setBackgroundResource(R.drawable.resigned_fm_item_person_downed_video_unselect);
                }
            } else {
                DownloadState state = info.getState();
                switch (state) {
                    // A waiting or running download is cancelled, so a tap works as pause.
                    case WAITING:
                    case STARTED:
                        DownloadManager.getInstance().cancelDownload(info);
                        break;
                    case ERROR:
                        // If the stored "GNET_CAN_DOWN" flag is false (its default is true) and
                        // the device is on mobile data, the holder is posted on the start-download
                        // tag instead of restarting. Otherwise the download restarts, and a
                        // DbException is logged and shown as a toast.
                        if (!(boolean) SpUtils.getShare(x.app(), "GNET_CAN_DOWN", true) && CommonHelper.getNetworkType(x.app()) == CommonHelper.NetworkType.MOBILE) {
                            EventBus.getDefault().post(this, "org.download.start.download");
                        } else {
                            try {
                                DownloadManager.getInstance().restartDownload(info.getLessonId(), this);
                            } catch (DbException e) {
                                Logger.e(e);
                                Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        break;
                    case STOPPED:
                        // A stopped download follows the same mobile-data rule as a failed one.
                        if (!(boolean) SpUtils.getShare(x.app(), "GNET_CAN_DOWN", true) && CommonHelper.getNetworkType(x.app()) == CommonHelper.NetworkType.MOBILE) {
                            EventBus.getDefault().post(this, "org.download.start.download");
                        } else {
                            try {
                                DownloadManager.getInstance().restartDownload(info.getLessonId(), this);
                            } catch (DbException e) {
                                Logger.e(e);
                                Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case FINISHED:
                        // A finished item only shows a toast; nothing is restarted.
                        Toast.makeText(x.app(), "已经下载完成", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

        @Override
        public void onWaiting() {
            refreshState();
        }

        @Override
        public void onStarted() {
            refreshState();
        }

        @Override
        public void onLoading(long total, long current) {
            // Every progress step posts an empty string on the file-change tag before redrawing
            // the row.
            EventBus.getDefault().post("", "org.download.file.change");
            refreshState();
        }

        @Override
        public void onSuccess(FMDownloadInfo downloadInfo) {
            // This posts the holder's own info, not the downloadInfo argument.
            EventBus.getDefault().post(info, "DOWNLOAD_FINISH_VIDEO");
            refreshState();
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            refreshState();
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
            refreshState();
        }

        /**
         * Redraws the row from info. In edit mode it shows the check state; only toggleEvent
         * posts a change of it.
         */
        public void refreshState() {
            // The selection area is shown only in edit mode, with the select or unselect image
            // picked from isEditchecked.
            if (editMode) {
                rl_Display.setVisibility(View.VISIBLE);
                if (info.isEditchecked) {
                    imgSelectOrNot.setBackgroundResource(R.drawable.resigned_fm_item_person_downed_video_select);
                } else {
                    imgSelectOrNot.setBackgroundResource(R.drawable.resigned_fm_item_person_downed_video_unselect);
                }
            } else {
                rl_Display.setVisibility(View.GONE);
            }
            // The bar is made visible first and is hidden again only for a stopped item in edit
            // mode.
            progressDowning.setVisibility(View.VISIBLE);
            progressDowning.setProgress(Integer.parseInt("" + info.getProgress()));
            DownloadState state = info.getState();
            switch (state) {
                case WAITING:
                    imgDownStateIcon.setBackgroundResource(R.drawable.resigned_fm_download_waiting);
                    tvFileSizeAndDownSize.setText(x.app().getString(R.string.waiting));
                    progressDowning.setProgressDrawable(x.app().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_waiting_seekbar_bg));
                    tvFileSizeAndDownSize.setTextColor(x.app().getResources().getColor(R.color.color_999999));
                    break;
                case STARTED:
                    progressDowning.setProgressDrawable(x.app().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_downing_seekbar_bg));
                    imgDownStateIcon.setBackgroundResource(R.drawable.resigned_fm_download_downing);
                    // Example: a getFileLength of 52428800 bytes divided by 1048576 gives 50. At
                    // progress 40 this gives 40*50/100 = 20, so the text reads 20M/50M. Integer
                    // division truncates, so a file under 1048576 bytes shows 0M/0M.
                    long totalDownSize = info.getFileLength() / 1048576;
                    tvFileSizeAndDownSize.setText((int)((info.getProgress() * totalDownSize) / 100) + "M" + "/" + (int)totalDownSize + "M");
                    tvFileSizeAndDownSize.setTextColor(x.app().getResources().getColor(R.color.color_0096f6));
                    break;
                case ERROR:
                    imgDownStateIcon.setBackgroundResource(R.mipmap.download_failure_icon_n);
                    progressDowning.setProgressDrawable(x.app().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_waiting_seekbar_bg));
                    tvFileSizeAndDownSize.setText(x.app().getString(R.string.download_failure));
                    tvFileSizeAndDownSize.setTextColor(x.app().getResources().getColor(R.color.xn_red));
                    break;
                case STOPPED:
                    progressDowning.setProgressDrawable(x.app().getResources().getDrawable(R.drawable.personalcenter_redesigned_fm_download_pause_seekbar_bg));
                    if (editMode) {
                        progressDowning.setVisibility(View.GONE);
                    }
                    imgDownStateIcon.setBackgroundResource(R.drawable.resigned_fm_download_pause);
                    tvFileSizeAndDownSize.setTextColor(x.app().getResources().getColor(R.color.color_999999));
                    tvFileSizeAndDownSize.setText(x.app().getString(R.string.pause));
                    break;
                case FINISHED:
                    // A finished item posts on both tags each time it is redrawn, so every getView
                    // or callback for that row posts again. This case sets no text, icon or bar
                    // drawable.
                    EventBus.getDefault().post(info, "DOWNLOAD_FINISH_FM");
                    EventBus.getDefault().post(1, "org.download.loadstate.change");
                    break;
                default:
                    // Any other state shows the failure text and keeps whatever icon and bar
                    // drawable the row had before.
                    tvFileSizeAndDownSize.setText(x.app().getString(R.string.download_failure));
                    break;
            }
        }
    }
    /**
     * Holder for header rows. Its info field is set on each bind, but the click listeners read the
     * captured local item instead.
     */
    public class DownedItemHolder {
        TextView title;
        TextView subtitle;
        ImageView enterIcon;
        public View divider;
        FMDownloadInfo info;
    }
}
