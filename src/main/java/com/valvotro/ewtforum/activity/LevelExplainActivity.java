/*
 * Shows the forum sign-in level ladder for the current user, with a tip on how far the next level
 * is. onCreate binds the views, attaches levelAdapter to levelList and starts loadLevelInfo. When
 * the device is online, loadLevelInfo requests the user's sign-in data, and its callback parses
 * the result into checkSignEntity. updateLevelText then sets the tip and calls buildLevelList,
 * which refills the shared levelList from the static level tables and tells the adapter to redraw.
 * onDestroy cancels any pending request and undoes the activity-stack and EventBus registration
 * made in onCreate.
 */
package com.valvotro.ewtforum.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.api.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.LevelListAdapter;
import com.valvotro.ewtforum.entitys.ForumCheckSignEntity;
import com.valvotro.ewtforum.entitys.ForumLevelEntity;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.Cancelable;

public class LevelExplainActivity extends FragmentActivity {

    private TextView backView;

    private TextView levelTipView;

    private ListView levelListView;

    private Button reloadButton;

    /**
     * 签到天数及等级信息
     */
    private ForumCheckSignEntity checkSignEntity = null;

    /**
     * This is the same list instance handed to levelAdapter in onCreate, so buildLevelList refills
     * it in place and only needs notifyDataSetChanged. Assigning a new list here would detach it
     * from the adapter.
     */
    private ArrayList<ForumLevelEntity> levelList;

    private LinearLayout noNetLayout;

    private LevelListAdapter levelAdapter;

    /**
     * The five tables below are parallel and indexed by level from 0 to 10: label, name, the day
     * count that reaches the level, and the icons for the current and reached states. They must
     * all keep 11 entries, because buildLevelList reads each one at the same index up to
     * levelDays.length.
     */
    public static final String[] levelLabels = {"[LV.1]", "[LV.2]", "[LV.3]", "[LV.4]", "[LV.5]", "[LV.6]",
            "[LV.7]", "[LV.8]", "[LV.9]", "[LV.10]", "[LV.Master]"};
    public static final String[] levelNames = {"偶尔签到", "签到新手I", "签到新手II", "签到达人I", "签到达人II", "签到之王I",
            "签到之王II", "签到之王III", "签到王中王", "★签到の至尊★", "神"};
    /**
     * Each entry is the inclusive lower bound of its level, and the next entry is the exclusive
     * upper bound, matching the ranges in levelIndexForDays. For example, index 4 spans 30 to 59
     * days.
     */
    public static final int[] levelDays = {1, 3, 7, 15, 30, 60, 120, 240, 365, 750, 1500};
    public static final int[] currentIcons = {R.drawable.bbs_lv1_icon_1, R.drawable.bbs_lv1_icon_1,
            R.drawable.bbs_lv1_icon_1, R.drawable.bbs_lv2_icon_1, R.drawable.bbs_lv2_icon_1,
            R.drawable.bbs_lv3_icon_1, R.drawable.bbs_lv3_icon_1, R.drawable.bbs_lv3_icon_1,
            R.drawable.bbs_lv4_icon_1, R.drawable.bbs_lv4_icon_1, R.drawable.bbs_lv5_icon_1};
    public static final int[] reachedIcons = {R.drawable.bbs_lv1_icon_2, R.drawable.bbs_lv1_icon_2,
            R.drawable.bbs_lv1_icon_2, R.drawable.bbs_lv2_icon_2, R.drawable.bbs_lv2_icon_2,
            R.drawable.bbs_lv3_icon_2, R.drawable.bbs_lv3_icon_2, R.drawable.bbs_lv3_icon_2,
            R.drawable.bbs_lv4_icon_2, R.drawable.bbs_lv4_icon_2, R.drawable.bbs_lv5_icon_1};
    /**
     * 空载View
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and popped in onDestroy, both only when ActivityStack.enabled is set.
        if (ActivityStack.enabled) ActivityStack.push(this);
        setContentView(R.layout.activity_forum_level_explain);
        backView = (TextView) findViewById(R.id.back);
        emptyView = findViewById(R.id.emptyView);
        levelTipView = (TextView) findViewById(R.id.tv_to_next_level);
        levelListView = (ListView) findViewById(R.id.lv_level);
        noNetLayout = (LinearLayout) findViewById(R.id.view_no_net);
        reloadButton = (Button) findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLevelInfo();
            }
        });
        levelList = new ArrayList<ForumLevelEntity>();
        levelAdapter = new LevelListAdapter(getApplicationContext(), levelList);
        levelListView.setAdapter(levelAdapter);
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        EventBus.getDefault().register(this);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs the first load; the reload button in the no-network layout runs the same method
        // again.
        loadLevelInfo();
    }

    /**
     * Holds only the latest request, because a reload overwrites it; onDestroy cancels whatever it
     * holds at that point.
     */
    private Cancelable loadRequest;

    public void loadLevelInfo() {
        // When offline, no request is sent and the no-network layout with its reload button is
        // shown instead.
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(this))) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            if (emptyView != null) {
                // emptyView acts as the loading overlay and stays visible until the callback
                // fires.
                emptyView.setVisibility(View.VISIBLE);
            }

            loadRequest = ForumActionImpl.getInstance(this).loadUnread(UserSession.getInstance(this).getUserId(), new ActionCallback(this) {
                @Override
                public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... extras) {
                    // Hidden on every result, success or not, so the loading state never sticks.
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The response body arrives in errorMsg and is parsed only for codes 200 or
                    // -1. Any other code, or a null parse result, leaves the previous tip and list
                    // unchanged.
                    if (errorCode == 200 || errorCode == -1) {
                        checkSignEntity = ForumResponseParser.parseCheckSign(errorMsg);
                        if (checkSignEntity != null) {
                            updateLevelText();
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds all 11 rows and marks each one against the level reached for the given days: 0
     * below it, 1 at it, 2 above it. For example, 45 days gives index 4, so rows 0 to 3 get 0, row
     * 4 gets 1 and rows 5 to 10 get 2. For 0 days or fewer the index is -1, so every row gets 2.
     */
    public void buildLevelList(final int days) {
        int currentLevelIndex = levelIndexForDays(days);
        ForumLevelEntity tempEntity = null;

        if (levelList == null) {
            levelList = new ArrayList<ForumLevelEntity>();
        }
        levelList.clear();
        for (int i = 0; i < levelDays.length; i++) {
            tempEntity = new ForumLevelEntity();
            tempEntity.level = levelLabels[i];
            tempEntity.levelname = levelNames[i];
            tempEntity.toLevelDays = levelDays[i];
            tempEntity.drawableCurrentId = currentIcons[i];
            tempEntity.drawableReachedId = reachedIcons[i];
            if (i < currentLevelIndex) {
                tempEntity.levelType = 0;
            } else if (i == currentLevelIndex) {
                tempEntity.levelType = 1;
            } else if (i > currentLevelIndex) {
                tempEntity.levelType = 2;
            }
            levelList.add(tempEntity);
        }
        // levelAdapter is null only if this runs before onCreate has created it.
        if (levelAdapter != null) {
            levelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the highest level whose levelDays threshold the count has reached: 1 to 2 gives 0, 3
     * to 6 gives 1, 750 to 1499 gives 9, and 1500 or more gives 10. Zero or a negative count gives
     * -1, meaning no level at all.
     */
    public int levelIndexForDays(int days) {
        int result = 0;
        if (days <= 0) {
            result = -1;
        } else if (days > 0 && days < 3) {
            result = 0;
        } else if (days >= 3 && days < 7) {
            result = 1;
        } else if (days >= 7 && days < 15) {
            result = 2;
        } else if (days >= 15 && days < 30) {
            result = 3;
        } else if (days >= 30 && days < 60) {
            result = 4;
        } else if (days >= 60 && days < 120) {
            result = 5;
        } else if (days >= 120 && days < 240) {
            result = 6;
        } else if (days >= 240 && days < 365) {
            result = 7;
        } else if (days >= 365 && days < 750) {
            result = 8;
        } else if (days >= 750 && days < 1500) {
            result = 9;
        } else if (days >= 1500) {
            result = 10;
        }

        return result;
    }

    public void updateLevelText() {
        if (checkSignEntity != null) {
            // Zero days and 1500 or more days (the last levelDays entry) get fixed texts.
            // Otherwise the tip joins the remaining days, the next level label in brackets and its
            // name, all taken from the parsed level fields rather than computed from levelDays.
            if (checkSignEntity.days == 0) {
                levelTipView.setText(R.string.zero_days_notic);
            } else if (checkSignEntity.days >= 1500) {
                levelTipView.setText(R.string.more_than_days_notic);
            } else {
                levelTipView.setText(getString(R.string.only_more_days) + checkSignEntity.level.nextdays + getString(R.string.days_to_next_level)
                        + "[" + checkSignEntity.level.nextlevel + "]" + checkSignEntity.level.nextlevelname);
            }
            // The list is rebuilt from the same day count that chose the tip text.
            buildLevelList(checkSignEntity.days);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending load before teardown, so its callback does not update views of a
        // finished activity.
        if (loadRequest != null) {
            loadRequest.cancel();
        }
        super.onDestroy();
        if (ActivityStack.enabled) ActivityStack.pop(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is recorded both by class name and by activity instance, mirroring onResume.
        NetworkUtil.recordPageEnd(LevelExplainActivity.class.getSimpleName());
        NetworkUtil.recordPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkUtil.recordPageStart(LevelExplainActivity.class.getSimpleName());
        NetworkUtil.recordPageStart(this);
    }
}
