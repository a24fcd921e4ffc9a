/*
 * Shows an about page: it reveals a beta label when UrlConfig.enabledFlag is set, writes the app
 * name followed by the installed package's version name into a text view, and makes a long press
 * on the icon open H5TestActivity. AboutFragment_ViewBinding fills the three view fields before
 * initEventAndData reads them. The presenter, loading and error hooks do nothing.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.view.activity.H5TestActivity;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

@AliasName(value = "person_center_about_page")
public class AboutFragment extends BasePresenterFragment {

    @BindView(R.id.downloadedicon)
    ImageView downloadedicon;
    @BindView(R.id.text_beta)
    TextView tvBeta;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.text1)
    TextView tvVersionName;


    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.fragment_about;
    }

    @Override
    protected void initEventAndData() {
        // The label is only ever made visible here; nothing in this class hides it.
        if (UrlConfig.enabledFlag) {
            tvBeta.setVisibility(View.VISIBLE);
        }

        String appName = getString(com.valvotro.ewt360.personalcenter.R.string.app_name);
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            // Flags value 0 asks for the basic PackageInfo, which already carries versionName.
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
        }
        String version = info.versionName;  //获取版本名称

        // Name and version are joined with no separator, so name "X" and version "1.2" display as
        // "X1.2".
        tvVersionName.setText(appName + version);

        // Long press on the icon opens the H5 test page
        downloadedicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                H5TestActivity.start(getActivity());
                // Returning true marks the long press as consumed, so no ordinary click follows
                // it.
                return true;
            }
        });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errCode, String msg) {

    }

}
