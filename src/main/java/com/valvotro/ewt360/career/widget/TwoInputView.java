/*
 * Provides a pair of number fields and a confirm button that yield an ordered integer range. A
 * shared TextWatcher clears either field when its whole content is a single "0". On confirm, the
 * fields are checked, parsed and ordered into minValue and maxValue. If a callback is set, the
 * keyboard is hidden and the range is passed to it. init must bind the views before any listener
 * is attached, so every constructor calls it.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;

public class TwoInputView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.fragment_query_start_et)
    EditText fragment_query_start_et;
    @BindView(R.id.fragment_query_end_et)
    EditText fragment_query_end_et;
    @BindView(R.id.determine_btn)
    Button determine_btn;
    @BindView(R.id.fragment_query_edittext_key_tv)
    TextView fragment_query_edittext_key_tv;
    protected Context context;
    /**
     * Set only by getWeici, so minValue and maxValue hold meaningful values only after a
     * successful confirm.
     */
    private int minValue;
    private int maxValue;

    private OnResultListener resultCallback;

    public TwoInputView(Context context) {
        super(context);
        init(context);
    }

    public TwoInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setQueryType(String queryType) {
        fragment_query_edittext_key_tv.setText(queryType);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_two_input_view, this);
        ButterKnife.bind(this, view);

        determine_btn.setOnClickListener(this);
        fragment_query_start_et.addTextChangedListener(textWatcher);
        fragment_query_end_et.addTextChangedListener(textWatcher);

    }


    /**
     * One watcher instance serves both fields; the Editable passed in is the text of whichever
     * field changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Clears a field whose entire text is "0", so a lone zero cannot stay as the first
            // digit; text such as "10" is left alone.
            if (s.toString().length() == 1 && text.equals("0")) {
                s.clear();
            }
        }
    };

    public void clearInputs() {
        fragment_query_start_et.setText("");
        fragment_query_end_et.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.determine_btn) {
            //如果有输入框未输入的
            //如果两个输入框都输入的，不能输入相同
            if (fragment_query_start_et.getText().toString().equals("") ||
                    fragment_query_end_et.getText().toString().equals("") ||
                    fragment_query_start_et.getText().toString()
                            .equals(fragment_query_end_et.getText().toString())) {
                ToastUtils.showToast(context, "请输入正确的查询位次段");
                return;
            }
            // getWeici relies on both fields holding text that Integer.parseInt accepts; a value
            // that is not a decimal int makes it throw.
            getWeici();
            // Without a callback, confirm only parses the values; the keyboard stays up and
            // nothing is reported.
            if (resultCallback != null) {
                hideKeyboard();
                resultCallback.onResult(minValue, maxValue);
            }
        }
    }

    /**
     * 获取两个位次
     */
    private void getWeici() {
        int s = Integer.parseInt(fragment_query_start_et.getText().toString());
        int e = Integer.parseInt(fragment_query_end_et.getText().toString());
        // Orders the pair no matter which field holds the larger number; start "800" and end "300"
        // give min 300 and max 800.
        if (s > e) {
            minValue = e;
            maxValue = s;
        } else {
            minValue = s;
            maxValue = e;
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using each field's window token, whichever of the two fields had
        // focus.
        imm.hideSoftInputFromWindow(fragment_query_start_et.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(fragment_query_end_et.getWindowToken(), 0);
    }


    public void setResultCallback(OnResultListener resultCallback) {
        this.resultCallback = resultCallback;
    }

    public interface OnResultListener {
        void onResult(int minValue, int maxValue);
    }
}
