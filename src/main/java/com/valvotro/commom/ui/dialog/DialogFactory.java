/*
 * Static helpers that build two styled dialogs from layouts: a loading dialog with an animated
 * image and a caption, and a notice with one button that cannot be cancelled. Both use the
 * loading_dialog style and return the dialog without showing it, so callers call show() and
 * dismiss(). The loading animation starts on the image as soon as the view is built, before the
 * dialog is displayed.
 */
package com.valvotro.commom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.lib.R;

public class DialogFactory {

    /**
     * 提取公共dialog
     */
    public static Dialog createProgressDialog(Context context, String str) {
        // Inflated without a parent; only the dialog_view layout found inside it is handed to the
        // dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.progressdialog_no_deal, null);// 加载的layout布局动画
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim);

        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // str is the caption shown under the animated image.
        tipTextView.setText(str);

        Dialog mdialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // The back key cancels the loading dialog, but taps outside it do not.
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(true);
        mdialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return mdialog;
    }

    /**
     * @param context
     * @param hintStr    提示语
     * @param middleLis  中间的监听
     * @return 提取公共dialog
     */
    public static Dialog createQuitDialog(Context context, String hintStr, View.OnClickListener middleLis) {
        View mdialog = LayoutInflater.from(context).inflate(R.layout.dialog_quit, null);// 加载的layout布局
        LinearLayout dialogView = (LinearLayout) mdialog.findViewById(R.id.quiet_dialog);
        TextView msg = (TextView) mdialog.findViewById(R.id.dialog_msg);
        TextView midleBtn = (TextView) mdialog.findViewById(R.id.dialog_mid_btn);

        msg.setText(hintStr);
        // The button runs only middleLis and does not dismiss the dialog, so the listener must
        // close it.
        midleBtn.setOnClickListener(middleLis);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Neither the back key nor outside taps cancel this dialog, so closing it is left to the
        // button's listener.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

}
