/*
 * Feeds a ListView with mixed rows chosen by each item's type. These are school volunteer entries,
 * assessment reports, section titles, placeholder and footer rows, and headers for the user's
 * assessments, intention list, volunteers and subject-choice assessment. School rows keep a holder
 * in the view tag, while other rows look up their children on each bind or show a fixed layout.
 * Taps open the school detail screen with the chosen province, a report in the web view, or the
 * intention list screen. The province and the intention count are set from outside and read when
 * rows are bound or tapped.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.VolunteerDataItem;
import com.valvotro.ewt360.career.view.activity.MyIntentionActivity;
import com.valvotro.ewt360.career.view.activity.UniversalActivity;
import com.valvotro.ewt360.career.view.fragment.CollectDetailFragment;
import com.valvotro.ewt360.core.router.Router;

import java.util.ArrayList;

public class VolunteerAdapter extends BaseAdapter {


    private ArrayList<VolunteerDataItem> items;
    private Context mContext;
    /**
     * Sent with school detail taps as "queryProvince"; setProvince does not redraw the list.
     */
    int mProvince;

    public VolunteerAdapter(Context ctx, ArrayList<VolunteerDataItem> dataItems) {
        this.items = dataItems;
        this.mContext = ctx;
    }

    @Override
    public Object getItem(int i) {
        return getVolunteerItem(i);
    }


    public void setProvince(int selectedProvince) {
        mProvince = selectedProvince;
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Shown in the intention header; setting it redraws the list.
     */
    private int selectedCount;
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        notifyDataSetChanged();
    }

    public VolunteerDataItem getVolunteerItem(int position) {
        // With no list, getCount is 0, so ListView never asks for a row.
        if (items == null) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VolunteerDataItem item = getVolunteerItem(position);
        // 志愿详情item
        if (item.type == VolunteerDataItem.ITEM_SCHOOL) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_item_voluntary, parent, false);
                // The holder is created once for each inflated school row and is read back from
                // the tag on every bind, including the first.
                VolunteerViewHolder holder = new VolunteerViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The tag cast holds because getItemViewType returns the item type, so a recycled view
            // always comes from a row of the same type.
            VolunteerViewHolder holder = (VolunteerViewHolder) convertView.getTag();
            if (TextUtils.isEmpty(item.XiaoHuiUrl)) {
                holder.logo.setImageResource(R.mipmap.university);
            } else {
                ImageLoaderFactory.getInstance().loadWithPlaceholder(mContext, item.XiaoHuiUrl, R.mipmap.university, holder.logo);
            }
            holder.schoolName.setText(item.SchoolName);
            holder.piCiName.setText(item.PiCiName);
            // The major count view is hidden but keeps its space.
            holder.professionalNum.setVisibility(View.INVISIBLE);
            // 投档线与分位次
            if ("0".equals(item.ToudangScore)) {
                // A score of "0" is rewritten to "--" on the item itself. The detail screen opened
                // from this row therefore also sees "--", and later binds take the other branch.
                item.ToudangScore = "--";
                holder.toudangLine.setText("投档线：--");
            } else {
                holder.toudangLine.setText("投档线：" + item.ToudangScore);
            }
            SpannableStringBuilder span = new SpannableStringBuilder(holder.toudangLine.getText().toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5F3F);
            // Colors everything after the 4-character prefix "投档线：". For example, "投档线：580" has
            // length 7, so characters 4 to 7, "580", turn orange-red.
            span.setSpan(foregroundColorSpan, 4, holder.toudangLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.toudangLine.setText(span);
            holder.rank.setText("投档分位次：" + item.ToudangWeiCi);
            SpannableStringBuilder span2 = new SpannableStringBuilder(holder.rank.getText().toString());
            // Uses the same color with the 6-character prefix "投档分位次：", so only the rank value is
            // colored.
            span2.setSpan(foregroundColorSpan, 6, holder.rank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rank.setText(span2);


            // 志愿详情item点击
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row is the click target. The item goes in as a Serializable along
                    // with the province and is shown in a generic container activity that runs
                    // CollectDetailFragment.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", item);
                    bundle.putInt("queryProvince", mProvince);
                    UniversalActivity.start(mContext, "详情", CollectDetailFragment.class.getName(), bundle);
                }
            });
            // 测评报告
        } else if (item.type == VolunteerDataItem.ITEM_EXAM) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_item_examination, parent, false);
            }
            TextView tv_scantime = (TextView) convertView.findViewById(R.id.examination_data);
            tv_scantime.setText("测评日期：" + item.AddTime);
            TextView tv_tishu = (TextView) convertView.findViewById(R.id.examination_number);
            // A question count of 0 shows a fixed 221 questions instead.
            if (item.tiShu == 0) {
                tv_tishu.setText("题数：221道题");
            } else {
                tv_tishu.setText("题数：" + item.tiShu + "道题");
            }
            convertView.findViewById(R.id.find_examination_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ID of 0 opens the item's ready-made report URL; otherwise the report URL
                    // is built from the ID and the login token.
                    if (item.ID == 0) {
                        Router.getInstance().build("/web/open_webview").withString("url", item.baogaourl).navigate();
                    } else {
                        String url = ApiUrls.reportUrl(item.ID + "", AccountPrefs.getToken(mContext));
                        Router.getInstance().build("/web/open_webview").withString("url", url).navigate();
                    }
                }
            });
        }
        // 分组标题, 普通的textView
        else if (item.type == VolunteerDataItem.SECTION) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section, parent, false);
            }
            // 设置subSection的text
            TextView section = (TextView) convertView.findViewById(R.id.textView);
            // An empty name hides the title text entirely.
            if (TextUtils.isEmpty(item.name)) {
                section.setVisibility(View.GONE);
            } else {
                section.setVisibility(View.VISIBLE);
                section.setText(item.name);
            }
        }
        // 空报告
        else if (item.type == VolunteerDataItem.NO_EXAMINATION) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_no_examination, parent, false);
            }
            // These rows are disabled and not clickable at the view level, while isEnabled returns
            // false only for section titles.
            convertView.setEnabled(false);
            convertView.setClickable(false);
        }
        // 测评页底部
        else if (item.type == VolunteerDataItem.NO_VOLUNTARY) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_examination_fragment_foot, parent, false);
            }
            convertView.setEnabled(false);
            convertView.setClickable(false);
        }
        // 我的测评
        else if (item.type == VolunteerDataItem.MY_EXAMINATION_SECTION) {
            // A static header layout with nothing to bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_item_my_examination, parent, false);
            }
        }
        // 意向志愿表
        else if (item.type == VolunteerDataItem.MY_INTENTION_SECTION) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_item_my_intention, parent, false);
            }
            RelativeLayout ly_my_intention = (RelativeLayout) convertView.findViewById(R.id.ly_my_intention);
            TextView tvTitle = (TextView) ly_my_intention.findViewById(R.id.tv_my_intention);
            // Shows the count from setSelectedCount; for example, 3 gives "我的意向志愿表（已选3个）".
            tvTitle.setText("我的意向志愿表（已选" + selectedCount + "个）");
            ly_my_intention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //我的意向志愿表
                    MyIntentionActivity.start(mContext);
                }
            });
        }
        // 我的志愿
        else if (item.type == VolunteerDataItem.MY_VOLUNTARY_SECTION) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_item_my_voluntary, parent, false);
            }
        }
        // 选课测评
        else if (item.type == VolunteerDataItem.MY_XUANKE_EV) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.career_xuankeceping_wode, parent, false);
            }
        }
        // Types not matched above return convertView unchanged.
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type.
        return getVolunteerItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type from getItemViewType to lie in 0..8.
        return 9;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only section titles are disabled, and out-of-range positions also report false.
        return (position >= 0) && (position < getCount())
                && getVolunteerItem(position).type != VolunteerDataItem.SECTION;
    }


    /**
     * Static, so it holds no reference to the adapter; its views are found once for each inflated
     * row.
     */
    public static class VolunteerViewHolder {
        public final View root;
        public final ImageView logo;
        public TextView schoolName;
        public TextView piCiName;
        public TextView professionalNum;
        public TextView toudangLine;
        public TextView rank;

        public VolunteerViewHolder(View root) {
            this.root = root;
            schoolName = (TextView) root.findViewById(R.id.university);
            piCiName = (TextView) root.findViewById(R.id.piciname);
            professionalNum = (TextView) root.findViewById(R.id.professionalnum);
            toudangLine = (TextView) root.findViewById(R.id.plunge_file);
            rank = (TextView) root.findViewById(R.id.examination_rank);
            logo = (ImageView) root.findViewById(R.id.university_pic);
        }
    }
}
