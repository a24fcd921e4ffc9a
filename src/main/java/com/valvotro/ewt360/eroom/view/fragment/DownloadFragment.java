/*
 * Lists the lessons of one course with their download state, lets the user tick lessons at a cost
 * of 20 each against UrlConfig.totalNumber, and queues downloads for the ticked ones. setupView
 * runs on every onResume: it reads the "detail" and "item" arguments, builds SubjectItem rows by
 * matching lesson items to VideoDownloadManager tasks, and resets the tick counter pageIndex. The
 * download button first sends submitByName with the stored token. On success, and after a
 * mobile-network confirmation when needed, downloadSelected queues each ticked lesson, reports the
 * spent amount with updateRange and then clears the counter. EventBus callbacks for finished and
 * failed downloads refresh row states once subjectItems exists.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ShakeAnimationUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.core.common.SubjectDefs;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;
import com.valvotro.ewt360.eroom.model.SubjectItem;
import com.valvotro.ewt360.eroom.view.adapter.SubjectDownloadAdapter;
import com.valvotro.ewt360.eroom.widget.ErrorTipDialog;
import com.valvotro.moses.Moses;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import com.orhanobut.logger.Logger;

/**
 * 下载fragment
 */
@AliasName("eroom_download_page")
public class DownloadFragment extends BaseFragment {
    /**
     * Bound to the download_manager view; clicking it opens the download manager route, and it is
     * shaken after new downloads are queued.
     */
    @BindView(R.id.download_manager)
    View mView;

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.download_button)
    Button mButton;
    @BindView(R.id.title)
    TextView mTitleView;
    /**
     * Shown while VideoDownloadManager reports unfinished tasks, and hidden otherwise.
     */
    @BindView(R.id.downloadPoint)
    ImageView mPointView;
    /**
     * Shows the used and remaining amounts written by showGradeText.
     */
    @BindView(R.id.textDisplay)
    TextView mtextDisplay;

    /**
     * Created once, so later resumes do not add a second header to the list.
     */
    private View headerView;
    private TextView subjectTypeView;
    private TextView subjectNameView;

    /**
     * Read from getArguments in onCreate; setupView takes the serialized course entities from it.
     */
    private Bundle arguments;
    private CourseDetailEntity courseDetail;
    private CourseItemEntity courseItem;
    private ArrayList<SubjectItem> subjectItems;
    private SubjectDownloadAdapter adapter;
    private VideoDownloadManager downloadManager;

    private String courseId;

    private AccountActionImpl accountAction;
    private Callback.Cancelable pendingCall;
    /**
     * Each handle holds only the latest request of its kind, because later requests overwrite it,
     * and onDestroy cancels it if it is still outstanding.
     */
    private Callback.Cancelable downloadRequest, subscribeRequest, gradeReportRequest;
    /**
     * Reset by setupView and after a successful updateRange; pageIndex * 20 is both the amount
     * shown and the amount reported.
     */
    private int pageIndex = 0;//已勾选的课程数，每门占20，不少于0

    /**
     * Fills display_grade with the used amount and UrlConfig.totalNumber minus it; for example,
     * with totalNumber 100 and curGrade 40 it shows "40" and "60".
     */
    private void showGradeText(int curGrade) {
        String remainGrade = "" + (UrlConfig.totalNumber - curGrade);
        String nowGrade = "" + curGrade;
        String text = String.format(getResources().getString(R.string.display_grade), nowGrade, remainGrade);
        mtextDisplay.setText(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.eroom_fragment_download, container, false);
        ButterKnife.bind(this, rootView);
        // The hosting activity is registered here as well as the fragment, and onDestroy
        // unregisters both.
        EventBus.getDefault().register(getActivity());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Dereferences arguments directly, so the fragment must be created with an arguments
        // bundle.
        courseId = arguments.getString("courseId");
        downloadManager = VideoDownloadManager.getInstance();
        // Registers the @Subscriber methods below; the fragment is unregistered at the very end of
        // onDestroy.
        EventBus.getDefault().register(this);
        accountAction = MstApplication.getInstance().getAccountAction();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so row states pick up changes made on other
        // screens, and all ticks are cleared.
        setupView();
        CommonHelper.onPageStart(DownloadFragment.class.getSimpleName());
        if (downloadManager.getUnfinishedCount() > 0) {
            mPointView.setVisibility(View.VISIBLE);
        } else {
            mPointView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonHelper.onPageEnd(DownloadFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Cancels whichever requests are still outstanding before the fragment goes away.
        if (downloadRequest != null && !downloadRequest.isCancelled()) {
            downloadRequest.cancel();
        }
        if (gradeReportRequest != null && !gradeReportRequest.isCancelled()) {
            gradeReportRequest.cancel();
        }
        if (subscribeRequest != null && !subscribeRequest.isCancelled()) {
            subscribeRequest.cancel();
        }
        if (pendingCall != null && !pendingCall.isCancelled()) {
            pendingCall.cancel();
        }
        EventBus.getDefault().unregister(getActivity());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Asks the router-provided IAccountManager for the grade; success needs no action here, and a
     * failure shows a toast only while the fragment is still attached.
     */
    private void loadGrade() {
        IAccountManager manager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        manager.getGrade(mActivity, new OperationCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                if (DownloadFragment.this.getActivity() != null) {
                    ToastUtils.showToastResId(DownloadFragment.this.getActivity(), R.string.grade_get_fail);
                }
            }
        });
    }

    /**
     * Resets the counter, shows 0 used, loads the grade and then rebuilds the header, the rows and
     * the click handling from the arguments.
     */
    private void setupView() {
        pageIndex = 0;
        if (arguments != null) {
            showGradeText(0);
            loadGrade();
            courseDetail = (CourseDetailEntity) arguments.getSerializable("detail");
            courseItem = (CourseItemEntity) arguments.getSerializable("item");
            // Without both entities nothing is built, and the list keeps whatever it showed
            // before.
            if (courseDetail == null || courseItem == null) {
                return;
            }
            mTitleView.setText(R.string.download_list);
            if (headerView == null) {
                // The spacer is added before the header, so it appears above it.
                CommonHelper.addListHeaderSpacer(mListView);
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_download_header, mListView, false);
                // Added with null data and as not selectable, so header rows yield no SubjectItem.
                mListView.addHeaderView(headerView, null, false);
                subjectTypeView = (TextView) headerView.findViewById(R.id.subject_type);
                subjectNameView = (TextView) headerView.findViewById(R.id.subject_name);
                // Maps the course's KeMuID to a subject label for the header.
                subjectTypeView.setText(SubjectDefs.Subject2.fromCode(courseItem.KeMuID).getLabel());
                subjectNameView.setText(courseItem.Title);
            }

            buildSubjectItems();

            // A new adapter is created on each rebuild over the freshly built subjectItems.
            adapter = new SubjectDownloadAdapter(subjectItems);
            mListView.setAdapter(adapter);
            mListView.setBackgroundResource(R.color.main_background);
            mListView.setDividerHeight(0);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition accounts for the header offset; header rows return null,
                    // and the null check below skips them.
                    SubjectItem item = (SubjectItem) parent.getItemAtPosition(position);
                    // Rows that are already downloading cannot be ticked or unticked.
                    if (item != null && !item.isDownloading()) {
                        if (!item.isChecked) {
                            // Allows a tick only if the new total still fits; with totalNumber 50,
                            // ticks one (20) and two (40) pass, and a third (60) shows the error
                            // tip instead.
                            if ((pageIndex + 1) * 20 <= UrlConfig.totalNumber) {
                                item.isChecked = !item.isChecked;
                                adapter.notifyDataSetChanged();
                                updateButtonState();
                                //计算要下载的课程数量和年级
                                pageIndex++;
                                // Shows the used amount as ticks times 20.
                                showGradeText(pageIndex * 20);
                            } else {
                                showErrorTip();
                            }
                        } else {
                            item.isChecked = !item.isChecked;
                            adapter.notifyDataSetChanged();
                            updateButtonState();
                            // Keeps the counter from going below zero when unticking.
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                            showGradeText(pageIndex * 20);

                        }

                    }
                }
            });

            // The button stays disabled until some row is ticked.
            mButton.setEnabled(false);
        }
    }

    /**
     * Looks each lesson up by video id, then by lesson id; a row gets the task's state only for
     * video type 0, otherwise its state is null.
     */
    private void buildSubjectItems() {
        subjectItems = new ArrayList<>();
        if (courseDetail.lessonItems != null) {
            for (CourseDetailEntity.LessonItem item : courseDetail.lessonItems) {
                DownloadTask task = downloadManager.findByVideoId(item.videoID);

                if (task == null) {
                    task = downloadManager.findByLessonId(item.id);
                }
                DownloadState state = null;
                if (task != null) {
                    if (task.getVideoType() == 0) {
                        state = task.getState();
                    }
                }
                subjectItems.add(new SubjectItem(item, state));
            }
        }
    }

    @OnClick({R.id.download_manager, R.id.back, R.id.download_button})
    public void onClick(View view) {
        // A single handler serves all three bound views and dispatches on the view id.
        int id = view.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.download_manager) {
            Router.getInstance().build("/common/open_download").navigation();
        } else if (id == R.id.download_button) {
            // Stops before any request is sent when there is no network.
            if (!CommonHelper.isOnline(getActivity())) {
                ToastUtils.showToastResId(getActivity(), R.string.current_network_isnot_ok);
                return;
            }
            // Disabled while the request is in flight so repeated taps cannot send duplicates;
            // both result branches enable it again.
            mButton.setEnabled(false);
            String token = AccountPrefs.getToken(getActivity());
            // Downloads are queued only after this request completes successfully.
            downloadRequest = accountAction.submitByName(token, new ApiCallback(getActivity()) {
                @Override
                public void onResult(boolean isComplete, int resultCode, String resultMsg, String... data) {
                    if (isComplete) {
                        mButton.setEnabled(true);
                        if (DownloadFragment.this.getActivity() != null) {

                            // On a mobile network a confirmation is required until the user
                            // accepts once; "继续" stores GNET_CAN_DOWN as true, so later downloads
                            // skip the dialog.
                            if (CommonHelper.getNetworkType(DownloadFragment.this.getActivity()) == CommonHelper.NetworkType.MOBILE && !(Boolean) SpUtils.getShare(DownloadFragment.this.getActivity(), "GNET_CAN_DOWN", false)) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(DownloadFragment.this.getActivity());
                                builder.setMessage(R.string.warn_net_download).setTitle("温馨提示").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SpUtils.putShare(DownloadFragment.this.getActivity(), "GNET_CAN_DOWN", true);
                                        downloadSelected();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeTextColor(R.color.main_blue);

                                CustomDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                // The dialog can be closed only through its two buttons.
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                downloadSelected();
                            }


                        }

                    } else {
                        // On failure nothing is queued and the ticks stay as they were.
                        mButton.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Queues each ticked row, then refreshes the UI and reports the spent amount only when the
     * manager has unfinished tasks.
     */
    private void downloadSelected() {
        for (SubjectItem item : subjectItems) {
            if (item.isChecked) {
                try {
                    // Passes the course fields, then the lesson and video fields, then the
                    // constants 0, 0 and null.
                    downloadManager.startDownload(courseItem.ID,
                            SubjectDefs.Subject2.fromCode(courseItem.KeMuID).getLabel(),
                            courseItem.Title,
                            courseItem.ImgUrl,
                            courseItem.Grade,
                            courseItem.isVip(),
                            item.id,
                            item.sortName,
                            item.title,
                            item.videoInfo.downloadUrl,
                            item.videoID,
                            item.videoInfo.Size,
                            item.videoInfo.key1,
                            item.videoInfo.key2,
                            0,
                            0,
                            null);
                    // Marking the row WAITING and unticking it makes the adapter show it as
                    // queued, and it will not be queued again on a later press.
                    item.state = DownloadState.WAITING;
                    item.isChecked = false;
                    // Sends one updateByName per queued lesson; each call overwrites
                    // subscribeRequest.
                    subscribeRequest = MstApplication.getInstance().getVideoAction().updateByName(item.id, new ApiCallback(getActivity(), "data") {
                        @Override
                        public void onResult(boolean isComplete, int resultCode, String resultMessage, String... resultData) {
                            if (isComplete) {
                                Logger.i("I watch the lesson id=" + resultMessage, new Object[]{});
                            }
                        }
                    });
                } catch (DbException e) {
                    // A database error is logged and the loop goes on; that row stays ticked with
                    // its old state.
                    Logger.e(e);
                }
            }
        }
        downloadManager.sortDownloads();
        // If no unfinished tasks remain, the counter is neither reported nor reset.
        if (downloadManager.getUnfinishedCount() > 0) {
            adapter.notifyDataSetChanged();
            mPointView.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ToastUtils.showToastResId(getActivity(), R.string.download_start);
            }
            updateButtonState();
            String info = getString(R.string.downingbegin_gradewillreduce);
            if (getActivity() != null) {
                // The toast appends the spent amount, for example 40 for two ticked lessons.
                ToastUtils.showToast(getActivity(), info + pageIndex * 20);
            }
            // Reports pageIndex * 20 with the constant 6 and "subnumber"; on success data[0]
            // updates UrlConfig.totalNumber and the counter returns to 0.
            gradeReportRequest = accountAction.updateRange(6, pageIndex * 20, "subnumber", new ApiCallback(getActivity(), "data") {
                @Override
                public void onResult(boolean isComplete, int resultCode, String resultMsg, String... data) {
                    if (DownloadFragment.this.getActivity() != null) {
                        if (isComplete) {
                            UrlConfig.updateTotalNumber(DownloadFragment.this.getActivity(), data[0]);
                            pageIndex = 0;
                            showGradeText(pageIndex * 20);
                        } else {
                            ToastUtils.showToastResId(DownloadFragment.this.getActivity(), R.string.grade_get_fail);
                        }
                    }
                }
            });
            ShakeAnimationUtils.createShake(mView, 6).start();
        }
    }

    /**
     * Copies the task's state into the first row whose id matches the task's lesson id.
     */
    @Subscriber(tag = "DOWNLOAD_FINISH_VIDEO")
    public void downloadFinish(DownloadTask downloadItem) {
        // Events can arrive before setupView has built the rows.
        if (subjectItems == null) {
            return;
        }
        for (SubjectItem item : subjectItems) {
            if (item.id.equals(downloadItem.getLessonId())) {
                item.state = downloadItem.getState();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Works like downloadFinish, but for failed downloads.
     */
    @Subscriber(tag = "DOWNLOAD_FAILED")
    public void downloadFailed(DownloadTask downloadItem) {
        if (subjectItems == null) {
            return;
        }
        for (SubjectItem item : subjectItems) {
            if (item.id.equals(downloadItem.getLessonId())) {
                item.state = downloadItem.getState();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The button is enabled only if at least one row is ticked.
     */
    private void updateButtonState() {
        boolean enable = false;
        for (SubjectItem item : subjectItems) {
            if (item.isChecked) {
                enable = true;
                break;
            }
        }
        mButton.setEnabled(enable);
    }

    /**
     * Its go button records a click with the shown tracking id, opens the personal grade route and
     * finishes the activity.
     */
    private void showErrorTip() {
        /*错误提示*/
        ErrorTipDialog errorTipDialog = new ErrorTipDialog(mActivity);
        errorTipDialog.setGoClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Moses.trackClick("1.1.1.1.100", null);
                Router.getInstance().build("/personalcenter/personalgrade").navigation();
                mActivity.finish();
            }
        });
        errorTipDialog.show();
    }

}
