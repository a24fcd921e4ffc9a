/*
 * Shows a list of collected courses in an AdapterView, keeping each row's Holder in the view tag
 * so recycled rows reuse it. Holder.bind fills the row from a CollectionCourse and sets its click
 * handlers. A tap reports the course id to the optional ItemActionListener and then opens the
 * course detail route unless CourseAudit is 0, while a long press only reports the id with
 * isLongPressed true. The adapter keeps the caller's list itself, not a copy.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.CollectionCourse;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
    private ArrayList<CollectionCourse> courses;
    Context context;
    ItemActionListener listener;

    public CollectionAdapter(Context context, ArrayList<CollectionCourse> data) {
        this.courses = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return courses.size();
    }

    public CollectionCourse getCourse(int position) {
        return courses.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionCourse course = getCourse(position);
        Holder holder;
        // New rows get a Holder stored in the tag and recycled rows read it back, so the tag must
        // always hold a Holder for this layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item, parent, false);

            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(course);

        return convertView;
    }


    class Holder {

        @BindView(R.id.rly_collect_item)
        RelativeLayout mCollectItemRelativeLayout;

        @BindView(R.id.subject_pic)
        ImageView mSubjectPicImageView;

        @BindView(R.id.subject_vip_1)
        ImageView mSubjectVip1ImageView;

        @BindView(R.id.subject_name)
        TextView mSubjectNameTextView;

        @BindView(R.id.subject_grade)
        TextView mSubjectGradeTextView;

        @BindView(R.id.subject_username)
        TextView mSubjectTeacherNameTextView;

        /**
         * The click handlers read the course through this field.
         */
        CollectionCourse course;

        Holder(View root) {
            ButterKnife.bind(this, root);
        }

        public void bind(CollectionCourse course) {
            this.course = course;

            ImageLoaderFactory.getInstance().loadImage(context, course.ImgUrl, mSubjectPicImageView);
            mSubjectNameTextView.setText(course.Title);
            mSubjectGradeTextView.setText(course.TeacherName);

            // Equal counts mean the series is complete: 12 and 12 shows "12讲全", while a last sort
            // of 8 shows "更新至第8讲：" followed by the last lesson title.
            if (course.LessonCount == course.LastLessonSort) {
                mSubjectTeacherNameTextView.setText(course.LessonCount + "讲全");
            } else {
                mSubjectTeacherNameTextView.setText("更新至第" + course.LastLessonSort + "讲：" + course.LastLessonTitle);
            }
            // Only Vip value 1 shows the badge; any other value hides it, which also resets a
            // recycled row.
            if (course.Vip == 1) {
                mSubjectVip1ImageView.setVisibility(View.VISIBLE);
            } else {
                mSubjectVip1ImageView.setVisibility(View.GONE);
            }

            mCollectItemRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the CourseAudit check, so it also hears taps on
                    // courses that are not opened.
                    if (listener != null) {
                        listener.onCourseAction(Holder.this.course.ID, false);
                    }
                    // CourseAudit 0 stops navigation and shows a toast saying the course is off
                    // the shelf and that a long press cancels the follow.
                    if (Holder.this.course.CourseAudit == 0) {
                        Toast.makeText(context, "亲，该课程已下架，可长按取消关注", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The route receives the numeric id as a string extra.
                    Router.getInstance().build("/course/open_detail").withString("id", String.valueOf(Holder.this.course.ID)).navigate();

                }
            });
            mCollectItemRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onCourseAction(Holder.this.course.ID, true);
                    // Returning true consumes the long press, so no tap click follows it.
                    return true;
                }
            });
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onCourseAction(int id, boolean isLongPressed);
    }

}
