/*
 * Shows one parent comment followed by its replies, loaded 20 at a time through
 * FMActionImpl.queryRecord for fmId and parentId, and lets the user post a reply through
 * queryFullRecord. Raw replies accumulate in comments, and the adapter's list entries is rebuilt
 * from them. Entry 0 is the parent, entry 1 is the first reply with type 1, and later replies
 * follow with type 2. onCreateView injects views and parses TargetPara. onViewCreated then reads
 * the bundle, wires the static input views, and requests page 1. Several fields are public static,
 * so their values are shared by every instance and can be set from outside.
 */
package com.valvotro.ewt360.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.XGPush.ParamParser;
import com.valvotro.ewt360.entity.FMCommentDetailClassEntity;
import com.valvotro.ewt360.entity.FMCommentDetailEntity;
import com.valvotro.ewt360.entity.FMCommentDetailListEntity;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.protocol.action.impl.FMActionImpl;
import com.valvotro.ewt360.ui.adapter.FmCommentAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.protocol.ForumCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FMCommentDetailFragment extends BaseFragment {
    @ViewInject(R.id.fm_play_loading)
    private ProgressLayout loadingLayout;
    @ViewInject(R.id.fm_detail_listview)
    AutoLoadListView listView;
    /**
     * Static views taken from the latest layout; onDestroy clears them only when they belong to
     * this instance.
     */
    public static EditText commentInput;
    private FmCommentAdapter adapter;
    public static Button sendButton;
    public static RelativeLayout bottomBar;
    private Callback.Cancelable listRequest;
    private Callback.Cancelable sendRequest;
    private String fmId;
    private int page = 1;
    private int nextPage = 1;
    /**
     * The adapter's list, in the layout parent, first reply, other replies.
     */
    private ArrayList<FMCommentDetailEntity> entries = new ArrayList<>();
    /**
     * Raw replies in display order, used to rebuild entries after a successful post.
     */
    private ArrayList<FMCommentDetailClassEntity> comments = new ArrayList<>();
    /**
     * Blocks a second submission until the pending one ends; every outcome path sets it back to
     * true.
     */
    private boolean canSubmit = true;
    public static String parentId = "";
    public static String replyToName;
    public static int replyToId;
    private int inputHidden;
    String targetPara;
    Map params;
    FMCommentDetailEntity parInfo;
    /**
     * Number of replies placed into entries since the last rebuild. At 0, the next reply takes
     * slot 1 with type 1.
     */
    int loadedCount = 0;
    public static int position;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_commentdetail, container, false);
        x.view().inject(this, view);
        // Without arguments the activity is closed. Returning a null view means onViewCreated,
        // which needs the bundle, is not run.
        if (getArguments() == null) {
            getActivity().finish();
            return null;
        } else {
            targetPara = getArguments().getString("TargetPara");
            params = ParamParser.parse(targetPara);
        }
        return view;
    }

    private void loadPage(final int page) {
        Type fmCommentsType = new TypeToken<ForumBaseResponse<FMCommentDetailListEntity>>() {
        }.getType();
        listRequest = FMActionImpl.getInstance(getActivity()).queryRecord(fmId, page + "", "20", parentId, new ForumCallback<FMCommentDetailListEntity>(fmCommentsType) {
            @Override
            public void onFail(int resultCode, String message, boolean canRetry) {
                showRetry();
            }

            @Override
            public void onResult(int resultCode, String message, FMCommentDetailListEntity data) {
                // The parent is kept so entries can be rebuilt after a post.
                parInfo = data.ParInfo;
                // Only the first page inserts the parent at index 0.
                if (page == 1) {
                    FMCommentDetailEntity fmCommentDetailEntity = new FMCommentDetailEntity(data.ParInfo);
                    entries.add(0, fmCommentDetailEntity);
                }
                comments.addAll(data.FmPostList);
                for (FMCommentDetailClassEntity i : data.FmPostList) {
                    // Example: page 1 returns r1, r2, r3 while comments is empty, so entries
                    // becomes parent, r1 (type 1), r2 (type 2), r3 (type 2) and loadedCount is 3.
                    // Later pages only append type-2 entries.
                    if (loadedCount == 0) {
                        FMCommentDetailEntity fmCommentDetailEntity = new FMCommentDetailEntity(comments.get(0), 1);
                        entries.add(1, fmCommentDetailEntity);
                    } else {
                        FMCommentDetailEntity fmCommentDetailEntity1 = new FMCommentDetailEntity(i, 2);
                        entries.add(fmCommentDetailEntity1);
                    }
                    loadedCount++;
                }
                adapter.notifyDataSetChanged();
                // The minus one leaves out the parent row. Example with TotalCount 25: after page
                // 1, 20 < 25 gives Idle; after page 2, 25 is not below 25, giving TheEnd.
                if (entries.size() - 1 < data.TotalCount) {
                    listView.setState(LoadingFooter.LoadingState.Idle);
                } else {
                    listView.setState(LoadingFooter.LoadingState.TheEnd);
                    if (page == 1) {
                        listView.hideFooter();
                        listView.invalidate();
                    }
                }
                loadingLayout.showContent();
            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                showRetry();
            }
        });
    }

    private void submitComment() {
        if (canSubmit) {
            canSubmit = false;
            String editText = commentInput.getText().toString().trim();
            // The 5–140 length check uses the trimmed text, but the untrimmed text is what gets
            // sent. A failed check falls to the else branch, which re-enables submission.
            if (editText.length() < 5) {
                Toast.makeText(getActivity(), "请填写5-140个字哟!", Toast.LENGTH_SHORT).show();
            }
            if (editText.length() > 140) {
                Toast.makeText(getActivity(), "亲，最多输入140个字哟，请精简字数", Toast.LENGTH_SHORT).show();
            }
            if (editText.length() >= 5 && editText.length() <= 140) {
                final String comment = commentInput.getText().toString();
                //清空输入框数据
                commentInput.setText("");
                InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                ToastUtils.show(getActivity(), R.string.comment_sending);
                // The input bar is hidden once a comment is sent, whatever the outcome.
                commentInput.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
                final String userName = UserSession.getUserName(getActivity());
                // With only the parent loaded there is no reply to target, so the reply goes to
                // the parent's author. Otherwise the static replyToName and replyToId are used as
                // they stand.
                if (entries.size() == 1) {
                    replyToName = entries.get(0).RealName;
                    replyToId = entries.get(0).ID;
                }
                sendRequest = FMActionImpl.getInstance(getActivity()).queryFullRecord(fmId, parentId, userName, comment, replyToName, replyToId + "", new ForumCallback<String>() {
                    @Override
                    public void onFail(int resultCode, String message, boolean canRetry) {
                        canSubmit = true;
                        Toast.makeText(getActivity(), "网络异常，评论失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(int resultCode, String message, String data) {
                        canSubmit = true;
                        // Only code 200 counts as success; any other code shows a failure toast.
                        if (resultCode == 200) {
                            //清空数据
                            ToastUtils.show(getActivity(), R.string.comment_succeed);
                            // Rebuilds the list with the new comment first. Example: with comments
                            // a, b, posting c gives parent, c (type 1), a (type 2), b (type 2).
                            // The new comment's time is the placeholder text set below, not a
                            // server value.
                            loadedCount = 0;
                            entries.clear();
                            FMCommentDetailEntity fmCommentDetailEntity = new FMCommentDetailEntity(parInfo);
                            entries.add(0, fmCommentDetailEntity);
                            FMCommentDetailClassEntity comment1 = new FMCommentDetailClassEntity();
                            comment1.AddTime = "刚刚";
                            comment1.Avatar = UserSession.getAvatar(getActivity());
                            comment1.Contents = comment;
                            // parentId must hold an integer string here, and again for the event
                            // below.
                            comment1.ID = Integer.valueOf(parentId);
                            comment1.RealName = userName;
                            comment1.RepRealName = replyToName;
                            comments.add(0, comment1);
                            for (FMCommentDetailClassEntity j : comments) {
                                if (loadedCount == 0) {
                                    FMCommentDetailEntity fmCommentDetailEntity1 = new FMCommentDetailEntity(comments.get(0), 1);
                                    entries.add(1, fmCommentDetailEntity1);
                                } else {
                                    FMCommentDetailEntity fmCommentDetailEntity1 = new FMCommentDetailEntity(j, 2);
                                    entries.add(fmCommentDetailEntity1);
                                }
                                loadedCount++;
                            }
                            adapter.notifyDataSetChanged();
                            // Posts the parent id so subscribers can update that comment's count.
                            EventBus.getDefault().post(Integer.valueOf(parentId), "CHANGE_COMMENT_NUM");
                        } else {
                            Toast.makeText(getActivity(), "评论失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResultError(int errorCode, String errorMessage) {
                        canSubmit = true;
                        Toast.makeText(getActivity(), "网络异常，评论失败!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                canSubmit = true;
            }
        }
    }

    /**
     * A retry reloads the page that failed.
     */
    private void showRetry() {
        // Shows the error view; tapping it reloads page, which still holds the page that failed.
        loadingLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadPage(page);
            }
        });
    }

    @Event(value = {R.id.back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The keyboard is hidden before finishing so it does not stay open after the
                // activity closes.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "GOBACK")
    public void goBack(String isReport) {
        try {
            if (!isReport.equals("1")) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                getActivity().finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // Only requests still in flight are cancelled.
        if (listRequest != null && !listRequest.isCancelled()) {
            listRequest.cancel();
        }
        if (sendRequest != null && !sendRequest.isCancelled()) {
            sendRequest.cancel();
        }
        // The static views are cleared only if they still belong to this instance's layout.
        if (commentInput != null && listView != null && commentInput.getRootView() == listView.getRootView()) {
            commentInput = null;
            sendButton = null;
            bottomBar = null;
        }
        super.onDestroy();
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // parentId is static, so this overwrites the value for every instance.
            parentId = bundle.getString("fatherid");
            fmId = bundle.getString("fmid");
            inputHidden = bundle.getInt("inputhide");
            position = bundle.getInt("position");
        }
        // The static view fields are reassigned from this layout, replacing those of any earlier
        // instance.
        commentInput = (EditText) view.findViewById(R.id.et_sendmessage);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        sendButton = (Button) view.findViewById(R.id.btn_send);
        bottomBar = (RelativeLayout) view.findViewById(R.id.comment_bottom);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });
        // An inputhide of 0 hides the input bar; any other value shows it.
        if (inputHidden == 0) {
            commentInput.setVisibility(View.INVISIBLE);
            sendButton.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            commentInput.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        // The adapter holds entries itself, so later changes only need notifyDataSetChanged.
        adapter = new FmCommentAdapter(getActivity(), entries);
        listView.setAdapter(adapter);
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // page is advanced before the request, so a retry after a failure reloads the same
                // page.
                FMCommentDetailFragment.this.page += 1;
                loadPage(page);
            }
        });
        listView.setNoMoreStr("暂无更多评论");
        loadPage(page);
        CommentFragment.refreshFlag = 0;
        // The loading view stays until onResult calls showContent or a failure shows the retry
        // view.
        loadingLayout.showLoading();
    }
}
