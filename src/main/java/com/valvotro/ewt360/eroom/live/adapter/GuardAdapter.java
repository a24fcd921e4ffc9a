/*
 * Displays a contribution ranking list of guard users for a BaseAdapter-backed view. getView
 * recycles rows through a ViewHolder kept in each view's tag, then binds the user at that
 * position. Rows ranked 3 or better show a medal image and gold contribution text. Other rows show
 * the rank number and white contribution text. setGuardUsers swaps the whole list and triggers a
 * redraw.
 */
package com.valvotro.ewt360.eroom.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;

import java.util.List;

public class GuardAdapter extends BaseAdapter {

    Context context;
    List<ImRewardRankListBean.GuardUser> guardUsers;

    public GuardAdapter(Context context,List<ImRewardRankListBean.GuardUser> guardUsers) {
        super();
        this.context=context;
        this.guardUsers=guardUsers;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size is called on it directly.
        return guardUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return getGuard(position);
    }
    public ImRewardRankListBean.GuardUser getGuard(int position){
        return guardUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated; a recycled row already holds its ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.eroom_item_guard,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getGuard(position));
        return convertView;
    }

    public void setGuardUsers(List<ImRewardRankListBean.GuardUser> guardUsers) {
        this.guardUsers = guardUsers;
        notifyDataSetChanged();
    }

    /**
     * It is static because rendering needs nothing from the adapter, only the bound user.
     */
    static class ViewHolder{
        @BindView(R.id.item_guard_index_tv)
        TextView itemGuardIndexTv;
        @BindView(R.id.item_guard_index_iv)
        ImageView itemGuardIndexIv;
        @BindView(R.id.item_guard_name)
        TextView itemGuardName;
        @BindView(R.id.item_guard_num)
        TextView itemGuardNum;
        private ImRewardRankListBean.GuardUser guard;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(ImRewardRankListBean.GuardUser guardUser) {
            this.guard=guardUser;
            render();
        }

        /**
         * Both branches set visibility, colour and text on every view because rows are recycled.
         * For example, a row that showed rank 2 and is rebound to rank 7 must hide the medal, show
         * the number and reset the colour to white.
         */
        private void render() {
            if (guard.getRanking() <= 3) {
                itemGuardIndexIv.setVisibility(View.VISIBLE);
                // Each of the ranks 1, 2 and 3 picks its own medal drawable.
                switch (guard.getRanking()) {
                    case 1:
                        itemGuardIndexIv.setImageResource(R.drawable.guard_one);
                        break;
                    case 2:
                        itemGuardIndexIv.setImageResource(R.drawable.guard_two);
                        break;
                    case 3:
                        itemGuardIndexIv.setImageResource(R.drawable.guard_three);
                        break;
                }
                itemGuardIndexTv.setVisibility(View.GONE);
                itemGuardNum.setTextColor(Color.parseColor("#FFD737"));
                // The label 贡献值： is followed directly by the contribution value.
                itemGuardNum.setText("贡献值："+guard.getContributionValue());
                itemGuardName.setText(guard.getUserName());
            } else {
                itemGuardIndexIv.setVisibility(View.GONE);
                itemGuardIndexTv.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the rank into text; a bare int passed
                // to setText would be treated as a string resource id.
                itemGuardIndexTv.setText(guard.getRanking()+"");
                itemGuardName.setText(guard.getUserName());
                itemGuardNum.setTextColor(Color.parseColor("#FFFFFF"));
                itemGuardNum.setText("贡献值："+guard.getContributionValue());
            }
        }
    }
}
