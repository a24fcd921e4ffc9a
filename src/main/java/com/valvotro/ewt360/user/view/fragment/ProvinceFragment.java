/*
 * Shows a province picker whose first rows hold a location found by an IP lookup and whose
 * remaining rows list every province from the province string array. The list starts with a
 * header, a placeholder row at index 1, a second header, and then the provinces. An asynchronous
 * HTTP lookup replaces the placeholder with the located province or a failure text. Tapping a
 * province stores it and finishes the activity, and onDestroy then posts the stored value on
 * EventBus with the tag PROVINCE.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.ui.widget.PinnedSectionListView;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.view.adapter.PinnedSectionAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@AliasName(value = "user_province_page")
public class ProvinceFragment extends BaseFragment {


    @BindView(R.id.listView)
    PinnedSectionListView mListView;
    private PinnedSectionAdapter adapter;
    private ArrayList<PinnedSectionAdapter.SectionItem> provinces;
    /**
     * Holds the chosen province until onDestroy posts it; it stays null if the user leaves without
     * choosing.
     */
    private String selectedProvince;
    /**
     * Becomes true only when the looked-up location matches a province, and it gates clicks on row
     * 1.
     */
    private boolean locationMatched;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pinned_section_listview, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String[] strArr = getResources().getStringArray(R.array.province);
        provinces = new ArrayList<>();
        // Type 1 marks a pinned section header and type 0 a selectable row; index 1 is the
        // location slot that locateProvince later overwrites.
        provinces.add(new PinnedSectionAdapter.SectionItem(1, getString(R.string
                .auto_loction)));
        provinces.add(new PinnedSectionAdapter.SectionItem(0, getString(R.string
                .auto_loction_finding)));
        provinces.add(new PinnedSectionAdapter.SectionItem(1, getString(R.string
                .all)));
        for (String province : strArr) {
            PinnedSectionAdapter.SectionItem item = new PinnedSectionAdapter.SectionItem(0,
                    province);
            provinces.add(item);
        }
        adapter = new PinnedSectionAdapter(provinces);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 1 ignores taps while it shows the searching or failure text, because
                // locationMatched stays false in those cases.
                if (position == 1 && !locationMatched) {//点击正在定位的item
                    return;
                }
                // An empty result from the adapter, such as for a header, leaves the screen open.
                String selectedProvince = adapter.selectItem(position);
                if (!TextUtils.isEmpty(selectedProvince)) {
                    ProvinceFragment.this.selectedProvince = selectedProvince;
                    getActivity().finish();
                }
            }
        });
        requestLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(selectedProvince)) {
            // Posting here rather than at the click means listeners get the value once the screen
            // is gone; nothing is posted when no choice was made.
            EventBus.getDefault().post(selectedProvince, "PROVINCE");
        }
    }

    /**
     * Called from the HTTP callback, which may run after the fragment has detached, so it returns
     * early without an activity because getResources and getString need one.
     */
    private void locateProvince(String location) {

        if (getActivity() == null) {
            return;
        }
        String[] strArr = getResources().getStringArray(R.array.province);
        if (!TextUtils.isEmpty(location)) {
            boolean matched = false;
            for (String key : strArr) {
                // Matching works in both directions: the location may contain an array entry, or
                // an entry may contain the location. Either one counts as a match.
                if (location.contains(key) || key.contains(location)) {
                    matched = true;
                    break;
                }
            }

            if (matched) {
                locationMatched = true;
                provinces.set(1, new PinnedSectionAdapter.SectionItem(0, location));
            } else {
                provinces.set(1, new PinnedSectionAdapter.SectionItem(0, getString
                        (R.string.auto_loction_fail)));
            }
        } else {
            provinces.set(1, new PinnedSectionAdapter.SectionItem(0, getString
                    (R.string.auto_loction_fail)));
        }
        // Replacing the list item alone does not refresh the ListView, so the adapter must be
        // notified.
        adapter.notifyDataSetChanged();
    }

    private void requestLocation() {
        RequestParams params = new RequestParams("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json");

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Stays null if the body is not JSON or has no province key, and locateProvince
                // then shows the failure text.
                String location = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    location = jsonObject.getString("province");
                } catch (JSONException e) {
                    Logger.e(e);
                }
                locateProvince(location);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors use the same failure path as an unparseable response.
                locateProvince(null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
