/*
 * Fragment that runs initData once, and only after both its view is created and it has been made
 * user-visible. Whichever of onViewCreated or setUserVisibleHint(true) comes second triggers the
 * load. If setUserVisibleHint(true) is never called, isVisible stays false and initData never
 * runs.
 */
package com.valvotro.commom.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 加载数据 ViewPager+Fragment 懒加载
 */
public abstract class LazyBaseFragment<T extends BasePresenter> extends BasePresenterFragment<T> {
    private boolean isVisible = false;
    private boolean isInitView = false;
    /**
     * Cleared on the first load and set again by resetIsFirstLoad.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitView = true;
        lazyLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            // Runs before super, so initData comes before the base class's show reporting for the
            // same call.
            lazyLoadData();
        } else {
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void lazyLoadData() {
        if (isFirstLoad && isVisible && isInitView) {
            isFirstLoad = false;
            initData();
        }
    }

    /**
     * 用于初始化数据
     */
    protected abstract void initData();

    public void resetIsFirstLoad() {

        // Re-arms the load without running it; initData runs on the next setUserVisibleHint(true)
        // or view creation.
        isFirstLoad = true;
        showLoading("");

    }
}
