/*
 * Lets the user view and edit a rank preference made of a rank, a start-to-end rank range, college
 * levels and college areas. initEventAndData attaches the text watchers, then has
 * PersonalPreferencePresenter load the saved preference. Results come back through the View2
 * callbacks, which fill the fields, show an error with retry, or open
 * CollegeEntranceExaminationActivity and finish. Typing a rank asks the presenter for a range for
 * the start and end fields. Confirm runs a chain of checks, opens a loading dialog that
 * showPreferenceText closes, puts the range in order and submits it with comma-joined selections.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.PersonalPreferenceContract;
import com.valvotro.ewt360.career.model.CreditScreeningBean;
import com.valvotro.ewt360.career.model.PersonalPreference;
import com.valvotro.ewt360.career.presenter.PersonalPreferencePresenter;
import com.valvotro.ewt360.career.view.activity.CollegeEntranceExaminationActivity;
import com.valvotro.ewt360.career.widget.CollegeAreaGridViewView;
import com.valvotro.ewt360.career.widget.CollegeLevelView;
import com.valvotro.ewt360.career.widget.EditableTextView;
import com.valvotro.ewt360.career.widget.ExplanationOfTermDialog;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;

@AliasName("career_personal_preference_page")
public class PersonalPreferenceFragment extends BasePresenterFragment<PersonalPreferencePresenter> implements PersonalPreferenceContract.View2 {
    @BindView(R2.id.back)
    TextView mBack;
    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.xiugai)
    TextView mModifyTv;
    @BindView(R2.id.precedence_value)
    EditableTextView mPrecedenceEditableTextView;
    @BindView(R2.id.start_precedence_value)
    EditableTextView mStartPrecedenceEditableTextView;
    @BindView(R2.id.end_precedence_value)
    EditableTextView mEndPrecedenceEditableTextView;
    @BindView(R2.id.career_tishi_img)
    ImageView mCareerTishiImg;
    @BindView(R2.id.progressLayout)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.college_cenci_select_two)
    CollegeLevelView mCollegeCenciSelectTwo;
    @BindView(R2.id.college_area_collegeAreaGridViewView)
    CollegeAreaGridViewView mCollegeAreaCollegeAreaGridViewView;
    @BindView(R2.id.make_sure)
    TextView tvMakeSureTextView;

    /**
     * Created once in setupInputWatchers, shown just before a submit and dismissed in
     * showPreferenceText.
     */
    private Dialog loadingDialog;

    CreditScreeningBean creditBean;
    int pageType;

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // The retry click reloads through loadPreference, which also resets the title and reads
        // pageType again.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPreference();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PersonalPreferencePresenter(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_personal_preference;
    }

    @Override
    protected void initEventAndData() {
        // Runs the one-time setup, so the watchers and the loading dialog exist before the first
        // load starts.
        setupInputWatchers();
        loadPreference();
    }

    private void setupInputWatchers() {

        // The confirm button is forced visible here, and its text is set in code.
        tvMakeSureTextView.setVisibility(View.VISIBLE);
        tvMakeSureTextView.setText("");
        mPrecedenceEditableTextView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String afterChangeText = s.toString();
                int afterChangeTextLength = s.toString().length();
                if (afterChangeTextLength == 1 && afterChangeText.equals("")) {
                    s.clear();
                } else if (afterChangeTextLength >= 1) {
                    // Assumes the text holds only digits within int range, since parseInt accepts
                    // nothing else.
                    int precedence = Integer.parseInt(afterChangeText);
                    mPresenter.showScoreRange(precedence);
                } else {
                    mStartPrecedenceEditableTextView.setText("");
                    mEndPrecedenceEditableTextView.setText("");
                }
            }
        });

        // One watcher shared by both range fields; it applies only the single-character check and
        // starts no range computation.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String afterChangeText = s.toString();
                if (s.toString().length() == 1 && afterChangeText.equals("")) {
                    s.clear();
                }
            }
        };

        mStartPrecedenceEditableTextView.addTextWatcher(textWatcher);
        mEndPrecedenceEditableTextView.addTextWatcher(textWatcher);

        loadingDialog = DialogFactory.createProgressDialog(mContext, "");
    }

    /**
     * Used both for the first load and for the retry in showError.
     */
    private void loadPreference() {
        mPresenter.loadPreference();
        mTitle.setText("");
        pageType = getArguments().getInt("");
    }

    @OnClick({R2.id.back,R2.id.make_sure,R2.id.xiugai,R2.id.career_tishi_img})
    public void onclick(View view) {
        int viewId = view.getId();

        if(viewId == R.id.back){
            getActivity().finish();
        }else if(viewId == R.id.xiugai){
            resetInputs();
        }else if(viewId == R.id.make_sure){
            submitPreference();
        }else if(viewId == R.id.career_tishi_img){
            showExplanationDialog();
        }
    }

    private void showExplanationDialog() {
        ExplanationOfTermDialog.Builder builder = new ExplanationOfTermDialog.Builder(mContext);
        builder.setTitle("")
                .setMessage("")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Every failed check shows a toast and returns before the loading dialog opens, so none of
     * these paths leaves a dialog showing.
     */
    private void submitPreference() {
        if (mPrecedenceEditableTextView.getText().length() == 0 || mStartPrecedenceEditableTextView.getText().length() == 0 || mEndPrecedenceEditableTextView.getText().length() == 0) {
            ToastUtils.showToast(mContext, "");
            return;
        }

        // getExceededLimit receives the rank, start and end as ints, and a non-zero result is
        // shown in the toast and blocks the submit. All three fields must hold integers here,
        // because Integer.valueOf rejects other text.
        int exceededLimit = mPresenter.getExceededLimit(Integer.valueOf(mPrecedenceEditableTextView.getText().toString()), Integer.valueOf(mStartPrecedenceEditableTextView.getText().toString()),
                Integer.valueOf(mEndPrecedenceEditableTextView.getText().toString()));
        if (exceededLimit != 0) {
            ToastUtils.showToast(mContext, "" + exceededLimit + "");
            return;
        }

        // An offline device stops here, before the range-equality check and the selection checks.
        if(CommonHelper.getNetworkType(getActivity()) == CommonHelper.NetworkType.OFFLINE){
            Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT).show();
            return;
        }

        String startPrecedenceValue = mStartPrecedenceEditableTextView.getText().toString();
        String endPrecedenceValue = mEndPrecedenceEditableTextView.getText().toString();

        // A range whose start and end have the same text is rejected.
        if (TextUtils.isEmpty(startPrecedenceValue) || TextUtils.isEmpty(endPrecedenceValue) || startPrecedenceValue.equals(endPrecedenceValue)) {
            ToastUtils.showToast(getActivity(), "");
            return;
        }

        // At least one college level and one area must be selected.
        if(mCollegeCenciSelectTwo.getSelectStr().size() <=0){
            ToastUtils.showToast(getActivity(), "");
            return;
        }

        if(mCollegeAreaCollegeAreaGridViewView.getSelectedProvinceIds().size() <=0){
            ToastUtils.showToast(getActivity(), "");
            return;
        }

        loadingDialog.show();
        // The values are compared as numbers, so the smaller one is sent as the start. Example:
        // start 5000 and end 3000 are swapped to send 3000 and then 5000. Equal values were
        // rejected above, so after this step start is below end.
        if(Double.valueOf(startPrecedenceValue) > Double.valueOf(endPrecedenceValue)){
            startPrecedenceValue = mEndPrecedenceEditableTextView.getText().toString();
            endPrecedenceValue = mStartPrecedenceEditableTextView.getText().toString();
        }

        // The rank text is sent as typed, and the level and province id lists are joined by commas
        // through DisplayUtils.joinWithComma.
        mPresenter.submitPreference(mPrecedenceEditableTextView.getText().toString(), startPrecedenceValue, endPrecedenceValue, DisplayUtils.joinWithComma(mCollegeCenciSelectTwo.getSelectStr()),DisplayUtils.joinWithComma(mCollegeAreaCollegeAreaGridViewView.getSelectedProvinceIds()));
    }

    /**
     * Only re-enables editing of the three rank fields; their current values are kept.
     */
    private void resetInputs() {
        mPrecedenceEditableTextView.enableEditing();
        mStartPrecedenceEditableTextView.enableEditing();
        mEndPrecedenceEditableTextView.enableEditing();
    }

    @Override
    public void showPreferenceText(int position, String text) {
        // Closes the dialog opened by submitPreference and shows the given text; the position
        // argument is not used.
        loadingDialog.dismiss();
        ToastUtils.showToast(getActivity(), text);
    }

    @Override
    public void showPreferenceEmpty() {
        // Opens CollegeEntranceExaminationActivity, posts a newly constructed CreditScreeningBean
        // on the EventBus, then finishes the host activity.
        CollegeEntranceExaminationActivity.start(mContext);
        creditBean = new CreditScreeningBean();
        EventBus.getDefault().post(creditBean, "");
        getActivity().finish();
    }

    @Override
    public void showPersonalPreference(PersonalPreference personalPreference) {
        // The hint includes zjmaxweici, and the rank and both range ends are shown as their
        // numeric values turned into strings.
        mPrecedenceEditableTextView.setHint("" + personalPreference.info.zjmaxweici + "");
        mPrecedenceEditableTextView.setText(String.valueOf(personalPreference.info.weici));
        mStartPrecedenceEditableTextView.setText(String.valueOf(personalPreference.info.upweici));
        mEndPrecedenceEditableTextView.setText(String.valueOf(personalPreference.info.downweici));

        // Depending on applycity, the level and area selectors are either both cleared or restored
        // from cengci and applycity.
        if (personalPreference.info.applycity.equals("")) {
            mCollegeCenciSelectTwo.clearSelection();
            mCollegeAreaCollegeAreaGridViewView.clearSelection();
        } else {
            mCollegeCenciSelectTwo.setSelectedLevels(personalPreference.info.cengci);
            mCollegeAreaCollegeAreaGridViewView.setSelectedIds(personalPreference.info.applycity);
        }
        // Switches the progress layout from loading to content only after every field has been
        // filled.
        mProgressLayout.showContent();
    }

    @Override
    public void showPreferenceRange(int previousPrecedence, int preferenceRange) {
        // Writes the range for a typed rank into the start and end fields, replacing any values
        // entered by hand.
        mStartPrecedenceEditableTextView.setText(String.valueOf(previousPrecedence));
        mEndPrecedenceEditableTextView.setText(String.valueOf(preferenceRange));
    }
}
