/*
 * Shows a paged list of colleges that the user narrows with four drop-down tabs: province, school
 * type, education level and other requirements. All tabs and the scroll-to-load listener edit one
 * shared request object. A tab selection resets the request to page 1 and reloads the list, and
 * reaching the list end raises the page and appends the results. If the user's stored subject type
 * formats to "未分科", a dialog that cannot be cancelled asks for one of two choices and sends that
 * choice to the server first. onCreateView must inject views, build the tab views and adapter, and
 * wire the tabs before the first load.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.entity.ApiEntity.CollegeMessageEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.CollegeListReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.ColleageListRsp;
import com.valvotro.ewt360.entity.ApiEntity.response.ProvinceEntity;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.adapter.CollegeMessageAdapter;
import com.valvotro.ewt360.ui.view.expandlistview.ExpandTabView;
import com.valvotro.ewt360.ui.view.expandlistview.ViewMiddle;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CollegeMessageSortFragment extends BaseFragment {
    @ViewInject(R.id.expandtab_province) ExpandTabView expandTabView;
    ImageView searchIcon;
    @ViewInject(R.id.lv_section) AutoLoadListView listView;
    @ViewInject(R.id.background) View background;
    @ViewInject(R.id.view_no_net) LinearLayout noNetView;
    @ViewInject(R.id.bt_reload) Button reloadButton;

    /**
     * Title string resources for the four tabs, in the same order as the views that setupTabs adds
     * to tabViews.
     */
    private int provinceTitleRes = R.string.college_province;
    private int schoolTypeTitleRes = R.string.college_banxuelx;
    private int educationTitleRes = R.string.xuelicc;
    private int otherTitleRes = R.string.other_requirement;

    private ViewMiddle provinceView, schoolTypeView, otherView, educationView;
    private ArrayList<View> tabViews = new ArrayList<>();
    private ArrayList<CollegeMessageEntity> colleges;
    String[] provinceNames;
    String[] schoolTypeNames;
    String[] educationNames;
    String[] tabTitles;
    TextView provinceText;
    TextView liberalArtsButton;
    TextView scienceButton;
    TextView submitButton;
    String subjectType;
    String subjectTypeParam;
    View headerView;



    /**
     * Parallel arrays: filterOptions[i] holds the sub-options shown under filterLabels[i], and
     * index 0 ("不限") has none. initTabData pairs them by index.
     */
    String[] filterLabels = {"不限", "院校隶属", "办学类型", "院校举办者", "院校特色"};
    String[][] filterOptions = new String[][] {
            new String[] {},
            new String[] { "教育部", "地方所属", "其他中央部委"},
            new String[] { "大学", "学院", "高等专科学校", "高等职业技术学校", "高等学校分校",
                    "独立学院", "短期职业大学", "成人高等学校", "管理干部学院", "教育学院"},
            new String[] { "公办", "民办"},
            new String[] { "985", "211", "研究生院"}
    };


    /**
     * A single request that is changed in place by every tab listener and by paging, so the
     * current filters carry over to each later load.
     */
    CollegeListReqEntity request = new CollegeListReqEntity();
    private CollegeMessageAdapter adapter;

    /**
     * Handles to the in-flight list and subject requests, kept so that onDestroy can cancel them.
     */
    private Callback.Cancelable loadCancelable;
    private Callback.Cancelable submitCancelable;
    private Dialog subjectDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The titles are filled in the same order as tabViews, so ExpandTabView matches title i to
        // view i.
        tabTitles = new String[4];
        int[] titleRes = new int[]{provinceTitleRes, schoolTypeTitleRes,
                educationTitleRes, otherTitleRes};
        for (int i = 0; i < 4; i++) {
            tabTitles[i] = getString(titleRes[i]);
        }
        // Starting at page 1 makes the first loadColleges call clear the list and show the loading
        // indicator.
        request.page = 1;
        colleges = new ArrayList<CollegeMessageEntity>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.college_message_fragment, container, false);

        // Inflated before initViews, which attaches it as the list header.
        headerView = View.inflate(getActivity(), R.layout.college_message_head, null);
        x.view().inject(this, view);
        if (NetworkUtil.formatSubjectType(getResources(), UserSession.getSubjectType(getActivity())).equals(
                "未分科")) {
            showSubjectDialog();
        }
        // initViews creates the ViewMiddle tabs and the adapter, and setupTabs, the listeners and
        // loadColleges all use them. loadColleges calls adapter.notifyDataSetChanged on page 1, so
        // the adapter must already exist.
        initViews();
        setupTabs();
        setupTabListeners();
        loadColleges(request);
        return view;
    }


    @Override
    public void onDestroy() {

        // Cancelling the pending requests stops their callbacks from touching views after the
        // fragment is gone. The callbacks also return early when getActivity() is null.
        if(loadCancelable != null && !loadCancelable.isCancelled()){
            loadCancelable.cancel();
        }
        if(submitCancelable != null && !submitCancelable.isCancelled()){
            submitCancelable.cancel();
        }
        if(subjectDialog != null && subjectDialog.isShowing()){
            subjectDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Matches by identity, not equals, and returns -1 when the view is not one of the four tabs.
     */
    private int indexOfTab(View view) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == view) return i;
        }
        return -1;
    }

    private void updateTabTitle(View view, String title) {
        expandTabView.hidePopup();
        int tabIndex = indexOfTab(view);
        expandTabView.setTitleColor(tabIndex);
        if (tabIndex < 0) return;
        // The title is set only when the text changes.
        if (!expandTabView.getTitle(tabIndex).equals(title)) {
            expandTabView.setTitle(title, tabIndex);
        }
    }

    private void showSubjectDialog() {
        View view = View.inflate(getActivity(), R.layout.fragment_baokao_info, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        dialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        provinceText = (TextView) view.findViewById(R.id.baokao_info_province_tv);
        liberalArtsButton = (TextView) view.findViewById(R.id.baokao_info_province_wen);
        scienceButton = (TextView) view.findViewById(R.id.baokao_info_province_li);
        submitButton = (TextView) view.findViewById(R.id.baokao_info_province_submit);
        // each choice button holds the other one, so selecting one clears the other
        liberalArtsButton.setTag(scienceButton);
        scienceButton.setTag(liberalArtsButton);
        // Submit stays disabled until tabClickListener records a first choice.
        submitButton.setEnabled(false);
        provinceText.setText(NetworkUtil.formatProvince(getResources(), UserSession.getProvince(getActivity())));
        liberalArtsButton.setOnClickListener(tabClickListener);
        scienceButton.setOnClickListener(tabClickListener);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first choice selected gives "1", and only the second gives "2". Any
                // other combination gives "3", which saveSubjectType sends as null.
                if (liberalArtsButton.isSelected()
                        && !scienceButton.isSelected()) {
                    subjectType = "1";
                } else if (scienceButton.isSelected()
                        && !liberalArtsButton.isSelected()) {
                    subjectType = "2";
                } else {
                    subjectType = "3";
                }
                dialog.dismiss();
                saveSubjectType();
            }
        });
        // The dialog cannot be closed by touching outside it or by pressing back, so the only way
        // out is to submit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        subjectDialog = dialog;
    }

    /**
     * Shared by the two choice buttons. Clicking an unselected button selects it, clears its
     * partner through the tag set in showSubjectDialog, and enables submit. Clicking a button that
     * is already selected does nothing, so once a choice is made the user can switch it but never
     * clear it.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!view.isSelected()) {
                view.setSelected(true);
                ((View) view.getTag()).setSelected(false);
                submitButton.setEnabled(true);
            }
        }
    };

    private void initViews() {
        try{
            // Removing the header before adding it keeps repeated calls from stacking a second
            // copy. On the first call adapter is still null, and the real adapter is set further
            // down once it is built.
            if(headerView != null) {
                listView.removeHeaderView(headerView);
                listView.addHeaderView(headerView);
            }
            listView.setAdapter(adapter);
        } catch (Exception e){
            e.printStackTrace();
        }

        background.setVisibility(View.GONE);
        provinceView = new ViewMiddle(getActivity());
        schoolTypeView = new ViewMiddle(getActivity());
        otherView = new ViewMiddle(getActivity());
        educationView = new ViewMiddle(getActivity());
        provinceNames = getResources().getStringArray(R.array.college_province);
        schoolTypeNames = getResources().getStringArray(R.array.college_banxuelx);
        educationNames = getResources().getStringArray(R.array.xuelicc);

        // The search icon is looked up in the host activity's layout, not in this fragment's view,
        // and opens the college search screen.
        searchIcon = (ImageView) getActivity().findViewById(R.id.button);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTitleActivity.start(getActivity(),"", SearchCollegeMessageFragment.class.getName());
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the device is still offline, the no-network view stays visible. Otherwise it
                // is hidden and the current request is sent again with its page and filters
                // unchanged.
                if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
                    noNetView.setVisibility(View.VISIBLE);
                } else {
                    if(noNetView != null)
                        noNetView.setVisibility(View.GONE);
                    loadColleges(request);
                }
            }
        });
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetView.setVisibility(View.VISIBLE);
        }
        // An empty "no more" text means the footer shows nothing when the last page has loaded.
        listView.setNoMoreStr("");
        adapter = new CollegeMessageAdapter(getActivity(), colleges);
        listView.setAdapter(adapter);
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Because the page is now above 1, loadColleges appends the results instead of
                // clearing the list.
                request.page++;
                loadColleges(request);
            }
        });
    }

    /**
     * Fills the tab pop-ups. The province, school type and education tabs share the empty pArray
     * because they are flat lists with no second level. The other tab gets cArray, which maps each
     * label index to its sub-options.
     */
    void initTabData() {
        ArrayList<String> provinceList = new ArrayList<>();
        SparseArray<LinkedList<String>> pArray = new SparseArray<>();

        for (String province : provinceNames) {
            provinceList.add(province);
        }
        provinceView.setData(provinceList, pArray);


        ArrayList<String> typeList = new ArrayList<>();
        for (String schoolType : schoolTypeNames) {
            typeList.add(schoolType);
        }
        schoolTypeView.setData(typeList, pArray);

        ArrayList<String> eduList = new ArrayList<>();
        for (String edu : educationNames) {
            eduList.add(edu);
        }
        educationView.setData(eduList,pArray);


        ArrayList<String> oList = new ArrayList<>();
        SparseArray<LinkedList<String>> cArray = new SparseArray<>();

        // For example, when i is 2 the label "办学类型" is stored at key 2 with its ten options. At i
        // = 0, "不限" gets an empty list.
        for (int i = 0, length = filterLabels.length; i < length; i++) {
            oList.add(filterLabels[i]);
            LinkedList<String> charList = new LinkedList<>();
            for (int j = 0; j < filterOptions[i].length; j++) {
                charList.add(filterOptions[i][j]);
            }
            cArray.put(i, charList);
        }
        otherView.setData(oList, cArray);
    }


    private void setupTabs() {
        tabViews.clear();
        tabViews.add(provinceView);
        tabViews.add(schoolTypeView);
        tabViews.add(educationView);
        tabViews.add(otherView);
        ArrayList<String> titles = new ArrayList<>();
        for (String title : tabTitles) {
            titles.add(title);
        }
        // setValue receives the titles and views in matching order, and the background view is
        // passed as a weak reference.
        expandTabView.setValue(titles, tabViews);
        expandTabView.setView(new WeakReference<View>(background));
        // Runs after the tabs are registered, so the data goes into the same ViewMiddle instances
        // that ExpandTabView now holds.
        initTabData();
    }

    private void setupTabListeners() {

        // Each of the four listeners follows the same steps. It swaps "不限" for the tab's own
        // default title, updates the tab header, writes its filter into the request, resets the
        // page to 1 and reloads.
        provinceView.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void onSelect(String showText, int positon) {
                String tabText = showText;
                if (tabText.equals("不限")) {
                    tabText = "所在地";
                }
                updateTabTitle(provinceView, tabText);
                // The list position is turned into a server province ID through ProvinceEntity,
                // rather than being sent as the raw index like the other tabs.
                request.province = ProvinceEntity.getProvinceID(getActivity(),positon);
                request.page = 1;
                loadColleges(request);
            }
        });
        schoolTypeView.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void onSelect(String showText, int positon) {
                String tabText = showText;
                if (tabText.equals("不限")) {
                    tabText = "院校类型";
                }
                updateTabTitle(schoolTypeView, tabText);
                // The position is sent as text, so picking the third entry sends "2".
                request.yuanxiaoleixing = "" + positon;
                request.page = 1;
                loadColleges(request);
            }
        });

        educationView.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void onSelect(String showText, int positon) {
                String tabText = showText;
                if (tabText.equals("不限")) {
                    tabText = "学历层次";
                }
                updateTabTitle(educationView, tabText);
                request.xuelicc = "" + positon;
                request.page = 1;
                loadColleges(request);
            }
        });

        otherView.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void onSelect(String showText, int positon) {
                String tabText = showText;
                if (tabText.equals("不限")) {
                    tabText = "其他条件";
                }
                updateTabTitle(otherView, tabText);
                // otherView writes its own filter fields into the shared request.
                otherView.fillRequest(request);
                request.page = 1;
                loadColleges(request);
            }
        });

    }

    /**
     * Whether the list resets depends on the field request.page, not on the entity argument. Every
     * caller in this file passes request, so the two are the same object.
     */
    void loadColleges(final CollegeListReqEntity entity){

        // A first-page load replaces whatever is in flight. It cancels the old request, empties
        // the list right away and shows a loading message.
        if(request.page == 1){
            if(loadCancelable != null && !loadCancelable.isCancelled()){
                loadCancelable.cancel();
            }
            colleges.clear();
            adapter.notifyDataSetChanged();
            showLoading("正在查询");
        }

        loadCancelable = MstApplication.getInstance().getApplyAction().requestColleges(entity, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int code, String msg, String... otherParam) {
                // Returns when the fragment is detached, because the views and adapter could no
                // longer be updated.
                if (getActivity() == null) return;

                if (isSuccess) {
                    ColleageListRsp rsp = JsonUtils.fromJson(msg, ColleageListRsp.class);
                    // An unparsable body or a missing list is treated as the end of the data. The
                    // footer stops offering more pages, and the results that are already shown
                    // stay.
                    if (rsp == null || rsp.list == null) {
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                        dismissLoading();
                        return;
                    }
                    colleges.addAll(rsp.list);
                    // Paging continues while fewer records are held than the server total. For
                    // example, with 40 of 45 records loaded the footer goes idle so the next page
                    // can load, and once all 45 are loaded it shows the end.
                    if (colleges.size() < rsp.RecordCount) {
                        listView.setState(LoadingFooter.LoadingState.Idle);
                    } else {
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                    }
                    adapter.notifyDataSetChanged();
                }
                // The loading indicator is dismissed on both success and failure. After a failure
                // the footer state and the list are left as they were.
                dismissLoading();
            }
        });
    }

    public void saveSubjectType() {

        String id = UserSession.getUserId(getActivity());
        // The server value is kept in a field so that the async callback stores the same value
        // that was sent.
        subjectTypeParam = subjectType;
        // type "3" is sent without a value
        if (subjectType.equals("3")) {
            subjectTypeParam = null;
        }
        // The handle is kept for onDestroy. Only after a successful update, and while the fragment
        // is still attached, is the value saved to the local session, so a failed call leaves the
        // stored subject type unchanged.
        submitCancelable = userAction.updateSubjectType(subjectTypeParam, id, new ActionCallback(getActivity()) {
            @Override public void onResult(boolean isSuccess, int msgCode, String msg, String... otherParam) {
                if (!isSuccess || getActivity() == null) return;
                UserSession.setSubjectType(getActivity(), subjectTypeParam);
            }
        });
    }
}
