/*
 * Searches majors by keyword under one of two tabs and opens the introduction page of a tapped
 * result. The search button and both tab labels go through onClick to selectTab, which restyles
 * the tabs and passes the trimmed search text to searchMajors. searchMajors queries ProfessionDB
 * and either shows an empty-state message or fills the list through ProfessionAdapter. searchTab
 * is shared state: tab clicks set it, and both repeat searches and the database query read it.
 * professionDB is created only in onViewCreated, so no search can run before that.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.base.BaseHolder;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.db.ProfessionDB;
import com.valvotro.ewt360.entity.ApiEntity.ThirdProfession;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("career_major_search_page")
public class MajorSearchFragment extends BaseFragment {
    @BindView(2131625130)
    ImageView bottomLineLeft;
    @BindView(2131625131)
    ImageView bottomLineRight;
    @BindView(R.id.cl_search)
    ClearEditText cl_Search;
    private ProfessionDB professionDB;
    @BindView(2131625132)
    ListView leftListview;
    @BindView(2131625134)
    LinearLayout line_child;
    @BindView(2131624706)
    TextView noTextView;
    @BindView(2131624995)
    RelativeLayout rl_nocontent;
    @BindView(2131625128)
    TextView specialty;
    @BindView(2131625127)
    TextView undergraduate;
    /**
     * Current tab: 1 is the left tab, 2 the right. The value goes unchanged into the database
     * query, and selectTab ignores any other value.
     */
    private int searchTab = 1;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(com.valvotro.ewt360.career.R.layout.major_search, container, false);
        // Binding here fills the annotated fields before onViewCreated reads line_child and
        // rl_nocontent.
        ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // searchMajors depends on this instance, so it must not run before onViewCreated.
        this.professionDB = new ProfessionDB(getActivity());
        // Results and the empty state stay hidden until the first search.
        this.line_child.setVisibility(View.GONE);
        this.rl_nocontent.setVisibility(View.GONE);
    }

    @OnClick({2131624992, 2131625127, 2131625128, 2131624131})
    public void onClick(View v) {
        // A click whose id matches no branch does nothing.
        int id = v.getId();
        if (id == com.valvotro.ewt360.career.R.id.tv_searching) {
            // An empty box shows a toast and skips the search. Text made only of spaces passes
            // this check but is stopped by the trim test in searchMajors.
            if (this.cl_Search.getText().toString().equals("")) {
                Toast.makeText(getActivity(), "请输入搜索关键词", Toast.LENGTH_SHORT).show();
            } else {
                selectTab(this.searchTab);
            }
        } else if (id == com.valvotro.ewt360.career.R.id.undergraduate) {
            // The tab is stored before selectTab is called because searchMajors reads the field,
            // not selectTab's argument, when it queries.
            this.searchTab = 1;
            selectTab(1);
        } else if (id == com.valvotro.ewt360.career.R.id.specialty) {
            this.searchTab = 2;
            selectTab(2);
        } else if (id == com.valvotro.ewt360.career.R.id.back) {
            getActivity().finish();
        }
    }

    /**
     * Shows the results container before searching; searchMajors may hide it again if nothing is
     * found. Each case colours its own label main_blue and the other gray, and shows only its own
     * underline.
     */
    private void selectTab(int searchTab) {
        this.line_child.setVisibility(View.VISIBLE);
        switch (searchTab) {
            case 1:
                this.undergraduate.setTextColor(getResources().getColor(com.valvotro.ewt360.career.R.color.main_blue));
                this.bottomLineLeft.setVisibility(View.VISIBLE);
                this.specialty.setTextColor(getResources().getColor(com.valvotro.ewt360.career.R.color.gray));
                this.bottomLineRight.setVisibility(View.GONE);
                searchMajors(this.cl_Search.getText().toString().trim());
                return;
            case 2:
                this.undergraduate.setTextColor(getResources().getColor(com.valvotro.ewt360.career.R.color.gray));
                this.bottomLineLeft.setVisibility(View.GONE);
                this.specialty.setTextColor(getResources().getColor(com.valvotro.ewt360.career.R.color.main_blue));
                this.bottomLineRight.setVisibility(View.VISIBLE);
                searchMajors(this.cl_Search.getText().toString().trim());
                return;
            default:
                return;
        }
    }

    private void searchMajors(String s) {
        // An empty keyword returns without touching the views, so the previous results or empty
        // state stay on screen.
        if (s.trim().equals("")) {
            return;
        }
        // Queries with the keyword, the current tab and 50, then casts the result to ArrayList for
        // the adapter.
        ArrayList<ThirdProfession> thirdMajorList = (ArrayList) this.professionDB.searchThirdProfessions(s, this.searchTab, 50);
        if (thirdMajorList.size() == 0) {
            // Shorten long keywords in the no-result message
            String name = s;
            // A 12-character keyword becomes its first 9 characters plus "...", 12 characters in
            // all; a keyword of 10 or fewer characters is kept whole.
            if (name.length() > 10) {
                name = name.substring(0, 9) + "...";
            }
            // The XXX placeholder in the template is replaced with the keyword, which may have
            // been shortened.
            this.noTextView.setText("抱歉,没有找到和“XXX”相关的专业".replace("XXX", name));
            this.rl_nocontent.setVisibility(View.VISIBLE);
            this.line_child.setVisibility(View.GONE);
            return;
        }
        this.rl_nocontent.setVisibility(View.GONE);
        this.line_child.setVisibility(View.VISIBLE);
        // Each search sets a new adapter, so the previous adapter's remembered selection is
        // dropped.
        this.leftListview.setAdapter(new ProfessionAdapter(getActivity(), thirdMajorList));
    }

    /**
     * Adapter for result rows. leftListHolder remembers the holder of the last tapped row so that
     * tapping another row can unselect it.
     */
    class ProfessionAdapter extends BaseAdapter {
        Context context;
        LeftListHolder leftListHolder;
        ArrayList<ThirdProfession> professions;

        ProfessionAdapter(Context context, ArrayList<ThirdProfession> professions) {
            this.context = context;
            this.professions = professions;
        }

        @Override
        public int getCount() {
            return this.professions.size();
        }

        @Override
        public Object getItem(int position) {
            return getProfession(position);
        }

        public ThirdProfession getProfession(int position) {
            return this.professions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LeftListHolder currentHolder;
            ThirdProfession profession = getProfession(position);
            // Rows are recycled. A new view gets a LeftListHolder stored in its tag and a reused
            // view reads it back, so the tag must always hold a LeftListHolder.
            if (convertView == null) {
                convertView = View.inflate(this.context, com.valvotro.ewt360.career.R.layout.item_searching_history, null);
                currentHolder = new LeftListHolder(convertView);
                convertView.setTag(currentHolder);
            } else {
                currentHolder = (LeftListHolder) convertView.getTag();
            }
            currentHolder.jobNameTV.setText(profession.getMajorName());
            // Selection is reset on every bind, and the click listener is replaced too, so a
            // recycled row opens the profession at its current position.
            currentHolder.jobNameTV.setSelected(false);
            currentHolder.jobNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unselects the previously tapped row, selects this one and remembers it as
                    // the selected row.
                    if (ProfessionAdapter.this.leftListHolder != null) {
                        ProfessionAdapter.this.leftListHolder.jobNameTV.setSelected(false);
                    }
                    currentHolder.jobNameTV.setSelected(true);
                    ProfessionAdapter.this.leftListHolder = currentHolder;
                    // Builds the introduction URL from the profession id and the stored account
                    // token, then opens it through the router's web view route.
                    String url = ApiUrls.majorIntroductionUrl(ProfessionAdapter.this.professions.get(position).gettId(), AccountPrefs.getToken(MajorSearchFragment.this.getActivity()));
                    Router.getInstance().build("/web/open_webview").withString("url", url).navigate();
                }
            });
            return convertView;
        }
    }

    /**
     * Holder for one result row; binding in the constructor fills jobNameTV.
     */
    class LeftListHolder extends BaseHolder {
        @BindView(2131625115)
        TextView jobNameTV;

        public LeftListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
