/*
 * Shows a list of SelectSpicatioasMajor entries in a RecyclerView, one row per entry, all inflated
 * from the same layout. onBindViewHolder passes the entry at that position to the holder's
 * bindMajor. bindMajor fills the name labels, shows or hides each badge from the entry's flags,
 * and picks either the select label or the delete area from the adapter-wide selectMode. Tapping
 * the select label reports the holder to the SelectionListener as a select or a deselect,
 * depending on isfavorite. The adapter never changes isfavorite itself, so the label changes only
 * after someone updates the entry and calls updateSelectState or rebinds.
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

public class SelectSpecialtiesAdapter extends
    RecyclerView.Adapter<SelectSpecialtiesAdapter.SelectSpecialtiesHolder> {


  /**
   * The caller's own list, not a copy; getItemCount and bindHolder read it on demand.
   */
  private ArrayList<SelectSpicatioasMajor> majors;

  /**
   * 0 shows the select label on every row, and any other value shows the delete area instead. It
   * is read at bind time, so a change affects only rows bound afterwards.
   */
  public int selectMode = 0;
  Context context;

  /**
   * Must be set before any select label is tapped, because onClick calls it without a null check.
   */
  SelectionListener listener;

  public SelectSpecialtiesAdapter(Context context, ArrayList<SelectSpicatioasMajor> majors) {
    this.context = context;
    this.majors = majors;
  }


  public void setListener(SelectionListener listener) {
    this.listener = listener;
  }

  @Override
  public SelectSpecialtiesAdapter.SelectSpecialtiesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(SelectSpecialtiesHolder holder, int position) {
    bindHolder(holder, position);
  }

  /**
   * attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the row
   * itself.
   */
  public SelectSpecialtiesHolder createHolder(ViewGroup parent, int viewType) {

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

  /**
   * Receives the holder rather than an id, so the callee can read holder.major, change it, and
   * call updateSelectState on the same row.
   */
  public interface SelectionListener {

    void onSelect(SelectSpecialtiesHolder holder);

    void onDeselect(SelectSpecialtiesHolder holder);
  }


  public class SelectSpecialtiesHolder extends RecyclerView.ViewHolder {

    /**
     * Entry most recently bound to this row; it is replaced on each rebind because holders are
     * recycled.
     */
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
     * Each badge gets an explicit VISIBLE or GONE, because a recycled holder still carries the
     * visibility left by its previous entry.
     */
    public void bindMajor(SelectSpicatioasMajor major) {
      this.major = major;
      tvVoluntaryName.setText(major.collegename);
      tvVoluntaryType.setText(major.majorname);
      if (selectMode == 0) {
        tvDelete.setVisibility(View.GONE);
        selectVoluntaryTv.setVisibility(View.VISIBLE);
      } else {
        tvDelete.setVisibility(View.VISIBLE);
        selectVoluntaryTv.setVisibility(View.GONE);
      }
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

      // Both null and "" hide the label; any non-empty text is shown and written into it.
      if (major.cengci != null && !major.cengci.equals("")) {
        tvPici.setVisibility(View.VISIBLE);
        tvPici.setText(major.cengci);
      } else {
        tvPici.setVisibility(View.GONE);
      }

      tvProfessionPlan.setText(major.subjectrequire);

      // Ends by syncing the select label with isfavorite, so a recycled row does not keep the
      // previous entry's text.
      updateSelectState();

    }

    @OnClick(R.id.tv_select_voluntary)
    public void onClick() {

      // isfavorite 0 leads to onSelect. Any other value, not only 1, is treated as already chosen
      // and leads to onDeselect.
      if (major.isfavorite == 0) {
        listener.onSelect(this);
      } else {
        listener.onDeselect(this);
      }

    }

    /**
     * isfavorite 0 gives the first text with selected false; any other value gives the second text
     * with selected true.
     */
    public void updateSelectState() {

      if (major.isfavorite == 0) {
        selectVoluntaryTv.setText("选择");
        selectVoluntaryTv.setSelected(false);
      } else {
        selectVoluntaryTv.setText("已选");
        selectVoluntaryTv.setSelected(true);
      }
    }
  }
}
