/*
 * Displays a knowledge tree in one of two modes chosen by the launching intent. startByKemu sets
 * showType 1 and startByKnowledge sets showType 2. initEventAndData reads the extras and asks the
 * KnowledgeTreePresenter to expandNode or collapseNode. The presenter returns the root through
 * showTree, which builds an AndroidTreeView into treeViewLayout. type, kemuId and knowledgeId are
 * kept as fields so the retry in showError can repeat the same request.
 */
package com.valvotro.ewt360.questionbank.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.KnowledgeTreeContract;
import com.valvotro.ewt360.questionbank.presenter.KnowledgeTreePresenter;
import com.valvotro.library.model.TreeNode;
import com.valvotro.library.view.AndroidTreeView;
import com.valvotro.moses.annotation.AliasName;

@AliasName("qb_knowledge_tree_page")
public class KnowledgeTreeActivity extends BasePresenterActivity<KnowledgeTreeContract.Presenter> implements KnowledgeTreeContract.View2 {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tree_view_layout)
    RelativeLayout treeViewLayout;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    /**
     * Holds 1 or 2 from the intent, or 0 when the extra is missing; with 0, initEventAndData loads
     * nothing.
     */
    private int showType;

    int type;
    int kemuId;
    String titleName;
    private int knowledgeId;

    AndroidTreeView treeView;

    /**
     * Mode 1: the caller supplies the title, and kemuId selects the node passed to expandNode.
     */
    public static void startByKemu(Context context, int type, int kemuId, String titleName) {
        Intent intent = new Intent(context, KnowledgeTreeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("kemuId", kemuId);
        intent.putExtra("titleName", titleName);
        intent.putExtra("showType", 1);
        context.startActivity(intent);
    }

    /**
     * Mode 2: the subject code travels in the "type" extra, so in this mode the type field holds a
     * subject code, and the title is fixed.
     */
    public static void startByKnowledge(Context context, int subjectCode, int knowledgeId) {
        Intent intent = new Intent(context, KnowledgeTreeActivity.class);
        intent.putExtra("type", subjectCode);
        intent.putExtra("knowledgeId", knowledgeId);
        intent.putExtra("titleName", "选择做题范围");
        intent.putExtra("showType", 2);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String text) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errcode, String text) {
        switch (errcode) {
            // Only error -3 shows a retry, and the retry repeats the load that initEventAndData
            // started for the current showType. Other codes leave the layout as it is.
            case -3:
                mProgressLayout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (showType == 2) {
                            mPresenter.collapseNode(type, knowledgeId);
                        } else {
                            mPresenter.expandNode(type, kemuId);
                        }
                    }
                });
                break;
            default:
                break;
        }


    }

    @Override
    protected int getLayout() {
        return R.layout.exam_lib_activity_knowledge_tree;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new KnowledgeTreePresenter(this);
    }

    @Override
    protected void initEventAndData() {
        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 1) {
            kemuId = getIntent().getIntExtra("kemuId", 0);
            type = getIntent().getIntExtra("type", 0);
            titleName = getIntent().getStringExtra("titleName");
            title.setText(titleName);

            mPresenter.expandNode(type, kemuId);
        } else if (showType == 2) {
            knowledgeId = getIntent().getIntExtra("knowledgeId", 0);
            type = getIntent().getIntExtra("type", 0);
            titleName = getIntent().getStringExtra("titleName");
            title.setText(titleName);

            // In this mode knowledgeId, not kemuId, is sent, and kemuId stays 0.
            mPresenter.collapseNode(type, knowledgeId);
        }
    }

    @Override
    public void showTree(TreeNode down) {
        // Swaps the progress indicator for the content before the tree is attached.
        mProgressLayout.showContent();
        treeView = new AndroidTreeView(this, down);
        treeView.setDefaultAnimation(false);

        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
        // The view is added, not swapped in: each call appends another tree view to
        // treeViewLayout.
        treeViewLayout.addView(treeView.getView());
    }

    @OnClick({R.id.title_back})
    public void onViewClicked() {
        finish();
    }
}
