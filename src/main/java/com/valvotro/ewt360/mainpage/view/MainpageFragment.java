/*
 * Hosts the home screen. It shows a pull-to-refresh list whose row layout is chosen by item class,
 * a top bar that turns blue after scrolling, a message badge, a sign-in button with Lottie
 * animations, a one-time falling-image animation and a pop-up dialog. initEventAndData fetches the
 * message and personal-center services through the Router, then wires listeners and starts the
 * loads; onResume, onRefresh and the click handlers call those services, which are null until
 * then. The presenter answers through the View2 callbacks. showItems replaces the list and may ask
 * for the falling images, while the sign-in results set the shared SignState that the rotate
 * animation's repeat listener reads.
 */
package com.valvotro.ewt360.mainpage.view;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.FlagHolder;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.messagecenter.IMsgManager;
import com.valvotro.ewt360.core.messagecenter.MsgCountObserver;
import com.valvotro.ewt360.core.personalcenter.IPersonalCenterManager;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.R2;
import com.valvotro.ewt360.mainpage.http.MainpageContract;
import com.valvotro.ewt360.mainpage.http.MainpagePresenter;
import com.valvotro.ewt360.mainpage.model.MainpageWindowInfoBean;
import com.valvotro.ewt360.mainpage.type.typemodel.Type11;
import com.valvotro.ewt360.mainpage.type.typemodel.Type12;
import com.valvotro.ewt360.mainpage.type.typemodel.Type2ItemList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type3;
import com.valvotro.ewt360.mainpage.type.typemodel.Type4ItemList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type5;
import com.valvotro.ewt360.mainpage.type.typemodel.Type6ItemList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type9;
import com.valvotro.ewt360.mainpage.type.typemodel.StringList;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit1List;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit2List;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit4List;
import com.valvotro.ewt360.mainpage.type.typeview.Type10ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type11ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type12ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type1ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type2ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type3ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type4ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type5ViewBinder1;
import com.valvotro.ewt360.mainpage.type.typeview.Type5ViewBinder2;
import com.valvotro.ewt360.mainpage.type.typeview.Type6ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type7ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type8ViewBinder;
import com.valvotro.ewt360.mainpage.type.typeview.Type9ViewBinder;
import com.valvotro.ewt360.personalcenter.widget.CustomPopWindow;
import com.valvotro.ewt360.mainpage.widget.FallDownAnimationView;
import com.valvotro.moses.Moses;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@AliasName("home_mainpage")
public class MainpageFragment extends BasePresenterFragment<MainpagePresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        MsgCountObserver, MainpageContract.View2 {

    /**
     * 滑动的阈值
     */
    private static final int scrollThreshold = DisplayUtils.dipToPx(MstApplication.getInstance().getApplicationContext(),
            220.0F);
    @BindView(R2.id.mainpage_recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.mainpage_swipe)
    SwipeRefreshLayout swipeContainer;
    @BindView(R2.id.mainpage_rotate)
    LottieAnimationView mainpageRotate;
    @BindView(R2.id.mainpage_sign)
    LottieAnimationView mainpageSign;
    @BindView(R2.id.mainpage_top)
    RelativeLayout mainpagetTop;
    @BindView(R2.id.mainpage_tpush)
    RelativeLayout mainpagetPush;
    @BindView(R2.id.mainpage_pushpoint)
    TextView mRedCountForMsg;//消息小红点上的数字
    @BindView(R2.id.mainpage_pointdot)
    TextView mRedDotForMsg;//消息小红点
    @BindView(R2.id.mainpage_search)
    EditText mSearch;
    @BindView(R2.id.mainpage_download)
    ImageView mainpageDownload;
    @BindView(R2.id.fall_down_view)
    FallDownAnimationView fallDownAnimationView;

    /**
     * Set in initEventAndData; the fragment registers itself as its count observer so badge
     * changes arrive in onMsgCountChanged.
     */
    IMsgManager msgManager;
    private IPersonalCenterManager personalCenterManager;
    /**
     * Created once in setupAdapter; showItems swaps its item list on every load.
     */
    private MultiTypeAdapter adapter;
    /**
     * Holds the latest sign-in pop-up so the delayed dismiss can close it; each successful sign-in
     * replaces it with a new window.
     */
    private CustomPopWindow popWindow;
    /**
     * 标记是否显示过掉落动画
     */
    private boolean fallDownShown = false;
    /**
     * Read from SharedPreferences on each resume and set by the HOMEWORK_TIP_DISMISSED event. It
     * decides both the sign buttons' bottom margin and the pop-up's vertical offset.
     */
    private boolean isNewHomeworkTipClicked = false;
    /**
     * Shared between the click handler, the presenter callbacks and the rotate animation's repeat
     * listener.
     */
    private SignState signState = new SignState();

    @Override
    public void onResume() {
        super.onResume();

        // Falls back to false when the key has never been stored.
        isNewHomeworkTipClicked = (Boolean) SpUtils.getShare(mContext, "NEW_HOMEWORK_MAIN_TIP_IS_CLICK", false);
        // While the tip is still pending, both sign animations sit 30 dp above the bottom, against
        // 20 dp after homeworkTipDismissed. The params are changed in place and apply when the
        // views are next laid out.
        if (!isNewHomeworkTipClicked) {
            RelativeLayout.LayoutParams rotateParams = (RelativeLayout.LayoutParams) mainpageRotate.getLayoutParams();
            RelativeLayout.LayoutParams signParams = (RelativeLayout.LayoutParams) mainpageSign.getLayoutParams();
            rotateParams.bottomMargin = DisplayUtils.dipToPx(mContext, 30.0F);
            signParams.bottomMargin = DisplayUtils.dipToPx(mContext, 30.0F);
        }

        // Runs on every resume, so the rotate button hides once the personal-center service
        // reports a sign. Each call while unsigned adds one more animator listener to
        // mainpageRotate, each with its own repeat count.
        setupSignAnimation();
        // Skipped while the badge views are null after unbind.
        if (mRedDotForMsg != null && mRedCountForMsg != null) {
            refreshMsgBadge();
        }
        // FlagHolder asks for one reload. Resetting it before loading makes later resumes skip the
        // reload until the flag is set again.
        if (FlagHolder.getFlag()) {
            FlagHolder.reset();
            mPresenter.loadMainpage();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Asks the message service to update its counts and reloads the page; showItems or
        // hideLoading stops the spinner afterwards.
        msgManager.updatePushAllCount();
        mPresenter.loadMainpage();
    }

    /**
     * No loading UI here; the pull-to-refresh spinner is stopped by showItems and hideLoading.
     */
    @Override
    public void showLoading(String title) {
    }

    /**
     * Errors show nothing beyond the spinner being stopped in hideLoading.
     */
    @Override
    public void showError(int errorType, String msg) {
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MainpagePresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mainpage_fragment;
    }

    @Override
    protected void initEventAndData() {
        // Both services are looked up by path and cast to their interfaces. They must be set
        // before setupListeners, which registers with msgManager straight away.
        msgManager = (IMsgManager) Router.getInstance().build("/msgcenterservice/defaultProvider").navigation();
        personalCenterManager = (IPersonalCenterManager) Router.getInstance().build("/personalcneter/defaultProvider").navigation();
        setupListeners();
        loadData();
    }

    /**
     * The download, search and message views share this fragment as click target and are told
     * apart in onClick; the rotate view gets its listener in setupSignAnimation instead.
     */
    private void setupListeners() {
        msgManager.addMsgCountObserver(this);
        swipeContainer.setOnRefreshListener(this);
        setupRecyclerView();
        mainpageDownload.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mainpagetPush.setOnClickListener(this);
        setupAdapter();
    }

    private void setupRecyclerView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sums every dy since the listener was attached, as a running estimate of how far the
            // list is scrolled; replacing the items does not reset it.
            private int totalScroll = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalScroll += dy;
                // Beyond scrollThreshold (220 dp in pixels) the top bar turns blue, otherwise it
                // is transparent. E.g. scrolling down 300 dp and back up 100 dp leaves 200 dp, so
                // the bar returns to transparent.
                if (totalScroll > scrollThreshold) {
                    mainpagetTop.setBackgroundResource(R.color.main_blue);
                } else {
                    mainpagetTop.setBackgroundResource(android.R.color.transparent);
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void setupSignAnimation() {
        // When already signed, the rotate button is hidden and no click or animator listener is
        // added in this call.
        if (personalCenterManager.hasSign()) {
            mainpageRotate.setVisibility(View.GONE);
        } else {
            mainpageRotate.setVisibility(View.VISIBLE);
            mainpageRotate.setOnClickListener(this);
            mainpageRotate.addAnimatorListener(new Animator.AnimatorListener() {
                // Counts loops of the rotate animation for this listener only; it starts at zero
                // for each listener added.
                int repeatCount = 0;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    repeatCount++;
                    // After a failed sign-in the spin keeps looping until this listener has
                    // counted at least ten repeats, then stops and resets the count. E.g. a
                    // failure at repeat 3 stops the spin at repeat 10, while a failure after
                    // repeat 12 stops it at the next repeat.
                    if (signState.stopRotateFlag && repeatCount >= 10) {
                        signState.stopRotateFlag = false;
                        if (mainpageRotate != null) {
                            mainpageRotate.cancelAnimation();
                        }
                        repeatCount = 0;
                    }

                    // showSignAnim
                    else if (signState.showSignAnim) {
                        // A successful sign-in switches to the success animation at a loop
                        // boundary instead of cutting the spin mid-loop; clearing the flag first
                        // makes the switch happen once.
                        signState.showSignAnim = false;
                        showSignSuccessAnimation();
                    }
                }
            });
        }
    }


    private void setupAdapter() {
        // Rows are matched to binders by the item's class, so the lists handed to showItems should
        // contain only the classes registered here.
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);

        adapter.register(Unit2List.class, new Type1ViewBinder(getContext()));
        adapter.register(Type2ItemList.class, new Type2ViewBinder(getContext()));
        adapter.register(Type3.class, new Type3ViewBinder(getContext()));
        adapter.register(Type4ItemList.class, new Type4ViewBinder(getContext()));
        // Type5 has two binders, and the linker chooses per item: bean.style 1 uses
        // Type5ViewBinder1, any other value Type5ViewBinder2.
        adapter.register(Type5.class)
                .to(new Type5ViewBinder2(getContext()),
                        new Type5ViewBinder1(getContext()))
                .withClassLinker(new ClassLinker<Type5>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<Type5, ?>> index(int position, @NonNull Type5 type) {
                        if (type.bean.style == 1) {
                            return Type5ViewBinder1.class;
                        }
                        return Type5ViewBinder2.class;
                    }
                });
        adapter.register(Type6ItemList.class, new Type6ViewBinder(getContext()));
        adapter.register(StringList.class, new Type7ViewBinder(getContext()));
        adapter.register(Unit1List.class, new Type8ViewBinder(getContext()));
        adapter.register(Type9.class, new Type9ViewBinder(getContext()));
        adapter.register(Unit4List.class, new Type10ViewBinder(getContext()));
        adapter.register(Type11.class, new Type11ViewBinder(getContext()));
        adapter.register(Type12.class, new Type12ViewBinder(getContext()));
    }

    private void loadData() {
        // Requests cached content, the pop-up info and the network page in that order; each
        // answers through its own View2 callback.
        mPresenter.loadFromCache();
        mPresenter.loadWindowInfo();
        mPresenter.loadMainpage();
    }

    /*
     * 开始签到动画
     */
    private void startRotateAnimation() {
        // Starts the spin; each loop boundary then reaches the repeat listener set up in
        // setupSignAnimation.
        mainpageRotate.playAnimation();
    }

    /*
     * 播放签到搞定动画
     */
    private void showSignSuccessAnimation() {
        // Stops the spin before hiding it, so its repeat listener gets no further loops.
        mainpageRotate.cancelAnimation();
        mainpageRotate.setVisibility(View.GONE);
        mainpageSign.setVisibility(View.VISIBLE);
        mainpageSign.playAnimation();
    }

    /*
     * 隐藏签到动画
     */
    private void hideSignAnimation() {
        mainpageSign.cancelAnimation();
        mainpageSign.setVisibility(View.GONE);
    }

    @Override
    public void showItems(List<Object> items) {
        // The previous list is emptied before the adapter takes the new one. A full data-set
        // change is announced because no diff is computed.
        List curItems = adapter.getItems();
        if (curItems != null && curItems.size() > 0) {
            curItems.clear();
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // swipeContainer is null after unbind, so results that arrive late skip the spinner.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }

        // Only until showAnimation has answered. Results that arrive before that answer may
        // request the animations again.
        if (!fallDownShown) {
            mPresenter.loadAnimations();
        }
    }

    @Override
    public void hideLoading() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }


    @Override
    public void onSignSuccess(int addScore) {
        // showSignAnim makes the repeat listener switch to the success animation. requestInFlight
        // stays true, so later taps send no new request, and the sign is recorded in the
        // personal-center service.
        signState.showSignAnim = true;
        signState.requestInFlight = true;
        personalCenterManager.setSignRecord(true);
        showSignPopup(String.format("", addScore));
        // JSONObject.put can throw JSONException, so both event reports share one try. A failure
        // skips the second report and is only logged.
        try {
            JSONObject property = new JSONObject();
            property.put("add_score", String.valueOf(addScore));

            EventFacade.trackClick("",
                    this.getClass().getName(),
                    property);

            HashMap<String, Object> property2 = new HashMap();
            property2.put("add_score", String.valueOf(addScore));
            Moses.trackClick("8.200", property2);
        } catch (JSONException jsonException) {
            com.orhanobut.logger.Logger.e(jsonException);
        }
    }

    private void showSignPopup(String content) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.mainpage_pop_sign_in,
                null);
        ((TextView) contentView.findViewById(R.id.user_tv_pop)).setText(content);
        // Each success builds a new window, replacing the earlier reference.
        popWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setContentView(contentView)
                .build();

        // The pixel offset below the rotate button depends on the homework tip: -10 once it has
        // been dismissed, 20 while it is still pending.
        if (isNewHomeworkTipClicked) {
            popWindow.showAsDropDown(mainpageRotate, 0, -10);
        } else {
            popWindow.showAsDropDown(mainpageRotate, 0, 20);
        }

        // 两秒后在主线程关闭弹窗
        Observable.just("dismiss")
                .delay(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Runs on the main thread two seconds after the pop-up appears. When the
                        // host activity is gone or finishing, neither the pop-up close nor
                        // hideSignAnimation runs.
                        if (mActivity != null && !mActivity.isFinishing() && popWindow != null) {
                            popWindow.dismiss();
                            hideSignAnimation();
                        }
                    }
                });
    }


    @Override
    public void onSignError(int errorCode, String msg) {
        // Records the failed attempt under the same click id as a success, but without the score
        // property.
        EventFacade.trackClick("",
                this.getClass().getName(),
                null);
        Moses.trackClick("8.200", null);

        // Frees the button for another tap. stopRotateFlag lets the spin end at the repeat
        // listener's ten-repeat check rather than at once.
        signState.requestInFlight = false;
        signState.stopRotateFlag = true;
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void showWindowInfo(MainpageWindowInfoBean mainpageWindowInfoBean) {
        // Builds a new dialog on each call; an empty image or title is skipped by the dialog
        // itself, and an empty jump URL makes its go button only close it.
        new MainPageDialog(mActivity, mainpageWindowInfoBean.title, mainpageWindowInfoBean.img,
                mainpageWindowInfoBean.jumpurl).show();
    }

    /**
     * 显示掉落动画
     */
    @Override
    public void showAnimation(List<Bitmap> bmps) {
        // Marked as shown even when no bitmaps came back, so later showItems calls stop requesting
        // the animation.
        fallDownShown = true;
        // An empty list or an unbound view leaves the falling animation unplayed.
        if (bmps.size() > 0 && fallDownAnimationView != null) {
            fallDownAnimationView.setBitmapImages(bmps);
            fallDownAnimationView.startFalling(5000L, 60);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        if (v.getId() == R.id.mainpage_tpush) {
            openMessageCenter();
        } else if (v.getId() == R.id.mainpage_download) {
            openDownload();
        } else if (v.getId() == R.id.mainpage_rotate) {
            handleSignClick();
        } else if (v.getId() == R.id.mainpage_search) {
            openSearch();
        }
    }

    /**
     * Membership payment and registration events both reload the whole page; the String payload is
     * not read.
     */
    @Subscriber(tag = "MEMBER_PAY_SUCCESS")
    public void paySuccess(String event) {
        mPresenter.loadMainpage();
    }

    @Subscriber(tag = "REGISTER")
    public void activeFinish(String event) {
        mPresenter.loadMainpage();
    }

    @Subscriber(tag = "HOMEWORK_TIP_DISMISSED")
    public void homeworkTipDismissed(int what) {
        // Besides moving both sign animations to 20 dp, this changes the offset showSignPopup uses
        // for later pop-ups.
        isNewHomeworkTipClicked = true;

        RelativeLayout.LayoutParams rotateParams = (RelativeLayout.LayoutParams) mainpageRotate.getLayoutParams();
        RelativeLayout.LayoutParams signParams = (RelativeLayout.LayoutParams) mainpageSign.getLayoutParams();
        rotateParams.bottomMargin = DisplayUtils.dipToPx(mContext, 20.0F);
        signParams.bottomMargin = DisplayUtils.dipToPx(mContext, 20.0F);
        // Unlike onResume, this asks for a new layout at once so the margin change shows without
        // waiting for another pass.
        mainpageRotate.requestLayout();
    }

    /**
     * 打开消息中心
     */
    private void openMessageCenter() {
        // The message click is recorded through three separate trackers before the message center
        // opens.
        CLogManager.getInstance(getActivity()).uploadClick("8.100", this.getClass().getName());
        EventFacade.trackClick("", MainpageFragment.class.getName(), null);

        //  点击消息的统计方式
        Moses.trackClick("8.100", null);
        Router.getInstance().build("/message/open_message_center").navigation();
    }

    /**
     * 打开下载中心
     */
    private void openDownload() {
        Router.getInstance().build("/common/open_download").navigation();
    }

    /**
     * 打开搜索
     */
    private void openSearch() {
        Router.getInstance().build("/search/open_search").navigation();
    }

    /**
     * 处理签到点击事件
     */
    private void handleSignClick() {
        // Offline taps only show a toast; neither the animation nor the request starts.
        CommonHelper.NetworkType networkType = CommonHelper.getNetworkType(getActivity());
        if (networkType == CommonHelper.NetworkType.OFFLINE) {
            ToastUtils.showToastWithDuration(getActivity(), "当前网络不可用，请稍后重试！", Toast.LENGTH_SHORT);
            return;
        }
        // Users without the sign permission are sent to a permission tip page instead of signing.
        if (MemberAccess.hasAccess("main_page", "sign")) {
            // Blocks a second request while one is running, and after a success blocks any further
            // one.
            if (!signState.requestInFlight) {
                signState.requestInFlight = true;
                startRotateAnimation();
                mPresenter.signIn();
            }
        } else {
            Router.getInstance().build("/user/permissiontip").navigation();
        }
    }

    /**
     * 更新消息标记
     */
    private void refreshMsgBadge() {
        // A positive count shows the numbered badge and hides the dot. A count of zero or less
        // hides the number and shows the plain dot only when isShowRed is true. E.g. (0, true)
        // shows the dot, while (5, false) shows the number 5.
        int totalNum = msgManager.getTotalNum();
        boolean isRed = msgManager.isShowRed();

        if (totalNum <= 0) {
            if (isRed) {
                mRedDotForMsg.setVisibility(View.VISIBLE);
            } else {
                mRedDotForMsg.setVisibility(View.GONE);
            }
            mRedCountForMsg.setVisibility(View.GONE);
        } else {
            mRedDotForMsg.setVisibility(View.GONE);
            showMsgCount(totalNum);
        }
    }

    /**
     * 展示消息数目标记
     */
    private void showMsgCount(int totalNum) {
        if (totalNum > 0) {
            mRedCountForMsg.setVisibility(View.VISIBLE);
            // Above 99 only the background changes and the text is not updated; e.g. a count of
            // 120 keeps whatever text was shown before.
            if (totalNum > 99) {
                mRedCountForMsg.setBackgroundResource(R.drawable.new_push_dot_three);
            } else {
                mRedCountForMsg.setBackgroundResource(R.drawable.new_push_dot);
                mRedCountForMsg.setText(String.format("", totalNum));
            }
        } else {
            mRedCountForMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 更新消息标记
     */
    @Override
    public void onMsgCountChanged(int totalNum, boolean isShowRed) {
        // The parameters are not read; the badge is reread from msgManager, and the refresh is
        // skipped while the views are unbound.
        if (mRedDotForMsg != null && mRedCountForMsg != null) {
            refreshMsgBadge();
        }
    }

    /**
     * 签到的状态
     */
    static class SignState {
        /*
         * 停止签到动画
         */
        boolean stopRotateFlag = false;

        /*
         * 标记正在请求签到
         */
        boolean requestInFlight = false;

        /*
         * 标记显示成功动画
         */
        boolean showSignAnim = false;
    }

}
