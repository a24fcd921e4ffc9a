/*
 * Shows the user's daily forum check-in screen: the consecutive day count split into four digit
 * widgets, the rewards, the level badge, and today's chosen mood. loadSignStatus runs on create
 * and on reload, parses the reply into signEntity and hands it to updateSignViews, which renders
 * from signEntity and signedToday. The sign button opens a dialog with a grid of nine moods.
 * Confirming sends the selected mood code, marks signedToday, reparses the reply and renders
 * again. onDestroy cancels both pending requests, pops the activity stack and unregisters from
 * EventBus.
 */
package com.valvotro.ewtforum.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.SignFeelingAdapter;
import com.valvotro.ewtforum.entitys.ForumCheckSignEntity;
import com.valvotro.ewtforum.entitys.ForumSelectSignFeeling;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.Cancelable;

/**
 * Description: 我的社区->签到等级的显示界面；
 */
public class ComminitySignActivity extends FragmentActivity {

    /**
     * 当前选中的心情下标，默认值0
     */
    private int selectedFeeling = 0;

    /**
     * 本类的后退按钮
     */
    private TextView backButton;

    /**
     * 显示等级说明信息的icon
     */
    private ImageView levelExplainIcon;

    /**
     * 当前等级layout
     */
    private RelativeLayout currentLevelLayout;

    /**
     * 当前等级label文本
     */
    private TextView currentLevelText;

    /**
     * 当前等级描述文本
     */
    private TextView currentLevelDesc;

    /**
     * 今日签到心情icon，当天未签到时为不可见
     */
    private ImageView signFeelingIcon;

    /**
     * 签到心情描述文本
     */
    private TextView signFeelingsText;
    /**
     * 总签到奖励
     */
    private TextView allPraiseText;

    /**
     * 本次签到奖励
     */
    private TextView signTodayText;

    /**
     * 签到天数：千部分
     */
    private TextView thousandDaysText;

    /**
     * 签到天数：百部分
     */
    private TextView hundredDaysText;

    /**
     * 签到天数：十部分
     */
    private TextView decadeDaysText;

    /**
     * 签到天数：个部分
     */
    private TextView uniteDaysText;

    /**
     * 签到按钮
     */
    private TextView signButton;

    /**
     * 签到实体
     */
    private ForumCheckSignEntity signEntity = null;

    /**
     * 加载签到信息类实体的请求返回；
     */
    private Cancelable loadCancelable;

    /**
     * 表情弹窗
     */
    private Dialog feelingDialog;

    /**
     * 选中心情表情的请求返回;
     */
    private Cancelable feelingSignCancelable;

    /**
     * 加载数据时显示的视图
     */
    private View emptyView;

    /**
     * 无网络页面；
     */
    private LinearLayout noNetView;

    /**
     * 无网络页面的重新加载按钮；
     */
    private Button reloadButton;

    /**
     * 签到心情表情icon
     */
    public static final int feelingIcons[] = {
            R.drawable.kx,
            R.drawable.ng,
            R.drawable.ym,
            R.drawable.wl,
            R.drawable.nu,
            R.drawable.ch,
            R.drawable.fd,
            R.drawable.yl,
            R.drawable.shuai
    };

    /**
     * 等级标签的icon
     */
    public static final int levelIcons[] = {
            R.drawable.bbs_lv1_icon_1,
            R.drawable.bbs_lv1_icon_1,
            R.drawable.bbs_lv1_icon_1,
            R.drawable.bbs_lv2_icon_1,
            R.drawable.bbs_lv2_icon_1,
            R.drawable.bbs_lv3_icon_1,
            R.drawable.bbs_lv3_icon_1,
            R.drawable.bbs_lv3_icon_1,
            R.drawable.bbs_lv4_icon_1,
            R.drawable.bbs_lv4_icon_1,
            R.drawable.bbs_lv5_icon_1
    };
    /**
     * 签到心情文字
     */
    public static final int feelingStrings[] = {
            R.string.chinese_feeling_happy,
            R.string.chinese_feeling_unhappy,
            R.string.chinese_feeling_upset,
            R.string.chinese_feeling_bored,
            R.string.chinese_feeling_angry,
            R.string.chinese_feeling_toweing,
            R.string.chinese_feeling_fight,
            R.string.chinese_feeling_indolent,
            R.string.chinese_feeling_loser
    };
    /**
     * Parallel to feelingIcons and feelingStrings: index i in all three arrays describes the same
     * mood. selectedFeeling indexes this array to pick the code sent to the server, and
     * feelingIconByCode maps a returned code back to an icon.
     */
    public static final String feelingCodes[] = {
            "kx", "ng", "ym", "wl", "nu", "ch", "fd", "yl", "shuai"
    };
    /**
     * Eleven labels, one for each value 0–10 that levelForDays can return.
     */
    public static final String[] levelLabels = {
            "[LV.1]", "[LV.2]", "[LV.3]", "[LV.4]", "[LV.5]", "[LV.6]",
            "[LV.7]", "[LV.8]", "[LV.9]", "[LV.10]", "[LV.Master]",
    };
    /**
     * Eleven titles, one per level index 0–10, in the same order as levelLabels.
     */
    public static final String[] signTitles = {
            "偶尔签到",
            "签到新手I", "签到新手II",
            "签到达人I", "签到达人II",
            "签到之王I", "签到之王II", "签到之王III",
            "签到王中王",
            "★签到の至尊★",
            "神",
    };

    /**
     * Rebuilt by initFeelingList each time a dialog is created. The grid adapter shares this list,
     * so flipping isSelected here and then calling notifyDataSetChanged redraws the highlight.
     */
    private ArrayList<ForumSelectSignFeeling> feelingList;

    /**
     * Starts false and is set true only in the sendEmoticon callback, for code 200 or -1; nothing
     * here resets it. updateSignViews uses it to tell a reply to this screen's own sign request
     * from an initial status of not yet signed.
     */
    public boolean signedToday = false;

    /**
     * 根据连续签到的天数，计算等级；
     *
     * @param totalDays
     */
    public int levelForDays(int totalDays) {
        // Returns an index 0–10 into levelIcons. For example, 100 days falls in [60,120) and
        // yields 5, which is displayed as 6.
        int level = 0;
        // For 3 days and up, this 0 is always overwritten by one of the later disjoint ranges, so
        // only fewer than 3 days, including zero or negative, keeps level 0.
        if (totalDays <= 0 || totalDays >= 3) {
            level = 0;
        }
        if (totalDays >= 3 && totalDays < 7) {
            level = 1;
        }
        if (totalDays >= 7 && totalDays < 15) {
            level = 2;
        }
        if (totalDays >= 15 && totalDays < 30) {
            level = 3;
        }
        if (totalDays >= 30 && totalDays < 60) {
            level = 4;
        }
        if (totalDays >= 60 && totalDays < 120) {
            level = 5;
        }
        if (totalDays >= 120 && totalDays < 240) {
            level = 6;
        }
        if (totalDays >= 240 && totalDays < 365) {
            level = 7;
        }
        if (totalDays >= 365 && totalDays < 750) {
            level = 8;
        }
        if (totalDays >= 750 && totalDays < 1500) {
            level = 9;
        }
        // 1500 or more days reaches the top index 10, the last entry of levelIcons.
        if (totalDays >= 1500) {
            level = 10;
        }
        return level;
    }

    /**
     * Linear, case-sensitive search of feelingCodes that returns the icon at the matching index;
     * for example "ym" is index 2 and gives feelingIcons[2]. A null code or one not in the table
     * falls back to the first icon.
     */
    public int feelingIconByCode(String code) {
        if (code != null) {
            for (int i = 0; i < feelingCodes.length; i++) {
                if (code.equals(feelingCodes[i])) {
                    int resId = feelingIcons[i];
                    return resId;
                }
            }

            return feelingIcons[0];

        } else {
            return feelingIcons[0];
        }
    }

    /**
     * 根据已请求的数据，更新页面显示
     */
    @SuppressLint("NewApi")
    public void updateSignViews() {
        // With no parsed entity yet, this does nothing and the views keep their previous state.
        if (signEntity != null) {
            //设置全部签到奖励
            allPraiseText.setText(getString(R.string.sign_all_reward) + signEntity.reward);

            //设置签到连续天数：每一位数显示在不同的控件上
            thousandDaysText.setText(signEntity.days / 1000 + "");
            // Each widget gets one decimal digit. For 1234 days: thousands 1234/1000=1, hundreds
            // 1234%1000/100=2, tens 1234%100/10=3, units 1234%10=4. At 10000 days or more, the
            // thousands widget shows two digits.
            hundredDaysText.setText(signEntity.days % 1000 / 100 + "");
            decadeDaysText.setText(signEntity.days % 1000 % 100 / 10 + "");
            uniteDaysText.setText(signEntity.days % 10 + "");
            //根据签到请求结果更新页面
            if (signEntity.code == 200) {

                // Code 200 arrives both on the initial load and after signing here, so signedToday
                // decides between the signed state and the clickable sign state.
                if (signedToday) {
                    //设置签到奖励
                    signButton.setText(getString(R.string.today_have_sign));
                    signButton.setClickable(false);
                    allPraiseText.setText(getString(R.string.sign_all_reward) + signEntity.reward);
                    // On the very first day, the total reward is shown as today's reward; on later
                    // days the separate thisreward field is used.
                    if (signEntity.days == 1) {
                        signTodayText.setText(getString(R.string.sign_today_reward) + signEntity.reward);
                    } else {
                        signTodayText.setText(getString(R.string.sign_today_reward) + signEntity.thisreward);
                    }
                    signButton.setText(getString(R.string.today_have_sign));
                    signButton.setClickable(false);
                } else {
                    //设置今日是否签到状态
                    signTodayText.setText(getString(R.string.today_no_sign));
                    //判断今日是否签到，显示不同状态的button
                    signButton.setText(getString(R.string.sign));
                    signButton.setClickable(true);
                }

            } else if (signEntity.code == -1) {
                // Code -1 means the user has already signed today: the mood icon comes from the
                // qdxq code, today's reward is lastreward, and the button is disabled.
                signFeelingsText.setVisibility(View.VISIBLE);
                signFeelingIcon.setVisibility(View.VISIBLE);
                //已签到：设置签到表情；签到按钮不可点击
                signFeelingIcon.setBackgroundDrawable(getResources().getDrawable(feelingIconByCode(signEntity.qdxq)));
                //设置今日是否签到状态
                signTodayText.setText(getString(R.string.sign_today_reward) + signEntity.lastreward);
                signButton.setText(getString(R.string.today_have_sign));
                signButton.setClickable(false);
            }

            //更新签到等级控件状态
            if (signEntity.days == 0) {
                // This runs after the code branches above, so with zero days it hides the mood
                // widgets even when code -1 has just made them visible.
                currentLevelLayout.setVisibility(View.INVISIBLE);
                signFeelingsText.setVisibility(View.INVISIBLE);
                signFeelingIcon.setVisibility(View.INVISIBLE);
            } else {
                //更新签到表情状态
                currentLevelLayout.setVisibility(View.VISIBLE);

                // After signing on this screen, the icon is drawn from the returned mood code. For
                // code -1, it was already drawn above.
                if (signedToday) {
                    signFeelingIcon.setBackgroundDrawable(getResources().getDrawable(feelingIconByCode(signEntity.qdxq)));
                    signFeelingsText.setVisibility(View.VISIBLE);
                    signFeelingIcon.setVisibility(View.VISIBLE);
                }
                //更新等级label文字和icon，描述文字;
                int level = levelForDays(signEntity.days);
                // The level index is 0-based while the badge text is 1-based; levelIcons is
                // indexed by the 0-based value.
                currentLevelText.setText((level + 1) + "");
                currentLevelText.setBackgroundDrawable(getResources().getDrawable(levelIcons[level]));
                // The description uses the level number and name supplied by the server, not the
                // value computed by levelForDays.
                currentLevelDesc.setText("[" + signEntity.level.level + "]" + signEntity.level.levelname);
            }

            /**
             * 更新view 的状态
             * */
            if (signEntity.code == 200 && !signedToday) {
                // Applied last so that, whenever the server reports not signed and this screen has
                // not signed, the mood widgets end up hidden whatever the earlier steps set.
                signFeelingsText.setVisibility(View.INVISIBLE);
                signFeelingIcon.setVisibility(View.INVISIBLE);
            }

        }

    }


    /**
     * 加载签到状态，根据{@link ForumCheckSignEntity}内容更新页面；
     */
    public void loadSignStatus() {
        // Offline, the no-network page is shown and no request is sent. Its reload button calls
        // this method again.
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(this))) {
            noNetView.setVisibility(View.VISIBLE);
        } else {
            noNetView.setVisibility(View.GONE);
            if (emptyView != null) {
                // The loading view stays up until the callback hides it, whatever the result.
                emptyView.setVisibility(View.VISIBLE);
            }

            // The handle is kept so onDestroy can cancel the request if it is still in flight.
            loadCancelable = ForumActionImpl.getInstance(this).loadUnread(
                    UserSession.getInstance(this).getUserId(),
                    new ActionCallback(this) {

                        @Override
                        public void onResult(boolean success, int code, String response,
                                             String... params) {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                            // Only codes 200 and -1 carry a sign entity. For any other code, or a
                            // null parse, the screen keeps its previous content with the loading
                            // view hidden.
                            if (code == 200 || code == -1) {
                                signEntity = ForumResponseParser.parseSignEntity(response);
                                if (signEntity != null) {
                                    updateSignViews();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 显示选择签到心情的弹框；
     */
    public void showFeelingDialog() {
        // Builds a dialog only when none exists. Every dismissal path sets feelingDialog back to
        // null, so the next tap builds a fresh dialog and a fresh mood list.
        if (feelingDialog == null) {
            feelingDialog = new Dialog(this, R.style.DialogSlideAnim);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layer = (LinearLayout) inflater.inflate(
                    R.layout.dlg_forum_select_sign_feeling, null);
            // Minimum width is in pixels, not dp.
            layer.setMinimumWidth(400);
            ImageView iv_del = (ImageView) layer.findViewById(R.id.iv_del);
            GridView gv_emoji = (GridView) layer.findViewById(R.id.gv_emoji);
            TextView tv_dlg_sign = (TextView) layer.findViewById(R.id.tv_dlg_sign);
            // Resets the selection to index 0, so every new dialog opens with the first mood
            // highlighted.
            initFeelingList();
            final SignFeelingAdapter signFeelingAdapter = new SignFeelingAdapter(getApplicationContext(), feelingList);
            gv_emoji.setAdapter(signFeelingAdapter);

            iv_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    feelingDialog.dismiss();
                    feelingDialog = null;
                }
            });
            tv_dlg_sign.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the code of the currently highlighted mood with the user id. The
                    // handle is kept for cancellation in onDestroy.
                    feelingSignCancelable = ForumActionImpl.getInstance(ComminitySignActivity.this).sendEmoticon(feelingCodes[selectedFeeling],
                            UserSession.getInstance(ComminitySignActivity.this).getUserId(),
                            new ActionCallback(ComminitySignActivity.this) {
                                @Override
                                public void onResult(boolean success, int code, String response, String... params) {
                                    if (code == 200 || code == -1) {
                                        // Set for both codes, because -1 also means the user is
                                        // signed for today.
                                        signedToday = true;
                                        signEntity = ForumResponseParser.parseSignEntity(response);
                                        if (signEntity != null) {
                                            //签到成功，显示本次签到奖励多少积分
                                            if (signEntity.code == 200) {
                                                // Toasts the points gained by this sign; for code
                                                // -1, the server's message is shown instead.
                                                ToastUtils.show(getApplicationContext(),
                                                        getResources().getString(R.string.sign_succcess_gain) + signEntity.thisreward);

                                            } else if (signEntity.code == -1) {
                                                //签到失败，提示之前已经签到
                                                ToastUtils.show(getApplicationContext(), signEntity.msg);
                                            }
                                            updateSignViews();
                                        }

                                    }
                                }
                            });
                    // The dialog closes immediately rather than waiting for the reply; the view
                    // update comes later from the callback.
                    feelingDialog.dismiss();
                    feelingDialog = null;
                }
            });
            gv_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //心情表情点击事件
                    ActivityUtil.onSignFeelingClicked(ComminitySignActivity.this);

                    // Each click moves the isSelected flag from the old item to the new one, so
                    // exactly one item stays highlighted, then redraws the grid.
                    if (feelingList != null && feelingList.size() >= (int) id) {
                        // Tapping the mood that is already selected changes nothing.
                        if ((int) id != selectedFeeling) {
                            if (feelingList.get(selectedFeeling) != null) {
                                feelingList.get(selectedFeeling).isSelected = false;
                            }
                            if (feelingList.get((int) id) != null) {
                                selectedFeeling = (int) id;
                                feelingList.get(selectedFeeling).isSelected = true;
                            }
                            if (signFeelingAdapter != null) {
                                signFeelingAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // Clears the reference however the dialog closes, so showFeelingDialog can build a new
            // one.
            feelingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    feelingDialog = null;
                }
            });
            feelingDialog.getWindow().setGravity(Gravity.CENTER);
            // Taps outside do not close the dialog; the close icon and the sign button both
            // dismiss it.
            feelingDialog.setCanceledOnTouchOutside(false);
            feelingDialog.setContentView(layer);
            feelingDialog.show();
        }
    }

    /**
     * Fills nine items, the length of the three mood arrays, and marks only the first as selected.
     */
    public void initFeelingList() {
        if (feelingList == null) {
            feelingList = new ArrayList<ForumSelectSignFeeling>();
        }
        // Kept in step with item 0's isSelected flag so the index and the highlight agree.
        selectedFeeling = 0;
        feelingList.clear();
        for (int i = 0; i < 9; i++) {
            ForumSelectSignFeeling feelingItem = new ForumSelectSignFeeling();
            feelingItem.feelingDrawableId = feelingIcons[i];
            feelingItem.feelingStringId = feelingStrings[i];
            if (i == 0) {
                feelingItem.isSelected = true;
            }
            feelingList.add(feelingItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.onSignPageCreated(this);

        // Pushed only when the stack is enabled, matching the conditional pop in onDestroy.
        if (ActivityStack.enabled) {
            ActivityStack.push(this);
        }
        setContentView(R.layout.acticity_forum_comminity_sign);
        emptyView = findViewById(R.id.emptyView);
        backButton = (TextView) findViewById(R.id.back);

        levelExplainIcon = (ImageView) findViewById(R.id.iv_level_explain);
        currentLevelLayout = (RelativeLayout) findViewById(R.id.rl_current_level);
        currentLevelText = (TextView) findViewById(R.id.tv_current_level);
        currentLevelDesc = (TextView) findViewById(R.id.tv_current_level_des);
        signFeelingIcon = (ImageView) findViewById(R.id.iv_sign_feeling);
        signFeelingsText = (TextView) findViewById(R.id.tv_sign_feelings);

        allPraiseText = (TextView) findViewById(R.id.tv_all_praise);
        signTodayText = (TextView) findViewById(R.id.tv_sign_today);
        thousandDaysText = (TextView) findViewById(R.id.tv_thousand_days);
        hundredDaysText = (TextView) findViewById(R.id.tv_hundred_days);
        decadeDaysText = (TextView) findViewById(R.id.tv_decade_days);
        uniteDaysText = (TextView) findViewById(R.id.tv_unite_days);
        signButton = (TextView) findViewById(R.id.tv_sign);
        noNetView = (LinearLayout) findViewById(R.id.view_no_net);
        reloadButton = (Button) findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSignStatus();
            }
        });
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        levelExplainIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComminitySignActivity.this, LevelExplainActivity.class);
                startActivity(intent);
            }
        });

        // setOnClickListener makes the view clickable, so the listener is attached before
        // loadSignStatus; updateSignViews later turns clicking off once the user has signed.
        signButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeelingDialog();
            }
        });
        // Initial status load; the same call is used by the reload button.
        loadSignStatus();
    }


    @Override
    protected void onDestroy() {
        // Cancels either request if it is still pending before the activity is torn down.
        if (loadCancelable != null) {
            loadCancelable.cancel();
        }
        if (feelingSignCancelable != null) {
            feelingSignCancelable.cancel();
        }
        super.onDestroy();
        if (ActivityStack.enabled) {
            ActivityStack.pop(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, both keyed by the simple class name.
        NetworkUtil.onPageEnd(ComminitySignActivity.class.getSimpleName());
        NetworkUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counterpart of the onPause calls, using the same page name.
        NetworkUtil.onPageStart(ComminitySignActivity.class.getSimpleName());
        NetworkUtil.onResume(this);
    }
}
