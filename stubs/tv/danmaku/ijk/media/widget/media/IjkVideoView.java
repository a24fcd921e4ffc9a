// Stand-in for the ijkplayer sample's IjkVideoView under the package the older code imports
// (tv.danmaku.ijk.media.widget.media; no registry serves it): the same view as com.ijk.widget.IjkVideoView.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;

public class IjkVideoView extends com.ijk.widget.IjkVideoView {
    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
