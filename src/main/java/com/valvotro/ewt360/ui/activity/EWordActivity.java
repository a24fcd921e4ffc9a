/*
 * Hosts a home fragment and a word-detail fragment in one container and swaps them with replace
 * transactions. The home fragment is created once and reused, while each showWordDetail call
 * builds a new detail fragment for the given word. currentFragment records what was shown last.
 * Back, from the header button or the system key, returns from detail to home and otherwise leaves
 * the activity.
 */
package com.valvotro.ewt360.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.EWordInfo;
import com.valvotro.ewt360.ui.fragment.EWordFragment;
import com.valvotro.ewt360.ui.fragment.EWordHomeFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_e_word)
public class EWordActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.back)
    View backButton;
    private EWordHomeFragment homeFragment;
    private EWordFragment detailFragment;
    private Fragment currentFragment;

    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            // This is recorded before the commit so onBackPressed sees the new fragment.
            // commitAllowingStateLoss lets the swap run even after state is saved.
            currentFragment = fragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void showHomeFragment() {
        // Created lazily, so every return from detail reuses the same home instance.
        if (homeFragment == null) homeFragment = EWordHomeFragment.newInstance();
        showFragment(homeFragment);
    }

    public void showWordDetail(EWordInfo wordInfo) {
        // A new detail fragment is created on each call so it shows the given word.
        detailFragment = EWordFragment.newInstance(wordInfo);
        showFragment(detailFragment);
    }

    @Override
    public void onBackPressed() {
        // 在详情页按返回键时切回首页
        if (currentFragment != null && currentFragment instanceof EWordFragment) {
            showHomeFragment();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The header back button goes through the same logic as the system back key.
        if (v.getId() == R.id.back) onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.e_word_activity_title);
        showHomeFragment();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        backButton.setOnClickListener(this);
    }
}
