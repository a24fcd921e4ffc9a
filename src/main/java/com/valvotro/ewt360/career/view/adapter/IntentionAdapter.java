/*
 * Shows a reorderable list of ZJMajor entries as RecyclerView rows and forwards delete requests to
 * a listener. The adapter keeps the caller's list rather than a copy, so drag moves through onMove
 * swap elements in that same list. Two flags, deleteMode and itemClickable, are read by
 * IntentionHolder.bind each time a row is bound. Delete mode swaps the plan figures for a delete
 * button, and the clickable flag decides whether tapping the row opens the major's detail page.
 * Each holder remembers the major it last bound, and its click handlers read that field at click
 * time.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.ZJMajor;
import com.valvotro.ewt360.career.view.activity.SpecialtyDetailActivity;
import com.valvotro.ewt360.career.widget.drag.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;

public class IntentionAdapter extends RecyclerView.Adapter<IntentionAdapter.IntentionHolder> implements OnItemMoveListener {
    Context context;
    /**
     * Receives the major's id when the delete button is tapped; the adapter does not remove the
     * entry itself, so the listener's owner has to change the list and notify.
     */
    OnDeleteListener deleteListener;
    ArrayList<ZJMajor> majors;
    private boolean deleteMode;//是否是删除模式
    private boolean itemClickable;//item是否能点击

    public IntentionAdapter(Context context, OnDeleteListener listener, ArrayList<ZJMajor> majors) {
        this.context = context;
        this.deleteListener = listener;
        this.majors = majors;
    }

    @Override
    public IntentionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout parameters from
        // the RecyclerView while leaving the attaching to the RecyclerView.
        return new IntentionHolder(LayoutInflater.from(context).inflate(R.layout.career_my_intent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IntentionHolder holder, int position) {
        // The position is passed so the row can show its 1-based rank.
        holder.bind(majors.get(position), position);
    }

    @Override
    public int getItemCount() {
        return majors.size();
    }

    /**
     * notifyItemMoved shifts the existing rows without rebinding them, so the rank text each
     * holder shows would travel with it. Swapping the two texts first keeps the ranks in place.
     * For example, moving from 1 to 0, the source row showing "2" gets "1" and the target row gets
     * "2".
     */
    @Override
    public void onMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder, int fromPosition, int toPosition) {
        //交换两项显示的序号
        String tmpText = ((IntentionHolder) srcHolder).getPositionText();
        ((IntentionHolder) srcHolder).setPositionText(((IntentionHolder) targetHolder).getPositionText());
        ((IntentionHolder) targetHolder).setPositionText(tmpText);
        // The list is changed to match, so a later full rebind shows the same order.
        Collections.swap(majors, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the delete buttons appear or disappear on
     * all of them at once.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * No notify call here, so rows already on screen keep their current clickable state until they
     * are bound again.
     */
    public void setItemClickable(boolean clickable) {
        this.itemClickable = clickable;
    }

    /**
     * Declared as an inner class, so its handlers reach the adapter's context, listener and flags.
     */
    class IntentionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_block_drag_handle)
        View mContentView;

        @BindView(R.id.tv_name_211)
        TextView tvName211;
        @BindView(R.id.tv_name_985)
        TextView tvName985;
        @BindView(R.id.shuangyiliu)
        TextView shuangyiliu;
        @BindView(2131624582)
        DrawTextView avgTextView1;
        @BindView(2131624583)
        DrawTextView avgTextView2;
        @BindView(2131624522)
        TextView tvProfessionSurplusNum;
        @BindView(2131624524)
        TextView tvNowPosition;
        @BindView(2131624525)
        ImageView ImgHaveNoSurplusNum;
        @BindView(2131624557)
        DrawTextView avgTextView;
        @BindView(R.id.tv_voluntary_type)
        TextView tvVoluntaryType;
        @BindView(R.id.tv_name_shengzhongdian)
        TextView tvNameShengzhongdian;
        @BindView(2131624520)
        TextView tvNameShifangaozhi;
        @BindView(R.id.tv_pici)
        TextView tvPici;
        @BindView(R.id.tv_voluntary_name)
        TextView tvVoluntaryName;
        @BindView(R.id.tv_voluntary_hard)
        LinearLayout tvVoluntaryHard;
        @BindView(R.id.tv_name_gugangaozhi)
        TextView tvNameGugangaozhi;

        @BindView(2131624523)
        TextView tvProfessionPlanNum;
        @BindView(2131624509)
        LinearLayout tvDelete;
        @BindView(2131624521)
        TextView tvProfessionPlan;
        @BindView(2131624584)
        TextView avgTextView3;
        @BindView(2131624585)
        TextView avgTextView4;
        @BindView(2131624586)
        TextView avgTextView5;

        /**
         * The entry last passed to bind; the click handlers read it when clicked, not when
         * registered, so a recycled holder acts on its current entry.
         */
        ZJMajor major;

        public IntentionHolder(View itemView) {
            super(itemView);
            // Must run before the listeners below, because the view fields stay null until
            // ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            // Setting a click listener also makes the view clickable; bind then overrides that
            // with the adapter's itemClickable flag.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialtyDetailActivity.start(context, major.id + "", true, major.collegeid);
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the device reports no network the tap only shows a toast, and the
                    // listener is not called.
                    if (CommonHelper.getNetworkType(context) == CommonHelper.NetworkType.OFFLINE) {
                        Toast.makeText(context, "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
                    } else {
                        deleteListener.onDelete(major.id);
                    }
                }
            });
        }

        /**
         * Used by onMove to exchange rank labels between two holders without rebinding them.
         */
        public String getPositionText() {
            return tvNowPosition.getText().toString();
        }

        public void setPositionText(String text) {
            tvNowPosition.setText(text);
        }

        /**
         * Refreshes every view for one entry and sets each optional view both ways, so a recycled
         * holder keeps nothing from its previous entry.
         */
        public void bind(ZJMajor major, int position) {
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
            tvNowPosition.setVisibility(View.VISIBLE);
            // Ranks are 1-based: position 0 shows "1" and position 4 shows "5".
            tvNowPosition.setText(position + 1 + "");
            // A remaining-plan value of exactly "0" marks the entry as full: the no-places image
            // shows, and the major name and plan figures turn grey. Any other value gets the
            // normal colours, with the remaining number in blue.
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
                tvProfessionSurplusNum.setTextColor(context.getResources().getColor(R.color.color_4095EF));
                tvProfessionPlanNum.setTextColor(context.getResources().getColor(R.color.gray));
            }
            tvVoluntaryType.setText(major.majorname);
            if (major.isdoublefirst) {
                tvPici.setVisibility(View.VISIBLE);
            } else {
                tvPici.setVisibility(View.GONE);
            }
            // Each of the three score views gets the tip icon and the click toast only when its
            // value equals "有". Otherwise clearDrawableListener is called and its click listener
            // is removed. The null checks keep a missing value from reaching equals, and the texts
            // themselves are set below in every case.
            if (major.firstpeople != null && major.firstpeople.equals("有")) {
                avgTextView.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
                avgTextView.setOnClickListener(tipClickListener);
            } else {
                avgTextView.clearDrawableListener();
                avgTextView.setOnClickListener(null);
            }
            if (major.secondpeople != null && major.secondpeople.equals("有")) {
                avgTextView1.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
                avgTextView1.setOnClickListener(tipClickListener);
            } else {
                avgTextView1.clearDrawableListener();
                avgTextView1.setOnClickListener(null);
            }
            if (major.thirdpeople != null && major.thirdpeople.equals("有")) {
                avgTextView2.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
                avgTextView2.setOnClickListener(tipClickListener);
            } else {
                avgTextView2.clearDrawableListener();
                avgTextView2.setOnClickListener(null);
            }
            avgTextView.setText(major.firstpeople);
            avgTextView1.setText(major.secondpeople);
            avgTextView2.setText(major.thirdpeople);
            //最近三年位次
            avgTextView3.setText(major.firstweici);
            avgTextView4.setText(major.secondweici);
            avgTextView5.setText(major.thirdweici);
            //今年招生
            tvProfessionSurplusNum.setText(major.remainplan);
            // Read together with the remaining count, e.g. remainplan "3" and zhaoshengplan "10"
            // show as "3" followed by "/10".
            tvProfessionPlanNum.setText("/" + major.zhaoshengplan);

            // Delete mode hides the difficulty and plan views and shows the delete button, and
            // normal mode does the reverse, so exactly one of the two groups is visible after
            // every bind.
            if (deleteMode) {//编辑模式
                tvDelete.setVisibility(View.VISIBLE);
                tvVoluntaryHard.setVisibility(View.GONE);
                tvProfessionSurplusNum.setVisibility(View.GONE);
                tvProfessionPlanNum.setVisibility(View.GONE);
                tvProfessionPlan.setVisibility(View.GONE);
            } else {//正常模式
                tvVoluntaryHard.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
                tvProfessionSurplusNum.setVisibility(View.VISIBLE);
                tvProfessionPlanNum.setVisibility(View.VISIBLE);
                tvProfessionPlan.setVisibility(View.VISIBLE);
            }

            // Applied on every bind because the constructor's setOnClickListener made the view
            // clickable; when false, taps on this view do nothing.
            if (itemClickable) {
                mContentView.setClickable(true);
            } else {
                mContentView.setClickable(false);

            }
        }

    }

    /**
     * Receives the id of the major whose delete button was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(int id);
    }

    /**
     * A single listener instance shared by every row, so the same explanatory toast appears
     * whichever score view was tapped.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.showToast(context, "因为招生计划发生变化的原因，无法推算出该段具体招生人数，特此说明，仅供参考");
        }
    };
}
