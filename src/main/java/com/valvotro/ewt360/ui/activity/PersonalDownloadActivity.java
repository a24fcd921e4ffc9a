/*
 * Hosts two download lists, a video tab and an FM tab, in one fragment container, and keeps a
 * shared edit button and a badge on each tab label in step with them. Startup reads "init_pager"
 * from the intent, picks the tab, and hands that value to the first fragment only. Later tab
 * switches build fresh fragments without arguments. Each switch posts DOWNLOAD_RESET carrying the
 * other tab's index, then recomputes the edit button through resetEditView, which also answers
 * DOWNLOAD_CURRENT_FRAGMENT events. checkRedPoint sets the badges at start and again on load-state
 * change events.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.FmDownloadManager;
import com.valvotro.ewt360.ui.fragment.DownloadFmFragment;
import com.valvotro.ewt360.ui.fragment.DownloadVideoFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频与FM下载Activity
 *
 */
@ContentView(R.layout.activity_download_root)
public class PersonalDownloadActivity extends BaseActivity
{
    @ViewInject(R.id.editorok)
    TextView mEditorOk;
    @ViewInject(R.id.e_room)
    TextView mTvERoom;
    @ViewInject(R.id.heart_fm)
    TextView mTvFm;


    /**
     * Hold the last fragment built or restored for each tab; switchTab overwrites the reference
     * every time it shows that tab.
     */
    Fragment mVideoFragment;
    Fragment mFmFragment;

    //当前显示页面
    public static int currentTab;

    //编辑状态值的高位部分
    public static int selectedCount;

    /**
     * Holds the "init_pager" extra: it chooses the starting tab, and its parity becomes the high
     * bits of the resetEditView argument.
     */
    int initialPage;

    /**
     * Holds the arguments for the first fragment shown only; switchTab and restoreTab set it to
     * null after use.
     */
    Bundle mArgument = new Bundle();

    private void switchTab(int tab){

        // Holds the sub-page position read back from the new fragment, which is packed into the
        // low 8 bits below.
        int subPos = 0;

        if(tab==0) {
            currentTab = 0;

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            mVideoFragment = Fragment.instantiate(this, DownloadVideoFragment.class.getName());

            // Only the first switch after initPager finds a non-null bundle, so a fragment built
            // by a later tab switch gets no "init_pager".
            if (mArgument != null) {
                mVideoFragment.setArguments(mArgument);
                mArgument = null;
            }

            // replace removes whichever fragment the container held, so only one tab's fragment is
            // attached at a time.
            ft.replace(R.id.fragment_container, mVideoFragment).commit();

            mTvERoom.setSelected(true);
            mTvFm.setSelected(false);

            //发送信号，恢复Fm编辑状态
            EventBus.getDefault().post(1, "DOWNLOAD_RESET");

            //恢复编辑button状态
            subPos = ((DownloadVideoFragment)mVideoFragment).getCurrentPage();
        }
        else{
            currentTab = 1;

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            mFmFragment = Fragment.instantiate(this, DownloadFmFragment.class.getName());

            if (mArgument != null) {
                mFmFragment.setArguments(mArgument);
                mArgument = null;
            }

            ft.replace(R.id.fragment_container, mFmFragment).commit();

            mTvERoom.setSelected(false);
            mTvFm.setSelected(true);

            //发送信号，恢复视频页面编辑状态
            EventBus.getDefault().post(0, "DOWNLOAD_RESET");

            subPos = ((DownloadFmFragment)mFmFragment).getPosition();
        }

        //低8位为子页面位置，高位为初始页面的奇偶
        resetEditView(subPos|((initialPage%2)<<8));
    }

    /**
     * 初始化显示页面
     */
    private void initPager() {

        Intent intent = getIntent();

        initialPage = 0;

        if(intent!=null){

            initialPage = intent.getIntExtra("init_pager",0);
        }

        mArgument.putInt("init_pager",initialPage);

        // Values below 2, negatives included, open the video tab; 2 and above open FM.
        if(initialPage<2){
            switchTab(0);
        }
        else{
            switchTab(1);
        }

        // Both badges are set here because checkRedPoint otherwise runs only through its
        // subscribed tag or restoreTab.
        checkRedPoint(0);
        checkRedPoint(1);

    }

    @Event(value = {R.id.back,R.id.e_room,R.id.heart_fm,R.id.editorok},type=View.OnClickListener.class)
    private void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.e_room:
                switchTab(0);
                break;
            case R.id.heart_fm:
                switchTab(1);
                break;
            case R.id.editorok:
                // The target tab is taken from which label is selected, and the posted boolean is
                // the button's selected state, which resetEditView resets to false.
                if(mTvERoom.isSelected()){
                    EventBus.getDefault().post(mEditorOk.isSelected(), "DOWNLOAD_EDIT_VIDEO");
                }
                else{
                    EventBus.getDefault().post(mEditorOk.isSelected(), "DOWNLOAD_EDIT_FM");
                }
                break;
        }
    }

    /**
     * Any loadTab other than 0 is treated as the FM tab; a badge shows only when that manager's
     * second-page count is positive.
     */
    @Subscriber(tag="org.download.loadstate.change")
    public void checkRedPoint(int loadTab){

        if(loadTab==0) {
            if (DownloadManager.getInstance().getSecondPageCount() >0) {
                mTvERoom.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.download_news_icon_4), null);
            } else {
                mTvERoom.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }
        else{
            if(FmDownloadManager.getInstance().getSecondPageCount()>0){
                mTvFm.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.download_news_icon_4), null);
            }
            else{
                mTvFm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already put the old fragment back in the
        // container, so it is reused instead of adding a new one; a fresh start or any other
        // fragment goes through initPager.
        Fragment restored = savedInstanceState == null ? null : getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof DownloadVideoFragment || restored instanceof DownloadFmFragment) {
            restoreTab(restored);
        } else {
            initPager();
        }
    }

    /**
     * 恢复重建前显示的页面
     */
    private void restoreTab(Fragment restored) {
        Intent intent = getIntent();
        initialPage = intent != null ? intent.getIntExtra("init_pager", 0) : 0;
        // Nulling the bundle keeps later tab switches from passing "init_pager" to new fragments.
        mArgument = null;

        int subPos;
        if (restored instanceof DownloadVideoFragment) {
            currentTab = 0;
            mVideoFragment = restored;
            subPos = ((DownloadVideoFragment) restored).getCurrentPage();
        } else {
            currentTab = 1;
            mFmFragment = restored;
            subPos = ((DownloadFmFragment) restored).getPosition();
        }

        mTvERoom.setSelected(currentTab == 0);
        mTvFm.setSelected(currentTab == 1);

        resetEditView(subPos|((initialPage%2)<<8));

        checkRedPoint(0);
        checkRedPoint(1);
    }

    @Subscriber(tag = "DOWNLOAD_CURRENT_FRAGMENT")
    public void resetEditView(int data){

        mEditorOk.setText(R.string.edit);
        mEditorOk.setSelected(false);
        // The high bits go to the static selectedCount, and only the low 8 bits choose the
        // sub-page; the text and selection reset leave any edit mode.
        selectedCount = data>>8;

        int loadState = data&0xFF;

        //重置编辑button状态
        if(currentTab==0){
            if(loadState==0) {
                if (DownloadManager.getInstance().getFirstPageCount() > 0) {
                    mEditorOk.setEnabled(true);
                } else {
                    mEditorOk.setEnabled(false);
                }
            }
            else{
                if(DownloadManager.getInstance().getSecondPageCount()>0){
                    mEditorOk.setEnabled(true);
                }
                else{
                    mEditorOk.setEnabled(false);
                }
            }
        }
        else{
            if(loadState==0) {
                if (FmDownloadManager.getInstance().getFirstPageCount() > 0) {
                    mEditorOk.setEnabled(true);
                } else {
                    mEditorOk.setEnabled(false);
                }
            }
            else{
                if(FmDownloadManager.getInstance().getSecondPageCount()>0){
                    mEditorOk.setEnabled(true);
                }
                else{
                    mEditorOk.setEnabled(false);
                }
            }
        }
    }
}
