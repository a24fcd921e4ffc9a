/*
 * Builds knowledge-point trees for display. expandNode and collapseNode each request a list of
 * KnowledgeTreeInfo items from a different endpoint, turn the nested items into TreeNode objects
 * under a fresh root and pass that root to the view. They differ only in the endpoint and in the
 * view holder attached to each node: KnowledgeTreeNodeHolder for expandNode,
 * KnowledgePointViewHolder for collapseNode.
 */
package com.valvotro.ewt360.questionbank.presenter;

import android.app.Activity;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.KnowledgeTreeContract;
import com.valvotro.ewt360.questionbank.model.KnowledgeTreeInfo;
import com.valvotro.ewt360.questionbank.widget.KnowledgePointViewHolder;
import com.valvotro.ewt360.questionbank.widget.KnowledgeTreeNodeHolder;
import com.valvotro.library.model.TreeNode;

import java.util.List;

public class KnowledgeTreePresenter extends RxPresenter<KnowledgeTreeContract.View2> implements KnowledgeTreeContract.Presenter {
    /**
     * Set once in the constructor and passed to every view holder the tree builders create.
     */
    Activity activity;
    public KnowledgeTreePresenter(Activity activity) {
        this.activity=activity;
    }

    @Override
    public void expandNode(int pid, int kemuId) {
        mView.showLoading("");
        // The sign takes the subject id before the parent id, while the request sends the parent
        // id first.
        String sign = SignUtils.signParams(kemuId + "", pid + "");
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchKnowledgeCatalog(pid + "", kemuId + "", sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        List<KnowledgeTreeInfo> list = (List<KnowledgeTreeInfo>) o;

                        handleTree(list);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }

                    public void handleTree(List<KnowledgeTreeInfo> infos) {
                        // A new root is built for each response, so the view receives a whole tree
                        // rather than nodes added to an earlier one.
                        TreeNode root = TreeNode.root();
                        buildCheckableTree(root, infos);

                        mView.showTree(root);
                    }
                }));

    }

    @Override
    public void collapseNode(final int kemuId, final int knowledgeId) {
        mView.showLoading("");
        // Here the knowledge id is signed before the subject id, the reverse of the request's
        // argument order.
        String sign = SignUtils.signParams(knowledgeId + "", kemuId + "");
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchKnowledgeTree(kemuId, knowledgeId, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        List<KnowledgeTreeInfo> list = (List<KnowledgeTreeInfo>) o;
                        handleTree(list);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }

                    public void handleTree(List<KnowledgeTreeInfo> infos) {
                        TreeNode root = TreeNode.root();
                        buildPlainTree(root, infos);
                        mView.showTree(root);
                    }
                }));

    }

    /**
     * Walks depth-first. Each item becomes a node appended to parent in list order, and its
     * children are built under it before the next sibling, so order is kept at every level. A null
     * or empty child list ends the recursion at that item, and a null parent builds nothing.
     */
    private void buildPlainTree(TreeNode parent, List<KnowledgeTreeInfo> infos) {
        if (parent == null)
            return;
        for (KnowledgeTreeInfo info : infos) {
            TreeNode child = new TreeNode(info).setViewHolder(new KnowledgePointViewHolder(activity));
            parent.addChild(child);
            if (info.getChildNodes() != null && info.getChildNodes().size() > 0) {
                buildPlainTree(child, info.getChildNodes());
            }
        }
    }

    /**
     * Same walk as buildPlainTree, with only the holder type changed. For example, items A (with
     * children A1 and A2) and B give root with A and B, where A holds A1 and A2.
     */
    private void buildCheckableTree(TreeNode parent, List<KnowledgeTreeInfo> infos) {
        if (parent == null)
            return;
        for (KnowledgeTreeInfo info : infos) {
            TreeNode child = new TreeNode(info).setViewHolder(new KnowledgeTreeNodeHolder(activity));
            parent.addChild(child);
            if (info.getChildNodes() != null && info.getChildNodes().size() > 0) {
                buildCheckableTree(child, info.getChildNodes());
            }
        }
    }
}
