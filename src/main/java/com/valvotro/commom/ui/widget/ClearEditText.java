/*
 * EditText that shows a clear icon at its right end while it is focused and holds text, and
 * empties the field when a touch is released over that icon area. It is its own focus and text
 * listener, toggling the icon by swapping only the right compound drawable and keeping the others.
 * Setting another focus listener replaces this behavior. The icon is the right drawable from XML,
 * or a default image when none is set.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvotro.lib.R;

/**
 * 自定义EditText，只用于取代系统原生的EditText，拥有一键删除、动态显示删除图标的功能
 *
 */

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearDrawable;
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Index 2 of getCompoundDrawables is the right drawable.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.common_guanbi_bth_n);
        }
        // setCompoundDrawables draws only drawables that have bounds, so the intrinsic size is set
        // once here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            // Hit test on x only: the release counts when it lands right of the width minus the
            // total right padding, which includes the drawable. It applies only while the icon is
            // shown, because the right drawable is null otherwise.
            if (drawable != null && (int) event.getX() > (getWidth() - getTotalPaddingRight())) {
                setText("");
            }
        }
        // The event still reaches EditText, so normal cursor and focus handling happens.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Tracked so that text changed while the field is unfocused, such as programmatic setText,
        // does not show the icon.
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the full new text, so its length says whether anything remains to clear.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
