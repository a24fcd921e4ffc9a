/*
 * Shows a price reminder before buying a whole course series, or skips straight to payment. On
 * start it reads the series id and flags from the Intent and asks PriceReminderPresenter for the
 * reminder; the presenter answers through showPriceReminder or showError. showReminderDialog
 * compares bought and total issue counts, and the remaining amount against the series price. It
 * then either builds a message with the amounts highlighted or opens PayActivity and closes
 * itself. The right button also opens PayActivity, while the left button and any error just close
 * the screen.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.eroom.contract.PriceReminderContract;
import com.valvotro.ewt360.eroom.model.PriceReminder;
import com.valvotro.ewt360.eroom.presenter.PriceReminderPresenter;
import com.valvotro.ewt360.eroom.tools.pay.PayHandlerFactory;
import com.valvotro.ewt360.eroom.view.activity.PayActivity;
import com.valvotro.moses.annotation.AliasName;

/**
 * desc  : 价格提醒
 **/

@Route(path = "/eroom/pricereminder")
@AliasName("eroom_price_reminder_page")
public class PriceReminderActivity extends BasePresenterActivity<PriceReminderPresenter> implements View.OnClickListener, PriceReminderContract.View2 {

  @BindView(R.id.dialog_right_btn) TextView dialog_right_btn;
  @BindView(R.id.dialog_left_btn) TextView dialog_left_btn;
  @BindView(R.id.dialog_msg) TextView dialog_msg;
  @BindView(R.id.progressbar) ProgressBar progressBar;
  @BindView(R.id.dialog_content) LinearLayout dialog_content;
  /**
   * Filled by ARouter injection, but initEventAndData reads the same extra again with default
   * true, and that value is the one the screen uses.
   */
  @Autowired(name = "isOpenPhoneDialog") boolean openPhoneDialog;
  @Autowired(name = "id") String itemId;
  private int payType = 0;//0直播   其他回放


  /**
   * @param id         系列ID
   */
  public static void start(Context context, String id, boolean payforall) {
    // Puts no "type" extra, so screens opened this way always use the live wording (payType 0).
    Intent intent = new Intent(context, PriceReminderActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("isOpenPhoneDialog", payforall);
    context.startActivity(intent);
  }


  @Override
  protected int getLayout() {
    return com.valvotro.ewt360.eroom.R.layout.eroom_jiagetixing_dialog;
  }

  @Override
  protected void initPresenter() {
    mPresenter = new PriceReminderPresenter();
  }

  @Override
  protected void initEventAndData() {
    dialog_left_btn.setOnClickListener(this);
    dialog_right_btn.setOnClickListener(this);
    // When the extra is absent this sets true, overriding whatever injection left in the field.
    openPhoneDialog = getIntent().getBooleanExtra("isOpenPhoneDialog", true);
    itemId = getIntent().getStringExtra("id");
    payType = getIntent().getIntExtra("type", 0);
    // The dialog content stays hidden behind the progress bar until the presenter replies.
    loadReminder();
  }

  private void loadReminder() {
    mPresenter.loadPriceReminder(itemId);
  }


  @Override
  public void onClick(View v) {

    int viewId = v.getId();
    // The left button cancels. The right button goes to series payment with the same id and flag,
    // then closes so back navigation does not return to this dialog.
    if (viewId == com.valvotro.ewt360.eroom.R.id.dialog_left_btn) {
      finish();
    } else if (viewId == com.valvotro.ewt360.eroom.R.id.dialog_right_btn) {
      PayActivity.start(this, PayHandlerFactory.TYPE_PAY_TWO, itemId, openPhoneDialog);
      finish();
    }

  }

  @Override
  public void showLoading(String message) {

  }

  @Override
  public void showError(int code, String errorMessage) {
    // A load error is shown as a short toast and the screen closes, since there is no message to
    // display.
    ToastUtils.showToastWithDuration(this, errorMessage, Toast.LENGTH_SHORT);
    finish();
  }

  @Override
  public void showPriceReminder(PriceReminder reminder) {
    showReminderDialog(reminder);
  }

  /**
   * 弹框
   */
  private void showReminderDialog(PriceReminder priceReminder) {
    //情况1  已报名该系列的全部期数   价格提醒
    if (priceReminder.coursenum == priceReminder.alreadysignupnum) {
      // Equal counts mean every issue was already bought, so only the full series price is quoted.
      StringBuffer msg;
      if (payType == 0) {
        msg = new StringBuffer("你已付费报名过该系列所有的单期直播，如果选择报名系列直播还将花费");
      } else {
        msg = new StringBuffer("你已付费购买过该系列所有的单期回放，如果选择购买系列回放还将花费");
      }
      // length marks where the price begins. For example, with a 30-character prefix and a
      // 5-character pay string, the colour span covers indexes 30 up to but not including 35.
      int length = msg.length();
      String pay = priceReminder.seriesmoney + priceReminder.currencytype;
      Spannable span;
      if (payType == 0) {
        span = new SpannableString(msg.append(pay).append(",是否继续报名系列直播?"));
      } else {
        span = new SpannableString(msg.append(pay).append(",是否继续购买系列回放?"));
      }

      span.setSpan(new ForegroundColorSpan(getResources().getColor(com.valvotro.ewt360.eroom.R.color.color_ff5400)), length, length + pay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      dialog_msg.setText(span);
    } else {
      //情况2  只报名了该系列的部分期数  价格提醒
      //情况3  剩余金额不小于系列价格  购买
      if (priceReminder.remainmoney >= priceReminder.seriesmoney) {
        //直接购买
        PayActivity.start(this, PayHandlerFactory.TYPE_PAY_TWO, itemId, openPhoneDialog);
        // Pays directly because the remaining amount covers the series price. The return skips the
        // visibility changes below, since the screen is finishing.
        finish();
        return;
      } else {
        StringBuffer message;
        if (payType == 0) {
          // The counts are appended as text: 10 issues with 3 bought gives "该系列10期中的3期".
          message = new StringBuffer("你已付费报名过该系列").append("" + priceReminder.coursenum).append("期中的").append("" + priceReminder.alreadysignupnum).append("期,如果选择报名单期直播还将花费");
        } else {
          message = new StringBuffer("你已付费购买过该系列").append("" + priceReminder.coursenum).append("期中的").append("" + priceReminder.alreadysignupnum).append("期,如果选择购买单期回放还将花费");
        }

        // remainPriceStart and seriesPriceStart record where each amount starts. The two spans
        // then colour exactly the remaining-amount text and the series-price text.
        int remainPriceStart = message.length();

        String remainPrice = priceReminder.remainmoney + priceReminder.currencytype;
        if (payType == 0) {
          message.append(remainPrice).append(",如果选择报名系列直播还将花费");
        } else {
          message.append(remainPrice).append(",如果选择购买系列回放还将花费");
        }

        int seriesPriceStart = message.length();

        String seriesPrice = priceReminder.seriesmoney + priceReminder.currencytype;
        if (payType == 0) {
          message.append(seriesPrice).append(",是否继续报名系列直播?");
        } else {
          message.append(seriesPrice).append(",是否继续购买系列回放?");
        }
        Spannable span = new SpannableString(message);
        // Both amounts get the same highlight colour. Each offset is taken just before its amount
        // is appended, so the spans stay correct whatever length the prefix has.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(com.valvotro.ewt360.eroom.R.color.color_ff5400)), remainPriceStart, remainPriceStart + remainPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(com.valvotro.ewt360.eroom.R.color.color_ff5400)), seriesPriceStart, seriesPriceStart + seriesPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog_msg.setText(span);
      }
    }
    // The progress bar is hidden and the content shown only after the message text is set.
    progressBar.setVisibility(View.GONE);
    dialog_content.setVisibility(View.VISIBLE);
  }
}
