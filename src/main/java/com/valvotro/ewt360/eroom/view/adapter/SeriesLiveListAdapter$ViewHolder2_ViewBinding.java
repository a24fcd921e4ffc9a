/*
 * Fills the view fields of a SeriesLiveListAdapter.ViewHolder2 from an inflated row, and clears
 * them again later. The constructor looks up each view by id inside the given source view and
 * stores it in the holder with the expected type. unbind releases the target and nulls every field
 * the constructor set. The two must run in that order, and each binding can be released only once.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.LiveVoiceView;

public class SeriesLiveListAdapter$ViewHolder2_ViewBinding implements Unbinder {
    /**
     * Must run on the main thread. Each lookup goes through findRequiredViewAsType, which fails at
     * once, naming the quoted field, if the id is absent from the source layout or the view has
     * another type. So a layout lacking any of these 15 ids cannot be bound.
     */
    @UiThread
    public SeriesLiveListAdapter$ViewHolder2_ViewBinding(SeriesLiveListAdapter.ViewHolder2 target, View source) {
        this.target = target;

        target.series_all = Utils.findRequiredViewAsType(source, R.id.series_all, "field 'series_all'", RelativeLayout.class);
        target.img_series_bg = Utils.findRequiredViewAsType(source, R.id.img_series_bg, "field 'img_series_bg'", ImageView.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", RelativeLayout.class);
        target.livevoiceview = Utils.findRequiredViewAsType(source, R.id.livevoiceview, "field 'livevoiceview'", LiveVoiceView.class);
        target.tv_qishu = Utils.findRequiredViewAsType(source, R.id.tv_qishu, "field 'tv_qishu'", TextView.class);
        target.play_or_end = Utils.findRequiredViewAsType(source, R.id.play_or_end, "field 'play_or_end'", RelativeLayout.class);
        target.tv_qishu2 = Utils.findRequiredViewAsType(source, R.id.tv_qishu2, "field 'tv_qishu2'", TextView.class);
        target.tv_play_time2 = Utils.findRequiredViewAsType(source, R.id.tv_play_time2, "field 'tv_play_time2'", TextView.class);
        target.tv_state2 = Utils.findRequiredViewAsType(source, R.id.tv_state2, "field 'tv_state2'", TextView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
        target.tv_teach = Utils.findRequiredViewAsType(source, R.id.tv_teach, "field 'tv_teach'", TextView.class);
        target.tv_text_detail = Utils.findRequiredViewAsType(source, R.id.tv_text_detail, "field 'tv_text_detail'", TextView.class);
        target.tv_series_time = Utils.findRequiredViewAsType(source, R.id.tv_series_time, "field 'tv_series_time'", TextView.class);
        target.tv_all_qishu = Utils.findRequiredViewAsType(source, R.id.tv_all_qishu, "field 'tv_all_qishu'", TextView.class);

        // The first fourteen ids match those bound for ViewHolder; this holder has none of that
        // holder's grade tag or price views.
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);

    }

    /**
     * Subclasses that override this must call it. this.target is cleared before the fields, so a
     * second call finds null and throws rather than running again.
     */
    @Override
    @CallSuper
    public void unbind() {
        SeriesLiveListAdapter.ViewHolder2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the holder outlive its row without keeping the row's views, or
        // the context behind them, reachable.
        target.series_all = null;
        target.img_series_bg = null;
        target.start = null;
        target.livevoiceview = null;
        target.tv_qishu = null;
        target.play_or_end = null;
        target.tv_qishu2 = null;
        target.tv_play_time2 = null;
        target.tv_state2 = null;
        target.tv_text = null;
        target.tv_teach = null;
        target.tv_text_detail = null;
        target.tv_series_time = null;
        target.tv_all_qishu = null;

        target.tv_num = null;

    }

    /**
     * The holder being bound; it is null once unbind has run, and unbind uses that to detect a
     * repeat call.
     */
    private SeriesLiveListAdapter.ViewHolder2 target;
}
