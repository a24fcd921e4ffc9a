/*
 * Shows the check-in level ladder: eleven levels, each reached after a number of days, with the
 * user's level marked against those below and above it. initEventAndData wires the views and list
 * adapter, then loadData asks the server for the user's check-in state. If the device is offline,
 * a reload panel appears instead. The callback parses the reply into checkSignEntity and calls
 * showLevelInfo. That method writes the next-level text, then calls refreshLevels to rebuild the
 * shared levels list the adapter displays.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.ForumCheckSignEntity;
import com.valvotro.ewt360.forum.model.ForumLevelEntity;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.LevelAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName("forum_level_explain_page")
public class LevelExplainActivity
        extends BasePresenterActivity {
    /**
     * Index i of LEVEL_NAMES, LEVEL_TITLES, LEVEL_DAYS and both icon arrays describes the same
     * level. refreshLevels reads all of them by LEVEL_DAYS positions, so they must keep the same
     * length.
     */
    public static final String[] LEVEL_NAMES = new String[]{"[LV.1]", "[LV.2]", "[LV.3]", "[LV.4]", "[LV.5]", "[LV.6]", "[LV.7]", "[LV.8]", "[LV.9]", "[LV.10]", "[LV.Master]"};
    public static final String[] LEVEL_TITLES = new String[]{"偶尔签到", "签到新手I", "签到新手II"
            , "签到达人I", "签到达人II", "签到之王I", "签到之王II", "签到之王III", "签到王中王", "★签到の至尊★", "神"};

    /**
     * Day thresholds in ascending order. getLevelIndex repeats the same bounds in its own checks,
     * so changing one means changing the other. For example, 15 is the first day count that maps
     * to index 3.
     */
    public static final int[] LEVEL_DAYS = new int[]{1, 3, 7, 15, 30, 60, 120, 240, 365, 750, 1500};

    /**
     * Icon for each level, stored as drawableCurrentId. Several neighbouring levels share one
     * drawable.
     */
    public final static int[] LEVEL_ICONS_1 = new int[]{R.drawable.bbs_lv1_icon_1, R.drawable.bbs_lv1_icon_1, R.drawable.bbs_lv1_icon_1,
            R.drawable.bbs_lv2_icon_1, R.drawable.bbs_lv2_icon_1, R.drawable.bbs_lv3_icon_1, R.drawable.bbs_lv3_icon_1,
            R.drawable.bbs_lv3_icon_1, R.drawable.bbs_lv4_icon_1, R.drawable.bbs_lv4_icon_1, R.drawable.bbs_lv5_icon_1};
    /**
     * Companion icons stored as drawableReachedId, indexed the same way as LEVEL_ICONS_1.
     */
    public final static int[] LEVEL_ICONS_2 = new int[]{R.drawable.bbs_lv1_icon_2, R.drawable.bbs_lv1_icon_2, R.drawable.bbs_lv1_icon_2,
            R.drawable.bbs_lv2_icon_2, R.drawable.bbs_lv2_icon_2, R.drawable.bbs_lv3_icon_2, R.drawable.bbs_lv3_icon_2,
            R.drawable.bbs_lv3_icon_2, R.drawable.bbs_lv4_icon_2, R.drawable.bbs_lv4_icon_2, R.drawable.bbs_lv5_icon_1};
    private TextView backView;
    private View emptyView;
    private TextView nextLevelTv;
    private ListView levelListView;

    private LinearLayout noNetView;
    private Button reloadBtn;

    /**
     * Last parsed server reply. It stays null until a response parses.
     */
    private ForumCheckSignEntity checkSignEntity = null;
    private LevelAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so refreshLevels edits it in place and only
     * has to notify the adapter.
     */
    private ArrayList<ForumLevelEntity> levels;
    /**
     * Handle of the latest request, cancelled in onDestroy before the activity is torn down.
     */
    private Callback.Cancelable requestCallback;

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errCode, String errMsg) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end and pause reporting mirror the start and resume calls in onResume, keyed by the
        // same simple class name.
        CommonHelper.onPageEnd(LevelExplainActivity.class.getSimpleName());
        CommonHelper.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonHelper.onPageStart(LevelExplainActivity.class.getSimpleName());
        CommonHelper.onPageResume(this);
    }

    @Override
    protected void onDestroy() {
        if (requestCallback != null) {
            requestCallback.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.forum_activity_forum_level_explain;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        backView = (TextView) findViewById(R.id.back);
        emptyView = findViewById(R.id.emptyView);
        nextLevelTv = (TextView) findViewById(R.id.tv_to_next_level);
        levelListView = (ListView) findViewById(R.id.lv_level);

        noNetView = (LinearLayout) findViewById(R.id.view_no_net);
        reloadBtn = (Button) findViewById(R.id.bt_reload);
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Created before the adapter so that the adapter and refreshLevels share one list.
        levels = new ArrayList<ForumLevelEntity>();
        adapter = new LevelAdapter(getApplicationContext(), levels);
        levelListView.setAdapter(adapter);
        EventBus.getDefault().register(this);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // First fetch. The reload button repeats it after an offline attempt.
        loadData();
    }

    public void loadData() {
        // The offline check comes before any request. When offline, nothing is sent and the
        // current list stays as it is.
        CommonHelper.NetworkType type = CommonHelper.getNetworkType(this);
        if (CommonHelper.NetworkType.OFFLINE.equals(type)) {
            noNetView.setVisibility(View.VISIBLE);
        } else {
            noNetView.setVisibility(View.GONE);

            // emptyView works as a loading overlay. It is shown before the request and hidden in
            // the callback whatever the result.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }

            // Each call replaces requestCallback, so onDestroy cancels only the latest request.
            requestCallback = ForumActionImpl.getInstance(this).checkSignIn(ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {
                @Override
                public void onResult(boolean isSuccess, int code, String data, String... subCodes) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }

                    // Codes 200 and -1 both lead to parsing. Any other code leaves the previous
                    // entity and list untouched.
                    if (code == 200 || code == -1) {
                        checkSignEntity = ForumJsonParser.parseCheckSign(data);

                        if (checkSignEntity != null) {
                            showLevelInfo();
                        }
                    }

                }
            });
        }
    }

    /**
     * userScore is a day count here: showLevelInfo passes checkSignEntity.days.
     */
    public void refreshLevels(int userScore) {
        int levelIndex = getLevelIndex(userScore);
        if (levels == null) {
            levels = new ArrayList<ForumLevelEntity>();
        }
        levels.clear();

        // Builds one entry per level. levelType 0 marks levels below the user's, 1 the current one
        // and 2 those above. With 20 days, levelIndex is 3, so entries 0 to 2 get 0, entry 3 gets
        // 1, and entries 4 to 10 get 2.
        for (int i = 0; i < LEVEL_DAYS.length; i++) {
            ForumLevelEntity entity = new ForumLevelEntity();
            entity.level = LEVEL_NAMES[i];
            entity.levelname = LEVEL_TITLES[i];
            entity.toLevelDays = LEVEL_DAYS[i];

            entity.drawableCurrentId = LEVEL_ICONS_1[i];
            entity.drawableReachedId = LEVEL_ICONS_2[i];

            // With index -1, from zero days, no entry matches the first two branches, so every
            // entry gets 2.
            if (i < levelIndex) {
                entity.levelType = 0;
            } else if (i == levelIndex) {
                entity.levelType = 1;
            } else if (i > levelIndex) {
                entity.levelType = 2;
            }

            levels.add(entity);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showLevelInfo() {
        if (checkSignEntity != null) {
            // Zero days and 1500 or more, the top threshold, use fixed messages. Otherwise the
            // text is built from the server's next-level fields.
            if (checkSignEntity.days == 0) {
                nextLevelTv.setText(R.string.forum_zero_days_notic);
            } else if (checkSignEntity.days >= 1500) {
                nextLevelTv.setText(R.string.forum_more_than_days_notic);
            } else {
                nextLevelTv.setText(getString(R.string.forum_only_more_days)
                        + checkSignEntity.level.nextdays
                        + getString(R.string.forum_days_to_next_level)
                        + "[" + checkSignEntity.level.nextlevel + "]"
                        + checkSignEntity.level.nextlevelname);
            }
            // The list is rebuilt after the text, whichever message was chosen.
            refreshLevels(checkSignEntity.days);
        }
    }

    /**
     * Returns the index of the highest LEVEL_DAYS threshold not above userScore, or -1 for zero or
     * negative input. For example, 364 gives 7 and 365 gives 8.
     */
    public int getLevelIndex(int userScore) {
        if (userScore <= 0) {
            return -1;
        }

        if (userScore > 0 && userScore < 3) {
            return 0;
        }

        if (userScore >= 3 && userScore < 7) {
            return 1;
        }

        if (userScore >= 7 && userScore < 15) {
            return 2;
        }

        if (userScore >= 15 && userScore < 30) {
            return 3;
        }

        if (userScore >= 30 && userScore < 60) {
            return 4;
        }

        if (userScore >= 60 && userScore < 120) {
            return 5;
        }

        if (userScore >= 120 && userScore < 240) {
            return 6;
        }

        if (userScore >= 240 && userScore < 365) {
            return 7;
        }

        if (userScore >= 365 && userScore < 750) {
            return 8;
        }

        if (userScore >= 750 && userScore < 1500) {
            return 9;
        }

        if (userScore >= 1500) {
            return 10;
        }

        return 0;
    }


}
