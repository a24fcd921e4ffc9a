/*
 * A screen where the learner writes an evaluation of a live lesson and submits it for the live id
 * passed in through the intent. The submit button is enabled only while the text field holds
 * non-whitespace text. Tapping it shows a progress dialog, disables the button and hands the
 * trimmed text and live id to the presenter. The presenter answers through onEvaluationResult,
 * which re-enables the button, shows a toast and may schedule the screen to close after two
 * seconds. A shared Handler holds that delayed close, and onDestroy removes it.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.OrderContract;
import com.valvotro.ewt360.eroom.presenter.VerifyCodePresenter;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_curriculum_evaluation_page")
public class CurriculumEvaluationActivity extends BasePresenterActivity<VerifyCodePresenter> implements OrderContract.View2 {


    @BindView(R.id.line1)
    ImageView mImgline;
    @BindView(R.id.title_pinglun_tv)
    TextView mTitlePinglunTv;
    @BindView(R.id.editText)
    EditText mEditText;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    private String liveId;
    Dialog loadingDialog;
    private String hintText = "同学，你好！请对本期直播课做出评价。";
    Handler handler;

    /**
     * Callers must use this launcher, or the same "liveid" extra key, because initEventAndData
     * reads the id back under that exact key.
     */
    public static void start(Context context, String liveId) {
        Intent intent = new Intent(context, CurriculumEvaluationActivity.class);
        intent.putExtra("liveid", liveId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_curriculum_evaluation;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VerifyCodePresenter();
    }

    @Override
    protected void initEventAndData() {
        liveId = getIntent().getStringExtra("liveid");
        loadingDialog = DialogFactory.createProgressDialog(CurriculumEvaluationActivity.this, "");
        handler = new Handler();
        mImgline.getBackground().setAlpha(30);
        String realName = AccountPrefs.getRealName(this);
        // Names longer than six characters are cut to six plus an ellipsis and put before the
        // hint. An eight-character name becomes its first six characters plus "...". A name of six
        // or fewer characters, or an empty one, is left out and only the hint is shown.
        if (!TextUtils.isEmpty(realName) && realName.length() > 6) {
            String userName = realName.substring(0, 6) + "...";
            mTitlePinglunTv.setText(userName.concat(hintText));
        } else {
            mTitlePinglunTv.setText(hintText);
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means input made only of spaces or line breaks keeps the button
                // disabled, the same rule onClick applies.
                if (editable.toString().trim().length() == 0) {
                    mSubmitBtn.setEnabled(false);
                } else {
                    mSubmitBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void showLoading(String content) {
    }

    @Override
    public void showError(int code, String message) {

    }


    @OnClick(R.id.submit_btn)
    public void onClick(View view) {
        // This repeats the empty-after-trim check, so an empty submission only shows a toast and
        // never reaches the presenter.
        if (mEditText.getText().toString().trim().equals("")) {
            ToastUtils.showToast(this, "请输入正确的");
        } else {
            loadingDialog.show();
            // The button stays disabled until onEvaluationResult runs, which blocks duplicate
            // submissions while a request is pending.
            mSubmitBtn.setEnabled(false);
            mPresenter.verifyCode(mEditText.getText().toString().trim(), liveId);
        }
    }

    @Override
    public void onEvaluationResult(int code, String message) {
        mSubmitBtn.setEnabled(true);
        loadingDialog.dismiss();
        // Code 200 closes the screen two seconds after the success toast. Code 503 also closes it
        // after two seconds but shows the server message. Any other code only shows the message
        // and leaves the screen open so the user can retry.
        if(code==200){
            ToastUtils.showToastWithDuration(this, "评价成功，谢谢！", 2000);
            handler.postDelayed(finishRunnable,2000);
        }else{
            if(code==503){
                handler.postDelayed(finishRunnable,2000);
            }
            ToastUtils.showToastWithDuration(this, message, 2000);
        }

    }
    /**
     * A single shared instance is used so that onDestroy can cancel exactly the callback that was
     * posted.
     */
    private  Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending close stops finish() from running after the activity has already
        // been destroyed.
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }
}
