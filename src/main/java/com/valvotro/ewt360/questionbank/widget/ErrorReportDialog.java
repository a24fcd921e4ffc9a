/*
 * Full-screen dialog that lists the error categories passed in its arguments in a grid and lets
 * the user tick categories and type a description. Each selection change or text edit re-checks
 * whether submit should be enabled. Submit joins the chosen category names with commas and hands
 * them, with the typed text, to the host activity when that activity implements
 * OnReportSubmitListener. The close icon dismisses the dialog, and the dialog cannot be cancelled
 * with the back key.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.questionbank.adapter.ErrorReportAdapter;
import com.valvotro.ewt360.questionbank.model.ErrorReportItem;

import java.util.ArrayList;
import java.util.List;

public class ErrorReportDialog extends DialogFragment {

    Unbinder unbinder;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.error_content_et)
    EditText errorContentEt;
    @BindView(R.id.gradview)
    GridView gradview;
    @BindView(R.id.title_tv)
    TextView titleTv;

    ArrayList<ErrorReportItem> errors;
    ErrorReportAdapter adapter;
    List<String> selectedErrors;

    /**
     * Packs the list into the arguments so it survives re-creation; onCreate reads the arguments
     * without a null check, so create the dialog through this method.
     */
    public static ErrorReportDialog newInstance(ArrayList<ErrorReportItem> errors) {
        ErrorReportDialog dialog = new ErrorReportDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("errors", errors);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        errors = arguments.getParcelableArrayList("errors");
        // Holds names in the order they were selected; remove drops the first equal entry.
        selectedErrors = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content, which
        // super.onActivityCreated sets, so this call has to come first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x07000000));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.valvotro.ewt360.questionbank.R.layout.exam_lib_error_report_dialog, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With no error list, no adapter or listeners are attached, so the submit state is never
        // updated.
        if (errors != null) {
            adapter = new ErrorReportAdapter(errors);
            adapter.setOnItemSelectedListener(new ErrorReportAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View view, String item) {
                    // The view's selected state, already toggled when this runs, decides whether
                    // the name is added or removed.
                    if (view.isSelected()) {
                        selectedErrors.add(item);
                    } else {
                        selectedErrors.remove(item);
                    }
                    updateSubmitState();
                }
            });
            gradview.setAdapter(adapter);

            errorContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Grows the field to three lines on first focus; nothing shrinks it again.
                        errorContentEt.setLines(3);
                    }
                }
            });
            errorContentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitState();
                }
            });
        }
    }

    private void updateSubmitState() {
        // Enabled when at least one category is chosen or the text is non-empty.
        if (selectedErrors.size() > 0 || errorContentEt.getText().length() > 0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; they are bound again on the next onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.close_iv, R.id.submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.valvotro.ewt360.questionbank.R.id.close_iv) {
            dismiss();
        } else if (id == com.valvotro.ewt360.questionbank.R.id.submit) {
            // If the activity does not implement the listener, submit does nothing; the dialog is
            // not dismissed here either way.
            if (getActivity() instanceof OnReportSubmitListener) {
                String errorNames = "";
                if (selectedErrors.size() > 0) {
                    for (String error : selectedErrors) {
                        errorNames += error + ",";
                    }
                    // Cuts the trailing comma: ["A", "B"] becomes "A,B," and then "A,B"; with no
                    // selection the string stays empty.
                    errorNames = errorNames.substring(0, errorNames.length() - 1);
                }
                ((OnReportSubmitListener) getActivity()).onSubmit(errorNames, errorContentEt.getText().toString());
            }
        }
    }

    public interface OnReportSubmitListener {
        void onSubmit(String errorNames, String errorContent);
    }
}
