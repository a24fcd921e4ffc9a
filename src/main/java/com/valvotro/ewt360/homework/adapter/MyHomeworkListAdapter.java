/*
 * Renders a list of homework entries as rows showing the subject icon and name, the title, the
 * deadline, a remark and, in some cases, a circular rate or score badge. listType is fixed at
 * construction and selects the title color and whether the badge is filled. Each entry's istop
 * flag swaps the row and divider background colors. getView inflates a row only when no tagged
 * recycled row is available, binds a ViewHolder to it, then overwrites the per-row fields from the
 * entry at that position.
 */
package com.valvotro.ewt360.homework.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.MyHomeworkBean;
import com.valvotro.ewt360.homework.widget.CirclePercentView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyHomeworkListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Values 1 and 3 only change the title color, and 2 also fills the badge from each entry's
     * type and correctrate. Any other value leaves the title color and the badge untouched.
     */
    private int listType;
    private List<MyHomeworkBean> homeworks;

    /**
     * Shared by all adapter instances. It formats deadlines as year-month-day hour:minute in the
     * device's default locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());

    public MyHomeworkListAdapter(Context context, int type, List<MyHomeworkBean> homeworks) {
        this.context = context;
        this.listType = type;
        this.homeworks = homeworks;
    }

    @Override
    public int getCount() {
        return homeworks == null ? 0 : homeworks.size();
    }

    @Override
    public Object getItem(int i) {
        return homeworks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A view without a ViewHolder tag is treated like a missing view and replaced by a fresh
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homework_list_item,
                    viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        MyHomeworkBean bean = homeworks.get(i);

        ImageLoaderFactory.getInstance().loadImage(context, bean.image, holder.ivType);
        holder.tvType.setText(bean.subject);
        holder.tvTitle.setText(bean.title);
        // The formatted deadline fills the placeholder of the homework_end_time string.
        holder.tvEndTime.setText(context.getString(R.string.homework_end_time, dateFormat.format(bean.deadline)));

        // Pinned and ordinary entries use the same two colors, with their roles for row background
        // and divider swapped.
        if (bean.istop){
            holder.rlBg.setBackgroundColor(context.getResources().getColor(R.color.color_f8f9fc));
            holder.itemDivider.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        else{
            holder.rlBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.itemDivider.setBackgroundColor(context.getResources().getColor(R.color.color_f8f9fc));
        }

        switch (listType) {
            case 1:
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                break;

            case 2:
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                // Type 2 shows correctrate as a fraction of the ring and as a percentage. Type 8
                // fills the ring and shows correctrate as a whole-number score. Any other type
                // hides the badge container.
                if (bean.type == 2) {
                    holder.rlPercent.setVisibility(View.VISIBLE);
                    holder.circlePercentView.setVisibility(View.VISIBLE);
                    holder.circlePercentView.setPercent(bean.correctrate);
                    // Worked example: correctrate 0.8567 becomes 85.67, which rounds half up to
                    // one decimal as 85.7 and is shown as 85.7%.
                    BigDecimal bigDecimal = new BigDecimal(bean.correctrate).multiply(new BigDecimal(100)).
                            setScale(1, RoundingMode.HALF_UP);

                    holder.tvPercent.setText(bigDecimal.toString() + "%");
                    holder.tvCircleTitle.setText(R.string.homework_score_rate);
                    holder.tvPercent.setVisibility(View.VISIBLE);
                    holder.tvScore.setVisibility(View.GONE);
                    holder.tvCircleTitle.setVisibility(View.VISIBLE);
                } else if (bean.type == 8) {
                    holder.circlePercentView.setVisibility(View.VISIBLE);
                    holder.rlPercent.setVisibility(View.VISIBLE);
                    // The cast truncates toward zero, so 92.8 shows as 92.
                    int score = (int) bean.correctrate;
                    holder.circlePercentView.setVisibility(View.VISIBLE);
                    // The ring is drawn full whatever the score, and the number itself carries the
                    // value.
                    holder.circlePercentView.setPercent(1.0F);
                    holder.tvScore.setText(String.valueOf(score));
                    holder.tvCircleTitle.setText(R.string.homework_score);
                    holder.tvScore.setVisibility(View.VISIBLE);
                    holder.tvPercent.setVisibility(View.GONE);
                    holder.tvCircleTitle.setVisibility(View.VISIBLE);
                } else {
                    // Only the container's visibility changes here. tvPercent, tvScore and
                    // tvCircleTitle keep the visibility set by an earlier binding of this recycled
                    // row.
                    holder.rlPercent.setVisibility(View.GONE);
                }

                break;

            case 3:
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_a7acb9));
                break;
        }

        // Remarks containing "已有" color the text between the first "有" and the first "人" blue, so
        // in "已有12人" the "12" turns blue. Without a "人" after that "有", no color is applied.
        if (bean.remark.contains("已有")){
            String content = bean.remark;
            // indexOf would return -1 without a "有" and make the start 0, but the contains check
            // above rules that out, because "已有" includes it.
            int blueStartIndex = content.indexOf("有")+1;
            int blueEndIndex = content.indexOf("人", blueStartIndex);
            SpannableString spannableString = new SpannableString(content);

            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.main_blue));
            if (blueEndIndex >= 0) {
                spannableString.setSpan(span,blueStartIndex,blueEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tvTip.setText(spannableString);

        }else {
            holder.tvTip.setText(bean.remark);
        }

        return convertView;
    }

    /**
     * Static, so a row's cached views hold no reference to the adapter. ButterKnife.bind fills
     * each field from the row layout by its id.
     */
    static class ViewHolder {
        @BindView(R.id.homework_item_rl_bg)
        RelativeLayout rlBg;
        @BindView(R.id.homework_item_iv_type)
        ImageView ivType;
        @BindView(R.id.homework_item_tv_type)
        TextView tvType;
        @BindView(R.id.homework_item_tv_title)
        TextView tvTitle;
        @BindView(R.id.homework_item_tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.homework_item_tv_tip)
        TextView tvTip;
        @BindView(R.id.homework_item_rl_percent)
        RelativeLayout rlPercent;
        @BindView(R.id.circle_percent_view)
        CirclePercentView circlePercentView;
        @BindView(R.id.homework_item_tv_percent)
        TextView tvPercent;
        @BindView(R.id.homework_item_divider)
        View itemDivider;
        @BindView(R.id.homework_item_tv_score)
        TextView tvScore;
        @BindView(R.id.tv_circle_title_homework_item)
        TextView tvCircleTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
