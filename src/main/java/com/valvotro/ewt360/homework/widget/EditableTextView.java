/*
 * Compound view that inflates one layout holding an EditText and a display TextView and shows one
 * of them at a time. The setters for hint, colour, background, input type and length forward
 * straight to the EditText. The text field keeps the last value given to setText. getText reads
 * the live EditText while editing and that stored value otherwise.
 */
package com.valvotro.ewt360.homework.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.ewt360.homework.R;

public class EditableTextView extends LinearLayout {

    EditText editText;
    TextView displayTextView;

    private boolean editing;
    private String text;


    public EditableTextView(Context context) {
        super(context);
        initView(context);
    }

    public EditableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_editable_textview, this);
        editText = (EditText) view.findViewById(R.id.editable_textview);
        displayTextView = (TextView) view.findViewById(R.id.show_textview);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setEditBackground(Drawable drawable) {
        editText.setBackgroundDrawable(drawable);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setFilters(int maxLength) {
        // Replaces any filters already on the EditText with a single length cap; for example, 50
        // stops input at 50 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }


    /**
     * Switches to edit mode and seeds the EditText with the stored text, so editing starts from
     * the last setText value.
     */
    public void startEditing() {
        this.editing = true;
        if (editing) {
            showEditText();
            editText.setText(text);
        } else {
            showTextMode();
        }
    }

    public String getText() {
        // Outside edit mode the result is the stored text, which stays null until setText is
        // called.
        return editing ? editText.getText().toString() : text;
    }

    /**
     * Updates both views without changing which one is visible.
     */
    public void setText(String text) {
        this.text = text;
        displayTextView.setText(text);
        editText.setText(text);
    }

    private void showEditText() {
        displayTextView.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
    }

    private void showTextMode() {
        displayTextView.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
    }
}
