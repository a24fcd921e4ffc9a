/*
 * Shows success cases as RecyclerView rows of an image and a title, padding only the last row left
 * and right. Creation and binding go through createHolder and bindCase. ButterKnife binds the
 * holder's views, and the holder keeps the bound SuccessCaseBean and handles its own taps. A tap
 * opens the case URL in the web view when member access for career_plan/success_case is granted,
 * and the permission tip page otherwise.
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
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.SuccessCaseBean;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;

import java.util.ArrayList;

/**
 * 成功案例适配器
 */
public class SuccessfulCaseAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * A null list gives zero rows from getItemCount, while bindCase reads the list without a
     * check.
     */
    ArrayList<SuccessCaseBean> cases;

    public SuccessfulCaseAdapter(Context context, ArrayList<SuccessCaseBean> cases) {
        this.context = context;
        this.cases = cases;
    }

    public SuccessfulCaseViewHolder createHolder(ViewGroup parent, int viewType) {
        SuccessfulCaseViewHolder successfulCaseViewHolder = new SuccessfulCaseViewHolder(LayoutInflater.from(context).inflate(R.layout.career_chenggonganli_item, parent, false));
        return successfulCaseViewHolder;
    }

    /**
     * Only the item at the last position gets 15dp of left and right padding before its case is
     * bound; other positions have their padding reset to 0.
     */
    public void bindCase(SuccessfulCaseViewHolder holder, int position) {
        // 最后一项加左右内边距
        if (position == cases.size() - 1) {
            // 15dp converted by DisplayUtils.dip2px; with a single case, that only row is also the
            // last and gets padded.
            holder.applyPadding(DisplayUtils.dip2px(context, 15.0F));
        } else {
            // The reset matters because a recycled holder may earlier have been the padded last
            // row.
            holder.applyPadding(0);
        }
        holder.bindCase(cases.get(position));
    }

    @Override
    public int getItemCount() {
        return cases == null ? 0 : cases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindCase((SuccessfulCaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    class SuccessfulCaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.content_img)
        ImageView contentImg;
        @BindView(R.id.title_tv)
        TextView titleTv;
        /**
         * Set by bindCase; onClick reads it, so a tap follows the case currently bound.
         */
        SuccessCaseBean caseBean;

        /**
         * 构造方法
         */
        public SuccessfulCaseViewHolder(View itemView) {
            super(itemView);
            // Fills contentImg and titleTv before the click listener is attached.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void applyPadding(int padding) {
            // Top and bottom padding are forced to 0 as well.
            itemView.setPadding(padding, 0, padding, 0);
        }

        public void bindCase(SuccessCaseBean caseBean) {
            this.caseBean = caseBean;
            ImageLoaderFactory.getInstance().loadImage(context, caseBean.picurl, contentImg);
            titleTv.setText(caseBean.title);
        }

        @Override
        public void onClick(View v) {
            // Access is checked at tap time, so a change in membership takes effect without
            // rebinding.
            if (MemberAccess.hasAccess("career_plan", "success_case")) {
                Router.getInstance().build("/web/open_webview").withString("url", caseBean.url).getTag();
            } else {
                Router.getInstance().build("/user/permissiontip").getTag();
            }

        }
    }
}
