/*
 * Shows a personal data page with a name and province taken from the fragment arguments, and uses
 * the province argument to choose one of two panels. One panel loads the personal preference from
 * the career service, then shows the selected subjects and rank; tapping the rank opens an input
 * page. The other panel has a three-row dropdown; a tap saves the chosen type through an account
 * request and broadcasts it. EventBus registration runs from onCreate to onDestroy so
 * editRankComplete can update the rank text, and any pending save request is cancelled in
 * onDestroy.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.base.ViewHolder;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.PersonalPreference;
import com.valvotro.ewt360.career.model.WLEntity;
import com.valvotro.ewt360.career.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.career.view.adapter.BaseListAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.x;

@AliasName("career_personal_data_page")
public class PersonalDataFragment extends BaseFragment {

    @BindView(R2.id.txt_username)
    TextView tvName;
    @BindView(R2.id.txt_province_value)
    TextView tvProvince;
    @BindView(R2.id.layout_quanguo)
    View mQuanGuo;

    @BindView(R2.id.txt_wl)
    TextView tvWL;
    @BindView(R2.id.img_wl)
    ImageView mWLImageView;
    @BindView(R2.id.lv_wl)
    ListView mListViewWL;
    @BindView(R2.id.layout_examination_type)
    RelativeLayout mRelativeLayout;
    /**
     * Display names for the dropdown rows: one WLEntity is built per entry, and the click handler
     * maps row index to the type codes "1" to "3".
     */
    String[] wlNames = {"", "", ""};
    BaseListAdapter<WLEntity> wlAdapter;
    /**
     * Type code of the last tapped row, read by saveWlSelection and again by its callback when the
     * response arrives.
     */
    String selectedType;
    /**
     * Handle of the latest save request so onDestroy can cancel it; each new save replaces it.
     */
    private Callback.Cancelable pendingRequest;
    private int selectedViewId = 0;
    private ArrayList<WLEntity> wlEntities = new ArrayList<>();

    @BindView(R2.id.layout_zj)
    View mZJ;
    @BindView(R2.id.txt_weici_value)
    TextView mZJRank;
    @BindView(R2.id.txt_select_subjects_value)
    TextView mSelectSubjects;
    @BindView(R2.id.layout_rank)
    View mRankLayout;
    /**
     * Value actually sent and stored: it equals selectedType, except that "3" becomes null.
     */
    String requestType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancelled before teardown so a late response is not handled after destruction; the
        // callback also checks getActivity for the same reason.
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //在这里加载布局View，需要返回布局
        View view = inflater.inflate(R.layout.fragment_personal_data, container, false);
        // Both ButterKnife and xUtils inject into the same inflated view, and the ButterKnife
        // fields are usable once bind returns.
        ButterKnife.bind(this, view);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be present, and province must be non-null because equals is called on it
        // below.
        String name = getArguments().getString("nikename");
        String province = getArguments().getString("province");
        String wl = getArguments().getString("wl");
        tvName.setText(name);
        tvProvince.setText(province);
        // The province argument decides which panel is shown: the preference panel with subjects
        // and rank, or the dropdown panel.
        if (province.equals("")) {
            mQuanGuo.setVisibility(View.GONE);
            mZJ.setVisibility(View.VISIBLE);
            // The progress dialog opened here is closed in both onNext and onApiError.
            showDialog(null);
            ServiceFactory.getCareerService().getPersonalPreference(null)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapResponse())
                    .subscribeWith(new ErrorObserver<PersonalPreference>() {
                        @Override
                        public void onNext(PersonalPreference preference) {
                            // Depending on groupname, either the subjects are cleared and the rank
                            // row hidden, or commas are stripped from the group name (e.g. "a,b,c"
                            // becomes "abc") and the numeric weici is shown as text.
                            if (preference.info.groupname.equals("")) {
                                mSelectSubjects.setText("");
                                mRankLayout.setVisibility(View.GONE);
                            } else {
                                mSelectSubjects.setText(preference.info.groupname.replace(",", ""));
                                mZJRank.setText(preference.info.weici + "");
                            }
                            dismissDialog();
                        }

                        @Override
                        public void onApiError(int errCode, String errMsg) {
                            mSelectSubjects.setText("");
                            mRankLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(getContext(), errMsg);
                            dismissDialog();
                        }
                    });
        } else {
            mQuanGuo.setVisibility(View.VISIBLE);
            mZJ.setVisibility(View.GONE);
            tvWL.setText(wl);
            // Rebuilt on each view creation, with one unselected entity per name in wlNames.
            wlEntities = new ArrayList<WLEntity>();
            for (int i = 0; i < wlNames.length; i++) {
                WLEntity wlEntity = new WLEntity();
                wlEntity.name = wlNames[i];
                wlEntities.add(wlEntity);
            }
            mListViewWL.setDividerHeight(0);
            mListViewWL.setDivider(null);
            mListViewWL.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            wlAdapter = new BaseListAdapter<WLEntity>(getActivity(), wlEntities, R.layout.fragment_person_data_wl) {
                @Override
                public void convert(ViewHolder holder, WLEntity object) {
                    if (object != null) {
                        holder.setText(R.id.tv_sex, object.name);
                        // Selected rows are drawn in main blue and the others in black;
                        // notifyDataSetChanged in the click handler redraws them after the flags
                        // change.
                        if (object.isSelceted) {
                            holder.setTextColor(R.id.tv_sex, getResources().getColor(R.color.main_blue));
                        } else {
                            holder.setTextColor(R.id.tv_sex, getResources().getColor(R.color.black));
                        }
                    }
                }
            };
            mListViewWL.setAdapter(wlAdapter);
            mListViewWL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row index to type code: position 0 gives "1", 1 gives "2" and 2 gives "3";
                    // the adapter holds exactly three rows, so the index stays inside the array.
                    String[] wlPosition = {"1", "2", "3"};
                    selectedType = wlPosition[position];
                    // The save starts before the flags below change; it reads selectedType, which
                    // was just set.
                    saveWlSelection();
                    // Clears every other row's flag and marks the tapped row, copying its name
                    // into tvWL and collapsing the list; the arrow image is reset to its closed
                    // icon for each non-tapped row.
                    for (int i = 0; i < wlEntities.size(); i++) {
                        if (i != position) {
                            wlEntities.get(i).isSelceted = false;
                            mWLImageView.setBackgroundResource(R.mipmap.common_8_bth_2_2);
                        } else {
                            wlEntities.get(position).isSelceted = true;
                            tvWL.setText(wlEntities.get(position).name);
                            mListViewWL.setVisibility(View.GONE);
                        }
                    }
                    wlAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A tap on the type row opens the dropdown, and a tap on the rank row opens an input page.
     */
    @OnClick({R2.id.layout_examination_type, R2.id.layout_rank})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layout_examination_type) {
            selectedViewId = view.getId();
            if (selectedViewId == view.getId()) {
                // Switches the arrow to its open image and shows the list; the row click handler
                // hides the list again.
                mWLImageView.setBackgroundResource(R.mipmap.common_7_bth_2_2);
                mListViewWL.setVisibility(View.VISIBLE);
                selectedViewId = 0;
            }
            if (selectedViewId > 0) {
                getView().findViewById(selectedViewId).setSelected(false);
            }
            view.setSelected(true);
        } else if (viewId == R.id.layout_rank) {
            // The input page receives the current rank text under EDITNAME and the input type
            // rank; editRankComplete applies a new value when an EDIT_RANK event is posted.
            Bundle bundle = new Bundle();
            bundle.putString("EDITNAME", mZJRank.getText().toString());
            bundle.putString("InputType", "rank");
            CustomTitleActivity.startWithBundle(getActivity(), "", InputDataFragment.class.getName(), bundle);
        }
    }

    /**
     * Sends the chosen type together with the account token. Only on success, and only while an
     * activity is attached, does the callback store requestType in AccountPrefs and post
     * selectedType with tag WLUPDATE. Example: tapping the third row sets selectedType to "3" and
     * requestType to null, so null is sent and stored while "3" is broadcast.
     */
    public void saveWlSelection() {
        final String token = AccountPrefs.getToken(getActivity());
        requestType = selectedType;
        if (selectedType.equals("3")) {
            requestType = null;
        }
        pendingRequest = accountAction.queryByNamePair(requestType, token, new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int errorCode, String errorMsg, String... param) {
                // The callback reads requestType and selectedType from the fields when the
                // response arrives, so a newer tap before then changes what is stored and posted.
                if (success && PersonalDataFragment.this.getActivity() != null) {
                    AccountPrefs.setWl(PersonalDataFragment.this.getActivity(), requestType);
                    EventBus.getDefault().post(selectedType, "WLUPDATE");
                }
            }
        });
    }

    /**
     * Runs when an EDIT_RANK event with a String payload is posted, and only replaces the shown
     * rank text.
     */
    @Subscriber(tag = "EDIT_RANK")
    public void editRankComplete(String newRank) {
        mZJRank.setText(newRank);
    }
}
