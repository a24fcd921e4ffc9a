/*
 * Shows a list of ZJMajor entries, one row each: school name, badge labels, the major name, the
 * remaining and planned counts, three people and three weici values, and a select button. Tapping
 * select disables the button, remembers which major was tapped, and asks the row's own
 * MajorFavoritePresenter to change it. The presenter answers through showFavoriteState, which
 * updates the major's isselect flag and posts its id on EventBus, or through showMajorItem. Either
 * reply enables the button again. The list is shared by reference with the caller, and
 * setMajorSelected updates its flags by id.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.MajorDetailContract;
import com.valvotro.ewt360.career.model.MajorDetail;
import com.valvotro.ewt360.career.model.ZJMajor;
import com.valvotro.ewt360.career.presenter.MajorFavoritePresenter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class SchoolMoreMajorAdapter extends RecyclerView.Adapter<SchoolMoreMajorAdapter.IntentionHolder> {

    private Context context;
    /**
     * Not copied: isselect changes made here are visible to the caller's list, and the caller's
     * changes show up here. The adapter never calls notify, so a changed flag reaches the screen
     * only when its row is next bound.
     */
    private ArrayList<ZJMajor> majors;

    public SchoolMoreMajorAdapter(Context context, ArrayList<ZJMajor> majors) {
        this.context = context;
        this.majors = majors;
    }
    // Shows why the admission count for this segment cannot be calculated
    private View.OnClickListener explainClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener instance serves all three people cells in every row; it ignores the
            // clicked view and always shows the same toast.
            ToastUtils.showToast(context,"因为招生计划发生变化的原因，无法推算出该段具体招生人数，特此说明，仅供参考");
        }
    };
    @Override
    public IntentionHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second argument is not used, so every row uses one layout. With a null parent, the
        // root's layout_ attributes in career_item_in_intention are not applied against the
        // RecyclerView.
        return new IntentionHolder(LayoutInflater.from(context).inflate(R.layout.career_item_in_intention,null));
    }

    @Override
    public void onBindViewHolder(IntentionHolder holder, int position) {
        holder.bind(majors.get(position));
    }

    @Override
    public int getItemCount() {
        // majors must be non-null. Its size at each call sets how many positions onBindViewHolder
        // is asked for.
        return majors.size();
    }
    /**
     * Each holder builds and attaches its own presenter, so favorite replies come back to the
     * holder that sent the request. Holders are reused, so major changes with every bind while a
     * request may still be pending.
     */
    class IntentionHolder extends RecyclerView.ViewHolder implements MajorDetailContract.View2 {
        @BindView(R.id.img_block_drag_handle)
        View mContentView;

        ZJMajor major;
        @BindView(R.id.tv_voluntary_name)
        TextView tvVoluntaryName;
        @BindView(R.id.tv_name_985)
        TextView tvName985;
        @BindView(R.id.tv_name_211)
        TextView tvName211;
        @BindView(R.id.tv_name_shengzhongdian)
        TextView tvNameShengzhongdian;
        @BindView(R.id.tv_voluntary_type)
        TextView tvVoluntaryType;
        @BindView(R.id.tv_pici)
        TextView tvPici;
        @BindView(R.id.tv_voluntary_hard)
        LinearLayout tvVoluntaryHard;
        @BindView(R.id.tv_select_voluntary)
        TextView tvSelectVoluntary;
        @BindView(R.id.tv_profession_plan)
        TextView tvProfessionPlan;
        @BindView(R.id.tv_profession_surplus_num)
        TextView tvProfessionSurplusNum;
        @BindView(R.id.tv_profession_plan_num)
        TextView tvProfessionPlanNum;
        @BindView(R.id.img_have_no_surplus_num)
        ImageView ImgHaveNoSurplusNum;
        @BindView(R.id.avg_score_rank)
        DrawTextView avgTextView;
        @BindView(R.id.avg_score_rank1)
        DrawTextView avgTextView1;
        @BindView(R.id.avg_score_rank2)
        DrawTextView avgTextView2;
        @BindView(R.id.avg_score_rank3)
        TextView avgTextView3;
        @BindView(R.id.avg_score_rank4)
        TextView avgTextView4;
        @BindView(R.id.avg_score_rank5)
        TextView avgTextView5;
        @BindView(R.id.shuangyiliu)
        TextView shuangyiliu;
        @BindView(R.id.tv_name_gugangaozhi)
        TextView tvNameGugangaozhi;
        @BindView(R.id.tv_name_shifangaozhi)
        TextView tvNameShifangaozhi;
        MajorFavoritePresenter presenter;
        /**
         * The major that was bound when select was tapped, kept so that a reply arriving after the
         * holder is rebound still updates the tapped item.
         */
        ZJMajor pendingMajor;

        public IntentionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            presenter = new MajorFavoritePresenter();
            presenter.attachView(this);
            tvSelectVoluntary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the id that bind stored, so an id of 42 is sent as "42". The
                    // button's current selected state goes with it; the presenter decides from
                    // that whether to add or remove.
                    selectMajor(v.getTag().toString(), tvSelectVoluntary.isSelected());
                }
            });
        }

        /**
         * Every branch below sets both the shown and the hidden state, and both listener states.
         * Without that, a reused holder would keep badges, colours or click handlers from the item
         * it showed before.
         */
        public void bind(ZJMajor major) {
            this.major = major;
            tvVoluntaryName.setText(major.schoolname);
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
            // remainplan must be non-null because equals is called on it. "0" greys the text and
            // shows the no-places image; any other value, such as "12", uses the normal colours.
            if (major.remainplan.equals("0")) {
                ImgHaveNoSurplusNum.setVisibility(View.VISIBLE);
                tvVoluntaryType.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
                tvProfessionSurplusNum.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
                tvProfessionPlanNum.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
                tvProfessionPlan.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
            } else {
                ImgHaveNoSurplusNum.setVisibility(View.GONE);
                tvVoluntaryType.setTextColor(context.getResources().getColor(R.color.black));
                tvProfessionPlan.setTextColor(context.getResources().getColor(R.color.gray));
                tvProfessionSurplusNum.setTextColor(context.getResources().getColor(R.color.color_ff7f65));
                tvProfessionPlanNum.setTextColor(context.getResources().getColor(R.color.gray));
            }
            tvVoluntaryType.setText(major.majorname);
            if (major.isdoublefirst) {
                tvPici.setVisibility(View.VISIBLE);
            } else {
                tvPici.setVisibility(View.GONE);
            }
            // Only the exact text "有" adds the right drawable and the explain listener; null or
            // any other text removes both. The same rule is repeated for the second and third
            // cells.
            if (major.firstpeople != null && major.firstpeople.equals("有")) {
                avgTextView.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
                avgTextView.setOnClickListener(explainClickListener);
            } else {
                avgTextView.clearDrawableListener();
                avgTextView.setOnClickListener(null);
            }
            if (major.secondpeople != null && major.secondpeople.equals("有")) {
                avgTextView1.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
                avgTextView1.setOnClickListener(explainClickListener);
            } else {
                avgTextView1.clearDrawableListener();
                avgTextView1.setOnClickListener(null);
            }
            if (major.thirdpeople != null && major.thirdpeople.equals("有")) {
                avgTextView2.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
                avgTextView2.setOnClickListener(explainClickListener);
            } else {
                avgTextView2.clearDrawableListener();
                avgTextView2.setOnClickListener(null);
            }
            avgTextView.setText(major.firstpeople);
            avgTextView1.setText(major.secondpeople);
            avgTextView2.setText(major.thirdpeople);
            avgTextView3.setText(major.firstweici);
            avgTextView4.setText(major.secondweici);
            avgTextView5.setText(major.thirdweici);
            tvProfessionSurplusNum.setText(major.remainplan);
            // The two counts sit side by side, so remainplan "5" and zhaoshengplan "30" read as
            // 5/30.
            tvProfessionPlanNum.setText("/"+major.zhaoshengplan);
            // The id becomes the tag that the click listener reads back, which ties each click to
            // the item bound at the time of the click.
            tvSelectVoluntary.setTag(major.id);
            if (major.isselect) {
                tvSelectVoluntary.setText("已选");
                tvSelectVoluntary.setSelected(true);
            } else {
                tvSelectVoluntary.setText("选择");
                tvSelectVoluntary.setSelected(false);
            }

        }


        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void showError(int code, String msg) {

        }

        @Override
        public void showMajorDetail(MajorDetail detail) {

        }

        @Override
        public void showMajorItem(int code, String msg) {
            // The reply leaves isselect and the label unchanged. It only enables the button again
            // and shows the message.
            tvSelectVoluntary.setEnabled(true);
            ToastUtils.showToast(context, msg);
        }

        @Override
        public void showFavoriteState(boolean isfavorite) {
            // pendingMajor is set on every tap, so the fallback to major applies only if a reply
            // comes with no tap sent from this holder.
            ZJMajor tapped = pendingMajor != null ? pendingMajor : major;
            if (isfavorite) {
                tapped.isselect = true;
                // Posts the id as a string with the ADD_INTENTION tag; subscribers to that tag
                // learn which major was added.
                EventBus.getDefault().post(String.valueOf(tapped.id),"ADD_INTENTION");
            } else {
                tapped.isselect = false;
                EventBus.getDefault().post(String.valueOf(tapped.id),"DELETE_INTENTION");
            }
            // If the holder now shows another item, its button is left alone. The tapped major's
            // updated isselect is shown when that item is bound again.
            if (tapped == major) {
                tvSelectVoluntary.setText(isfavorite ? "已选" : "选择");
                tvSelectVoluntary.setSelected(isfavorite);
            }
            tvSelectVoluntary.setEnabled(true);
        }

        public void selectMajor(String majorid, boolean isSelected) {
            // Disabling blocks repeat taps until showFavoriteState or showMajorItem enables the
            // button again.
            tvSelectVoluntary.setEnabled(false);
            pendingMajor = major;
            presenter.setFavorite(majorid, isSelected);
        }
    }

    /**
     * Changes only the first entry whose id matches; if none matches, nothing changes. Rows
     * already on screen keep their old label until they are rebound.
     */
    public void setMajorSelected(int id, boolean isselect) {
        for (ZJMajor major : majors) {
            if (major.id == id) {
                major.isselect = isselect;
                break;
            }
        }
    }
}
