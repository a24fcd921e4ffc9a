/*
 * Shows an introduction page in a WebView and a start button that counts down before it becomes
 * usable. onViewCreated loads the page URL and starts a Timer that runs CountdownTask once a
 * second after a one-second delay. The timer runs on its own thread, so each tick posts the label
 * change through a Handler created on the main thread. When the count reaches zero, the task
 * cancels the timer and enables the button; a click then posts the class's simple name under
 * "REGISTER".
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AppIntroductionFragment extends BaseFragment {


    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.next_step)
    private Button nextButton;
    private Timer timer;
    private Handler handler;
    /**
     * Seconds left; decremented on the timer thread and read by the posted runnables. Ticks one to
     * five show 4 down to 0, and the sixth tick enables the button, about six seconds after start.
     */
    private int countdown = 5;

    @Event(type = View.OnClickListener.class,value = {R.id.next_step})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                EventBus.getDefault().post(AppIntroductionFragment.class.getSimpleName(),"REGISTER");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_introduction, container, false);
        x.view().inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.loadUrl(getResources().getString(R.string.app_prompt_url));
        // Created in onViewCreated on the main thread, so the runnables it posts touch nextButton
        // on that thread.
        handler = new Handler();
        timer = new Timer();
        timer.schedule(new CountdownTask(), 1000, 1000);
    }

    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            if (countdown != 0) {
                countdown--;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads countdown when it runs, not when it was posted, so a
                        // later tick could change the value shown.
                        nextButton.setText("开始学习" + "(" + countdown + "秒)");
                    }
                });
            } else {
                // Cancelling stops further ticks, so the enabling branch runs only once.
                timer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setEnabled(true);
                        nextButton.setText("开始学习");
                    }
                });
            }
        }
    }
}
