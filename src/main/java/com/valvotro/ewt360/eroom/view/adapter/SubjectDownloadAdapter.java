/*
 * Shows course subjects for download selection, reusing row views through a holder stored as the
 * view tag. Each bind sets the row's icons from the subject's state. A downloading subject gets a
 * placeholder index icon, plus a visible status icon once its state is FINISHED. Any other subject
 * shows a checked or unchecked choice icon based on isChecked. The list is public and read on
 * every call, so code that changes it must notify the adapter to redraw.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.commom.download.DownloadState;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.SubjectItem;

import java.util.ArrayList;

public class SubjectDownloadAdapter extends BaseAdapter {

    /**
     * Caches a row's views; created once per inflated row and stored as its tag.
     */
    private static class SubjectViewHolder {

        public SubjectViewHolder(View root) {
            indexView = (TextView) root.findViewById(R.id.subject_index);
            titleView = (TextView) root.findViewById(R.id.subject_title);
            newIconView = (ImageView) root.findViewById(R.id.icon_new);
            commentIconView = (ImageView) root.findViewById(R.id.img_comment);
            leftLayout = (LinearLayout) root.findViewById(R.id.ll_left);
        }

        final TextView indexView;
        final TextView titleView;
        final ImageView newIconView;
        final ImageView commentIconView;
        final LinearLayout leftLayout;
    }

    /**
     * Held by reference and public; getCount and getSubject read it directly, so it must be
     * non-null.
     */
    public ArrayList<SubjectItem> subjects = null;

    @Override
    public Object getItem(int position) {
        return getSubject(position);
    }

    public SubjectDownloadAdapter(ArrayList<SubjectItem> list) {
        subjects = list;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    public SubjectItem getSubject(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row reports as enabled.
        return true;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final SubjectViewHolder holder;
        // The background and the hidden new icon are set only on first inflation, since no later
        // bind changes them.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_download, parent, false);
            holder = new SubjectViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setBackgroundResource(R.drawable.item_background);
            holder.newIconView.setVisibility(View.GONE);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }

        final SubjectItem subject_entity = getSubject(position);

        holder.indexView.setText(subject_entity.sortName);
        holder.titleView.setText(subject_entity.title);
        // Reset on every bind because a recycled row may still show the status icon of a finished
        // subject.
        holder.commentIconView.setVisibility(View.INVISIBLE);

        if (subject_entity.isDownloading()) {
            // Only a finished download shows the status icon; other download states keep it
            // hidden.
            if (subject_entity.state == DownloadState.FINISHED) {
                holder.commentIconView.setVisibility(View.VISIBLE);
                holder.commentIconView.setImageResource(R.mipmap.download_status_icon_2);
            } else {
                holder.commentIconView.setVisibility(View.INVISIBLE);
            }
            // Each branch sets the index drawable, so a recycled row never keeps the previous
            // subject's icon.
            holder.indexView.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.course_detail_place_holder_icon, 0, 0, 0);
        } else {
            // isChecked only affects subjects that are not downloading.
            if (subject_entity.isChecked) {
                holder.indexView.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.course_detail_choose_icon_2, 0, 0, 0);
            } else {
                holder.indexView.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.common_choose_bth_1, 0, 0, 0);
            }
        }
        return convertView;
    }
}
