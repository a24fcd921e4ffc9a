/*
 * Shows one list of ColumnBean items for a column, optionally narrowed to a tag, inside a
 * ProgressLayout that switches between loading, content and error states. initEventAndData shows
 * the loading view, reads tagId and columnId back from the arguments and asks ColumnListPresenter
 * to load. The presenter answers through showColumns or showError. showColumns copies the received
 * items into the columns field, builds a new adapter on them and appends the footer inflated in
 * initEventAndData. The error view retries the same load with the same two ids.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.ColumnListDetailAdapter;
import com.valvotro.ewt360.fm.contract.ColumnListContract;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.presenter.ColumnListPresenter;

import java.util.ArrayList;

public class ColumnListDetailFragment extends BasePresenterFragment<ColumnListPresenter> implements ColumnListContract.ColumnListView {

    @BindView(R.id.redesigned_column_list_detail_pl)
    ProgressLayout mProgressLayout;
    @BindView(R.id.redesigned_column_list_detail_lv)
    ListView mListView;

    private int tagId;
    private int columnId;

    /**
     * Backing list handed to the adapter. showColumns replaces its contents, not the reference.
     */
    ArrayList<ColumnBean> columns = new ArrayList<>();

    ColumnListDetailAdapter adapter;
    View footerView;

    /**
     * tagId is 0 when the parent fragment has no tags. Both values are kept in fields and in
     * fragment arguments.
     */
    public static ColumnListDetailFragment newInstance(int tagId, int columnId) {
        ColumnListDetailFragment fragment = new ColumnListDetailFragment();
        fragment.tagId = tagId;
        fragment.columnId = columnId;
        Bundle args = new Bundle();
        args.putInt("tagId", tagId);
        args.putInt("columnId", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_fragment_column_list_detail;
    }

    @Override
    protected void initEventAndData() {
        showLoading("");
        if (getArguments() != null) {
            // Arguments take priority so the ids survive when the system recreates the fragment
            // without newInstance. The field value is only the fallback when a key is missing.
            tagId = getArguments().getInt("tagId", tagId);
            columnId = getArguments().getInt("columnId", columnId);
        }
        mPresenter.loadColumns(tagId, columnId);
        // Inflated with no parent. showColumns later adds it below the list items.
        footerView = View.inflate(getActivity(), R.layout.fm_redesigned_column_detail_foot, null);
    }

    private void initAdapter() {
        adapter = new ColumnListDetailAdapter(mContext, columns);
        mListView.setAdapter(adapter);
    }

    @Override
    public void showColumns(ArrayList<ColumnBean> columns) {
        // Clear then addAll copies the presenter's items into this fragment's own list, so later
        // changes to the presenter's list do not reach the adapter.
        this.columns.clear();
        this.columns.addAll(columns);
        initAdapter();
        mListView.addFooterView(footerView);
        mProgressLayout.showContent();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ColumnListPresenter();
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Retrying reuses the stored tagId and columnId. The error code and message are not shown.
        mProgressLayout.showErrorWithDrawable(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadColumns(tagId, columnId);
            }
        }, getResources().getDrawable(R.drawable.redesigned_fm_btn_no_network));
    }
}
