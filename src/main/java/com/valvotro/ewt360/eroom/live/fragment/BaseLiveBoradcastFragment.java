package com.valvotro.ewt360.eroom.live.fragment;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ScrollableHelper;
import com.valvotro.ewt360.eroom.live.activity.LiveBroadcastDetailsActivity;
import com.orhanobut.logger.Logger;

/**
 * Base for the detail pages that report their own tab index to the hosting activity.
 */
public abstract class BaseLiveBoradcastFragment extends BasePresenterFragment implements ScrollableHelper.PageListener {


    protected abstract int getPageIndex();

    /**
     * Outside LiveBroadcastDetailsActivity the cast throws. The exception is caught and passed to
     * Logger.e, so nothing is reported. A detached fragment (null activity) is skipped.
     */
    protected void reportPageToActivity() {
        try {
            LiveBroadcastDetailsActivity activity = (LiveBroadcastDetailsActivity) getActivity();
            if (null != activity) {
                activity.selectTab(getPageIndex());
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

}
