/*
 * Empty subclass of the common module's BaseActivity, not this package's one.
 */
package com.valvotro.ewt360.ui.activity;

import com.valvotro.commom.base.BaseActivity;

public class FMDownloadActivity extends BaseActivity {
}
