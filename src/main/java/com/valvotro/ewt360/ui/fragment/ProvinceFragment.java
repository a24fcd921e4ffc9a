/*
 * Lets the user pick a province from a sectioned list whose second row is filled in by an IP-based
 * location lookup. onViewCreated builds the rows, installs the adapter and click handling, and
 * then starts the lookup. The HTTP callback passes its result to updateLocation, which rewrites
 * row 1 in place. A click stores the row text in selectedProvince and finishes the activity, and
 * onDestroy then posts that text on the event bus under the "PROVINCE" tag. locationFound is
 * shared between the lookup result and the click handler so that the placeholder row cannot be
 * chosen.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.adapter.PinnedSectionAdapter;
import com.valvotro.ewt360.ui.widget.PinnedSectionListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择当前所在省份fragment
 */
public class ProvinceFragment extends BaseFragment
{
    @ViewInject(R.id.listView)
    PinnedSectionListView listView;
    private PinnedSectionAdapter adapter;
    private ArrayList<PinnedSectionAdapter.SectionItem> items;
    /**
     * Set only when the looked-up province matches an entry of R.array.province. Until then,
     * clicks on row 1 are ignored.
     */
    private boolean locationFound;
    /**
     * Text of the clicked row. It stays null if the user leaves without choosing, and then
     * onDestroy posts nothing.
     */
    private String selectedProvince;

    //更新自动定位结果
    private void updateLocation(String province)
    {
        // The lookup can finish after the fragment is detached, and getResources and getString
        // need an attached activity, so the result is dropped.
        if (getActivity() == null)
        {
            return;
        }
        String[] strings = getResources().getStringArray(R.array.province);
        boolean found = false;
        if (!TextUtils.isEmpty(province))
        {
            for (String str : strings)
            {
                // Matches in both directions, so a result that is a longer or shorter form of a
                // listed name still counts. The row then shows the lookup text itself, not the
                // list entry.
                if (province.contains(str) || str.contains(province))
                {
                    found = true;
                    break;
                }
            }
            if (found)
            {
                locationFound = true;
                // Index 1 is the row under the auto-location header built in onViewCreated.
                // Replacing it leaves the list size and the other rows unchanged.
                items.set(1, new PinnedSectionAdapter.SectionItem(0, province));
            } else
            {
                items.set(1, new PinnedSectionAdapter.SectionItem(0, getString(R.string.auto_loction_fail)));
            }
        } else
        {
            items.set(1, new PinnedSectionAdapter.SectionItem(0, getString(R.string.auto_loction_fail)));
        }
        adapter.notifyDataSetChanged();
    }

    //请求IP定位
    private void requestIpLocation()
    {
        RequestParams requestParams = new RequestParams("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json");
        org.xutils.x.http().get(requestParams, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                String province = null;
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when the key is missing, and the constructor throws when
                    // the body is not a JSON object. In both cases the catch leaves province null,
                    // so updateLocation shows the failure text.
                    province = jsonObject.getString("province");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                updateLocation(province);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // A network error takes the same failure path as an empty lookup result.
                updateLocation(null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.fragment_pinned_section_listview, container, false);
        org.xutils.x.view().inject(this, result);
        return result;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(!TextUtils.isEmpty(selectedProvince))
        {
            // Posted from onDestroy, after the click handler has finished the activity, so
            // receivers get the choice only once the picker is torn down.
            EventBus.getDefault().post(selectedProvince, "PROVINCE");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Row layout that updateLocation and the click handler rely on: 0 is a header, 1 is the
        // location row, 2 is a header, and 3 onward are the provinces in array order.
        items = new ArrayList<>();
        //类型1为分组标题，0为普通项
        //自动定位
        items.add(new PinnedSectionAdapter.SectionItem(1, getString(R.string.auto_loction)));
        items.add(new PinnedSectionAdapter.SectionItem(0, getString(R.string.auto_loction_finding)));
        //全部地区
        items.add(new PinnedSectionAdapter.SectionItem(1, getString(R.string.all)));
        for (String s : getResources().getStringArray(R.array.province))
        {
            items.add(new PinnedSectionAdapter.SectionItem(0, s));
        }
        adapter = new PinnedSectionAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row 1 holds the searching or failure text until a match is found, so it cannot
                // be selected before then.
                if (position == 1 && !locationFound)
                {
                    return;
                }
                String string = adapter.getItemText(position);
                if(!TextUtils.isEmpty(string)) {
                    selectedProvince = string;
                    getActivity().finish();
                }
            }
        });
        // Started last, so items and adapter already exist when updateLocation runs.
        requestIpLocation();
    }
}
