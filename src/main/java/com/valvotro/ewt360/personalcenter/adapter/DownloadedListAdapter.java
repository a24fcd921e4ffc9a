/*
 * Feeds a list view with downloaded entries of two row kinds, chosen by each entity's
 * getisMainInfo value: 0 gives a header row with course and subject text, and 1 gives an item row
 * with a file size and a selection icon. The adapter keeps its own shallow copy of the list, which
 * setEntities replaces before asking the view to redraw. getView picks the layout by row kind,
 * looks up the child views into a fresh holder on each call, and then fills them. Item rows also
 * pass through updateSelection, which shows or hides the selection control from the entity's
 * getisEditOrOk state.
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

/**
 * 下载列表
 */
public class DownloadedListAdapter extends BaseAdapter{
    /**
     * This is a private copy made by clone(), so later changes to the caller's list show only
     * after setEntities runs again. The entity objects themselves are shared with the caller.
     */
    private ArrayList<DownloadedEntity> entities;
    private LayoutInflater inflater;

    public DownloadedListAdapter(Context context, ArrayList<DownloadedEntity> entities){
        this.entities = (ArrayList<DownloadedEntity>) entities.clone();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * Swaps in a new shallow copy, then notifies so the list rebuilds its rows from it.
     */
    public void setEntities(ArrayList<DownloadedEntity> entities){
        this.entities= (ArrayList<DownloadedEntity>) entities.clone();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so the same entity can get another id after setEntities
        // reorders the list.
        return i;
    }

    /**
     * The view type is getisMainInfo itself. With getViewTypeCount at 2 it must be 0 or 1, which
     * lets the list hand back only views of the same row kind for recycling.
     */
    @Override
    public int getItemViewType(int position) {
        DownloadedEntity entity = entities.get(position);
        return entity.getisMainInfo();
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Maps getisEditOrOk to the selection control: 0 hides the area and icon, 1 shows them with
     * the unselected drawable, and 2 shows them with the selected one. Any other value shows them
     * and keeps whatever background the icon last had.
     */
    private void updateSelection(DownloadViewHolder holder, DownloadedEntity entity){
        if (entity.getisEditOrOk()  == 0) {
            holder.selectionLayout.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            holder.selectionLayout.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (entity.getisEditOrOk() == 1)
                holder.selectIcon.setBackgroundResource(R.drawable.resigned_fm_item_person_downed_video_unselect);
            if (entity.getisEditOrOk()== 2)
                holder.selectIcon.setBackgroundResource(R.drawable.resigned_fm_item_person_downed_video_select);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadedEntity entity = entities.get(position);
        final DecimalFormat   df   =new   DecimalFormat(".00");
        final int type = entity.getisMainInfo();
        DownloadViewHolder holder = new DownloadViewHolder();
        // A recycled view always matches this row's type, so inflation is needed only when
        // convertView is null. Type 0 inflates the main layout and any other type inflates the
        // subject layout.
        if (convertView == null) {
            if (type==0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personalcenter_resigned_fm_item_person_downed_main, parent, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personalcenter_resigned_fm_item_person_downed_subject, parent, false);
            }
        }
        // Header rows look up their course, subject and enter-icon views in the main layout.
        if (type==0) {
            holder.courseText= (TextView) convertView.findViewById(R.id.iv_course);
            holder.subjectText= (TextView) convertView.findViewById(R.id.iv_sublect);
            holder.stateIcon= (ImageView) convertView.findViewById(R.id.iv_enter);
            holder.rootView = convertView.findViewById(R.id.resigned_fm_download_item_view);
            // The resigned_fm_download_item_view child is hidden on the first row only. Position 0
            // hides it, and positions 1 and up show it again, which matters when a recycled view
            // moves between those positions.
            if (position == 0) {
                holder.rootView.setVisibility(View.GONE);
            } else {
                holder.rootView.setVisibility(View.VISIBLE);
            }
            // A course id of "0" hides the enter icon on a header row, and any other id shows it.
            if (!entity.getCourseId().equals("0")) {
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stateIcon.setVisibility(View.GONE);
            }
        } else {
            // Item rows look up their views in the subject layout, including the file size and
            // selection views that header rows lack.
            if (type == 1) {
                holder.courseText = (TextView) convertView.findViewById(R.id.iv_course);
                holder.subjectText = (TextView) convertView.findViewById(R.id.iv_sublect);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_selecticon);
                holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_downstateicon);
                holder.fileSizeText = (TextView) convertView.findViewById(R.id.iv_filesize);
                holder.selectionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_selection);

                // The entity's size is formatted by FileUtils2.formatSize and drawn in the grey
                // colour resource.
                holder.fileSizeText.setText(FileUtils2.formatSize(entity.getFileSize()));
                holder.fileSizeText.setTextColor(parent.getContext().getResources().getColor(R.color.color_999999));
                // On item rows the download-state icon is always hidden.
                holder.stateIcon.setVisibility(View.GONE);
                updateSelection(holder, entity);
            }
        }
        // FM header rows show the fixed label FM on the title shape background. The subject line
        // shows the entity's name, or a fixed FM title when the course id is "0".
        if (entity.isfm && type == 0) {
            holder.courseText.setText("FM");
            holder.courseText.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.personalcenter_resigned_fm_download_title_shape));
            if (!entity.getCourseId().equals("0")) {
                holder.subjectText.setText(entity.getSubjectOrVideoName());
            } else {
                holder.subjectText.setText("心晴FM");
            }
        } else {
            // Every other row, FM item rows included, shows the entity's number and name as given.
            holder.courseText.setText(entity.getCourseOrVideoNo());
            holder.subjectText.setText(entity.getSubjectOrVideoName());
        }
        return convertView;

    }

    /**
     * Holds the child views found for one row. getView fills only the fields that its row kind's
     * layout has.
     */
    static class DownloadViewHolder {
        public View rootView;
        public TextView courseText;
        public TextView subjectText;
        public TextView fileSizeText;
        public ImageView selectIcon;
        public ImageView stateIcon;
        public RelativeLayout selectionLayout;
    }
}
