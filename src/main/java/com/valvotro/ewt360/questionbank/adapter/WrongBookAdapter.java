/*
 * Shows one row per wrong-question book, each with its subject's icon, subject name and
 * wrong-question count. Unlike the other list adapters, it has no add or clear methods. It reads
 * the list passed to its constructor, so changes the caller makes to that list show up once the
 * list is notified. getView inflates a row once, stores its ViewHolder in the tag and rebinds it.
 * Tapping a row opens WrongBookWebListActivity for the bound subject.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.constant.SubjectCatalog;
import com.valvotro.ewt360.questionbank.model.WrongBookInfo;
import com.valvotro.ewt360.questionbank.view.WrongBookWebListActivity;

import java.util.List;

public class WrongBookAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference rather than a copy.
     */
    private final List<WrongBookInfo> wrongBooks;

    @Override
    public Object getItem(int position) {
        return getWrongBook(position);
    }

    /**
     * The list must not be null, since getCount calls size on it.
     */
    public WrongBookAdapter(List<WrongBookInfo> wrongBooks) {
        this.wrongBooks = wrongBooks;
    }

    @Override
    public int getCount() {
        return wrongBooks.size();
    }

    public WrongBookInfo getWrongBook(int position) {
        return wrongBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows get a holder kept in their tag; recycled rows reuse it and are rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wrong_book_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getWrongBook(position));
        return convertView;
    }

    static class ViewHolder {
        View itemView;
        /**
         * Set by bind and read by the click listener, so the activity opens for the subject the
         * row currently shows.
         */
        WrongBookInfo info;

        @BindView(R.id.subject_icon)
        ImageView subjectIcon;
        @BindView(R.id.subject_name)
        TextView subjectName;
        @BindView(R.id.count)
        TextView count;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // Registered once per inflated row; the listener reads info only when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bound item's kemu id and wrong-question count.
                    WrongBookWebListActivity.start(view.getContext(), info.getKemuId(), info.getWrongCount());
                }
            });
        }

        void bind(WrongBookInfo info) {
            this.info = info;
            subjectName.setText(info.getKemu());
            // With 12 wrong questions the count reads 12题.
            count.setText(info.getWrongCount() + "题");
            // Maps the kemu id to a subject. When fromCode returns null, the icon is left empty.
            subjectIcon.setImageDrawable(null);
            SubjectCatalog.Subject2 subject = SubjectCatalog.Subject2.fromCode(info.getKemuId());
            if (subject != null) {
                // Any Subject2 value without a case here also leaves the icon empty, because the
                // drawable was cleared just before.
                switch (subject) {
                    case math:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_math);
                        break;
                    case english:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_english);
                        break;
                    case chinese:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_chinese);
                        break;
                    case physics:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_physics);
                        break;
                    case chemistry:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_chemistry);
                        break;
                    case biology:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_biology);
                        break;
                    case politics:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_politics);
                        break;
                    case history:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_history);
                        break;
                    case geography:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_geography);
                        break;
                    case common_technology:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_common_technology);
                        break;
                    case information_technology:
                        subjectIcon.setImageResource(R.drawable.exam_lib_icon_information_technology);
                        break;
                }
            }

        }
    }
}
