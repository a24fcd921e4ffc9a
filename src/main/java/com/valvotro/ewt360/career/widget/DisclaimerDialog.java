/*
 * Builds a modal dialog that shows a title, an HTML body in a WebView and one confirm button.
 * Callers fill the Builder with text and a click listener, then create() inflates the layout,
 * fills the views and returns the dialog. Neither the back key nor an outside touch can close it,
 * and the button only forwards to the listener.
 */
package com.valvotro.ewt360.career.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

public class DisclaimerDialog extends Dialog {
    public DisclaimerDialog(Context context, int theme) {
        super(context, theme);
    }

    public DisclaimerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        String title;
        String message;
        Context context;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;

        }


        public Builder setItems(String[] items) {
            return this;
        }

        /**
         * When the button is tapped, the listener receives the dialog and BUTTON_POSITIVE; the
         * button does not dismiss the dialog by itself.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }


        public Builder setTitle(String str) {
            title = str;
            return this;
        }

        public Builder setMessage(String str) {
            message = str;
            return this;
        }


        public DisclaimerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DisclaimerDialog dialog = new DisclaimerDialog(context, R.style.loading_dialog);
            //加载自定义对象
            View layout = inflater.inflate(R.layout.career_dialog_disclaimer, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleText = (TextView) layout.findViewById(R.id.title1);
            WebView webView = (WebView) layout.findViewById(R.id.message_layout);
            // A null message becomes an empty string, so the WebView loads an empty page.
            message = message == null ? "" : message;
            // The body is loaded as UTF-8 HTML with a null base URL, so relative links or image
            // paths inside it have no base to resolve against.
            webView.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
            TextView btnAdd = (TextView) layout.findViewById(R.id.submit);
            titleText.setText(title);

            btnAdd.setText(positiveText);
            btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // positiveListener is not checked for null, so setPositiveButton must be
                    // called before the button can be tapped.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // 设置帧动画
            dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
            dialog.setContentView(layout);
            // Outside touches are ignored here, and the next line also turns off cancelling with
            // the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
