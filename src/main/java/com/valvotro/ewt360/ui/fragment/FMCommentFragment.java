/*
 * Shows one post's comment thread in a list. bind builds a header with the post's title, counts,
 * description and like/dislike controls, then attaches an adapter over the shared comments list.
 * It then calls loadLatest, which fetches up to 5 newest comments, refills the list and chains
 * into loadPage for pages of 20. Scrolling to the end advances page, and a failed load of a later
 * page rolls it back. Send, praise and step requests keep their Cancelable handles so onDestroy
 * can cancel them. EventBus subscriptions, registered in onCreateView and dropped in
 * onDestroyView, keep counts, the floating button and the keyboard in step with events posted
 * elsewhere.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.FMCommentDetailClassEntity;
import com.valvotro.ewt360.entity.FMCommentDetailEntity;
import com.valvotro.ewt360.entity.FMCommentDetailListEntity;
import com.valvotro.ewt360.protocol.action.impl.FMActionImpl;
import com.valvotro.ewt360.ui.adapter.CommentAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.tools.TimeFormatter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Serves as the one click listener for the praise, step and send views in the header and for the
 * floating button; onClick tells them apart by view id.
 */
public class FMCommentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by x.view().inject in onCreateView, so it is null until then; bind and loadPage need
     * it to be set.
     */
    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView listView;
    /**
     * Set by createHeader and null before it; setTitleVisible checks for null.
     */
    ViewGroup titleLayout;
    @ViewInject(R.id.img_float)
    private ImageView floatButton;
    private CommentAdapter adapter;
    /**
     * Backing list shared with every CommentAdapter this fragment creates, and changed in place.
     * It mixes a type-0 separator before the latest items, a type-1 separator before the paged
     * items, and the comment entries themselves.
     */
    private ArrayList<FMCommentDetailEntity> comments = new ArrayList<>();
    /**
     * Created in onCreateView; onDestroy drops all of its pending runnables.
     */
    private Handler handler;
    private FMActionImpl actionImpl;

    private TextView titleView, listenView, commentCountView, nameView, praiseView, stepView, descView, sendButton;
    private EditText commentEdit;

    /**
     * Last request of each kind; a newer request of the same kind replaces the handle, so
     * onDestroy cancels only the most recent one.
     */
    private Callback.Cancelable praiseRequest, refreshRequest, listRequest, sendRequest, stepRequest;

    /**
     * 1-based page of the paged list. onLoadNext increments it, a failed later page decrements it,
     * and a successful send resets it to 1.
     */
    private int page;
    /**
     * Number of latest items the last refresh placed at the head of comments; loadPage uses it to
     * count the paged items.
     */
    private int fetchedCount;
    /**
     * Parsed from the header's comment number, or 0 if parsing fails. A successful send and each
     * CHANGE_COMMENT_NUM event add one.
     */
    private int commentCount;

    public static String postId;
    private String boundPostId;
    /**
     * Smallest covered-bottom height seen so far; starting at MAX_VALUE lets the first layout pass
     * set it.
     */
    private int baseHeightDifference = Integer.MAX_VALUE;

    /**
     * Lets the show branch of the layout listener run once per keyboard opening instead of on
     * every layout pass.
     */
    boolean keyboardShowing = false;
    /**
     * Cleared when the keyboard is detected as open, so the next int SCROLL event leaves it up;
     * that handler then sets it back to true.
     */
    boolean shouldHideKeyboard = true;

    public static FMCommentFragment newInstance() {
        return new FMCommentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_comment_list, container, false);
        // Injection fills the @ViewInject fields from the inflated view, so listView and
        // floatButton can be used only after this line.
        x.view().inject(this, view);

        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        actionImpl = MstApplication.getInstance().getFmAction();

        page = 1;
        handler = new Handler();
        return view;
    }

    //头部
    private View createHeader(final String title, String name,
                              final String listen, final String praise,
                              final String step, final String commentNum,
                              String praised, String stepped, String desc, String typeName) {

        // Returns null once detached; bind then skips addHeaderView but still sets the adapter and
        // starts loading.
        if (getActivity() == null) {
            return null;
        }
        final View view = View.inflate(getActivity(), R.layout.fm_comment_header, null);

        // These fields are reassigned on each call, so later callbacks update the header built
        // most recently.
        titleView = (TextView) view.findViewById(R.id.fm_play_title);
        listenView = (TextView) view.findViewById(R.id.fm_play_listen);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment);
        praiseView = (TextView) view.findViewById(R.id.tv_zambia);
        stepView = (TextView) view.findViewById(R.id.tv_down);
        descView = (TextView) view.findViewById(R.id.tv_des);

        //键盘弹出
        final TextView commentEntry = (TextView) view.findViewById(R.id.tv_comment1);
        commentEdit = (EditText) view.findViewById(R.id.edit_comment);

        titleLayout = (ViewGroup) view.findViewById(R.id.fm_title);

        // Runs on every layout pass of the window and works out from the visible frame whether the
        // soft keyboard covers the bottom.
        commentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
                // Root view height minus the bottom of the visible frame, less the smallest such
                // difference seen, which is the area always covered, such as a navigation bar;
                // nonzero means something else, such as the soft keyboard, covers the bottom.
                int heightDifference = screenHeight - r.bottom;
                baseHeightDifference = Math.min(baseHeightDifference, heightDifference);
                heightDifference -= baseHeightDifference;

                // Example: root height 1920 and a resting visible bottom of 1800 give a base of
                // 120. If the keyboard lifts the bottom to 1100, the difference is 820 - 120 =
                // 700; that is nonzero, so this branch runs.
                if (heightDifference != 0 && !keyboardShowing) {
                    keyboardShowing = true;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);

                    // Scrolls to the top and hides the title so the header's input stays in view
                    // while typing.
                    listView.smoothScrollToPosition(0);
                    setTitleVisible(false);
                    keyboardShowing = true;
                    shouldHideKeyboard = false;
                } else if (heightDifference == 0) {
                    setTitleVisible(true);
                    keyboardShowing = false;
                }
            }
        });

        // Tapping the placeholder hides it, posts an empty string under tag "1", and then focuses
        // the edit box after a delay.
        commentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEntry.setVisibility(View.GONE);
                EventBus.getDefault().post("", "1");

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips focusing if the fragment was detached during the 300 ms delay.
                        if (getActivity() != null) {
                            commentEdit.setFocusable(true);
                            commentEdit.setFocusableInTouchMode(true);
                            commentEdit.requestFocus();
                            commentEdit.findFocus();

                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }, 300);


            }
        });

        sendButton = (TextView) view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        // Drops "阅读全文" and "&gt;" from the formatted text; the next line also removes every
        // literal "null" from the combined text.
        desc = TimeFormatter.formatContent(desc).replace("阅读全文", "").replace("&gt;", "");
        descView.setText(desc.concat(typeName).replace("null", ""));

        nameView.setText(name);

        // Example: "12" gives 12; null or "abc" makes parseInt throw, and the count falls back to
        // 0.
        try {
            commentCount = Integer.parseInt(commentNum);
        } catch (Exception e) {
            commentCount = 0;
        }

        titleView.setText(title);
        listenView.setText(listen);
        // Shows the parsed count, such as 评论(12), rather than the raw commentNum string.
        commentCountView.setText("评论(".concat(commentCount + "").concat(")"));

        //己方顶踩时用到,更新标签颜色,首次进入时可以标识  参数是String类型的true, false
        if (praised.equals("true")) {
            // praised and stepped must not be null, since equals is called on them. The tag keeps
            // "true" or "false" so onClick can block a repeated tap.
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise_h, 0, 0, 0);
            praiseView.setTextColor(this.getActivity().getResources().getColor(R.color.main_blue));
            praiseView.setTag(praised);
        } else {
            // Any value other than "true" is stored as "false".
            praiseView.setTag("false");
        }
        praiseView.setText(praise);
        praiseView.setOnClickListener(this);

        if (stepped.equals("true")) {
            stepView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.step_h, 0, 0, 0);
            stepView.setTextColor(this.getActivity().getResources().getColor(R.color.main_blue));
            stepView.setTag(stepped);
        } else {
            stepView.setTag("false");
        }
        stepView.setText(step);
        stepView.setOnClickListener(this);


        return view;
    }

    private void loadPage(final int pageNumber) {

        // The anonymous TypeToken subclass keeps the generic response type so ForumCallback can
        // parse the body into FMCommentDetailListEntity.
        Type type = new TypeToken<ForumBaseResponse<FMCommentDetailListEntity>>() {
        }.getType();

        // Asks for page pageNumber with 20 items per page for boundPostId and appends the results
        // to comments.
        listRequest = FMActionImpl.getInstance(getActivity()).syncRecord(boundPostId, pageNumber + "", "20", new ForumCallback<FMCommentDetailListEntity>(type) {
            @Override
            public void onResult(int code, String msg, FMCommentDetailListEntity result) {
                if (result != null && result.FmPostList.size() > 0) {
                    // The type-1 separator goes in only before the first page, so later pages add
                    // entries with no divider.
                    if (pageNumber == 1) {
                        FMCommentDetailEntity separate = new FMCommentDetailEntity(1);
                        comments.add(separate);
                    }
                    for (FMCommentDetailClassEntity s : result.FmPostList) {
                        FMCommentDetailEntity newData = new FMCommentDetailEntity(s);
                        comments.add(newData);
                    }

                    if (result.FmPostList.size() == 0) {
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                    } else {
                        // Comments holds a type-0 separator, the fetchedCount latest items, a
                        // type-1 separator, then the paged items, so subtracting fetchedCount and
                        // the separators (only the type-1 one without latest items) leaves the
                        // paged items loaded so far. Example: 5 latest and 20 paged gives
                        // 27 - 5 - 2 = 20; with TotalCount 35 the footer stays Idle for another page.
                        if ((comments.size() - fetchedCount - (fetchedCount > 0 ? 2 : 1)) < result.TotalCount) {
                            listView.setState(LoadingFooter.LoadingState.Idle);
                        } else {
                            listView.setState(LoadingFooter.LoadingState.TheEnd);

                            // showNoMore is used only when the first page already held every
                            // comment.
                            if (pageNumber == 1) {
                                listView.showNoMore();
                                listView.invalidate();
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (result != null) {
                    listView.setState(LoadingFooter.LoadingState.TheEnd);
                }
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                // Rolls page back so the next onLoadNext asks again for the page that failed.
                // Example: page 3 fails, page becomes 2, and the next scroll to the end increments
                // it back to 3.
                if (pageNumber > 1) {
                    page = pageNumber - 1;
                }
                listView.setState(LoadingFooter.LoadingState.Idle);
            }

            @Override
            public void onFail(int httpCode, String errorMsg, boolean isEncryptError) {
                if (pageNumber > 1) {
                    page = pageNumber - 1;
                }
                listView.setState(LoadingFooter.LoadingState.Idle);
            }
        });
    }

    private void loadLatest() {
        Type type = new TypeToken<ForumBaseResponse<FMCommentDetailListEntity>>() {
        }.getType();

        //刷新时取第一页的5条
        refreshRequest = FMActionImpl.getInstance(getActivity()).uploadRecord(boundPostId, "1", "5", new ForumCallback<FMCommentDetailListEntity>(type) {
            @Override
            public void onResult(int i, String s, FMCommentDetailListEntity fmCommentDetailListResponse) {
                // A null response counts as zero latest items.
                fetchedCount = fmCommentDetailListResponse != null ? fmCommentDetailListResponse.FmPostList.size() : 0;

                // The list is cleared on every refresh, since the paged items are loaded again
                // below.
                comments.clear();
                // The type-0 separator goes in only when there are latest items, which matches the
                // separator count used in loadPage.
                if (fmCommentDetailListResponse != null && fetchedCount > 0) {
                    FMCommentDetailEntity separate = new FMCommentDetailEntity(0);
                    comments.add(separate);

                    for (FMCommentDetailClassEntity s1 : fmCommentDetailListResponse.FmPostList) {
                        FMCommentDetailEntity newData = new FMCommentDetailEntity(s1);
                        comments.add(newData);
                    }
                }
                adapter.notifyDataSetChanged();
                // Chained here so paged items are always appended after the latest block. It loads
                // the current page, which bind and a successful send leave at 1.
                loadPage(page);
            }

            // Errors leave both the list and the paged load untouched.
            @Override
            public void onResultError(int i, String s) {

            }

            @Override
            public void onFail(int i, String s, boolean b) {
            }
        });
    }

    private void setTitleVisible(boolean visable) {
        if (titleLayout != null) {
            if (visable) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    private void sendComment(String content) {
        // The caller trims the text. Example: "hi" (2 chars) shows the minimum message, and 141
        // chars shows the maximum message; lengths 5 to 140 are sent.
        if (content.length() < 5) {
            Toast.makeText(getActivity(), "请填写5-140个字哟!", Toast.LENGTH_SHORT).show();
        } else if (content.length() > 140) {
            Toast.makeText(getActivity(), "亲，最多输入140个字哟，请精简字数", Toast.LENGTH_SHORT).show();
        } else {
            // The button stays disabled until one of the three callbacks runs, which blocks
            // duplicate sends.
            sendButton.setText("发送中...");
            sendButton.setEnabled(false);
            sendRequest = FMActionImpl.getInstance(getActivity()).refreshRecord(boundPostId, UserSession.getUserId(getActivity()), "0", content, new ForumCallback<String>() {

                @Override
                public void onResult(int i, String s, String s1) {
                    sendButton.setText("发送");
                    sendButton.setEnabled(true);
                    // Only code 200 counts as success; any other code re-enables the button
                    // without a message.
                    if (i == 200) {
                        commentCount = commentCount + 1;
                        commentCountView.setText("评论(".concat(commentCount + "").concat(")"));
                        commentEdit.setText("");

                        //发送成功之后需要实时刷新一下列表
                        page = 1;
                        // Reloads the latest and first-page comments one second after a successful
                        // send; onDestroy removes this runnable if it is still pending.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadLatest();
                            }
                        }, 1000);

                        Toast.makeText(getActivity(), "评论成功!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResultError(int i, String s) {
                    sendButton.setText("发送");
                    sendButton.setEnabled(true);
                    Toast.makeText(getActivity(), "网络异常，评论失败!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(int i, String s, boolean b) {
                    sendButton.setText("发送");
                    sendButton.setEnabled(true);
                    Toast.makeText(getActivity(), "网络异常，评论失败!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void praise() {
        // Sends the like for boundPostId. On code 200 the shown number goes up by one (for example
        // "7" becomes "8"), and the icon, color and tag change.
        praiseRequest = FMActionImpl.getInstance(getActivity()).refreshById(boundPostId, new ForumCallback<String>() {

            @Override
            public void onResult(int i, String s, String s1) {
                if (i == 200) {
                    praiseView.setText("" + (Integer.parseInt(praiseView.getText().toString()) + 1));
                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.praise_h, 0, 0, 0);
                    praiseView.setTextColor(FMCommentFragment.this.getActivity().getResources().getColor(R.color.main_blue));
                    praiseView.setTag("true");
                } else if (i == 203) {
                    Toast.makeText(getActivity(), "你已经赞过了!", Toast.LENGTH_SHORT).show();
                } else if (i == 204) {
                    Toast.makeText(getActivity(), "你已经踩过了!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResultError(int i, String s) {
                Toast.makeText(getActivity(), "网络异常，操作失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int i, String s, boolean b) {
                Toast.makeText(getActivity(), "网络异常，操作失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void step() {
        // Same flow as praise, but it updates stepView with the step_h icon.
        stepRequest = FMActionImpl.getInstance(getActivity()).deleteById(boundPostId, new ForumCallback<String>() {

            @Override
            public void onResult(int i, String s, String s1) {
                if (i == 200) {
                    stepView.setText("" + (Integer.parseInt(stepView.getText().toString()) + 1));
                    stepView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.step_h, 0, 0, 0);
                    stepView.setTextColor(FMCommentFragment.this.getActivity().getResources().getColor(R.color.main_blue));
                    stepView.setTag("true");
                } else if (i == 203) {
                    Toast.makeText(getActivity(), "你已经赞过了!", Toast.LENGTH_SHORT).show();
                } else if (i == 204) {
                    Toast.makeText(getActivity(), "你已经踩过了!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResultError(int i, String s) {
                Toast.makeText(getActivity(), "网络异常，操作失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int i, String s, boolean b) {
                Toast.makeText(getActivity(), "网络异常，操作失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Call this only after onCreateView, since it uses listView. Each call adds another header and
     * creates a fresh adapter over the same comments list.
     */
    public void bind(String id, String title, String name, String listen, String zan, String dun, String comment, String gre, String lese, String content, String typeName) {
        // postId is static and shared by every instance, so the requests of this instance use
        // boundPostId instead.
        postId = id;
        boundPostId = id;
        View header = createHeader(title, name, listen, zan, dun, comment, gre, lese, content, typeName);
        if (header != null) {
            listView.addHeaderView(header);
        }
        // The adapter wraps the shared comments list, so loadPage and loadLatest only need
        // notifyDataSetChanged to show new entries.
        adapter = new CommentAdapter(getActivity(), comments);
        listView.setAdapter(adapter);
        loadLatest();
    }

    //头部标签的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zambia:
                // Compares the tag set by createHeader or a successful praise, so a repeat is
                // refused locally without a request.
                if (praiseView.getTag().equals("true")) {
                    Toast.makeText(getActivity(), "你已经赞过了!", Toast.LENGTH_SHORT).show();
                } else {
                    praise();
                }
                break;
            case R.id.tv_down:
                if (stepView.getTag().equals("true")) {
                    Toast.makeText(getActivity(), "你已经踩过了!", Toast.LENGTH_SHORT).show();
                } else {
                    step();
                }
                break;
            //发送评论
            case R.id.btn_send:
                // Hides the keyboard before sending. The trimmed text means leading and trailing
                // spaces do not count toward the 5 to 140 limit.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                sendComment(commentEdit.getText().toString().trim());
                break;
            case R.id.img_float:
                // Jumps straight to the top of the list, header included.
                listView.setSelection(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each time the list reaches its end, this requests the next page; failure callbacks undo
        // the increment.
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                page++;
                loadPage(page);
            }
        });
        listView.setNoMoreStr("暂无更多评论");
        floatButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Removes the pending delayed focus and refresh runnables so they do not run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        // Cancels each request only if it was started and is not already cancelled.
        if (sendRequest != null && !sendRequest.isCancelled()) {
            sendRequest.cancel();
        }
        if (listRequest != null && !listRequest.isCancelled()) {
            listRequest.cancel();
        }
        if (praiseRequest != null && !praiseRequest.isCancelled()) {
            praiseRequest.cancel();
        }
        if (refreshRequest != null && !refreshRequest.isCancelled()) {
            refreshRequest.cancel();
        }
        if (stepRequest != null && !stepRequest.isCancelled()) {
            stepRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //刷新Adapter里面的数据
    @Subscriber(tag = "FM_CHILD_ZAN")
    public void onRefreshZan(int ID) {
        // Every entry whose ID matches gets Up + 1 and MyUp = 1; with no match, the list is only
        // redrawn.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).ID == ID) {
                comments.get(i).Up = comments.get(i).Up + 1;
                comments.get(i).MyUp = 1;
            }
        }
        adapter.notifyDataSetChanged();
    }

    //根据滚动位置显示floatButton
    @Subscriber(tag = "SCROLL")
    public void onScoll(String range) {
        // Expects text of the form "a_b". Example: "8_10" shows the button, "8_5" hides it because
        // 5 < 6, and "3_20" hides it because 3 is not above 5.
        String[] ss = range.split("_");
        if (Integer.parseInt(ss[0]) > 5) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
        if (Integer.parseInt(ss[1]) < 6) {
            floatButton.setVisibility(View.GONE);
        }
    }

    //下拉列表时收起键盘
    @Subscriber(tag = "SCROLL")
    public void onScrollStateChanged(int scrollState) {
        // Shares the SCROLL tag with onScoll; an int event reaches this method and a String event
        // reaches onScoll.
        if (shouldHideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
        //重置为可收起键盘
        shouldHideKeyboard = true;
    }

    @Subscriber(tag = "CHANGE_COMMENT_NUM")
    public void onChangeCommentNum(int ID) {
        // Adds one to the header's total and to the Rep count of each entry with a matching ID.
        commentCount++;
        commentCountView.setText("评论(".concat(commentCount + "").concat(")"));

        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).ID == ID) {
                comments.get(i).Rep = comments.get(i).Rep + 1;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "GOBACK")
    public void goBack(String go) {
        try {
            // Any value other than "1" hides the keyboard and closes the activity. Any exception,
            // such as a null getActivity() after detach, is caught and ignored.
            if (!go.equals("1")) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                getActivity().finish();
            }
        } catch (Exception e) {

        }


    }
}
