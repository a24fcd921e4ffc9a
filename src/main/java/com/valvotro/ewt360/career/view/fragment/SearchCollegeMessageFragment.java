/*
 * Runs a keyword search for colleges and keeps the user's recent search terms, up to ten of them,
 * in shared preferences under the keys "data_0" to "data_n-1", with the newest first.
 * onViewCreated loads the stored terms into a history list, sizes that list to fit them, and wires
 * the result list and the input field. A search from the button or from a history tap sets the
 * keyword in requestEntity, resets it to page one and calls requestColleges. Page one drops any
 * request still running and clears the results, and each later page from the auto-loading list is
 * appended. Tapping a result opens the college's introduction page in a web view.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.SimpleTextWatcher;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.KeyboardUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.model.CollegeInfoDetailBean;
import com.valvotro.ewt360.career.model.CollegeListReqEntity;
import com.valvotro.ewt360.career.model.CollegesInfoBean;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.view.adapter.CollegeInfoAdapter;
import com.valvotro.ewt360.career.view.adapter.SearchHistoryAdapter;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

@AliasName("career_search_college_message_page")
public class SearchCollegeMessageFragment extends BaseFragment {

    /**
     * Search input; its text is read for the keyword, for the duplicate check in hasHistory and
     * for the not-found message.
     */
    @BindView(R.id.cl_search)
    ClearEditText mClearEditSearching;

    /***
     * 未搜索到结果的显示布局
     */
    @BindView(R.id.fragment_container)
    FrameLayout mFrameLayoutNothing;

    /***
     * 删除整个历史记录位置
     */
    @BindView(R.id.rl_delete)
    FrameLayout mFrameLayoutDelete;

    /***
     * 搜索的历史列表
     */
    @BindView(R.id.listview)
    ListView mListView;

    /***
     * 搜索的结果列表
     */
    @BindView(R.id.lv_section)
    AutoLoadListView mResultListView;

    /**
     * Inside mFrameLayoutNothing; it is filled with the shortened search text when a search
     * returns no colleges.
     */
    @BindView(R.id.text1)
    TextView mTextViewSorry;

    /**
     * Assigned to the host activity in setupViews and used for the result adapter and the app
     * version code.
     */
    Context context;

    /***
     * 搜索的结果列表数据适配器
     */
    private CollegeInfoAdapter resultAdapter;

    /**
     * 请求参数
     */
    CollegeListReqEntity requestEntity = new CollegeListReqEntity();

    /***
     * 数据列表
     */
    private ArrayList<CollegeInfoDetailBean> colleges;

    /**
     * Checked in onDestroy, where it is cancelled if it is set and not already cancelled.
     */
    private Callback.Cancelable cancelable;
    /**
     * Subscription of the latest college list request; it is disposed when a new first-page search
     * starts, so results from an older search are not appended to the new one.
     */
    private ErrorObserver collegeRequest;

    /***
     * 历史数据控制
     */
    private List<String> history = new ArrayList<>();

    /***
     * 当前历史的条数
     */
    private int historyCount = 0;

    /***
     * 历史数据适配器
     */
    private SearchHistoryAdapter historyAdapter;

    /**
     * Binds the annotated fields, which onViewCreated relies on being set before loadHistory and
     * setupViews run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(com.valvotro.ewt360.career.R.layout.fragment_search_input, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /***
     * 加载历史数据
     */
    public void loadHistory() {
        // Every stored entry is counted, and the keys are read as "data_0" to "data_{count-1}",
        // the same scheme saveHistory writes.
        Map his = SpUtils.getAllCollege(getActivity());
        historyCount = his.size();
        // Reading in index order keeps the newest term at position 0, because addHistory inserts
        // at the front and saveHistory writes in list order.
        for (int i = 0; i < historyCount; i++) {
            history.add((String) his.get("data_" + i));

        }
        // INVISIBLE hides the delete-all control but keeps its space in the layout.
        if (historyCount == 0)
            mFrameLayoutDelete.setVisibility(View.INVISIBLE);
        historyAdapter = new SearchHistoryAdapter(getActivity(), history);
        mListView.setAdapter(historyAdapter);
        // Puts the first search on page one.
        requestEntity.page = 1;
    }

    /***
     * 根据历史数据调整ListView的高度
     */
    private void adjustListHeight(ListView listView) {
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics come from the application's resources, so the height is based on the whole
        // screen in pixels.
        dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        float density = dm.density;

        // The space left for the list is the screen height minus two title-bar heights.
        float mHeight = screenHeight - 2 * getResources().getDimension(com.valvotro.ewt360.career.R.dimen.title_bar_height);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();

        // Each row is counted as 41dp, which is 41 times density in pixels. Example: density 3, 10
        // terms, screen 1920px, title bar 144px gives 1230 against 1632, so the height is 1230.
        // With zero terms the list gets height 0. When the rows do not fit, the height is the
        // available space minus 41 raw pixels.
        if (historyCount * density * 41 > mHeight)
            lp.height = (int) (mHeight - 41);
        else
            lp.height = (int) (historyCount * density * 41);

        listView.setLayoutParams(lp);
    }

    void setupViews() {
        context = getActivity();
        mClearEditSearching.getText().toString();
        colleges = new ArrayList<>();
        resultAdapter = new CollegeInfoAdapter(context, colleges);
        mResultListView.setAdapter(resultAdapter);

        mResultListView.setNoMoreStr("");

        // A further page only increments the page number. requestColleges clears the list only on
        // page one, so each new page is added to the existing results with the same keyword.
        mResultListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                requestEntity.page++;
                requestColleges(requestEntity);
            }
        });
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into colleges, the list the
                // result adapter shows.
                CollegeInfoDetailBean collegeInfoDetailBean = colleges.get(position);
                // The stream label becomes "w" when it equals "文科" and "l" otherwise. It goes into
                // the introduction URL together with the college id, the login token and the
                // version code.
                String wl = CommonHelper.getStreamLabel(getResources(), AccountPrefs.getWl(getActivity()));
                if (wl.equals("文科")) {
                    wl = "w";
                } else {
                    wl = "l";
                }
                String launchUrl = ApiUrls.introductionUrl(String.valueOf(collegeInfoDetailBean.getId()), wl, AccountPrefs.getToken(getActivity()),
                        "" + AppInfoUtils.getVersionCode(context));
                Router.getInstance().build("/web/open_webview")
                        .withString("url", launchUrl)
                        .navigation();
            }
        });

        // Any edit shows the history list and the delete control again after a search has hidden
        // them.
        mClearEditSearching.addTextChangedListener(textWatcher);

    }

    /**
     * loadHistory must run before adjustListHeight, because the height uses historyCount.
     * setupViews creates the result adapter that requestColleges clears and notifies.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHistory();
        setupViews();

        adjustListHeight(mListView);

        // setText fires the text watcher, which makes the history list and the delete control
        // visible. They are therefore hidden after the text is set. The stored term goes into the
        // keyword as it is, without the escaping the search button applies.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                mClearEditSearching.setText(history.get(position));
                requestEntity.keyword = mClearEditSearching.getText().toString();
                KeyboardUtils.hideKeyboard(mClearEditSearching, getActivity());
                mFrameLayoutDelete.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);

                // Page one makes requestColleges cancel the previous request and clear the old
                // results.
                requestEntity.page = 1;
                requestColleges(requestEntity);
            }
        });
        // The search button compares the keyword against this same hint string, so typing the hint
        // text is rejected as a search.
        mClearEditSearching.setHint(getString(com.valvotro.ewt360.career.R.string.your_want_college));
    }

    /***
     * 判断是否有历史记录
     */
    private Boolean hasHistory() {
        // A linear scan over the current terms. Stored terms hold literal < and >, and they are
        // compared with the raw field text.
        for (int i = 0; i < historyCount; i++) {
            // Compares against the field text with its spaces removed, ignoring case, so repeated
            // searches are not stored twice.
            if (history.get(i).equalsIgnoreCase(mClearEditSearching.getText().toString().replaceAll(" ", "")))
                return true;
        }
        return false;
    }

    /***
     * 保存历史记录
     */
    private void saveHistory() {
        // Clearing first removes keys left from an earlier, longer list. The rewrite then keeps
        // the keys contiguous from "data_0", which loadHistory relies on.
        SpUtils.clearCollege(getActivity());
        for (int i = 0; i < historyCount; i++) {
            SpUtils.putCollege(getActivity(), "data_" + i, history.get(i));
        }
    }


    /***
     * 添加历史记录
     */
    private void addHistory(String country) {
        // Below ten terms the list grows by one at the front. At ten, the first nine are copied,
        // the list is rebuilt with the new term first and the oldest term is dropped, so
        // historyCount stays 10. Example: A to J with A newest, adding K gives K, A to I.
        if (historyCount < 10) {
            // Reverses the &lt;/&gt; escaping applied by the search button, so history shows the
            // characters the user typed.
            country = country.replaceAll("&lt;", "<");
            country = country.replaceAll("&gt;", ">");
            history.add(0, country);
            historyCount++;
        } else {
            List<String> his = new ArrayList<>();
            //复制旧数据的前九条数据
            for (int i = 0; i < 9; i++) {
                his.add(i, history.get(i));
            }
            //清空之前数据
            history.clear();
            //添加最新的数据
            history.add(0, country.replaceAll("&lt;", "<").replaceAll("&gt;", ">"));


            for (int i = 0; i < 9; i++) {
                history.add(i + 1, his.get(i));
            }
        }
        // Refreshes the history list and shows the delete control while at least one term exists;
        // the store is rewritten after every addition.
        historyAdapter.notifyDataSetChanged();
        if (historyCount > 0) {
            mFrameLayoutDelete.setVisibility(View.VISIBLE);
            mFrameLayoutNothing.setVisibility(View.GONE);
        }
        saveHistory();
    }

    /**
     * The back, delete-all and search views are routed here by the generated binding.
     */
    @OnClick({R.id.rl_delete, R.id.tv_searching, R.id.back})
    public void onClick(View view) {
        if (view.getId() == com.valvotro.ewt360.career.R.id.back) {
            getActivity().finish();
        } else if (view.getId() == com.valvotro.ewt360.career.R.id.rl_delete) {
            Toast.makeText(getActivity(), getString(com.valvotro.ewt360.career.R.string.searching_deletehistory), Toast.LENGTH_LONG).show();
            SpUtils.clearCollege(getActivity());
            history.clear();
            historyAdapter.notifyDataSetChanged();
            // The count is reset before adjustListHeight, so the history list shrinks to height 0.
            historyCount = 0;
            adjustListHeight(mListView);
            mFrameLayoutDelete.setVisibility(View.VISIBLE);
            mFrameLayoutNothing.setVisibility(View.GONE);

        } else if (view.getId() == com.valvotro.ewt360.career.R.id.tv_searching) {
            // Spaces are removed and < and > are escaped before the text becomes the keyword.
            // Example: "a <b>" becomes "a&lt;b&gt;".
            String strRet = mClearEditSearching.getText().toString().replaceAll(" ", "");
            strRet = strRet.replaceAll("<", "&lt;");
            strRet = strRet.replaceAll(">", "&gt;");
            // Empty text, or text equal to the hint ignoring case, only shows a toast.
            if (!TextUtils.isEmpty(strRet)
                    && !strRet.equalsIgnoreCase(getString(com.valvotro.ewt360.career.R.string.your_want_college))) {
                // hasHistory compares against the unescaped field text, so a term that is already
                // stored is not added again. The search still runs.
                if (!hasHistory()) {
                    addHistory(strRet);
                    adjustListHeight(mListView);
                }
                mListView.setVisibility(View.GONE);
                mFrameLayoutDelete.setVisibility(View.GONE);
                requestEntity.keyword = strRet;
                requestEntity.page = 1;
                requestColleges(requestEntity);
                KeyboardUtils.hideKeyboard(mClearEditSearching, getActivity());
            } else {
                ToastUtils.showToast(getActivity(), getString(com.valvotro.ewt360.career.R.string.search_can_null_hint));
            }
        }
    }


    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {

            mListView.setVisibility(View.VISIBLE);

            mFrameLayoutDelete.setVisibility(View.VISIBLE);

        }

    };

    /***
     * 请求大学搜索结果列表
     */
    void requestColleges(CollegeListReqEntity entity) {
        // A page-one call starts a new search. It disposes the previous subscription and empties
        // the list before the new request is sent. All calls shown pass requestEntity, so page and
        // keyword come from the same object.
        if (requestEntity.page == 1) {
            if (collegeRequest != null) {
                collegeRequest.dispose();
            }
            colleges.clear();
            resultAdapter.notifyDataSetChanged();
        }
        // The other filter arguments are sent as 0. The response is unwrapped and delivered on the
        // schedulers set by applySchedulers, before onNext receives it.
        collegeRequest = ServiceFactory.getTestService().getCollegeList(requestEntity.page, 0,
                0, 0, 0, 0, entity.keyword)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    // API errors leave the list and the footer state as they were.
                    @Override
                    public void onApiError(int code, String message) {
                    }

                    @Override
                    public void onNext(Object collegesInfoBean) {
                        showColleges((CollegesInfoBean) collegesInfoBean);
                    }

                    public void showColleges(CollegesInfoBean collegesInfoBean) {
                        // The message uses the field text rather than the escaped keyword. Text
                        // longer than nine characters is cut to its first nine plus "...".
                        String sKey = mClearEditSearching.getText().toString();
                        colleges.addAll(collegesInfoBean.getList());
                        if (colleges.size() == 0) {
                            mFrameLayoutNothing.setVisibility(View.VISIBLE);

                            if(sKey.length()>9){
                                sKey =  sKey.substring(0, 9)+"...";
                            }
                            mTextViewSorry.setText("抱歉,没有找到和“XXX”相关的大学".replace("XXX", sKey));

                        } else {
                            mFrameLayoutNothing.setVisibility(View.GONE);
                        }
                        // The accumulated count is compared with the server's total. Example: with
                        // 20 records and 10 per page, page one leaves 10 < 20 (Idle, more can
                        // load) and page two reaches 20 (TheEnd).
                        if (colleges.size() < collegesInfoBean.getRecordcount()) {
                            mResultListView.setState(LoadingFooter.FooterState.Idle);
                        } else {
                            mResultListView.setState(LoadingFooter.FooterState.TheEnd);
                        }

                        resultAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

}
