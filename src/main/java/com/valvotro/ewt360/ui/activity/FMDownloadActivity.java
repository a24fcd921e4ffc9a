package com.valvotro.ewt360.ui.activity;

/**
 * Adds no behavior of its own. Everything comes from BaseActivity.
 */
public class FMDownloadActivity extends BaseActivity {
}
