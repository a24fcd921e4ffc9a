/*
 * A compound view that shows one string either as plain text or in an EditText, switching which
 * child is visible. setText pushes the string into both children and keeps a copy. Once
 * enableEditing has swapped to the editor, getText reads the live editor content instead of that
 * copy. The other setters forward hints, styling and input rules to the editor only.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

/**
 * Description: 可编辑的TextView
 */
public class EditableTextView extends LinearLayout {

    /**
     * 是否可以编辑
     */
    private boolean editing;

    /**
     * 需要显示的文本
     */
    private String text;

    EditText editText;
    TextView textView;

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

    /**
     * Inflates with this view as the parent, so the children attach directly to it. Every
     * constructor calls this method, so both child fields are set before any setter runs.
     */
    private void initView(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.career_editable_textview, this);
        editText = (EditText) contentView.findViewById(R.id.editable_textview);
        textView = (TextView) contentView.findViewById(R.id.show_textview);
    }

    /**
     * 设置编辑框提示
     *
     * @param text
     */
    public void setHint(String text) {
        editText.setHint(text);
    }

    /**
     * 设置提示文本的颜色
     *
     * @param color
     */
    public void setHintColor(int color) {
        editText.setHintTextColor(color);
    }

    /**
     * 设置编辑框的Backgroud
     *
     * @param drawable
     */
    public void setEditBackground(Drawable drawable) {
        editText.setBackgroundDrawable(drawable);
    }

    /**
     * 设置输入的内容类型
     * <p>
     * InputType.TYPE_CLASS_NUMBER 数字
     * @See {@link android.text.InputType}
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * 输入的内容限制长度
     *
     * @param size
     */
    public void setFilters(int size) {
        // Replaces any filters the editor had with a single length cap; for example,
        // setFilters(11) stops input after 11 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(size)};
        editText.setFilters(filters);
    }

    /**
     * 启用编辑
     */
    public void enableEditing() {
        // Sets editing, shows the editor and refills it from the stored text, so anything typed
        // before this call is replaced.
        editing = true;
        if ((editing)) {
            showEditor();
            editText.setText(text);
        } else {
            showTextView();
        }
    }

    /**
     * 添加文本监听
     */
    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * 获取文本内容
     */
    public String getText() {
        // While editing, the typed content is returned. Otherwise this returns the last value
        // passed to setText, which is null if setText was never called.
        return editing ? editText.getText().toString() : text;
    }


    public void setText(String text) {
        this.text = text;
        textView.setText(text);
        // Writing the editor also fires any TextWatcher added through addTextWatcher.
        editText.setText(text);
    }

    private void showEditor() {
        textView.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
    }

    private void showTextView() {
        textView.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
    }
}
