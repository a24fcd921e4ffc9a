/*
 * Empty activity that only forwards onCreate to BaseActivity and adds no behaviour of its own.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.os.Bundle;

import com.valvotro.commom.base.BaseActivity;

public class PersonalLivesActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
