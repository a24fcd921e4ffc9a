/*
 * Shows a two-pane career library: a left ListView of top-level job categories and a right
 * ExpandableListView of the selected category's subcategories with their careers. The data comes
 * from the shared-preference entry "jobs" when present; otherwise a network request runs, and a
 * non-empty result is stored back under that key. selectedPosition is shared by the fragment and
 * the left adapter, so the first render and each left-row click both take the right-pane data from
 * jobs at that index. Tapping a career opens its detail page in a web view through the router, and
 * a reload button retries loading after an offline start.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.base.BaseHolder;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.model.CareerEntity;
import com.valvotro.ewt360.career.model.JobEntity;
import com.valvotro.ewt360.career.model.JobResponse;
import com.valvotro.ewt360.career.model.SubJobEntity;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 职业库
 */
@AliasName("career_job_lib_page")
public class JobLibFragment extends BaseFragment {

    View rootView;

    /**
     * Index into jobs of the highlighted left-list category. It starts at 0, so the first category
     * is shown, and it keeps its value across reloads because showJobList reads it instead of
     * resetting it.
     */
    int selectedPosition = 0;

    @BindView(R.id.activity_job_lib_left_list)
    ListView leftListView;

    @BindView(R.id.activity_job_lib_rigth_list)
    ExpandableListView rigthListview;

    @BindView(R.id.view_no_net)
    View noNetView;


    @BindView(R.id.bt_reload)
    View reloadBtn;

    LeftJobAdapter leftAdapter;
    RightJobAdapter rightAdapter;


    ApplyActionImpl applyAction;//数据请求

    /**
     * Full category tree: each JobEntity carries secondlist subcategories, and each of those
     * carries a careerlist.
     */
    List<JobEntity> jobs;
    /**
     * Handle of the pending tree request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable requestCancelable;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = View.inflate(getActivity(), R.layout.career_fragment_job_lib, null);

        // Fills the @BindView fields from rootView; every later method assumes they are set, so
        // binding must happen before onViewCreated.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A cached non-empty list is shown straight away without touching the network, while null
        // or empty falls through to loadJobs.
        jobs = (List<JobEntity>) SpUtils.getShare(getActivity(), "jobs", null);
        if (jobs != null && jobs.size() > 0)
            showJobList();
        else
            loadJobs();//联网获取数据
    }

    /**
     * 获取职业列表
     */
    private void loadJobs() {

        String jobsStr=null;
        // When offline, only the no-network panel is shown and nothing is cached or requested; the
        // reload button calls this method again.
        if (!CommonHelper.isOnline(getActivity())) {
            showNoNetwork();
        } else {
            applyAction = new ApplyActionImpl(mContext);
            showDialog("正在获取最新数据...");

            // Reads the same "jobs" entry as onViewCreated, turns it into text with String.valueOf
            // and parses it as a JobResponse. A non-empty list is shown, and the method returns
            // before any request is sent.
            Object s=SpUtils.getShare(getActivity(),"jobs",null);
            if (s!=null)
                jobsStr=String.valueOf(s);
            if (!TextUtils.isEmpty(jobsStr)) {//缓存存在
                JobResponse jobResponse = JsonUtils.parseObject(jobsStr, JobResponse.class);
                if (jobResponse.list != null && jobResponse.list.size() > 0) {
                    jobs = jobResponse.list;
                    showJobList();
                    return;
                }
            }

            // Reached only when no usable cached list exists; the returned handle is stored for
            // cancellation in onDestroy.
            requestCancelable = applyAction.getCareerTree(new DataApiCallback(getActivity()) {
                @Override
                public void onResult(boolean successful, int bizstatus, String msg, String... values) {
                    dismissDialog();
                    // The reply can arrive after the fragment has left its activity; getActivity()
                    // is then null and the result is dropped without touching views or
                    // preferences.
                    if (getActivity()!=null) {
                        if (successful) {
                            JobResponse jobResponse = JsonUtils.parseObject(msg, JobResponse.class);
                            // A successful reply with a null or empty list changes nothing on
                            // screen and shows no message; only a failed request shows the failure
                            // toast.
                            if (jobResponse.list != null && jobResponse.list.size() > 0) {
                                jobs = jobResponse.list;
                                // Caches the list so the next onViewCreated shows it without a
                                // request.
                                SpUtils.putShare(getActivity(), "jobs", jobs);
                                showJobList();
                            }
                        } else {
                            ToastUtils.showToastWithDuration(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示职业列表
     */
    private void showJobList() {

        // Reverses showNoNetwork, so a successful reload after an offline start replaces the
        // no-network panel with both lists.
        leftListView.setVisibility(View.VISIBLE);
        rigthListview.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.GONE);

        //左侧大职业列表
        leftAdapter = new LeftJobAdapter(getActivity(), jobs);
        // A new left adapter is built on every call, and it reads selectedPosition to decide which
        // row starts highlighted.
        leftListView.setAdapter(leftAdapter);

        //右侧细化职业类目
        rightAdapter = new RightJobAdapter(getActivity(), jobs.get(selectedPosition).secondlist);
        // The right pane gets the subcategories of the category at selectedPosition, so jobs must
        // hold at least selectedPosition + 1 entries here.
        rigthListview.setAdapter(rightAdapter);
        // Opens the first subcategory so some careers are visible at once; getGroupView then draws
        // that header as selected.
        rigthListview.expandGroup(0);

    }

    /**
     * 显示无网络界面
     */
    private void showNoNetwork() {
        leftListView.setVisibility(View.GONE);
        rigthListview.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.bt_reload})
    public void OnClick(View v) {
        int id=v.getId();
        if (id==R.id.bt_reload) {
            loadJobs();
        }
    }

    /**
     * 左侧职业列表适配器
     */
    class LeftJobAdapter extends BaseAdapter {

        Context context;

        List<JobEntity> jobs;

        LeftJobAdapter(Context context, List<JobEntity> jobs) {
            this.context = context;
            this.jobs = jobs;
        }

        @Override
        public int getCount() {
            return jobs.size();
        }

        public JobEntity getJob(int i) {
            return jobs.get(i);
        }

        @Override
        public Object getItem(int i) {
            return getJob(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Holder of the row currently drawn as selected, so a click can clear its highlight
         * without redrawing the list. Because rows are recycled, getView sets it again whenever it
         * draws selectedPosition.
         */
        LeftListHolder selectedHolder;


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            JobEntity entity = getJob(position);
            final LeftListHolder holder;

            // A new row is inflated and its holder stored as the tag only when no old row is
            // offered for reuse.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.career_item_job_left, null);
                holder = new LeftListHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LeftListHolder) convertView.getTag();
            }
            holder.jobNameTV.setText(entity.CName);//显示职业名称


            // Final copy captured by the click listener below. Each getView call installs a new
            // listener, so a recycled row always refers to its current position.
            final LeftListHolder clickedHolder = holder;//设置item被选中时的状态


            //非选中状态时将TextView和Line的状态都设为非选中状态
            if (position == selectedPosition) {
                // Text and line share the selected state so their selectors change together.
                // Non-selected rows are reset explicitly because a recycled row may still carry an
                // old highlight.
                holder.jobNameTV.setSelected(true);
                holder.lineView.setSelected(true);
                selectedHolder = holder;
            } else {
                holder.jobNameTV.setSelected(false);
                holder.lineView.setSelected(false);
            }


            holder.jobNameTV.setOnClickListener(new View.OnClickListener() {//点击时将被点击的TextView和Line设为选中状态
                @Override
                public void onClick(View v) {
                    if (selectedHolder != null) {
                        selectedHolder.jobNameTV.setSelected(false);
                        selectedHolder.lineView.setSelected(false);
                    }
                    clickedHolder.jobNameTV.setSelected(true);
                    clickedHolder.lineView.setSelected(true);
                    selectedHolder = clickedHolder;

                    // Written to the fragment's field, so later getView calls and showJobList
                    // agree on the highlighted row. Example: tapping row 3 makes category 3's
                    // subcategories the right pane's data and highlights row 3 whenever it is
                    // redrawn.
                    selectedPosition = position;//被选中的职业index

                    rightAdapter = null;
                    // Replaces the right adapter with one built on the tapped category's
                    // subcategories; unlike showJobList, this path expands no group.
                    rightAdapter = new RightJobAdapter(getActivity(), jobs.get(selectedPosition).secondlist);
                    rigthListview.setAdapter(rightAdapter);
                }
            });
            return convertView;
        }
    }


    /**
     * 职业库右侧适配器
     */
    class RightJobAdapter extends BaseExpandableListAdapter {

        Context context;

        /**
         * 小分类
         */
        List<SubJobEntity> subJobs;


        public RightJobAdapter(Context context, List<SubJobEntity> subJobs) {
            this.context = context;
            this.subJobs = subJobs;
        }

        @Override
        public int getGroupCount() {
            return subJobs.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when there are no groups, otherwise the size of that subcategory's career
            // list.
            int count = getGroupCount() == 0 ? 0 : subJobs.get(groupPosition).careerlist.size();
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return subJobs.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return subJobs.get(groupPosition).careerlist.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds reports false, so the list does not rely on
            // ids to track items across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        int selectedGroup = -1;

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

            GroupHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.career_item_job_right_head, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.groupName.setText(subJobs.get(groupPosition).CName);

            //每一组的展开与收起状态
            holder.groupName.setSelected(isExpanded);
            // Header text and icon follow isExpanded through their selected state, so their
            // selectors show whether the group is open.
            holder.icon.setSelected(isExpanded);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Final so the click listener below opens the career for this row, not a later one
            // bound to the same recycled view.
            final CareerEntity entity = subJobs.get(groupPosition).careerlist.get(childPosition);
            ChildHolder holder;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.career_item_job_right, null);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            //item内容
            holder.itemName.setText(entity.Name);

            //点击后打开职业详情
            holder.itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail address is built from the career ID and the current account
                    // token, then passed to the router's /web/open_webview route as its url extra.
                    String url=ApiUrls.careerDetailUrl(entity.ID, AccountPrefs.getToken(getActivity()));
                    Router.getInstance().build("/web/open_webview").withString("url", url).navigate();
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * 职业类目右侧的ExpandListView的Group的ViewHolder
     */
    class GroupHolder extends BaseHolder {
        /**
         * GroupHolder and ChildHolder both bind id item_job_right_tv, each from its own row
         * layout.
         */
        @BindView(R.id.item_job_right_tv)
        TextView groupName;

        @BindView(R.id.item_job_right_img)
        ImageView icon;

        public GroupHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 职业类目右侧的ExpandListView的Child的ViewHolder
     */
    class ChildHolder extends BaseHolder {
        @BindView(R.id.item_job_right_tv)
        TextView itemName;

        public ChildHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 职业左侧ListView的Item的ViewHolder
     */
    class LeftListHolder extends BaseHolder {
        @BindView(R.id.item_job_left_tv)
        TextView jobNameTV;

        @BindView(R.id.item_job_left_line)
        View lineView;

        public LeftListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a tree request that is still pending before the fragment is torn down.
        if(requestCancelable != null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        super.onDestroy();
    }
}
