/*
 * Shows one live course's detail: a web page for the course and a bottom bar with the sign-up
 * count, the sign-up deadline and a state button. initEventAndData reads the course id, loads the
 * page and asks the presenter for the playback entry. The presenter answers through showLoading,
 * showError and showPlaybackEntry, and showPlaybackEntry stores entry and redraws. The button's
 * label follows the course status and sign-up flag, and a click leads to sign-up, payment, live or
 * replay. Event bus messages for a successful or repeated sign-up update entry locally, and liveId
 * is exposed for event tracking.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.LivePlaybackContract;
import com.valvotro.ewt360.eroom.live.activity.LiveBroadcastDetailsActivity;
import com.valvotro.ewt360.eroom.live.activity.ReplayVideoPlayerActivity;
import com.valvotro.ewt360.eroom.model.LiveEntryPlaybackEntity;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.presenter.LiveEntryPlaybackPresenter;
import com.valvotro.ewt360.eroom.services.LiveUrlProvider;
import com.valvotro.ewt360.eroom.tools.DateUtils;
import com.valvotro.ewt360.eroom.tools.pay.PayHandlerFactory;
import com.valvotro.ewt360.eroom.widget.SignUpSeriesDialog;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@AliasName("eroom_live_entry_page")
@Route(path = "/live/open_detail")
public class LiveEntryActivity extends BasePresenterActivity<LiveEntryPlaybackPresenter> implements LivePlaybackContract.View2, ExtraProvider {
    /**
     * Filled by ARouter injection from the "id" extra, then read again in initWebView with -1 as
     * the default.
     */
    @Autowired(name = "id")
    int liveId;

    /**
     * This is null until showPlaybackEntry runs. onStateButtonClick checks for that, while
     * refreshEntryView and both sign-up subscribers assume entry is set.
     */
    LiveEntryPlaybackEntity entry;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.live_entry_webview)
    ProgressWebView liveEntryWebview;
    @BindView(R.id.live_entry_number)
    TextView liveEntryNumber;
    @BindView(R.id.live_deadline_tv)
    TextView deadLineTv;
    @BindView(R.id.live_entry_state)
    TextView liveEntryState;
    @BindView(R.id.live_entry_bottom_layout)
    RelativeLayout liveEntryBottomLayout;
    @BindView(R.id.progress_layout)
    ProgressLayout progress_layout;

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_live_entry;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LiveEntryPlaybackPresenter();
    }

    @Override
    protected void initEventAndData() {
        // value, from the base class, gets the same id as text, for example "-1" when the extra is
        // absent.
        value = String.valueOf(getIntent().getIntExtra("id", -1));
        // initWebView runs first, so liveId is taken from the Intent before the presenter receives
        // it.
        initWebView();
        mPresenter.loadPlaybackEntry(liveId);
    }

    @Override
    public void showLoading(String message) {
        progress_layout.showLoading();
    }

    @Override
    public void showError(int code, String message) {
        // The retry click reloads the same course using the current liveId.
        progress_layout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadPlaybackEntry(liveId);
            }
        });
    }

    @Override
    public void showPlaybackEntry(LiveEntryPlaybackEntity entry) {
        this.entry = entry;
        refreshEntryView();
        progress_layout.showContent();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // A negative id, including the -1 default, skips all page setup, yet initEventAndData
        // still passes it to the presenter.
        liveId = getIntent().getIntExtra("id", -1);
        if (liveId >= 0) {
            title.setText("直播详情");
            WebSettings settings = liveEntryWebview.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(true);
            // Pages loaded here can call openSeriesLive on the object named myObj.
            liveEntryWebview.addJavascriptInterface(new JavaScriptObject(this), "myObj");
            liveEntryWebview.loadUrl(LiveUrlProvider.getLiveBaseUrl() + "LiveMobile/LiveCourseDetail?courseid=" + liveId);
        }
    }

    private void refreshEntryView() {
        // Example: a count of 128 gives "128人已报名", and the span colours its first 3 characters,
        // which are the digits only.
        String studentNumber = entry.getCourseinfo().getSignupnum() + "人已报名";
        SpannableStringBuilder builder = new SpannableStringBuilder(studentNumber);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_F61D4A)),
                0,
                String.valueOf(entry.getCourseinfo().getSignupnum()).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        liveEntryNumber.setText(builder);
        // A deadline of 0 hides the deadline line entirely.
        if (entry.getCourseinfo().getSignupdeadline() == 0) {
            deadLineTv.setVisibility(View.GONE);
        } else {
            deadLineTv.setVisibility(View.VISIBLE);
            String time = DateUtils.formatMonthDay(entry.getCourseinfo().getSignupdeadline());
            SpannableStringBuilder dateBuilder = new SpannableStringBuilder(time + "日截止报名");
            // This relies on time containing 月. One span colours the month digits before 月, and
            // the next colours the day digits after 月 up to the end of time. That leaves 月 and the
            // appended 日截止报名 uncoloured. Without 月, indexOf returns -1 and this setSpan throws.
            dateBuilder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_F61D4A)),
                    0,
                    time.indexOf("月"),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            dateBuilder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_F61D4A)),
                    time.indexOf("月") + 1,
                    time.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            deadLineTv.setText(dateBuilder);
        }
        // The web page reloads on every redraw, including after each sign-up event.
        liveEntryWebview.loadUrl(LiveUrlProvider.getLiveBaseUrl() + "LiveMobile/LiveCourseDetail?courseid=" + liveId);

        // Status 2 takes priority over sign-up and disables the button; nothing here enables it
        // again. If not signed up, status 3 offers to buy the replay, 0 or 1 offers sign-up, and 4
        // shows sign-up closed. Any other status keeps the previous label and background.
        if (entry.getCourseinfo().getStatus() == 2) {
            setStateButton(R.drawable.live_btn_state_no_video, "暂无回放");
            liveEntryState.setEnabled(false);
        } else if (!entry.getCourseinfo().getIssignup()) {
            if (entry.getCourseinfo().getStatus() == 3) {//notsignup and replay,购买回放
                setStateButton(R.drawable.live_btn_state_to_entry, "购买回放");
            } else if (entry.getCourseinfo().getStatus() == 1
                    || entry.getCourseinfo().getStatus() == 0) {//notsignup and living，立即报名
                setStateButton(R.drawable.eroom_live_entry_bg, "立即报名");
            } else if (entry.getCourseinfo().getStatus() == 4) {//notsignup and DeadLine
                setStateButton(R.drawable.eroom_live_entry_deadline_bg, "报名已截止");
            }
        } else {//issignup
            // If signed up, status 3 shows watch replay, 1 shows enter room and 0 shows waiting.
            // Other statuses keep the previous label and background.
            switch (entry.getCourseinfo().getStatus()) {
                case 3:
                    setStateButton(R.drawable.live_btn_state_living, "观看回放");
                    break;

                case 1:
                    setStateButton(R.drawable.live_btn_state_living, "进入直播间");
                    break;

                case 0:
                    setStateButton(R.drawable.live_btn_state_wait, "等待开播");

                    break;
            }
        }
    }

    private void setStateButton(int resId, String text) {
        liveEntryState.setBackgroundResource(resId);
        liveEntryState.setText(text);

    }


    @OnClick({R.id.back, R.id.live_entry_state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.live_entry_state:
                onStateButtonClick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from its parent before destroy and before super.onDestroy, so it
        // is out of the view tree when released.
        if (liveEntryWebview != null) {
            ViewParent parent = liveEntryWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(liveEntryWebview);
            }
            liveEntryWebview.destroy();
        }
        super.onDestroy();
    }

    @Keep
    public class JavaScriptObject {
        public Context mContxt;

        public JavaScriptObject(Context ctx) {
            mContxt = ctx;
        }

        @JavascriptInterface
        public void openSeriesLive(String id) {
            // Calls from the page arrive on a WebView thread rather than the UI thread, and id is
            // passed on as received.
            LiveBroadcastDetailsActivity.launch(mContxt, id);
        }
    }


    private void onStateButtonClick() {
        // Clicks do nothing until the presenter has delivered an entry with course info.
        if (entry == null || entry.getCourseinfo() == null) {
            return;
        }
        // Status 1 with a card type below 1 is refused before any other branch, whether or not the
        // user has signed up.
        if (entry.getCourseinfo().getStatus() == 1 && AccountPrefs.getCardType(this) < 1) {
            Toast.makeText(this, "您所在的用户组不支持观看直播", Toast.LENGTH_SHORT).show();
            return;
        }
        // If not signed up and status is not 4, a course in a series opens the sign-up dialog for
        // the first series; otherwise it goes to payment for this course. In both cases status 3,
        // buying a replay, turns the phone dialog off. Example: status 0 outside a series opens
        // payment with showPhoneDialog true.
        if (!entry.getCourseinfo().getIssignup()) {
            if (entry.getCourseinfo().getStatus() != 4) {
                if (entry.isBelongseries()) {
                    // An empty series list makes the click do nothing.
                    if (entry.getSerieslist().size() > 0) {

                        boolean showPhoneDialog = true;
                        if (entry.getCourseinfo().getStatus() == 3) {
                            showPhoneDialog = false;
                        }
                        SignUpSeriesDialog signUpDialog = new SignUpSeriesDialog(this, liveId, entry.getSerieslist().get(0), showPhoneDialog);
                        signUpDialog.show();
                    }
                } else {
                    boolean showPhoneDialog = true;
                    if (entry.getCourseinfo().getStatus() == 3) {
                        showPhoneDialog = false;
                    }
                    PayActivity.start(this, PayHandlerFactory.TYPE_PAY_ONE, liveId + "", showPhoneDialog);
                }
            }
        } else {//issignup
            // If signed up, status 1 opens the live player and 3 opens the replay player; 0 and
            // any other status do nothing.
            if (entry.getCourseinfo().getStatus() == 1) {
                MstLiveVideoPlayerActivity.start(this, liveId);
            } else if (entry.getCourseinfo().getStatus() == 3) {
                ReplayVideoPlayerActivity.start(mContext, 0, liveId, false);
            }
        }
    }


    @Subscriber(tag = "org.live.entry.success")
    private void showSuccessDialog(LiveOrderEntity result) {
        // This assumes entry is loaded. Example: 128 sign-ups become 129, and the button takes its
        // signed-up label. Unlike repeatEntry, the count rises even if the entry was already
        // signed up.
        entry.getCourseinfo().setIssignup(true);
        entry.getCourseinfo().setSignupnum(entry.getCourseinfo().getSignupnum() + 1);
        refreshEntryView();
    }

    /**
     * A repeat sign-up marks the entry as signed up, and the count is incremented only when the
     * local copy was not yet signed up.
     */
    @Subscriber(tag = "org.live.entry.repeat")
    private void repeatEntry(String result) {
        if (!entry.getCourseinfo().getIssignup()) {
            entry.getCourseinfo().setSignupnum(entry.getCourseinfo().getSignupnum() + 1);
        }
        entry.getCourseinfo().setIssignup(true);
        refreshEntryView();
    }

    @Override
    public JSONObject extres() {
        // Builds tracking data for this page: live_id as text, plus message_id only when
        // EventFacade holds a non-empty one. A JSONException is logged and the partly filled
        // object is still returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put("live_id", liveId + "");
            String msg_id = EventFacade.getSuperData("msg_id", "");
            if (!TextUtils.isEmpty(msg_id)) {
                jo.put("message_id", msg_id);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return jo;
    }

    @Override
    public HashMap<String, Object> getExtras() {
        // Uses the same keys as extres, but message_id comes from DataManager rather than
        // EventFacade, so the two results can differ.
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_id", liveId + "");
        String msg_id = DataManager.getData("msg_id", "");
        if (!TextUtils.isEmpty(msg_id)) {
            map.put("message_id", msg_id);
        }
        return map;
    }
}
