/*
 * Walks a user through four registration pages shown one at a time in a single container, tracked
 * by pageIndex 0 to 3. The start page comes from saved state, or else from the "PageIndex" extra.
 * Each page advances the flow by posting its own simple class name under REGISTER. Finishing the
 * last page, or taking the left button of the quit dialog on page 2, launches MainActivity and
 * posts LOGIN_OK, the tag onLoginSuccess listens on to finish this activity.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.ui.fragment.AppIntroductionFragment;
import com.valvotro.ewt360.ui.fragment.CommonDialogFragment;
import com.valvotro.ewt360.ui.fragment.MemberActivationFragment;
import com.valvotro.ewt360.ui.fragment.PerfectInfoFragment;
import com.valvotro.ewt360.ui.fragment.RegisterFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_title_container)
public class RegisterActivity extends BaseActivity {
    /**
     * Selects the page in showCurrentPage; it is saved across recreation so the flow resumes on
     * the same step.
     */
    private int pageIndex = 0;

    /**
     * Built on first use and then reused, so repeated back presses add the same dialog instance.
     */
    private DialogFragment quitDialog;

    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Saved state is checked first, so after recreation the step reached takes priority over
        // the step the intent asked for.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("PageIndex", 0);
        } else if (intent != null) {
            pageIndex = intent.getIntExtra("PageIndex", 0);
        }

        backButton = (TextView) findViewById(R.id.back);

        // Also runs on recreation, where it replaces any restored fragment with a fresh one for
        // pageIndex.
        showCurrentPage();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PageIndex", pageIndex);
    }
    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtil.onActivityPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        NetworkUtil.onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops REGISTER and LOGIN_OK events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * pageIndex should be 0 to 3; any other value shows no page.
     */
    public static void start(Context context, int pageIndex) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("PageIndex", pageIndex);
        context.startActivity(intent);
    }

    @Subscriber(tag = "LOGIN_OK")
    public void onLoginSuccess(String data) {
        this.finish();
    }

    @Subscriber(tag = "REGISTER")
    public void onClickNext(String nextPage) {
        if (RegisterFragment.class.getSimpleName().equals(nextPage)) {
            pageIndex = 1;
            showCurrentPage();
        } else if (MemberActivationFragment.class.getSimpleName().equals(nextPage)) {
            pageIndex = 2;
            showCurrentPage();
        } else if (PerfectInfoFragment.class.getSimpleName().equals(nextPage)) {
            pageIndex = 3;
            showCurrentPage();
        } else if (AppIntroductionFragment.class.getSimpleName().equals(nextPage)) {
            MainActivity.launch(this,MainActivity.class);
            //Auto Login Success
            EventBus.getDefault().post("", "LOGIN_OK");
            finish();
        }
    }

    private void showQuitDialog() {
        if (quitDialog == null) {
            // Only the left button is handled; any other dialog button does nothing in this
            // listener.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_left_btn:
                            MainActivity.launch(RegisterActivity.this,MainActivity.class);
                            //Auto Login Success
                            EventBus.getDefault().post("", "LOGIN_OK");
                            break;
                    }
                }
            };
            quitDialog = (CommonDialogFragment) CommonDialogFragment.newInstance(this,
                    getString(R.string.quit_msg),
                    getString(R.string.enter),
                    getString(R.string.come_on),
                    listener);
        }
        // commitAllowingStateLoss lets the dialog be added even after state has been saved, in
        // which case it may not come back after recreation.
        getSupportFragmentManager().beginTransaction()
                .add(quitDialog, null)
                .commitAllowingStateLoss();
    }

    private void showCurrentPage() {
        // Each case sets the title and swaps in a new fragment; values outside 0 to 3 leave the
        // screen unchanged.
        switch (pageIndex) {
            case 0:
                setTitle(R.string.register_1);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new RegisterFragment())
                        .commitAllowingStateLoss();
                break;
            case 1:
                setTitle(R.string.register_2);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new MemberActivationFragment())
                        .commitAllowingStateLoss();
                break;
            case 2:
                setTitle(R.string.register_3);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new PerfectInfoFragment())
                        .commitAllowingStateLoss();
                break;
            case 3:
                // The title-bar back button is hidden on the last page; the system back key still
                // goes through onBackPressed.
                backButton.setVisibility(View.GONE);
                setTitle(R.string.register_4);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new AppIntroductionFragment())
                        .commitAllowingStateLoss();
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The click handler is set after setup and matches onBackPressed, so both back paths open
        // the quit dialog on page 2.
        View backButton = findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageIndex == 2) {
                        showQuitDialog();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // On page 2, back opens the quit dialog instead of closing; every other page uses the
        // default back behavior.
        if (pageIndex == 2) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }
}
