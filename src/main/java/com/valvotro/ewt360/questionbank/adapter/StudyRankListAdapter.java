/*
 * Backs the study rank list. Entries are appended with addRanks and removed with clear. Each row's
 * ViewHolder is created with the inflated row, kept in its tag and rebound when the row is reused.
 * bind picks one of three styles and then fills in rank, avatar, name and score. The three styles
 * are ranks up to 3, the signed-in user's own row, and all other rows.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.RankListInfo;

import java.util.ArrayList;
import java.util.List;

public class StudyRankListAdapter extends BaseAdapter {
    /**
     * Appended by addRanks and emptied by clear; positions index directly into it.
     */
    List<RankListInfo> ranks = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getRankInfo(position);
    }

    /**
     * Null or empty input is ignored, so an empty page leaves the current list unchanged.
     */
    public void addRanks(List<RankListInfo> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        ranks.addAll(items);
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    public RankListInfo getRankInfo(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.exam_lib_item_rank_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getRankInfo(position));
        return convertView;
    }

    public void clear() {
        ranks.clear();
    }

    static class ViewHolder {
        /**
         * Kept so bind can set the row background for each style.
         */
        View itemView;

        @BindView(R.id.rank_tv)
        TextView rankTv;
        @BindView(R.id.avatar_iv)
        CircleImageView avatarIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.score_tv)
        TextView scoreTv;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        /**
         * Every branch sets the rank color, fake bold and background, so recycled rows never keep
         * a previous row's style. Ranks 1 to 3 match first even when they belong to the user, so
         * the shaded style applies only from rank 4 on.
         */
        public void bind(RankListInfo info) {
            // top three highlighted, the current user's own row shaded
            if (info.getRank() <= 3) {
                rankTv.setTextColor(ContextCompat.getColor(rankTv.getContext(), R.color.color_ffb344));
                rankTv.getPaint().setFakeBoldText(true);
                scoreTv.setTextColor(ContextCompat.getColor(rankTv.getContext(), R.color.color_ffb344));
                itemView.setBackgroundResource(R.color.white);
            } else if (info.getUserId().equals(AccountPrefs.getUserId(rankTv.getContext()))) {
                rankTv.setTextColor(ContextCompat.getColor(rankTv.getContext(), R.color.color_434f59));
                rankTv.getPaint().setFakeBoldText(false);
                scoreTv.setTextColor(ContextCompat.getColor(rankTv.getContext(), R.color.color_434f59));
                itemView.setBackgroundResource(R.color.color_f8f9fc);
            } else {
                rankTv.setTextColor(ContextCompat.getColor(rankTv.getContext(), R.color.color_a7acb9));
                rankTv.getPaint().setFakeBoldText(false);
                scoreTv.setTextColor(ContextCompat.getColor(rankTv.getContext(), R.color.color_a7acb9));
                itemView.setBackgroundResource(R.color.white);
            }
            // Concatenating with an empty string turns the int into text; passing the int alone to
            // setText would be read as a string resource id.
            rankTv.setText("" + info.getRank());

            ImageLoaderFactory.getInstance().loadImage(avatarIv.getContext(), info.getAvatarUrl(), avatarIv);
            nameTv.setText(info.getStudentname());

            // The score is also turned into text first, for the same resource-id reason as the
            // rank.
            scoreTv.setText("" + info.getScore());
        }
    }


}
