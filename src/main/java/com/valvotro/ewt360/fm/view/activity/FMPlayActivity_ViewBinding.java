/*
 * Connects the play screen's layout to FMPlayActivity. The constructor resolves each required view
 * by id under the source view, casts it where a typed activity field needs it, and stores it in
 * that field. Each view bound for clicks also gets a listener that forwards to the activity's
 * single onClick(View). Twenty-eight such views are kept in this object's own fields so their
 * listeners can still be detached after the activity's fields are cleared. unbind() is the
 * required counterpart: it nulls the activity's view fields, detaches every listener and drops the
 * held views, and it may run only once per binding.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.FMCircleImageView;
import com.valvotro.ewt360.fm.view.widget.FMSlidingUpPanelLayout;
import com.valvotro.ewt360.fm.view.widget.MaxListView;

public class FMPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() reads null here as proof that it was
   * already called.
   */
  private FMPlayActivity target;

  /**
   * Each of these fields keeps a view whose listener must be detached in unbind(). From
   * titleBackView on, eleven of them have no activity field assigned, so this is the only
   * reference through which their listeners can be removed.
   */
  private View playOrPauseView;
  private View littlePlayOrPauseView;
  private View sendView;
  private View changeLargerView;
  private View clickCommentGoneView;
  private View dismissView;
  private View changeLowerView;
  private View sendTopView;
  private View clickListGoneView;
  private View likeView;
  private View notLikeView;
  private View minutes15View;
  private View minutes30View;
  private View minutes45View;
  private View minutes60View;
  private View minutesYourselfView;
  private View downloadView;
  private View titleBackView;
  private View authorView;
  private View wordsView;
  private View clockView;
  private View countDownClickGoneView;
  private View countDownNoView;
  private View previousView;
  private View nextView;
  private View columnView;
  private View commentView;
  private View listPlayCloseView;

  /**
   * The source view must contain every id looked up below. Utils.findRequiredView and castView
   * throw IllegalStateException, naming the field or method, when a view is missing or has another
   * type. A layout change that drops or retypes one of these ids therefore fails here at bind time
   * rather than later with a null. The constructor is marked for the UI thread because it touches
   * views.
   */
  @UiThread
  public FMPlayActivity_ViewBinding(final FMPlayActivity target, View source) {
    // Stored so unbind() can reach the activity. The listeners below use the constructor parameter
    // itself, not this field.
    this.target = target;

    // Reused for each clickable view: it holds the found view while that view is cast into the
    // activity field, saved here and given its listener.
    View view;
    // Views that take no clicks are found and cast in one call and only stored in the activity.
    // Nothing of them is kept in this object, so unbind() only has to null the activity field.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_pl, "field 'mProgressLayout'", ProgressLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_sliding_layout, "field 'mLayout'", FMSlidingUpPanelLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_title_tv, "field 'mTitleTv'", TextView.class);
    target.mAuthorImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_author_name_img_cimgv, "field 'mAuthorImg'", FMCircleImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_author_name_tv, "field 'mAuthorName'", TextView.class);
    target.mPlayImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_img_cimgv, "field 'mPlayImg'", FMCircleImageView.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_playtime, "field 'mPlayTime'", TextView.class);
    target.mSeekBarProgress = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_seekbar_progress, "field 'mSeekBarProgress'", SeekBar.class);
    target.mAllTime = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_alltime, "field 'mAllTime'", TextView.class);
    // The description string appears only in the exception message. It names both the field and
    // the onClick method, so a missing view points at both bindings.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_playing_or_pause_img, "field 'mImgPlay' and method 'onClick'");
    // castView checks the type against the same id. The untyped view is what gets saved below and
    // what receives the listener.
    target.mImgPlay = Utils.castView(view, R.id.redesigned_fm_play_playing_or_pause_img, "field 'mImgPlay'", ImageView.class);
    playOrPauseView = view;
    // Every listener forwards to the same target.onClick, so the activity must tell views apart by
    // the clicked view's id. ButterKnife's DebouncingOnClickListener accepts one click and ignores
    // further clicks on any debounced view until a re-enable it posts to the view has run, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The captured constructor parameter is called here, so this listener keeps the activity
        // reachable for as long as it stays attached to its view.
        target.onClick(v);
      }
    });
    // Custom widgets such as AutoLoadListView are checked by class, so the layout must declare
    // exactly these types or subclasses of them.
    target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_list, "field 'autoLoadListView'", AutoLoadListView.class);
    target.mLittleGoOn = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_go_on_rl, "field 'mLittleGoOn'", RelativeLayout.class);
    target.mLittleTitleTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_little_play_title_tv, "field 'mLittleTitleTv'", TextView.class);
    target.mLittlePlayImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_little_play_img_cimgv, "field 'mLittlePlayImg'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_little_pause_or_playing, "field 'mLittlePlayOrPause' and method 'onClick'");
    target.mLittlePlayOrPause = Utils.castView(view, R.id.redesigned_fm_play_little_pause_or_playing, "field 'mLittlePlayOrPause'", ImageView.class);
    littlePlayOrPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCommentWithPraiseLl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_detail_comment_with_praise, "field 'mCommentWithPraiseLl'", LinearLayout.class);
    target.mCommentRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_detail_comment_rl, "field 'mCommentRl'", RelativeLayout.class);
    target.mCommentAndSendRL = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_and_send_rl, "field 'mCommentAndSendRL'", RelativeLayout.class);
    // mCommentEdt is only found and cast; no listener of any kind is attached to it here.
    target.mCommentEdt = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_edt, "field 'mCommentEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_send_tv, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = Utils.castView(view, R.id.redesigned_fm_comment_send_tv, "field 'mSendTv'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_change_larger_img, "field 'mChangeLargerImg' and method 'onClick'");
    target.mChangeLargerImg = Utils.castView(view, R.id.redesigned_fm_comment_change_larger_img, "field 'mChangeLargerImg'", ImageView.class);
    changeLargerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTheLastSizeTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_the_last_size_tv, "field 'mTheLastSizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_click_gone, "field 'mClickCommentGoneView' and method 'onClick'");
    // mClickCommentGoneView is typed as a plain View, so no cast step is needed and the found view
    // is stored directly.
    target.mClickCommentGoneView = view;
    clickCommentGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTheLastSizeWithLargerTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_the_last_size_tv_with_larger, "field 'mTheLastSizeWithLargerTv'", TextView.class);
    target.mCommentTitleRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_title, "field 'mCommentTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_title_dismiss, "field 'mDismissTv' and method 'onClick'");
    target.mDismissTv = Utils.castView(view, R.id.redesigned_fm_comment_title_dismiss, "field 'mDismissTv'", TextView.class);
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_change_lower_img_in_top, "field 'mChangeLowerImg' and method 'onClick'");
    target.mChangeLowerImg = Utils.castView(view, R.id.redesigned_fm_comment_change_lower_img_in_top, "field 'mChangeLowerImg'", ImageView.class);
    changeLowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_send_tv_in_top, "field 'mSendTopTv' and method 'onClick'");
    target.mSendTopTv = Utils.castView(view, R.id.redesigned_fm_comment_send_tv_in_top, "field 'mSendTopTv'", TextView.class);
    sendTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFmListRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_fm_list_rl, "field 'mFmListRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_list_click_gone, "field 'mClickListGoneView' and method 'onClick'");
    target.mClickListGoneView = view;
    clickListGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the like and not-like row layouts get listeners; their image and text children below
    // are bound as plain fields. Because the listener sits on the row, the view passed to onClick
    // is the row itself.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_do_like_rl, "field 'mLikeRl' and method 'onClick'");
    target.mLikeRl = Utils.castView(view, R.id.redesigned_fm_play_do_like_rl, "field 'mLikeRl'", RelativeLayout.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLikeImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_do_like_img, "field 'mLikeImg'", ImageView.class);
    target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_do_like_tv, "field 'mLikeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_do_not_like_rl, "field 'mNotLikeRl' and method 'onClick'");
    target.mNotLikeRl = Utils.castView(view, R.id.redesigned_fm_play_do_not_like_rl, "field 'mNotLikeRl'", RelativeLayout.class);
    notLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNotLikeImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_do_not_like_img, "field 'mNotLikeImg'", ImageView.class);
    target.mNotLikeTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_do_not_like_tv, "field 'mNotLikeTv'", TextView.class);
    target.mFmListListView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_list_lv, "field 'mFmListListView'", MaxListView.class);
    target.mCountDownRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_count_down_rl, "field 'mCountDownRl'", RelativeLayout.class);
    target.playcolckTimeTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_clock_tv, "field 'playcolckTimeTv'", TextView.class);
    // The five count-down option views (15, 30, 45 and 60 minutes and the custom one) are bound
    // the same way as the other controls. No duration is passed along here; only the clicked view,
    // and with it its id, reaches onClick.
    view = Utils.findRequiredView(source, R.id.fm_count_down_15_minutes, "field 'minutes15' and method 'onClick'");
    target.minutes15 = Utils.castView(view, R.id.fm_count_down_15_minutes, "field 'minutes15'", TextView.class);
    minutes15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_count_down_30_minutes, "field 'minutes30' and method 'onClick'");
    target.minutes30 = Utils.castView(view, R.id.fm_count_down_30_minutes, "field 'minutes30'", TextView.class);
    minutes30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_count_down_45_minutes, "field 'minutes45' and method 'onClick'");
    target.minutes45 = Utils.castView(view, R.id.fm_count_down_45_minutes, "field 'minutes45'", TextView.class);
    minutes45View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_count_down_60_minutes, "field 'minutes60' and method 'onClick'");
    target.minutes60 = Utils.castView(view, R.id.fm_count_down_60_minutes, "field 'minutes60'", TextView.class);
    minutes60View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_count_down_for_yourself, "field 'minutesYourself' and method 'onClick'");
    target.minutesYourself = Utils.castView(view, R.id.fm_count_down_for_yourself, "field 'minutesYourself'", TextView.class);
    minutesYourselfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mDownloadImg is the last view bound both as an activity field and for clicks. It is also the
    // last activity field nulled in unbind().
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_download_img, "field 'mDownloadImg' and method 'onClick'");
    target.mDownloadImg = Utils.castView(view, R.id.redesigned_fm_play_download_img, "field 'mDownloadImg'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views are bound for onClick only and no activity field is assigned. The saved
    // reference in this class is the sole handle kept for them.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_author, "method 'onClick'");
    authorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_words_img, "method 'onClick'");
    wordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_clock_img, "method 'onClick'");
    clockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_count_down_click_gone, "method 'onClick'");
    countDownClickGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_count_down_no, "method 'onClick'");
    countDownNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_previous_img, "method 'onClick'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_the_next_img, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_column_img, "method 'onClick'");
    columnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_tv, "method 'onClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_list_play_close_rl, "method 'onClick'");
    listPlayCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the cleanup below, while the activity
    // is still reachable for nulling its fields.
    FMPlayActivity target = this.target;
    // A second unbind() finds null and throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these activity fields releases the views. After unbind(), the activity gets null
    // from any of them.
    target.mProgressLayout = null;
    target.mLayout = null;
    target.mTitleTv = null;
    target.mAuthorImg = null;
    target.mAuthorName = null;
    target.mPlayImg = null;
    target.mPlayTime = null;
    target.mSeekBarProgress = null;
    target.mAllTime = null;
    target.mImgPlay = null;
    target.autoLoadListView = null;
    target.mLittleGoOn = null;
    target.mLittleTitleTv = null;
    target.mLittlePlayImg = null;
    target.mLittlePlayOrPause = null;
    target.mCommentWithPraiseLl = null;
    target.mCommentRl = null;
    target.mCommentAndSendRL = null;
    target.mCommentEdt = null;
    target.mSendTv = null;
    target.mChangeLargerImg = null;
    target.mTheLastSizeTv = null;
    target.mClickCommentGoneView = null;
    target.mTheLastSizeWithLargerTv = null;
    target.mCommentTitleRl = null;
    target.mDismissTv = null;
    target.mChangeLowerImg = null;
    target.mSendTopTv = null;
    target.mFmListRl = null;
    target.mClickListGoneView = null;
    target.mLikeRl = null;
    target.mLikeImg = null;
    target.mLikeTv = null;
    target.mNotLikeRl = null;
    target.mNotLikeImg = null;
    target.mNotLikeTv = null;
    target.mFmListListView = null;
    target.mCountDownRl = null;
    target.playcolckTimeTv = null;
    target.minutes15 = null;
    target.minutes30 = null;
    target.minutes45 = null;
    target.minutes60 = null;
    target.minutesYourself = null;
    target.mDownloadImg = null;

    // Each listener holds the activity through its captured parameter. Removing it before dropping
    // the reference stops a view that outlives the activity from keeping it alive or calling
    // onClick on it.
    playOrPauseView.setOnClickListener(null);
    playOrPauseView = null;
    littlePlayOrPauseView.setOnClickListener(null);
    littlePlayOrPauseView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    changeLargerView.setOnClickListener(null);
    changeLargerView = null;
    clickCommentGoneView.setOnClickListener(null);
    clickCommentGoneView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
    changeLowerView.setOnClickListener(null);
    changeLowerView = null;
    sendTopView.setOnClickListener(null);
    sendTopView = null;
    clickListGoneView.setOnClickListener(null);
    clickListGoneView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    notLikeView.setOnClickListener(null);
    notLikeView = null;
    minutes15View.setOnClickListener(null);
    minutes15View = null;
    minutes30View.setOnClickListener(null);
    minutes30View = null;
    minutes45View.setOnClickListener(null);
    minutes45View = null;
    minutes60View.setOnClickListener(null);
    minutes60View = null;
    minutesYourselfView.setOnClickListener(null);
    minutesYourselfView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    authorView.setOnClickListener(null);
    authorView = null;
    wordsView.setOnClickListener(null);
    wordsView = null;
    clockView.setOnClickListener(null);
    clockView = null;
    countDownClickGoneView.setOnClickListener(null);
    countDownClickGoneView = null;
    countDownNoView.setOnClickListener(null);
    countDownNoView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    columnView.setOnClickListener(null);
    columnView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    // This is the last of the 28 detach-and-clear pairs. After it, the binding holds no reference
    // to the activity or its views and cannot be used again.
    listPlayCloseView.setOnClickListener(null);
    listPlayCloseView = null;
  }
}
