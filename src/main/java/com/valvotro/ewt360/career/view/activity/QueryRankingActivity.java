/*
 * Collects a year, province, course category and score, queries a ranking, then opens
 * WeiciResultActivity with the result. Loading runs as a chain. initEventAndData shows the loader
 * and calls loadRankingList, and showStringChoices fills the years, picks the first and calls
 * loadProvinces. showProvinceList then records the province and calls loadCourse, and showCourse
 * fills the categories and shows content. Later changes to year or province rerun loadCourse, and
 * the query button is enabled only while the score field is non-empty.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.contract.CourseProvinceContract;
import com.valvotro.ewt360.career.model.CourseEntity;
import com.valvotro.ewt360.career.model.ProvinceListEntity;
import com.valvotro.ewt360.career.model.WeiciEntity;
import com.valvotro.ewt360.career.presenter.QueryRankingPresenter;
import com.valvotro.ewt360.career.widget.bottommenu.BottomMenu;
import com.valvotro.ewt360.career.widget.bottommenu.MenuItem2;
import com.valvotro.ewt360.career.widget.bottommenu.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 唯次排名查询首页
 */
public class QueryRankingActivity extends BasePresenterActivity<QueryRankingPresenter> implements CourseProvinceContract.View2 {

    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.ev_score)
    EditText evScore;
    @BindView(R.id.query)
    TextView query;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_course)
    LinearLayout llCourse;
    @BindView(R.id.line_course)
    View lineCourse;

    /**
     * Menu entries built from presenter data; showOptionMenu does nothing while a list is empty.
     */
    private List<MenuItem2> yearOptions = new ArrayList<>();
    private List<MenuItem2> courseOptions = new ArrayList<>();
    private String year;
    private String provinceName;
    /**
     * Used until showCourse supplies UserKl. It is kept when a province has no categories, so the
     * query still sends it.
     */
    private String courseName = "理工类";
    /**
     * Null until showProvinceList runs; it must be set before the province row is clicked, since
     * that branch dereferences it.
     */
    private ProvinceListEntity province;

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.career.R.layout.career_activity_query_ranking;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new QueryRankingPresenter(this);
    }

    @Override
    protected void initEventAndData() {
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        evScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text disables the query and uses the normal background; any character
                // enables it.
                if (TextUtils.isEmpty(s)) {
                    query.setBackgroundResource(com.valvotro.ewt360.career.R.drawable.career_query_normal);
                    query.setEnabled(false);
                } else {
                    query.setBackgroundResource(com.valvotro.ewt360.career.R.drawable.career_query_select);
                    query.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        showLoading("");
        mPresenter.loadRankingList();
    }


    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Checks connectivity first: when offline, it shows the error view again at once without
     * calling the presenter.
     */
    private void reload() {
        if (!CommonHelper.isOnline(this)) {
            showError(0, "");
        } else {
            showLoading("");
            mPresenter.loadRankingList();
        }
    }

    @OnClick({2131624211, 2131624213, 2131624214, 2131624218})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.valvotro.ewt360.career.R.id.ll_year) {
            showOptionMenu(0, yearOptions);
        } else if (id == com.valvotro.ewt360.career.R.id.ll_province) {
            // Writes the current provinceName into the entity before passing it on, so the picker
            // sees a choice returned through onActivityResult, not only the first loaded province.
            province.userProvince.name = provinceName;
            ShowProvinceActivity.start(this, province);
        } else if (id == com.valvotro.ewt360.career.R.id.ll_course) {
            showOptionMenu(1, courseOptions);
        } else if (id == com.valvotro.ewt360.career.R.id.query) {
            // "0".endsWith(text) is true only for empty text or exactly "0". So "0" shows the
            // toast, while "10" or "00" go on to loadWeici.
            if ("0".endsWith(evScore.getText().toString())) {
                Toast.makeText(mContext, "请输入正确的分数", Toast.LENGTH_SHORT).show();
            } else {
                mPresenter.loadWeici(year, provinceName, evScore.getText().toString(), courseName);
            }
        }
    }

    /**
     * For type 0, the chosen year is set and categories are reloaded when a province is known. For
     * type 1, only courseName changes. The menu is dismissed before the choice is applied.
     */
    private void showOptionMenu(final int type, List<MenuItem2> options) {
        if (options == null || options.size() == 0) {
            return;
        }
        final BottomMenu menu = new BottomMenu();
        menu.setMenuItems(options);

        menu.setOnItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                menu.dismiss();
                switch (type) {
                    case 0:
                        tvYear.setText(item.getName());
                        year = item.getName();
                        // Before showProvinceList there is no province, and the load chain will
                        // call loadCourse by itself.
                        if (!TextUtils.isEmpty(provinceName)) {
                            mPresenter.loadCourse(year, provinceName);
                        }
                        break;
                    case 1:
                        tvCourse.setText(item.getName());
                        courseName = item.getName();
                        break;
                }

            }
        });
        menu.show(getFragmentManager(), "BottomMenuFragment");

    }

    // 显示年份
    @Override
    public void showStringChoices(List<String> years) {
        // Rebuilds the year options from scratch. years must be non-empty, because its first entry
        // becomes the default year and get(0) throws on an empty list.
        yearOptions.clear();
        for (int i = 0; i < years.size(); i++) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setName(years.get(i));
            yearOptions.add(menuItem);
        }
        tvYear.setText(years.get(0));
        year = years.get(0);
        // Provinces are requested only after a default year exists, because showProvinceList
        // passes year into loadCourse.
        mPresenter.loadProvinces();

    }

    // 显示省份
    @Override
    public void showProvinceList(ProvinceListEntity entity) {
        // Keeps both the name, used in queries, and the whole entity, which the province row hands
        // to ShowProvinceActivity.
        tvProvince.setText(entity.userProvince.name);
        provinceName = entity.userProvince.name;
        province = entity;
        mPresenter.loadCourse(year, provinceName);
    }

    // 显示理科/文科
    @Override
    public void showCourse(CourseEntity entity) {
        // With no categories, the course row and its divider are hidden. courseOptions keep their
        // earlier entries but can't be reached while the row is gone.
        if (entity.KlList.size() == 0) {
            llCourse.setVisibility(View.GONE);
            lineCourse.setVisibility(View.GONE);
        } else {
            llCourse.setVisibility(View.VISIBLE);
            lineCourse.setVisibility(View.VISIBLE);
            tvCourse.setText(entity.UserKl);
            courseName = entity.UserKl;
            courseOptions.clear();
            for (int i = 0; i < entity.KlList.size(); i++) {
                MenuItem2 menuItem = new MenuItem2();
                menuItem.setName(entity.KlList.get(i));
                courseOptions.add(menuItem);
            }
        }
        // The first load shows content only here, at the end of the chain.
        mProgressLayout.showContent();
    }

    // 显示位次结果
    @Override
    public void showWeici(WeiciEntity weiciEntity) {
        WeiciResultActivity.start(this, weiciEntity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. The picked name arrives in the "province"
        // extra and triggers a category reload for the current year.
        if (resultCode == RESULT_OK && requestCode == 0) {
            provinceName = data.getStringExtra("province");
            tvProvince.setText(provinceName);
            mPresenter.loadCourse(year, provinceName);
        }
    }
}
