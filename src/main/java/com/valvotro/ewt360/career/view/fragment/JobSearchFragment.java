/*
 * Searches the careers of the job tree by substring. initData flattens every career from every
 * subcategory of every category into allCareers. The tree comes from the shared-preference entry
 * "jobs", or, if that is absent, from a network request that also stores the tree under that key.
 * The search button keeps the careers whose Name contains the typed text, then shows either the
 * result list or an empty panel whose message quotes the keyword. Tapping a result opens that
 * career's detail page in a web view.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.base.BaseHolder;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.model.CareerEntity;
import com.valvotro.ewt360.career.model.JobEntity;
import com.valvotro.ewt360.career.model.JobResponse;
import com.valvotro.ewt360.career.model.SubJobEntity;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName("career_job_search_page")
public class JobSearchFragment extends BaseFragment {

    View rootView;

    @BindView(R.id.et_searching)
    ClearEditText mClearEditSearching;

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.layout_no_content)
    View noContentLayout;

    @BindView(R.id.tv2_no_content)
    TextView TV1;

    @BindView(R.id.view_delete_edittext)
    View deleteView;


    List<JobEntity> jobs;
    List<CareerEntity> allCareers;//职业库中所有的职业
    List<CareerEntity> searchResults;//搜索结果

    SearchResultAdapter searchAdapter;

    /**
     * Last searched text, set by search before filtering.
     */
    String keyword;

    private Callback.Cancelable requestCancelable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister at the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = View.inflate(getActivity(), com.valvotro.ewt360.career.R.layout.fragment_search_input, null);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();

        initViews();
    }

    private void initData() {

        // A non-null cached entry is used as it is, even if empty; only a missing entry triggers
        // requestJobs.
        jobs = (List<JobEntity>) SpUtils.getShare(getActivity(), "jobs", null);

        allCareers = new ArrayList<>();
        // Both lists are created before collectCareers or requestJobs can add to them, and
        // searchResults is the list later handed to the adapter.
        searchResults = new ArrayList<>();

        if (jobs != null)
            collectCareers();
        else
            requestJobs();
    }

    /**
     * 收集所有的职业到allCareers
     */
    private void collectCareers() {
        // A missing or empty tree leaves allCareers empty, so every search then finds nothing.
        if (jobs == null || jobs.size() == 0)
            return;
        for (JobEntity job : jobs) {
            // Order follows the tree: category, then subcategory, then career. Example: one
            // category holding careers X and Y and another holding Z give allCareers X, Y, Z.
            for (SubJobEntity subJob : job.secondlist) {
                for (CareerEntity careerEntity : subJob.careerlist)
                    allCareers.add(careerEntity);
            }
        }
    }

    private void initViews() {
        deleteView.setVisibility(View.GONE);//删除HISTORY
        mClearEditSearching.setHint("搜索职业");//editText提示文字

        // The adapter is given the same list that search refills, so clearing and adding to
        // searchResults changes what it shows once notified.
        searchAdapter = new SearchResultAdapter(getActivity(), searchResults);

        mListView.setAdapter(searchAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into the adapter's current career list, and the
                // detail address uses that career's ID and the account token.
                String url=ApiUrls.careerDetailUrl(searchAdapter.getCareer(position).ID, AccountPrefs.getToken
                        (getActivity()));
                Router.getInstance().build("/web/open_webview").withString("url", url).navigate();
            }
        });

    }

    @OnClick({R.id.back, R.id.tv_searching})
    public void OnClick(View v) {

        int id=v.getId();
        if (id==com.valvotro.ewt360.career.R.id.back) {
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
        } else if (id==com.valvotro.ewt360.career.R.id.tv_searching) {
            search();
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Empty input only shows a toast and leaves the previous results on screen.
        if (TextUtils.isEmpty(mClearEditSearching.getText())) {
            ToastUtils.showToastWithDuration(getActivity(), "查询不能为空", Toast.LENGTH_SHORT);
        } else if (allCareers == null) {
            ToastUtils.showToastWithDuration(getActivity(), "占无数据", Toast.LENGTH_SHORT);
        } else {
            // Results are rebuilt from scratch on each search instead of being narrowed from the
            // previous ones.
            searchResults.clear();
            keyword = mClearEditSearching.getText().toString();
            for (CareerEntity entity : allCareers) {
                // Case-sensitive substring match on Name: a career matches if the keyword occurs
                // anywhere in it.
                if (entity.Name.contains(keyword)) {//过滤出含关键字的职业
                    searchResults.add(entity);
                }
            }

            if (searchResults.size() == 0) {//搜索不到
                String key = keyword;
                // Long keywords are shortened for the message: a 12-character keyword shows as its
                // first 9 characters plus "...", while one of exactly 10 characters is shown
                // whole.
                if (keyword.length() > 10) {
                    key = keyword.substring(0, 9) + "...";
                }
                TV1.setText(String.format("抱歉,没有找到和\"%s\"相关的职业", key));
                showEmptyView();//展示空界面
            } else {
                showResultView();//显示列表
                // setCareers receives the same list the adapter already holds;
                // notifyDataSetChanged is what makes the list redraw.
                searchAdapter.setCareers(searchResults);//添加数据
                searchAdapter.notifyDataSetChanged();//刷新
            }
        }
    }


    /**
     * 显示为空的界面
     */
    private void showEmptyView() {
        noContentLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 显示搜索结果的界面
     */
    private void showResultView() {
        noContentLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求职业数据并缓存
     */
    private void requestJobs() {
        ApplyActionImpl applyAction = new ApplyActionImpl(mContext);
        // Stored so onDestroy can cancel the request. Until the reply arrives, allCareers stays
        // empty and searches return no results.
        requestCancelable = applyAction.getCareerTree(new DataApiCallback(getActivity()) {
            @Override
            public void onResult(boolean successful, int bizstatus, String msg, String... values) {
                // Ignores replies that arrive after the fragment has left its activity; a failed
                // reply is also ignored, with no message.
                if (getActivity()!=null) {
                    if (successful) {
                        JobResponse jobResponse = JsonUtils.parseObject(msg, JobResponse.class);
                        if (jobResponse.list != null && jobResponse.list.size() > 0) {
                            jobs = jobResponse.list;
                            // Cached under the same "jobs" key that the career library reads, so
                            // opening either screen later can skip the request.
                            SpUtils.putShare(getActivity(), "jobs", jobs);
                            collectCareers();
                        }
                    }
                }
            }
        });

    }

    class SearchResultAdapter extends BaseAdapter {

        Context context;

        List<CareerEntity> careers;

        SearchResultAdapter(Context context, List<CareerEntity> careers) {
            this.context = context;
            this.careers = careers;
        }

        /**
         * Replaces the backing list without notifying, so callers must call notifyDataSetChanged
         * afterwards, as search does.
         */
        public void setCareers(List<CareerEntity> careers) {
            this.careers = careers;
        }

        @Override
        public int getCount() {
            return careers.size();
        }

        public CareerEntity getCareer(int i) {
            return careers.get(i);
        }

        @Override
        public Object getItem(int i) {
            return getCareer(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CareerEntity entity = getCareer(position);

            ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(context, com.valvotro.ewt360.career.R.layout.item_searching_history, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.tvContent.setText(entity.Name);

            return convertView;
        }
    }

    /**
     * Holds the single TextView of a result row, filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends BaseHolder {
        @BindView(R.id.iv_content)
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a career-tree request that is still pending when the fragment is destroyed.
        if(requestCancelable != null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
