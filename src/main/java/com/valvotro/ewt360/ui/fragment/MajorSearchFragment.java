/*
 * Searches stored third-level majors by keyword for one of two levels and lists up to 50 matches,
 * each opening its detail page in WebContentActivity. The tab clicks set level and rerun the
 * current query through showLevel, and the search button runs it directly. search either fills the
 * list or shows a no-results message naming the query.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.base.BaseViewHolder;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.dbmanager.ProfessionDB;
import com.valvotro.ewt360.entity.ApiEntity.ThirdProfession;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.widget.ClearEditText;
import com.valvotro.ewt360.user.UserSession;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MajorSearchFragment extends BaseFragment {

    @ViewInject(R.id.cl_Search)
    private ClearEditText searchInput;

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
    @ViewInject(R.id.line_child)
    private LinearLayout childLine;
    @ViewInject(R.id.rl_nocontent)
    private RelativeLayout noContentLayout;
    @ViewInject(R.id.text1)
    private TextView noContentText;

    /**
     * Level passed to the search: 1 for the undergraduate tab, 2 for the specialty tab. onClick
     * sets it before calling showLevel.
     */
    private int level = 1;

    /**
     * Styles the tabs for the level and reruns the trimmed query. It does not set level itself, so
     * callers must set it first.
     */
    private void showLevel(int level) {
        switch (level) {
            case 1:
                undergraduateTab.setTextColor(getResources().getColor(R.color.main_blue));
                bottomLineLeft.setVisibility(View.VISIBLE);
                specialtyTab.setTextColor(getResources().getColor(R.color.gray));
                bottomLineRight.setVisibility(View.GONE);
                search(searchInput.getText().toString().trim());
                break;
            case 2:
                undergraduateTab.setTextColor(getResources().getColor(R.color.gray));
                bottomLineLeft.setVisibility(View.GONE);
                specialtyTab.setTextColor(getResources().getColor(R.color.main_blue));
                bottomLineRight.setVisibility(View.VISIBLE);
                search(searchInput.getText().toString().trim());
                break;
        }
    }

    private ProfessionDB professionDb;

    /**
     * Blank queries return without touching the views, so the first showLevel(1) from
     * onViewCreated only styles the tabs. The cast needs searchThirdProfessions to return an
     * ArrayList.
     */
    private void search(String search) {
        if (search.trim().equals("")) return;

        ArrayList<ThirdProfession> results = (ArrayList<ThirdProfession>) professionDb.searchThirdProfessions(search, level, 50);
        if (results.size() == 0) {
            // Long queries are shortened for the message. A 12-character query keeps its first 9
            // characters plus an ellipsis, while a query of up to 10 characters is shown whole.
            if (search.length() > 10) {
                search = search.substring(0, 9) + "...";
            }
            noContentText.setText("抱歉,没有找到和“XXX”相关的专业".replace("XXX", search));
            noContentLayout.setVisibility(View.VISIBLE);
            childLine.setVisibility(View.GONE);
        } else {
            // Only one of the result list and the no-results layout is visible at a time.
            noContentLayout.setVisibility(View.GONE);
            childLine.setVisibility(View.VISIBLE);
            leftListView.setAdapter(new SearchAdapter(getActivity(), results));
        }

    }

    @Event(value = {R.id.tv_searching, R.id.undergraduate, R.id.specialty, R.id.back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_searching:
                // The empty check uses the untrimmed text, so a whitespace-only query passes it
                // and search then returns silently instead of showing the toast.
                if (searchInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                } else {
                    search(searchInput.getText().toString().trim());
                }
                break;
            case R.id.undergraduate:
                level = 1;
                showLevel(1);
                break;
            case R.id.specialty:
                level = 2;
                showLevel(2);
                break;
        }

    }


    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.major_search, container, false);
        x.view().inject(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The database helper must exist before showLevel runs, and both result areas start hidden
        // until a search runs.
        professionDb = new ProfessionDB(getActivity());
        childLine.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);
        showLevel(1);
    }

    /**
     * Adapter for the result list. Each bind clears the row's highlight, so a highlight lasts only
     * until that row is bound again. selectedHolder tracks the last tapped row so a new tap can
     * clear it before opening that major's detail page.
     */
    class SearchAdapter extends BaseAdapter {
        Context context;
        ArrayList<ThirdProfession> results;
        SearchHolder selectedHolder;

        SearchAdapter(Context context, ArrayList<ThirdProfession> results) {
            this.context = context;
            this.results = results;
        }

        public ThirdProfession getThirdProfession(int index) {
            return results.get(index);
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return getThirdProfession(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ThirdProfession profession = getThirdProfession(position);

            SearchHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_searching_history, null);
                holder = new SearchHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }

            holder.contentText.setText(profession.getMajorName());

            holder.contentText.setSelected(false);

            final SearchHolder finalHolder = holder;
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedHolder != null) {
                        selectedHolder.contentText.setSelected(false);
                    }
                    finalHolder.contentText.setSelected(true);
                    selectedHolder = finalHolder;
                    Intent intent = new Intent(getActivity(), WebContentActivity.class);
                    // The url extra is built from the tapped result's tId and the session token.
                    intent.putExtra("url", UrlBuilder.majorDetailUrl(results.get(position).gettId(), UserSession.getToken(getActivity())));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    class SearchHolder extends BaseViewHolder {

        @ViewInject(R.id.iv_content)
        TextView contentText;

        public SearchHolder(View itemView) {
            super(itemView);
        }
    }
}
