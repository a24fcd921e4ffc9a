/*
 * Feeds a ListView whose first row is a thread web page and whose other rows are comments, shown
 * in one of two layouts depending on whether a comment has sub-comments. getView builds the web
 * header once and reuses it; comment rows are inflated or recycled with their holder kept in the
 * view tag, then filled by the matching bind method. One shared reply listener reads positions
 * from view tags, remembers the tapped comment in currentComment for later addSubComments calls,
 * and opens comment details. Owners get a delete button leading to a confirm dialog; page links
 * and bridge calls are filtered and routed to native navigation.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.muliimage.text.TextFormatter;
import com.valvotro.commom.jsbridge.BridgeHandler;
import com.valvotro.commom.jsbridge.BridgeWebViewClient;
import com.valvotro.commom.jsbridge.ResponseCallback;
import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.core.forum.model.Imagedetail;
import com.valvotro.ewt360.core.router.Command;
import com.valvotro.ewt360.core.router.CommandParser;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.CommentEntity;
import com.valvotro.ewt360.forum.model.ForumDetailEntity;
import com.valvotro.ewt360.forum.model.SubComment;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.widget.ForumConfirmDialog;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Comment list adapter: a web view header followed by the comments.
 */
public class ListItemAdapter extends BaseAdapter {
    /**
     * Supplies the page URL, forum id, server time for relative dates, thread id and the post list
     * that the reply listener and the delete callback index into.
     */
    private ForumDetailEntity forumDetail;
    private Activity activity;
    private ArrayList<CommentEntity> comments;
    private TextFormatter textFormatter;
    /**
     * Decides, on every bind, whether the delete button is shown and wired.
     */
    private final boolean isOwner;
    /**
     * Set by replyClickListener to the comment whose details were opened; addSubComments appends
     * to it, and it stays null until the first reply tap.
     */
    private CommentEntity currentComment;
    /**
     * Passed to each ImageGridAdapter built for a comment's pictures.
     */
    private int threadId;
    /**
     * The header row, its loading overlay and its web view are created lazily by createHeaderView
     * on the first request for row 0 and then kept for reuse.
     */
    private View headerView;
    private LinearLayout loadingView;
    private ProgressWebView webView;

    public ListItemAdapter(Activity activity, ForumDetailEntity forumDetail, ArrayList<CommentEntity> comments, int threadId, boolean isowner) {
        this.activity = activity;
        this.comments = comments;
        this.forumDetail = forumDetail;
        this.textFormatter = TextFormatter.getInstance(activity);
        isOwner = isowner;
        this.threadId = threadId;
    }

    @Override
    public int getCount() {
        // Adds one row for the web header, so 5 comments give 6 rows; with a null list there are
        // no rows at all, header included.
        return comments == null ? 0 : comments.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Header, comment with sub-comments and plain comment; declaring all three lets the list
        // recycle a row only into a row of the same type, which getView relies on when it casts
        // the tag.
        return 3;
    }

    public void updateData(ForumDetailEntity forumDetail, ArrayList<CommentEntity> comments) {
        this.forumDetail = forumDetail;
        this.comments = comments;
        // Rebinds every visible row, including the sub-comment containers, against the new lists.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header; later rows map to comment index position - 1, so row 3 shows
        // comments.get(2).
        if (position == 0) {
            return 0;
        } else {
            CommentEntity entity = comments.get(position - 1);
            // Type 1 selects the sub-comment layout, type 2 the plain one.
            return entity.haveSubComment() ? 1 : 2;
        }
    }

    private View createHeaderView(Context context) {
        // The header and its parts are stored in fields so that getView and destroyWebView can
        // reach them later.
        headerView = View.inflate(context, R.layout.forum_webview_load, null);
        loadingView = (LinearLayout) headerView.findViewById(R.id.loading);
        webView = (ProgressWebView) headerView.findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        // Script is needed both for the bridge handler and for the resize call made after each
        // page load.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Wide viewport, overview mode and single-column layout together fit the page to the list
        // width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        webView.setBridgeWebViewClient(new BridgeWebViewClient(webView));
        // Page script sends router URLs through the handler named jsHandler; results go back to
        // the page as JSON built from ExecuteResult.
        webView.registerHandler("jsHandler", new BridgeHandler() {
            @Override
            public void handle(String url, final ResponseCallback callback) {
                Logger.i("route" + url);
                String pageUrl = webView.getUrl();
                // Only a page whose host matches the host of the forum's web view URL may use the
                // bridge; any other page, or a null current URL, gets an error result with code -1
                // and nothing is routed.
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(forumDetail.webviewurl).getHost())) {
                    callback.onResult(new ExecuteResult<>("page not allowed, url=" + pageUrl, -1).toJson());
                    return;
                }
                Command command = CommandParser.parse(url);
                if (command == null) {
                    callback.onResult(new ExecuteResult<>("url error ,please check url! url=" + url, -1).toJson());
                } else {
                    // A command without a method is treated as plain navigation and sends no
                    // result back; a command with a method is executed and its result is relayed
                    // to the page.
                    if (TextUtils.isEmpty(command.method)) {
                        Router.getInstance().build(Uri.parse(url)).navigation();
                    } else {
                        Router.getInstance().execute(url, new ResultCallback() {
                            @Override
                            public void onResult(ExecuteResult result) {
                                callback.onResult(result.toJson());
                            }
                        });
                    }
                }
            }
        });
        webView.setWebViewClient(new ProgressWebView.ProgressWebClient() {
            @Override
            public boolean handleUrlLoading(WebView view, String url) {
                // Links whose query carries jump=1 are opened natively and reported as handled;
                // for anything else false is returned, leaving the URL to the client's normal
                // path.
                if (handleJumpUrl(url)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onPageLoaded(WebView view, String url) {
                // Runs a script in the page that passes its client height to resize on the object
                // registered below as MyApp.
                webView.loadUrl("javascript:MyApp.resize(document.documentElement.clientHeight)");
                return super.onPageLoaded(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading overlay hides once progress reaches 50 and shows again if a later
                // load reports less, for example a new page at 10.
                if (newProgress >= 50) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    if (loadingView.getVisibility() == View.GONE) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Exposes this adapter's @JavascriptInterface methods to page script under the name MyApp.
        webView.addJavascriptInterface(ListItemAdapter.this, "MyApp");
        // Fetching starts here, so the page begins loading as soon as the list first asks for row
        // 0.
        webView.loadUrl(forumDetail.webviewurl);
        return headerView;
    }

    public void destroyWebView() {
        if (webView != null) {
            // The web view is removed from the header layout before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
    }

    /**
     * Returns true only when the link's query says jump=1, names a forum id and leads to a post
     * detail screen being opened; every other case returns false.
     */
    private boolean handleJumpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Map<String, String> params = new HashMap<>();
        // Splits the query by hand: only pairs with exactly one '=' are kept, values stay
        // undecoded, and a '?' at index 0 yields no parameters. For a?jump=1&fid=5&tid=9 the map
        // holds jump=1, fid=5 and tid=9.
        int offset = url.indexOf("?");
        if (offset > 0) {
            String queStr = url.substring(offset + 1, url.length());
            String[] queryParams = queStr.split("&");
            for (String param : queryParams) {
                String[] arys = param.split("=");
                if (arys.length == 2) {
                    params.put(arys[0], arys[1]);
                }
            }
        }
        String jump = params.get("jump");
        if (!TextUtils.isEmpty(jump) && jump.equals("1")) {
            String fid = params.get("fid");
            if (!TextUtils.isEmpty(fid)) {
                try {
                // Same forum: with forumDetail.fid 5 and fid=5, post 9 opens with mode 1 and no
                // forum name. A missing tid makes parseInt throw NumberFormatException, which is
                // caught below and returns false.
                if (forumDetail.fid == Integer.parseInt(fid)) {
                    ForumNavigator.getInstance(activity)
                            .openPostDetail(1, null,
                                    Integer.parseInt(params.get("tid")), fid, null, 0, 0, false);
                } else {
                    String fname = params.get("fname");
                    if (!TextUtils.isEmpty(fname)) {
                        try {
                            // For another forum the name arrives GBK percent-encoded; if decoding
                            // fails, the raw value is used.
                            fname = URLDecoder.decode(fname, "GBK");
                        } catch (UnsupportedEncodingException e) {
                            Logger.e(e);
                        }
                        String tid = params.get("tid");
                        if (!TextUtils.isEmpty(tid)) {
                            ForumNavigator.getInstance(activity)
                                    .openPostDetail(0, fname,
                                            Integer.parseInt(tid), fid, null, 0, 0, false);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                } catch (NumberFormatException e) {
                    Logger.e(e);
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reached from page script through the MyApp interface after each page load, receiving the
     * page's client height.
     */
    @JavascriptInterface
    public void resize(final float height) {
    }

    @Override
    public Object getItem(int position) {
        // Row 0, the header, has no item, so it returns null.
        return position > 0 ? comments.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The header is built once and always returned as it is, ignoring convertView, so the
            // same web view survives scrolling.
            if (headerView == null) {
                convertView = createHeaderView(activity);
            } else {
                convertView = headerView;
            }
            return convertView;
        }
        // Comment rows index the list at position - 1; the bind methods also receive that comment
        // index, which the reply and delete handlers use later.
        final CommentEntity comment = comments.get(position - 1);
        int itemViewType = getItemViewType(position);
        // A fresh row is inflated by type and its holder kept in the tag; a recycled row has the
        // same type, as getViewTypeCount allows, so the tag cast matches.
        if (convertView == null) {
            switch (itemViewType) {
                case 1:
                    convertView = View.inflate(activity, R.layout.forum_subcomment_list_item, null);
                    SubCommViewHolder subCommViewHolder = new SubCommViewHolder(convertView);
                    convertView.setTag(subCommViewHolder);
                    bindSubCommViewHolder(subCommViewHolder, comment, position - 1);
                    break;
                case 2:
                    convertView = View.inflate(activity, R.layout.forum_nocomment_item_list, null);
                    CommViewHolder comViewHolder = new CommViewHolder(convertView);
                    convertView.setTag(comViewHolder);
                    bindCommViewHolder(comViewHolder, comment, position - 1);
                    break;
                // Only types 1 and 2 reach here, since row 0 returned earlier.
                default:
                    break;
            }
        } else {
            switch (itemViewType) {
                case 1:
                    SubCommViewHolder subCommViewHolder = (SubCommViewHolder) convertView.getTag();
                    bindSubCommViewHolder(subCommViewHolder, comment, position - 1);
                    break;
                case 2:
                    CommViewHolder comViewHolder = (CommViewHolder) convertView.getTag();
                    bindCommViewHolder(comViewHolder, comment, position - 1);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * The generated binding fills these fields when the constructor calls ButterKnife.bind on the
     * plain-comment row.
     */
    public class CommViewHolder {
        @BindView(R.id.iv_avatar)
        public ImageView iv_avatar;
        @BindView(R.id.grade)
        public ImageView grade;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_content)
        public TextView tv_content;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.position)
        public TextView position;
        @BindView(R.id.gridview)
        public ExpandedListView gridview;
        @BindView(R.id.no_reply_comments)
        public TextView mReplycomments;
        @BindView(R.id.btn_no_subcomment_delete)
        public ImageView mBtnDelete;

        public CommViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fills a plain comment row; position is the comment index, not the list row.
     */
    private void bindCommViewHolder(CommViewHolder commViewHolder, final CommentEntity comment, final int position) {
        commViewHolder.tv_title.setText(comment.author);
        // The message is trimmed before formatting, and the floor label appends the comment's
        // position number.
        commViewHolder.tv_content.setText(textFormatter.format(comment.message.trim()));
        commViewHolder.time.setText(TimeUtils.formatRelativeTimeWithBase(activity, comment.dateline, forumDetail.now));
        commViewHolder.position.setText(comment.position + "楼");

        // The reply tag is the comment index, a space, then the literal null; replyClickListener
        // splits it on the space and treats that literal as a reply to the comment itself.
        commViewHolder.mReplycomments.setTag(position + " " + "null");
        commViewHolder.mReplycomments.setOnClickListener(replyClickListener);
        //        显示等级
        ImageLoaderFactory.getInstance().loadCircle(activity, comment.avatar, commViewHolder.iv_avatar);
        ImageLoaderFactory.getInstance().loadImage(activity, comment.groupicon, commViewHolder.grade);
        final ArrayList<Imagedetail> imagelist = comment.imagelist;
        // The picture grid shows only for a non-empty image list; a recycled row either gets a new
        // adapter or is hidden, so it never keeps another comment's images.
        if (imagelist != null && imagelist.size() != 0) {
            commViewHolder.gridview.setVisibility(View.VISIBLE);
            commViewHolder.gridview.setAdapter(new ImageGridAdapter(activity, imagelist, threadId));
        } else {
            commViewHolder.gridview.setVisibility(View.GONE);
        }
        // The listener is reset on every bind, so a recycled button deletes the comment it now
        // shows.
        if (isOwner) {
            commViewHolder.mBtnDelete.setVisibility(View.VISIBLE);
            commViewHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position, comment.pid);
                }
            });
        } else {
            commViewHolder.mBtnDelete.setVisibility(View.GONE);
        }
    }

    public class SubCommViewHolder {
        @BindView(R.id.iv_avatar)
        public ImageView iv_avatar;
        @BindView(R.id.grade)
        public ImageView grade;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_content)
        public TextView tv_content;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.position)
        public TextView position;
        @BindView(R.id.sub_comment_comments_lv)
        public LinearLayout mLvSubComment;
        @BindView(R.id.gridview)
        public ExpandedListView gridview;
        @BindView(R.id.btn_subcomment_delete)
        public ImageView mBtnDelete;
        @BindView(R.id.reply_comments)
        public TextView mReplycomments;

        public SubCommViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Same steps as bindCommViewHolder, plus the sub-comment block.
     */
    private void bindSubCommViewHolder(SubCommViewHolder convertView, CommentEntity comment, final int position) {
        convertView.tv_title.setText(comment.author);
        convertView.time.setText(TimeUtils.formatRelativeTimeWithBase(activity, comment.dateline, forumDetail.now));
        convertView.tv_content.setText(textFormatter.format(comment.message.trim()));
        convertView.position.setText(comment.position + "楼");

        convertView.mReplycomments.setTag(position + " " + "null");
        convertView.mReplycomments.setOnClickListener(replyClickListener);
        //        显示等级
        ImageLoaderFactory.getInstance().loadCircle(activity, comment.avatar, convertView.iv_avatar);
        ImageLoaderFactory.getInstance().loadImage(activity, comment.groupicon, convertView.grade);
        final ArrayList<Imagedetail> imagelist = comment.imagelist;
        if (imagelist != null && imagelist.size() != 0) {
            convertView.gridview.setVisibility(View.VISIBLE);
            convertView.gridview.setAdapter(new ImageGridAdapter(activity, imagelist, threadId));
        } else {
            convertView.gridview.setVisibility(View.GONE);
        }
        if (isOwner) {
            convertView.mBtnDelete.setVisibility(View.VISIBLE);
            convertView.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position, comment.pid);
                }
            });
        } else {
            convertView.mBtnDelete.setVisibility(View.GONE);
        }
        if (comment.haveSubComment()) {
            // The container is emptied first because a recycled row still holds the previous
            // comment's lines.
            convertView.mLvSubComment.removeAllViews();
            // At most three sub-comments are shown: a list of 5 gives 3 lines, a list of 2 gives
            // 2.
            int counts = comment.dxksstlist.size() < 3 ? comment.dxksstlist.size() : 3;
            for (int i = 0; i < counts; i++) {
                SubComment text = comment.dxksstlist.get(i);
                DrawTextView textView = createSubCommentView();
                // Each line carries the comment index, the author name and its own index in the
                // list; the listener uses these to open details at that sub-comment.
                textView.setTag(R.id.forum_sub_comment_position, position);
                textView.setTag(R.id.forum_sub_comment_username, text.username);
                textView.setTag(R.id.tv_tag1, i);
                // The second argument is the name's length plus one, which covers the name and its
                // colon, for example 4 for "abc:".
                textView.setText(textFormatter.format(text.username + ": " + text.message, text.username.length() + 1));
                textView.setOnClickListener(replyClickListener);
                convertView.mLvSubComment.addView(textView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A more-replies row appears when the total count exceeds three; it has no username
            // tag, so a tap opens details without a reply target.
            if (comment.dxksstcount > 3) {
                TextView textView = createMoreCommentView();
                textView.setTag(R.id.forum_sub_comment_position, position);
                SpannableStringBuilder viewHolder = new SpannableStringBuilder("查看全部" + comment.dxksstcount + "条回复" + ">");
                // The label's prefix and suffix are four characters each, so the span from 4 to
                // length - 4 colors just the count: with 12 replies the label has 10 characters,
                // and characters 4 and 5 take the main_blue color.
                viewHolder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.main_blue)),
                        4, viewHolder.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(viewHolder);
                textView.setOnClickListener(replyClickListener);
                convertView.mLvSubComment.addView(textView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(activity, 35)));
            }
        }
    }

    /**
     * Builds one sub-comment line: gray 12sp text, centered vertically, 10dp padding on every side
     * except the right, at least 30dp tall, and clickable.
     */
    private DrawTextView createSubCommentView() {
        DrawTextView textView = new DrawTextView(activity);
        textView.setTextColor(activity.getResources().getColor(R.color.gray));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dipToPx(activity, 10);
        textView.setPadding(padding, padding, 0, padding);
        textView.setMinHeight(DisplayUtils.dipToPx(activity, 30));
        textView.setTextSize(12);
        textView.setClickable(true);
        return textView;
    }

    private TextView createMoreCommentView() {
        TextView textView = new TextView(activity);
        textView.setTextColor(activity.getResources().getColor(R.color.dark_black));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setClickable(true);
        return textView;
    }

    /**
     * Shared by reply texts, sub-comment lines and more-replies rows; it tells them apart by view
     * id and tags.
     */
    View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int position = 0;
                int subCommentPos = 0;
                String usename = null;
                Logger.i("subCommentOnclick");
                // Reply texts carry a space-separated tag; for example "2 null" gives position 2
                // and the user name "null".
                if (v.getId() == R.id.no_reply_comments || v.getId() == R.id.reply_comments) {
                    String tag = v.getTag().toString();
                    String[] tags = tag.split(" ");
                    position = Integer.parseInt(tags[0]);
                    usename = String.valueOf(tags[1]);
                } else {
                    // Sub-comment lines and more-replies rows use keyed tags; only lines carry a
                    // user name, so subCommentPos stays 0 for a more-replies row.
                    position = (int) v.getTag(R.id.forum_sub_comment_position);
                    Object usenames = v.getTag(R.id.forum_sub_comment_username);
                    if (usenames != null) {
                        subCommentPos = (int) v.getTag(R.id.tv_tag1);
                        usename = String.valueOf(usenames);
                    }
                }
                // The comment index is looked up in forumDetail.postlist, and the comment found is
                // kept for addSubComments.
                currentComment = forumDetail.postlist.get(position);
                if (!TextUtils.isEmpty(usename)) {
                    // The literal null opens the comment itself in reply mode, a real name opens
                    // it at the tapped sub-comment's id, and no name, as from a more-replies row,
                    // opens it without reply mode.
                    if (usename.equals("null")) {
                        ForumNavigator.getInstance(activity)
                                .openCommentDetails(activity, forumDetail.tid, currentComment.pid, "", usename, true);
                    } else {
                        ForumNavigator.getInstance(activity)
                                .openCommentDetails(activity, forumDetail.tid, currentComment.pid, "" + currentComment.dxksstlist.get(subCommentPos).id, usename, true);
                    }
                } else {
                    ForumNavigator.getInstance(activity)
                            .openCommentDetails(activity, forumDetail.tid, currentComment.pid, "", "", false);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    };

    /**
     * Appends to the comment last opened by replyClickListener and raises its count by the same
     * amount, so a count of 4 with 3 added becomes 7; it does nothing if no comment was opened
     * yet.
     */
    public void addSubComments(ArrayList<SubComment> subComments) {
        if (currentComment != null) {
            currentComment.dxksstlist.addAll(subComments);
            currentComment.dxksstcount += subComments.size();
            notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation, then sends the text typed in the dialog, together with the thread id,
     * the post id and the saved token, to reportPost.
     */
    private void showDeleteDialog(final int position, final int pid) {
        ForumConfirmDialog builder = new ForumConfirmDialog(activity, true);
        builder.setNegativeButton(R.string.cancel, new ForumConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText editText, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new ForumConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText editText, int which) {
                dialog.dismiss();
                Type type = new TypeToken<ForumBaseResponse<String>>() {
                }.getType();
                ForumActionImpl.getInstance(activity)
                        .reportPost("" + forumDetail.tid, "" + pid, "" + editText.getText(), ForumSession.getInstance(activity).getSavedToken(), new ForumResponseCallback<String>(type) {
                            @Override
                            public void onResult(int errorCode, String errorReason, String data) {
                                // On code 200 the post at the comment index is removed from
                                // forumDetail.postlist and the list refreshed; code -1 shows the
                                // server's reason, and any other code shows a generic failure
                                // message.
                                if (errorCode == 200) {
                                    Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
                                    forumDetail.postlist.remove(position);
                                    notifyDataSetChanged();
                                } else if (errorCode == -1) {
                                    Toast.makeText(activity, errorReason, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Both error callbacks show the text they receive.
                            @Override
                            public void onResultError(int errorCode, String data) {
                                Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(int errorCode, String errorReason, boolean showError) {
                                Toast.makeText(activity, errorReason, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        // Touches outside the dialog do not close it.
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }
}
