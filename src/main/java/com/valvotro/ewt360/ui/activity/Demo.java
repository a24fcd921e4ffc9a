/*
 * Opens UniversalActivity hosting FmListFragment right after the base setup; this activity stays
 * open underneath it.
 */
package com.valvotro.ewt360.ui.activity;

import android.os.Bundle;

import com.valvotro.ewt360.ui.fragment.FmListFragment;

public class Demo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UniversalActivity.startWithFragment(this,"ceshi", FmListFragment.class.getName());
    }
}
