// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiSearch, not served by any registry). A plain
// stand-in: there is no search service, so every search answers, on the main thread, with a result that holds
// no places.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** false when no listener is set or the option lacks a city or keyword. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (mListener == null || option == null || option.mCity == null || option.mKeyword == null) {
            return false;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(new PoiResult(null));
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
