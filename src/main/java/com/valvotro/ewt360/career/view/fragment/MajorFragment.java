/*
 * Shows a two-level browser of professions with two tabs, type 1 (undergraduate) and type 2
 * (specialty). A left list holds first-level professions, and a right expandable list holds
 * second-level groups whose children are third-level majors. On view creation the fragment binds
 * its views, builds its helpers, then requests the profession tree with the locally cached
 * version. A changed tree is written to ProfessionDB on a thread pool, and both lists are read
 * back from that database through switchTab. Callback and pool work returns to the UI thread
 * through one handler, and the fields professions, selectedLeftPosition and professionType are
 * shared with the inner adapters.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.thread.ThreadPool;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.db.ProfessionDB;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.http.parse.CareerJsonParser;
import com.valvotro.ewt360.entity.ApiEntity.Profession;
import com.valvotro.ewt360.entity.ApiEntity.SecondProfession;
import com.valvotro.ewt360.entity.ApiEntity.ThirdProfession;
import com.valvotro.ewt360.career.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

@AliasName("career_major_Page")
public class MajorFragment extends BaseFragment {
    private View rootView;
    @BindView(R2.id.undergraduate)
    TextView undergraduateTv;
    @BindView(R2.id.specialty)
    TextView specialtyTv;
    @BindView(R2.id.button)
    ImageView searchBtn;
    @BindView(R2.id.left_listview)
    ListView leftListview;
    @BindView(R2.id.right_listview)
    ExpandableListView rightListview;
    @BindView(R2.id.bottom_line_left)
    ImageView bottomLineLeft;
    @BindView(R2.id.bottom_line_right)
    ImageView bottomLineRight;
    @BindView(R2.id.view_no_net)
    LinearLayout view_no_net;

    /**
     * Index into professions whose children fill the right list; switchTab resets it to 0 and a
     * left-row click sets it, and showRightList reads professions at this index, so it must stay
     * below professions.size().
     */
    private int selectedLeftPosition = 0;

    /**
     * Local store of the three profession levels; saveProfessions replaces it with a fresh
     * instance when a save throws.
     */
    private ProfessionDB professionDB;
    /**
     * First-level professions of the tab currently shown, reloaded by each switchTab call.
     */
    private ArrayList<Profession> professions;

    /**
     * Type passed to the database queries, 1 for the undergraduate tab and 2 for the specialty
     * tab. Only onClick changes it; left-row clicks read it to refill the right list.
     */
    private int professionType = 1;
    /**
     * Handle of the latest tree request, kept so onDestroy can cancel it while it is still
     * running.
     */
    private Callback.Cancelable cancelable;
    private ApplyActionImpl applyAction;
    private Dialog loadingDialog;//加载数据时的progressDialog
    /**
     * Created in initData on the main thread, so posting to it moves work from the parse callback
     * and from the thread-pool task back onto the UI thread.
     */
    private Handler handler;
    /**
     * Version of the stored tree, read once in initData and sent with every request, including
     * reloads.
     */
    private String cachedVersion;
    private String cacheKey = "";
    @BindView(R2.id.title)
    TextView titleTV;


    @Override
    public void onDestroy() {
        // Stops an outstanding tree request and leaves a finished or already cancelled handle
        // alone.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.major, container, false);
        // Must run before onViewCreated, where initViews and switchTab use the bound views.
        ButterKnife.bind(this, rootView);
        // Registration is what lets getQuestionResult receive the "majorload" event.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the handler, database, dialog, action and cached version
        // that the request in startLoading uses.
        initViews();
        initData();
        startLoading();
    }

    private void initData() {
        handler = new Handler();
        professionDB = new ProfessionDB(getActivity());
        applyAction = new ApplyActionImpl(getActivity());
        loadingDialog = DialogFactory.createProgressDialog(getActivity(), "");
        // Falls back to an empty string when no version has been stored yet.
        cachedVersion = SpUtils.getShare(mContext, cacheKey, "").toString();
    }


    /**
     * 获取接口数据
     */
    private void requestMajorData() {
        // Stays open until one of the result paths below dismisses it.
        loadingDialog.show();
        // Sends the cached version so the response can report whether the tree changed, and the
        // returned handle replaces any earlier one in cancelable.
        cancelable = applyAction.getProfessionTree(cachedVersion, new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean b, int i, String s, String... strings) {
                // The result may arrive after the fragment has left its activity; returning here
                // keeps the view and toast calls below from running then.
                if (getActivity() == null)
                    return;
                if (b) {
                    searchBtn.setVisibility(View.VISIBLE);
                    // The parser hands back the tree version and the three levels; the UI work
                    // that follows goes through handler, so it runs on the main thread whichever
                    // thread calls back.
                    CareerJsonParser.parseProfessions(s, new CareerJsonParser.ProfessionCallback() {
                        @Override
                        public void onProfessionsParsed(String version, ArrayList<Profession> professions, ArrayList<SecondProfession> secondProfessions, ArrayList<ThirdProfession> thirdProfessions) {
                            // The new version is stored before any table is written, but the
                            // cachedVersion field is not updated here, so a reload in this
                            // fragment still compares against the value read in initData.
                            SpUtils.putShare(mContext, cacheKey, version);
                            // Example: a cached "v3" and a returned "v3" mean the database already
                            // holds this tree, so the lists are shown straight from it; "v3"
                            // against "v4" rewrites all three tables first.
                            if (cachedVersion.equals(version)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        switchTab(1);
                                    }
                                });
                            } else if (professions != null) {
                                saveProfessions(professions, secondProfessions, thirdProfessions);
                            }
                        }
                    });
                } else {
                    // Reveals the no-network panel, whose reload button calls requestMajorData
                    // again.
                    loadingDialog.dismiss();
                    view_no_net.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    private void startLoading() {
        requestMajorData();
    }

    /**
     * Receives Boolean posts tagged "majorload" and applies the same outcomes as the request path.
     * It always dismisses the dialog first; true shows the search button and tab 1 from the
     * database, and false shows the no-network panel.
     */
    @Subscriber(tag = "majorload")
    public void getQuestionResult(Boolean isLoaded) {
        Logger.i("getQuestionResult", isLoaded + "");
        loadingDialog.dismiss();
        if (isLoaded) {
            //请求成功
            searchBtn.setVisibility(View.VISIBLE);
            switchTab(1);//默认选中本科
        } else {
            //请求失败
            view_no_net.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rewrites the local tables off the main thread, clearing everything and then storing the
     * levels top-down. Only then does it post switchTab(1), so the lists are read from a complete
     * database.
     */
    private void saveProfessions(final ArrayList<Profession> professions, final ArrayList<SecondProfession> secondProfessions, final ArrayList<ThirdProfession> thirdProfessions) {
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    professionDB.clearAll();
                    professionDB.saveProfessions(professions);
                    professionDB.saveSecondProfessions(secondProfessions);
                    professionDB.saveThirdProfessions(thirdProfessions);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            switchTab(1);//默认选中本科
                        }
                    });
                } catch (DbException e) {
                    Logger.e(e);
                    professionDB = new ProfessionDB(getActivity());
                    professionDB.clearAll();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the look before data arrives, with the specialty label grey and its underline hidden;
     * switchTab later sets both tabs fully.
     */
    private void initViews() {

        titleTV.setText("");
        specialtyTv.setTextColor(getResources().getColor(R.color.gray));
        bottomLineRight.setVisibility(View.GONE);
    }

    /**
     * One handler covers the two tabs, the search button, back and reload. Tab clicks record
     * professionType before calling switchTab, so later left-row clicks query the same type.
     */
    @OnClick({R2.id.undergraduate, R2.id.specialty, R2.id.button, R2.id.back, R2.id.bt_reload})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.undergraduate) {
            professionType = 1;
            switchTab(1);
        } else if (id == R.id.specialty) {
            professionType = 2;
            switchTab(2);
        } else if (id == R.id.button) {
            // Opens the search screen, which hosts MajorSearchFragment given by its class name.
            CustomTitleActivity.start(getActivity(), "", MajorSearchFragment.class.getName());
        } else if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.bt_reload) {
            view_no_net.setVisibility(View.GONE);
            // Hides the panel and retries with the same cachedVersion.
            requestMajorData();
        }
    }

    /**
     * 刷新右侧的list
     *
     * @param professionType 1--本科  2--专科
     */
    private void showRightList(int professionType) {
        // Returns without first-level data. Otherwise it loads the second-level entries, each
        // carrying its third-level list, for the selected left item and the given type. It then
        // swaps in a new adapter; an empty result leaves the previous adapter in place.
        if (professions == null || professions.size() <= 0) return;
        // Example: with selectedLeftPosition 2 and type 1, the query uses the pId of the third
        // first-level profession on the undergraduate tab.
        List<SecondProfession> secondProfessions = professionDB.findSecondProfessionsWithThird(professions.get(selectedLeftPosition).getpId(), professionType);
        if (secondProfessions != null && secondProfessions.size() > 0) {
            rightListview.setAdapter(new RightListAdapter(getActivity(), secondProfessions));
        }
    }

    /**
     * 切换顶部的tab
     *
     * @param tabIndex
     */
    private void switchTab(int tabIndex) {
        // Both cases run the same steps for their type. They recolour the tab labels and
        // underlines, reload first-level professions, reset the left selection to row 0, rebuild
        // the left adapter, fill the right list and expand its first group. Any index other than 1
        // or 2 does nothing.
        switch (tabIndex) {
            case 1:
                undergraduateTv.setTextColor(getResources().getColor(R.color.main_blue));
                bottomLineLeft.setVisibility(View.VISIBLE);
                specialtyTv.setTextColor(getResources().getColor(R.color.gray));
                bottomLineRight.setVisibility(View.GONE);
                // The cast requires findProfessions to return an ArrayList; any other List type
                // would throw ClassCastException here.
                professions = (ArrayList<Profession>) this.professionDB.findProfessions(1);
                selectedLeftPosition = 0;
                leftListview.setAdapter(new LeftListAdapter(getActivity(), professions));
                showRightList(1);
                // Expands group 0 so the first group's majors are visible without a tap.
                rightListview.expandGroup(0);
                break;
            case 2:
                undergraduateTv.setTextColor(getResources().getColor(R.color.gray));
                bottomLineLeft.setVisibility(View.GONE);
                specialtyTv.setTextColor(getResources().getColor(R.color.main_blue));
                bottomLineRight.setVisibility(View.VISIBLE);
                professions = (ArrayList<Profession>) this.professionDB.findProfessions(2);
                selectedLeftPosition = 0;
                leftListview.setAdapter(new LeftListAdapter(getActivity(), professions));
                showRightList(2);
                rightListview.expandGroup(0);
                break;

        }

    }

    /**
     * 左边的listview
     */
    class LeftListAdapter extends BaseAdapter {
        /**
         * Holds the list shown and the holder of the row drawn as selected; the selected index
         * itself lives in the fragment's selectedLeftPosition, which showRightList also reads.
         */
        Context context;
        /**
         * The empty default is replaced by the constructor argument, which may be null; getCount
         * treats null as zero rows.
         */
        ArrayList<Profession> professions = new ArrayList<>();
        /**
         * Holder last drawn or clicked as selected, kept so a click can unselect it without
         * redrawing the whole list.
         */
        LeftListHolder selectedHolder;

        LeftListAdapter(Context context, ArrayList<Profession> professions) {
            this.context = context;
            this.professions = professions;
        }

        @Override
        public int getCount() {
            return professions == null ? 0 : professions.size();
        }

        @Override
        public Object getItem(int position) {
            return getProfession(position);
        }

        public Profession getProfession(int position) {
            return professions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Profession profession = getProfession(position);
            LeftListHolder holder;
            // Recycled rows reuse the holder stored in the view tag instead of binding again.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.career_item_job_left, null);
                holder = new LeftListHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LeftListHolder) convertView.getTag();
            }
            holder.jobNameTV.setText(profession.getcName());
            // The highlight is recomputed from selectedLeftPosition on every bind, so a recycled
            // row cannot keep another position's highlight.
            if (position == selectedLeftPosition) {
                holder.jobNameTV.setSelected(true);
                holder.lineView.setSelected(true);
                selectedHolder = holder;
            } else {
                holder.jobNameTV.setSelected(false);
                holder.lineView.setSelected(false);
            }

            // Final copy lets the click listener reach this row's holder.
            final LeftListHolder clickedHolder = holder;

            // The listener sits on the label, not the row, and is replaced on each bind so it
            // captures the current position.
            holder.jobNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unselects the previous row directly and selects this one, then refreshes the
                    // right list for the current tab type; the left adapter is not rebuilt.
                    if (selectedHolder != null) {
                        selectedHolder.jobNameTV.setSelected(false);
                        selectedHolder.lineView.setSelected(false);
                    }
                    clickedHolder.jobNameTV.setSelected(true);
                    clickedHolder.lineView.setSelected(true);
                    selectedHolder = clickedHolder;
                    selectedLeftPosition = position;
                    showRightList(professionType);
                    rightListview.expandGroup(0);
                }
            });

            return convertView;
        }
    }

    /**
     * RightListAdapter
     */
    class RightListAdapter extends BaseExpandableListAdapter {

        /**
         * Groups are second-level entries, and their thirdProfessions lists are the children.
         */
        Context context;
        List<SecondProfession> groups;
        /**
         * Group and child indexes of the last tapped major, where -1 means none has been tapped.
         */
        int selectedGroup = -1;
        int selectedChild = -1;

        public RightListAdapter(Context context, List<SecondProfession> list) {
            this.context = context;
            this.groups = list;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Requires each group's thirdProfessions list to be non-null.
            return groups.get(groupPosition).thirdProfessions.size();
        }

        /**
         * Returns null instead of throwing for a bad position, and uploads the exception with the
         * position and the first group's name through the logger.
         */
        public SecondProfession getGroupProfession(int groupPosition) {
            SecondProfession groupProfession = null;
            try {
                groupProfession = groups.get(groupPosition);
            } catch (Exception e) {
                ExceptionData exceptionData = new ExceptionData();
                exceptionData.eInterfaceName = "groupPosition:" + groupPosition;
                exceptionData.eInterfaceParam = groups.get(0).getcName();
                exceptionData.eInterfaceResponse = "";
                Logger.uploadException(e, "", exceptionData, "NetworkInfo:" + CommonHelper.getNetworkName());
            }
            return groupProfession;
        }

        /**
         * Same pattern as getGroupProfession: a bad index yields null and an uploaded report
         * naming both positions.
         */
        public ThirdProfession getThirdProfession(int groupPosition, int childPosition) {
            ThirdProfession thirdProfession = null;
            try {
                thirdProfession = groups.get(groupPosition).thirdProfessions.get(childPosition);
            } catch (Exception e) {
                ExceptionData exceptionData = new ExceptionData();
                exceptionData.eInterfaceName = "groupPosition:" + groupPosition + "--childPosition:" + childPosition;
                exceptionData.eInterfaceParam = groups.get(groupPosition).thirdProfessions.get(0).getMajorName();
                exceptionData.eInterfaceResponse = "";
                Logger.uploadException(e, "", exceptionData, "NetworkInfo:" + CommonHelper.getNetworkName());

            }
            return thirdProfession;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getThirdProfession(groupPosition, childPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupProfession(groupPosition);
        }


        @Override
        public long getGroupId(int groupPosition) {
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

        /**
         * Draws a group header whose name and icon mirror the expanded state through setSelected.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.career_item_job_right_head, null);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            SecondProfession profession = getGroupProfession(groupPosition);

            // Text is set only when the lookup succeeded.
            if (profession != null) {
                groupHolder.groupName.setText(profession.getcName());
            }
            groupHolder.groupName.setSelected(isExpanded);
            groupHolder.icon.setSelected(isExpanded);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.career_item_job_right, null);
                childHolder = new ChildHolder(convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            ThirdProfession thirdProfession = getThirdProfession(groupPosition, childPosition);
            if (thirdProfession != null) {
                childHolder.itemName.setText(thirdProfession.getMajorName());
            }
            // Highlights only the last tapped child, matched on both group and child index; every
            // other row is reset because views are recycled.
            if (groupPosition == selectedGroup && selectedChild == childPosition) {
                childHolder.itemName.setSelected(true);
            } else {
                childHolder.itemName.setSelected(false);
            }


            // A tap records the selection, then opens the major's introduction page, built from
            // its tId and the account token, through the router path "/web/open_webview". No
            // refresh is requested here, so the highlight appears the next time rows are bound.
            childHolder.itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition(groupPosition, childPosition);
                    ThirdProfession childThirdProfession = getThirdProfession(groupPosition, childPosition);
                    if (childThirdProfession != null) {
                        String url = ApiUrls.majorIntroductionUrl(childThirdProfession.gettId(), AccountPrefs.getToken(getActivity()));
                        Router.getInstance()
                                .build("/web/open_webview")
                                .withString("url", url)
                                .navigate();
                    } else {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            return convertView;
        }

        void selectPosition(int groupPosition, int childPosition) {
            selectedGroup = groupPosition;
            selectedChild = childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Each holder binds its own fields in its constructor, so they are ready as soon as getView
     * creates it.
     */
    class LeftListHolder extends BaseHolder {
        @BindView(R2.id.item_job_left_tv)
        TextView jobNameTV;
        @BindView(R2.id.item_job_left_line)
        View lineView;

        public LeftListHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

    }

    /**
     * Group and child holders bind the same item_job_right_tv id, each from its own row layout.
     */
    class GroupHolder extends BaseHolder {
        @BindView(R2.id.item_job_right_img)
        ImageView icon;
        @BindView(R2.id.item_job_right_tv)
        TextView groupName;

        public GroupHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

    class ChildHolder extends BaseHolder {
        @BindView(R2.id.item_job_right_tv)
        TextView itemName;

        public ChildHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

}
