/*
 * Shows or hides the soft keyboard through InputMethodManager, hiding it by the window token of
 * the given view.
 */
package com.valvotro.commom.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * 弹出键盘
     */
    public static void showKeyboard(EditText editText, Context context){
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideKeyboard does.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软件盘
     */
    public static void hideKeyboard(EditText editText, Context context) {
        // Returns quietly on null input; hideKeyboardForView has no such guard.
        if (editText == null || context == null) return;

        // 软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // 隐藏软键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Only the view's window token is used, and flags 0 hide the keyboard however it was shown.
     */
    public static void hideKeyboardForView(View view, Context context) {
        // 软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // 隐藏软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
