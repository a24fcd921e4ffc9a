/*
 * Two-pane job browser. The left list shows top-level jobs. The right expandable list shows the
 * sub-job groups of the selected job, with careers as children. Tapping a career opens
 * WebContentActivity on a URL built from the career ID and session token. Jobs come from the
 * preference cache under "jobs". If the cache is empty, loadJobs checks the network and the cached
 * JSON string, then asks the server and saves the list back under "jobs". The shared selectedIndex
 * decides which job's secondlist feeds the right adapter, and LeftJobAdapter changes it on each
 * tap. The reload button reruns loadJobs, and the search button opens JobSearchFragment in
 * CustomTitleActivity.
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
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JobLibFragment extends BaseFragment {

    View rootView9;
    @ViewInject(R.id.activity_job_lib_left_list)
    ListView leftListView;

    @ViewInject(R.id.activity_job_lib_rigth_list)
    ExpandableListView rightListView;

    @ViewInject(R.id.view_no_net)
    View noNetView;

    @ViewInject(R.id.title)
    TextView titleView;

    @ViewInject(R.id.button)
    ImageView searchButton;

    /**
     * Top-level jobs shown in both panes. Set from the cache in onViewCreated, from cached JSON in
     * loadJobs, or from the server response.
     */
    List<JobEntity> jobList;
    LeftJobAdapter leftAdapter;
    RightSubJobAdapter rightAdapter;

    private Callback.Cancelable requestCancelable;

    /**
     * Position in jobList of the job whose sub-jobs fill the right pane. It starts at 0, so the
     * first job is shown. It is written by LeftJobAdapter on tap and read by showJobs and by each
     * left-row bind.
     */
    int selectedIndex = 0;

    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.bt_reload, R.id.button})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.bt_reload:
                loadJobs();
                break;

            case R.id.button:
                // Opens the search screen with an empty title.
                CustomTitleActivity.start(getActivity(), "", JobSearchFragment.class.getName());
                break;
        }
    }

    private void loadJobs() {
        // Without a network the no-network view with its reload button is shown, and the cached
        // string below is not read.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showNoNet();
            return;
        }

        showLoading("正在获取最新数据...");

        // The stored object is turned into a string with String.valueOf and parsed as JobResponse
        // JSON. A non-empty list is shown without a server request.
        Object object = PrefUtils.readObject(getActivity(), "jobs", null);
        String jobString = object == null ? null : String.valueOf(object);
        if (!TextUtils.isEmpty(jobString)) {
            JobResponse jobResponse = JsonUtils.fromJson(jobString, JobResponse.class);
            if (jobResponse.list != null && jobResponse.list.size() > 0) {
                jobList = jobResponse.list;
                showJobs();
                return;
            }
        }

        // Reached only when the cache gave no usable list. The handle is kept so onDestroy can
        // cancel the request.
        requestCancelable = MstApplication.getInstance().getApplyAction().requestJobList(new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean success, int errorCode, String result, String... data) {
                //隐藏加载框
                dismissLoading();
                if (getActivity() == null) return;
                if (success) {
                    JobResponse jobResponse = JsonUtils.fromJson(result, JobResponse.class);
                    // A successful response with a null or empty list shows nothing and raises no
                    // toast, so the panes keep their current state.
                    if (jobResponse.list != null && jobResponse.list.size() > 0) {
                        jobList = jobResponse.list;
                        // Saved under the same "jobs" key that onViewCreated reads, so later
                        // visits skip the request.
                        PrefUtils.saveObject(getActivity(), "jobs", jobList);
                        showJobs();
                    }
                } else {
                    ToastUtils.show(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showJobs() {
        leftListView.setVisibility(View.VISIBLE);
        rightListView.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.GONE);

        // Both adapters are rebuilt on every call. Callers only reach here with a non-empty
        // jobList, which makes jobList.get(selectedIndex) at index 0 valid on first display.
        leftAdapter = new LeftJobAdapter(getActivity(), jobList);
        leftListView.setAdapter(leftAdapter);

        //这里对rightAdapter进行初始化
        rightAdapter = new RightSubJobAdapter(getActivity(), jobList.get(selectedIndex).secondlist);
        rightListView.setAdapter(rightAdapter);
        // Opens the first sub-job group by default when the panes are first filled.
        rightListView.expandGroup(0);
    }

    private void showNoNet() {
        leftListView.setVisibility(View.GONE);
        rightListView.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used here.
        rootView9 = View.inflate(getActivity(), R.layout.fragment_job_lib, null);
        x.view().inject(this, rootView9);
        return rootView9;
    }

    @Override
    public void onDestroy() {
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText("职业宝库");
        searchButton.setVisibility(View.VISIBLE);

        // Unchecked cast of the list stored by saveObject in loadJobs. A non-empty cached list
        // skips loadJobs completely, including its network check.
        jobList = (List<JobEntity>) PrefUtils.readObject(getActivity(), "jobs", null);
        if (jobList != null && jobList.size() > 0) {
            showJobs();
        } else {
            loadJobs();
        }
    }

    /**
     * Row holder for a career child. Its text view shares its id with the group header's text
     * view.
     */
    class CareerHolder extends BaseViewHolder {
        @ViewInject(R.id.item_job_right_tv)
        TextView nameView;

        public CareerHolder(View view) {
            super(view);
        }
    }

    class GroupHeaderHolder extends BaseViewHolder {
        @ViewInject(R.id.item_job_right_tv)
        TextView nameView;

        @ViewInject(R.id.item_job_right_img)
        ImageView arrowView;

        public GroupHeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * Groups are sub-jobs, labeled by CName, and children are their careerlist entries. It is
     * rebuilt whenever the left selection changes, rather than updated in place.
     */
    class RightSubJobAdapter extends BaseExpandableListAdapter {
        Context context;
        List<SubJobEntity> subJobList;
        int selectedPos = -1;

        public RightSubJobAdapter(Context context, List<SubJobEntity> sublist) {
            this.context = context;
            this.subJobList = sublist;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return subJobList.get(groupPosition).careerlist.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids restart at 0 in each group. hasStableIds returns false, so the list does
            // not rely on them.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final CareerEntity career = subJobList.get(groupPosition).careerlist.get(childPosition);

            CareerHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_job_right, null);
                holder = new CareerHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CareerHolder) convertView.getTag();
            }

            holder.nameView.setText(career.Name);
            // The listener is set again on every bind and captures the career currently bound. A
            // recycled row therefore opens the career it now displays.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebContentActivity.class);
                    intent.putExtra("url", UrlBuilder.buildCareerUrl(career.ID, UserSession.getToken(getActivity())));
                    startActivity(intent);
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With no groups this returns 0 without indexing subJobList.
            return getGroupCount() == 0 ? 0 : subJobList.get(groupPosition).careerlist.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return subJobList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return subJobList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHeaderHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_job_right_head, null);
                holder = new GroupHeaderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHeaderHolder) convertView.getTag();
            }

            holder.nameView.setText(subJobList.get(groupPosition).CName);

            // Selected state follows expansion so that selectors can restyle the header text and
            // arrow of an open group.
            holder.nameView.setSelected(isExpanded);
            holder.arrowView.setSelected(isExpanded);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class LeftItemHolder extends BaseViewHolder {
        @ViewInject(R.id.item_job_left_tv)
        TextView nameView;

        @ViewInject(R.id.item_job_left_line)
        View lineView;

        public LeftItemHolder(View view) {
            super(view);
        }
    }

    /**
     * Left job list. The highlight is tracked two ways: selectedIndex is applied on each bind, and
     * selectedHolder lets a tap clear the old row directly without notifyDataSetChanged.
     */
    class LeftJobAdapter extends BaseAdapter {
        Context context;
        /**
         * Shadows the fragment field of the same name. showJobs passes in the same list.
         */
        List<JobEntity> jobList;

        //当前选中项的holder
        LeftItemHolder selectedHolder;

        LeftJobAdapter(Context context, List<JobEntity> jobList) {
            this.context = context;
            this.jobList = jobList;
        }

        public JobEntity getJob(int pos) {
            return jobList.get(pos);
        }

        @Override
        public int getCount() {
            return jobList.size();
        }

        @Override
        public Object getItem(int position) {
            return getJob(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            JobEntity item = getJob(position);

            LeftItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_job_left, null);
                holder = new LeftItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LeftItemHolder) convertView.getTag();
            }

            holder.nameView.setText(item.CName);
            // Each bind sets the selected state from selectedIndex explicitly, so a recycled row
            // never keeps a stale highlight.
            if (position == selectedIndex) {
                holder.nameView.setSelected(true);
                holder.lineView.setSelected(true);
                // Remembered so that the next tap can clear this row's highlight.
                selectedHolder = holder;
            } else {
                holder.nameView.setSelected(false);
                holder.lineView.setSelected(false);
            }

            // Final copy so the click listener can mark the row it was bound to.
            final LeftItemHolder itemHolder = holder;

            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null until the selected row has been bound at least once.
                    if (selectedHolder != null) {
                        selectedHolder.nameView.setSelected(false);
                        selectedHolder.lineView.setSelected(false);
                    }

                    itemHolder.nameView.setSelected(true);
                    itemHolder.lineView.setSelected(true);
                    selectedHolder = itemHolder;
                    // Updates the shared index that showJobs and later binds read.
                    selectedIndex = position;

                    rightAdapter = null;
                    // Builds a fresh right adapter from the tapped job's secondlist. Unlike
                    // showJobs, no group is expanded here.
                    rightAdapter = new RightSubJobAdapter(getActivity(), jobList.get(selectedIndex).secondlist);
                    rightListView.setAdapter(rightAdapter);
                }
            });

            return convertView;
        }
    }
}
