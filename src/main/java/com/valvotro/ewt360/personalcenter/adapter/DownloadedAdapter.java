/*
 * Shows downloaded items as a list of main rows and subject rows, with the entity's isMainInfo
 * value choosing the row layout. The adapter keeps its own shallow copy of the list and replaces
 * it through setDownloads, which also redraws. Each getView call finds the views again into a
 * fresh holder and fills the texts. For subject rows it also fills the formatted file size and a
 * selection marker driven by the entity's edit state.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.DownloadedEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DownloadedAdapter extends BaseAdapter {
    private ArrayList<DownloadedEntity> downloads;
    private LayoutInflater inflater;

    public DownloadedAdapter(Context context, ArrayList<DownloadedEntity> downloadeds) {
        // ArrayList.clone is shallow. Adding or removing items in the caller's list doesn't reach
        // the adapter, but changes to the shared entities do show on the next redraw.
        this.downloads = (ArrayList<DownloadedEntity>) downloadeds.clone();
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return downloads.size();
    }

    public void setDownloads(ArrayList<DownloadedEntity> downloads) {
        this.downloads = (ArrayList<DownloadedEntity>) downloads.clone();
        notifyDataSetChanged();
    }

    public Object getItem(int i) {
        return downloads.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return 0 or 1 to fit getViewTypeCount: 0 is a main row and 1 is a subject row.
        return downloads.get(position).getisMainInfo();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static class DownloadedViewHolder {
        public TextView courseView;
        public TextView subjectView;
        public ImageView selectIcon;
        public ImageView downStateIcon;
        public TextView fileSizeView;
        public RelativeLayout selectionLayout;
    }

    /**
     * Edit state 0 hides the selection area, 1 shows an empty circle and 2 shows a check mark. Any
     * other nonzero value shows the area but leaves whatever background the recycled icon already
     * had.
     */
    private void updateSelectionState(DownloadedViewHolder downloadedViewHolder, DownloadedEntity ded) {
        if (ded.getisEditOrOk() == 0) {
            //不是编辑状态，隐藏对号和圆圈
            downloadedViewHolder.selectionLayout.setVisibility(View.GONE);
            downloadedViewHolder.selectIcon.setVisibility(View.GONE);
        } else {
            downloadedViewHolder.selectionLayout.setVisibility(View.VISIBLE);
            downloadedViewHolder.selectIcon.setVisibility(View.VISIBLE);
            if (ded.getisEditOrOk() == 1) { //显示圆圈
                downloadedViewHolder.selectIcon.setBackgroundResource(R.mipmap.common_choose_bth_1);
            }
            if (ded.getisEditOrOk() == 2) { //显示对号
                downloadedViewHolder.selectIcon.setBackgroundResource(R.mipmap.common_choose_bth_2);
            }
        }
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        DownloadedEntity ded = downloads.get(i);
        //设置显示样式
        DecimalFormat dfs = new DecimalFormat(".00");
        int type = ded.getisMainInfo();
        // A new holder is filled on every call and never stored as a tag, so the view lookups
        // below run each time, for new and recycled views alike.
        DownloadedViewHolder downloadedViewHolder = new DownloadedViewHolder();
        if (view == null) {
            if (type == 0) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_person_downed_main, viewGroup, false);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_person_downed_subject, viewGroup, false);
            }
        }
        if (type == 0) {
            downloadedViewHolder.courseView = (TextView) view.findViewById(R.id.iv_course);
            downloadedViewHolder.subjectView = (TextView) view.findViewById(R.id.iv_sublect);
            downloadedViewHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_divide);
            downloadedViewHolder.downStateIcon = (ImageView) view.findViewById(R.id.iv_enter);
            // In main rows selectIcon holds the divider image, not a selection icon. It is made
            // visible here because updateSelectionState is not run for these rows.
            downloadedViewHolder.selectIcon.setVisibility(View.VISIBLE); //强制显示分界线
        } else if (type == 1) {
            downloadedViewHolder.courseView = (TextView) view.findViewById(R.id.iv_course);
            downloadedViewHolder.subjectView = (TextView) view.findViewById(R.id.iv_sublect);
            downloadedViewHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_selecticon);
            downloadedViewHolder.downStateIcon = (ImageView) view.findViewById(R.id.iv_downstateicon);
            downloadedViewHolder.fileSizeView = (TextView) view.findViewById(R.id.iv_filesize);
            downloadedViewHolder.selectionLayout = (RelativeLayout) view.findViewById(R.id.rl_selection);
            downloadedViewHolder.fileSizeView.setText(FileUtils2.formatSize(ded.getFileSize()));
            updateSelectionState(downloadedViewHolder, ded);
        }
        // Subject rows always take their texts from the entity. Only a main row whose entity is
        // marked FM gets the two fixed labels instead.
        if (!ded.isfm || type != 0) {
            downloadedViewHolder.courseView.setText(ded.getCourseOrVideoNo());
            downloadedViewHolder.subjectView.setText(ded.getSubjectOrVideoName());
        } else { //是FM则折样显示
            downloadedViewHolder.courseView.setText("FM");
            downloadedViewHolder.subjectView.setText("心晴FM");
        }
        return view;
    }
}
