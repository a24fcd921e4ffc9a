/*
 * Hosts a four-step registration flow in one fragment container, where pageIndex 0 to 3 selects
 * RegisterFragment, MemberActivationFragment, PerfectInfoFragment or SelectFavoriteFragment. The
 * starting step comes from saved state first, then from the intent, and defaults to 1; showPage
 * swaps in the matching fragment and title. Fragments move the flow forward by posting their
 * simple class name on the REGISTER event tag, and onClickNext maps that name to the next index.
 * From the last step it hands off to the account manager's login success callback. On step 2, the
 * title-bar back view and the system back key both ask for confirmation before leaving.
 */
package com.valvotro.ewt360.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.view.fragment.CommonDialogFragment;
import com.valvotro.ewt360.user.view.fragment.MemberActivationFragment;
import com.valvotro.ewt360.user.view.fragment.PerfectInfoFragment;
import com.valvotro.ewt360.user.view.fragment.RegisterFragment;
import com.valvotro.ewt360.user.view.fragment.SelectFavoriteFragment;

import org.simple.eventbus.Subscriber;

@Route(path = "/user/activation")
public class ActivationActivity extends BaseActivity {
    /**
     * Current step, 0 to 3; with any other value showPage adds no fragment and sets no title.
     */
    @Autowired(name = "pageIndex")
    public int pageIndex = 1;
    /**
     * Looked up in onCreate and hidden only on the last step.
     */
    private TextView backButton;
    /**
     * Built on the first showQuitDialog call and reused by later calls.
     */
    private DialogFragment quitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_container);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            // A recreated screen goes on with the step it showed.
            pageIndex = savedInstanceState.getInt("pageIndex", 1);
        } else if (intent != null) {
            // Falls back to step 1, the member activation page, when the extra is absent.
            pageIndex = intent.getIntExtra("pageIndex", 1);
        }
        backButton = (TextView) findViewById(R.id.back);
        // Runs after backButton is assigned, because step 3 hides it.
        showPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity resumes on the same step instead of the intent's
        // step.
        outState.putInt("pageIndex", pageIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonHelper.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonHelper.onPageResume(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looks the back view up again; the null check skips the wiring when the layout has no
        // such view.
        View view = findViewById(R.id.back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On step 2 the quit dialog decides whether to leave; on every other step the
                    // screen closes at once.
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
        // Same rule as the title-bar back view, so both ways out behave alike.
        if (pageIndex == 2) {
            showQuitDialog();
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Commits with state loss allowed, so the dialog can still be added after the activity has
     * saved its state.
     */
    public void showQuitDialog() {
        if (quitDialog == null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the left button reports login success; any other click does nothing in
                    // this listener.
                    if (view.getId() == R.id.dialog_left_btn) {
                        ((MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation()).loginSuccessCallback(ActivationActivity.this);
                    }
                }
            };
            quitDialog = (CommonDialogFragment) CommonDialogFragment.newInstance(this,getString(R.string.quit_msg), getString(R.string.enter), getString(R.string.come_on), listener);
        }
        getSupportFragmentManager().beginTransaction()
                .add(quitDialog, null)
                .commitAllowingStateLoss();
    }

    private void showPage() {
        // Each case replaces whatever fragment the container holds, so only one step is attached
        // at a time.
        switch (pageIndex) {
            case 0:
                this.setTitle(R.string.register_1);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new RegisterFragment())
                        .commitAllowingStateLoss();
                break;
            case 1:
                this.setTitle(R.string.register_2);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new MemberActivationFragment())
                        .commitAllowingStateLoss();
                break;
            case 2:
                this.setTitle(R.string.register_3);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new PerfectInfoFragment())
                        .commitAllowingStateLoss();
                break;
            case 3:
                // The last step removes the title-bar back view, leaving the system back key and
                // finishing the selection as the ways out.
                backButton.setVisibility(View.GONE);
                this.setTitle(R.string.register_4);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new SelectFavoriteFragment())
                        .commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Receives the simple name of the fragment that finished, e.g. "MemberActivationFragment" sets
     * pageIndex to 2 and shows PerfectInfoFragment; a name that matches none of the four is
     * ignored.
     */
    @Subscriber(tag = "REGISTER")
    public void onClickNext(String fragmentName) {
        if (RegisterFragment.class.getSimpleName().equals(fragmentName)) {
            pageIndex = 1;
            showPage();
        } else if (MemberActivationFragment.class.getSimpleName().equals(fragmentName)) {
            pageIndex = 2;
            showPage();
        } else if (PerfectInfoFragment.class.getSimpleName().equals(fragmentName)) {
            pageIndex = 3;
            showPage();
        } else if (SelectFavoriteFragment.class.getSimpleName().equals(fragmentName)) {
            ((MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation()).loginSuccessCallback(this);
        }
    }

    /**
     * Closes the screen on any LOGIN_OK event, whatever name is posted.
     */
    @Subscriber(tag = "LOGIN_OK")
    public void onLoginSuccess(String name) {
        finish();
    }
}
