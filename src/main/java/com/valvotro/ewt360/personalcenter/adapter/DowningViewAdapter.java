/*
 * Supplies an AdapterView with rows for download entries, in two kinds: type 0 is a fixed FM row
 * whose clicks go to itemClickListener, and type 1 is a lesson download with progress, state and
 * selection controls. getView inflates or reuses a row and binds the entry. While not in edit mode
 * it also registers unfinished downloads with FMDownloadInfoCache so the cache drives the holder's
 * callbacks, then it draws the row with refreshDisplay. Each callback redraws through
 * refreshDisplay, and changes are announced on EventBus tags. The shared editMode flag decides
 * whether taps select rows or start and stop downloads.
 */
package com.valvotro.ewt360.personalcenter.adapter;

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

import com.valvotro.commom.download.DownloadInfo;
import com.valvotro.commom.download.DownloadViewHolder;
import com.valvotro.commom.download.FMDownloadInfoCache;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.ui.widget.NumberProgressBar;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.personalcenter.R;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 下载类的adapter
 * 注意：该adapter不仅支持视频的显示，也需要支持心晴fm的显示
 */
public class DowningViewAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor is held by reference. getCount, getItem, getItemViewType
     * and getView all index straight into it.
     */
    private List<DownloadInfo> downloadList;
    private LayoutInflater inflater;
    /**
     * When true, lesson rows show a selection box and taps toggle isEditchecked instead of
     * controlling downloads. It also keeps getView from registering downloads with the cache.
     */
    private boolean editMode;
    /**
     * getView reads this each time an FM row is bound, so it must be set before those rows are
     * drawn. Lesson rows do not use it.
     */
    public View.OnClickListener itemClickListener;


    @Override
    public int getCount() {
        return downloadList.size();
    }

    @Override
    public Object getItem(int i) {
        return downloadList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id shifts when entries before it are added
        // or removed.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover every value of DownloadInfo.type, which is used as the view type.
        // Only 0 and 1 have layouts in getView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types keep recycling apart, so a reused convertView always carries the
        // holder class its type expects.
        return downloadList.get(position).type;
    }

    public DowningViewAdapter(List<DownloadInfo> list, LayoutInflater inflater) {
        this.downloadList = list;
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadInfo temp = downloadList.get(position);
        ViewHolder myviewholder = null;
        int type = getItemViewType(position);
        // A null convertView means there is nothing to recycle, so the layout for this type is
        // inflated and its holder created. Otherwise the holder stored in the tag is reused. A
        // type other than 0 or 1 matches no case, and null is returned.
        if (null == convertView) {
            switch (type) {
                case 0:
                    // The FM row shows constant labels and its divider. The entry is kept on the
                    // tag's holder so it travels with the view.
                    FmItemHolder fmItemHolder = new FmItemHolder();
                    convertView = inflater.inflate(R.layout.item_person_downing_main, null);
                    fmItemHolder.courseText = (TextView) convertView.findViewById(R.id.iv_course);
                    fmItemHolder.subjectText = (TextView) convertView.findViewById(R.id.iv_sublect);
                    fmItemHolder.divideIcon = (ImageView) convertView.findViewById(R.id.iv_divide);
                    fmItemHolder.enterIcon = (ImageView) convertView.findViewById(R.id.iv_enter);
                    fmItemHolder.divideIcon.setVisibility(View.VISIBLE);
                    fmItemHolder.courseText.setText("FM");
                    fmItemHolder.subjectText.setText("心晴FM");
                    fmItemHolder.downloadInfo = temp;
                    convertView.setTag(fmItemHolder);
                    convertView.setOnClickListener(itemClickListener);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_person_downing_subject, null);
                    // The ViewHolder constructor already calls refreshDisplay once. The texts are
                    // set afterwards and the row is redrawn again below.
                    ViewHolder holder = new ViewHolder(convertView, temp);
                    convertView.setTag(holder);
                    myviewholder = holder;
                    myviewholder.tvCourseOrVideoNo.setText(temp.getSortId());
                    myviewholder.tvSubjectOrVideoName.setText(temp.getLessonTitle());
                    // Only unfinished entries (state code below FINISHED's) are handed to the
                    // cache, keyed by lesson id, so its progress callbacks reach this holder.
                    // Nothing is registered in edit mode. A DbException is logged, and the row is
                    // still drawn.
                    if (temp.getState().getCode() < DownloadState.FINISHED.getCode() && !editMode) {
                        try {
                            FMDownloadInfoCache.getInstance().addDownload(temp.getLessonId(), myviewholder);
                        } catch (DbException e) {
                            com.orhanobut.logger.Logger.e(e);
                        }
                    }
                    myviewholder.refreshDisplay();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    FmItemHolder fmItemHolder = (FmItemHolder) convertView.getTag();
                    fmItemHolder.downloadInfo = temp;
                    fmItemHolder.courseText.setText("FM");
                    fmItemHolder.subjectText.setText("心晴FM");
                    convertView.setOnClickListener(itemClickListener);
                    break;
                case 1:
                    // bindInfo repoints the reused holder at the entry now shown before texts and
                    // registration, so callbacks and toggleEvent act on that entry.
                    ViewHolder holder = (ViewHolder) convertView.getTag();
                    holder.bindInfo(temp);
                    myviewholder = holder;
                    myviewholder.tvCourseOrVideoNo.setText(temp.getSortId());
                    myviewholder.tvSubjectOrVideoName.setText(temp.getLessonTitle());
                    if (temp.getState().getCode() < DownloadState.FINISHED.getCode() && !editMode) {
                        try {
                            FMDownloadInfoCache.getInstance().addDownload(temp.getLessonId(), myviewholder);
                        } catch (DbException e) {
                            com.orhanobut.logger.Logger.e(e);
                        }
                    }
                    myviewholder.refreshDisplay();
                    break;
            }

        }
        return convertView;
    }

    public class FmItemHolder {
        ImageView divideIcon;
        ImageView enterIcon;
        TextView courseText;
        TextView subjectText;
        DownloadInfo downloadInfo;
    }

    /**
     * Row holder for a lesson download. It receives the cache's download callbacks and turns each
     * one into a redraw through refreshDisplay, which reads the entry from the inherited
     * downloadInfo field.
     */
    public class ViewHolder extends DownloadViewHolder {
        //课程编号，视频编号
        @BindView(com.valvotro.ewt360.R.id.iv_course)
        public TextView tvCourseOrVideoNo;

        @BindView(com.valvotro.ewt360.R.id.iv_sublect)
        public TextView tvSubjectOrVideoName;

        //已下载的大小，总文件的大小
        @BindView(com.valvotro.ewt360.R.id.iv_filesize)
        public TextView tvFileSizeAndDownSize;

        //进度条显示的百分比
        @BindView(com.valvotro.ewt360.R.id.iv_percent)
        public TextView tvPercentDowning;

        //正在下载时的图标
        @BindView(com.valvotro.ewt360.R.id.iv_downstateicon)
        public ImageView imgDownStateIcon;

        //暂停downloading
        @BindView(com.valvotro.ewt360.R.id.iv_downstatetext)
        public TextView tvDownStateText;

        //下载进度条
        @BindView(com.valvotro.ewt360.R.id.iv_numberbar1)
        public NumberProgressBar progressDowning;

        //下载完成，显示为选中or非选中编辑
        @BindView(com.valvotro.ewt360.R.id.iv_selecticon)
        public ImageView imgSelectOrNot;

        @BindView(com.valvotro.ewt360.R.id.rl_selection)
        public RelativeLayout rl_Display;

        /**
         * 暂停或者开始下载
         * isEditchecked 表示是否选中
         */
        @OnClick({R.id.download_line})
        public void toggleEvent(View item) {
            // In edit mode, a tap flips the entry's check state and posts +1 or -1 on the
            // iseidt.change tag, so a subscriber can keep a running count of checked rows. The
            // icon is set here because refreshDisplay is not called on this path.
            if (editMode) {
                downloadInfo.isEditchecked = !downloadInfo.isEditchecked;
                if (downloadInfo.isEditchecked) {
                    EventBus.getDefault().post(1, "org.download.iseidt.change");
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_2);
                } else {
                    EventBus.getDefault().post(-1, "org.download.iseidt.change");
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_1);
                }
            } else {
                // Outside edit mode, the tap acts on the download state. Waiting or running
                // downloads are stopped, failed or stopped ones are restarted, and finished ones
                // only show a toast.
                DownloadState state = downloadInfo.getState();
                switch (state) {
                    case WAITING:
                    case STARTED:
                        FMDownloadInfoCache.getInstance().stopDownload(downloadInfo);
                        break;
                    case ERROR:
                        // GNET_CAN_DOWN defaults to true. When it is false and the network is
                        // mobile, the holder is posted on start.download instead of being
                        // restarted here, leaving the choice to that subscriber. Otherwise the
                        // download is re-added to the cache, and a DbException shows a failure
                        // toast.
                        if (!(Boolean) SpUtils.getShare(x.app(), "GNET_CAN_DOWN", true) && CommonHelper.getNetworkType(x.app()) == CommonHelper.NetworkType.MOBILE) {
                            EventBus.getDefault().post(this, "org.download.start.download");
                        } else {
                            try {
                                FMDownloadInfoCache.getInstance().addDownload(downloadInfo.getLessonId(), this);
                            } catch (DbException e) {
                                com.orhanobut.logger.Logger.e(e);
                                Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case STOPPED:
                        // This applies the same restart rule as the ERROR case.
                        if (!(Boolean) SpUtils.getShare(x.app(), "GNET_CAN_DOWN", true) && CommonHelper.getNetworkType(x.app()) == CommonHelper.NetworkType.MOBILE) {
                            EventBus.getDefault().post(this, "org.download.start.download");
                        } else {
                            try {
                                FMDownloadInfoCache.getInstance().addDownload(downloadInfo.getLessonId(), this);
                            } catch (DbException e) {
                                com.orhanobut.logger.Logger.e(e);
                                Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                            }

                        }
                        break;
                    case FINISHED:
                        Toast.makeText(x.app(), "已经下载完成", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        }


        public ViewHolder(View itemView, DownloadInfo temp) {
            super(itemView, temp);
            // Draws the initial state from the entry passed to the base constructor.
            refreshDisplay();
        }

        @Override
        public void onWaiting() {
            refreshDisplay();
        }

        @Override
        public void onStopped() {
            refreshDisplay();
        }

        @Override
        public void onLoading(long total, long current) {
            // Each progress step posts an empty string as a change signal, then redraws.
            EventBus.getDefault().post("", "org.download.file.change");
            refreshDisplay();
        }

        @Override
        public void onSuccess(DownloadInfo result) {
            // Posts the finished entry on the video finish tag. The refreshDisplay call below also
            // posts FM finish events for the FINISHED state.
            EventBus.getDefault().post(downloadInfo, "DOWNLOAD_FINISH_VIDEO");
            refreshDisplay();
        }

        @Override
        public void onError(Throwable ex, boolean isCallbackError) {
            refreshDisplay();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refreshDisplay();
        }

        /**
         * Rebuilds the whole row from downloadInfo and editMode, so every callback can simply call
         * it. It sets the selection box, progress bar, size text, and the state icon, label and
         * bar color.
         */
        public void refreshDisplay() {
            // The selection box is shown only in edit mode. Only toggleEvent posts a change of
            // the check state.
            if (editMode) {
                rl_Display.setVisibility(View.VISIBLE);
                if (downloadInfo.isEditchecked) {
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_2);
                } else {
                    imgSelectOrNot.setBackgroundResource(R.mipmap.common_choose_bth_1);
                }
            } else {
                rl_Display.setVisibility(View.GONE);
            }
            progressDowning.setVisibility(View.VISIBLE);
            tvPercentDowning.setVisibility(View.VISIBLE);
            // The progress value is turned into text and parsed back to an int for the bar. The
            // percent label shows the same value.
            progressDowning.setProgress(Integer.parseInt("" + downloadInfo.getProgress()));
            tvPercentDowning.setText(downloadInfo.getProgress() + "%");
            // Sizes are shown in whole megabytes. For example, a 52,428,800-byte file gives
            // fileLength 50, and at progress 40 the text is 40*50/100, giving "20M/50M". Files
            // under 1 MB show "0M/0M".
            long fileLength = (downloadInfo.getFileLength() / (1024 * 1024));
            tvFileSizeAndDownSize.setText((int) (downloadInfo.getProgress() * fileLength / 100) + "M/" + (int) fileLength + "M");
            DownloadState state = downloadInfo.getState();
            switch (state) {
                // A finished row gets no style change here. Every refresh of it posts the FM
                // finish event and +1 on loadstate.change.
                case FINISHED:
                    EventBus.getDefault().post(downloadInfo, "DOWNLOAD_FINISH_FM");
                    EventBus.getDefault().post(1, "org.download.loadstate.change");
                    break;
                case ERROR:
                    progressDowning.setReachedBarColor(Color.rgb(207, 207, 207));
                    imgDownStateIcon.setBackgroundResource(R.mipmap.download_failure_icon_n);
                    tvDownStateText.setText(x.app().getString(R.string.download_failure));
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.color_ff4444));
                    break;
                case STOPPED:
                    progressDowning.setReachedBarColor(Color.rgb(207, 207, 207));
                    // In edit mode, a paused row hides the bar and percent that were made visible
                    // above.
                    if (editMode) {
                        progressDowning.setVisibility(View.GONE);
                        tvPercentDowning.setVisibility(View.GONE);
                    }
                    imgDownStateIcon.setBackgroundResource(R.mipmap.down_stop_bth_d);
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.gray));
                    tvDownStateText.setText(x.app().getString(R.string.pause));
                    break;
                case STARTED:
                    // Only a running download gets the green reached-bar color. Error, stopped and
                    // waiting rows use grey.
                    progressDowning.setReachedBarColor(Color.rgb(150, 202, 22));
                    imgDownStateIcon.setBackgroundResource(R.mipmap.download_bth_1_n);
                    tvDownStateText.setText(x.app().getString(R.string.downloading));
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.main_blue));
                    break;
                case WAITING:
                    imgDownStateIcon.setBackgroundResource(R.mipmap.down_stop_bth_d);
                    tvDownStateText.setText(x.app().getString(R.string.waiting));
                    progressDowning.setReachedBarColor(Color.rgb(207, 207, 207));
                    tvDownStateText.setTextColor(x.app().getResources().getColor(R.color.gray));
                    break;
                // Any other state is labelled as a failure, without changing the icon or colors.
                default:
                    tvDownStateText.setText(x.app().getString(R.string.download_failure));
                    break;
            }

        }
    }
}
