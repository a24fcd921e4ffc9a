/*
 * Shows a paged list of colleges filtered by four tabs: level, province, school type and other
 * requirements. Students outside Zhejiang whose stream label is "未分科" are first asked to pick arts
 * or science. onCreateView binds the views, may open that dialog, builds the filter views and the
 * adapter, and then loads page 1. Each filter listener stores its value in a field, resets
 * pageIndex to 1 and calls loadColleges, which clears the list on page 1 and appends on later
 * pages. The list's load-next callback increments pageIndex, and the retry screen reloads the
 * current page with the same fields.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.CollegeInfoDetailBean;
import com.valvotro.ewt360.career.model.CollegesInfoBean;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.career.view.adapter.CollegeInfoAdapter;
import com.valvotro.ewt360.career.widget.CollegeOtherView;
import com.valvotro.ewt360.career.widget.expandlistview.ExpandTabView;
import com.valvotro.ewt360.career.widget.expandlistview.ViewMiddle;
import com.valvotro.moses.annotation.AliasName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * Description:新版的大学筛选
 */
@AliasName("career_new_college_message_sort_page")
public class NewCollegeMessageSortFragment extends BaseFragment {

    @BindView(R.id.expandtab_province)
    ExpandTabView mSelectConditionView;
    @BindView(R.id.lv_section)
    AutoLoadListView mListView;
    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.progress_layout)
    ProgressLayout progress_layout;
    /**
     * Single-level option lists for level, province and school type; they share filterViews with
     * otherView, and their position there is their tab index.
     */
    private ViewMiddle cenciView, provinceView, schoolTypeView;
    private CollegeInfoAdapter adapter;
    private CollegeOtherView otherView;
    /**
     * The stream-save request started by saveTrackChoice; onDestroy cancels it if it is still
     * running.
     */
    private Callback.Cancelable pendingRequest;
    private Dialog subjectDialog;
    /**
     * The subscription for the latest list request, kept so that a new page-1 load can dispose of
     * it before it appends stale results.
     */
    private ErrorObserver<CollegesInfoBean> collegeLoad;
    String[] cenciOptions, provinceOptions, runTypeOptions;
    ImageView searchButton;
    /**
     * Filter values sent with every list request; they stay 0 until the matching filter is chosen.
     * pageIndex is 1-based and is reset to 1 whenever a filter changes.
     */
    int levelId, provinceId, schoolType, otherOption1, otherOption2, pageIndex;


    /**
     * Stream value sent to the server and stored in AccountPrefs; it is null when trackType is
     * "3".
     */
    String trackCode;
    String trackType;
    //浙江考生不需要选择文理科
    private boolean isZhejiang;
    TextView provinceText;
    TextView artsTv;
    TextView scienceTv;
    TextView submitButton;
    String keyword = "";

    /**
     * The two stream buttons hold each other as tags, so selecting one deselects the other;
     * clicking a button that is already selected does nothing. Submit stays disabled until the
     * first pick.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
         if (!v.isSelected()){
             v.setSelected(true);
             ((View)v.getTag()).setSelected(false);
             submitButton.setEnabled(true);
         }

        }
    };
    private ArrayList<CollegeInfoDetailBean> colleges = new ArrayList<>();
    String[] tabTitles;

    private int cenciTitleRes = R.string.college_cenci;
    private int provinceTitleRes = R.string.college_province;
    private int runTypeTitleRes = R.string.college_banxuelx;
    private int otherTitleRes = R.string.other_requirement;

    /**
     * Order must match tabTitles, because updateFilterTitle uses a view's index here as its tab
     * index.
     */
    private ArrayList<View> filterViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so registration follows the fragment's
        // lifetime rather than its view's.
        EventBus.getDefault().register(this);
        tabTitles = new String[]{getString(cenciTitleRes), getString(provinceTitleRes), getString(runTypeTitleRes), getString(otherTitleRes)};
        pageIndex = 1;
    }

    @Override
    public void onDestroy() {
        // Cancels the stream save and closes the dialog before teardown, so that neither outlives
        // the fragment.
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
        }
        if (subjectDialog != null && subjectDialog.isShowing()) {
            subjectDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.career_college_message_fragment, container, false);
        // Binding must come first, because initViews, setupFilters and loadColleges all use the
        // bound views.
        ButterKnife.bind(this, view);
        // Compares the province name resolved from the saved province id, so a missing id simply
        // yields a non-matching name.
        isZhejiang = CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(getActivity())).equals("浙江");
        //非浙江考生且未分科时，弹窗选择文理科
        if (!isZhejiang && CommonHelper.getStreamLabel(getResources(), AccountPrefs.getWl(getActivity())).equals("未分科")) {
            showSubjectDialog();
        }

        // initViews must run before loadColleges, since it creates the adapter that a page-1 load
        // notifies.
        initViews();
        setupFilters();
        setupListeners();
        loadColleges(pageIndex, levelId, provinceId, schoolType, otherOption1, otherOption2, keyword);
        return view;
    }

    private void showSubjectDialog() {
        View inflate = View.inflate(getActivity(), R.layout.career_fragment_baokao_info, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        dialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        provinceText = (TextView) inflate.findViewById(R.id.baokao_info_province_tv);
        artsTv = (TextView) inflate.findViewById(R.id.baokao_info_province_wen);
        scienceTv = (TextView) inflate.findViewById(R.id.baokao_info_province_li);
        submitButton = (TextView) inflate.findViewById(R.id.baokao_info_province_submit);
        // Cross-linking the tags is what lets tabClickListener find and deselect the other button.
        artsTv.setTag(scienceTv);
        scienceTv.setTag(artsTv);
        submitButton.setEnabled(false);
        provinceText.setText(CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(getActivity())));
        artsTv.setOnClickListener(tabClickListener);
        scienceTv.setOnClickListener(tabClickListener);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1文科,2 理科 3都选
                if (artsTv.isSelected() && !scienceTv.isSelected()) {
                    trackType = "1";
                } else if (scienceTv.isSelected() && !artsTv.isSelected()) {
                    trackType = "2";
                } else {
                    trackType = "3";
                }
                dialog.dismiss();
                saveTrackChoice();
            }
        });
        // The dialog cannot be dismissed by back or by an outside touch; only the submit button
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        subjectDialog = dialog;
    }

    public void saveTrackChoice() {
        String token = AccountPrefs.getToken(getActivity());
        // "1" and "2" are sent as they are; "3" (both streams) is sent as null.
        trackCode = trackType;
        if (trackType.equals("3")) {
            trackCode = null;
        }
        pendingRequest = accountAction.queryByNamePair(trackCode, token, new ApiCallback(getActivity()) {

            @Override
            public void onResult(boolean isSuccess, int errCode, String result, String... args) {
                // Saves the stream locally only on success and only while the fragment is still
                // attached.
                if (isSuccess && getActivity() != null) {
                    AccountPrefs.setWl(getActivity(), trackCode);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void loadColleges(int page, int levelId, int provinceId, int schoolType, int otherOption1, int otherOption2, String keyword) {
        // A page-1 load is a fresh query: it drops any in-flight request, empties the list and
        // shows the loading view.
        if (page == 1) {
            if (collegeLoad != null) {
                collegeLoad.dispose();
            }
            colleges.clear();
            adapter.notifyDataSetChanged();
            showLoading();
        }
        // Scheduling and response unwrapping come from RxTransformers; API failures reach
        // onApiError.
        collegeLoad = ServiceFactory.getTestService().getCollegeList(page, levelId, provinceId, schoolType, otherOption1, otherOption2, keyword).compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse()).subscribeWith(new ErrorObserver<CollegesInfoBean>() {
            @Override
            public void onNext(CollegesInfoBean result) {
                if (getActivity() != null) {

                    // A null result or an empty list shows the empty state and leaves the existing
                    // items untouched.
                    if (result == null || result.getList().size() == 0) {
                        showEmpty();
                        return;
                    }
                    colleges.addAll(result.getList());
                    // The footer stays loadable while fewer than recordcount items are held. For
                    // example, with 45 records and 20 received, it stays Idle; once 45 are held,
                    // it switches to TheEnd.
                    if (colleges.size() < result.getRecordcount())
                        mListView.setState(LoadingFooter.FooterState.Idle);
                    else
                        mListView.setState(LoadingFooter.FooterState.TheEnd);
                    adapter.notifyDataSetChanged();
                    hideLoading();
                    // The filter tabs stay hidden (see fillFilterOptions) until the first
                    // successful non-empty load.
                    mSelectConditionView.setContentVisible(true);
                }
            }

            @Override
            public void onApiError(int code, String err_msg) {
                showRetry();
            }
        });

    }

    private void showLoading() {
        progress_layout.showLoading();
    }

    private void hideLoading() {
        progress_layout.showContent();
    }


    private void initViews() {
        cenciView = new ViewMiddle(getActivity());
        provinceView = new ViewMiddle(getActivity());
        schoolTypeView = new ViewMiddle(getActivity());
        otherView = new CollegeOtherView(getActivity());
        otherView.setClickable(true);
        cenciOptions = getResources().getStringArray(R.array.cenci);
        provinceOptions = getResources().getStringArray(R.array.college_province);
        runTypeOptions = getResources().getStringArray(R.array.college_banxuelx);
        // The search button lives in the host activity's layout, not in this fragment's view.
        searchButton = (ImageView) getActivity().findViewById(R.id.button);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectConditionView.collapse();
                CustomTitleActivity.start(getActivity(), "", SearchCollegeMessageFragment.class.getName());
            }
        });

        // When there is no network, the retry screen is shown straight away.
        if (CommonHelper.NetworkType.OFFLINE.equals(CommonHelper.getNetworkType(getActivity()))) {
            showRetry();
        }
        //列表底部不显示“没有更多”的提示文字
        mListView.setNoMoreStr("");
        // The adapter wraps the colleges list itself, so loadColleges changes that list and then
        // only notifies the adapter.
        adapter = new CollegeInfoAdapter(getActivity(), colleges);
        mListView.setAdapter(adapter);
        mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // Fetches the next page with the current filters; its results are appended because
                // the page is not 1.
                pageIndex++;
                loadColleges(pageIndex, levelId, provinceId, schoolType, otherOption1, otherOption2, keyword);
            }
        });
    }

    private void showRetry() {
        progress_layout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the page that failed, using the current filter fields.
                loadColleges(pageIndex, levelId, provinceId, schoolType, otherOption1, otherOption2, keyword);
            }
        });
    }

    void fillFilterOptions() {
        ArrayList<String> cenciSrc = new ArrayList<String>();
        ArrayList<String> provinceSrc = new ArrayList<String>();
        // This map stays empty and is shared by all three lists, so none of them has second-level
        // items.
        SparseArray<LinkedList<String>> childrenItem = new SparseArray<LinkedList<String>>();
        for (String aCenci : cenciOptions) {
            cenciSrc.add(aCenci);
        }
        cenciView.setData(cenciSrc, childrenItem);


        for (String aProvince : provinceOptions) {
            provinceSrc.add(aProvince);
        }
        provinceView.setData(provinceSrc, childrenItem);

        ArrayList<String> runTypeSrc = new ArrayList<>();
        for (String aRunType : runTypeOptions) {
            runTypeSrc.add(aRunType);
        }
        schoolTypeView.setData(runTypeSrc, childrenItem);


        // The other-requirements view starts in the layout that cenciView shows for "本科".
        otherView.showBenkeLayout();

        // Hides the filter tabs until loadColleges makes them visible again.
        mSelectConditionView.setContentVisible(false);
    }

    /**
     * Configure and initialize the filter layout views
     */
    private void setupFilters() {
        // Clearing first means a repeated call cannot register duplicate tabs.
        filterViews.clear();
        filterViews.add(cenciView);
        filterViews.add(provinceView);
        filterViews.add(schoolTypeView);
        filterViews.add(otherView);

        ArrayList<String> tabTitlesSrc = new ArrayList<>();
        for (String s : tabTitles) {
            tabTitlesSrc.add(s);
        }

        mSelectConditionView.setItems(tabTitlesSrc, filterViews);
        mSelectConditionView.setView(new WeakReference<>(mBackground));
        fillFilterOptions();
    }

    private void setupListeners() {
        cenciView.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void onSelect(String showText, int position) {
                if (showText.equals("本科")) {
                    otherView.showBenkeLayout();
                } else {
                    otherView.showGaozhiLayout();
                }
                updateFilterTitle(cenciView, showText);
                // Level ids are 1-based: position 0 sends levelId 1, position 1 sends 2.
                NewCollegeMessageSortFragment.this.levelId = position + 1;
                pageIndex = 1;
                loadColleges(pageIndex, NewCollegeMessageSortFragment.this.levelId, provinceId, schoolType, otherOption1, otherOption2, keyword);
            }
        });


        provinceView.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void onSelect(String showText, int position) {
                if (showText.equals("不限")) {
                    showText = "所在地";
                }
                updateFilterTitle(provinceView, showText);
                // The province id comes back as a string and is parsed here; Integer.valueOf
                // throws NumberFormatException if it is not numeric.
                provinceId = Integer.valueOf(ProvinceEntity.getProvinceID(getActivity(), position));
                pageIndex = 1;
                loadColleges(pageIndex, levelId, provinceId, schoolType, otherOption1, otherOption2, keyword);
            }
        });

        schoolTypeView.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void onSelect(String showText, int position) {
                if (showText.equals("不限")) {
                    showText = "院校类型";
                }
                updateFilterTitle(schoolTypeView, showText);
                // School type is sent as the raw list position, with no offset.
                schoolType = position;
                pageIndex = 1;
                loadColleges(pageIndex, levelId, provinceId, schoolType, otherOption1, otherOption2, keyword);
            }
        });

        otherView.setSelectCallBack(new CollegeOtherView.SelectCallback() {
            @Override
            public void onConfirm(int otherOption1, int otherOption2) {
                // The parameters shadow the fields, so the fields are set explicitly; the call
                // below passes the same values.
                NewCollegeMessageSortFragment.this.otherOption1 = otherOption1;
                NewCollegeMessageSortFragment.this.otherOption2 = otherOption2;
                updateFilterTitle(otherView, "其他条件");
                pageIndex = 1;
                loadColleges(pageIndex, levelId, provinceId, schoolType, otherOption1, otherOption2, keyword);
            }

        });
    }

    private void showEmpty() {
        // The click handler is empty, so the empty state offers no retry; the user has to change a
        // filter.
        progress_layout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, R.mipmap.search_no_icon, "系统未查询到相关数据，请重新选择条件查询", false);
    }

    private void updateFilterTitle(View v, String text) {
        mSelectConditionView.dismissPopup();
        int filterIndex = indexOfFilter(v);
        // setTitleColor receives the index even when the view is not found (-1); only the title
        // text update is guarded.
        mSelectConditionView.setTitleColor(filterIndex);
        if (filterIndex >= 0) {
            String titleText = mSelectConditionView.getButtonText(filterIndex);
            // Rewrites the tab text only when it has changed.
            if (!titleText.equals(text))
                mSelectConditionView.setButtonText(text, filterIndex);
        }
    }

    private int indexOfFilter(View v) {
        for (int i = 0; i < filterViews.size(); i++) {
            // Matches by reference, so only the exact view instances added in setupFilters are
            // found; otherwise it returns -1.
            if (filterViews.get(i) == v) return i;
        }
        return -1;
    }

}
