/*
 * Eager singleton that turns click calls into "click" AppEvents. A resource id is first resolved
 * to a string id. The event is then stamped with the current page name from PageEventSource, the
 * device time and the network type, and handed to the inherited dispatch.
 */
package com.valvotro.moses.internal.tracking;

import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.util.Logger;
import com.valvotro.moses.internal.util.NetworkUtils;
import com.valvotro.moses.internal.util.PositionTracker;
import com.valvotro.moses.internal.util.ResourceUtils;

import java.util.HashMap;

/**
 * 处理点击事件跟踪的源(Source)
 */

public class ClickEventSource extends EventSource implements PositionTracker.PositionListener {
    private static final String TAG = ClickEventSource.class.getSimpleName();

    private final static ClickEventSource instance = new ClickEventSource();

    private PositionTracker clickTracker = new PositionTracker(this);

    public static ClickEventSource getInstance() {
        return instance;
    }

    private ClickEventSource() {
    }

    /**
     * The string resolved from resId becomes the click id; everything else matches trackClick.
     */
    public void trackClickById(int resId, HashMap<String, Object> extra) {
        String componentId = ResourceUtils.getString2(Moses.getApplication(), resId);
        trackClick(componentId, extra);
    }

    public void trackClick(String clickID, HashMap<String, Object> extra) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "Click event -> " + clickID + (extra != null ? extra.toString() : ""));
        }

        AppEvent event = new AppEvent();
        event.setEventType("click");
        event.setUrl(PageEventSource.getInstance().getCurrentObject());
        // Uses device wall-clock time, whereas the page events in PageEventSource take their
        // timestamp from ServerTimeProvider.
        event.setTs(System.currentTimeMillis());
        event.setAccess(NetworkUtils.getNetworkType(Moses.getApplication()));
        event.setClickId(clickID);
        // A null extra leaves the event's extra unset rather than explicitly null.
        if(extra!=null)
        event.setExtra(extra);
        dispatch(event);
    }
}
