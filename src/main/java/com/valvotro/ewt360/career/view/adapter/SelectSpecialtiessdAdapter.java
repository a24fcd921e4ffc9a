/*
 * Displays SelectSpicatioasMajor entries read-only in a RecyclerView, using the same row layout as
 * SelectSpecialtiesAdapter. Each bind fills the college and major labels and hides both the select
 * label and the delete area. It then shows or hides each badge from the entry's flags and writes
 * the subject requirement and the cengci text. No listener and no click handling are bound to any
 * row.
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

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.SelectSpicatioasMajor;

import java.util.ArrayList;

public class SelectSpecialtiessdAdapter extends
    RecyclerView.Adapter<SelectSpecialtiessdAdapter.SelectSpecialtiesHolder> {


  /**
   * The caller's own list; getItemCount and bindHolder read it on demand.
   */
  private ArrayList<SelectSpicatioasMajor> majors;

  public int selectMode = 0;
  Context context;


  public SelectSpecialtiessdAdapter(Context context, ArrayList<SelectSpicatioasMajor> majors) {
    this.context = context;
    this.majors = majors;
  }

  @Override
  public SelectSpecialtiesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(SelectSpecialtiesHolder holder, int position) {
    bindHolder(holder, position);
  }

  public SelectSpecialtiesHolder createHolder(ViewGroup parent, int viewType) {

    // The parent supplies layout params only; RecyclerView attaches the row itself.
    return new SelectSpecialtiesHolder(
        LayoutInflater.from(context).inflate(R.layout.career_xuanke_yixiangzhiyuan, parent, false));
  }

  public void bindHolder(SelectSpecialtiesHolder holder, int position) {
    holder.bindMajor(majors.get(position));
  }

  @Override
  public int getItemCount() {
    return majors.size();
  }



  public class SelectSpecialtiesHolder extends RecyclerView.ViewHolder {

    public SelectSpicatioasMajor major;

    @BindView(R.id.img_block_drag_handle)
    View mContentView;
    @BindView(R.id.tv_voluntary_name)
    TextView tvVoluntaryName;
    @BindView(R.id.tv_voluntary_type)
    TextView tvVoluntaryType;
    @BindView(R.id.tv_pici)
    TextView tvPici;
    @BindView(R.id.tv_select_voluntary)
    TextView selectVoluntaryTv;
    @BindView(R.id.tv_profession_plan)
    TextView tvProfessionPlan;
    @BindView(R.id.tv_delete)
    LinearLayout tvDelete;
    @BindView(R.id.shuangyiliu_subject_tv)
    TextView shuangyiliuSubjectTv;

    @BindView(R.id.tv_name_gugangaozhi)
    TextView tvNameGugangaozhi;
    @BindView(R.id.tv_name_shifangaozhi)
    TextView tvNameShifangaozhi;
    @BindView(R.id.tv_name_shengzhongdian)
    TextView tvNameShengzhongdian;
    @BindView(R.id.shuangyiliu)
    TextView shuangyiliu;
    @BindView(R.id.tv_name_985)
    TextView tvName985;
    @BindView(R.id.tv_name_211)
    TextView tvName211;


    public SelectSpecialtiesHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Visibility is set explicitly for every badge in both branches, because holders are recycled
     * between entries.
     */
    public void bindMajor(SelectSpicatioasMajor major) {
      this.major = major;
      tvVoluntaryName.setText(major.collegename);
      tvVoluntaryType.setText(major.majorname);
      // Both action views are hidden for every entry, so this list never shows a select or delete
      // control.
      tvDelete.setVisibility(View.GONE);
      selectVoluntaryTv.setVisibility(View.GONE);

//        学校大分类  双一流  211  985    省重点   国家高职 国家示范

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

      if (major.isdoublefirst) {
        shuangyiliuSubjectTv.setVisibility(View.VISIBLE);
      } else {
        shuangyiliuSubjectTv.setVisibility(View.GONE);

      }

      if (major.nationaldemonstration) {
        tvNameShifangaozhi.setVisibility(View.VISIBLE);

      } else {
        tvNameShifangaozhi.setVisibility(View.GONE);

      }


      // Both texts are written without a check, so a null shows an empty label.
      tvProfessionPlan.setText(major.subjectrequire);
      // tvPici keeps whatever visibility it already had and receives cengci as is, so an empty or
      // null value gives an empty label rather than hiding it.
      tvPici.setText(major.cengci);


    }

  }
}
