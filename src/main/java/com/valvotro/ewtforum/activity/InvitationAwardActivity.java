/*
 * Shows the invitation reward total passed in the intent extra "code" and loads the invite records
 * in one request behind a progress dialog. The list footer is set to its end state as soon as the
 * response arrives, so no further pages are loaded, and onDestroy cancels the request if it is
 * still pending.
 */
package com.valvotro.ewtforum.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.Inviterecord;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.adapter.InviteRecordAdapter;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;

public class InvitationAwardActivity extends ForumBaseActivity {

    private TextView codeView;

    private AutoLoadListView listView;
    private ArrayList<Inviterecord> records;
    private InviteRecordAdapter adapter;
    ProgressDialog progressDialog;
    private Cancelable recordsCall;


    private void initViews() {
        setTitleText("邀请奖励");
        progressDialog = new ProgressDialog(this);
        listView = (AutoLoadListView) findViewById(R.id.listview);
        codeView = (TextView) findViewById(R.id.code);
        // The extra is joined into the text as it is, so a missing extra shows as the string
        // "null".
        codeView.setText("您已赢取" + getIntent().getStringExtra("code") + "分的邀请奖励");
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_award);
        // initViews must run first because it creates progressDialog, which loadAwardRecords shows
        // straight away.
        initViews();
        loadAwardRecords();
    }

    private void loadAwardRecords() {
        progressDialog.show();
        recordsCall = MstApplication.getInstance().getAccountAction().logout(new ActionCallback(this) {
            @Override
            public void onResult(boolean success, int tag, String message, String... returnData) {
                // The dialog is dismissed and the footer ended whatever the outcome. An adapter is
                // set only when the tag is 200 and the body parses to a non-null list; otherwise
                // the list stays empty.
                progressDialog.dismiss();
                listView.setState(LoadingFooter.LoadingState.TheEnd);
                if (tag == 200) {
                    records = ForumResponseParser.parseInviteRecords(message);
                    if (records != null) {
                        adapter = new InviteRecordAdapter(records, InvitationAwardActivity.this);
                        listView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (recordsCall != null) {
            recordsCall.cancel();
        }
        super.onDestroy();
    }
}
