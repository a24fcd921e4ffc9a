/*
 * Backs the study history list. Records are appended with addRecords and removed with clear.
 * getView inflates a row only once, caches its ViewHolder in the row tag and rebinds it for each
 * position. The holder shows the course image, package name, the lesson reached with the course
 * name, and the time. Tapping a row opens the course detail route for the record bound to it, and
 * callers must notify the list after changing records.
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

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.StudyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：学习中心页面历史列表适配器
 * <p>
 */

public class StudyHistoryListAdapter extends BaseAdapter {
    private final ArrayList<StudyRecord> records = new ArrayList<>();


    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Null or empty lists are ignored; otherwise the records are added after the existing ones.
     */
    public void addRecords(List<StudyRecord> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        records.addAll(data);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public StudyRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows get a holder stored in their tag; recycled rows reuse that holder, so views are
        // looked up only once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.exam_lib_item_study_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getRecord(position));
        return convertView;
    }

    public void clear() {
        records.clear();
    }

    static class ViewHolder {
        /**
         * Replaced on each bind and read by the row's click listener when tapped, so a recycled
         * row opens the course it currently shows.
         */
        private StudyRecord record;
        View itemView;

        @BindView(R.id.course_img_iv)
        ImageView courseImgIv;
        @BindView(R.id.course_pkg_name_tv)
        TextView coursePkgNameTv;
        @BindView(R.id.course_name_tv)
        TextView courseNameTv;
        @BindView(R.id.time_tv)
        TextView timeTv;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            // Set once per inflated row rather than on each bind, because it reads record only at
            // click time.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps before the first bind; the course id is passed as a string
                    // under the key id.
                    if (ViewHolder.this.record != null) {
                        Router.getInstance().build("/course/open_detail")
                                .withString("id", String.valueOf(ViewHolder.this.record.getCourseId()))
                                .navigate();
                    }
                }
            });
        }

        public void bind(StudyRecord record) {
            this.record = record;

            ImageLoaderFactory.getInstance()
                    .loadImage(courseImgIv.getContext(), record.getImgUrl(), courseImgIv);
            coursePkgNameTv.setText(record.getPkgName());

            // For lesson sort 5 and a course named Algebra this produces 观看至第5讲 Algebra.
            String courseName = "观看至第" + record.getLessonSort() + "讲 " + record.getCourseName();
            courseNameTv.setText(courseName);
            timeTv.setText(record.getTime());
        }
    }

}
