/*
 * Opens any URL through the app's "/web/open_webview" route, for testing. The user types a URL and
 * an optional title, and the test button passes them on as extras. The clear button empties only
 * the URL field, so the title field keeps its text.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.router.RouteBuilder;
import com.valvotro.ewt360.core.router.Router;

public class H5TestActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.et_url)
    EditText etUrl;

    @BindView(R.id.et_title)
    EditText etTitle;

    /**
     * Starts this screen from the caller's context.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,H5TestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valvotro.ewt360.personalcenter.R.layout.personalcenter_activity_h5_test);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5TestActivity.this.finish();
            }
        });
    }

    /**
     * Any click that is not the clear button is treated as the test button.
     */
    @OnClick({R.id.btn_clear, R.id.test})
    public void onViewClicked(View view) {
        if (view.getId() == com.valvotro.ewt360.personalcenter.R.id.btn_clear){
            etUrl.setText("");
        }else{
            // An empty URL shows a prompt and navigates nowhere.
            if (TextUtils.isEmpty(etUrl.getText().toString())){
                Toast.makeText(this,"请输入url",Toast.LENGTH_SHORT).show();
                return;
            }

            RouteBuilder builder = Router.getInstance().build("/web/open_webview");
            builder.withString("url",etUrl.getText().toString());
            // The title extra is added only when the field is non-empty, so a blank title sends
            // just the url.
            if (!TextUtils.isEmpty(etTitle.getText().toString())){
                builder.withString("title",etTitle.getText().toString());
            }
            builder.navigate();
        }
    }
}
