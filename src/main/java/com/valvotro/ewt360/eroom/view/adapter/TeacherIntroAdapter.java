/*
 * Shows one image row per TeacherDetailEntity, loading each entity's Img through the shared image
 * loader. The row count follows the list passed in, which the adapter keeps by reference.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.TeacherDetailEntity;

import java.util.ArrayList;

public class TeacherIntroAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TeacherDetailEntity> teachers;


    public TeacherIntroAdapter(ArrayList<TeacherDetailEntity> teachers, Context context) {
        this.teachers = teachers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call without reusing convertView, so every bind starts a
        // fresh image load into a new ImageView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eroom_teacher_detail_introduction_item, parent, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.masonry_item_img);

        // The entity's Img value goes straight to the loader, which uses the adapter's context for
        // the load.
        ImageLoaderFactory.getInstance().loadImage(context, teachers.get(position).Img, imageView);

        return itemView;
    }
}
