/*
 * Shows the user's own invite code, lets them submit another user's code, and shows the credits
 * they have earned from invitations. The user's own code is read from shared preferences under a
 * key built from the user id. initEventAndData fetches accountAction and builds the views before
 * starting the record request and the first-use check, because both use accountAction and the
 * record callback writes into awardRecordView. Each request handle is kept in a field so that
 * onDestroy can cancel anything still pending. The submit button is enabled only while the input
 * holds text, and it is disabled while a submission is in flight.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.share.ShareMessage;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.utils.DateUtils;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

@AliasName("forum_invitation_code_page")
@Route(path = "/common/invitation")
public class InvitationCodeActivity extends BasePresenterActivity implements View.OnClickListener{

    TextView inviteCodeLabel ;
    TextView awardRecordView;
    private EditText inputEdit;
    private Button submitButton;
    private AccountActionImpl accountAction;
    private String inviteCode ;
    /**
     * Starts as "0", so tapping the record row before the record request answers opens the award
     * page with "0".
     */
    private String earnedCredits = "0";
    /**
     * The three request handles are null until their request is started; onDestroy cancels
     * whichever ones are set.
     */
    private Callback.Cancelable submitCall ;
    private Callback.Cancelable firstUseCall ;
    private Callback.Cancelable recordCall ;
    @Override
    protected int getLayout() {

        return R.layout.personalcenter_invitation_code ;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // Must be assigned before loadInviteRecord and checkFirstUse, since both issue their
        // requests through it.
        accountAction = MstApplication.getInstance().getAccountAction() ;
        initViews() ;
        loadInviteRecord() ;
        checkFirstUse() ;
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void showError(int i, String s) {
    }

    private void initViews() {
        setTitle("邀请奖励");
        inputEdit = (EditText)findViewById(R.id.input_edittext);
        submitButton = (Button)findViewById(R.id.click_btn) ;
        submitButton.setOnClickListener(this);
        // Disabled at start because the input is empty; the TextWatcher below changes this state
        // from then on.
        submitButton.setEnabled(false);
        inviteCodeLabel = (TextView) findViewById(R.id.tv_hot_host_num);
        awardRecordView = (TextView)findViewById(R.id.code);
        awardRecordView.setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        //用户账号的邀请码
        inviteCode = SpUtils.getShare(getApplication() , AccountPrefs.getUserId(InvitationCodeActivity.this) + "INVITECODE" ,"").toString();
        // If no code is stored for this user id, the lookup falls back to "", so the label shows
        // only the prefix.
        inviteCodeLabel.setText("我的邀请码"+inviteCode);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input keeps the button disabled, so the empty-string check in
                // submitInviteCode is only a second guard.
                if(s.length()>0){
                    submitButton.setEnabled(true);
                }else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    protected void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * On an empty code, shows a toast and sends nothing. Otherwise it sends the code together with
     * the stored real name and avatar id, and holds the button disabled with "验证中..." until
     * onResult restores it.
     */
    private void submitInviteCode(String code) {
        if(code.equals("")){
            Toast.makeText(InvitationCodeActivity.this , "邀请码不能为空" ,Toast.LENGTH_SHORT).show();
        }else {
            submitCall = accountAction.updateByThreeFields(AccountPrefs.getRealName(InvitationCodeActivity.this),
                    AccountPrefs.getAvatarId(InvitationCodeActivity.this), code, new ApiCallback(InvitationCodeActivity.this , "Msg") {
                        @Override
                        public void onResult(boolean hasError, int code, String msg, String... data) {
                            // The button text and enabled state are restored on every result,
                            // whether it succeeded or failed.
                            submitButton.setText("发送");
                            submitButton.setEnabled(true);
                            if(code == 200){
                                // Clearing the text fires afterTextChanged with length 0, which
                                // disables the button again even though the line above enabled it.
                                inputEdit.setText("");
                                Toast.makeText(InvitationCodeActivity.this , "提交成功，已新增100学分，可分享邀请码给其他同学喔~",Toast.LENGTH_SHORT).show();
                            }else {
                                try{
                                    // On a non-200 code, msg is parsed as JSON and its "Msg" field
                                    // is shown. Text that is not JSON throws, and that path shows
                                    // the generic network toast instead.
                                    JSONObject object = new JSONObject(msg);
                                    if(object != null){
                                        Toast.makeText(InvitationCodeActivity.this , object.optString("Msg") ,Toast.LENGTH_SHORT ).show();
                                    }
                                }catch (JSONException e){
                                    Logger.e(e);
                                    Toast.makeText(InvitationCodeActivity.this , "网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
            // Runs right after the request is issued, so the user cannot submit a second time
            // until onResult has run.
            submitButton.setText("验证中...");
            submitButton.setEnabled(false);
        }
    }

    /**
     * The per-user "ISFIRSTUSEAPP" preference has three states. An empty value starts the request.
     * The literal "null", written after a failed request, does nothing. Any other value is
     * formatted by DateUtils.getFileDate and compared with the current time formatted the same
     * way.
     */
    private void checkFirstUse() {
        String sharedFlag = SpUtils.getShare(InvitationCodeActivity.this, AccountPrefs.getUserId(InvitationCodeActivity.this) +  "ISFIRSTUSEAPP" ,"").toString() ;
        if(sharedFlag.equals("")){
            firstUseCall = accountAction.updateByName(AccountPrefs.getUserId(this), new ApiCallback(this , "code" , "data") {
                        @Override
                        public void onResult(boolean hasError, int code, String msg, String... data) {
                            if(code == 200){
                                // On code 200, the second returned value is stored, so later
                                // visits no longer take the empty-value branch.
                                SpUtils.putShare(InvitationCodeActivity.this ,AccountPrefs.getUserId(InvitationCodeActivity.this) +  "ISFIRSTUSEAPP",data[1]);
                            }else {
                                // Storing "null" on failure means later visits do not repeat the
                                // request.
                                SpUtils.putShare(InvitationCodeActivity.this ,AccountPrefs.getUserId(InvitationCodeActivity.this) +  "ISFIRSTUSEAPP","null");
                            }
                        }
            });
        }else if(sharedFlag.equals("null")){
        }else {
            String lastFirstUseTime = DateUtils.getFileDate(sharedFlag);
            String currentDate = DateUtils.getFileDate("" + System.currentTimeMillis());
            if(lastFirstUseTime.equals(currentDate)){

            }
        }
    }

    /**
     * The callback treats data[0] as the earned-credit count. For example, "300" is saved in
     * earnedCredits and shown as "已获300学分>". The value "0" shows the gray no-record text instead,
     * and earnedCredits keeps its default.
     */
    private void loadInviteRecord() {
        recordCall = accountAction.remove(new ApiCallback(this , "data") {
            @Override
            public void onResult(boolean hasError, int code, String msg, String... data) {
                if(code == 200){
                    if(data[0].equals("0")){
                        awardRecordView.setText("暂无邀请记录");
                        awardRecordView.setTextColor(InvitationCodeActivity.this.getResources().getColor(R.color.gray));
                    }else {
                        earnedCredits = data[0] ;
                        awardRecordView.setText("已获" + data[0]+"学分>");
                        awardRecordView.setOnClickListener(InvitationCodeActivity.this);
                    }
                }
            }
        });
    }

    /**
     * The share message is serialized to JSON and handed to the "/web/open_share" route as its
     * "json" string extra.
     */
    private void openShareSheet() {
        String  mShareMessage = JsonUtils.toJson2(ShareMessage.getShareMessage(this));
        Router.getInstance().build("/web/open_share")
                .withString("json",mShareMessage).navigation();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share_btn) {
            openShareSheet();

        } else if (view.getId() == R.id.code) {
            // The award page receives the last loaded credit count under the "code" extra.
            Intent intent = new Intent(mContext , InvitationAwardActivity.class);
            intent.putExtra("code" , earnedCredits);
            mContext.startActivity(intent);
        } else if (view.getId() == R.id.click_btn) {
            submitInviteCode(inputEdit.getText().toString());
        }

    }

    /**
     * The null checks are needed because submitCall is set only after a submission and
     * firstUseCall only when the first-use flag was empty.
     */
    @Override
    protected void onDestroy() {
        if(recordCall!= null){
            recordCall.cancel();
        }
        if(firstUseCall!= null){
            firstUseCall.cancel();
        }
        if(submitCall!= null){
            submitCall.cancel();
        }
        super.onDestroy();
    }
}
