/*
 * A drop-down query panel that shows one of seven layouts chosen by the "type" argument: a year or
 * batch list, one or two input boxes, or province, school and specialty wheel pickers.
 * onViewCreated reads the arguments, loads provinces, configures the chosen layout and plays an
 * enter animation. Picking a province queries colleges, and in SPECIALTY mode picking a school
 * queries specialties; each reply resets the choices that depend on it and the submit button. On
 * submit the current choices go out as a QueryParams on the event bus under "QUERY_SORT", and the
 * panel then animates out and removes itself. Requests are cancelled and the bus registration ends
 * in onDestroy.
 */
package com.valvotro.ewt360.ui.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.common.ItemViewHolder;
import com.valvotro.ewt360.entity.ApiEntity.request.QueryConditionCollegeEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.QueryConditionProfessionalEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.ProvinceEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.QueryConditionCollegeResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.QueryConditionProfessionalResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.QueryConditionProvinceResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.QueryConditionResponse;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.view.wheelview.WheelScrollListener;
import com.valvotro.ewt360.ui.view.wheelview.WheelView;
import com.valvotro.ewt360.ui.view.wheelview.adapter.ArrayWheelAdapter;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 高校查询报名，排序等列表
 */
public class AdmissionQuerySortFragment extends BaseFragment {
    /**
     * Made visible only in Time and BATCH modes, where the year or batch rows are listed.
     */
    @ViewInject(R.id.popup_query_sort_listview)
    ListView listView; //年份、批次列表
    /**
     * Root view inflated in onCreateView; it is also the anchor the wheel popups are shown
     * against.
     */
    View rootView2;
    @ViewInject(R.id.popup_query_sort_admission_layout)
    LinearLayout admissionLayout;   //分数 排名框

    @ViewInject(R.id.popup_query_sort_type_key)
    TextView typeKeyView;   //提示文字
    @ViewInject(R.id.popup_query_sort_admission_et1)
    EditText input1;
    @ViewInject(R.id.popup_query_sort_admission_et2)
    EditText input2;
    @ViewInject(R.id.popup_query_sort_admission_line)
    View inputLine;
    /**
     * Holds at most one loading dialog, because showLoading dismisses any earlier one before
     * creating a new one.
     */
    Dialog loadingDialog4;
    @ViewInject(R.id.popup_query_sort_listview_root)
    View listViewRoot;
    @ViewInject(R.id.popup_query_sort_list_submit)
    TextView submitButton;
    @ViewInject(R.id.popup_query_sort_province_layout)
    View provinceLayout; //省市布局
    @ViewInject(R.id.popup_query_sort_province_tv)
    TextView provinceText;
    @ViewInject(R.id.popup_query_sort_school_layout)
    View schoolLayout;  //院校布局
    @ViewInject(R.id.popup_query_sort_school_tv)
    TextView schoolText;
    @ViewInject(R.id.popup_query_sort_specialty_layout)
    View specialtyLayout; //专业布局
    @ViewInject(R.id.popup_query_sort_specialty_tv)
    TextView specialtyText;
    @ViewInject(R.id.popup_query_sort_line_school_specialty)
    View specialtyLine; //专业布局间的分割线
    @ViewInject(R.id.popup_query_sort_line_province_school)
    View schoolLine;    //院校布局间的分隔线

    /**
     * Filled from the "string1", "string2" and "des" arguments: the initial text of the two boxes
     * and the label shown before a colon.
     */
    private String firstInput, secondInput, description;
    /**
     * Handles of requests that may still be running; onDestroy cancels any that are not already
     * cancelled.
     */
    private Callback.Cancelable collegeCall, professionalCall, provinceCall;
    //启动该fragment时的传进来的参数
    private int fragmentId = 0;
    /**
     * Decoded from the "type" argument by SortType.fromCode, which gives null for a code outside 1
     * to 7.
     */
    SortType sortType;  //此fragment的类型
    /**
     * The year and batch indexes below point into List and into the PiCiList of the chosen year.
     */
    QueryConditionResponse yearPiciResponse;    //年份、批次数据，这个fragment需要
    int yearIndex;      //当前年列表选中的年份下标
    int piciIndex;      //当前批次列表选中的批次下标
    int provinceIndex; //当前省份下标
    /**
     * Raw list of school names, cast to String wherever it is shown; null after a failed query, so
     * showSchoolPicker then does nothing.
     */
    ArrayList collegeList;  //当前院校列表
    int schoolIndex;    //当前院校下标
    ArrayList specialtyList; //当前的专业列表
    int specialtyIndex; //当前专业下标
    //end

    /**
     * 被点击的item的序号
     */
    int selectedItemIndex = 0;

    /**
     * Holds ProvinceEntity items; null while the network fallback in loadProvinces is still
     * pending, and the province picker will not open until it is filled.
     */
    ArrayList provinceList; //省份列表


    /**
     * Shared by every province pick. On a successful reply with at least one school, the school
     * and specialty choices are reset to placeholders. A failed request, an unparsable reply or an
     * empty list all fall through to setSchoolText and a toast instead.
     */
    ActionCallback2 collegeCallback = new ActionCallback2(getActivity()) {
        @Override
        public void onResult(boolean isSucceed, int stateCode, String resultContent, String... errorMsg) {
            // The dialog is closed before branching, so both success and failure clear it.
            dismissLoading();
            if (isSucceed) {
                QueryConditionCollegeResponse entity = JsonUtils.parse(resultContent, QueryConditionCollegeResponse.class);
                if (entity != null) {
                    collegeList = entity.CollegeList;
                    if (collegeList != null && collegeList.size() > 0) {
                        // The old school index has no meaning for the new province's list, so the
                        // wheel starts again at the top.
                        schoolIndex = 0;
                        schoolText.setText("请选择院校");
                        // This also clears specialtyList and disables submit, so the user has to
                        // pick a school (and then a specialty) again before submitting.
                        setSpecialtyText("请选择专业");
                        return;
                    }
                }
            }
            setSchoolText("没有查询到学校");
            ToastUtils.show(getActivity(), "没有查询到学校", Toast.LENGTH_SHORT);
        }
    };

    /**
     * 查询某省的院校
     */
    private void queryColleges(ActionCallback2 callback) {
        // Builds the request from the current province key, year and batch, so provinceList must
        // be loaded and all three indexes must be in range.
        QueryConditionCollegeEntity entity = new QueryConditionCollegeEntity();
        entity.provincecode = ((ProvinceEntity) provinceList.get(provinceIndex)).Key;
        entity.year = yearPiciResponse.List.get(yearIndex).Year;
        entity.wl = "w";
        entity.pici = yearPiciResponse.List.get(yearIndex).PiCiList.get(piciIndex).pici;
        showLoading("正在查询院校...");
        // The handle is kept for cancellation in onDestroy; the reply arrives in the callback that
        // was passed in.
        collegeCall = MstApplication.getInstance().getApplyAction().queryColleges(entity, callback);
    }

    /**
     * Shows a message in place of a school and drops the school state; submit stays off until a
     * new pick. In SPECIALTY mode the specialty is cleared too, because it depends on the school.
     */
    private void setSchoolText(String s) {
        schoolText.setText(s);
        schoolIndex = 0;
        collegeList = null;
        submitButton.setEnabled(false);
        if (sortType.equals(SortType.SPECIALTY)) {
            setSpecialtyText("没有查询到专业");
        }
    }

    /**
     * Shows a message in place of a specialty, drops the specialty list and index, and disables
     * submit.
     */
    private void setSpecialtyText(String s) {
        specialtyText.setText(s);
        specialtyIndex = 0;
        specialtyList = null;
        submitButton.setEnabled(false);
    }

    /**
     * Must run before any layout setup, since the mode switch in onViewCreated reads sortType, the
     * lists and the indexes. Missing int keys default to 0.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        fragmentId = bundle.getInt("ID");
        sortType = SortType.fromCode(bundle.getInt("type"));
        yearPiciResponse = bundle.getParcelable("yearPici");
        yearIndex = bundle.getInt("selectYear", 0);
        piciIndex = bundle.getInt("selectPici", 0);
        provinceIndex = bundle.getInt("selectProvince", 0);
        // The lists arrive as string arrays, which matches the String casts used when a school or
        // specialty is displayed.
        collegeList = bundle.getStringArrayList("schools");
        schoolIndex = bundle.getInt("selectSchool", 0);
        specialtyList = bundle.getStringArrayList("specialtys");
        specialtyIndex = bundle.getInt("selectSpecialty", 0);
        firstInput = bundle.getString("string1");
        secondInput = bundle.getString("string2");
        description = bundle.getString("des");
    }


    /**
     * Uses the province list that ProvinceEntity.getProvinces returns when there is one, showing
     * the current province at once. Otherwise it requests the list and fills in the province text
     * when a non-empty reply arrives.
     */
    private void loadProvinces() {
        provinceList = ProvinceEntity.getProvinces(getActivity());
        if (provinceList == null) {
            provinceCall = MstApplication.getInstance().getApplyAction().queryProvinces(new ActionCallback2(getActivity()) {
                @Override
                public void onResult(boolean isSucceed, int stateCode, String resultContent, String... errorMsg) {
                    if (isSucceed) {
                        QueryConditionProvinceResponse response = JsonUtils.parse(resultContent, QueryConditionProvinceResponse.class);
                        if (response != null) {
                            provinceList = response.List;
                            if (provinceList != null && provinceList.size() > 0) {
                                // Assumes the provinceIndex from the arguments is in range of the
                                // fetched list.
                                provinceText.setText(((ProvinceEntity) provinceList.get(provinceIndex)).Value);
                            }
                        }
                    }
                }
            });
        } else {
            provinceText.setText(((ProvinceEntity) provinceList.get(provinceIndex)).Value);
        }
    }

    /**
     * Bound by xUtils to the province, school and specialty rows and to the submit button.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.popup_query_sort_province_layout,
            R.id.popup_query_sort_school_layout, R.id.popup_query_sort_specialty_layout,
            R.id.popup_query_sort_list_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_query_sort_province_layout:
                showProvincePicker();
                break;
            case R.id.popup_query_sort_school_layout:
                showSchoolPicker();
                break;
            case R.id.popup_query_sort_specialty_layout:
                showSpecialtyPicker();
                break;
            case R.id.popup_query_sort_list_submit: {
                // Only the fields that matter for the current mode are set. The others keep their
                // defaults: index -1, null strings and lists, and 0 indexes.
                QueryParams p = new QueryParams();
                p.sortType = sortType;
                switch (sortType) {
                    // Both single-input modes share this branch and pass the raw text through.
                    case INPUT1_NUM:
                    case INPUT1_STRING: {
                        p.input1 = String.valueOf(input1.getText());
                    }
                    break;
                    case INPUT2:
                        String a = String.valueOf(input1.getText());
                        String b = String.valueOf(input2.getText());
                        // The two values are ordered so that input1 is always the lower bound:
                        // entering 600 then 500 posts input1 = 500 and input2 = 600.
                        int res = NetworkUtil.compare(a, b);
                        if (res > 0) {  //a大于b
                            p.input1 = b;
                            p.input2 = a;
                        } else {
                            p.input1 = a;
                            p.input2 = b;
                        }
                        break;
                    case SPECIALTY: {
                        p.provinceIndex = provinceIndex;
                        // The lists are handed over as references, not copies.
                        p.schools = collegeList;
                        p.schoolIndex = schoolIndex;
                        p.specialties = specialtyList;
                        p.specialtyIndex = specialtyIndex;
                    }
                    break;
                    case SCHOOL: {
                        p.provinceIndex = provinceIndex;
                        p.schools = collegeList;
                        p.schoolIndex = schoolIndex;
                    }
                    break;
                    default:
                        break;
                }
                // The receiver subscribed to the "QUERY_SORT" tag gets the choices before the
                // close animation starts.
                EventBus.getDefault().post(p, "QUERY_SORT");
                dismissFragment();
            }
            break;
            default:
                break;
        }
    }

    /**
     * The single wheel popup currently shown, if any; its own submit button dismisses it and
     * clears this field.
     */
    PopupWindow popupWindow;

    /**
     * Shows a bottom wheel over the given list, starting at index. The scroll listener records the
     * index each time scrolling settles, and the dismiss listener commits that index to the UI and
     * to any follow-up query.
     */
    protected void showWheelPopup(ArrayList<ToastUtils> stringList, WheelScrollListener scrollListener, PopupWindow.OnDismissListener dismissListener, int index) {
        View contentView = View.inflate(getActivity(), R.layout.fragment_time_scroller, null);
        WheelView wheelView = (WheelView) contentView.findViewById(R.id.time_scroller);
        TextView submit = (TextView) contentView.findViewById(R.id.fragment_time_scroller_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), stringList));
        wheelView.setCyclic(false);
        wheelView.addScrollingListener(scrollListener);
        // The wheel opens on the current choice, so index must be within the list.
        wheelView.setCurrentItem(index);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Touches outside do not close the popup, so it ends only through its submit button or the
        // back key, and either way runs the dismiss listener.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(dismissListener);
        // A background drawable lets the popup respond to the back key on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置好参数之后再show
        popupWindow.showAtLocation(rootView2, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    /**
     * 显示省份选择
     */
    private void showProvincePicker() {
        // Does nothing while the province list is unavailable.
        if (provinceList != null) {
            showWheelPopup(provinceList, new WheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    provinceIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A college query runs on every dismissal, even when the province did not
                    // change, so the school and specialty choices are reset each time.
                    provinceText.setText(((ProvinceEntity) provinceList.get(provinceIndex)).Value);
                    //查询学校
                    queryColleges(collegeCallback);
                }
            }, provinceIndex);
        }
    }

    /**
     * 显示院校选择
     */
    private void showSchoolPicker() {
        // A null list, after a failed or not-yet-run college query, keeps the picker closed.
        if (collegeList != null) {
            showWheelPopup(collegeList, new WheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    schoolIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    schoolText.setText((String) collegeList.get(schoolIndex));
                    // In SPECIALTY mode a specialty is still needed, so submit stays off until
                    // specialties load and one is picked. In SCHOOL mode the choice is complete.
                    if (sortType.equals(SortType.SPECIALTY)) {
                        submitButton.setEnabled(false);
                        queryProfessionals();
                    } else {
                        submitButton.setEnabled(true);
                    }
                }
            }, schoolIndex);
        }
    }

    /**
     * Asks for the specialties of the chosen school in the chosen year and batch. wl is "w" for
     * subject type "1", "l" for "2", and left unset for any other value.
     */
    private void queryProfessionals() {
        QueryConditionProfessionalEntity entity = new QueryConditionProfessionalEntity();
        entity.year = yearPiciResponse.List.get(yearIndex).Year;
        if (UserSession.getSubjectType(getActivity()).equals("1")) {
            entity.wl = "w";
        } else if (UserSession.getSubjectType(getActivity()).equals("2")) {
            entity.wl = "l";
        }
        entity.pici = yearPiciResponse.List.get(yearIndex).PiCiList.get(piciIndex).pici;
        entity.collegename = (String) collegeList.get(schoolIndex);
        showLoading("正在查询专业...");
        professionalCall = MstApplication.getInstance().getApplyAction().queryProfessionals(entity, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean isSucceed, int stateCode, String resultContent, String... errorMsg) {
                // Follows the same pattern as collegeCallback: on success with a non-empty list,
                // the specialty resets to a placeholder and the method returns early.
                dismissLoading();
                if (isSucceed) {
                    QueryConditionProfessionalResponse response = JsonUtils.parse(resultContent, QueryConditionProfessionalResponse.class);
                    if (response != null) {
                        specialtyList = response.ProfessionalList;
                        if (specialtyList != null && specialtyList.size() > 0) {
                            specialtyIndex = 0;
                            specialtyText.setText("请选择专业");
                            return;
                        }
                    }

                }
                // Reached on failure, on an unparsable reply or on an empty list; it clears the
                // specialty state and keeps submit off.
                setSpecialtyText("没有查询到专业");
                ToastUtils.show(getActivity(), "没有查询到专业", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 显示专业选择
     */
    private void showSpecialtyPicker() {
        // Opens only once a specialty list has been loaded.
        if (specialtyList != null) {
            showWheelPopup(specialtyList, new WheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    specialtyIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    specialtyText.setText((String) specialtyList.get(specialtyIndex));
                    // A specialty is the last choice needed in SPECIALTY mode, so submit is
                    // enabled here.
                    submitButton.setEnabled(true);
                }
            }, specialtyIndex);
        }
    }

    /**
     * Replaces any open loading dialog so that only one is ever tracked in loadingDialog4.
     */
    @Override
    protected void showLoading(String msg) {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
        loadingDialog4 = LoadingDialogs.create(getActivity(), msg);
        loadingDialog4.show();
    }

    @Override
    protected void dismissLoading() {
        // Clears the field only when the dialog is showing.
        if (loadingDialog4 != null && loadingDialog4.isShowing()) {
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onRemoveSort to receive "REMOVE_SORT" posts; onDestroy
        // removes it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The xUtils injection then fills every @ViewInject field, and
        // those fields are null before this point.
        rootView2 = View.inflate(getActivity(), R.layout.popup_query_sort_list, null);
        x.view().inject(this, rootView2);
        return rootView2;
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so their callbacks do not update views after the fragment is
        // destroyed.
        if (collegeCall != null && !collegeCall.isCancelled()) {
            collegeCall.cancel();
        }
        if (professionalCall != null && !professionalCall.isCancelled()) {
            professionalCall.cancel();
        }
        if (provinceCall != null && !provinceCall.isCancelled()) {
            provinceCall.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 清理此fragment
     */
    final void dismissFragment() {
        // Plays the 200 ms exit animation, then after the same 200 ms removes this fragment and
        // posts "ON_REMOVE_SORT". getView() must still be non-null when this is called.
        animateOut();
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removal is skipped once the fragment is detached, but the event is posted either
                // way. commitAllowingStateLoss lets the removal go through even after the activity
                // state is saved.
                if (getActivity() != null) {
                    getFragmentManager().beginTransaction().remove(AdmissionQuerySortFragment.this).commitAllowingStateLoss();
                }
                EventBus.getDefault().post(0, "ON_REMOVE_SORT");
            }
        }, 200);
    }

    /**
     * 退出动画：列表上移收起，背景渐变为透明
     */
    private void animateOut() {
        View view = getView();
        // Slides the content up by its own height (from 0 to -1 relative to itself). Fill-after
        // keeps it off-screen until the fragment is removed.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        listViewRoot.startAnimation(animation);

        // Fades the background from the translucent colour to fully transparent. ArgbEvaluator
        // blends each colour channel instead of interpolating the packed int, which would flash
        // through unrelated colours.
        ValueAnimator anim = ObjectAnimator.ofInt(view, "backgroundColor", getResources().getColor(R.color.translucent), 0x00000000);
        anim.setDuration(200);
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();
    }

    /**
     * Any post on "REMOVE_SORT" closes this panel; the id is ignored.
     */
    @Subscriber(tag = "REMOVE_SORT")
    public void onRemoveSort(Integer id) {
        dismissFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The steps run in order: read the arguments, load the provinces, configure the mode's
        // views, then play the enter animation.
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        loadProvinces();

        switch (sortType) {
            case Time: {
                listView.setVisibility(View.VISIBLE);
                // The year rows highlight yearIndex, and a click reports its row through
                // YearClickListener.
                YearAdapter adapter = new YearAdapter(AdmissionQuerySortFragment.this, getActivity(), yearPiciResponse.List);
                listView.setAdapter(adapter);
            }
            break;
            case BATCH: {
                listView.setVisibility(View.VISIBLE);
                // Lists only the batches of the year currently chosen by yearIndex.
                PiciAdapter adapter = new PiciAdapter(AdmissionQuerySortFragment.this, getActivity(), yearPiciResponse.List.get(yearIndex).PiCiList);
                listView.setAdapter(adapter);
            }
            break;
            case INPUT1_STRING: {
                admissionLayout.setVisibility(View.VISIBLE);
                input1.setVisibility(View.VISIBLE);
                input1.setText(firstInput);
                submitButton.setVisibility(View.VISIBLE);
                typeKeyView.setText(description + ":");
            }
            break;
            case INPUT1_NUM: {
                admissionLayout.setVisibility(View.VISIBLE);
                input1.setVisibility(View.VISIBLE);
                input1.setText(firstInput);
                // Digits only, with at most 9 characters, so the largest value 999,999,999 still
                // fits in an int.
                input1.setInputType(InputType.TYPE_CLASS_NUMBER);
                input1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                submitButton.setVisibility(View.VISIBLE);
                typeKeyView.setText(description + ":");

                input1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A lone "0" is wiped, so a value typed digit by digit cannot start with
                        // zero; any other non-empty text enables submit.
                        if (s.toString().equals("0")) {
                            s.clear();
                            submitButton.setEnabled(false);
                        } else if (s.length() > 0) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    }
                });
            }
            break;
            case INPUT2: {
                admissionLayout.setVisibility(View.VISIBLE);
                input1.setVisibility(View.VISIBLE);
                inputLine.setVisibility(View.VISIBLE);
                input2.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                input1.setInputType(InputType.TYPE_CLASS_NUMBER);
                input2.setInputType(InputType.TYPE_CLASS_NUMBER);
                input1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                input2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                typeKeyView.setText(description + ":");
                input1.setText(firstInput);
                input2.setText(secondInput);
                // Submit starts off even when both boxes are prefilled, because setText ran before
                // the watchers were added and so fired none of them.
                submitButton.setEnabled(false);
                input1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each watcher also checks the other box, so submit needs both to be
                        // non-empty.
                        if (s.toString().equals("0")) {
                            s.clear();
                            submitButton.setEnabled(false);
                        } else if (s.length() > 0 && !TextUtils.isEmpty(input2.getText())) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    }
                });
                input2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().equals("0")) {
                            s.clear();
                            submitButton.setEnabled(false);
                        } else if (s.length() > 0 && !TextUtils.isEmpty(input1.getText())) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    }
                });
            }
            break;
            case SPECIALTY: {
                provinceLayout.setVisibility(View.VISIBLE);
                schoolLine.setVisibility(View.VISIBLE);
                schoolLayout.setVisibility(View.VISIBLE);
                specialtyLine.setVisibility(View.VISIBLE);
                specialtyLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                // Shows the previous choices from the arguments, so the lists must be present and
                // the indexes in range.
                provinceText.setText(((ProvinceEntity) provinceList.get(provinceIndex)).Value);
                schoolText.setText(String.valueOf(collegeList.get(schoolIndex)));
                specialtyText.setText(String.valueOf(specialtyList.get(specialtyIndex)));
            }
            break;
            case SCHOOL: {
                provinceLayout.setVisibility(View.VISIBLE);
                schoolLine.setVisibility(View.VISIBLE);
                schoolLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                provinceText.setText(((ProvinceEntity) provinceList.get(provinceIndex)).Value);
                schoolText.setText(String.valueOf(collegeList.get(schoolIndex)));
            }
            break;
            default:
                break;
        }

        // Mirror of animateOut: slides in from one own height above and fades the background from
        // transparent to translucent, both over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);

        animation.setDuration(200);
        listViewRoot.startAnimation(animation);

        ValueAnimator anim = ObjectAnimator.ofInt(view, "backgroundColor", 0x00000000, getResources().getColor(R.color.translucent));
        anim.setDuration(200);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setInterpolator(new LinearInterpolator());
        anim.start();

    }


    /**
     * Payload posted under "QUERY_SORT". As an inner class it is created through a fragment
     * instance, as in fragment.new QueryParams().
     */
    public class QueryParams {
        public SortType sortType;
        /**
         * -1 means no list row was chosen; the year and batch click listeners set it to the
         * clicked position.
         */
        public int index = -1;  //如果是某个时间或者批次,即key
        public String input1;   //如果是分数排名,即value
        public String input2;
        public int provinceIndex;
        public ArrayList specialties;
        public int specialtyIndex;
        public ArrayList schools;
        public int schoolIndex;
    }

    /**
     * 根据不同的sortType显示不同的view
     */
    public enum SortType {
        Time(1),//选择年份
        BATCH(2),//选择批次
        INPUT1_STRING(3),//单个文本输入
        INPUT2(4),//两个数字输入（区间）
        SPECIALTY(5),//省市、院校及专业
        SCHOOL(6),//省市、院校
        INPUT1_NUM(7);//单个数字输入

        int code;

        SortType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        /**
         * A linear scan over the values; a code with no match, such as 0 or 8, gives null.
         */
        public static SortType fromCode(int code) {
            for (SortType v : SortType.values()) {
                if (v.getCode() == code)
                    return v;
            }
            return null;
        }
    }

    /**
     * Base list adapter: each row is built from item_textview_only through ItemViewHolder, and
     * subclasses fill it in via bindItem. Being an inner class, subclasses in other files
     * construct it with fragment.super(...).
     */
    abstract class ItemAdapter<T> extends BaseAdapter {
        Context context;
        List<T> items;

        ItemAdapter(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // items must be non-null.
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows have no identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = ItemViewHolder.get(context, convertView, parent, R.layout.item_textview_only, position);
            bindItem(itemViewHolder, getItem(position), position);
            return itemViewHolder.getConvertView();
        }

        public abstract void bindItem(ItemViewHolder viewHolder, T item, int position);
    }

}
