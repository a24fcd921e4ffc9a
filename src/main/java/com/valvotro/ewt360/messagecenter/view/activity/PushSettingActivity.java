/*
 * Shows and edits one master push switch and four per-category push switches. The presenter
 * delivers the current values to showSwitch, which keeps them in switchDetail, copies each into
 * shared preferences and sets the button drawables and clickability. The master value decides
 * whether the four category buttons can be clicked at all. Each toggle change arrives through
 * OnCheckedChanged, flips the matching switchDetail field, sends the new value to the presenter,
 * updates the drawable and preference, and reports a click event to two trackers. A category
 * button stays non-clickable after a change until updateSwitch is called with that category's
 * type.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.msgcenter.R;
import com.valvotro.ewt360.msgcenter.R2;
import com.valvotro.ewt360.messagecenter.presenter.PushSwitchPresenter;
import com.valvotro.ewt360.messagecenter.mvp.contract.PushSwitchContract;
import com.valvotro.ewt360.messagecenter.model.PushSwitchDetailEntity;
import com.valvotro.ewt360.messagecenter.model.PushSwitchEntity;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.Moses;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@AliasName("messagecenter_setting_page")
@Route(path = "/message/push_setting")
public class PushSettingActivity extends BasePresenterActivity<PushSwitchPresenter> implements PushSwitchContract.PushSwitchView {
    /**
     * Holds the screen's content: loadSwitches shows its loading state, showError its retry state
     * and showSwitch its content.
     */
    @BindView(R2.id.pl_push_setting)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.title)
    TextView mTitleTextView;


    /**
     * Master switch. Unlike the four category buttons, nothing in this class ever makes it
     * non-clickable.
     */
    @BindView(R2.id.togbtn_new_message_notice)
    ToggleButton mNewMessageNoticeToggleButton;

    @BindView(R2.id.togbtn_comment_and_praise)
    ToggleButton mCommentAndPraiseToggleButton;

    @BindView(R2.id.togbtn_attention_new)
    ToggleButton mAttentionNewToggleButton;

    @BindView(R2.id.togbtn_hot_recommend)
    ToggleButton mHotRecommendToggleButton;


    @BindView(R2.id.togbtn_system_notice)
    ToggleButton mSystemNoticeToggleButton;


    /**
     * Null until showSwitch receives a non-null entity. Every toggle handler reads and mutates it,
     * so the drawables and preferences follow this object rather than the toggles' own checked
     * state.
     */
    PushSwitchDetailEntity switchDetail;

    @Override
    protected int getLayout() {
        return R.layout.messagecenter_activity_push_setting;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PushSwitchPresenter();
    }

    @Override
    protected void initEventAndData() {
        loadSwitches();
    }

    /**
     * Locks the four category buttons before requesting values so none can be toggled while
     * switchDetail is still unset. Only showSwitch (master on) or the master handler unlock them.
     * The title is cleared and the loading state stays until the presenter answers through
     * showSwitch or showError.
     */
    private void loadSwitches() {
        mCommentAndPraiseToggleButton.setClickable(false);
        mAttentionNewToggleButton.setClickable(false);
        mHotRecommendToggleButton.setClickable(false);
        mSystemNoticeToggleButton.setClickable(false);

        mTitleTextView.setText("");
        showLoading(null);
        mPresenter.loadPushSwitch();
    }

    @Override
    public void showLoading(String loadMsg) {
        // The message is ignored; the layout shows its own loading view.
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Retry asks the presenter again directly, without switching back to the loading state
        // first.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadPushSwitch();
            }
        });

    }


    @Override
    public void showSwitch(PushSwitchEntity entity) {
        // A null entity skips every update, so the category buttons stay locked from loadSwitches
        // and switchDetail keeps its previous value, yet the content is still shown below.
        if (null != entity) {

            switchDetail = entity.item;
            //记录推送开关总的状态信息
            SpUtils.putShare(this, "GNET_CAN_PUSH", switchDetail.switch0 == 1 ? true : false);
            // Each preference is true only for the exact value 1; 0 or any other number is stored
            // as false. The pairing here (comment-and-praise to switch3, attention to switch1, hot
            // recommend to switch4, system to switch2) is the same one used by the buttons and the
            // update types.
            SpUtils.putShare(this, "COMMENT_AND_PRAISE_CAN_PUSH", switchDetail.switch3 == 1 ? true : false);
            SpUtils.putShare(this, "ATTENTION_NEW_CAN_PUSH", switchDetail.switch1 == 1 ? true : false);
            SpUtils.putShare(this, "HOT_RECOMMEND_CAN_PUSH", switchDetail.switch4 == 1 ? true : false);
            SpUtils.putShare(this, "SYSTEM_CAN_PUSH", switchDetail.switch2 == 1 ? true : false);


            // Example: switch0 = 1, switch3 = 0 and the rest 1 gives open drawables for the master
            // and three categories, a closed one for comment-and-praise, and all four category
            // buttons clickable.
            if (switchDetail.switch0 == 1) {
                mNewMessageNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                //解除禁用状态
                mCommentAndPraiseToggleButton.setClickable(true);
                mAttentionNewToggleButton.setClickable(true);
                mHotRecommendToggleButton.setClickable(true);
                mSystemNoticeToggleButton.setClickable(true);

                if (switchDetail.switch3 == 1) {
                    mCommentAndPraiseToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                } else {
                    mCommentAndPraiseToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
                }

                if (switchDetail.switch1 == 1) {
                    mAttentionNewToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                } else {
                    mAttentionNewToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
                }

                if (switchDetail.switch4 == 1) {
                    mHotRecommendToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                } else {
                    mHotRecommendToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
                }

                if (switchDetail.switch2 == 1) {
                    mSystemNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                } else {
                    mSystemNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
                }
            } else {
                // With the master off, only the master drawable changes and the category drawables
                // keep whatever they showed. Their preferences above still follow their own
                // fields.
                mNewMessageNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);

                mCommentAndPraiseToggleButton.setClickable(false);
                mAttentionNewToggleButton.setClickable(false);
                mHotRecommendToggleButton.setClickable(false);
                mSystemNoticeToggleButton.setClickable(false);
            }


        }
        // Reached on both the null and the non-null path.
        mProgressLayout.showContent();

    }


    /**
     * 开关更新后恢复对应按钮的可点击状态
     *
     * @param entity
     */
    @Override
    public void updateSwitch(PushSwitchEntity entity) {

        // The numbers match the first argument each category handler passes to updatePushSwitch
        // (3, 1, 4, 2). The 0 sent by the master handler matches no branch and unlocks nothing.
        if (entity.type == 3) {
            mCommentAndPraiseToggleButton.setClickable(true);
        } else if (entity.type == 1) {
            mAttentionNewToggleButton.setClickable(true);
        } else if (entity.type == 4) {
            mHotRecommendToggleButton.setClickable(true);
        } else if (entity.type == 2) {
            mSystemNoticeToggleButton.setClickable(true);
        }

    }

    /**
     * The annotation uses R2 ids because library-module R ids are not compile-time constants,
     * while the comparison below uses R ids. As a checked-change listener it also fires on
     * programmatic setChecked calls. The handlers ignore btn and isCheck.
     */
    @OnCheckedChanged({R2.id.togbtn_new_message_notice, R2.id.togbtn_comment_and_praise, R2.id.togbtn_attention_new, R2.id.togbtn_hot_recommend, R2.id.togbtn_system_notice})
    public void OnCheckedChanged(CompoundButton btn, boolean isCheck) {
        int id = btn.getId();
        if (id == R.id.togbtn_new_message_notice) {
            onNewMessageNoticeChanged(btn, isCheck);
        } else if (id == R.id.togbtn_comment_and_praise) {
            onCommentAndPraiseChanged(btn, isCheck);
        } else if (id == R.id.togbtn_attention_new) {
            onAttentionNewChanged(btn, isCheck);
        } else if (id == R.id.togbtn_hot_recommend) {
            onHotRecommendChanged(btn, isCheck);
        } else if (id == R.id.togbtn_system_notice) {
            onSystemNoticeChanged(btn, isCheck);
        }
    }


    /**
     * 推送状态改变
     */
    private void onNewMessageNoticeChanged(CompoundButton btn, boolean isCheck) {

        // The new state is the opposite of switchDetail.switch0, not the isCheck value. If
        // switchDetail is null, nothing changes and both trackers still receive an empty event.
        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> map = new HashMap<>();
        if (null != switchDetail) {
            if (switchDetail.switch0 == 0) {
                //保存push的开关
                mPresenter.updatePushSwitch(0, "1");
                switchDetail.switch0 = 1;
                switchDetail.switch1 = 1;
                switchDetail.switch2 = 1;
                switchDetail.switch3 = 1;
                switchDetail.switch4 = 1;
                mNewMessageNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);

                mCommentAndPraiseToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                mAttentionNewToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                mHotRecommendToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
                mSystemNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);


                //开启push解除其他开关的禁用状态
                mCommentAndPraiseToggleButton.setClickable(true);
                mAttentionNewToggleButton.setClickable(true);
                mHotRecommendToggleButton.setClickable(true);
                mSystemNoticeToggleButton.setClickable(true);

                SpUtils.putShare(PushSettingActivity.this, "GNET_CAN_PUSH", true);
                SpUtils.putShare(PushSettingActivity.this, "COMMENT_AND_PRAISE_CAN_PUSH", true);
                SpUtils.putShare(PushSettingActivity.this, "ATTENTION_NEW_CAN_PUSH", true);
                SpUtils.putShare(PushSettingActivity.this, "HOT_RECOMMEND_CAN_PUSH", true);
                SpUtils.putShare(PushSettingActivity.this, "SYSTEM_CAN_PUSH", true);

                try {
                    // An empty click_state marks turning on and "off" marks turning off, in both
                    // the JSONObject and the map.
                    jsonObject.put("click_state", "");
                } catch (JSONException e) {
                    com.orhanobut.logger.Logger.e(e);
                }
                map.put("click_state", "");

            } else {
                //保存push的开关
                mPresenter.updatePushSwitch(0, "0");
                mNewMessageNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);

                mCommentAndPraiseToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
                mAttentionNewToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
                mHotRecommendToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
                mSystemNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);

                //禁用其他开关
                mCommentAndPraiseToggleButton.setClickable(false);
                mAttentionNewToggleButton.setClickable(false);
                mHotRecommendToggleButton.setClickable(false);
                mSystemNoticeToggleButton.setClickable(false);

                switchDetail.switch0 = 0;

                SpUtils.putShare(PushSettingActivity.this, "GNET_CAN_PUSH", false);
                SpUtils.putShare(PushSettingActivity.this, "COMMENT_AND_PRAISE_CAN_PUSH", false);
                SpUtils.putShare(PushSettingActivity.this, "ATTENTION_NEW_CAN_PUSH", false);
                SpUtils.putShare(PushSettingActivity.this, "HOT_RECOMMEND_CAN_PUSH", false);
                SpUtils.putShare(PushSettingActivity.this, "SYSTEM_CAN_PUSH", false);

                try {
                    jsonObject.put("click_state", "off");
                } catch (JSONException e) {
                    com.orhanobut.logger.Logger.e(e);
                }
                map.put("click_state", "off");

            }
        }

        // Both trackers get the same state: EventFacade as JSON tagged with this class name, Moses
        // as a map.
        EventFacade.trackClick("", PushSettingActivity.class.getName(), jsonObject);
        Moses.trackClick("", map);

    }


    /**
     * 评论加赞推送状态改变
     */
    private void onCommentAndPraiseChanged(CompoundButton btn, boolean isCheck) {

        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> map = new HashMap<>();
        // Any value other than 1 counts as off, so this click turns it on. switchDetail is read
        // without a check; the button is made clickable only on paths where switchDetail has
        // already been set.
        if (switchDetail.switch3 != 1) {
            mPresenter.updatePushSwitch(3, "1");
            switchDetail.switch3 = 1;
            mCommentAndPraiseToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);

            SpUtils.putShare(this, "COMMENT_AND_PRAISE_CAN_PUSH", true);
            try {
                jsonObject.put("click_state", "");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }

            map.put("click_state", "");
        } else {
            mPresenter.updatePushSwitch(3, "0");
            switchDetail.switch3 = 0;
            mCommentAndPraiseToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);

            SpUtils.putShare(this, "COMMENT_AND_PRAISE_CAN_PUSH", false);
            try {
                jsonObject.put("click_state", "off");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }
            map.put("click_state", "off");
        }

        // Locks this button until updateSwitch is called with type 3, so a second toggle cannot
        // start before the first request is answered.
        mCommentAndPraiseToggleButton.setClickable(false);
        EventFacade.trackClick("", PushSettingActivity.class.getName(), jsonObject);
        Moses.trackClick("", map);
    }


    /**
     * 关注动态推送状态改变
     */
    private void onAttentionNewChanged(CompoundButton btn, boolean isCheck) {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> map = new HashMap<>();
        // Same flow as comment-and-praise, on switch1 with request type 1 and its own preference
        // key.
        if (switchDetail.switch1 != 1) {
            mPresenter.updatePushSwitch(1, "1");
            switchDetail.switch1 = 1;
            mAttentionNewToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
            SpUtils.putShare(this, "ATTENTION_NEW_CAN_PUSH", true);

            try {
                jsonObject.put("click_state", "");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }

            map.put("click_state", "");
        } else {
            mPresenter.updatePushSwitch(1, "0");
            switchDetail.switch1 = 0;
            mAttentionNewToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
            SpUtils.putShare(this, "ATTENTION_NEW_CAN_PUSH", false);

            try {
                jsonObject.put("click_state", "off");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }
            map.put("click_state", "off");
        }
        // Unlocked again by updateSwitch with type 1.
        mAttentionNewToggleButton.setClickable(false);

        EventFacade.trackClick("", PushSettingActivity.class.getName(), jsonObject);
        Moses.trackClick("", map);
    }


    /**
     * 热门推荐推送状态改变
     */
    private void onHotRecommendChanged(CompoundButton btn, boolean isCheck) {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> map = new HashMap<>();
        // Same flow on switch4 with request type 4.
        if (switchDetail.switch4 != 1) {
            mPresenter.updatePushSwitch(4, "1");
            switchDetail.switch4 = 1;
            mHotRecommendToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
            SpUtils.putShare(this, "HOT_RECOMMEND_CAN_PUSH", true);
            try {
                jsonObject.put("click_state", "");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }
            map.put("click_state", "");
        } else {
            mPresenter.updatePushSwitch(4, "0");
            switchDetail.switch4 = 0;
            mHotRecommendToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
            SpUtils.putShare(this, "HOT_RECOMMEND_CAN_PUSH", false);
            try {
                jsonObject.put("click_state", "off");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }
            map.put("click_state", "off");
        }
        // Unlocked again by updateSwitch with type 4.
        mHotRecommendToggleButton.setClickable(false);

        EventFacade.trackClick("", PushSettingActivity.class.getName(), jsonObject);
        Moses.trackClick("", map);
    }

    /**
     * 系统通知推送状态改变
     */
    private void onSystemNoticeChanged(CompoundButton btn, boolean isCheck) {

        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> map = new HashMap<>();
        // Same flow on switch2 with request type 2.
        if (switchDetail.switch2 != 1) {
            mPresenter.updatePushSwitch(2, "1");
            switchDetail.switch2 = 1;
            mSystemNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_open);
            SpUtils.putShare(this, "SYSTEM_CAN_PUSH", true);

            try {
                jsonObject.put("click_state", "");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }

            map.put("click_state", "");
        } else {
            mPresenter.updatePushSwitch(2, "0");
            switchDetail.switch2 = 0;
            mSystemNoticeToggleButton.setButtonDrawable(R.mipmap.personal_setting_close);
            SpUtils.putShare(this, "SYSTEM_CAN_PUSH", false);
            try {
                jsonObject.put("click_state", "off");
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }
            map.put("click_state", "off");
        }
        // Unlocked again by updateSwitch with type 2.
        mSystemNoticeToggleButton.setClickable(false);

        EventFacade.trackClick("", PushSettingActivity.class.getName(), jsonObject);
        Moses.trackClick("", map);
    }


}
