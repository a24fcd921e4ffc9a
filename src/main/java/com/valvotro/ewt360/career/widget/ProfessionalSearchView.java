/*
 * Provides a text-entry panel with confirm and reset buttons. Both buttons go through onClick,
 * which hides the keyboard and passes either the trimmed text or an empty string to the
 * OnConditionsListener. The listener is set through a setter. Without it, reset does nothing and
 * confirm only checks the text.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.career.R;

public class ProfessionalSearchView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.fragment_query_et) public EditText mEditText;
    @BindView(R.id.determine_btn) public Button determine_btn;
    @BindView(R.id.reset_btn) public Button reset_btn;
    private Context context;
    private OnConditionsListener callback;

    public ProfessionalSearchView(Context context) {
        super(context);
        initView(context);
    }

    public ProfessionalSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfessionalSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_professional_search, this);
        ButterKnife.bind(this, view);
        determine_btn.setOnClickListener(this);
        reset_btn.setOnClickListener(this);
    }

    public void setmProfessionalConditionsCallBack(OnConditionsListener callback) {
        this.callback = callback;
    }

    /**
     * Clears the text only; no keyboard hiding and no callback.
     */
    public void clearInput() {
        mEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no callback set, reset does not even clear the text.
            case R.id.reset_btn:
                if (callback != null) {
                    mEditText.setText("");
                    hideKeyboard();
                    callback.onConditionsConfirmed("");
                }
                break;
            case R.id.determine_btn:
                // Whitespace-only text counts as empty and shows a toast. Otherwise the trimmed
                // value is sent, so "  art " arrives as "art".
                if (mEditText.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请输入查询专业名称", Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    hideKeyboard();
                    callback.onConditionsConfirmed(mEditText.getText().toString().trim());
                }
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token, so the keyboard is hidden for the window holding this
        // view.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public interface OnConditionsListener {
        void onConditionsConfirmed(String conditions);
    }
}
