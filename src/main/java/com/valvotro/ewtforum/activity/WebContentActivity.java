/*
 * Loads the "url" extra in a progress web view with JavaScript on and the "title" extra shown in
 * the bar. The page can call back through the "myObj" bridge to show a toast or open a post detail
 * screen. On each resume it reports a page record to CLogManager.
 */
package com.valvotro.ewtforum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.views.ProgressWebView;

public class WebContentActivity extends Activity implements View.OnClickListener{
    private TextView backButton;
    private TextView titleView;
    private ProgressWebView webView;

    @SuppressLint({ "SetJavaScriptEnabled", "addJavascriptInterface" })
    private void initViews(){
        backButton=(TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView=(TextView) findViewById(R.id.title);
        webView=(ProgressWebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置webview不使用缓存
        webSettings.setAppCacheEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.addJavascriptInterface(new JsInterface(this), "myObj");
        // 设置title
        titleView.setText(getIntent().getStringExtra("title"));
    }

    /**
     * 埋点打开了界面
     */
    protected PageInfo buildPageInfo() {
        // The url field uses the title when one is shown, otherwise the loaded URL, for example
        // the class name followed by "|title=" and the URL when the title extra was empty.
        PageInfo pp = new PageInfo();
        pp.inTime = System.currentTimeMillis();
        if(titleView.getText().toString().equals("")){
            pp.url = this.getClass().getName() + "|title=" +getIntent().getStringExtra("url");
        }else {
            pp.url = this.getClass().getName() + "|title=" + titleView.getText().toString();
        }
        pp.ref = "";
        pp.lt = "1";
        return pp;
    }

    public class JsInterface {
        Context context;
        public JsInterface(Context context) {
            this.context=context;

        }
        /**
         *
         * @param id
         * @param type "1" 提示 id，"2" 打开详情
         */
        @JavascriptInterface
        public void openDetail(String id,String type){
            // Type "1" shows the id as a toast, type "2" parses the id as an int for the post
            // detail screen (a non-numeric id throws NumberFormatException), and any other type is
            // ignored.
            if(type.equals("1")){
                Toast.makeText(getApplication(), id, Toast.LENGTH_SHORT).show();
            }else if(type.equals("2")){
                ForumNavigator.getInstance(WebContentActivity.this).openPostDetail(1, "", Integer.parseInt(id), "", "", 0, 0, false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_content);
        initViews();
    }

    @Override
    protected void onDestroy() {
        webView.getSettings().setBuiltInZoomControls(true);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The record is built each time the activity resumes, so inTime reflects the latest return
        // to this screen.
        CLogManager.getInstance(this).setCurrentPage(this.buildPageInfo());
        super.onResume();
    }

}
