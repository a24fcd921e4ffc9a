// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiIndoorResult, not served by any registry):
// the places found inside a building (never delivered by this stand-in).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
