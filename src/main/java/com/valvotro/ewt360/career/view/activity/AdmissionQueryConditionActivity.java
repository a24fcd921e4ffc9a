/*
 * Shows filter choices for an admission query and records which ones the user picks. The choices
 * come from a parcelable "response" extra on the launching intent. onCreate binds the views and
 * creates three empty selection lists. It then reads the extra and gives each grid an adapter
 * built from its matching non-null, non-empty list. Every grid shares one generic adapter, and
 * each anonymous subclass supplies the cell label and a click toggle. The toggle adds or removes
 * the cell's value in that grid's selection list and flips the cell view's selected state.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.base.ViewHolder;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.HistoryQuLuSelectConditionResponse;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.widget.CustomGridView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

@AliasName("career_admission_query_condition_page")
public class AdmissionQueryConditionActivity extends BaseActivity {
    /**
     * Null when the intent carries no "response" extra; setupAdapters then returns early, so no
     * grid receives an adapter.
     */
    HistoryQuLuSelectConditionResponse response;

    @BindView(R.id.condition_school_local_grid_view)
    CustomGridView localGridView;
    @BindView(R.id.condition_school_type_gridview)
    CustomGridView schoolTypeGridView;
    @BindView(R.id.condition_specialty_type_gridview)
    CustomGridView specialtyTypeGridView;
    @BindView(R.id.condition_reset)
    TextView resetBtn;
    @BindView(R.id.condition_submit)
    TextView submitBtn;

    /**
     * Current choices for each grid, changed only by cell clicks; each value is present at most
     * once because a click removes it if already there.
     */
    ArrayList<Integer> selectedProvinceIds;
    ArrayList<Integer> selectedSchoolTypeIds;
    ArrayList<String> selectedSpecialtyNames;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.career_activity_adminsion_condition);
        ButterKnife.bind(this);

        selectedProvinceIds = new ArrayList<>();
        selectedSchoolTypeIds = new ArrayList<>();
        selectedSpecialtyNames = new ArrayList<>();

        // loadResponse must run before setupAdapters, which reads response; the selection lists
        // are created first so the click listeners never see them as null.
        loadResponse();
        setupAdapters();
    }

    public void loadResponse() {
        response = getIntent().getParcelableExtra("response");
    }

    private void setupAdapters() {
        if (response == null) {
            return;
        }

        // A null or empty list leaves this grid with no adapter, so it shows no cells.
        if (response.collegeprovincelist != null && response.collegeprovincelist.size() > 0) {
            QueryGridAdapter<Integer> localAdapter = new QueryGridAdapter<Integer>(this, response.collegeprovincelist) {
                @Override
                public void bindItem(ViewHolder viewHolder, final Integer provinceId, int position) {
                    // The province id is passed as its decimal string, e.g. 11 becomes "11",
                    // before being converted to a display name.
                    String name = ProvinceEntity.convertProvince2Name(context.getResources(), provinceId.toString());
                    viewHolder.setText(R.id.item_query_textview, name);
                    viewHolder.setOnClickListener(R.id.item_query_textview, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // provinceId is an Integer object, so remove picks the remove(Object)
                            // overload and deletes the matching value rather than the element at
                            // that index; e.g. removing id 3 from [3, 7] leaves [7].
                            if (selectedProvinceIds.contains(provinceId)) {
                                v.setSelected(false);
                                selectedProvinceIds.remove(provinceId);
                            } else {
                                v.setSelected(true);
                                selectedProvinceIds.add(provinceId);
                            }
                        }
                    });
                }
            };
            localGridView.setAdapter(localAdapter);
        }

        if (response.collegeleixinglist != null && response.collegeleixinglist.size() > 0) {
            QueryGridAdapter<Integer> schoolTypeAdapter = new QueryGridAdapter<Integer>(this, response.collegeleixinglist) {
                @Override
                public void bindItem(ViewHolder viewHolder, final Integer schoolTypeId, int position) {
                    Discipline discipline = Discipline.fromCode(schoolTypeId);
                    // Codes not found in Discipline show as their number, e.g. 14 gives the label
                    // "14".
                    viewHolder.setText(R.id.item_query_textview, discipline != null ? discipline.label : String.valueOf(schoolTypeId));
                    viewHolder.setOnClickListener(R.id.item_query_textview, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedSchoolTypeIds.contains(schoolTypeId)) {
                                v.setSelected(false);
                                selectedSchoolTypeIds.remove(schoolTypeId);
                            } else {
                                v.setSelected(true);
                                selectedSchoolTypeIds.add(schoolTypeId);
                            }
                        }
                    });
                }
            };
            schoolTypeGridView.setAdapter(schoolTypeAdapter);
        }

        if (response.professionaltypelist != null && response.professionaltypelist.size() > 0) {
            QueryGridAdapter<String> specialtyAdapter = new QueryGridAdapter<String>(this, response.professionaltypelist) {
                @Override
                public void bindItem(ViewHolder viewHolder, final String specialtyName, int position) {
                    viewHolder.setText(R.id.item_query_textview, specialtyName);
                    viewHolder.setOnClickListener(R.id.item_query_textview, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Specialty names are compared with String equality, so two entries
                            // with the same text share one selection entry.
                            if (selectedSpecialtyNames.contains(specialtyName)) {
                                v.setSelected(false);
                                selectedSpecialtyNames.remove(specialtyName);
                            } else {
                                v.setSelected(true);
                                selectedSpecialtyNames.add(specialtyName);
                            }
                        }
                    });
                }
            };
            specialtyTypeGridView.setAdapter(specialtyAdapter);
        }
    }

    /**
     * Base grid adapter over a fixed item list; subclasses only provide bindItem, which fills the
     * cell and wires its click handling.
     */
    abstract class QueryGridAdapter<T> extends BaseAdapter {
        Context context;
        List<T> items;

        public QueryGridAdapter(Context context, List<T> items) {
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
            // The position serves as the id, so ids are stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Gets a holder for this position from ViewHolder.get with the shared grid item
            // layout, passing convertView along so an existing cell view can be handed in.
            ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.career_item_query_gridview, position);
            bindItem(holder, getItem(position), position);
            return holder.getConvertView();
        }

        /**
         * Called on every getView, so anything set here, such as the click listener, is applied
         * again each time a cell is drawn.
         */
        abstract public void bindItem(ViewHolder holder, T item, int position);
    }

    // School type codes with their display labels
    public enum Discipline {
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
        MINZU(12,"民族"),
        JUNSHI(13,"军事");

        int code;
        String label;

        /**
         * Linear scan over all constants; e.g. code 5 returns YIYAO, while 0 or 14 match nothing
         * and return null.
         */
        public static Discipline fromCode(int code) {
            for (Discipline value : Discipline.values()) {
                if (value.getCode() == code) {
                    return value;
                }
            }
            return null;
        }

        Discipline(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }
    }
}
