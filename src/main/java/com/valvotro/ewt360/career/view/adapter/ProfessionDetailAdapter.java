/*
 * Backs a list of one school's majors with a BaseAdapter whose rows show the major's name,
 * admission count, batch, two score or rank columns and a favorite toggle. The constructor fixes
 * the school, year, display mode (queryType) and whether the optional-subject line is shown.
 * getView recycles one ViewHolder per row view and rebinds it to the Specialty at that position.
 * Each holder owns an ApplyMajorPresenter: a favorite tap sends the toggled state to it, and
 * showSelectionState writes a result into the shared specialties list and redraws the list. In NFG
 * mode a row tap opens a popup fragment with that major's search details.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.ItemSelectionContract;
import com.valvotro.ewt360.career.model.BaokaoSearchEntity;
import com.valvotro.ewt360.career.model.MajorDetailBean;
import com.valvotro.ewt360.career.presenter.ApplyMajorPresenter;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.career.view.fragment.ProfessionalAllLuQuWeiCiPopupFragment;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class ProfessionDetailAdapter extends BaseAdapter {

    /**
     * Shared with the caller's list, because showSelectionState writes favorite flags into its
     * elements. getCount treats null as an empty list.
     */
    private ArrayList<MajorDetailBean.Specialty> specialties;

    private FragmentActivity activity;
    AdmissionQueryActivity.ProvinceType queryType;
    /**
     * True when the account's province id equals the fixed code checked in the constructor. bind
     * uses it to show or hide the optional-subject line.
     */
    boolean isJiangsu;
    /**
     * Only compared with 1, to fill IsDiff in the popup request.
     */
    private int diffType;
    private final int schoolId;
    private final int year;
    private final String schoolName;
    private final String remark;

    @Override
    public Object getItem(int position) {
        // Returns the Specialty itself, or null when there is no list.
        return getSpecialty(position);
    }

    public ProfessionDetailAdapter(FragmentActivity activity, ArrayList<MajorDetailBean.Specialty> specialties,
                                   int schoolId, int year, String schoolName,
                                   int diffType, String remark, AdmissionQueryActivity.ProvinceType queryType) {
        super();
        this.specialties = specialties;
        this.activity = activity;
        this.schoolId = schoolId;
        this.year = year;
        this.schoolName = schoolName;
        this.diffType = diffType;

        this.remark = remark;
        this.queryType = queryType;
        // Read once here, so a later province change in the account prefs takes effect only in a
        // new adapter.
        this.isJiangsu = AccountPrefs.getProvinceId(this.activity).equals("320000");
    }

    @Override
    public int getCount() {
        return specialties == null ? 0 : specialties.size();
    }

    public MajorDetailBean.Specialty getSpecialty(int position) {
        return specialties == null ? null : specialties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the major if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MajorDetailBean.Specialty specialty = getSpecialty(position);
        ViewHolder holder;
        // A fresh row inflates the layout and stores its holder as the view's tag. A recycled row
        // reuses that holder, so bind must reset every view it touches, including visibilities and
        // the icon's enabled state.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.career_item_profession_details, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(specialty);
        return convertView;
    }

    /**
     * One per row view. Because it survives recycling, its specialty field points at whichever row
     * was bound last.
     */
    class ViewHolder implements ItemSelectionContract.View2 {
        @BindView(R.id.specialty_name)
        TextView specialtyName;
        @BindView(R.id.favorite_icon)
        ImageView favoriteIcon;
        @BindView(R.id.matriculate_number)
        TextView matriculateNumber;
        @BindView(R.id.batch)
        TextView batch;
        @BindView(R.id.optional_subject)
        TextView optionalSubject;
        @BindView(R.id.min_score_rank)
        TextView minScoreRank;
        @BindView(R.id.avg_score_rank)
        TextView avgScoreRank;
        @BindView(R.id.min_score_rank_title)
        TextView minScoreRankTitle;
        @BindView(R.id.avg_score_rank_title)
        TextView avgScoreRankTitle;
        @BindView(R.id.nfg_btn)
        TextView nfgBtn;

        private MajorDetailBean.Specialty specialty;
        private ApplyMajorPresenter presenter;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Each holder creates its own presenter and attaches itself as that presenter's View2.
            presenter = new ApplyMajorPresenter();
            presenter.attachView(this);
        }

        @OnClick({R.id.favorite_icon, R.id.root_view})
        public void onBtnClick(View view) {
            // Outside NFG mode a row tap does nothing. Every other id, including favorite_icon and
            // any view the popup passes back, takes the favorite toggle branch.
            if (view.getId() == R.id.root_view) {
                //弹窗
                if (queryType.equals(AdmissionQueryActivity.ProvinceType.NFG)) {
                    BaokaoSearchEntity entity = new BaokaoSearchEntity();
                    entity.ProfessionalID = specialty.getProfessionalid();
                    entity.Professional = specialty.getProfessional();
                    entity.year = year;
                    // The stream pref is mapped through the label lookup and compared with a fixed
                    // label. A match sends "w", and anything else sends "l".
                    String userStreamPrefs = AccountPrefs.getWl(activity);
                    String streamLabelStr = CommonHelper.getStreamLabel(activity.getResources(), userStreamPrefs);
                    if (streamLabelStr.equals("文科")) {
                        entity.wl = "w";
                    } else {
                        entity.wl = "l";
                    }


                    entity.PiCi = specialty.getPici();
                    entity.schoolid = schoolId;
                    entity.provincecode = AccountPrefs.getProvinceId(activity);
                    entity.schoolName = schoolName;
                    entity.IsDiff = diffType == 1;
                    // Passes the favorite state currently shown on screen, which bind and
                    // showSelectionState keep up to date.
                    entity.FavoriteId = favoriteIcon.isSelected() ? 1 : 0;
                    entity.bz = remark;
                    showSearchPopup(entity);

                }
            } else {
                //切换收藏
                favoriteIcon.setEnabled(false);
                // The icon was just disabled to block a second toggle while this request is
                // pending. showSelectionText, showSelectionState or the next bind enable it again.
                // The request asks for the opposite of the current state, so a selected icon sends
                // false.
                presenter.applyMajor(!favoriteIcon.isSelected(), schoolId, specialty.getPici(), specialty.getProfessionalid(), year);
            }
        }

        void showSearchPopup(BaokaoSearchEntity entity) {
            Fragment fragment =
                    ProfessionalAllLuQuWeiCiPopupFragment.newInstance(activity, entity, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBtnClick(view);
                        }
                    });
            // Added by tag as a fragment with no container. commitAllowingStateLoss lets the
            // commit go through even after the activity has saved its state, at the cost of the
            // fragment not being restored.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, "dialog")
                    .commitAllowingStateLoss();

        }


        /**
         * Holder may be recycled from another row, so this overwrites every view property that
         * differs between modes.
         */
        public void bind(MajorDetailBean.Specialty specialty) {
            this.specialty = specialty;
            specialtyName.setText(specialty.getProfessional());
            matriculateNumber.setText("录取人数：" + specialty.getProluqu());
            batch.setText(specialty.getPiciname());
            if (isJiangsu) {
                optionalSubject.setVisibility(View.VISIBLE);
                optionalSubject.setText("选考科目:" + specialty.getKemulevel());
            } else {
                optionalSubject.setVisibility(View.GONE);
            }
            // Picks the two score columns by queryType. MIN_SCORE and JIANGSU show minimum score
            // and rank, AVG_SCORE shows average score and rank, and NFG shows plain score and rank
            // plus nfgBtn. Any other type shows both pairs as "score/rank" text, so a minimum of
            // 600 with rank 1200 gives "600/1200".
            if (queryType.equals(AdmissionQueryActivity.ProvinceType.MIN_SCORE)) {
                minScoreRankTitle.setText("最低分");
                avgScoreRankTitle.setText("位次");
                minScoreRank.setText(specialty.getScoremin());
                avgScoreRank.setText(specialty.getWeicimin());
                nfgBtn.setVisibility(View.GONE);
            } else if (queryType.equals(AdmissionQueryActivity.ProvinceType.AVG_SCORE)) {
                minScoreRankTitle.setText("平均分");
                avgScoreRankTitle.setText("位次");
                minScoreRank.setText(specialty.getScoreavg());
                avgScoreRank.setText(specialty.getWeiciavg());
                nfgBtn.setVisibility(View.GONE);
            } else if (queryType.equals(AdmissionQueryActivity.ProvinceType.NFG)) {
                minScoreRankTitle.setText("分数");
                avgScoreRankTitle.setText("位次");
                minScoreRank.setText(specialty.getScore());
                avgScoreRank.setText(specialty.getWeici());
                nfgBtn.setVisibility(View.VISIBLE);
            } else if (queryType.equals(AdmissionQueryActivity.ProvinceType.JIANGSU)) {
                minScoreRankTitle.setText("最低分");
                avgScoreRankTitle.setText("位次");
                minScoreRank.setText(specialty.getScoremin());
                avgScoreRank.setText(specialty.getWeicimin());
                nfgBtn.setVisibility(View.GONE);
            } else {
                minScoreRankTitle.setText("最低分/位次");
                avgScoreRankTitle.setText("平均分/位次");
                minScoreRank.setText(specialty.getScoremin() + "/" + specialty.getWeicimin());
                avgScoreRank.setText(specialty.getScoreavg() + "/" + specialty.getWeiciavg());
                nfgBtn.setVisibility(View.GONE);
            }
            // Image, selected state and enabled flag all follow isfavorite, which also clears a
            // disabled state left on a recycled row by a pending toggle.
            if (specialty.isfavorite() == 1) {
                favoriteIcon.setImageResource(R.mipmap.commom_collect_bth_3_h);
            } else {
                favoriteIcon.setImageResource(R.mipmap.commom_collect_bth_3_n);
            }
            favoriteIcon.setEnabled(true);
            favoriteIcon.setSelected(specialty.isfavorite() == 1);
        }

        /**
         * No loading indicator is shown for the favorite request.
         */
        @Override
        public void showLoading(String message) {

        }

        /**
         * Errors are not shown, and the icon is re-enabled only by another callback or a rebind.
         */
        @Override
        public void showError(int code, String message) {

        }

        /**
         * Re-enables the icon without changing its selected state, then shows the message as a
         * toast.
         */
        @Override
        public void showSelectionText(int code, String message) {
            favoriteIcon.setEnabled(true);
            ToastUtils.showToast(specialtyName.getContext(), message);
        }

        @Override
        public void showSelectionState(int type, int professionId, boolean isFavorite) {
            // Updates this holder's own specialty only when it is the one reported. The loops
            // below then mark every list entry with that professionId, since several rows may
            // share it.
            if (specialty.getProfessionalid() == professionId) {
                specialty.setIsfavorite(isFavorite ? 1 : 0);
            }
            favoriteIcon.setSelected(isFavorite);
            if (isFavorite) {//添加
                for (int i = 0; i < specialties.size(); i++) {
                    if (professionId == specialties.get(i).getProfessionalid()) {
                        specialties.get(i).setIsfavorite(1);
                    }
                }
                favoriteIcon.setImageResource(R.mipmap.commom_collect_bth_3_h);
            } else {//取消
                for (int i = 0; i < specialties.size(); i++) {
                    if (professionId == specialties.get(i).getProfessionalid()) {
                        specialties.get(i).setIsfavorite(0);
                    }
                }
                // A removal posts the professionId under a fixed EventBus tag. When type is 0 it
                // also posts the schoolId under a second tag.
                EventBus.getDefault().post(professionId, "REMOVE_IN_COLLECT_DETAIL");//移除收藏中的数据
                favoriteIcon.setImageResource(R.mipmap.commom_collect_bth_3_n);
                if (type == 0) {
                    EventBus.getDefault().post(schoolId, "REMOVE_IN_EXAMINATION");//移除考察中
                }
            }
            // Redraws every visible row from the updated list, which rebinds the icons and enables
            // them again.
            notifyDataSetChanged();
            favoriteIcon.setEnabled(true);
        }
    }


}
