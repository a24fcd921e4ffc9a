/*
 * Shows the completion page reached after the audit-mode submission succeeds (showAuditPassed in
 * VerifyNewMobileActivity). It hides the back arrow, shows a "完成" action in the title bar, and
 * lets both that action and the confirm button simply finish the page.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.moses.annotation.AliasName;

@AliasName("person_center_verify_mobile_commit_success_page")
public class VerifyMobileCommitSuccessActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the back, title, forum_block_sort and confirm-button ids; a
        // missing one makes findViewById return null and the calls below throw.
        setContentView(R.layout.personalcenter_activity_verify_mobile_success2);

        TextView tvBack = (TextView) findViewById(R.id.back);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvSort = (TextView) findViewById(R.id.forum_block_sort);
        Button btn = (Button) findViewById(R.id.user_commit_success_btn_known);

        // INVISIBLE rather than GONE keeps the arrow's space in the title bar while preventing a
        // return through it.
        tvBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("修改手机号(3/3)");
        tvSort.setVisibility(View.VISIBLE);
        tvSort.setText("完成");
        // The "完成" text and the button both close the page the same way.
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
