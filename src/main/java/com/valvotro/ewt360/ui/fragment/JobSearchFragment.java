/*
 * Lets the user search careers by name within a job catalogue and open a chosen career's web page.
 * When the view is created, the catalogue is read from preferences under "jobs", or requested from
 * the server when absent. The three-level tree of jobs, sub-jobs and careers is then flattened
 * into one career list. Each search filters that list by substring into searchResults, which the
 * list adapter also holds, and then shows either the result list or a message container. Tapping a
 * row opens WebContentActivity with a URL built from the career ID and the session token, and
 * onDestroy cancels a pending catalogue request.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.valvotro.base.BaseFragment;
import com.valvotro.base.BaseViewHolder;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.response.CareerEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.JobEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.JobResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.SubJobEntity;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.widget.ClearEditText;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JobSearchFragment extends BaseFragment {

    /**
     * Click handler bound by xUtils injection: the back button finishes the host activity and the
     * search button runs search.
     */
    @Event(value = {R.id.back, R.id.tv_searching}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_searching:
                search();
                break;
        }
    }

    View rootView10;

    @ViewInject(R.id.cl_Search)
    ClearEditText searchInput;

    @ViewInject(R.id.fragment_container)
    View resultContainer;

    @ViewInject(R.id.text1)
    TextView messageText;

    @ViewInject(R.id.listview)
    ListView listView;

    @ViewInject(R.id.rl_delete)
    View deleteLayout;

    /**
     * Text of the most recent search, reused to build the no-match message.
     */
    String keyword;

    //获取到的数据
    List<JobEntity> jobs;

    //所有的职业
    List<CareerEntity> careers;

    //搜索到的职业
    List<CareerEntity> searchResults;

    /**
     * Created in setupListView with searchResults as its backing list, so loadJobs must have
     * created that list first.
     */
    CareerAdapter adapter;

    /**
     * Handle of the catalogue request, kept so onDestroy can cancel it if it is still running.
     */
    private Callback.Cancelable pendingRequest;

    /**
     * Always creates empty careers and searchResults lists first, so search sees non-null lists
     * after this runs. Cached jobs are flattened at once; otherwise careers stays empty until
     * requestJobs answers.
     */
    private void loadJobs() {
        jobs = (List<JobEntity>) PrefUtils.get(getActivity(), "jobs", null);
        careers = new ArrayList<>();
        searchResults = new ArrayList<>();

        if (jobs != null) {
            flattenCareers();
        } else {
            requestJobs();
        }
    }

    /**
     * Appends every career of every sub-job of every job, in order, to careers. An empty or
     * missing jobs list leaves careers unchanged, and careers is never cleared here, so each call
     * adds to what is already there.
     */
    private void flattenCareers() {
        if (jobs == null || jobs.size() == 0) {
            return;
        }

        for (JobEntity job : jobs) {
            for (SubJobEntity sub : job.secondlist) {
                for (CareerEntity c : sub.careerlist) {
                    careers.add(c);
                }
            }
        }
    }

    private void setupListView() {
        deleteLayout.setVisibility(View.GONE);
        searchInput.setHint("搜索职业");
        adapter = new CareerAdapter(getActivity(), searchResults);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebContentActivity.class);
                intent.putExtra("url", UrlBuilder.buildCareerUrl(adapter.getCareer(position).ID, UserSession.getToken(getActivity())));
                startActivity(intent);
            }
        });
    }

    /**
     * Matching is a case-sensitive substring test on each career Name, e.g. keyword "art" matches
     * "Smart" but not "Art". A search made before the catalogue arrives finds nothing and shows
     * the no-match message.
     */
    private void search() {
        if (TextUtils.isEmpty(searchInput.getText())) {
            ToastUtils.show(getActivity(), "查询不能为空", Toast.LENGTH_SHORT);
            return;
        }

        if (careers == null) {
            ToastUtils.show(getActivity(), "占无数据", Toast.LENGTH_SHORT);
            return;
        }

        // Cleared in place rather than replaced because the adapter holds this same list object.
        searchResults.clear();
        keyword = searchInput.getText().toString();

        for (CareerEntity c : careers) {
            if (c.Name.contains(keyword)) {
                searchResults.add(c);
            }
        }

        if (searchResults.size() == 0) {
            String tempKeyword = keyword;

            // Long keywords are shortened for the message: a 12-character keyword shows its first
            // 9 characters followed by "...", while a keyword of exactly 10 characters is shown
            // whole.
            if (keyword.length() > 10) {
                tempKeyword = keyword.substring(0, 9) + "...";
            }
            messageText.setText(String.format("抱歉,没有找到和\"%s\"相关的职业", tempKeyword));
            showEmptyView();
        } else {
            showResultList();
            // Passes the list the adapter already holds; notifyDataSetChanged then makes the
            // ListView redraw its rows.
            adapter.setCareers(searchResults);
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyView() {
        resultContainer.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showResultList() {
        resultContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * On success with a non-empty list, the response replaces jobs, is cached under "jobs" for
     * later visits and is flattened into careers. Failures and empty lists leave careers empty,
     * and the callback does nothing once the fragment has no activity.
     */
    private void requestJobs() {
        pendingRequest = MstApplication.getInstance().getApplyAction().getJobList(new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String data, String... msg) {
                if (getActivity() == null) {
                    return;
                }

                if (success) {
                    JobResponse response = JsonUtils.fromJson(data, JobResponse.class);
                    if (response.list != null && response.list.size() > 0) {
                        jobs = response.list;
                        PrefUtils.put(getActivity(), "jobs", jobs);
                        flattenCareers();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.simple.eventbus.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; xUtils injection then fills the @ViewInject fields and binds
        // the @Event handler from this view.
        rootView10 = View.inflate(getActivity(), R.layout.fragment_search_input, null);
        x.view().inject(this, rootView10);
        return rootView10;
    }

    @Override
    public void onDestroy() {
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
        }
        super.onDestroy();
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadJobs must run before setupListView, because the adapter is given the searchResults
        // list that loadJobs creates.
        loadJobs();
        setupListView();
    }

    class CareerViewHolder extends BaseViewHolder {
        @ViewInject(R.id.iv_content)
        public TextView nameText;

        public CareerViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Adapter over a list of careers in which each row shows only the career name; getItemId
     * returns the row position.
     */
    class CareerAdapter extends BaseAdapter {
        Context context;
        List<CareerEntity> careers;

        CareerAdapter(Context context, List<CareerEntity> careers) {
            this.context = context;
            this.careers = careers;
        }

        public CareerEntity getCareer(int position) {
            return careers.get(position);
        }

        public void setCareers(List<CareerEntity> careers) {
            this.careers = careers;
        }

        @Override
        public int getCount() {
            return careers.size();
        }

        @Override
        public Object getItem(int position) {
            return getCareer(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the ListView supplies one and keeps the view holder in the
         * view's tag, so the name TextView is looked up only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CareerEntity career = getCareer(position);
            CareerViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_searching_history, null);
                viewHolder = new CareerViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CareerViewHolder) convertView.getTag();
            }

            viewHolder.nameText.setText(career.Name);
            return convertView;
        }
    }
}
