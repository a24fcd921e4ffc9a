/*
 * Shows downloads in two tabs that share one fragment container: videos (DownloadVideoFragment)
 * and listening (DownloadFmFragment). A starting page is chosen from the download counts and
 * passed only to the first fragment created. After a recreation, the restored fragment is reused
 * instead. The edit button's state is driven by a packed int, in which the low byte is the
 * fragment's sub-page and bits 8 and up are the edit mode. That int comes either from switchPage
 * or from the "DOWNLOAD_CURRENT_FRAGMENT" event. Tab badges are refreshed on the
 * "org.download.loadstate.change" event.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.view.fragment.DownloadFmFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.DownloadVideoFragment;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName("person_center_download_page")
@Route(path = "/common/open_download")
public class PersonalDownloadActivity extends BasePresenterActivity {

    @BindView(R.id.editorok)
    TextView mEditView;
    @BindView(R.id.e_room)
    TextView eRoomBtn;
    @BindView(R.id.heart_fm)
    TextView heartFmBtn;

    public static int currentPage;//0:视频，1：听力
    /**
     * Static, so it holds the value for every instance; resetEditView sets it from the bits above
     * the low byte.
     */
    public static int currentEditMode;
    Fragment videoFragment;
    Fragment fmFragment;
    /**
     * Codes 0–3: values below 2 mean the video tab and 2–3 the listening tab, while the value
     * modulo 2 gives the edit-mode bit.
     */
    int initialPage;
    /**
     * Consumed by the first fragment created and then set to null, so later tab switches open
     * fragments without it.
     */
    Bundle pagerArgs = new Bundle();

    @Override
    protected int getLayout() {
        return R.layout.personalcenter_activity_download_root;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        chooseInitialPage();
    }


    /**
     * Checks are ordered by priority: unfinished videos give 1, unfinished audio 3, finished
     * videos 0 and finished audio 2. When nothing is downloaded, initialPage stays 0. For example,
     * with only unfinished audio, initialPage is 3, so the listening tab opens and the packed
     * value passed to resetEditView has edit mode 1.
     */
    private void chooseInitialPage() {
        if (VideoDownloadManager.getInstance().getUnfinishedCount() > 0) {//1
            initialPage = 1;
        } else if (DownloadManager.getInstance().getUnfinishedCount() > 0) {//3
            initialPage = 3;
        } else if (VideoDownloadManager.getInstance().getFinishedCount() > 0) {//0
            initialPage = 0;
        } else if (DownloadManager.getInstance().getFinishedCount() > 0) {//2
            initialPage = 2;
        }
        pagerArgs.putInt("init_pager", initialPage);

        // After a recreation the fragment manager has already put back the tab shown before.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returning here skips creating a fragment, so the restored one keeps its state.
        if (restored instanceof DownloadVideoFragment || restored instanceof DownloadFmFragment) {
            restorePage(restored);
            return;
        }

        if (initialPage < 2) {
            switchPage(0);
        } else {
            switchPage(1);
        }

        checkRedPoint(0);
        checkRedPoint(1);
    }

    /**
     * Keeps the restored fragment of the tab shown before the recreation instead of building a new
     * one.
     */
    private void restorePage(Fragment restored) {
        // Dropped so that a later switchPage does not hand the start-page arguments to a fresh
        // fragment.
        pagerArgs = null;
        int subPage;
        if (restored instanceof DownloadVideoFragment) {
            currentPage = 0;
            videoFragment = restored;
            subPage = ((DownloadVideoFragment) restored).getCurrentPage();
        } else {
            currentPage = 1;
            fmFragment = restored;
            subPage = ((DownloadFmFragment) restored).getCurrentPage();
        }
        eRoomBtn.setSelected(currentPage == 0);
        heartFmBtn.setSelected(currentPage == 1);
        // For example, sub-page 1 with initialPage 3 packs to 1 | (1 << 8) = 257.
        resetEditView(subPage | (initialPage % 2 << 8));
        checkRedPoint(0);
        checkRedPoint(1);
    }

    @OnClick({R.id.back, R.id.editorok, R.id.e_room, R.id.heart_fm})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.editorok) {
            if (eRoomBtn.isSelected()) {
                // Posts the edit button's selected state under the tag for whichever tab is
                // selected.
                EventBus.getDefault().post(mEditView.isSelected(), "DOWNLOAD_EDIT_VIDEO");
            } else {
                EventBus.getDefault().post(mEditView.isSelected(), "DOWNLOAD_EDIT_FM");
            }
        } else if (viewId == R.id.e_room) {
            switchPage(0);
        } else if (viewId == R.id.heart_fm) {
            switchPage(1);
        }
    }

    /**
     * Each call instantiates a new fragment and replaces the container's contents. The local
     * currentPage holds the fragment's sub-page, while the static field of the same name holds the
     * tab.
     */
    private void switchPage(int page) {
        int currentPage = 0;
        if (page == 0) {
            PersonalDownloadActivity.this.currentPage = 0;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            videoFragment = Fragment.instantiate(PersonalDownloadActivity.this,
                    DownloadVideoFragment.class.getName());
            if (pagerArgs != null) {
                videoFragment.setArguments(pagerArgs);
                pagerArgs = null;
            }
            transaction.replace(R.id.fragment_container, videoFragment).commit();
            eRoomBtn.setSelected(true);
            heartFmBtn.setSelected(false);
            // Posts 1 when switching to the video tab and 0 when switching to the listening tab.
            EventBus.getDefault().post(1, "DOWNLOAD_RESET");
            currentPage = ((DownloadVideoFragment) videoFragment).getCurrentPage();
        } else {
            PersonalDownloadActivity.this.currentPage = 1;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fmFragment = Fragment.instantiate(PersonalDownloadActivity.this,
                    DownloadFmFragment.class.getName());
            if (pagerArgs != null) {
                fmFragment.setArguments(pagerArgs);
                pagerArgs = null;
            }
            transaction.replace(R.id.fragment_container, fmFragment).commit();
            eRoomBtn.setSelected(false);
            heartFmBtn.setSelected(true);
            EventBus.getDefault().post(0, "DOWNLOAD_RESET");
            currentPage = ((DownloadFmFragment) fmFragment).getCurrentPage();
        }

        // Packs the sub-page into the low byte and initialPage % 2 into bit 8, matching how
        // resetEditView unpacks the value.
        resetEditView(currentPage | (initialPage % 2 << 8));
    }

    @Subscriber(tag = "DOWNLOAD_CURRENT_FRAGMENT")
    public void resetEditView(int edit) {
        mEditView.setText(R.string.edit);
        mEditView.setSelected(false);
        currentEditMode = (edit >> 8);
        int currentPage = edit & 0x000000FF;

        if (PersonalDownloadActivity.this.currentPage == 0) {
            if (currentPage == 0) {
                if (VideoDownloadManager.getInstance().getFinishedCount() > 0) {
                    mEditView.setEnabled(true);
                } else {
                    mEditView.setEnabled(false);
                }
            } else {
                if (VideoDownloadManager.getInstance().getUnfinishedCount() > 0) {
                    mEditView.setEnabled(true);
                } else {
                    mEditView.setEnabled(false);
                }
            }

        } else {
            if (currentPage == 0) {
                if (DownloadManager.getInstance().getFinishedCount() > 0) {
                    mEditView.setEnabled(true);
                } else {
                    mEditView.setEnabled(false);
                }
            } else {
                if (DownloadManager.getInstance().getUnfinishedCount() > 0) {
                    mEditView.setEnabled(true);
                } else {
                    mEditView.setEnabled(false);
                }
            }
        }
    }


    @Subscriber(tag = "org.download.loadstate.change")
    public void checkRedPoint(int currentTab) {
        if (currentTab == 0) {
            VideoDownloadManager manager = VideoDownloadManager.getInstance();
            if (manager.getUnfinishedCount() > 0) {
                eRoomBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this, R.mipmap.download_news_icon_4),
                        null);
            } else {
                eRoomBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            DownloadManager manager = DownloadManager.getInstance();
            if (manager.getUnfinishedCount() > 0) {
                heartFmBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this, R.mipmap.download_news_icon_4),
                        null);
            } else {
                heartFmBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {

    }

}
