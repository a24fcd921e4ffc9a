/*
 * Lets the user pick admission-query filters (school provinces, school categories, specialty
 * directions and a red-line score flag) from lists carried in the launching intent, then posts the
 * picks back on an event bus and closes. onCreate creates the three selection lists, reads the
 * intent extras and then binds each non-empty list to its grid through a shared abstract adapter.
 * Each subclass's bindItem sets a tap on an item to toggle that item in the matching selection
 * list. Reset clears the selections and rebinds. Submit packs the lists and the flag into a
 * ConditionSelection, posts it under the "QUERY_CONDITION_RETURN" tag and finishes. Numeric
 * category codes get their labels from the nested SubjectCategory enum.
 */
package com.valvotro.ewt360.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.adapter.ItemViewHolder;
import com.valvotro.ewt360.entity.ApiEntity.response.HistoryQuLuSelectConditionResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.ProvinceEntity;
import com.valvotro.ewt360.ui.view.CustomGridView;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 录取查询条件筛选
 */

@ContentView(R.layout.activity_adminsion_condition)
public class AdmissionQueryConditionActivity extends BaseActivity {
    @ViewInject(R.id.condition_isred_score)
    ImageView redScoreImage;//红线分数线标记

    @ViewInject(R.id.condition_school_local_grid_view)
    CustomGridView localGridView;//学校地区

    @ViewInject(R.id.condition_specialty_type_gridview)
    CustomGridView specialtyGridView;//专业方向

    @ViewInject(R.id.condition_school_type_gridview)
    CustomGridView schoolTypeGridView;//学校类别

    /**
     * Read from the intent's "response" extra. When it is null, no grid gets an adapter.
     */
    HistoryQuLuSelectConditionResponse queryResponse;

    /**
     * A tap adds an id when it is absent and removes it when it is present, so each id appears at
     * most once per list.
     */
    ArrayList<Integer> selectedProvinceIds;
    ArrayList<Integer> selectedTypeIds;
    ArrayList<String> selectedSpecialties;
    /**
     * 1 means only red-line scores and 0 means not. It is 0 when the intent carries no "isdiff"
     * extra.
     */
    int redScoreState;

    /**
     * Must run before bindConditionGrids, which reads both fields set here.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        queryResponse = intent.getParcelableExtra("response");
        redScoreState = intent.getIntExtra("isdiff", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created before binding, so the click listeners set up during binding never
        // see null lists.
        selectedProvinceIds = new ArrayList<>();
        selectedTypeIds = new ArrayList<>();
        selectedSpecialties = new ArrayList<>();
        readIntentExtras();
        bindConditionGrids();
    }

    private void bindConditionGrids() {
        // Any value other than 0 or 1 leaves the image's selected state unchanged.
        if (redScoreState == 1) {  // 1只看红线分数线
            redScoreImage.setSelected(true);
        } else if (redScoreState == 0) { //不看红线分数线
            redScoreImage.setSelected(false);
        }

        if (queryResponse != null) {
            // A null or empty list leaves this grid without a new adapter.
            if (queryResponse.CollegeProvinceList != null && queryResponse.CollegeProvinceList.size() > 0) {
                localGridView.setAdapter(new ConditionGridAdapter<Integer>(this, queryResponse.CollegeProvinceList) {
                    @Override
                    public void bindItem(final ItemViewHolder holder, final Integer item, int position) {
                        // Province ids are stored as Integer, but the name lookup takes a string,
                        // so id 11 is looked up as "11".
                        holder.setText(R.id.item_query_textview, ProvinceEntity.convertProvince2Name(context.getResources(), item.toString()));
                        holder.setOnClickListener(R.id.item_query_textview, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectedProvinceIds.contains(item)) {
                                    v.setSelected(false);
                                    // item is a boxed Integer, so this calls remove(Object) and
                                    // drops the value; for item 3 it removes the element equal to
                                    // 3, not the element at index 3.
                                    selectedProvinceIds.remove(item);
                                } else {
                                    v.setSelected(true);
                                    selectedProvinceIds.add(item);
                                }
                            }
                        });
                    }
                });
            }


            if (queryResponse.CollegeLeiXingList != null && queryResponse.CollegeLeiXingList.size() > 0) {
                schoolTypeGridView.setAdapter(new ConditionGridAdapter<Integer>(this, queryResponse.CollegeLeiXingList) {
                    @Override
                    public void bindItem(final ItemViewHolder holder, final Integer item, int position) {
                        // The numeric type code is mapped to its label through SubjectCategory, so
                        // code 2 shows "工科".
                        holder.setText(R.id.item_query_textview, SubjectCategory.fromCode(item).label);
                        holder.setOnClickListener(R.id.item_query_textview, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectedTypeIds.contains(item)) {
                                    view.setSelected(false);
                                    selectedTypeIds.remove(item);
                                } else {
                                    view.setSelected(true);
                                    selectedTypeIds.add(item);
                                }
                            }
                        });
                    }
                });
            }

            if (queryResponse.ProfessionalTypeList != null && queryResponse.ProfessionalTypeList.size() > 0) {
                specialtyGridView.setAdapter(new ConditionGridAdapter<String>(this, queryResponse.ProfessionalTypeList) {
                    @Override
                    public void bindItem(final ItemViewHolder holder, final String item, int position) {
                        holder.setText(R.id.item_query_textview, item);
                        holder.setOnClickListener(R.id.item_query_textview, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Specialties are matched by string equality, so two entries with
                                // the same text toggle together.
                                if (selectedSpecialties.contains(item)) {
                                    view.setSelected(false);
                                    selectedSpecialties.remove(item);
                                } else {
                                    view.setSelected(true);
                                    selectedSpecialties.add(item);
                                }
                            }
                        });
                    }
                });

            }

        }
    }

    // 红线分数弹框
    Dialog redScoreDialog;

    /**
     * The click callback dismisses the dialog and clears the field, so the next call builds a
     * fresh dialog.
     */
    private void showRedScoreDialog() {
        redScoreDialog = LoadingDialogs.createTipDialog(this, getString(R.string.is_red_score_content), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (redScoreDialog != null && redScoreDialog.isShowing()) {
                    redScoreDialog.dismiss();
                    redScoreDialog = null;
                }

            }
        });
        redScoreDialog.show();
    }


    /**
     * The view's selected state and redScoreState move together: selected gives 1, unselected
     * gives 0.
     */
    private void toggleRedScore(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            redScoreState = 0;
        } else {
            view.setSelected(true);
            redScoreState = 1;
        }
    }

    /**
     * Reset sets the red-line flag to 1 rather than back to the intent's value. Rebinding then
     * marks the image selected and gives each non-empty grid a new adapter.
     */
    private void resetConditions() {
        selectedProvinceIds.clear();
        selectedTypeIds.clear();
        selectedSpecialties.clear();
        redScoreState = 1;
        bindConditionGrids();
    }

    /**
     * The selection lists are handed over by reference, not copied, and the activity finishes
     * right after posting.
     */
    private void submitConditions() {
        ConditionSelection conditionSelection = new ConditionSelection();
        conditionSelection.provinceIds = selectedProvinceIds;
        conditionSelection.typeIds = selectedTypeIds;
        conditionSelection.specialtyNames = selectedSpecialties;
        conditionSelection.redScoreFlag = redScoreState;
        // Only subscribers registered with this same tag string receive the object.
        EventBus.getDefault().post(conditionSelection, "QUERY_CONDITION_RETURN");
        finish();
    }

    /**
     * xUtils wires this method as the click handler for the four listed view ids.
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.condition_reset, R.id.condition_submit, R.id.condition_isred_score, R.id.condition_isred_score_tv})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.condition_isred_score_tv://红线分数说明
                showRedScoreDialog();
                break;
            case R.id.condition_isred_score:
                toggleRedScore(view);
                break;
            case R.id.condition_reset:
                resetConditions();
                break;
            case R.id.condition_submit:
                submitConditions();
                break;
            default:
                break;
        }
    }


    /**
     * Counts and fetches items straight from the given list, and uses the position as the item id.
     * Subclasses supply only bindItem.
     */
    abstract class ConditionGridAdapter<T> extends BaseAdapter {
        Context context;
        List<T> items;

        public ConditionGridAdapter(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public abstract void bindItem(ItemViewHolder holder, T item, int position);

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The convertView is passed in so a recycled row can be reused. bindItem runs on every
            // getView call, so the click listener is reattached for whichever item now fills the
            // row.
            ItemViewHolder holder = ItemViewHolder.get(context, convertView, parent, R.layout.item_query_gridview, position);
            bindItem(holder, getItem(position), position);
            return holder.getConvertView();
        }
    }

    /**
     * Codes run from 1 to 13.
     */
    public enum SubjectCategory {
        ZONGHE(1, "综合"),
        GONGKE(2, "工科"),
        NONGYE(3, "农业"),
        LINYE(4, "林业"),
        YIYAO(5, "医药"),
        SHIFAN(6, "师范"),
        YUYAN(7, "语言"),
        CAIJIN(8, "财经"),
        ZHENGFA(9, "政法"),
        TIYU(10, "体育"),
        YISU(11, "艺术"),
        MINZU(12, "民族"),
        JUNSHI(13, "军事");
        int code;
        String label;

        SubjectCategory(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans every constant in order and returns null when no code matches.
         */
        public static SubjectCategory fromCode(int code) {
            for (SubjectCategory cate : SubjectCategory.values()) {
                if (cate.getCode() == code) {
                    return cate;
                }
            }
            return null;
        }
    }

    /**
     * Payload posted on submit. The fields are package-private and are filled directly by
     * submitConditions.
     */
    public class ConditionSelection {
        ArrayList<Integer> provinceIds;
        ArrayList<Integer> typeIds;
        ArrayList<String> specialtyNames;
        int redScoreFlag;
    }
}
