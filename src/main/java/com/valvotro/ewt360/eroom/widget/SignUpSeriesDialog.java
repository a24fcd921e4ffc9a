/*
 * Shows a sign-up summary for one live series in a dialog and sends the user onward. The
 * constructor stores the list position, series entity and pay flag, then inflates the layout and
 * fills a Butter Knife view holder with the title, date range, lesson count and prices. It also
 * wires two buttons. One dismisses the dialog and opens the payment screen for the position. The
 * other dismisses it and navigates to the series detail route with the series id.
 */
package com.valvotro.ewt360.eroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.LiveEntryPlaybackEntity;
import com.valvotro.ewt360.eroom.tools.pay.PayHandlerFactory;
import com.valvotro.ewt360.eroom.view.activity.PayActivity;

public class SignUpSeriesDialog extends Dialog {
    /**
     * List index of the series; it is sent to PayActivity as a decimal string, not as the series
     * id.
     */
    int position;
    LiveEntryPlaybackEntity.SerieslistEntity series;
    View contentView;
    Context context;
    /**
     * Passed through unchanged to PayActivity.start.
     */
    boolean payFlag;

    public SignUpSeriesDialog(Context context, int position, LiveEntryPlaybackEntity.SerieslistEntity series, boolean payFlag) {
        super(context, R.style.loading_dialog);
        this.context = context;
        this.position = position;
        this.series = series;
        this.payFlag = payFlag;
        // Must run last because it reads every field assigned above.
        setupView();
    }

    private void setupView() {
        contentView = View.inflate(context, R.layout.eroom_dialog_signup_series, null);
        SeriesViewHolder seriesViewHolder = new SeriesViewHolder(contentView);
        seriesViewHolder.dialogSignupSeriesName.setText(series.getSeriestitle());
        // Begin and end texts are joined with a plain hyphen.
        seriesViewHolder.dialogSignupSeriesTime.setText(series.getShowseriesbegintext() + "-" + series.getShowseriesendtext());
        seriesViewHolder.dialogSignupSeriesTotalcount.setText("共 " + series.getCoursenum() + " 期");
        // %d needs an integral price value; a floating-point or text value would make
        // String.format throw. The currency text follows the number, and a trailing space is kept.
        seriesViewHolder.dialogSignupSeriesCurrentPrice.setText(String.format("%d%s ", series.getPresentprice(), series.getCurrencytype()));
        seriesViewHolder.dialogSignupSeriesOriginPrice.setText(String.format("原价%d%s ", series.getOriginalprice(), series.getCurrencytype()));
        // ORs in the strike-through flag so the original price is crossed out while the paint's
        // other flags stay set.
        seriesViewHolder.dialogSignupSeriesOriginPrice.getPaint().setFlags(seriesViewHolder.dialogSignupSeriesOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        seriesViewHolder.dialogSignupSeriesContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers dismiss first, so the dialog is gone before the next screen or
                // route opens.
                dismiss();
                PayActivity.start(context, PayHandlerFactory.TYPE_PAY_ONE, position + "", payFlag);
            }
        });
        seriesViewHolder.dialogSignupSeriesExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The route receives the series id as a string under the key "id".
                Router.getInstance().build("/live/open_series_detail").withString("id", String.valueOf(series.getSeriesid())).navigate();
            }
        });

        // Touches outside the dialog no longer cancel it.
        setCanceledOnTouchOutside(false);
        // Content fills the dialog width and wraps its height.
        addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    class SeriesViewHolder {
        @BindView(R.id.dialog_signup_series_name)
        TextView dialogSignupSeriesName;
        @BindView(R.id.dialog_signup_series_time)
        TextView dialogSignupSeriesTime;
        @BindView(R.id.dialog_signup_series_totalcount)
        TextView dialogSignupSeriesTotalcount;
        @BindView(R.id.dialog_signup_series_currentprice)
        TextView dialogSignupSeriesCurrentPrice;
        @BindView(R.id.dialog_signup_series_originprice)
        TextView dialogSignupSeriesOriginPrice;
        @BindView(R.id.dialog_signup_series_continue)
        TextView dialogSignupSeriesContinue;
        @BindView(R.id.dialog_signup_series_examine)
        TextView dialogSignupSeriesExamine;

        /**
         * ButterKnife.bind fills the annotated fields through the matching binder; the Unbinder it
         * returns is not kept.
         */
        SeriesViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
