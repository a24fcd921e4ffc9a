/*
 * Backs a list of rows, each pairing a school name with a major name from one ZJMajor, with a
 * single-row error state as the alternative. Callers hand in data through setMajors and then
 * loadMore. Both pad the list with blank ZJMajor entries up to columnCount, which is derived from
 * the row height given at construction. getView fills a recycled ViewHolder for each row, and
 * tapping a row opens the major's detail screen. The holder's select button asks its own
 * MajorFavoritePresenter to change the selection; on reply the holder updates the shared ZJMajor
 * and posts an EventBus event.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.MajorDetailContract;
import com.valvotro.ewt360.career.model.MajorDetail;
import com.valvotro.ewt360.career.model.ZJMajor;
import com.valvotro.ewt360.career.presenter.MajorFavoritePresenter;
import com.valvotro.ewt360.career.view.activity.SpecialtyDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CollegeEntranceExaminationAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * setMajors keeps the caller's list itself, and padding and loadMore add to that same list, so
     * the caller sees the additions.
     */
    private List<ZJMajor> majors;

    private Context context;

    /**
     * Set on the first getView call and never reset; exposed through isRendered.
     */
    private boolean rendered = false;

    /**
     * When true, getCount reports one row and getView shows the error layout instead of majors.
     * setMajors and loadMore clear it.
     */
    private boolean showingError;

    /**
     * Pixel height used both for the error row and for working out columnCount.
     */
    private int itemHeight;

    /**
     * Minimum number of entries the list is padded to.
     */
    private int columnCount;

    /**
     * Worked example for the padding count: at a density of 2, 94dp and 228dp convert to 188 and
     * 456 pixels. An itemHeight of 1200 then gives (1200 - 188) / 456 = 2 by integer division,
     * plus one, so columnCount is 3.
     */
    public CollegeEntranceExaminationAdapter(Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
        // minimum number of items needed to fill the given height
        columnCount = (itemHeight - DisplayUtils.dipToPx(context, 94.0F)) / DisplayUtils.dipToPx(context, 228.0F) + 1;
    }

    /**
     * Switches to the single error row and leaves the majors list as it is. The list shows again
     * after the next setMajors or loadMore.
     */
    public void showNetError() {
        showingError = true;
        notifyDataSetChanged();
    }


    /**
     * Updates the isselect flag of the first entry whose id matches. Nothing changes when the list
     * is unset or no id matches. No redraw is requested, so visible rows show the new state only
     * when getView runs again.
     */
    public void setMajorSelected(int majorId, boolean isselect) {
        if (majors != null) {
            for (ZJMajor major : majors) {
                if (major.id == majorId) {
                    major.isselect = isselect;
                    break;
                }
            }
        }
    }

    /**
     * Expects a non-null list that accepts addAll, because padding appends to it directly.
     */
    public void setMajors(List<ZJMajor> majors) {
        this.majors = majors;
        showingError = false;

        // pad with empty entries so the list fills the available height
        if (majors.size() < columnCount) {
            // Example: with columnCount 3 and one major given, two placeholders are appended,
            // giving three rows.
            appendMajors(createPlaceholders(columnCount - majors.size()));
        }

        notifyDataSetChanged();
    }

    /**
     * Null or empty input does nothing. Otherwise the entries go onto the current list, so
     * setMajors must have supplied one first.
     */
    public void appendMajors(List<ZJMajor> paramMajors) {
        if (paramMajors == null || paramMajors.size() == 0) {
            return;
        }
        majors.addAll(paramMajors);
    }

    /**
     * A count of zero or less yields an empty list.
     */
    public List<ZJMajor> createPlaceholders(int count) {
        List<ZJMajor> placeholders = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                placeholders.add(new ZJMajor());
            }
        }
        return placeholders;
    }

    /**
     * Padding counts the combined size after appending, so it adds entries only while the list is
     * still shorter than columnCount.
     */
    public void loadMore(List<ZJMajor> majors) {
        appendMajors(majors);
        showingError = false;
        if (this.majors.size() < columnCount) {
            appendMajors(createPlaceholders(columnCount - this.majors.size()));
        }
        notifyDataSetChanged();
    }

    public boolean isRendered() {
        return rendered;
    }

    @Override
    public int getCount() {
        // The error row replaces the list entirely. Otherwise majors must be set, since its size
        // is read directly.
        return showingError ? 1 : majors.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed here; onClick and the holder read majors by position directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * In the error state a fresh layout is inflated on each call and no ViewHolder is attached to
     * it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        rendered = true;
        if (showingError) {
            convertView = LayoutInflater.from(context).inflate(R.layout.net_error, null);
            // The error block is sized to one full row of itemHeight. Its image keeps its natural
            // size and the reload button is hidden.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            LinearLayout noNetLayout = ButterKnife.findById(convertView, R.id.view_no_net);
            ImageView noNetImageView = ButterKnife.findById(convertView, R.id.no_net_img);
            ViewGroup.LayoutParams noParams = noNetImageView.getLayoutParams();
            noParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            noParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            noNetImageView.setLayoutParams(noParams);
            noNetImageView.setBackgroundResource(R.mipmap.search_no_icon);
            TextView errorTextView = ButterKnife.findById(convertView, R.id.errortext);
            Button reloadBtn = ButterKnife.findById(convertView, R.id.bt_reload);
            reloadBtn.setVisibility(View.GONE);
            errorTextView.setText("系统检索不到您所查询的相关信息，\n 查询条件可能存在误差，请修改再试！");
            noNetLayout.setLayoutParams(layoutParams);
            return convertView;
        }

        ViewHolder viewHolder = null;
        // Only a RelativeLayout convertView is reused, with its tag taken as the holder. Any other
        // view is replaced by a freshly inflated row with a new holder and presenter.
        if (convertView != null && convertView instanceof RelativeLayout) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.career_item_in_intention, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ZJMajor major = majors.get(position);
        viewHolder.llRootView.setVisibility(View.VISIBLE);
        viewHolder.avgTextView.setText(major.firstpeople);
        viewHolder.avgTextView1.setText(major.secondpeople);
        viewHolder.avgTextView2.setText(major.thirdpeople);
        // A count cell whose text is exactly 有 gets an icon and the explanatory toast listener.
        // Every other value, null included, clears both, so a recycled row never keeps the
        // previous major's icon or listener.
        if (major.firstpeople != null && major.firstpeople.equals("有")) {
            viewHolder.avgTextView.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
            viewHolder.avgTextView.setOnClickListener(tipClickListener);
        } else {
            viewHolder.avgTextView.clearDrawableListener();
            viewHolder.avgTextView.setOnClickListener(null);
        }
        if (major.secondpeople != null && major.secondpeople.equals("有")) {
            viewHolder.avgTextView1.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
            viewHolder.avgTextView1.setOnClickListener(tipClickListener);
        } else {
            viewHolder.avgTextView1.clearDrawableListener();
            viewHolder.avgTextView1.setOnClickListener(null);
        }
        if (major.thirdpeople != null && major.thirdpeople.equals("有")) {
            viewHolder.avgTextView2.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
            viewHolder.avgTextView2.setOnClickListener(tipClickListener);
        } else {
            viewHolder.avgTextView2.clearDrawableListener();
            viewHolder.avgTextView2.setOnClickListener(null);
        }
        viewHolder.avgTextView3.setText(major.firstweici);
        viewHolder.avgTextView4.setText(major.secondweici);
        viewHolder.avgTextView5.setText(major.thirdweici);
        // Rows with no majorname keep their space but show nothing, and no row click listener is
        // set for them here.
        if (TextUtils.isEmpty(major.majorname)) {
            viewHolder.llRootView.setVisibility(View.INVISIBLE);
        } else {
            // Each badge is set VISIBLE or GONE on both branches; otherwise recycled views would
            // keep the last major's badges.
            if (major.nationalbackbone) {
                viewHolder.tvNameGugangaozhi.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvNameGugangaozhi.setVisibility(View.GONE);
            }
            if (major.nationaldemonstration) {
                viewHolder.tvNameShifangaozhi.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvNameShifangaozhi.setVisibility(View.GONE);
            }
            if (major.collegeisdoublefirst) {
                viewHolder.shuangyiliu.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shuangyiliu.setVisibility(View.GONE);
            }
            if (major.is211) {
                viewHolder.tv211.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv211.setVisibility(View.GONE);
            }
            if (major.is985) {
                viewHolder.tv985.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv985.setVisibility(View.GONE);
            }
            if (major.provincialkey) {
                viewHolder.tvNameShengzhongdian.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvNameShengzhongdian.setVisibility(View.GONE);
            }
            viewHolder.voluntaryTitle.setText(major.schoolname);
            viewHolder.tvVoluntaryType.setText(major.majorname);
            viewHolder.tvSelectVoluntary.setVisibility(View.VISIBLE);
            // The major id stored as the button's tag is what the holder's click listener sends to
            // the presenter.
            viewHolder.tvSelectVoluntary.setTag(major.id);
            if (major.isselect) {
                viewHolder.tvSelectVoluntary.setText("已选");
                viewHolder.tvSelectVoluntary.setSelected(true);
            } else {
                viewHolder.tvSelectVoluntary.setText("选择");
                viewHolder.tvSelectVoluntary.setSelected(false);
            }
            viewHolder.tvProfessionSurplusNum.setText(major.remainplan);
            // Shows remaining places followed by a slash and the planned intake; for example, 12
            // and 50 read as 12/50.
            viewHolder.tv_profession_plan_num.setText("/" + major.zhaoshengplan);
            if (major.isdoublefirst) {
                viewHolder.tv_pici.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_pici.setVisibility(View.GONE);
            }
            // The holder records its position so onClick and the favorite reply can find the
            // matching entry in majors.
            viewHolder.position = position;
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The row's tag is the ViewHolder set when the row was inflated, and its last stored
        // position picks the major. The id is passed as a string together with the major's
        // collegeid.
        ViewHolder tag = (ViewHolder) view.getTag();
        ZJMajor major = majors.get(tag.position);
        SpecialtyDetailActivity.start(context, major.id + "", false, major.collegeid);
    }

    /**
     * Each holder is also the presenter's view, so replies about the select button come back to
     * the same holder that sent the request.
     */
    class ViewHolder implements MajorDetailContract.View2 {
        @BindView(R.id.tv_voluntary_name)
        TextView voluntaryTitle;

        @BindView(R.id.tv_name_985)
        TextView tv985;

        @BindView(R.id.tv_name_211)
        TextView tv211;

        @BindView(R.id.tv_name_shengzhongdian)
        TextView tvNameShengzhongdian;

        @BindView(R.id.tv_voluntary_type)
        TextView tvVoluntaryType;

        @BindView(R.id.tv_select_voluntary)
        TextView tvSelectVoluntary;

        @BindView(R.id.tv_profession_surplus_num)
        TextView tvProfessionSurplusNum;

        @BindView(R.id.tv_profession_plan)
        TextView tv_profession_plan;

        @BindView(R.id.tv_profession_plan_num)
        TextView tv_profession_plan_num;

        @BindView(R.id.tv_pici)
        TextView tv_pici;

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

        @BindView(R.id.img_block_drag_handle)
        RelativeLayout llRootView;

        /**
         * One presenter per holder, attached to it in the constructor.
         */
        MajorFavoritePresenter presenter;

        public int position;

        /**
         * Entry captured when a select request starts. showFavoriteState applies the reply to this
         * entry even if the holder has since been rebound.
         */
        ZJMajor pendingMajor;

        /**
         * The presenter is attached before binding. Binding must finish before the listener is
         * set, since tvSelectVoluntary is null until then. The listener sends the tag set in
         * getView together with the button's current selected state.
         */
        ViewHolder(View convertView) {
            presenter = new MajorFavoritePresenter();
            presenter.attachView(this);
            ButterKnife.bind(this, convertView);
            tvSelectVoluntary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMajor(v.getTag().toString(), tvSelectVoluntary.isSelected());
                }
            });
        }

        @Override
        public void showLoading(String message) {

        }

        @Override
        public void showError(int code, String message) {

        }

        /**
         * Re-enables the button that selectMajor disabled and shows the message as a toast.
         */
        @Override
        public void showMajorItem(int code, String message) {
            tvSelectVoluntary.setEnabled(true);
            ToastUtils.showToast(context, message);
        }

        @Override
        public void showMajorDetail(MajorDetail major) {
        }

        /**
         * Checks by reference whether the holder still shows the captured entry. Example: if a
         * holder at position 4 was scrolled to position 9 before the reply, majors.get(9) differs.
         * Only the model flag changes and the event is posted, while the button text stays. The
         * button is re-enabled in either case.
         */
        @Override
        public void showFavoriteState(boolean favorite) {
            ZJMajor major = pendingMajor;
            boolean bound = position < majors.size() && majors.get(position) == major;
            if (favorite) {
                major.isselect = true;
                if (bound) {
                    tvSelectVoluntary.setText("已选");
                }
                // Subscribers to the ADD_INTENTION tag receive the id as a string; removal uses
                // DELETE_INTENTION.
                EventBus.getDefault().post(String.valueOf(major.id), "ADD_INTENTION");
            } else {
                major.isselect = false;
                if (bound) {
                    tvSelectVoluntary.setText("选择");
                }
                EventBus.getDefault().post(String.valueOf(major.id), "DELETE_INTENTION");
            }
            if (bound) {
                tvSelectVoluntary.setSelected(favorite);
            }
            tvSelectVoluntary.setEnabled(true);
        }

        /**
         * Disabling the button blocks further taps until showFavoriteState or showMajorItem
         * re-enables it. getView must already have set position.
         */
        public void selectMajor(String majorId, boolean state) {
            tvSelectVoluntary.setEnabled(false);
            pendingMajor = majors.get(position);
            presenter.setFavorite(majorId, state);
        }
    }

    /**
     * Shared by the count cells that carry the icon; shows a fixed explanatory toast.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.showToast(context, "因为招生计划发生变化的原因，无法推算出该段具体招生人数，特此说明，仅供参考");
        }
    };
}
