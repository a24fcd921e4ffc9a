/*
 * A labelled input field with a confirm button. setTitle fills the label and setInputType
 * configures the field. A tap on the button hides the keyboard and hands the current text to the
 * OnDetermineListener. Each constructor inflates and binds the views and stores the context that
 * is later used to reach the input method service.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.career.R;

public class InputView extends LinearLayout {

    @BindView(R.id.determine_btn)
    public Button determine_btn;
    @BindView(R.id.fragment_query_et)
    public EditText mEditText;
    @BindView(R.id.fragment_query_edittext_key_tv)
    public TextView mTitleView;

    /**
     * This is set in initView from every constructor, so the keyboard helpers can rely on it being
     * present.
     */
    private Context context;

    OnDetermineListener determineCallback;

    public InputView(Context context) {
        super(context);
        initView(context);
    }

    public InputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_input_view, this);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.determine_btn)
    public void onClick() {
        // Without a callback the tap does nothing and the keyboard stays open.
        if (determineCallback != null) {
            // The keyboard is hidden before the callback runs. The callback then gets the text as
            // typed, which is an empty string if nothing was entered.
            hideSoftInputFor(mEditText);
            determineCallback.onInputConfirmed(getInputText());
        }
    }

    private void hideSoftInputFor(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
        // setFilters replaces any filters already on the field. After this call the only limit is
        // 20 characters, whatever the input type.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    public void setTitle(String title) {
        // A colon is appended, so setTitle("Score") shows "Score:".
        mTitleView.setText(title + ":");
    }

    public String getInputText() {
        return mEditText.getText().toString();
    }

    public void setDetermineCallback(OnDetermineListener determineCallback) {
        this.determineCallback = determineCallback;
    }

    public interface OnDetermineListener {
        void onInputConfirmed(String inputMessage);
    }
}
