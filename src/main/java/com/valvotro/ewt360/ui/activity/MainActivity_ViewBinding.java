/*
 * Connects MainActivity's fields to views inside a given root and routes taps on five tab
 * containers to the activity's onClick. The constructor looks up the pager, each container, each
 * tab's icon and label, the red tip icon and the new-work tip layout. It fails when any of these
 * views is missing or of the wrong type. The five clickable views are also kept in private fields.
 * unbind nulls every bound activity field, detaches the listeners through those saved views, and
 * may run only once.
 */
package com.valvotro.ewt360.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Reset to null by unbind; a null value marks the bindings as already released.
   */
  private MainActivity target;

  /**
   * Holds the same view as mMainpage, so the listener can still be removed after the activity's
   * field is nulled.
   */
  private View viewMainpage;

  /**
   * Same role as viewMainpage, for the voluntary container.
   */
  private View viewVoluntary;

  /**
   * Same role as viewMainpage, for the recommend container.
   */
  private View viewRecommend;

  /**
   * Same role as viewMainpage, for the all_xinlin container bound to mForumRelativeLayout.
   */
  private View viewForum;

  /**
   * Same role as viewMainpage, for the personal center container.
   */
  private View viewPersonalCenter;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Typed lookup that fails if the pager id is absent or the view is not a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    // Each container is looked up once as a plain View, then cast for the field and reused for the
    // listener, so both point at one instance. The description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.mainpage, "field 'mMainpage' and method 'onClick'");
    target.mMainpage = Utils.castView(view, R.id.mainpage, "field 'mMainpage'", RelativeLayout.class);
    viewMainpage = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives before the first click
    // has been handled, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five containers forward to the same onClick, which has to tell them apart by the
        // view it receives.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voluntary, "field 'mVoluntaryRelativeLayout' and method 'onClick'");
    target.mVoluntaryRelativeLayout = Utils.castView(view, R.id.voluntary, "field 'mVoluntaryRelativeLayout'", RelativeLayout.class);
    viewVoluntary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend, "field 'mRecommendRelativeLayout' and method 'onClick'");
    target.mRecommendRelativeLayout = Utils.castView(view, R.id.recommend, "field 'mRecommendRelativeLayout'", RelativeLayout.class);
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mForumRelativeLayout is bound to the all_xinlin id.
    view = Utils.findRequiredView(source, R.id.all_xinlin, "field 'mForumRelativeLayout' and method 'onClick'");
    target.mForumRelativeLayout = Utils.castView(view, R.id.all_xinlin, "field 'mForumRelativeLayout'", RelativeLayout.class);
    viewForum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center, "field 'mPersonalCenterRelativeLayout' and method 'onClick'");
    target.mPersonalCenterRelativeLayout = Utils.castView(view, R.id.personal_center, "field 'mPersonalCenterRelativeLayout'", RelativeLayout.class);
    viewPersonalCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Icons, labels and both tip views are bound as fields only and get no listeners, so unbind
    // just nulls them.
    target.ivMainPage = Utils.findRequiredViewAsType(source, R.id.img_mainpage, "field 'ivMainPage'", ImageView.class);
    target.tvMainPage = Utils.findRequiredViewAsType(source, R.id.tv_mainpage, "field 'tvMainPage'", TextView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.img_recommend, "field 'ivRecommend'", ImageView.class);
    target.tvRecomment = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecomment'", TextView.class);
    target.ivVoluntary = Utils.findRequiredViewAsType(source, R.id.img_voluntary, "field 'ivVoluntary'", ImageView.class);
    target.tvVoluntary = Utils.findRequiredViewAsType(source, R.id.tv_voluntary, "field 'tvVoluntary'", TextView.class);
    target.ivXinli = Utils.findRequiredViewAsType(source, R.id.img_all_xinlin, "field 'ivXinli'", ImageView.class);
    target.tvXinli = Utils.findRequiredViewAsType(source, R.id.tv_all_xinlin, "field 'tvXinli'", TextView.class);
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.img_personal_center, "field 'ivPerson'", ImageView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_personal_center, "field 'tvPerson'", TextView.class);
    target.ivRedTip = Utils.findRequiredViewAsType(source, R.id.center_homework_tip_icon, "field 'ivRedTip'", ImageView.class);
    target.rlNewWorkTip = Utils.findRequiredViewAsType(source, R.id.rl_new_work_tip, "field 'rlNewWorkTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy before the field is cleared, so the activity's fields can still be nulled
    // afterwards.
    MainActivity target = this.target;
    // A second unbind finds target already null and throws here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to the views.
    target.mViewPager = null;
    target.mMainpage = null;
    target.mVoluntaryRelativeLayout = null;
    target.mRecommendRelativeLayout = null;
    target.mForumRelativeLayout = null;
    target.mPersonalCenterRelativeLayout = null;
    target.ivMainPage = null;
    target.tvMainPage = null;
    target.ivRecommend = null;
    target.tvRecomment = null;
    target.ivVoluntary = null;
    target.tvVoluntary = null;
    target.ivXinli = null;
    target.tvXinli = null;
    target.ivPerson = null;
    target.tvPerson = null;
    target.ivRedTip = null;
    target.rlNewWorkTip = null;

    // Listeners are detached through the saved views, because the matching activity fields were
    // nulled above.
    viewMainpage.setOnClickListener(null);
    viewMainpage = null;
    viewVoluntary.setOnClickListener(null);
    viewVoluntary = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewForum.setOnClickListener(null);
    viewForum = null;
    viewPersonalCenter.setOnClickListener(null);
    viewPersonalCenter = null;
  }
}
