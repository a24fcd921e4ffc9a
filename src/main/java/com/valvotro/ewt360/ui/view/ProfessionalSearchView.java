/*
 * Search bar with a text field, a confirm button and a reset button, inflated into this
 * LinearLayout and handling its own clicks. Confirm sends the trimmed text to the listener set
 * through setmProfessionalConditionsCallBack, or shows a toast when the text is blank. Reset
 * clears the field and sends an empty string. Both paths hide the soft keyboard before calling the
 * listener. Without a listener, confirm with text and reset both do nothing.
 */
package com.valvotro.ewt360.ui.view;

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

import com.valvotro.ewt360.R;

public class ProfessionalSearchView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.determine_btn)
    public Button determine_btn;
    @BindView(R.id.fragment_query_et)
    public EditText mEditText;
    @BindView(R.id.reset_btn)
    public Button reset_btn;
    private ProfessionalConditionsListener conditionsListener;
    private Context context;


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
        // Both buttons go to onClick below, which tells them apart by view id.
        determine_btn.setOnClickListener(this);
        reset_btn.setOnClickListener(this);
    }

    public void setmProfessionalConditionsCallBack(ProfessionalConditionsListener mProfessionalConditionsCallBack) {
        this.conditionsListener = mProfessionalConditionsCallBack;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.determine_btn:
                // Whitespace-only input counts as empty: "  " trims to "" and shows the toast
                // instead of starting a search.
                if (mEditText.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请输入查询专业名称", Toast.LENGTH_SHORT).show();
                } else if (conditionsListener != null) {
                    hideKeyboard();
                    // The text is read and trimmed again here, so input " math " reaches the
                    // listener as "math".
                    conditionsListener.onConditionsChanged(mEditText.getText().toString().trim());
                }
                break;
            case R.id.reset_btn:
                if (conditionsListener != null) {
                    // The field is cleared only when a listener is set, so without one the reset
                    // button leaves the text in place.
                    mEditText.setText("");
                    hideKeyboard();
                    conditionsListener.onConditionsChanged("");
                }
                break;
            default:
                break;
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token and no hide flags.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public interface ProfessionalConditionsListener {

        /**
         * Receives the trimmed query, or an empty string after a reset.
         */
        void onConditionsChanged(String SearchStr);

    }

}
