/*
 * Shows a modal pop-up with an optional image rounded only at the top, an optional title, a go
 * button and a close button, all filled from three strings given to the constructor. The
 * constructor only stores the strings; onCreate inflates the layout, binds the views through
 * ButterKnife and then fills them, so the view fields are usable only after the dialog is created.
 * The go button opens the jump URL through the Router when one is set, records a click and
 * dismisses; the close button records a different click and dismisses.
 */
package com.valvotro.ewt360.mainpage.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.R2;
import com.valvotro.ewt360.mainpage.widget.RoundedCornersTransformation;
import com.valvotro.moses.Moses;

public class MainPageDialog extends Dialog {

    @BindView(R2.id.mainpage_topic_iv_head)
    ImageView ivHead;
    @BindView(R2.id.mainpage_topic_tv_title)
    TextView tvTitle;
    @BindView(R2.id.mainpage_topic_tv_go)
    TextView tvGo;
    @BindView(R2.id.mainpage_topic_iv_close)
    ImageView ivClose;

    private String imageUrl;
    private String title;
    private String jumpUrl;
    /**
     * Kept for the Glide load and the dp-to-pixel conversion in onCreate.
     */
    private Context context;

    public MainPageDialog(@NonNull Context context, String title, String imageUrl, String jumpUrl) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainpage_dialog_view);
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout; the four view fields stay null until then.
        ButterKnife.bind(this);
        // Only the close and go buttons can dismiss the dialog by touch, not a tap outside it.
        setCanceledOnTouchOutside(false);
        // With a null or empty URL no load starts and ivHead keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, DisplayUtils.dipToPx(context, 3.0F),
                            RoundedCornersTransformation.CornerType.TOP)}).into(ivHead);
        }
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no jump URL the button still records the click and closes the dialog.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Uri uri = Uri.parse(jumpUrl);
                    Router.getInstance().build(uri).navigation();
                }
                Moses.trackClick("8.300", null);
                MainPageDialog.this.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Moses.trackClick("8.400", null);
                dismiss();
            }
        });
    }
}
