/*
 * Connects a knowledge-point tree view to a presenter that expands or collapses a node addressed
 * by group and child index, while the view is given a whole TreeNode to show.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.library.model.TreeNode;

/**
 * desp : 知识点树形结构 Contract
 */

public interface KnowledgeTreeContract {
    interface View2 extends BaseView {

        //展示树形结构
        void showTree(TreeNode treeNode);
    }

    interface Presenter extends BasePresenter<View2> {

        //展开
        void expandNode(int groupIndex, int childIndex);

        //收起
        void collapseNode(int groupIndex, int childIndex);

    }
}
