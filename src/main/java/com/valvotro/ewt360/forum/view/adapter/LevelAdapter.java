/*
 * Draws a vertical timeline of sign-in levels, one row per ForumLevelEntity showing its required
 * days, level and name. Line segments above the first row and below the last are hidden, and the
 * dot drawable depends on the row's place in the list and on levelType. levelType 0 uses gray with
 * the entity's reached drawable. Type 1 marks the current level with timer colors, a highlighted
 * dot and the row number counting from 1. Type 2 uses timecolor with a fixed badge. Other values
 * leave colors and badge as the recycled view had them.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.ForumLevelEntity;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class LevelAdapter extends BaseAdapter {
    private ArrayList<ForumLevelEntity> levels;
    private LayoutInflater inflater;
    private Context context;

    public LevelAdapter(Context context, ArrayList<ForumLevelEntity> levels) {
        this.levels = levels;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return levels == null ? 0 : levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels == null ? null : levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null entry yields a null row view.
        ForumLevelEntity item = levels.get(position);
        if (item == null)
            return null;

        // A new holder is built and all seven views are looked up on every call, recycled or not;
        // nothing is kept as the tag.
        ViewHolder2 holder = new ViewHolder2();
        if (view == null) {
            view = inflater.inflate(R.layout.forum_item_forum_sign_grade, null);
        }
        holder.daysText = (TextView) view.findViewById(R.id.tv_level_days);
        holder.signText = (TextView) view.findViewById(R.id.tv_level_sign);
        holder.point = (ImageView) view.findViewById(R.id.iv_point);
        holder.lineUp = (ImageView) view.findViewById(R.id.iv_line_up);
        holder.lineDown = (ImageView) view.findViewById(R.id.iv_line_down);
        holder.nameText = (TextView) view.findViewById(R.id.tv_level_name);
        holder.descText = (TextView) view.findViewById(R.id.tv_level_des);

        // The dot checks run in order, so later ones win. A single-row list is both first and last
        // and ends with the last-row dot, and rows in between get the middle dot.
        if (position == 0) {
            holder.lineUp.setVisibility(View.INVISIBLE);
            holder.point.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.person_news_icon_7));
        } else {
            holder.lineUp.setVisibility(View.VISIBLE);
        }

        if (position == getCount() - 1) {
            holder.lineDown.setVisibility(View.INVISIBLE);
            holder.point.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.person_news_icon_8));
        } else {
            holder.lineDown.setVisibility(View.VISIBLE);
        }

        if (position > 0 && position < getCount() - 1) {
            holder.point.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.person_news_icon_6));
        }

        // Shown as a lower bound; for example, toLevelDays 30 reads ">=30".
        holder.daysText.setText(">=" + item.toLevelDays);
        holder.nameText.setText(item.level);
        holder.descText.setText(item.levelname);
        if (item.levelType == 0) {
            holder.daysText.setTextColor(context.getResources().getColor(R.color.gray));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
            holder.descText.setTextColor(context.getResources().getColor(R.color.gray));
            holder.signText.setBackgroundDrawable(context.getResources().getDrawable(item.drawableReachedId));
            holder.signText.setText("");
        } else if (item.levelType == 1) {
            holder.daysText.setTextColor(context.getResources().getColor(R.color.timer));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.timer));
            holder.descText.setTextColor(context.getResources().getColor(R.color.timer));
            // Overrides whichever position-based dot was set above, so the current level stands
            // out even in the first or last row.
            holder.point.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.person_news_icon_4));
            holder.signText.setBackgroundDrawable(context.getResources().getDrawable(item.drawableCurrentId));
            // The badge text is the row number counting from 1, so position 2 shows "3".
            holder.signText.setText((position + 1) + "");
        } else if (item.levelType == 2) {
            holder.daysText.setTextColor(context.getResources().getColor(R.color.timecolor));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.timecolor));
            holder.descText.setTextColor(context.getResources().getColor(R.color.timecolor));
            holder.signText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bbs_lv1_icon_3));
            holder.signText.setText("");
        }

        return view;
    }

    static class ViewHolder2 {
        public TextView daysText;
        public TextView nameText;
        public TextView descText;
        public TextView signText;
        public ImageView lineUp;
        public ImageView lineDown;
        public ImageView point;
    }
}
