// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview.PanoramaView, not served by any registry).
// A plain stand-in: there is no panorama service, so the view stays empty and each requested panorama is
// reported to the listener as begun and then failed, on the main thread.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    public enum ImageDefinition {
        ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh
    }

    private PanoramaViewListener mListener;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        mListener = listener;
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void setPanorama(final double longitude, final double latitude) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadPanoramaBegin();
                    mListener.onLoadPanoramaError("no panorama at " + longitude + "," + latitude
                            + ": the panorama service is not available in this build");
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        mListener = null;
    }
}
