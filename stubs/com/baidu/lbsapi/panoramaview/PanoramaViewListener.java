// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview.PanoramaViewListener, not served by any
// registry): hears what a PanoramaView loads and how it moves.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onDescriptionLoadEnd(String description);

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String description);

    void onLoadPanoramaError(String error);

    void onMessage(String message, int type);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
