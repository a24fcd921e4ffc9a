/*
 * Account error dialog that logs the user out and sends them to login. onCreate injects views,
 * fetches the account manager from the router, reads the date and way extras and cancels downloads
 * in both download managers. It then dispatches on way 1, 2 or 3. Each handler posts a player
 * pause unless the stored state is PLAYING, clears user info and exits push once, guarded by
 * quitPending. It then shows the message for that way and arms the middle button, which runs the
 * quit-and-relogin sequence. Back key presses are consumed, so this dialog cannot be left that
 * way.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.fm.services.FMApolloService;
import com.valvotro.ewt360.push.PushController;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_quit)
public class DialogActivity extends BaseActivity {

    @ViewInject(R.id.dialog_msg)
    TextView messageView;

    @ViewInject(R.id.dialog_mid_btn)
    TextView midButton;

    PushController pushManager;

    IAccountManager accountManager;

    private String date;
    private int way;

    /**
     * Set by the first pauseAndCheckQuit call so that clearing and push exit run once. onPause
     * resets it. While it is set, quitAndRelogin also blanks the stored expire date.
     */
    private boolean quitPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigate();
        date = getIntent().getStringExtra("date");
        // Defaults to 0 when the extra is absent, which matches none of the branches below, so no
        // message or button is set up.
        way = getIntent().getIntExtra("way", 0);
        VideoDownloadManager.getInstance().cancelAllIfNotEmpty();
        DownloadManager.getInstance().cancelAllIfNotEmpty();

        if(way == 1)
            handleWayOne();
        else if(way == 2)
            handleWayTwo();
        else if(way == 3)
            handleWayThree();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because of this reset, a later pauseAndCheckQuit after the screen comes back clears user
        // info and exits push again.
        quitPending = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister Events
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike ways 2 and 3, it also asks for a refresh for the current user id before the quit
     * check runs.
     */
    public void handleWayOne(){
        // The id is read before pauseAndCheckQuit clears user info, so the dialog still gets the
        // user's id.
        String userId = AccountPrefs.getUserId(DialogActivity.this);
        accountAction.refreshByName(AccountPrefs.getUserId(DialogActivity.this), new DataApiCallback(DialogActivity.this) {
            @Override
            public void onResult(boolean success, int status, String msg, String... result) {

            }
        });
        if(!pauseAndCheckQuit()){
            showErrorDialog(1, userId);
        }
    }

    public void handleWayTwo(){
        String userId = AccountPrefs.getUserId(DialogActivity.this);
        if(!pauseAndCheckQuit()){
            showErrorDialog(2, userId);
        }
    }

    public void handleWayThree(){
        String userId = AccountPrefs.getUserId(DialogActivity.this);
        if(!pauseAndCheckQuit()){
            showErrorDialog(3, userId);
        }
    }

    /**
     * Returns false on the first call, after clearing user info and exiting push. It returns true
     * on repeat calls while quitPending stays set. Callers show the dialog only on false.
     */
    private boolean pauseAndCheckQuit(){
        boolean inPending = false;

        // Posts with the same tag that LocalAudioPlayerService subscribes to for pause.
        if (!AccountPrefs.getEWordState(this).equals("PLAYING")) {
            EventBus.getDefault().post("org.player.pause", "org.player.pause");
        }

        if(!quitPending) {
            quitPending = true;
            AccountPrefs.clearUserInfo(DialogActivity.this);
            pushManager.getInstance().exit(DialogActivity.this);
        }else
            inPending = true;

        return inPending;
    }

    private void showErrorDialog(final int type, final String userId){
        // When CrashHandler reports no top activity, no message is set and the button gets no
        // listener.
        if (CrashHandler.getTopActivity() != null) {
            if (FMApolloService.instance != null) {
                FMApolloService.instance.resetAndNotify(DialogActivity.this);
            }


            // Ways 1 and 2 share a message that embeds the date extra; way 3 uses a message
            // without it.
            if (type == 1 || type == 2) {
                messageView.setText(getString(R.string.account_error_2, date));
            } else if(type == 3){
                messageView.setText(getString(R.string.account_error_1));
            }

            midButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For ways 1 and 2 only, a query carrying the way number and the captured user
                    // id is sent before the quit steps.
                    if (type == 1 || type == 2) {
                        accountAction.queryByTypeName(type, userId, new DataApiCallback(DialogActivity.this) {
                            @Override
                            public void onResult(boolean isSuccess, int status, String msg, String... result) {

                            }
                        });
                    }

                    CrashHandler.finishActivitiesUntil("");
                    quitAndRelogin();
                }
            });
        }
    }

    /**
     * Resets the FM service if one exists, blanks the expire date when a quit is pending, posts
     * the quit event and clears the token. It then quits the forum and account managers and starts
     * login.
     */
    private void quitAndRelogin(){
        if (FMApolloService.instance != null) {
            FMApolloService.instance.resetAndNotify(DialogActivity.this);
        }
        if (quitPending) {
            AccountPrefs.setExpireDateUnix(DialogActivity.this, "");
        }
        AccountPrefs.postQuitEvent();
        AccountPrefs.clearToken(DialogActivity.this);
        IForumManager forumManager = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigate();
        forumManager.quit();
        accountManager.quit();
        accountManager.startLogin(DialogActivity.this, new RegisterCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onOpened(Context context) {
                // Once the login screen reports that it opened, the main page route is navigated.
                Router.getInstance().build("/main/mainpage").navigate();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
