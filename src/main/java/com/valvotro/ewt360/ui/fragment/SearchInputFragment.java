/*
 * Shows a search box above a list of past search words kept in shared preferences under keys
 * "data_0", "data_1" and so on, newest first. onViewCreated loads the stored words, sizes the list
 * to its rows and wires row taps. A tap on the search button or on a history row opens
 * SearchResultFragment in a CustomTitleActivity, passing the word under "mSearch". The methods
 * share the history list and historySize and keep them in step: each add or clear changes both,
 * then the store is rewritten and the list height recomputed.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.view.adapter.SearchHistoryAdapter;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchInputFragment extends BaseFragment {

    @ViewInject(R.id.cl_search)
    ClearEditText searchInput;
    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.rl_delete)
    FrameLayout deleteContainer;

    /**
     * Past words with the newest at index 0; index i matches the stored key "data_" + i.
     */
    private List<String> history = new ArrayList<>();
    private SearchHistoryAdapter adapter;
    /**
     * Count of words, kept equal to the list size by hand; the loops and the height calculation
     * read this instead of the list.
     */
    private int historySize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_input, container, false);
        // Binds the @ViewInject fields and the @Event click method to this view; the fields stay
        // null until this runs.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported under the class's simple name, paired with the end call in
        // onPause.
        CommonHelper.onPageStart(SearchInputFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonHelper.onPageEnd(SearchInputFragment.class.getSimpleName());
    }

    //load search history records
    public void loadHistory() {
        // Every entry in the cache file counts as one word, so the map size is taken as the count
        // and the keys are read back in order to keep the newest first.
        Map<String, ?> cacheMap = SpUtils.getAllCache(getActivity());
        historySize = cacheMap.size();
        history.clear();
        for (int i = 0; i < historySize; i++) {
            history.add((String) cacheMap.get("data_" + i));
        }
        // The delete button is hidden when there is no history; only addHistory shows it again.
        if (historySize == 0)
            deleteContainer.setVisibility(View.INVISIBLE);
        // The adapter wraps the same history list object, so later changes to that list appear
        // after notifyDataSetChanged.
        adapter = new SearchHistoryAdapter(getActivity(), history);
        listView.setAdapter(adapter);
    }

    //adjust the height of the list to its rows, limited to the screen
    private void adjustListHeight(ListView listView) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();

        int screenHeight = dm.heightPixels;
        float density = dm.density;

        //the component height except the list
        float exceptListView = getResources().getDimension(R.dimen.title_bar_height) + getResources().getDimension(R.dimen.title_bar_height);

        // The largest allowed height is the screen height minus the space given to the two bars.
        float ListViewMaxHeight = screenHeight - exceptListView;
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // The row height of 41 times the density gives pixels. For example, 3 words at density 2.0
        // give 3 * 2 * 41 = 246 px.
        float ListViewHeight = historySize * density * 41;
        if (ListViewHeight > ListViewMaxHeight) {
            // When the rows would not fit, the height is capped at the maximum minus 41.
            params.height = (int) (ListViewMaxHeight - 41);
        } else {
            params.height = (int) (historySize * density * 41);//41 is height of one row
        }
        listView.setLayoutParams(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventTracker.logSearchResultList(getActivity());
        // loadHistory must run first, because it sets the historySize that adjustListHeight reads.
        loadHistory();
        adjustListHeight(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped word is put in the box and searched at once, and the history order is
                // left unchanged.
                searchInput.setText(history.get(position));
                Bundle data = new Bundle();
                data.putString("mSearch", history.get(position));
                CustomTitleActivity.start(getActivity(), getString(R.string.my_set), SearchResultFragment.class.getName(), data);
            }
        });
    }

    //judge if the search history items contain current search word
    private Boolean isInHistory() {
        // The comparison ignores case, so "Math" and "math" count as the same word.
        for (int i = 0; i < historySize; i++) {
            if (history.get(i).equalsIgnoreCase(searchInput.getText().toString()))
                return true;
        }
        return false;
    }

    //save the search history to the sp file
    private void saveHistory() {
        // The whole file is cleared first, so it ends up holding only keys data_0 to
        // data_(historySize - 1), which loadHistory counts by map size.
        SpUtils.clearCache(getActivity());
        for (int i = 0; i < historySize; i++) {
            SpUtils.putCache(getActivity(), "data_" + i, history.get(i));
        }
    }

    //add the search word to the history and save it to the sp file
    private void addHistory(String history_item) {
        // With fewer than 10 words, the new word goes in front and the count grows.
        if (historySize < 10) {
            history.add(0, history_item);
            historySize++;
        } else {
            // At 10 words, the newest 9 are kept, the oldest is dropped and the new word goes in
            // front, so the count stays 10. For example, words a to j plus k give k, a to i.
            List<String> cacheHistory = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                cacheHistory.add(i, history.get(i));
            }
            history.clear();
            history.add(0, history_item);
            for (int i = 0; i < 9; i++) {
                history.add(i + 1, cacheHistory.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        if (historySize > 0)
            deleteContainer.setVisibility(View.VISIBLE);
        saveHistory();
    }

    /**
     * xUtils binds this private method as the click handler for the three listed views.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_searching, R.id.rl_delete, R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_searching:
                String search = searchInput.getText().toString();
                // Empty input, or input equal to the hint text ignoring case, is rejected with a
                // toast.
                if (search.length() <= 0 || search.equalsIgnoreCase(getString(R.string.hint_learn_what))) {
                    ToastUtils.showToast(getActivity(), getString(R.string.search_can_null_hint));
                    return;
                }
                // Only new words are stored; a repeated word keeps its old place, and the list is
                // resized only after a real add.
                if (!isInHistory()) {
                    addHistory(search);
                    adjustListHeight(listView);
                }
                Bundle data = new Bundle();
                data.putString("mSearch", search);
                CustomTitleActivity.start(getActivity(), getString(R.string.my_set), SearchResultFragment.class.getName(), data);
                break;
            case R.id.rl_delete:
                Toast.makeText(getActivity(), getString(R.string.searching_deletehistory), Toast.LENGTH_LONG).show();
                // The store, list and count are reset together, so the loops and the height
                // calculation see zero rows and the list gets zero height.
                SpUtils.clearCache(getActivity());
                history.clear();
                adapter.notifyDataSetChanged();
                historySize = 0;//清空历史后重置
                adjustListHeight(listView);
                deleteContainer.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
