/*
 * Shows a list of courses in a RecyclerView and opens a course's detail page when its row is
 * tapped. Every row uses one layout, inflated with the stored context. onBindViewHolder hands the
 * item at the row's position to the holder's bind. bind keeps that course so the click handler can
 * route with its ID to "/course/open_detail".
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.CourseItemEntity;
import com.valvotro.ewt360.core.router.Router;

import java.util.ArrayList;

/**
 * 课程列表适配器
 */

public class CareerPlanningVideoAdapter extends RecyclerView.Adapter {

    /**
     * Used both for inflating rows and as the image loader's context.
     */
    private Context context;
    /**
     * The caller's list reference is kept, so item count and binding read it directly at each
     * call.
     */
    private ArrayList<CourseItemEntity> items;

    public CareerPlanningVideoAdapter(Context context, ArrayList<CourseItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The second argument is really the view type from onCreateViewHolder, and it is ignored since
     * every row shares one layout.
     */
    public CareerPlanningViewHolder createHolder(ViewGroup parent, int position) {
        return new CareerPlanningViewHolder(LayoutInflater.from(context).inflate(R.layout.career_planning_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast matches the holders this adapter
        // produces.
        bindViewHolder((CareerPlanningViewHolder) holder, position);
    }

    public void bindViewHolder(CareerPlanningViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 视频信息ViewHolder
     */
    public class CareerPlanningViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set in bind and read by onClick, so a recycled holder always routes to the course it
         * currently shows.
         */
        CourseItemEntity course;

        @BindView(R.id.subject_pic)
        ImageView videoImg;

        @BindView(R.id.subject_name)
        TextView videonameTv;

        @BindView(R.id.subject_grade)
        TextView teachernameTv;

        @BindView(R.id.subject_username)
        TextView subjectgradeTv;

        @BindView(R.id.subject_fabulous_num)
        TextView subjectFabulousNumTv;

        public CareerPlanningViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target, handled by this holder's onClick.
            itemView.setOnClickListener(this);
        }


        public void bind(final CourseItemEntity course) {
            this.course = course;
            ImageLoaderFactory.getInstance().loadImage(context, course.ImgUrl, videoImg);
            videonameTv.setText(course.Title);
            subjectgradeTv.setText(course.Grade);
            teachernameTv.setText("主讲老师：" + course.TeacherName);
            // Prefixing an empty string passes GoodScore to setText as a String.
            subjectFabulousNumTv.setText("" + course.GoodScore);
        }

        @Override
        public void onClick(View v) {
            // Passes the course's ID under the key "id" to the "/course/open_detail" route.
            Router.getInstance().build("/course/open_detail").withString("id", course.ID).navigate();
        }
    }
}
