/*
 * Builds a themed dialog from an inflated layout. The nested Builder collects texts, listeners and
 * style values through chained setters, and create() applies them to the title, message and two
 * button views. Style values left at their zero defaults keep the layout's own look, and a button
 * whose text was never set is hidden. Button clicks call the given listener with the built dialog
 * and the standard positive or negative button constant. The builder's click handlers never
 * dismiss the dialog themselves, so a listener has to do that.
 */
package com.valvotro.commom.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.lib.R;

/**
 * Dialog subclass whose instances are normally obtained from Builder.create(), which applies the
 * loading_dialog style.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource id passed straight to Dialog; create() uses this constructor.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View customView;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * View references are assigned only inside create(), so each call to create() points them
         * at the newly inflated views.
         */
        private LinearLayout contentLayout;
        private TextView positiveButton;
        private TextView negativeButton;
        private TextView titleView, messageView;
        /**
         * Sizes in the units TextView.setTextSize(float) uses (scaled sp); a value of 0 or less
         * leaves the layout's size.
         */
        private float titleTextSize;
        private float messageTextSize;
        private float buttonTextSize;
        private boolean titleHidden;
        /**
         * In pixels: a positive value sets the title height, a negative value hides the title, and
         * 0 keeps the layout height.
         */
        private int titleHeight;
        /**
         * Multiplier for the message line spacing, applied only when positive.
         */
        private float lineSpacing;
        /**
         * titleTextColor and messageTextColor hold color ints while negativeTextColor holds a
         * color resource id; for all three, 0 means unset.
         */
        private int titleTextColor, messageTextColor, negativeTextColor;
        /**
         * -1 marks unset; create() applies these only when greater than 0.
         */
        private int negativeBackgroundRes = -1;
        private int negativeBackgroundColor = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resolves the resource immediately with the builder's context; getText returns a
            // CharSequence that is cast to String here.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            // The label resource is resolved now, and the listener is called later with the built
            // dialog and BUTTON_POSITIVE.
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Expects a color resource id, not a color int; create() resolves it with
         * ContextCompat.getColor, and only when it is greater than 0.
         */
        public Builder setNegativeTextColor(@ColorRes int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setTitleTextSize(float titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        /**
         * Height in pixels; a negative value hides the title instead, and 0 keeps the layout
         * height.
         */
        public Builder setTitleHeight(int titleHeight) {
            this.titleHeight = titleHeight;
            return this;
        }

        /**
         * Takes an already resolved color int, unlike setNegativeTextColor; 0 keeps the layout
         * color.
         */
        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setContentTextColor(int messageTextColor) {
            this.messageTextColor = messageTextColor;
            return this;
        }

        /**
         * Multiplier for TextView.setLineSpacing; whenever it is positive, create() also adds 50
         * pixels of extra spacing.
         */
        public Builder setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }

        /**
         * Hides the title whatever titleHeight says; the title text is still set on the hidden
         * view.
         */
        public Builder hideTitle() {
            this.titleHidden = true;
            return this;
        }

        @SuppressLint("inflate")
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before the click handlers are set, so the anonymous listeners
            // below can pass this same instance to the callbacks.
            final CustomDialog dialog = new CustomDialog(context, R.style.loading_dialog);
            // Inflated without a parent, so the root's layout params from XML are not used; the
            // explicit params on the next line give full width and content height.
            View view = inflater.inflate(R.layout.dialog, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView = (TextView) view.findViewById(R.id.dialog_title);
            positiveButton = (TextView) view.findViewById(R.id.positiveButton);
            negativeButton = (TextView) view.findViewById(R.id.negativeButton);
            messageView = (TextView) view.findViewById(R.id.dialog_msg);
            contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content);
            // With no title set, this sets null and the title shows empty.
            titleView.setText(title);
            if (titleHidden)
                titleView.setVisibility(View.GONE);
            if (titleTextSize > 0)
                titleView.setTextSize(titleTextSize);
            if (titleTextColor != 0)
                titleView.setTextColor(titleTextColor);
            if (messageTextColor != 0)
                messageView.setTextColor(messageTextColor);
            if (messageTextSize > 0)
                messageView.setTextSize(messageTextSize);
            if (buttonTextSize > 0)
                positiveButton.setTextSize(buttonTextSize);
            // Example: setTitleHeight(120) gives a 120 px title, setTitleHeight(-1) hides it, and
            // the default 0 leaves it alone. The cast requires the title's parent in the layout to
            // be a LinearLayout.
            if (titleHeight > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                params.height = titleHeight;
                titleView.setLayoutParams(params);
            } else if (titleHeight != 0)
                titleView.setVisibility(View.GONE);
            // setLineSpacing(add, mult) adds 50 px to every line on top of the multiplier; with
            // lineSpacing 1.2, each line takes 1.2 times its height plus 50 px.
            if (lineSpacing > 0)
                messageView.setLineSpacing(50, lineSpacing);
            // set the confirm button
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                // Without a listener, the button is still shown but gets no click handler from
                // this builder.
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the built dialog and BUTTON_POSITIVE; the dialog stays open
                            // unless the listener dismisses it.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                // Treated as a color resource id and resolved against the builder's context.
                if (negativeTextColor > 0)
                    negativeButton.setTextColor(ContextCompat.getColor(context, negativeTextColor));
                // The background resource is applied first, so a positive background color set on
                // the next lines replaces it.
                if (negativeBackgroundRes > 0)
                    negativeButton.setBackgroundResource(negativeBackgroundRes);
                if (negativeBackgroundColor > 0)
                    negativeButton.setBackgroundColor(negativeBackgroundColor);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the built dialog and BUTTON_NEGATIVE; the dialog stays open
                            // unless the listener dismisses it.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                // A message takes precedence: the custom view is used only when message is null,
                // and then it replaces every child of the content area.
                messageView.setText(message);
            } else if (customView != null) {
                // if no message set
                // add the contentView to the dialog body
                contentLayout.removeAllViews();
                contentLayout.addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Sets the enter and exit animations from a style resource on the window that Dialog
            // created in its constructor.
            dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
            dialog.setContentView(view);
            // Tapping outside dismisses the dialog; the back key also cancels it, since Dialog is
            // cancelable by default.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
