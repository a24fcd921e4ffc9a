/*
 * Shows invitation rewards: the points passed in the "code" extra and a list of invite records.
 * initEventAndData builds the views first, because loadInviteRecords uses the progress dialog and
 * list they create, and then requests the records through the account action. The result is
 * handled in a single load with no further pages. onDestroy cancels the request if it is still
 * pending.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.adapter.InviteRecordAdapter;
import com.valvotro.ewt360.personalcenter.invite.InviteParser;
import com.valvotro.ewt360.personalcenter.model.Inviterecord;
import com.valvotro.moses.annotation.AliasName;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;

@AliasName("forum_invitation_award_page")
public class InvitationAwardActivity extends BasePresenterActivity {

    /**
     * Created in initViews, shown when the request starts and dismissed on any result.
     */
    ProgressDialog progressDialog;
    AutoLoadListView listView;

    private InviteRecordAdapter adapter;
    private TextView codeText;

    /**
     * Replaced by each parse result and handed directly to a new adapter.
     */
    private ArrayList<Inviterecord> inviteRecords;

    private Cancelable requestHandle;

    @Override
    protected int getLayout() {
        return R.layout.personalcenter_invitation_award;
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int err, String msg) {

    }

    private void initViews(){
        setTitleText("邀请奖励");
        progressDialog = new ProgressDialog(this);
        listView=(AutoLoadListView)findViewById(R.id.auto_listview);
        codeText = (TextView)findViewById(R.id.code);
        // The extra is read as a string and placed into the sentence; for example, a code of "50"
        // gives "您已赢取50分的邀请奖励".
        codeText.setText("您已赢取"+getIntent().getStringExtra("code")+"分的邀请奖励");

        listView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
            }
        });

    }

    private void setTitleText(String text){
        ((TextView)findViewById(R.id.title)).setText(text);
    }

    private void loadInviteRecords(){
        progressDialog.show();
        requestHandle=MstApplication.getInstance().getAccountAction().update(new ApiCallback(this) {
            @Override
            public void onResult(boolean success, int code, String message, String... data) {
                progressDialog.dismiss();
                // The footer is set to its end state on every result, success or not, so no next
                // page is offered.
                listView.setState(LoadingFooter.FooterState.TheEnd);
                // Records are parsed from the message text only on code 200. Any other code leaves
                // the list as it was.
                if (code == 200){
                    //success
                    inviteRecords= InviteParser.parseInviteRecords(message);
                    // A null parse result sets no adapter, so the list stays empty.
                    if (inviteRecords!=null){
                        adapter=new InviteRecordAdapter(inviteRecords,InvitationAwardActivity.this);
                        listView.setAdapter(adapter);
                    }
                }
            }

        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        initViews();
        loadInviteRecords();
    }

    @Override
    protected void onDestroy() {
        if (requestHandle!=null){
            // Cancels the request still attached to this screen before it is torn down.
            requestHandle.cancel();
        }
        super.onDestroy();
    }
}
