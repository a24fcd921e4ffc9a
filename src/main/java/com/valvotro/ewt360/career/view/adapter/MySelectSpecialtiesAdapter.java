/*
 * Shows the user's selected majors, one row per SelectSpicatioasMajor, and reports taps on each
 * row's delete control to a listener. The RecyclerView callbacks pass the work to createHolder and
 * bindHolder, which inflate the row layout and fill it from majors.get(position). Each holder
 * keeps the major it last showed, so onClick and updateFavoriteState act on that row's current
 * data. The list is stored by reference, not copied, so callers that change it must call the
 * adapter's notify methods to refresh the rows.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.SelectSpicatioasMajor;

import java.util.ArrayList;

public class MySelectSpecialtiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    Context context;
    /**
     * Must not be null, since getItemCount calls size() on it directly.
     */
    private ArrayList<SelectSpicatioasMajor> majors;
    /**
     * May stay null; taps on delete are then ignored.
     */
    private OnSpecialtyClickListener clickListener;


    public MySelectSpecialtiesAdapter(Context context, ArrayList<SelectSpicatioasMajor> majors) {
        this.context = context;
        this.majors = majors;
    }

    public void setOnSpecialtyClickListener(OnSpecialtyClickListener listener) {
        this.clickListener = listener;

    }


    /**
     * The view type i is ignored, so every row uses the same layout. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    public SelectSpecialtiesHolder createHolder(ViewGroup parent, int i) {
        return new SelectSpecialtiesHolder(LayoutInflater.from(context).inflate(R.layout.career_xuanke_yixiangzhiyuan, parent, false));
    }

    public void bindHolder(SelectSpecialtiesHolder holder, int i) {
        holder.bind(majors.get(i));
    }

    @Override
    public int getItemCount() {
        return majors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns SelectSpecialtiesHolder
        // instances.
        bindHolder((SelectSpecialtiesHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public class SelectSpecialtiesHolder extends RecyclerView.ViewHolder {
        public SelectSpicatioasMajor major;// 专业信息
        @BindView(R.id.tv_voluntary_type)
        TextView tvVoluntaryType;// 专业名
        @BindView(R.id.tv_pici)
        TextView tvPici;// 批次
        @BindView(R.id.tv_voluntary_name)
        TextView tvVoluntaryName;// 志愿名
        @BindView(R.id.tv_name_211)
        TextView tvName211;// 211
        @BindView(R.id.tv_name_985)
        TextView tvName985;// 985
        @BindView(R.id.tv_name_shengzhongdian)
        TextView tvNameShengzhongdian;// 省重点
        @BindView(R.id.tv_name_gugangaozhi)
        TextView tvNameGugangaozhi;// 骨干高职
        @BindView(R.id.tv_name_shifangaozhi)
        TextView tvNameShifangaozhi;// 示范高职
        @BindView(R.id.tv_profession_plan)
        TextView tvProfessionPlan;// 选科要求
        @BindView(R.id.shuangyiliu)
        TextView shuangyiliu;// 双一流
        /**
         * Hidden by every bind, but its selected state still follows isfavorite through
         * updateFavoriteState.
         */
        @BindView(R.id.tv_select_voluntary)
        TextView selectVoluntaryTv;

        @BindView(R.id.shuangyiliu_subject_tv)
        TextView shuangyiliuSubjectTv;

        /**
         * Bound to the drag-handle id.
         */
        @BindView(R.id.img_block_drag_handle)
        View mContentView;

        /**
         * Named like a TextView but bound as a LinearLayout; taps on it reach onClick.
         */
        @BindView(R.id.tv_delete)
        LinearLayout tvDelete;

        public SelectSpecialtiesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the two name texts, then sets each badge to VISIBLE or GONE from its own flag. Both
         * branches are written out because holders are recycled: a row bound with is985 true and
         * then reused for a major with is985 false must hide tvName985 again, or the old badge
         * would stay on screen.
         */
        public void bind(SelectSpicatioasMajor major) {
            this.major = major;
            tvVoluntaryName.setText(major.collegename);
            tvVoluntaryType.setText(major.majorname);
            // In this list every row shows the delete control and hides the select tag.
            tvDelete.setVisibility(View.VISIBLE);
            selectVoluntaryTv.setVisibility(View.GONE);

            if (major.collegeisdoublefirst) {
                shuangyiliu.setVisibility(View.VISIBLE);
            } else {
                shuangyiliu.setVisibility(View.GONE);
            }

            if (major.is211) {
                tvName211.setVisibility(View.VISIBLE);
            } else {
                tvName211.setVisibility(View.GONE);
            }

            if (major.is985) {
                tvName985.setVisibility(View.VISIBLE);
            } else {
                tvName985.setVisibility(View.GONE);
            }

            if (major.provincialkey) {
                tvNameShengzhongdian.setVisibility(View.VISIBLE);
            } else {
                tvNameShengzhongdian.setVisibility(View.GONE);
            }

            if (major.nationalbackbone) {
                tvNameGugangaozhi.setVisibility(View.VISIBLE);
            } else {
                tvNameGugangaozhi.setVisibility(View.GONE);
            }

            if (major.nationaldemonstration) {
                tvNameShifangaozhi.setVisibility(View.VISIBLE);
            } else {
                tvNameShifangaozhi.setVisibility(View.GONE);
            }

            if (major.nationaldemonstration) {
                tvNameShifangaozhi.setVisibility(View.VISIBLE);
            } else {
                tvNameShifangaozhi.setVisibility(View.GONE);
            }

            if (major.isdoublefirst) {
                shuangyiliuSubjectTv.setVisibility(View.VISIBLE);
            } else {
                shuangyiliuSubjectTv.setVisibility(View.GONE);
            }


            tvProfessionPlan.setText(major.subjectrequire);

            // updateFavoriteState reads this.major, so it has to run after major is assigned at
            // the top of bind.
            updateFavoriteState();
            tvPici.setText(major.cengci);

        }

        /**
         * Reports the major stored by the last bind rather than an adapter position, so the
         * listener gets the data shown in the row that was tapped.
         */
        @OnClick({R.id.tv_delete})
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onSpecialtyClick(major);
            }
        }


        /**
         * Any non-zero isfavorite counts as a favourite: 1 or 2 selects the view, and only 0
         * clears it.
         */
        public void updateFavoriteState() {
            if (major.isfavorite == 0) {
                selectVoluntaryTv.setSelected(false);
            } else {
                selectVoluntaryTv.setSelected(true);
            }
        }
    }

    /**
     * Callback that receives the major whose delete control was tapped.
     */
    public interface OnSpecialtyClickListener {
        void onSpecialtyClick(SelectSpicatioasMajor major);
    }

}
