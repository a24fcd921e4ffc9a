/*
 * Shows a two-pane browser of majors for two levels: a left list of top-level Profession rows and
 * a right expandable list of SecondProfession groups whose children are ThirdProfession items. On
 * view creation it reads level 1 from ProfessionDB. If nothing is stored, it fetches data through
 * ApplyActionImpl, parses it with EvaluationParser and saves the three lists on TaskExecutor, then
 * renders level 1 back on the main thread through handler. The fields professions,
 * selectedLeftIndex and selectedLevel are shared by the tab clicks, the left adapter and
 * showSecondProfessions, so each left click rebuilds the right list for the current tab. Tapping a
 * third-level item opens its detail page in WebContentActivity.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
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

import com.valvotro.base.BaseFragment;
import com.valvotro.base.BaseViewHolder;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.dbmanager.ProfessionDB;
import com.valvotro.ewt360.entity.ApiEntity.Profession;
import com.valvotro.ewt360.entity.ApiEntity.SecondProfession;
import com.valvotro.ewt360.entity.ApiEntity.ThirdProfession;
import com.valvotro.ewt360.parser.EvaluationParser;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.ApplyActionImpl;
import com.valvotro.ewt360.task.TaskExecutor;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MajorFragment extends BaseFragment {

    /**
     * Index into professions of the highlighted left row. showLevel resets it to 0, LeftAdapter
     * clicks set it, and showSecondProfessions reads it.
     */
    private int selectedLeftIndex = 0;
    private Dialog loadingDialog;
    /**
     * Handle of the pending getApplyHistory request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable loadCallback;
    /**
     * Tab whose data left-row clicks load: 1 for the undergraduate tab, 2 for the specialty tab.
     * Only onClick changes it and showLevel does not, so it must be set before showLevel for later
     * left clicks to use the same level.
     */
    private int selectedLevel = 1;
    private ApplyActionImpl applyAction;
    private ProfessionDB professionDb;
    /**
     * Top-level rows for the current tab, replaced by showLevel; the LeftAdapter built there holds
     * this same list instance.
     */
    private ArrayList<Profession> professions;


    /**
     * Loads the second-level groups, with their third-level children, for the selected left row's
     * pId at the given level, then installs a fresh RightExpandableAdapter, which also drops any
     * highlighted child. Requires professions to hold an element at selectedLeftIndex. If the
     * database returns null, the previous right adapter stays on screen.
     */
    private void showSecondProfessions(int level) {
        List<SecondProfession> professionList = professionDb.getSecondProfessionsWithThird(professions.get(selectedLeftIndex).getpId(), level);
        if (professionList != null) {
            rightListView.setAdapter(new RightExpandableAdapter(getActivity(), professionList));
        }
    }

    /**
     * 在后台线程保存专业数据，完成后显示本科专业
     */
    private void saveProfessions(final ArrayList<Profession> professions, final ArrayList<SecondProfession> secondProfessions, final ArrayList<ThirdProfession> thirdProfessions) {
        // The three saves run in this order on the executor. Any DbException skips the post below,
        // so the lists are only updated after all three succeed; the failure closes the dialog and
        // shows its toast through handler too.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    professionDb.saveProfessions(professions);
                    professionDb.saveSecondProfessions(secondProfessions);
                    professionDb.saveThirdProfessions(thirdProfessions);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            // showLevel(1) runs here, on the main thread, because it reads the
                            // saved rows back and touches views.
                            showLevel(1);
                        }
                    });
                } catch (DbException e) {
                    // On a save failure the helper is replaced with a fresh ProfessionDB and
                    // clearProfessions is called, so that a later loadData can find no level-1
                    // rows and request again while dataLoaded is false.
                    professionDb = new ProfessionDB(getActivity());
                    professionDb.clearProfessions();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Toast.makeText(getActivity(), "数据加载失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Styles the two tabs for the chosen level, reloads that level's top-level rows and resets the
     * left selection to the first row. It then rebuilds both lists and expands the first right
     * group. Levels other than 1 and 2 do nothing. The cast needs getProfessions to return an
     * ArrayList, and showSecondProfessions needs the list to be non-empty because it reads index
     * 0.
     */
    private void showLevel(int level) {
        switch (level) {
            case 1:
                undergraduateTab.setTextColor(getResources().getColor(R.color.main_blue));
                bottomLineLeft.setVisibility(View.VISIBLE);
                specialtyTab.setTextColor(getResources().getColor(R.color.gray));
                bottomLineRight.setVisibility(View.GONE);
                professions = (ArrayList<Profession>) professionDb.getProfessions(1);
                selectedLeftIndex = 0;
                leftListView.setAdapter(new LeftAdapter(getActivity(), professions));
                showSecondProfessions(1);
                rightListView.expandGroup(0);

                break;
            case 2:
                undergraduateTab.setTextColor(getResources().getColor(R.color.gray));
                bottomLineLeft.setVisibility(View.GONE);
                specialtyTab.setTextColor(getResources().getColor(R.color.main_blue));
                bottomLineRight.setVisibility(View.VISIBLE);
                professions = (ArrayList<Profession>) professionDb.getProfessions(2);
                selectedLeftIndex = 0;
                leftListView.setAdapter(new LeftAdapter(getActivity(), professions));
                showSecondProfessions(2);
                rightListView.expandGroup(0);

                break;
        }
    }

    /**
     * Must run before loadData. The Handler is created on the main thread, so posts from the
     * executor run there, and loadData, requestData and saveProfessions all use professionDb and
     * loadingDialog.
     */
    private void initObjects() {
        handler = new Handler();
        professionDb = new ProfessionDB(getActivity());
        applyAction = new ApplyActionImpl(getActivity());
        loadingDialog = LoadingDialogs.create(getActivity(), "加载数据中...");
    }

    /**
     * Shows the loading dialog and asks the server for the data; the callback either parses and
     * saves the body or shows the no-network view. The returned Cancelable is stored so onDestroy
     * can cancel it.
     */
    private void requestData() {
        loadingDialog.show();
        loadCallback = applyAction.getApplyHistory(new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean b, int i, String body, final String... arrStr) {
                // Skips everything once the fragment is detached, because getActivity() is then
                // null and the views and toasts below need it.
                if (getActivity() != null) {
                    if (b) {
                        searchButton.setVisibility(View.VISIBLE);
                        // On success the search button appears at once but the dialog stays up;
                        // saveProfessions dismisses it after the save completes or fails.
                        EvaluationParser.parseProfessions(body, new EvaluationParser.ProfessionCallback() {
                            @Override
                            public void onParsed(ArrayList<Profession> professions, ArrayList<SecondProfession> secondProfessions, ArrayList<ThirdProfession> thirdProfessions) {
                                if (professions != null) {
                                    saveProfessions(professions, secondProfessions, thirdProfessions);
                                }
                            }
                        });
                    } else {
                        // On failure the no-net view is shown; its reload button (bt_reload) hides
                        // it and calls requestData again.
                        loadingDialog.dismiss();
                        noNetView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "初始化数据失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Picks the start-up path from two inputs: whether level-1 rows are already stored and the
     * static dataLoaded flag. With dataLoaded false, empty storage triggers requestData and filled
     * storage is shown directly. With dataLoaded true the dialog is only shown, and
     * getQuestionResult dismisses it when the majorload event arrives. Example: stored rows with
     * dataLoaded false skip the network and call showLevel(1).
     */
    private void loadData() {

        List<Profession> professions = professionDb.getProfessions(1);
        if (professions == null || professions.size() == 0) {
            if (!dataLoaded) {
                requestData();
            } else {
                loadingDialog.show();

            }
        } else {

            if (!dataLoaded) {
                searchButton.setVisibility(View.VISIBLE);
                showLevel(1);
            } else {
                loadingDialog.show();
            }

        }

    }

    /**
     * Created in initObjects on the main thread; saveProfessions posts its dialog and list updates
     * through it from the executor thread.
     */
    private Handler handler;

    /**
     * Left-column adapter over the top-level rows. It draws the row matching selectedLeftIndex as
     * selected and, on a click, moves the highlight and reloads the right list for selectedLevel.
     */
    class LeftAdapter extends BaseAdapter {
        Context context;
        ArrayList<Profession> professions;
        /**
         * Holder of the row currently drawn as selected, so a click can clear that row's highlight
         * without redrawing the list.
         */
        LeftHolder selectedHolder;

        LeftAdapter(Context context, ArrayList<Profession> professions) {
            this.context = context;
            this.professions = professions;
        }

        public Profession getProfession(int index) {
            return professions.get(index);
        }

        @Override
        public int getCount() {
            return professions.size();
        }

        @Override
        public Object getItem(int position) {
            return getProfession(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Profession profession = getProfession(position);

            LeftHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_job_left, null);
                holder = new LeftHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LeftHolder) convertView.getTag();
            }

            holder.nameText.setText(profession.getcName());
            // Selection is reapplied on every bind because recycled views keep the state of the
            // row they last showed.
            if (position == selectedLeftIndex) {
                holder.nameText.setSelected(true);
                holder.lineView.setSelected(true);
                selectedHolder = holder;
            } else {
                holder.nameText.setSelected(false);
                holder.lineView.setSelected(false);
            }
            final LeftHolder finalHolder = holder;
            // A new listener is attached on each bind so it captures this row's position and
            // holder.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedHolder != null) {
                        selectedHolder.nameText.setSelected(false);
                        selectedHolder.lineView.setSelected(false);
                    }
                    finalHolder.nameText.setSelected(true);
                    finalHolder.lineView.setSelected(true);
                    selectedHolder = finalHolder;
                    // Updates the fragment-wide index so showSecondProfessions reads this row's
                    // pId.
                    selectedLeftIndex = position;
                    showSecondProfessions(selectedLevel);
                    rightListView.expandGroup(0);
                }
            });
            return convertView;
        }
    }

    class LeftHolder extends BaseViewHolder {
        @ViewInject(R.id.item_job_left_tv)
        TextView nameText;
        @ViewInject(R.id.item_job_left_line)
        View lineView;

        public LeftHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Right-column adapter: groups are SecondProfession rows and children are their
     * thirdProfessions lists. selectedGroup and selectedChild start at -1, meaning no highlighted
     * child, and are set when a child is tapped.
     */
    class RightExpandableAdapter extends BaseExpandableListAdapter {

        Context context;
        List<SecondProfession> secondProfessions;
        int selectedChild = -1;
        int selectedGroup = -1;

        public RightExpandableAdapter(Context context, List<SecondProfession> secondProfessions) {
            this.context = context;
            this.secondProfessions = secondProfessions;
        }

        void setSelectedPosition(int group, int child) {
            this.selectedGroup = group;
            this.selectedChild = child;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return secondProfessions.get(groupPosition).thirdProfessions.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            RightTextHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_job_right, null);
                holder = new RightTextHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RightTextHolder) convertView.getTag();
            }
            holder.titleText.setText(secondProfessions.get(groupPosition).thirdProfessions.get(childPosition).getMajorName());
            // The highlight needs both group and child to match, since child positions repeat
            // across groups.
            if (groupPosition == selectedGroup && selectedChild == childPosition) {
                holder.titleText.setSelected(true);
            } else {
                holder.titleText.setSelected(false);
            }
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped child before opening the detail page, so it is drawn
                    // selected when the list binds it again.
                    setSelectedPosition(groupPosition, childPosition);
                    Intent intent = new Intent(getActivity(), WebContentActivity.class);
                    // The detail URL is built from the child's tId and the current session token
                    // and passed as the url extra.
                    intent.putExtra("url", UrlBuilder.majorDetailUrl(secondProfessions.get(groupPosition).thirdProfessions.get(childPosition).gettId(), UserSession.getToken(getActivity())));
                    startActivity(intent);
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when there are no groups instead of indexing into the empty list.
            return getGroupCount() == 0 ? 0 : secondProfessions.get(groupPosition).thirdProfessions.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return secondProfessions.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return secondProfessions.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            RightHeadHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_job_right_head, null);
                holder = new RightHeadHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RightHeadHolder) convertView.getTag();
            }
            holder.titleText.setText(secondProfessions.get(groupPosition).getcName());
            // Title and arrow take the selected state while the group is expanded, so their
            // drawables can show open versus closed.
            holder.titleText.setSelected(isExpanded);
            holder.arrowView.setSelected(isExpanded);
            return convertView;
        }

        /**
         * Ids are just positions, which change whenever the list is replaced, so they are reported
         * as unstable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }


    /**
     * Both right holders bind the same view id, item_job_right_tv, but from different layouts:
     * item_job_right_head for groups and item_job_right for children.
     */
    class RightHeadHolder extends BaseViewHolder {
        @ViewInject(R.id.item_job_right_tv)
        TextView titleText;
        @ViewInject(R.id.item_job_right_img)
        ImageView arrowView;

        public RightHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class RightTextHolder extends BaseViewHolder {
        @ViewInject(R.id.item_job_right_tv)
        TextView titleText;

        public RightTextHolder(View itemView) {
            super(itemView);
        }
    }


    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.button)
    private ImageView searchButton;
    @ViewInject(R.id.view_no_net)
    private LinearLayout noNetView;
    @ViewInject(R.id.undergraduate)
    private TextView undergraduateTab;
    @ViewInject(R.id.specialty)
    private TextView specialtyTab;
    @ViewInject(R.id.bottom_line_left)
    private ImageView bottomLineLeft;
    @ViewInject(R.id.bottom_line_right)
    private ImageView bottomLineRight;
    @ViewInject(R.id.left_listview)
    private ListView leftListView;
    @ViewInject(R.id.right_listview)
    private ExpandableListView rightListView;


    /**
     * Starts with the specialty tab greyed and its underline hidden, matching the level-1 default
     * of selectedLevel.
     */
    private void initTitle() {
        titleView.setText("专业信息库");
        specialtyTab.setTextColor(getResources().getColor(R.color.gray));
        bottomLineRight.setVisibility(View.GONE);
    }

    /**
     * xUtils binds this handler to the listed ids during x.view().inject. Each tab click sets
     * selectedLevel before showLevel, so later left-row clicks load the same level.
     */
    @Event(value = {R.id.undergraduate, R.id.specialty, R.id.button, R.id.bt_reload, R.id.back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.bt_reload:
                noNetView.setVisibility(View.GONE);
                requestData();
                break;
            case R.id.button:
                CustomTitleActivity.open(getActivity(), "", MajorSearchFragment.class.getName());
                break;
            case R.id.undergraduate:
                selectedLevel = 1;
                showLevel(1);
                break;
            case R.id.specialty:
                selectedLevel = 2;
                showLevel(2);
                break;
            default:
                break;
        }
    }


    /**
     * Static, so every instance shares it. When true, loadData neither reads rows nor requests
     * data, and waits on the majorload event instead.
     */
    public static boolean dataLoaded = false;


    private View rootView;

    /**
     * Receives the majorload event and dismisses the dialog. On true it shows level 1 from the
     * database; on false it shows the no-net view and a failure toast.
     */
    @Subscriber(tag = "majorload")
    public void getQuestionResult(Boolean result) {

        Log.e("getQuestionResult", "" + result);
        loadingDialog.dismiss();

        if (result) {
            searchButton.setVisibility(View.VISIBLE);
            showLevel(1);
        } else {

            noNetView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "初始化数据失败！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.major, container, false);

        // 注入带 @ViewInject 注解的控件
        x.view().inject(this, rootView);
        // Registered here and unregistered in onDestroy, so majorload events reach the fragment
        // for that whole span.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request keeps its callback from running after the fragment is
        // gone.
        if (loadCallback != null && !loadCallback.isCancelled()) {
            loadCallback.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Order matters: initTitle uses the injected views, and initObjects must create
        // professionDb, the dialog and handler before loadData uses them.
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initObjects();
        loadData();
    }
}
