/*
 * Shows one rank-lookup result, which another screen passes in through start as a serializable
 * WeiciEntity. onCreate inflates the layout, binds the views, then calls showResult. showResult
 * reads the entity back from the intent and fills the header: year, province, score, rank and an
 * optional remark. It also picks wording and visibility for the subject and rank rows, and hands
 * the same entity to a PiciAdapter that fills the control-line list. An empty-list message is
 * shown when the entity's piciList has no entries.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.WeiciEntity;
import com.valvotro.ewt360.career.view.adapter.PiciAdapter;

public class WeiciResultActivity extends AppCompatActivity {


    @BindView(R.id.tv_pici_cue)
    TextView tvPiciCue;
    @BindView(R.id.section_course)
    TextView sectionCourse;
    @BindView(R.id.content_empty)
    TextView contentEmpty;
    @BindView(R.id.section_pici)
    TextView sectionPici;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_score_cue)
    TextView tvScoreCue;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_rank_cue)
    TextView tvRankCue;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_kl)
    TextView tvKl;

    @BindView(R.id.ll_kl)
    LinearLayout llKl;
    @BindView(R.id.ll_rank)
    LinearLayout llRank;

    @BindView(R.id.view_kl)
    View viewKl;
    @BindView(R.id.view_rank)
    View viewRank;
    @BindView(R.id.view_course)
    View viewCourse;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PiciAdapter adapter;

    private WeiciEntity weici;


    /**
     * Puts the entity under the extra key "weici", which showResult reads back, so the two keys
     * must stay identical.
     */
    public static void start(Context context, WeiciEntity weiciEntity) {
        Intent intent = new Intent(context, WeiciResultActivity.class);
        intent.putExtra("weici", weiciEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.career_activity_weici_result);
        // Binding must come before showResult, because every view field stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        showResult();
    }

    private void showResult() {
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cast and every later field read assume the extra was set by start; a missing extra
        // leaves weici null.
        weici = (WeiciEntity) getIntent().getSerializableExtra("weici");

        // The year is an int joined to the suffix 年, so 2018 shows as "2018年".
        tvYear.setText(weici.year + "年");
        tvProvince.setText(weici.province);
        tvScore.setText(weici.score);  
        tvRank.setText(weici.weici);
        if (TextUtils.isEmpty(weici.remark)) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvNote.setText(weici.remark);
        }

        // isRang only changes the two label texts; the values in tvScore and tvRank are set above
        // either way.
        if (weici.isRang) {
            tvScoreCue.setText("我的成绩范围：");
            tvRankCue.setText("我的排名位次范围：");
        } else {
            tvScoreCue.setText("我的成绩：");
            tvRankCue.setText("我的排名位次：");
        }
        // Zhejiang from 2017 on uses 分段 wording and other cases use 批次: year 2017 with "浙江" gives
        // "2017年浙江分段最低控制线", while 2016 with "浙江" gives the 批次 title.
        if (weici.year >= 2017 && "浙江".equals(weici.province)) {
            tvPiciCue.setText(weici.year+"年"+weici.province+"分段最低控制线");
            sectionPici.setText("分段");
        } else {
            tvPiciCue.setText(weici.year+"年"+weici.province+"批次最低控制线");
            sectionPici.setText("批次");
        }
        tvKl.setText(weici.kl);
        if (weici.isShowKl) {
            llKl.setVisibility(View.VISIBLE);
            sectionCourse.setVisibility(View.VISIBLE);
            viewCourse.setVisibility(View.VISIBLE);
            viewKl.setVisibility(View.VISIBLE);
        } else {
            llKl.setVisibility(View.GONE);
            sectionCourse.setVisibility(View.GONE);
            viewCourse.setVisibility(View.GONE);
            viewKl.setVisibility(View.GONE);

        }

        // "0".endsWith(x) is true only when x is "0" or the empty string, so the rank row and its
        // divider hide for those values. A rank such as "120" keeps them visible.
        if ("0".endsWith(weici.weici)) {
            llRank.setVisibility(View.GONE);
            viewRank.setVisibility(View.GONE);
        } else {
            llRank.setVisibility(View.VISIBLE);
            viewRank.setVisibility(View.VISIBLE);
        }

        // The adapter receives the whole entity rather than just the list, so it reads piciList
        // itself.
        adapter = new PiciAdapter(weici);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Uses the same 2017/浙江 rule as the title above, so the empty message matches the 分段 or 批次
        // wording; piciList must not be null here.
        if (weici.piciList.size() == 0) {
            if (weici.year >= 2017 && "浙江".equals(weici.province)) {
                contentEmpty.setText("该省份分段最低控制线未发布，持续更新中！");
            } else {
                contentEmpty.setText("该省份批次最低控制线未发布，持续更新中！");
            }
            contentEmpty.setVisibility(View.VISIBLE);
        } else {
            contentEmpty.setVisibility(View.GONE);
        }


    }
}
