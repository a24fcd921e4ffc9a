/*
 * Lists the member cards and routes the user onward. A row tap opens the detail screen for that
 * card's ID, and the activation row opens the /user/activation route with pageIndex 1. Start-up
 * shows the loading state and asks the presenter for cards. showCards fills the list, and
 * showError offers a retry that repeats the load. The screen finishes when a MEMBER_PAY_SUCCESS or
 * REGISTER event is delivered.
 */
package com.valvotro.ewt360.member.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.member.R;
import com.valvotro.ewt360.member.adapter.MemberCardAdapter;
import com.valvotro.ewt360.member.contract.MemberListContract;
import com.valvotro.ewt360.member.model.MemberCardModel;
import com.valvotro.ewt360.member.presenter.MemberCardListPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@AliasName("member_center_page")
@Route(path = "/member/membercenter")
public class MemberCenterActivity extends BasePresenterActivity<MemberListContract.Presenter>
        implements MemberListContract.View {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.mc_rl_active)
    RelativeLayout rlActive;
    @BindView(R.id.mc_progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.mc_list_view)
    ListView lvCards;
    /**
     * The adapter reads this same list instance, and the item click looks rows up in it by
     * position.
     */
    private List<MemberCardModel> cards;
    private MemberCardAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.member_center_activity;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MemberCardListPresenter();
    }

    @Override
    protected void initEventAndData() {
        tvTitle.setText("会员中心");
        cards = new ArrayList<>();
        adapter = new MemberCardAdapter(this, cards);
        lvCards.setAdapter(adapter);
        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the clicked position in the shared list, whose contents the adapter
                // displays.
                MemberCardDetailActivity.start(MemberCenterActivity.this, cards.get(position).ID);
            }
        });
        rlActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routed by path string, with the pageIndex extra of 1 passed along as given.
                Router.getInstance().build("/user/activation")
                        .withInt("pageIndex", 1)
                    .navigation();
            }
        });
        // The loading state goes up before the request so a reply can replace it.
        showLoading("");
        mPresenter.loadCards();
    }

    @Override
    public void showLoading(String msg) {
        progressLayout.showLoading();
    }

    @Override
    public void showError(int code, String errMsg) {
        // The retry reloads the whole list.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("");
                mPresenter.loadCards();
            }
        });
    }

    @Override
    public void showCards(List<MemberCardModel> cards) {
        progressLayout.showContent();
        this.cards.clear();
        this.cards.addAll(cards);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finishes on the same MEMBER_PAY_SUCCESS tag the detail screen listens for.
     */
    @Subscriber(tag = "MEMBER_PAY_SUCCESS")
    public void paySuccess(String result) {
        finish();
    }

    /**
     * Finishes on a REGISTER event; the payload is ignored.
     */
    @Subscriber(tag = "REGISTER")
    public void activeFinish(String result) {
        finish();
    }

    @Override
    public JSONObject extres() {
        // The tracking extras hold only user_type: 1 for account source 1 and 2 otherwise. A
        // JSONException is printed and the object is still returned.
        JSONObject page1002 = new JSONObject();
        int userType = (AccountPrefs.getAccountSource(this) == 1 ? 1 : 2);
        try {
            page1002.put("user_type", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return page1002;
    }
}
