// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiDetailResult, not served by any registry):
// the details of one place (never delivered by this stand-in).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
