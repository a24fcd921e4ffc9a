/*
 * Shows a filter panel for admission results with three grids of choices (college province, school
 * type, specialty type) and a red-score toggle icon. The caller first passes the query parameters
 * through setParams. Each time this view is visible with a non-empty scoreRange, it shows loading
 * and, after 300 ms, fetches the choices from one of two endpoints chosen by subjectType. A
 * successful response is kept in queryResponse and turned into grid adapters; tapping a cell
 * toggles its code in one of three selection lists. Reset clears the lists and rebuilds the grids,
 * and submit joins each list into a comma-terminated string and hands them, with redScoreFlag, to
 * the SelectCallback.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.ViewHolder;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApplyApi;
import com.valvotro.ewt360.career.model.HistoryQuLuSelectConditionResponse;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the reset button, the submit button and the red-score icon, telling them
 * apart by view id.
 */
public class AdmissionQueryConditionView extends LinearLayout implements View.OnClickListener {
    private Context context;

    @BindView(R2.id.progress_layout)
    ProgressLayout progress_layout;
    @BindView(R2.id.condition_school_local_grid_view)
    CustomGridView localGridView;
    @BindView(R2.id.condition_school_type_gridview)
    CustomGridView schoolTypeGridView;
    @BindView(R2.id.condition_specialty_type_gridview)
    CustomGridView specialtyTypeGridView;
    @BindView(R2.id.condition_specialty_type)
    TextView condition_specialty_type;
    @BindView(R2.id.condition_reset)
    TextView resetBtn;
    @BindView(R2.id.condition_submit)
    TextView submitBtn;
    @BindView(R2.id.condition_isred_score)
    ImageView condition_isred_score;
    @BindView(R2.id.biaohong_line)
    RelativeLayout biaohong_line;

    /**
     * Codes the user has picked, kept in tap order; a second tap on the same cell removes the
     * entry, so a code appears at most once.
     */
    ArrayList<Integer> selectedProvinces;
    ArrayList<Integer> selectedSchoolTypes;
    ArrayList<String> selectedSpecialties;

    private CareerApplyApi careerApi;

    /**
     * Query inputs read by both query methods; scoreRange must be non-empty for any request to
     * start, and redScoreFlag also changes locally when the icon is tapped.
     */
    public String provinceCode;
    public String batchCode;
    public String subjectCode;
    public String scoreRange;
    public String redScoreFlag;
    public AdmissionQueryResultActivity.BatchType subjectType;
    public SelectCallback selectCallback;
    /**
     * Created in initViews and used only to delay the condition query after the view becomes
     * visible.
     */
    private Handler handler;
    /**
     * Last successful response; bindGridAdapters builds from it, and while it is null the grids
     * are hidden.
     */
    HistoryQuLuSelectConditionResponse queryResponse;

    public AdmissionQueryConditionView(Context context) {
        super(context);
        initViews(context);
    }

    public AdmissionQueryConditionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdmissionQueryConditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Only stores the values; no request is made until the next visibility change finds the view
     * visible.
     */
    public void setParams(String provinceCode, String batchCode, String subjectCode
            , String scoreRange, String redScoreFlag, AdmissionQueryResultActivity.BatchType subjectType) {
        this.provinceCode = provinceCode;
        this.batchCode = batchCode;
        this.subjectCode = subjectCode;
        this.scoreRange = scoreRange;
        this.redScoreFlag = redScoreFlag;
        this.subjectType = subjectType;
    }

    /**
     * Runs on visibility changes of this view or of an ancestor, but tests this view's own
     * visibility, so every such change while it is visible starts a fresh request and resets the
     * selections.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (getVisibility() == View.VISIBLE && !TextUtils.isEmpty(scoreRange)) {
            progress_layout.showLoading();
            // After the 300 ms delay, Specialty mode hides the specialty-type label and uses the
            // Zk endpoint; every other mode uses the plain endpoint.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (subjectType == AdmissionQueryResultActivity.BatchType.Specialty) {
                        condition_specialty_type.setVisibility(View.GONE);
                        queryConditionsByMode();
                    } else {
                        queryConditions();
                    }
                }
            }, 300);
        }
    }

    /**
     * A null or empty flag leaves the icon as it was; "1" selects it and any other value deselects
     * it.
     */
    private void updateRedScoreState() {
        if (!TextUtils.isEmpty(redScoreFlag)) {
            if (redScoreFlag.equals("1")) {
                condition_isred_score.setSelected(true);
            } else {
                condition_isred_score.setSelected(false);
            }
        }
    }

    /**
     * 查询招生院校选择条件
     */
    public void queryConditions() {
        // Every dash becomes a comma, e.g. "500-600" is sent as "500,600".
        String replaceStr = scoreRange.replace("-", ",");
        careerApi.getLuQuSelectConditions(provinceCode, batchCode, subjectCode, replaceStr, redScoreFlag)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribe(new ErrorObserver<HistoryQuLuSelectConditionResponse>() {
                    @Override
                    public void onNext(HistoryQuLuSelectConditionResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        clearSelections();
                        // Error code 112 ends loading with the grids hidden and no retry; any
                        // other code shows the error view, whose click runs this same query again.
                        if (code == 112) {
                            progress_layout.showContent();
                            setGridsVisibility(View.GONE);
                        } else {
                            progress_layout.showError(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    queryConditions();
                                }
                            });
                        }
                    }

                    // Selections are cleared before the grids are rebuilt so codes from an earlier
                    // response do not carry into submit; a hasisdiff of 0 hides biaohong_line, and
                    // nothing here makes it visible again.
                    public void handleResponse(HistoryQuLuSelectConditionResponse response) {
                        clearSelections();
                        setGridsVisibility(View.VISIBLE);
                        queryResponse = response;
                        if (queryResponse.hasisdiff == 0) {
                            hideBiaohongLine();
                        }
                        updateRedScoreState();
                        refreshGrids();
                    }

                });
        // The icon listener is set only once a query has been started, so the red-score toggle
        // does nothing before the first request.
        condition_isred_score.setOnClickListener(AdmissionQueryConditionView.this);
    }

    /**
     * 查询专业类型的选择条件
     */
    public void queryConditionsByMode() {
        // Same conversion as queryConditions, e.g. "500-600" becomes "500,600".
        String replaceStr = scoreRange.replace("-", ",");
        careerApi.getLuQuSelectConditionsZk(provinceCode, batchCode, subjectCode, replaceStr, redScoreFlag)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribe(new ErrorObserver<HistoryQuLuSelectConditionResponse>() {
                    @Override
                    public void onNext(HistoryQuLuSelectConditionResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        clearSelections();
                        // Same handling as queryConditions: code 112 hides the grids, other codes
                        // offer a retry of this Zk query.
                        if (code == 112) {
                            progress_layout.showContent();
                            setGridsVisibility(View.GONE);
                        } else progress_layout.showError(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryConditionsByMode();
                            }
                        });

                    }

                    // Same steps as the handler in queryConditions, applied to the Zk response.
                    public void handleResponse(HistoryQuLuSelectConditionResponse response) {
                        clearSelections();
                        setGridsVisibility(View.VISIBLE);
                        queryResponse = response;
                        if (queryResponse.hasisdiff == 0) {
                            hideBiaohongLine();
                        }
                        updateRedScoreState();
                        refreshGrids();
                    }

                });
        condition_isred_score.setOnClickListener(AdmissionQueryConditionView.this);
    }


    /**
     * Applies one visibility to all three grids; the specialty-type label is handled separately.
     */
    private void setGridsVisibility(int visibility) {
        localGridView.setVisibility(visibility);
        schoolTypeGridView.setVisibility(visibility);
        specialtyTypeGridView.setVisibility(visibility);
    }

    /**
     * The layout is inflated with this view as root, so its children are added to this
     * LinearLayout. ButterKnife must bind before the listeners are set, because the button fields
     * are null until then.
     */
    private void initViews(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.career_activity_adminsion_condition, this);

        ButterKnife.bind(this, contentView);
        selectedProvinces = new ArrayList<>();
        selectedSchoolTypes = new ArrayList<>();
        selectedSpecialties = new ArrayList<>();
        resetBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        handler = new Handler();
        // The API instance both query methods call.
        careerApi = ServiceFactory.getTestService();
    }

    public void hideBiaohongLine() {
        biaohong_line.setVisibility(GONE);
    }

    /**
     * Ends the loading state only after the adapters are in place.
     */
    public void refreshGrids() {
        bindGridAdapters();
        progress_layout.showContent();
    }

    /**
     * A grid is rebuilt only when its list is non-null and non-empty. A null or empty list leaves
     * that grid's previous adapter in place.
     */
    private void bindGridAdapters() {
        if (queryResponse != null) {
            if (queryResponse.collegeprovincelist != null && queryResponse.collegeprovincelist.size() > 0) {
                localGridView.setAdapter(
                        new BaseGridAdapter<Integer>(context, queryResponse.collegeprovincelist) {
                            @Override
                            public void convertItem(ViewHolder holder, final Integer item, int position) {
                                // The province code is passed as a string, e.g. Integer 11 becomes
                                // "11", and ProvinceEntity turns it into the shown name.
                                String provinceName = ProvinceEntity.convertProvince2Name(context.getResources(), item.toString());
                                holder.setText(R.id.item_query_textview, provinceName);
                                holder.setOnClickListener(R.id.item_query_textview, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // item is an Integer, so remove(item) calls
                                        // List.remove(Object) and drops the value; passing an int
                                        // here would remove by index instead.
                                        if (selectedProvinces.contains(item)) {
                                            v.setSelected(false);
                                            selectedProvinces.remove(item);
                                        } else {
                                            v.setSelected(true);
                                            selectedProvinces.add(item);
                                        }
                                    }
                                });
                            }
                        });
            }
            if (queryResponse.collegeleixinglist != null && queryResponse.collegeleixinglist.size() > 0) {
                schoolTypeGridView.setAdapter(
                        new BaseGridAdapter<Integer>(context, queryResponse.collegeleixinglist) {
                            @Override
                            public void convertItem(ViewHolder holder, final Integer item, int position) {
                                // The school-type code is looked up in SubjectType to get its
                                // label.
                                holder.setText(R.id.item_query_textview, SubjectType.fromCode(item).label);
                                holder.setOnClickListener(R.id.item_query_textview, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (selectedSchoolTypes.contains(item)) {
                                            v.setSelected(false);
                                            selectedSchoolTypes.remove(item);
                                        } else {
                                            v.setSelected(true);
                                            selectedSchoolTypes.add(item);
                                        }
                                    }
                                });
                            }
                        });
            }
            if (queryResponse.professionaltypelist != null && queryResponse.professionaltypelist.size() > 0) {
                specialtyTypeGridView.setAdapter(
                        new BaseGridAdapter<String>(context, queryResponse.professionaltypelist) {
                            @Override
                            public void convertItem(ViewHolder holder, final String item, int position) {
                                holder.setText(R.id.item_query_textview, item);
                                holder.setOnClickListener(R.id.item_query_textview, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Specialty strings are matched with equals, so a string
                                        // that occurs twice in the list toggles one shared entry.
                                        if (selectedSpecialties.contains(item)) {
                                            v.setSelected(false);
                                            selectedSpecialties.remove(item);
                                        } else {
                                            v.setSelected(true);
                                            selectedSpecialties.add(item);
                                        }
                                    }
                                });
                            }
                        });
            }
        } else {
            // With no response, all three grids are hidden.
            setGridsVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.condition_submit) {
            submitSelection();
        } else if (id == R.id.condition_reset) {
            clearSelections();
            // After clearing the lists, the adapters are rebuilt so the cells are drawn again from
            // queryResponse.
            bindGridAdapters();
        } else if (id == R.id.condition_isred_score) {
            // Any value other than "1", including null, becomes "1". This only changes local state
            // and the icon; the new flag is sent with the next submit and is not re-queried.
            if ("1".equals(redScoreFlag))
                redScoreFlag = "0";
            else
                redScoreFlag = "1";
            updateRedScoreState();
        }
    }

    private void clearSelections() {
        selectedProvinces.clear();
        selectedSchoolTypes.clear();
        selectedSpecialties.clear();
    }

    /**
     * Each list becomes a string with a comma after every entry, e.g. provinces [11, 32] give
     * "11,32,", and an empty list gives "".
     */
    private void submitSelection() {
        StringBuffer proBuffer = new StringBuffer();
        for (Integer provinceId : selectedProvinces) {
            proBuffer.append(provinceId).append(",");
        }
        StringBuffer typeBuffer = new StringBuffer();
        for (Integer schoolId : selectedSchoolTypes) {
            typeBuffer.append(schoolId).append(",");
        }
        StringBuffer specBuffer = new StringBuffer();
        for (String speId : selectedSpecialties) {
            specBuffer.append(speId).append(",");
        }

        // Argument order is red flag, provinces, school types, specialties, matching
        // SelectCallback.onSelected.
        selectCallback.onSelected(redScoreFlag, proBuffer.toString(), typeBuffer.toString(), specBuffer.toString());
    }

    public void setSelectCallBack(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Holds the item list and renders every cell from career_item_query_gridview; subclasses only
     * fill the text and click handling in convertItem.
     */
    abstract class BaseGridAdapter<T> extends BaseAdapter {
        Context context;
        List<T> items;

        public BaseGridAdapter(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public T getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder for this cell is obtained with the item layout, and convertItem fills it
            // before its root view is returned.
            ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.career_item_query_gridview, position);
            convertItem(holder, getItem(position), position);
            return holder.getConvertView();
        }

        public abstract void convertItem(ViewHolder holder, T item, int position);

    }

    /**
     * Receives the red-score flag and three comma-terminated code strings built by
     * submitSelection.
     */
    public interface SelectCallback {
        public void onSelected(String showRed, String province, String schoolType, String specialty);
    }

    /**
     * Maps school-type codes 1 to 13 to the labels shown in the school-type grid.
     */
    public enum SubjectType {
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

        String label;
        int code;

        SubjectType(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over all constants; a code with no match returns null.
         */
        public static SubjectType fromCode(int code) {
            for (SubjectType type : SubjectType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }

    }

}
