/*
 * A filter panel for admission queries: each time it becomes visible with a non-empty scoreRange,
 * it loads the selectable conditions from ApiService and fills three grids with items the user can
 * toggle. The caller sets the public query fields and a SelectCallback first, and queryType
 * decides whether loadSpecialtyConditions or loadConditions runs. Tapping a grid cell adds or
 * removes that item in one of three selection lists. Both loaders and reset empty those lists, and
 * submit joins each list into a comma-terminated string that goes to the callback together with
 * isRed.
 */
package com.valvotro.ewt360.ui.view;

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
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.model.HistoryQuLuSelectConditionResponse;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;
import com.valvotro.ewt360.model.network.ApiClient;
import com.valvotro.ewt360.model.network.api.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * Built by initView from every constructor, so the bound views, selection lists, handler and
 * queryService exist before any other method runs.
 */
public class AdmissionQueryConditionView extends LinearLayout implements View.OnClickListener {

    /**
     * GridView Adapter
     */
    abstract class GridItemAdapter<T> extends BaseAdapter {
        Context context;

        List<T> items;

        /**
         * Keeps the list reference it is given, so the count and items come straight from the
         * response lists.
         */
        public GridItemAdapter(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so ids do not follow an item if the list changes.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // bindItem runs on every getView call, including calls for recycled cells, so text and
            // click listener always match the item at position i.
            ViewHolder holder = ViewHolder.get(context, convertView, viewGroup, R.layout.career_item_query_gridview, i);
            bindItem(holder, getItem(i), i);
            return holder.getConvertView();
        }

        public abstract void bindItem(ViewHolder holder, T item, int position);
    }

    /**
     * Province grid
     */
    @BindView(R.id.condition_school_local_grid_view)
    CustomGridView localGridView;

    /**
     * SchoolType
     */
    @BindView(R.id.condition_school_type_gridview)
    CustomGridView schoolTypeGridView;

    /**
     * Specialty Category Net.Gridview
     */
    @BindView(R.id.condition_specialty_type_gridview)
    CustomGridView specialtyTypeGridView;

    /**
     * reset button
     */
    @BindView(R.id.condition_reset)
    TextView resetBtn;

    /**
     * submit button
     */
    @BindView(R.id.condition_submit)
    TextView submitBtn;

    /**
     * online data progresslayout
     */
    @BindView(R.id.progress_layout)
    ProgressLayout progress_layout;

    /**
     * Its selected state shows whether isRed equals "1"; clicks on it toggle isRed through
     * onClick.
     */
    @BindView(R.id.condition_isred_score)
    ImageView condition_isred_score;
    /**
     * Hidden when a response has hasisdiff equal to 0; this class never makes it visible again.
     */
    @BindView(R.id.biaohong_line)
    RelativeLayout biaohong_line;
    @BindView(R.id.condition_specialty_type)
    TextView condition_specialty_type;

    private ApiService queryService;


    /**
     * The three lists hold the current picks in tap order; submitClicked reads them and
     * clearSelections empties them.
     */
    ArrayList<Integer> selectedProvinceIds;
    ArrayList<Integer> selectedSchoolTypeIds;
    ArrayList<String> selectedSpecialtyNames;

    private Context context;

    /**
     * Null until the first successful load; bindGridAdapters hides all grids while it is null.
     */
    HistoryQuLuSelectConditionResponse conditionResponse;

    /**
     * Query inputs the caller sets before showing the view; an empty or null scoreRange means no
     * load is started.
     */
    public String year;
    public String batch;
    public String scoreRange;
    public AdmissionQueryResultActivity.BatchType queryType;
    public String isRed;
    public String subjectType;


    /**
     * Called from submitClicked, so it has to be set through setSelectCallBack before the submit
     * button is used.
     */
    public SelectCallback selectCallback;

    /**
     * Created in initView and used only to delay the condition load.
     */
    private Handler handler;


    public AdmissionQueryConditionView(Context context) {
        super(context);
        initView(context);
    }

    public AdmissionQueryConditionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdmissionQueryConditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs for visibility changes of this view or of an ancestor, but it tests this view's own
     * visibility. Every time the test passes it shows the loading state and schedules a new
     * request, so showing the view twice starts two loads.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (getVisibility() == View.VISIBLE) {
            if (((!TextUtils.isEmpty(scoreRange)))) {
                progress_layout.showLoading();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Specialty query type hides the condition_specialty_type label and
                        // uses the specialty endpoint; every other type uses loadConditions.
                        if (queryType == AdmissionQueryResultActivity.BatchType.Specialty) {
                            condition_specialty_type.setVisibility(GONE);
                            loadSpecialtyConditions();
                        } else {
                            loadConditions();
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * A null or empty isRed leaves the image as it was; "1" selects it and any other value
     * deselects it.
     */
    private void updateRedScoreState() {
        if (!TextUtils.isEmpty(isRed)) {
            if (isRed.equals("1")) {
                condition_isred_score.setSelected(true);
            } else {
                condition_isred_score.setSelected(false);
            }
        }
    }

    /**
     * Each hyphen in scoreRange becomes a comma, so "500-550" is sent as "500,550". On success the
     * method clears the selections, shows the grids, stores the response, applies hasisdiff and
     * isRed, and then rebuilds the adapters and shows the content.
     */
    public void loadConditions() {
        String score = scoreRange.replace("-", ",");
        queryService.queryLuQuSelect(year, batch, subjectType, score, isRed)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<HistoryQuLuSelectConditionResponse>() {
                    public void onNext(HistoryQuLuSelectConditionResponse response) {
                        clearSelections();
                        setGridsVisibility(VISIBLE);
                        conditionResponse = response;
                        if (conditionResponse.hasisdiff == 0) {
                            hideRedLine();
                        }
                        updateRedScoreState();
                        refreshConditions();
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        clearSelections();
                        // Error code 112 shows the content with all grids hidden instead of an
                        // error page; any other code shows a retry that calls this method again
                        // with the current fields.
                        if (code == 112) {
                            progress_layout.showContent();
                            setGridsVisibility(GONE);
                        } else {
                            progress_layout.showError(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadConditions();
                                }
                            });
                        }
                    }
                });
        // The red-score image gets its listener only here, so it ignores taps until a load has
        // started.
        condition_isred_score.setOnClickListener(this);

    }

    /**
     * Follows the same flow as loadConditions but calls queryLuQuSelectZk, and its retry re-enters
     * this method, so changes to one loader usually belong in both.
     */
    public void loadSpecialtyConditions() {
        String score = scoreRange.replace("-", ",");
        queryService.queryLuQuSelectZk(year, batch, subjectType, score, isRed)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<HistoryQuLuSelectConditionResponse>() {
                    @Override
                    public void onNext(HistoryQuLuSelectConditionResponse response) {
                        clearSelections();
                        setGridsVisibility(VISIBLE);
                        conditionResponse = response;
                        if (conditionResponse.hasisdiff == 0) {
                            hideRedLine();
                        }
                        updateRedScoreState();
                        refreshConditions();
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        clearSelections();
                        if (code == 112) {
                            progress_layout.showContent();
                            setGridsVisibility(GONE);
                        } else {
                            progress_layout.showError(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadSpecialtyConditions();
                                }
                            });
                        }
                    }
                });
        condition_isred_score.setOnClickListener(this);

    }

    private void setGridsVisibility(int visibility) {
        localGridView.setVisibility(visibility);
        schoolTypeGridView.setVisibility(visibility);
        specialtyTypeGridView.setVisibility(visibility);
    }

    /**
     * The layout is inflated into this view, so it has to be bound before the reset and submit
     * buttons can get their listeners.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_activity_adminsion_condition, this);
        ButterKnife.bind(this, view);

        selectedProvinceIds = new ArrayList<>();
        selectedSchoolTypeIds = new ArrayList<>();
        selectedSpecialtyNames = new ArrayList<>();

        resetBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        handler = new Handler();

        queryService = ApiClient.getApiService();
    }

    public void hideRedLine() {
        biaohong_line.setVisibility(GONE);
    }


    /**
     * Shows the content after the adapters are set, which also ends the loading state started in
     * onVisibilityChanged.
     */
    public void refreshConditions() {
        bindGridAdapters();
        progress_layout.showContent();
    }

    /**
     * Builds new adapters from the stored response on each call. A grid whose list is null or
     * empty keeps its previous adapter, and a null response hides all three grids.
     */
    private void bindGridAdapters() {
        if (conditionResponse != null) {
            if (conditionResponse.collegeprovincelist != null && conditionResponse.collegeprovincelist.size() > 0) {
                localGridView.setAdapter(new GridItemAdapter<Integer>(context, conditionResponse.collegeprovincelist) {
                    @Override
                    public void bindItem(ViewHolder holder, final Integer provinceId, int position) {
                        // The province id is turned into a display name by ProvinceEntity, using
                        // the id's string form.
                        holder.setText(R.id.item_query_textview, ProvinceEntity.convertProvince2Name(context.getResources(), provinceId.toString()));
                        holder.setOnClickListener(R.id.item_query_textview, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // provinceId is an Integer object, so remove works by value
                                // through equals and not by index.
                                if (selectedProvinceIds.contains(provinceId)) {
                                    view.setSelected(false);
                                    selectedProvinceIds.remove(provinceId);
                                } else {
                                    view.setSelected(true);
                                    selectedProvinceIds.add(provinceId);
                                }
                            }
                        });
                    }
                });
            }

            if (conditionResponse.collegeleixinglist != null && conditionResponse.collegeleixinglist.size() > 0) {
                schoolTypeGridView.setAdapter(new GridItemAdapter<Integer>(context, conditionResponse.collegeleixinglist) {
                    @Override
                    public void bindItem(ViewHolder holder, final Integer typeId, int position) {
                        // The school-type id is shown as the label of the ProfessionalCategory
                        // with that code.
                        holder.setText(R.id.item_query_textview, ProfessionalCategory.fromCode(typeId).label);
                        holder.setOnClickListener(R.id.item_query_textview, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectedSchoolTypeIds.contains(typeId)) {
                                    view.setSelected(false);
                                    selectedSchoolTypeIds.remove(typeId);
                                } else {
                                    view.setSelected(true);
                                    selectedSchoolTypeIds.add(typeId);
                                }
                            }
                        });
                    }

                });
            }
            if (conditionResponse.professionaltypelist != null && conditionResponse.professionaltypelist.size() > 0) {
                specialtyTypeGridView.setAdapter(new GridItemAdapter<String>(context, conditionResponse.professionaltypelist) {
                    @Override
                    public void bindItem(ViewHolder holder, final String specialtyName, int position) {
                        holder.setText(R.id.item_query_textview, specialtyName);
                        holder.setOnClickListener(R.id.item_query_textview, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Names are compared with equals, so two cells with the same name
                                // share one entry in the selection list.
                                if (selectedSpecialtyNames.contains(specialtyName)) {
                                    view.setSelected(false);
                                    selectedSpecialtyNames.remove(specialtyName);
                                } else {
                                    view.setSelected(true);
                                    selectedSpecialtyNames.add(specialtyName);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            setGridsVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.condition_reset:
                resetClicked();
                break;
            case R.id.condition_submit:
                submitClicked();
                break;
            case R.id.condition_isred_score:
                // Toggles "1" to "0" and any other value to "1", then redraws the image. Nothing
                // is reloaded, but the new value goes out on the next submit and the next load.
                if (isRed.equals("1")) {
                    isRed = "0";
                } else {
                    isRed = "1";
                }
                updateRedScoreState();
                break;

            default:
                break;
        }
    }

    /**
     * Empties the selections first and then rebuilds the grids from the stored response, so both
     * the lists and the grids start over.
     */
    private void resetClicked() {
        clearSelections();
        bindGridAdapters();
    }

    private void clearSelections() {
        selectedProvinceIds.clear();
        selectedSchoolTypeIds.clear();
        selectedSpecialtyNames.clear();
    }

    /**
     * Writes each picked value followed by a comma, in tap order. For example provinces 11 then 31
     * give "11,31,", and a category with nothing picked gives "".
     */
    private void submitClicked() {
        StringBuffer localBuffer = new StringBuffer();
        for (Integer provinceId : selectedProvinceIds) {
            localBuffer.append(provinceId).append(",");
        }

        StringBuffer schoolBuffer = new StringBuffer();
        for (Integer schoolTypeId : selectedSchoolTypeIds) {
            schoolBuffer.append(schoolTypeId).append(",");
        }

        StringBuffer specialtyBuffer = new StringBuffer();
        for (String specialtyName : selectedSpecialtyNames) {
            specialtyBuffer.append(specialtyName).append(",");
        }

        selectCallback.onSelected(isRed, localBuffer.toString(), schoolBuffer.toString(), specialtyBuffer.toString());
    }

    /**
     * Receives isRed and the three comma-terminated strings built by submitClicked.
     */
    public interface SelectCallback {
        void onSelected(String isRed, String provinceIds, String schoolTypeIds, String specialtyNames);
    }

    public void setSelectCallBack(SelectCallback callBack) {
        this.selectCallback = callBack;
    }

    /**
     * Maps school-type codes 1 to 13 to the labels shown in the school-type grid.
     */
    public enum ProfessionalCategory {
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

        public int getCode() {
            return code;
        }

        ProfessionalCategory(int code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Scans the values in declaration order and returns the first one whose code matches, or
         * null when no code matches.
         */
        public static ProfessionalCategory fromCode(int code) {
            ProfessionalCategory result = null;
            for (ProfessionalCategory category : ProfessionalCategory.values()) {
                if (category.getCode() == code) {
                    result = category;
                    break;
                }
            }
            return result;
        }
    }
}
