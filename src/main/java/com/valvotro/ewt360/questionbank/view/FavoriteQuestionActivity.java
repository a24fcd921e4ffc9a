/*
 * Shows the user's favorite questions in a list. initEventAndData sets the title and asks a
 * FavoriteQuestionPresenter to load favorites, and the presenter hands the result back through
 * showFavorites, which wraps it in a new adapter. The back button in the title bar closes the
 * screen.
 */
package com.valvotro.ewt360.questionbank.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.FavoriteQuestionContract;
import com.valvotro.ewt360.questionbank.adapter.FavoriteQuestionAdapter;
import com.valvotro.ewt360.questionbank.model.FavoriteQuestionInfo;
import com.valvotro.ewt360.questionbank.presenter.FavoriteQuestionPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

@AliasName("qb_favorite_question_page")
public class FavoriteQuestionActivity extends BasePresenterActivity<FavoriteQuestionContract.Presenter> implements FavoriteQuestionContract.View2 {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;

    FavoriteQuestionAdapter adapter;

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void showError(int errcode, String text) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_favorite_question;
    }

    @Override
    protected void initPresenter() {
        // initEventAndData dereferences mPresenter, so this must have run before it.
        mPresenter = new FavoriteQuestionPresenter();
    }

    @Override
    protected void initEventAndData() {
        title.setText("收藏夹");

        mPresenter.loadFavorites();
    }

    @OnClick({R.id.title_back})
    public void onViewClicked(View view) {
        // Only title_back is bound to this handler; any other id falls through with no effect.
        if(view.getId()== R.id.title_back) {
            finish();
        }
    }

    @Override
    public void showFavorites(List<FavoriteQuestionInfo> list) {
        // Each call builds a fresh adapter rather than appending, so a second delivery replaces
        // the whole list.
        adapter = new FavoriteQuestionAdapter(list);
        listview.setAdapter(adapter);
    }
}
