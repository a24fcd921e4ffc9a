/*
 * Feeds a ListView from a list of CourseBean entries that mixes section headers and course cards,
 * picking the row layout from each entry's type field. Type 0 entries render as a title-only
 * header that cannot be clicked; every other type renders a course card with picture, title,
 * update text, hit count, score percentage and teacher. A click on a card checks member access for
 * the new-and-hot selection, then either opens the course detail route and records a click event
 * chosen by the course tag, or shows a permission prompt. The adapter keeps the caller's list by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;
import com.valvotro.moses.Moses;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {

    /**
     * Used for image loading and for the permission dialog; row layouts are inflated from the
     * parent's context instead.
     */
    private Context context;

    private ArrayList<CourseBean> courses;

    public CourseAdapter(Context context, ArrayList<CourseBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    public CourseBean getCourse(int position) {
        return courses.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    /**
     * Ids are plain positions, so they change whenever entries are inserted or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseBean course = courses.get(position);

        // Any nonzero type takes the card branch; casting the tag relies on ListView handing back
        // only a convertView inflated for the same view type.
        if (getItemViewType(position) != 0) {
            SubjectSimpleHolder mHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eroom_item_subject, parent, false);
                mHolder = new SubjectSimpleHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (SubjectSimpleHolder) convertView.getTag();
            }

            // Every bind rewrites all card fields, so a recycled card never keeps text from the
            // course it showed before.
            ImageLoaderFactory.getInstance().loadImage(context, course.getPicture(), mHolder.picture);
            mHolder.name.setText(course.getTitle());
            mHolder.grade.setText(course.getUpdateResult());
            mHolder.comment.setText(course.getHits());
            // The score gets a percent sign appended, so a score of 87 shows as 87%.
            mHolder.fabulousNum.setText(course.getScore() + "%");
            mHolder.username.setText(course.getTeacher());
            // The listener is replaced on each bind so that it captures the course for this
            // position, not the one the recycled view last showed.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MemberAccess.hasAccess("eroom", "select_new_hot")) {
                        Router.getInstance().build("/course/open_detail").withString("id", course.getId()).navigate();

                        // Starts from the weekly recommendation label so a tag outside 1 to 3
                        // still records a click; tag 2 selects the latest-publish string, while
                        // tag 7 keeps the weekly one.
                        int eid = R.string.eroom_week_recommend;

                        switch (course.getTag()) {
                            case 1:
                                eid = R.string.eroom_week_recommend;
                                break;
                            case 2:
                                eid = R.string.eroom_last_publish;
                                break;
                            case 3:
                                eid = R.string.eroom_hot_list;
                                break;
                        }

                        // The tracking call receives the string resource id itself rather than its
                        // text.
                        Moses.trackClickById(eid, null);
                    } else {
                        PermissionTipDialog.showPermissionTip(context);
                    }
                }
            });
        } else {
            // Headers reuse any convertView, relying on the view-type split to hand back only
            // section layouts.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
            }
            TextView titleView = (TextView) convertView.findViewById(R.id.textView);
            // An empty or null title hides the text view entirely instead of leaving a blank
            // header line.
            if (TextUtils.isEmpty(course.getTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(course.getTitle());
            }
            // Clears any listener left on the view so a header stays inert; isEnabled also reports
            // type 0 rows as disabled.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's type must be 0 or 1, because getViewTypeCount declares two types and
        // ListView requires every type to be below that count.
        return courses.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions outside the list count as disabled instead of throwing.
        return position >= 0 && position < getCount() && getCourse(position).type != 0;
    }

    /**
     * Caches a card's child views in the row tag so rebinding a recycled row skips the
     * findViewById lookups.
     */
    public static class SubjectSimpleHolder {
        public final ImageView picture;
        public final TextView name;
        public final TextView grade;
        public final TextView username;
        public final TextView comment;
        public final TextView fabulousNum;
        public final View itemView;

        public SubjectSimpleHolder(View itemView) {
            this.itemView = itemView;
            picture = (ImageView) itemView.findViewById(R.id.subject_pic);
            name = (TextView) itemView.findViewById(R.id.subject_name);
            grade = (TextView) itemView.findViewById(R.id.subject_grade);
            username = (TextView) itemView.findViewById(R.id.subject_username);
            comment = (TextView) itemView.findViewById(R.id.subject_comment);
            fabulousNum = (TextView) itemView.findViewById(R.id.subject_fabulous_num);
        }
    }

    public static class SubjectHolder {
        public final ImageView picture;
        public final TextView gold;
        public final TextView vip;
        public final TextView name;
        public final TextView grade;
        public final TextView username;
        public final TextView comment;
        public final View itemView;

        public SubjectHolder(View itemView) {
            this.itemView = itemView;
            picture = (ImageView) itemView.findViewById(R.id.subject_pic);
            gold = (TextView) itemView.findViewById(R.id.subject_gold);
            vip = (TextView) itemView.findViewById(R.id.subject_vip);
            name = (TextView) itemView.findViewById(R.id.subject_name);
            grade = (TextView) itemView.findViewById(R.id.subject_grade);
            username = (TextView) itemView.findViewById(R.id.subject_username);
            comment = (TextView) itemView.findViewById(R.id.subject_comment);
        }
    }
}
