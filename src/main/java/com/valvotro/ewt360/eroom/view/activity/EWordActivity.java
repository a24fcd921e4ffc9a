/*
 * Shows a word page that switches between a home fragment and a word fragment inside
 * R.id.fragment_container. The home fragment is created once and reused, while each
 * showWordFragment call builds a new word fragment. switchFragment records whichever fragment it
 * shows in currentFragment. Back, whether from the toolbar button or the system, returns from a
 * word fragment to home and otherwise leaves the activity.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.EWordInfo;
import com.valvotro.ewt360.eroom.view.fragment.EWordFragment;
import com.valvotro.ewt360.eroom.view.fragment.EWordHomeFragment;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_eword_page")
@Route(path = "/eword/open_eword")
public class EWordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    View mBackButton;

    /**
     * This is the last fragment passed to switchFragment, and onBackPressed reads it to choose
     * between going home and closing.
     */
    private Fragment currentFragment;
    private EWordHomeFragment homeFragment;
    private EWordFragment wordFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_activity_e_word);
        // Binding here fills mBackButton before onPostCreate attaches its listener.
        ButterKnife.bind(this);
        setTitle(R.string.eroom_e_word_activity_title);
        showHomeFragment();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: while an EWordFragment is showing, back swaps in the reused home fragment. On
        // home, or before any switch, back falls through to the normal finish.
        if (currentFragment == null || !(currentFragment instanceof EWordFragment)) {
            super.onBackPressed();
        } else {
            showHomeFragment();
        }
    }

    private void showHomeFragment() {
        if (homeFragment == null) {
            homeFragment = EWordHomeFragment.newInstance();
        }
        switchFragment(homeFragment);
    }

    /**
     * A new word fragment is created on each call so it shows the given wordInfo.
     */
    public void showWordFragment(EWordInfo wordInfo) {
        wordFragment = EWordFragment.newInstance(wordInfo);
        switchFragment(wordFragment);
    }

    /**
     * A null target is ignored. replace removes the previous fragment from the container, so only
     * one is attached at a time. commitAllowingStateLoss lets a switch run even after state was
     * saved, but that switch is lost if the activity is then recreated.
     */
    private void switchFragment(Fragment target) {
        if (target != null) {
            currentFragment = target;

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, target);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
