/*
 * Lists saved majors on a collection detail screen as rows of a BaseAdapter. getView inflates or
 * reuses a row, hands the bean to its ViewHolder, and fills in the name and three year columns of
 * admission count and rank. Rows whose bean reports iskemu also show per-year subject texts; other
 * rows hide those texts and reweight their divider views. Each ViewHolder owns an
 * ApplyMajorPresenter: tapping delete asks for confirmation and then calls applyMajor with the
 * adapter's mode. The presenter's callbacks re-enable the button and post EventBus events so
 * subscribers can drop the entry.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.ItemSelectionContract;
import com.valvotro.ewt360.career.model.CollectListDetailListBean;
import com.valvotro.ewt360.career.model.CollectListDetailListYearListBean;
import com.valvotro.ewt360.career.presenter.ApplyMajorPresenter;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class CollectDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list passed in is held as given, so callers that change it must call
     * notifyDataSetChanged. A null list gives a count of zero.
     */
    private ArrayList<CollectListDetailListBean> items;

    /**
     * Chooses which rank getter fills the score columns: AVG_SCORE uses getAvgweici, and every
     * other value uses getMinweici.
     */
    AdmissionQueryActivity.ProvinceType provinceType;

    /**
     * Sent with each delete request and posted with the REMOVE_IN_EXAMINATION event. It stays 0
     * until setMode is called.
     */
    private int mode;

    public CollectDetailAdapter(Context cx, ArrayList<CollectListDetailListBean> datas,
                                AdmissionQueryActivity.ProvinceType provinceType) {
        items = datas;
        context = cx;
        this.provinceType = provinceType;
    }

    /**
     * Redraws the rows, although mode is read only when a delete is confirmed or its result
     * arrives.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public CollectListDetailListBean getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CollectListDetailListBean bean = getItemAt(position);
        ViewHolder holder;
        // A recycled row carries its ViewHolder in its tag, so the views are looked up and the
        // presenter is created only once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.career_item_collect_detail, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The same holder serves different positions as rows scroll, so it must be given the
        // current bean; the delete dialog reads that bean when the user confirms.
        holder.setBean(bean);
        holder.profession_name.setText(bean.getProfessionalname());
        // With no year list, the year and score texts are left untouched. Otherwise at least three
        // entries are expected: element 2 fills the first column, element 1 the middle and element
        // 0 the last, so the columns read the list from its end back to its start.
        if (bean.getYearlist() != null) {
            int YearListSize = bean.getYearlist().size();
            // Each score cell shows "admitted/rank". For example, luqu 30 with avgweici 5120 shows
            // "30/5120" in AVG_SCORE mode, and the tv_luqu header text changes to match the rank
            // kind.
            if (provinceType.equals(AdmissionQueryActivity.ProvinceType.AVG_SCORE)) {
                holder.tv_luqu.setText("专业录取人数/平均分位次");
                holder.mYear1.setText("" + bean.getYearlist().get(2).getTheyear());
                holder.mYear2.setText("" + bean.getYearlist().get(1).getTheyear());
                holder.mYear3.setText("" + bean.getYearlist().get(0).getTheyear());
                holder.tv_luqu_score_2014.setText(bean.getYearlist().get(2).getLuqu() + "/" + bean.getYearlist().get(2).getAvgweici());
                holder.tv_luqu_score_2015.setText(bean.getYearlist().get(1).getLuqu() + "/" + bean.getYearlist().get(1).getAvgweici());
                holder.tv_luqu_score_2016.setText(bean.getYearlist().get(0).getLuqu() + "/" + bean.getYearlist().get(0).getAvgweici());
            } else {
                holder.tv_luqu.setText("专业录取人数/最低分位次");
                holder.mYear1.setText("" + bean.getYearlist().get(2).getTheyear());
                holder.mYear2.setText("" + bean.getYearlist().get(1).getTheyear());
                holder.mYear3.setText("" + bean.getYearlist().get(0).getTheyear());
                holder.tv_luqu_score_2014.setText(bean.getYearlist().get(2).getLuqu() + "/" + bean.getYearlist().get(2).getMinweici());
                holder.tv_luqu_score_2015.setText(bean.getYearlist().get(1).getLuqu() + "/" + bean.getYearlist().get(1).getMinweici());
                holder.tv_luqu_score_2016.setText(bean.getYearlist().get(0).getLuqu() + "/" + bean.getYearlist().get(0).getMinweici());
            }
        }

        // Subject rows show the subject views and restore the dividers to their inflated layout
        // params. The restore is needed because a recycled view may have been reweighted while it
        // showed a row without subjects.
        if (bean.iskemu()) {
            holder.tv_xuankao.setVisibility(View.VISIBLE);
            holder.tv_xuankao_show_2014.setVisibility(View.VISIBLE);
            holder.tv_xuankao_show_2015.setVisibility(View.VISIBLE);
            holder.tv_xuankao_show_2016.setVisibility(View.VISIBLE);
            holder.restoreDivides();
            if (bean.getYearlist() != null) {
                // The year texts are set again here with the same values as in the block above.
                holder.mYear1.setText("" + bean.getYearlist().get(2).getTheyear());
                holder.mYear2.setText("" + bean.getYearlist().get(1).getTheyear());
                holder.mYear3.setText("" + bean.getYearlist().get(0).getTheyear());
                holder.tv_xuankao_show_2014.setText(bean.getYearlist().get(2).getKemu());
                holder.tv_xuankao_show_2015.setText(bean.getYearlist().get(1).getKemu());
                holder.tv_xuankao_show_2016.setText(bean.getYearlist().get(0).getKemu());
            }
        } else {
            // For rows without subjects, each divider gets zero width and a weight. Within each
            // pair, the left divider and the no_divide divider then size in a 35:25 ratio to each
            // other instead of following the layout file.
            holder.left_divide.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 0.0F),
                    DisplayUtils.dipToPx(context, 1.0F), 35));
            holder.no_divide.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 0.0F),
                    DisplayUtils.dipToPx(context, 1.0F), 25));
            holder.left_divide2.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 0.0F),
                    DisplayUtils.dipToPx(context, 1.0F), 35));
            holder.no_divide2.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 0.0F),
                    DisplayUtils.dipToPx(context, 1.0F), 25));
            holder.left_divide3.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 0.0F),
                    DisplayUtils.dipToPx(context, 1.0F), 35));
            holder.no_divide3.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 0.0F),
                    DisplayUtils.dipToPx(context, 1.0F), 25));
            // INVISIBLE, unlike GONE, keeps the space of the subject views, so the other columns
            // stay where they are.
            holder.tv_xuankao.setVisibility(View.INVISIBLE);
            holder.tv_xuankao_show_2014.setVisibility(View.INVISIBLE);
            holder.tv_xuankao_show_2015.setVisibility(View.INVISIBLE);
            holder.tv_xuankao_show_2016.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    /**
     * Serves as the presenter's view: delete results come back through the View2 callbacks below,
     * which act on this row's delete button and its current bean.
     */
    class ViewHolder implements ItemSelectionContract.View2 {

        @BindView(R.id.tv_year_2014)
        public TextView mYear1;

        @BindView(R.id.tv_year_2015)
        public TextView mYear2;

        @BindView(R.id.tv_year_2016)
        public TextView mYear3;

        @BindView(R.id.tv_luqu_score_2014)
        public TextView tv_luqu_score_2014;

        @BindView(R.id.tv_xuankao_show_2014)
        public TextView tv_xuankao_show_2014;

        @BindView(R.id.tv_luqu_score_2015)
        public TextView tv_luqu_score_2015;

        @BindView(R.id.tv_xuankao_show_2015)
        public TextView tv_xuankao_show_2015;

        @BindView(R.id.tv_luqu_score_2016)
        public TextView tv_luqu_score_2016;

        @BindView(R.id.tv_xuankao_show_2016)
        public TextView tv_xuankao_show_2016;

        @BindView(R.id.tv_delete)
        public TextView tv_delete;

        @BindView(R.id.tv_xuankao)
        public TextView tv_xuankao;

        @BindView(R.id.tv_luqu)
        public TextView tv_luqu;

        @BindView(R.id.profession_name)
        TextView profession_name;

        @BindView(R.id.left_divide)
        View left_divide;

        @BindView(R.id.no_divide)
        View no_divide;

        @BindView(R.id.left_divide2)
        View left_divide2;

        @BindView(R.id.no_divide2)
        View no_divide2;

        @BindView(R.id.left_divide3)
        View left_divide3;

        @BindView(R.id.no_divide3)
        View no_divide3;

        private CollectListDetailListBean bean;

        private ApplyMajorPresenter presenter;

        /**
         * The six dividers' layout params as inflated, in the order restoreDivides applies them.
         * They are captured before getView can replace them.
         */
        private final ViewGroup.LayoutParams[] divideParams;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            divideParams = new ViewGroup.LayoutParams[]{left_divide.getLayoutParams(), no_divide.getLayoutParams(),
                    left_divide2.getLayoutParams(), no_divide2.getLayoutParams(),
                    left_divide3.getLayoutParams(), no_divide3.getLayoutParams()};
            // Each row holder gets its own presenter, attached once for the life of the holder.
            presenter = new ApplyMajorPresenter();
            presenter.attachView(this);

        }

        public void setBean(CollectListDetailListBean bean) {
            this.bean = bean;
        }

        private void restoreDivides() {
            left_divide.setLayoutParams(divideParams[0]);
            no_divide.setLayoutParams(divideParams[1]);
            left_divide2.setLayoutParams(divideParams[2]);
            no_divide2.setLayoutParams(divideParams[3]);
            left_divide3.setLayoutParams(divideParams[4]);
            no_divide3.setLayoutParams(divideParams[5]);
        }

        @OnClick({R.id.tv_delete})
        public void onBtnClick(View view) {
            if (view.getId() == R.id.tv_delete) {
                // The button stays disabled until the user cancels or the presenter reports back,
                // so a second tap cannot open another dialog or send a second request.
                tv_delete.setEnabled(false);
                CustomDialog.Builder builder = new CustomDialog.Builder(tv_delete.getContext());
                int textStyle = tv_delete.getContext().getResources().getColor(com.valvotro.lib.R.color.color_333333);
                builder.setTitleTextColor(textStyle);
                builder.setTitleHeight(-1);
                builder.setTitle("").setMessage(R.string.career_make_sure_delete_from_collect)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes false, the adapter's mode, the bean's getPici value, its
                                // professional id and the fixed 2016. The button stays disabled
                                // after this dialog closes until showSelectionText or
                                // showSelectionState runs.
                                presenter.applyMajor(false, mode, bean.getPici(), bean.getProfessionalid(), 2016);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling sends no request, so this is the only place that
                                // re-enables the button on that path.
                                tv_delete.setEnabled(true);
                                dialog.dismiss();

                            }
                        });
                builder.create().show();
            }
        }

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void showError(int code, String error) {

        }

        /**
         * Re-enables delete and shows the presenter's message as a toast on the row's context.
         */
        @Override
        public void showSelectionText(int flag, String message) {
            tv_delete.setEnabled(true);
            ToastUtils.showToast(profession_name.getContext(), message);

        }

        /**
         * The mode parameter is the presenter's value and is only compared with 0. The event
         * carries the adapter's own mode instead, read through CollectDetailAdapter.this because
         * this parameter hides the field.
         */
        @Override
        public void showSelectionState(int mode, int pici, boolean applied) {
            // When the presenter reports applied as false, the professional id is posted under
            // REMOVE_IN_COLLECT_DETAIL; this adapter does not itself remove the bean from items.
            if (!applied) {
                EventBus.getDefault().post(bean.getProfessionalid(), "REMOVE_IN_COLLECT_DETAIL");
                if (mode == 0) {
                    EventBus.getDefault().post(CollectDetailAdapter.this.mode, "REMOVE_IN_EXAMINATION");
                }
            }
            tv_delete.setEnabled(true);
        }
    }
}
