// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiResult, not served by any registry): the places
// a search found; null when it found none.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> mPois;

    public PoiResult(List<PoiInfo> pois) {
        mPois = pois;
    }

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }
}
