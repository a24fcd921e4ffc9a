/*
 * Lists the learner's wrong-question books in a plain ListView. initEventAndData sets the title
 * and asks the WrongBookPresenter for the books. The presenter delivers them to showWrongBooks,
 * which builds a new adapter over the list. showLoading and showError do nothing, and the list is
 * not paged.
 */
package com.valvotro.ewt360.questionbank.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.WrongBookContract;
import com.valvotro.ewt360.questionbank.adapter.WrongBookAdapter;
import com.valvotro.ewt360.questionbank.model.WrongBookInfo;
import com.valvotro.ewt360.questionbank.presenter.WrongBookPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

@AliasName("qb_wrong_book_page")
public class WrongBookActivity extends BasePresenterActivity<WrongBookContract.Presenter> implements WrongBookContract.View2 {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    WrongBookAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, WrongBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.exam_lib_activity_wrong_book;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new WrongBookPresenter();
    }

    @Override
    protected void initEventAndData() {
        title.setText("错题本");
        mPresenter.loadWrongBook();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String message) {

    }

    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        // Checks the id so that the handler acts only for the back button, even though the clicked
        // view is passed in.
        if (view.getId() == R.id.title_back) {
            finish();
        }
    }

    @Override
    public void showWrongBooks(List<WrongBookInfo> infos) {
        // Each delivery creates a new adapter, so a second call replaces the list shown instead of
        // adding to it.
        adapter = new WrongBookAdapter(infos);
        listview.setAdapter(adapter);
    }
}
