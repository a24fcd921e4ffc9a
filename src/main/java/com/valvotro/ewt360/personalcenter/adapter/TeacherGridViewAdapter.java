/*
 * Fills a grid of followed teachers: each cell shows the teacher's picture, with a placeholder
 * while it loads, plus the name and follower count. getView inflates a cell only when no recycled
 * view is given, keeps the ViewHolder in the view's tag, and binds the teacher at that position.
 * The constructor stores the caller's list as given, so its size at each call decides getCount.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.FollowTeacher;

import java.util.ArrayList;

public class TeacherGridViewAdapter extends BaseAdapter {

    private ArrayList<FollowTeacher> teachers;
    private Context context;
    private LayoutInflater inflater;

    public TeacherGridViewAdapter(Context context,ArrayList<FollowTeacher> teachers){
        this.teachers = teachers;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position yields the Integer 0 rather than a teacher; only getView reads the list.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the grid's layout parameters are not applied to the
            // cell at inflation time.
            convertView = inflater.inflate(R.layout.personalcenter_teacher_colloge_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(teachers.get(position));
        return convertView;
    }

    class ViewHolder{

        @BindView(R.id.title_img)
        ImageView title_img;
        @BindView(R.id.name_tv)
        TextView name_tv;
        @BindView(R.id.num_tv)
        TextView num_tv;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(FollowTeacher teacher){
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context,teacher.BigPicture,R.mipmap.morentouxiang,title_img);
            name_tv.setText(teacher.RealName);
            // Example: Followers 120 gives "粉丝120", with the label directly followed by the
            // number.
            num_tv.setText("粉丝"+teacher.Followers);
        }
    }
}
