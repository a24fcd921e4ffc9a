/*
 * Shows one member card's detail and lets the user open an order for it. Start-up reads the
 * product id, shows the loading state and asks the presenter for the detail. Results land in the
 * view methods below: showCardDetail fills the screen, showError offers a retry, and
 * onOrderCreated opens payment. The loaded card, its id and the agreement route are shared state
 * that later taps read.
 */
package com.valvotro.ewt360.member.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.member.CardYearCalculator;
import com.valvotro.ewt360.member.R;
import com.valvotro.ewt360.member.adapter.PermissionGridAdapter;
import com.valvotro.ewt360.member.contract.MemberDetailContract;
import com.valvotro.ewt360.member.model.MemberCardDetailModel;
import com.valvotro.ewt360.member.model.MemberCardModel;
import com.valvotro.ewt360.member.model.MemberCardPermissionModel;
import com.valvotro.ewt360.member.presenter.MemberCardDetailPresenter;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.Moses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@AliasName("member_card_detail_page")
@Route(path = "/member/membercarddetail")
public class MemberCardDetailActivity extends BasePresenterActivity<MemberDetailContract.Presenter> implements MemberDetailContract.View {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.forum_block_sort)
    TextView tvRight;
    @BindView(R.id.mc_detail_progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.mc_detail_tv_name)
    TextView tvName;
    @BindView(R.id.mc_detail_grid_view)
    GridView gvCards;
    @BindView(R.id.mc_detail_tv_price)
    TextView tvPrice;
    @BindView(R.id.mc_detail_tv_time)
    TextView tvTime;
    @BindView(R.id.mc_detail_tv_open)
    TextView tvOpen;

    /**
     * Filled from the product_id extra by the ARouter injector and again in initEventAndData, and
     * -1 when absent. It is later replaced by the loaded card's ID, and is then used for ordering
     * and retries.
     */
    @Autowired(name = "product_id")
    public int productId = -1;
    /**
     * Null until showCardDetail runs; the open tap reads card.ID and the order result passes card
     * on, so both expect a load to have finished.
     */
    private MemberCardModel card;
    /**
     * The grid adapter reads this same list instance, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<MemberCardPermissionModel> permissions;
    private PermissionGridAdapter adapter;
    /**
     * Starts empty and is replaced by the payload's protocolrouter on each successful load; the
     * agreement tap parses whatever it holds.
     */
    private String protocolRouter = "";

    /**
     * Puts the id under the same product_id key that the injector and initEventAndData read.
     */
    public static void start(Context context, int productId) {
        Intent starter = new Intent(context, MemberCardDetailActivity.class);
        starter.putExtra("product_id", productId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return R.layout.member_center_activity_card_detail;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MemberCardDetailPresenter();
    }

    @Override
    protected void initEventAndData() {
        // Reads the extra again with -1 as default; for a launch through start, the value equals
        // the id passed there.
        productId = getIntent().getIntExtra("product_id", -1);
        tvRight.setText("服务协议");
        tvRight.setVisibility(View.VISIBLE);
        permissions = new ArrayList<>();
        // The adapter keeps this list, so later updates must change its contents and call
        // notifyDataSetChanged.
        adapter = new PermissionGridAdapter(this, permissions);
        gvCards.setAdapter(adapter);
        // The loading state goes up before the request, so showCardDetail or showError can switch
        // it to content or error.
        showLoading("");
        mPresenter.loadCardDetail(productId);
    }

    @OnClick({R.id.mc_detail_tv_open, R.id.forum_block_sort})
    public void onClick(View view) {
        int id = view.getId();
        // Both bound views route here, and the view id picks the branch.
        if (id == R.id.mc_detail_tv_open) {
            HashMap<String, Object> trackParams = new HashMap<>();
            // Account source 1 is reported as user type 1 and every other source as 2; for
            // example, source 3 gives 2.
            trackParams.put("user__type", AccountPrefs.getAccountSource(this) == 1 ? 1 : 2);
            trackParams.put("product_id", card.ID);
            Moses.trackClick("5.2.700", trackParams);
            // The dialog stays up until onOrderCreated or showToast dismisses it.
            showLoadingDialog("");
            // Sends the current productId, the literal 1 and the app's version name.
            mPresenter.submitOrder(productId, 1, AppInfoUtils.getVersionName(this));
        } else if (id == R.id.forum_block_sort) {
            //查看服务协议
            Uri uri = Uri.parse(protocolRouter);
            // protocolRouter comes from the last detail payload.
            Router.getInstance().build(uri).navigation();
        }

    }

    @Override
    public void showLoading(String msg) {
        progressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // The retry listener repeats the initial load with the current productId, which after any
        // successful load is the card's own ID.
        progressLayout.showError(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showLoading("");
                mPresenter.loadCardDetail(productId);
            }
        });
    }

    @Override
    public void showCardDetail(MemberCardDetailModel model) {
        progressLayout.showContent();
        // Clearing first means a null or empty permission list leaves the grid empty instead of
        // showing the previous entries.
        permissions.clear();
        if (model.productpermissions != null && model.productpermissions.size() > 0) {
            permissions.addAll(model.productpermissions);
        }
        adapter.notifyDataSetChanged();

        card = model.productinfo;
        // From here on, ordering and retries use the server's card ID rather than the id the
        // screen was launched with.
        productId = card.ID;
        tvTitle.setText(card.ItemName);
        tvName.setText(card.ItemName + "特权");
        // intValue drops the fraction, so a price of 199.90 is shown as 199.
        tvPrice.setText(String.valueOf(card.Price.intValue()));
        // The text joins the label, the year that CardYearCalculator.resolveYear returns for
        // CardYear, and the fixed suffix .09.01.
        tvTime.setText("有效期至：" + CardYearCalculator.resolveYear(card.CardYear) + ".09.01");
        // Overwrites the empty default with whatever the payload holds.
        protocolRouter = model.protocolrouter;
    }

    @Override
    public void onOrderCreated(String s) {
        dismissLoadingDialog();
        // TextUtils.isEmpty treats null and empty alike, so both show the failure toast; any other
        // string is passed with card to the payment screen.
        if (TextUtils.isEmpty(s)) {
            CustomToast.makeText(this, "创建订单失败", Toast.LENGTH_SHORT).show();
        } else {
            MemberPayActivity.start(this, card, s);
        }

    }

    @Override
    public void showToast(String s) {
        // This also dismisses the loading dialog, which ends the wait started by the open tap.
        dismissLoadingDialog();
        CustomToast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes the screen when an event tagged MEMBER_PAY_SUCCESS is delivered; the payload string
     * is ignored.
     */
    @Subscriber(tag = "MEMBER_PAY_SUCCESS")
    public void paySuccess(String result) {
        finish();
    }

    @Override
    public JSONObject extres() {
        // Builds the page's tracking extras. product__id holds the current productId, which is -1
        // before any id is known, and user_type follows the same rule as the click tracking. A
        // JSONException is printed, and the object is returned as filled so far.
        JSONObject page1001 = new JSONObject();
        int userType = (AccountPrefs.getAccountSource(this) == 1 ? 1 : 2);
        try {
            page1001.put("product__id", productId);
            page1001.put("user_type", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return page1001;
    }
}
