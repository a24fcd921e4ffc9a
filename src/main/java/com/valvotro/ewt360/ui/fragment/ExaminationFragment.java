/*
 * Shows the user's profile header above one list that joins an exam section with a paged section
 * of saved volunteer choices. onViewCreated inflates the header, injects the views, and calls
 * initList, which sets up the adapter and starts the exam load, the first volunteer page and a
 * wenli refresh; the profile request runs only when the VIP state is not "1". Each load rebuilds
 * its own list and increments loadCount. updateListIfReady then copies the exam rows and then the
 * volunteer rows into displayList once the count reaches 2. EventBus is registered in onCreate and
 * unregistered in onDestroy, and it delivers deletion, name, picture and wenli changes.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.session.UserSession;
import com.valvotro.ewt360.entity.ApiEntity.ExaminationDataItem;
import com.valvotro.ewt360.entity.ApiEntity.ExaminationDataMessage;
import com.valvotro.ewt360.entity.ApiEntity.SchoolDate;
import com.valvotro.ewt360.entity.ApiEntity.VSchoolMessage;
import com.valvotro.ewt360.entity.ApiEntity.VolunteerDataItem;
import com.valvotro.ewt360.entity.UserInfoEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.protocol.action.impl.ApplyActionImpl;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.adapter.ExaminationListAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的志愿
 */
public class ExaminationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.lv_section)
    AutoLoadListView sectionList;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    ImageView headPicture;
    TextView nicknameText;
    TextView provinceText;
    TextView artsOrSciencesText;
    /**
     * Size of examList after the last exam response with code 200, including its title row.
     */
    int examCount;
    @ViewInject(R.id.view_no_net)
    LinearLayout noNetView;
    @ViewInject(R.id.bt_reload)
    Button reloadButton;
    /**
     * Built once in initList over displayList, so lists are refreshed by changing displayList in
     * place and notifying this adapter.
     */
    private ExaminationListAdapter examAdapter;
    /**
     * Inflated separately from the fragment layout and added to sectionList as a list header, so
     * its child views are found through this view, not through injection.
     */
    private View headerView;
    private ApplyActionImpl applyAction;

    @ViewInject(R.id.novip)
    private View noVipView;

    /**
     * Handles for the four outstanding requests, kept only so onDestroy can cancel any that are
     * still running.
     */
    private Callback.Cancelable volunteerCall;
    private Callback.Cancelable examCall;
    private Callback.Cancelable userInfoCall;
    private Callback.Cancelable wenliCall;

    /**
     * Last volunteer page requested; reset to 1 by initList, onRefresh and the DELETE_DATA
     * handler, and advanced only by the load-next listener.
     */
    private int page = 1;
    /**
     * RecordCount from the last volunteer response that had records, or 0 after a first-page
     * reset; compared with volunteerList size minus its title row.
     */
    int totalRecords = 0;
    /**
     * Counts finished loads toward the two needed before updateListIfReady rebuilds displayList;
     * callers that start only one load add 1 beforehand so a single response completes the pair.
     */
    int loadCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.examination_fragment, container, false);
        return view;
    }

    /**
     * 获取考试列表
     */
    private ArrayList<VolunteerDataItem> examList = new ArrayList<VolunteerDataItem>();
    /**
     * 获取志愿列表
     */
    private ArrayList<VolunteerDataItem> volunteerList = new ArrayList<VolunteerDataItem>();
    /**
     * 显示用
     */
    private ArrayList<VolunteerDataItem> displayList = new ArrayList<VolunteerDataItem>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header must exist before initList runs, because initList reads layout_person from it
        // and attaches it to the list.
        headerView = View.inflate(getActivity(), R.layout.examination_head_fragment, null);
        headPicture = (ImageView) headerView.findViewById(R.id.img_headpicture);
        nicknameText = (TextView) headerView.findViewById(R.id.txt_neckname);
        provinceText = (TextView) headerView.findViewById(R.id.txt_province);
        artsOrSciencesText = (TextView) headerView.findViewById(R.id.txt_arts_or_sciences);
        // Injection fills sectionList, swipeRefresh, noNetView, reloadButton and noVipView, and
        // all later steps in this method use them.
        x.view().inject(this, view);
        applyAction = MstApplication.getInstance().getApplyAction();
        initList();
        // A VIP state of "1" shows noVipView and skips the profile request, but initList above has
        // already started the list loads in both cases.
        if (UserSession.getVipState(getActivity()).equals("1")) {
            noVipView.setVisibility(View.VISIBLE);
        } else {
            noVipView.setVisibility(View.GONE);
            refreshUserProfile();
        }
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Fills the header from the session: the avatar comes from a local resource map, the nickname
     * comes from a getUserInfo request, and province and wenli are set at once from stored codes.
     */
    private void refreshUserProfile() {
        String pictureKey = UserSession.getPictureKey(getActivity());
        // Keys of length 0 or 1 are skipped, and a key missing from headPictureResources leaves
        // the current image in place.
        if (pictureKey.length() > 1) {
            Integer resourceId = NetworkUtil.headPictureResources.get(pictureKey);
            if (resourceId != null) {
                headPicture.setImageResource(resourceId);
            }
        }
        // When offline, no request is made and the nickname text keeps whatever it showed before.
        if (NetworkUtil.isConnected(getActivity())) {
            final String userId = UserSession.getUserId(getActivity());
            userInfoCall = apiRequests.getUserInfo(userId, new ActionCallback(getActivity()) {
                        @Override
                        public void onResult(final boolean success, final int code, final String response, final String... errInfo) {
                            // The response can arrive after the fragment has left its activity;
                            // returning here avoids using a null context for the session and the
                            // views.
                            if (getActivity() == null) {
                                return;
                            }
                            if (success) {
                                UserInfoEntity userInfo = CourseParser.parseUserInfo(response);
                                if (userInfo != null) {
                                    UserSession.saveUserInfo(getActivity(), userInfo.photourl, userInfo
                                            .qq, userInfo.name, userInfo.tel);
                                    UserSession.saveNickName(getActivity(), userInfo.name);
                                }
                            }
                            // Runs whether or not the request succeeded, so a failed call still
                            // shows the nickname saved earlier, or the no_content string when none
                            // is stored.
                            if (UserSession.getNickName(getActivity()).length() != 0) {
                                nicknameText.setText(UserSession.getNickName(getActivity()));
                            } else {
                                nicknameText.setText(R.string.no_content);
                            }
                        }
                    }
            );
        }
        // These two are set before the user-info response arrives, from the codes already stored
        // in the session; refreshWenli later updates the wenli text.
        provinceText.setText(NetworkUtil.getProvinceName(getResources(), UserSession.getProvinceCode(getActivity())));
        artsOrSciencesText.setText(NetworkUtil.getWenliName(getResources(), UserSession.getWenliCode(getActivity())));
    }

    /**
     * 初始化列表：我的测评，我收藏的志愿
     */
    private void initList() {
        // On a reload tap the offline panel stays visible when there is no network; otherwise it
        // is hidden and only the exam section is reloaded, with loadCount raised first so that one
        // response rebuilds the list.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
                    noNetView.setVisibility(View.VISIBLE);
                } else {
                    if (noNetView != null) {
                        noNetView.setVisibility(View.GONE);
                    }
                    loadCount++;
                    loadExamItems();
                }
            }
        });
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetView.setVisibility(View.VISIBLE);
        }
        // Only the volunteer paging restarts at 1 here; the first volunteer load below uses this
        // value.
        page = 1;
        if (getActivity() != null) {
            // Guarded by getActivity so that the adapter, the header click handler and the loads
            // are set up only while the fragment is attached.
            RelativeLayout personLayout = (RelativeLayout) headerView.findViewById(R.id.layout_person);
            personLayout.setOnClickListener(personClickListener);

            examAdapter = new ExaminationListAdapter(getActivity(), displayList);
            sectionList.setAdapter(examAdapter);
            // Removing before adding keeps a single copy of the header if initList runs again on
            // the same list.
            sectionList.removeHeaderView(headerView);
            sectionList.addHeaderView(headerView);
            loadExamItems();
            loadVolunteers(page);
            refreshWenli();
            // The footer starts in TheEnd with empty text until a volunteer response switches it
            // to Idle.
            sectionList.setNoMoreStr("");
            sectionList.setState(LoadingFooter.LoadingState.TheEnd);
            sectionList.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
                @Override
                public void onLoadNext() {
                    // volunteerList holds one title row plus the records, so size minus 1 is the
                    // record count. Example: 20 records loaded plus the title gives size 21, and
                    // with totalRecords 20 paging stops.
                    if (totalRecords == volunteerList.size() - 1) {
                        sectionList.setState(LoadingFooter.LoadingState.TheEnd);
                    } else {
                        // Setting loadCount to 1 lets the single volunteer response reach 2 and
                        // rebuild displayList, which keeps the exam rows already in examList.
                        loadCount = 1;
                        page++;
                        loadVolunteers(page);
                    }
                }
            });
        }
    }

    /**
     * Sends a second getUserInfo request only to store the wenli value and update its header text;
     * unlike refreshUserProfile it does not check connectivity first.
     */
    private void refreshWenli() {
        final String userId = UserSession.getUserId(getActivity());
        wenliCall = apiRequests.getUserInfo(userId, new ActionCallback(getActivity()) {
            @Override
            public void onResult(final boolean success, final int code, final String response, final String... errInfo) {
                if (getActivity() == null) {
                    return;
                }
                if (success) {
                    UserInfoEntity userInfo = CourseParser.parseUserInfo(response);
                    if (userInfo != null) {
                        UserSession.saveWenli(getActivity(), String.valueOf(userInfo.wenli));
                        artsOrSciencesText.setText(NetworkUtil.getWenliName(getResources(),
                                UserSession.getWenliCode(getActivity())));
                    }
                }
            }
        });
    }


    /**
     * Opens the personal data screen, passing the header's current display texts under the keys
     * "nikename", "province" and "wl".
     */
    View.OnClickListener personClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_person) {
                Bundle args = new Bundle();
                args.putString("nikename", nicknameText.getText().toString());
                args.putString("province", provinceText.getText().toString());
                args.putString("wl", artsOrSciencesText.getText().toString());
                UniversalActivity.start(getActivity(), getString(R.string.personal_data),
                        PersonalDataFragment.class.getName(), args);
            }
        }
    };

    /**
     * 获取我的测评
     */
    private void loadExamItems() {
        // Cleared before the request, so if the response code is not 200 the exam section stays
        // empty at the next rebuild.
        examList.clear();
        examCall = applyAction.deleteApply("1", new ActionCallback2(getActivity()) {
            @Override
            public void onResult(final boolean success, final int code, final String response, final String... errInfo) {
                // Only a code of 200 fills examList; any response still counts toward loadCount
                // below and stops the refresh spinner.
                if (code == 200) {
                    ExaminationDataMessage message = JsonUtils.fromJson(response, ExaminationDataMessage.class);
                    // A null message or an empty PList goes to the else branch, which adds the
                    // title row and an item built from the constant 3 and makes the list
                    // unclickable.
                    if (message != null && message.PList.size() != 0) {
                        if (message != null && message.PList.size() > 0) {
                            VolunteerDataItem volunteerDataItem = new VolunteerDataItem(0);
                            volunteerDataItem.name = "我的测评";
                            examList.add(volunteerDataItem);
                            for (ExaminationDataItem schoolDate : message.PList) {
                                volunteerDataItem = new VolunteerDataItem(schoolDate);
                                examList.add(volunteerDataItem);
                            }
                        }
                        examCount = examList.size();
                    } else {
                        VolunteerDataItem volunteerDataItem = new VolunteerDataItem(0);
                        volunteerDataItem.name = "我的测评";
                        examList.add(volunteerDataItem);
                        VolunteerDataItem dataItem = new VolunteerDataItem(3);
                        examList.add(dataItem);
                        examCount = examList.size();
                        sectionList.setClickable(false);
                    }
                }
                // Counts this load as finished. Together with a finished volunteer load, or with a
                // count raised in advance by the caller, this reaches the 2 that updateListIfReady
                // waits for.
                loadCount++;
                updateListIfReady();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 我的志愿
     * 删除或者添加完可以刷新
     *
     * @param pageIndex
     */
    private void loadVolunteers(final int pageIndex) {
        // Page 1 starts over, so the title row is added again only for that page and earlier pages
        // are dropped.
        if (pageIndex == 1) {
            volunteerList.clear();
            totalRecords = 0;
        }
        volunteerCall = applyAction.queryApplyStatus(pageIndex, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(final boolean success, final int code, final String response, final String... errInfo) {
                if (code == 200) {
                    VSchoolMessage message = JsonUtils.fromJson(response, VSchoolMessage.class);
                    // A null message or list, or a zero RecordCount below, adds the title row and
                    // an item built from the constant 4, and ends paging.
                    if (message == null || message.List == null) {
                        VolunteerDataItem volunteerDataItem = new VolunteerDataItem(0);
                        volunteerDataItem.name = "我收藏的志愿";
                        volunteerList.add(volunteerDataItem);
                        VolunteerDataItem dataItem = new VolunteerDataItem(4);
                        volunteerList.add(dataItem);
                        sectionList.setNoMoreStr("");
                        sectionList.setState(LoadingFooter.LoadingState.TheEnd);
                    } else if (message.RecordCount == 0) {
                        VolunteerDataItem volunteerDataItem = new VolunteerDataItem(0);
                        volunteerDataItem.name = "我收藏的志愿";
                        volunteerList.add(volunteerDataItem);
                        VolunteerDataItem dataItem = new VolunteerDataItem(4);
                        volunteerList.add(dataItem);
                        sectionList.setNoMoreStr("");
                        sectionList.setState(LoadingFooter.LoadingState.TheEnd);
                    } else {
                        if (pageIndex == 1) {
                            VolunteerDataItem volunteerDataItem = new VolunteerDataItem(0);
                            volunteerDataItem.name = "我收藏的志愿";
                            volunteerList.add(volunteerDataItem);
                        }
                        for (SchoolDate schoolDate : message.List) {
                            VolunteerDataItem volunteerDataItem = new VolunteerDataItem(schoolDate);
                            volunteerList.add(volunteerDataItem);
                        }
                        // Subtracting the title row compares loaded records with the server total.
                        // Example: RecordCount 45 with 20 records loaded gives 20 < 45, so the
                        // footer goes Idle and scrolling loads the next page.
                        if ((volunteerList.size() - 1) < message.RecordCount) {
                            sectionList.setState(LoadingFooter.LoadingState.Idle);
                        } else {
                            sectionList.setState(LoadingFooter.LoadingState.TheEnd);
                            sectionList.showNoMore();
                        }
                        totalRecords = message.RecordCount;
                    }
                }
                loadCount++;
                updateListIfReady();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化数据，测评 志愿
     */
    private void updateListIfReady() {
        if (loadCount >= 2) {
            swipeRefresh.setRefreshing(false);
            loadCount = 0;
            displayList.clear();
            displayList.addAll(examList);
            displayList.addAll(volunteerList);
            examAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reportPageView() {

    }

    /**
     * 删除后刷新我收藏的志愿
     *
     * @param msg
     */
    @Subscriber(tag = "DELETE_DATA")
    public void myExaminationChange(int msg) {
        page = 1;
        loadCount++;
        loadVolunteers(page);
    }

    /**
     * 改名字
     *
     * @param name
     */
    @Subscriber(tag = "CHANGENAME")
    public void onChangeName(String name) {
        // Reads the name saved in the session; the name passed in the event is not used.
        nicknameText.setText(UserSession.getNickName(getActivity()));
    }

    /**
     * 改头像
     *
     * @param picKey
     */
    @Subscriber(tag = "CHANGEPIC")
    public void onChangePic(String picKey) {
        // The key is looked up in the same resource map used by refreshUserProfile; an unknown key
        // leaves the avatar unchanged.
        Integer resourceId = NetworkUtil.headPictureResources.get(picKey);
        if (resourceId != null) {
            headPicture.setImageResource(resourceId);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any request still running so its callback does not touch views after
        // destruction; unregistering balances the register in onCreate.
        if (volunteerCall != null && !volunteerCall.isCancelled()) {
            volunteerCall.cancel();
        }
        if (examCall != null && !examCall.isCancelled()) {
            examCall.cancel();
        }
        if (userInfoCall != null && !userInfoCall.isCancelled()) {
            userInfoCall.cancel();
        }
        if (wenliCall != null && !wenliCall.isCancelled()) {
            wenliCall.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscriber(tag = "WLUPDATE")
    public void onUpdateWL(String wl) {
        // Here the event carries the wenli code itself, and the code is turned into display text
        // without going through the session.
        artsOrSciencesText.setText(NetworkUtil.getWenliName(getResources(), wl));
    }

    @Override
    public void onRefresh() {
        refreshUserProfile();
        page = 1;
        loadExamItems();
        loadVolunteers(page);
    }

}
