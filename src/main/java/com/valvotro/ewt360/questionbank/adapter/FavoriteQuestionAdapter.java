/*
 * Lists FavoriteQuestionInfo entries, one row each, showing the kemu text, a question count and an
 * icon picked from the kemu id through SubjectCatalog.Subject2. getView inflates or reuses a row,
 * keeping its ViewHolder in the tag, and bind refreshes it. Tapping a row opens
 * WrongBookWebListActivity with that entry's kemu id and wrong count.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.constant.SubjectCatalog;
import com.valvotro.ewt360.questionbank.model.FavoriteQuestionInfo;
import com.valvotro.ewt360.questionbank.view.WrongBookWebListActivity;

import java.util.List;

public class FavoriteQuestionAdapter extends BaseAdapter {

  /**
   * The reference is final, but the list is shared with the caller. It must not be null, because
   * getCount reads its size directly.
   */
  private final List<FavoriteQuestionInfo> items;

  public FavoriteQuestionAdapter(List<FavoriteQuestionInfo> items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return getFavoriteQuestion(i);
  }

  public FavoriteQuestionInfo getFavoriteQuestion(int index) {
    return items.get(index);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    if (view == null) {
      // Inflated against the parent without being attached, so the row keeps its layout parameters
      // while the list view attaches it.
      view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wrong_book_item, viewGroup, false);
      viewHolder = new ViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }

    // Every call rebinds, so a recycled row takes this entry's text, icon and click data.
    viewHolder.bind(getFavoriteQuestion(i));

    return view;
  }

  static class ViewHolder {
    FavoriteQuestionInfo info;

    @BindView(R.id.subject_icon)
    ImageView subjectIcon;
    @BindView(R.id.subject_name)
    TextView subjectName;
    @BindView(R.id.count)
    TextView count;
    View itemView;

    /**
     * The listener is installed once per row and reads info only when clicked, so it passes the
     * kemu id and wrong count of the entry bound most recently.
     */
    ViewHolder(View view) {
      this.itemView = view;
      ButterKnife.bind(this, view);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WrongBookWebListActivity.start(view.getContext(), info.getKemuId(), info.getWrongCount());
        }
      });
    }

    void bind(FavoriteQuestionInfo info) {
      this.info = info;
      subjectName.setText(info.getKemu());
      // A wrong count of 7 shows as "7题".
      count.setText(info.getWrongCount() + "题");
      // When no subject matches the code, no icon is set, so the row shows no icon.
      subjectIcon.setImageDrawable(null);
      SubjectCatalog.Subject2 subject = SubjectCatalog.Subject2.fromCode(info.getKemuId());
      // The null check guards the switch, which would throw NullPointerException on a null enum
      // value.
      if (subject != null) {
        // Eleven cases map Subject2 constants to their exam_lib icons; giving a new subject an
        // icon takes a case and a drawable here.
        switch (subject) {
          case english:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_english);
            break;
          case math:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_math);
            break;
          case chinese:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_chinese);
            break;
          case physics:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_physics);
            break;
          case chemistry:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_chemistry);
            break;
          case biology:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_biology);
            break;
          case politics:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_politics);
            break;
          case history:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_history);
            break;
          case geography:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_geography);
            break;
          case common_technology:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_common_technology);
            break;
          case information_technology:
            subjectIcon.setImageResource(R.drawable.exam_lib_icon_information_technology);
            break;
          // Subjects without a case here also leave the icon empty.
          default:
            break;
        }
      }
    }
  }
}
