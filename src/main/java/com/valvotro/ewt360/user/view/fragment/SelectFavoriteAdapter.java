/*
 * Feeds a grid of selectable course tiles from a list of course entities, reusing each row view
 * through a holder stored in its tag. Each tile shows the entity's image resource and a selection
 * mark driven by its isSelected flag. Tapping a tile flips that flag and posts the course's KemuId
 * on the event bus under an add or a remove tag, which the hosting fragment collects. The list is
 * held by reference, so the flags changed here are on the fragment's own objects.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BaseHolder;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.model.SelectCourseEntity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SelectFavoriteAdapter extends BaseAdapter {

    private Context context;
    private List<SelectCourseEntity> courses;

    public SelectFavoriteAdapter(Context context, ArrayList<SelectCourseEntity> sectionList) {
        this.context = context;
        this.courses = sectionList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no rows and getView is never asked for
        // one.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public SelectCourseEntity getCourse(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectCourseEntity course = getCourse(position);
        final ViewHolder clickHolder;
        // Only a fresh row inflates and binds a holder; a recycled row gets its holder back from
        // the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_favorite, parent, false);
            clickHolder = new ViewHolder(convertView);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderFactory.getInstance().loadResource(context, course.spic, clickHolder.imgCourse);
        clickHolder.imgCourseSelect.setVisibility(course.isSelected == 1 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled row always acts on the course at
        // its current position.
        clickHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCourseEntity clicked = getCourse(position);
                // Only the values 1 and 0 are handled; any other value leaves the tile and the bus
                // untouched. A tile at 1 becomes 0, hides its mark and posts a remove.
                if (course.isSelected == 1) {
                    course.isSelected = 0;
                    clickHolder.imgCourseSelect.setVisibility(View.GONE);
                    EventBus.getDefault().post(clicked.KemuId, "REMOVE_SELECT_COURSE");
                } else if (course.isSelected == 0) {
                    course.isSelected = 1;
                    clickHolder.imgCourseSelect.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(clicked.KemuId, "ADD_SELECT_COURSE");
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder extends BaseHolder {
        @BindView(R.id.select_favorite_item)
        View contentView;
        @BindView(R.id.item_img_course)
        ImageView imgCourse;
        @BindView(R.id.item_img_course_selected)
        ImageView imgCourseSelect;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
