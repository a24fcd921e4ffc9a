// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.PoiInfo, not served by any registry): a place
// found by a search, where it is and whether it has a street panorama.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
    public boolean isPano;
}
