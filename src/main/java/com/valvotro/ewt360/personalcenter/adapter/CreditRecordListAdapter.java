/*
 * Lists credit records as rows showing date, description and a signed credit amount coloured by
 * its sign. getCount treats a null list as empty, while getItem and getView read the list by
 * index.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.CreditRecordBean;

import java.util.List;

public class CreditRecordListAdapter extends BaseAdapter {
    private List<CreditRecordBean> records;
    private Context context;

    public CreditRecordListAdapter(Context context, List<CreditRecordBean> list) {
        this.context = context;
        this.records = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called for it.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated afresh when there is no view to reuse or that view carries no tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personalcenter_credit_record_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CreditRecordBean bean = records.get(position);
        viewHolder.tvDate.setText(bean.date);
        viewHolder.tvDes.setText(bean.description);
        String credits;
        // Zero counts as a gain: 0 shows "+0" in color_4095EF, while -5 shows "-5" in
        // color_ff5400, its minus sign coming from String.valueOf.
        if (bean.credits >= 0) {
            viewHolder.tvCredits.setTextColor(context.getResources().getColor(R.color.color_4095EF));
            credits = "+" + bean.credits;
        } else {
            viewHolder.tvCredits.setTextColor(context.getResources().getColor(R.color.color_ff5400));
            credits = String.valueOf(bean.credits);
        }
        viewHolder.tvCredits.setText(credits);
        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.user_credit_item_date)
        TextView tvDate;

        @BindView(R.id.user_credit_item_des)
        TextView tvDes;

        @BindView(R.id.user_credit_item_credits)
        TextView tvCredits;

        ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
