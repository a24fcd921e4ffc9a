/*
 * Records analytics for each fragment page. On resume and pause it starts and ends an Umeng page
 * session named after the simple class name. When the fragment becomes visible to the user it
 * gives CLogManager a PageInfo built by createPageInfo as the current page. By default it supplies
 * no loading view for LoadingViewHelper.
 */
package com.valvotro.ewtforum.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewt360.ui.widget.LoadingViewHelper;
import com.valvotro.ewtforum.views.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements LoadingViewHelper.LoadingViewProvider {
    /**
     * Optional extra for the logged page URL; when null, the URL is just the class name.
     */
    protected String pageValue;

    @Override
    public View getLoadingView() {
        // Returns null, so there is no loading view unless a subclass overrides this.
        return null;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds the log entry for this page, using the fully qualified class name as the URL.
     * Example: pageValue "3" gives "<class name>|vaule=3", and a null pageValue gives the bare
     * class name.
     */
    protected PageInfo createPageInfo() {
        PageInfo info = new PageInfo();
        info.inTime = System.currentTimeMillis();
        if (pageValue == null) {
            info.url = this.getClass().getName();
        } else {
            info.url = this.getClass().getName() + "|vaule=" + pageValue;
        }
        info.ref = "";
        info.lt = "1";

        return info;
    }

    @Override
    public void onDestroy() {
        if(dialog!=null){
            dialog = null;
        }
        super.onDestroy();
    }

    ConfirmDialog dialog;

    @Override
    public void onPause() {
        super.onPause();
        // The page end is reported before the session pause, the reverse of the order in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());//统计时长
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages are keyed by simple class name, so all instances of one fragment class count as
        // the same page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible records a page, and it is recorded before the framework updates
        // the hint.
        if(isVisibleToUser){
            CLogManager.getInstance(getActivity()).setCurrentPage(createPageInfo());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
