/*
 * Shows a fixed page telling the user the message is no longer available, with a hard-coded title.
 * It has no presenter, and its loading and error callbacks do nothing. start adds
 * FLAG_ACTIVITY_NEW_TASK, so it can be launched from a Context that is not an Activity.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.R;
import com.valvotro.moses.annotation.AliasName;

@AliasName("messagecenter_overdue_page")
public class PushMessageOutTimeActivity extends BasePresenterActivity {

    @BindView(R.id.title)
    TextView mTitleTextView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PushMessageOutTimeActivity.class);
        // The new-task flag lets startActivity succeed when the given Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.msgcenter.R.layout.messagecenteractivity_push_message_out_time;
    }

    /**
     * Left empty: the page loads nothing, so no presenter is created.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // The title is set in code, not taken from an intent extra.
        mTitleTextView.setText("消息过期");
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int code, String message) {

    }
}
