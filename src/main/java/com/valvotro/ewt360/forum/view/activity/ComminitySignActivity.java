/*
 * Shows the user's community check-in status and lets them check in with a chosen mood. On setup,
 * initEventAndData binds the views and calls loadSignInfo, which queries the check-in state and
 * stores the parsed result in signInfo. bindSignInfo then redraws the day counter, reward texts,
 * mood icon and level badge from it. Tapping the sign button opens the dialog built by
 * showFeelingDialog: its grid moves selectedFeeling within feelingList, and its confirm button
 * sends the matching code from feelingCodes, sets hasSignedToday and rebinds. Both pending
 * requests are kept in loadRequest and signRequest so onDestroy can cancel them.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.ForumCheckSignEntity;
import com.valvotro.ewt360.forum.model.ForumSelectSignFeeling;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.FeelingAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName(value = "forum_comminity_sign_page")
public class ComminitySignActivity extends BasePresenterActivity {

	private ImageView iv_level_explain;
	private RelativeLayout rl_current_level;
	private TextView tv_current_level , tv_current_level_des ;

	private TextView tv_sign_feelings;
	private ImageView iv_sign_feeling; 
	private TextView tv_all_praise ,	tv_sign_today ,	tv_thousand_days ,	tv_hundred_days ,	tv_decade_days ,	tv_unite_days , tv_sign;
	@Override
	protected void onPause() {
		super.onPause();
		// These calls pair with the start and resume calls in onResume, so each visible period of
		// the page is bracketed by one start and one end.
		CommonHelper.onPageEnd(ComminitySignActivity.class.getSimpleName());
		CommonHelper.onPagePause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CommonHelper.onPageStart(ComminitySignActivity.class.getSimpleName());
		CommonHelper.onPageResume(this);
	}

	@Override
	protected void onDestroy() {
		// Either request may still be in flight. Cancelling them here keeps their callbacks, which
		// write to this activity's fields and views, from being left pending after the activity is
		// gone.
		if (loadRequest != null) {
			loadRequest.cancel();
		}
		if (signRequest != null) {
			signRequest.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Set only by the confirm button's request callback in the dialog. bindSignInfo combines it
	 * with signInfo.code to choose the signed or unsigned layout. It starts false, so after a
	 * fresh load with code 200 the sign button is shown as clickable.
	 */
	public boolean hasSignedToday = false;
	private ForumCheckSignEntity signInfo = null;
	private Dialog dialog;
	/**
	 * feelingIcons, feelingNames and feelingCodes are parallel arrays of nine entries: index i in
	 * one belongs with index i in the others. selectedFeeling indexes all three, and
	 * initFeelingList reads exactly the first nine of the first two.
	 */
	public static final int[] feelingIcons = new int[] {R.drawable.kx,
			R.drawable.ng, R.drawable.ym, R.drawable.wl, R.drawable.nu,
			R.drawable.ch, R.drawable.fd, R.drawable.yl, R.drawable.shuai};


	/**
	 * Eleven entries indexed by getLevelIndex, which returns 0 to 10. Neighbouring levels share
	 * drawables; for example, indexes 0 to 2 all use the lv1 icon.
	 */
	public static final int[] levelIcons = new int[] {
		R.drawable.bbs_lv1_icon_1,R.drawable.bbs_lv1_icon_1,R.drawable.bbs_lv1_icon_1,
		R.drawable.bbs_lv2_icon_1,
		R.drawable.bbs_lv2_icon_1,
		R.drawable.bbs_lv3_icon_1,R.drawable.bbs_lv3_icon_1,R.drawable.bbs_lv3_icon_1,
		R.drawable.bbs_lv4_icon_1,R.drawable.bbs_lv4_icon_1,
		R.drawable.bbs_lv5_icon_1
	};



	public static final int[] feelingNames = new int[] {
			R.string.forum_chinese_feeling_happy,
			R.string.forum_chinese_feeling_unhappy,
			R.string.forum_chinese_feeling_upset, R.string.forum_chinese_feeling_bored,
			R.string.forum_chinese_feeling_angry, R.string.forum_chinese_feeling_toweing,
			R.string.forum_chinese_feeling_fight, R.string.forum_chinese_feeling_indolent,
			R.string.forum_chinese_feeling_loser
			};
	
	public static final String[] feelingCodes = new String[]{"kx","ng","ym","wl","nu","ch","fd","yl","shuai"};
	public static final String[] levelLabels = new String[]{
				"[LV.1]",
				"[LV.2]",
				"[LV.3]",
				"[LV.4]",
				"[LV.5]",
				"[LV.6]",
				"[LV.7]",
				"[LV.8]",
				"[LV.9]",
				"[LV.10]",
				"[LV.Master]"
				};

	public static final String[] signTitles = new String[] { "偶尔签到",
			"签到新手I", "签到新手II", "签到达人I", "签到达人II", "签到之王I", "签到之王II", "签到之王III",
			"签到王中王", "★签到の至尊★", "神", };

	/**
	 * Does nothing when signInfo is null. With code 200 the layout depends on hasSignedToday:
	 * signed shows the rewards and a disabled button, unsigned shows the not-signed text and an
	 * enabled button. With code -1 it shows the stored mood qdxq, lastreward and a disabled
	 * button. Later blocks then override visibility for a zero day count and for the unsigned 200
	 * case.
	 */
	@SuppressLint("NewApi")
	public void bindSignInfo() {
		if (null != signInfo) {
			tv_all_praise.setText(getString(R.string.forum_sign_all_reward)+signInfo.reward);
			// The day count is split across four digit views. For days = 1234 this gives 1234/1000
			// = 1, 1234%1000/100 = 2, 1234%1000%100/10 = 3 and 1234%10 = 4. A count of 10000 or
			// more puts two digits in the thousands view.
			tv_thousand_days.setText("" +  signInfo.days / 1000);
			tv_hundred_days.setText("" + signInfo.days%1000 / 100);
			tv_decade_days.setText("" + signInfo.days%1000%100 / 10);
			tv_unite_days.setText("" + signInfo.days%10);
			
			if (signInfo.code == 200) {
				if (hasSignedToday) {
					tv_sign.setText(getString(R.string.forum_today_have_sign));
					tv_sign.setClickable(false);
					tv_all_praise.setText(getString(R.string.forum_sign_all_reward) + signInfo.reward);
					// On the first day the total and today's reward are the same amount, so reward
					// is shown; on later days thisreward is shown.
					if(signInfo.days == 1){
						tv_sign_today.setText(getString(R.string.forum_sign_today_reward)+signInfo.reward);
					}else{
						tv_sign_today.setText(getString(R.string.forum_sign_today_reward)+signInfo.thisreward);
					}
					tv_sign.setText(getString(R.string.forum_today_have_sign));
					tv_sign.setClickable(false);
				} else {
					tv_sign_today.setText(getString(R.string.forum_today_no_sign));
					tv_sign.setText(getString(R.string.sign));
					tv_sign.setClickable(true);
				}
			} else if (signInfo.code == -1) {
				tv_sign_feelings.setVisibility(View.VISIBLE);
				iv_sign_feeling.setVisibility(View.VISIBLE);
				iv_sign_feeling.setBackgroundDrawable(getResources().getDrawable(getFeelingIcon(signInfo.qdxq)));
				tv_sign_today.setText(getString(R.string.forum_sign_today_reward)+signInfo.lastreward);
				tv_sign.setText(getString(R.string.forum_today_have_sign));
				tv_sign.setClickable(false);
			}
			// A zero day count hides the level badge and the mood views whatever the code branch
			// above has set, including the -1 branch that made them visible.
			if (signInfo.days == 0) {
				rl_current_level.setVisibility(View.INVISIBLE);
				tv_sign_feelings.setVisibility(View.INVISIBLE);
				iv_sign_feeling.setVisibility(View.INVISIBLE);
			} else {
				rl_current_level.setVisibility(View.VISIBLE);
				if(hasSignedToday){
					iv_sign_feeling.setBackgroundDrawable(getResources().getDrawable(getFeelingIcon(signInfo.qdxq)));
					tv_sign_feelings.setVisibility(View.VISIBLE);
					iv_sign_feeling.setVisibility(View.VISIBLE);
				}
				
				// For days = 20, getLevelIndex returns 3, so the badge reads "4" and uses
				// levelIcons[3]. The description text comes from signInfo.level, not from the
				// local arrays.
				int levelIndex = getLevelIndex(signInfo.days);
				tv_current_level.setText(""+(levelIndex+1));
				tv_current_level.setBackgroundDrawable(getResources().getDrawable(levelIcons[levelIndex]));
				tv_current_level_des.setText("["+signInfo.level.level+"]"+signInfo.level.levelname);
			}
			
			
			// This runs last so that the unsigned 200 state hides the mood views even after the
			// days != 0 branch.
			if(signInfo.code == 200){
				if(!hasSignedToday){
					tv_sign_feelings.setVisibility(View.INVISIBLE);
					iv_sign_feeling.setVisibility(View.INVISIBLE);
				}
			}

		}
	}
	
	private View emptyView;
	private LinearLayout noNetLayout;
	private Callback.Cancelable loadRequest;
	/**
	 * When offline, only the no-network layout is shown and no request is made; the reload button
	 * calls this method again. Otherwise emptyView covers the screen until the callback, which
	 * hides it whatever the result. Only error codes 200 and -1 replace signInfo, so any other
	 * code, or a null parse, leaves the previous state on screen.
	 */
	public void loadSignInfo() {
		if (CommonHelper.NetworkType.OFFLINE.equals(CommonHelper.getNetworkType(this))) {
			noNetLayout.setVisibility(View.VISIBLE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			if(emptyView!=null)
			{
				emptyView.setVisibility(View.VISIBLE);
			}
			loadRequest = ForumActionImpl.getInstance(this).checkSignIn(ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {
				@Override
				public void onResult(boolean success, int errorCode, String data, String... errorMsg) {
					if(emptyView!=null)
					{
						emptyView.setVisibility(View.GONE);
					}
					if (errorCode == 200 || errorCode == -1) {
						signInfo = ForumJsonParser.parseCheckSign(data);
						if (null != signInfo) {
							bindSignInfo();
						}
					}
				}
			});
		}

	}

	/**
	 * Builds and shows the mood picker only when no dialog is open, so repeated taps on the sign
	 * button do not stack dialogs. Each new dialog rebuilds feelingList with the first mood
	 * selected. dialog is reset to null by the close button, the confirm button and the dismiss
	 * listener, so the next tap builds a fresh one.
	 */
	public void showFeelingDialog() {
		if (dialog == null) {
			dialog = new Dialog(this,R.style.DialogSlideAnim);
			// 本对话框的显示内容是一个grdivew
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.forum_dlg_forum_select_sign_feeling, null);
			// setMinimumWidth takes pixels, not dp.
			layout.setMinimumWidth(400);
			final ImageView closeView = (ImageView) layout
					.findViewById(R.id.iv_del);
			final GridView emojiView = (GridView) layout
					.findViewById(R.id.gv_emoji);
			TextView signTextView = (TextView) layout.findViewById(R.id.tv_dlg_sign);
			initFeelingList();
			final FeelingAdapter adapter = new FeelingAdapter(getApplicationContext(), feelingList);
			emojiView.setAdapter(adapter);

			closeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialog = null;
				}
			});
			signTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The request sends the code at selectedFeeling, so feelingCodes must stay in
					// the same order as feelingIcons and feelingList. The dialog is dismissed
					// right after the request is sent, before any response; the result reaches the
					// user through a toast and bindSignInfo.
					signRequest = ForumActionImpl.getInstance(ComminitySignActivity.this).getEmoticons(feelingCodes[selectedFeeling],
								ForumSession.getInstance(ComminitySignActivity.this).getSavedToken(), new ApiCallback(ComminitySignActivity.this) {
						
								@Override
								public void onResult(boolean success, int errorCode, String data,	String... errorMsg) {
									if (errorCode == 200 
											|| errorCode == -1) {
										// hasSignedToday is set before parsing, so it stays true
										// even when parsing returns null.
										hasSignedToday = true;
										signInfo = ForumJsonParser.parseCheckSign(data);
										if (null != signInfo) {
											// Code 200 toasts the reward gained; code -1 shows the
											// server's msg instead.
											if (signInfo.code == 200) {
												ToastUtils
														.showToast(
																getApplicationContext(),
																getResources()
																		.getString(
																				R.string.forum_sign_succcess_gain)
																		+ signInfo.thisreward);
											}
											else if(signInfo.code == -1)
											{
												ToastUtils
												.showToast(
														getApplicationContext(),
														signInfo.msg);
											}
											bindSignInfo();
										}

									}
								}
							});
					dialog.dismiss();
					dialog = null;
				}
			});
			emojiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					EventTracker.logCommunitySignIn(ComminitySignActivity.this);
					// Moves the single selection: it clears the flag on the old item, sets it on
					// the tapped one and redraws the grid. The adapter's item id is used as the
					// list index. Tapping the already selected item changes nothing.
					if (null != feelingList && feelingList.size() >= (int)id  && (int) id != selectedFeeling) {
						if(feelingList.get(selectedFeeling) != null)
							feelingList.get(selectedFeeling).isSelected = false;
						
						if(feelingList.get((int)id) != null)
						{
							selectedFeeling = (int) id;
							feelingList.get(selectedFeeling).isSelected = true;
						}
					
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			});

			// Also covers dismissals that do not come from the two buttons, such as the back key,
			// so that showFeelingDialog can build a new dialog. The parameter shadows the field,
			// hence the qualified name.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					ComminitySignActivity.this.dialog = null;
				}
			});
			dialog.getWindow().setGravity(Gravity.CENTER);
			// Touches outside the dialog do not close it; only the close button, the confirm
			// button or back do.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.show();
		}
	}
    private Callback.Cancelable signRequest;
	private ArrayList<ForumSelectSignFeeling> feelingList;
	private int selectedFeeling = 0;
	/**
	 * Clears and refills the same list object instead of replacing it. It resets selectedFeeling
	 * to 0 so that the selection index and the one item flagged isSelected agree.
	 */
	public void initFeelingList() {
		if (feelingList == null) {
			feelingList = new ArrayList<ForumSelectSignFeeling>();
		}
		selectedFeeling = 0;
		feelingList.clear();
		ForumSelectSignFeeling curFeeling;
		for (int i = 0; i < 9; i++) {
			curFeeling = new ForumSelectSignFeeling();
			curFeeling.feelingDrawableId = feelingIcons[i];
			curFeeling.feelingStringId = feelingNames[i];
			if (i == 0) {
				curFeeling.isSelected = true;
			}
			feelingList.add(curFeeling);
		}
	}
	
	/**
	 * Searches feelingCodes for the code and returns the icon at the same index. For example, "wl"
	 * is at index 3 and gives feelingIcons[3]. A null or unknown code falls back to the first
	 * icon.
	 */
	public int getFeelingIcon(String feeling)
	{
		if(feeling != null)
		{
			for(int i = 0; i<feelingCodes.length; i++)
			{
				if(feeling.equals(feelingCodes[i]))
				{
					return feelingIcons[i];
				}
			}
			return feelingIcons[0];
		}
		return feelingIcons[0];
		
	}
	

	/**
	 * Maps a total day count to a levelIcons index using fixed ranges. For example, 100 days falls
	 * in 60..119 and gives 5, and 1500 or more gives 10. A count of zero or below also gives 0,
	 * the same as 1 or 2 days.
	 */
	public int getLevelIndex(int sd) {
		int level = 0;
		if(sd > 0 && sd < 3) {
			level = 0;
		} else if (sd >= 3 && sd < 7) {
			level = 1;
		} else if (sd >= 7 && sd < 15) {
			level = 2;
		} else if (sd >=15 && sd < 30) {
			level = 3;
		} else if (sd >= 30 && sd < 60) {
			level = 4;
		} else if (sd >= 60 && sd < 120) {
			level = 5;
		} else if (sd >= 120 && sd < 240) {
			level = 6;
		} else if (sd >= 240 && sd < 365) {
			level = 7;
		} else if(sd >= 365 && sd < 750) {
			level = 8;
		} else if(sd >= 750 && sd < 1500) {
			level = 9;
		} else if (sd >= 1500) {
			level = 10;
		}

		return level;
	}
    private Button reloadButton;
	@Override
	public void showLoading(String msg) {

	}

	@Override
	public void showError(int errorType, String msg) {

	}

	@Override
	protected int getLayout() {
		return R.layout.forum_acticity_forum_comminity_sign;
	}

	@Override
	protected void initPresenter() {

	}

	/**
	 * Looks up the views, wires the reload, level-explain and sign buttons, registers with
	 * EventBus and then starts the first load. The load comes last because loadSignInfo and
	 * bindSignInfo use the fields assigned here.
	 */
	@Override
	protected void initEventAndData() {
		emptyView = findViewById(R.id.emptyView);
		iv_level_explain = (ImageView)findViewById(R.id.iv_level_explain);
		rl_current_level = (RelativeLayout)findViewById(R.id.rl_current_level);
		tv_current_level = (TextView)findViewById(R.id.tv_current_level);
		tv_current_level_des = (TextView)findViewById(R.id.tv_current_level_des);
		iv_sign_feeling = (ImageView)findViewById(R.id.iv_sign_feeling);
		tv_sign_feelings = (TextView)findViewById(R.id.tv_sign_feelings);
		tv_all_praise = (TextView)findViewById(R.id.tv_all_praise);
		tv_sign_today = (TextView)findViewById(R.id.tv_sign_today);
		tv_thousand_days = (TextView)findViewById(R.id.tv_thousand_days);
		tv_hundred_days = (TextView)findViewById(R.id.tv_hundred_days);
		tv_decade_days = (TextView)findViewById(R.id.tv_decade_days);
		tv_unite_days = (TextView)findViewById(R.id.tv_unite_days);
		tv_sign = (TextView)findViewById(R.id.tv_sign);
		noNetLayout = (LinearLayout) findViewById(R.id.view_no_net);
		reloadButton = (Button) findViewById(R.id.bt_reload);
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loadSignInfo();
			}

			});
		EventBus.getDefault().register(this);
		iv_level_explain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ComminitySignActivity.this, LevelExplainActivity.class);
				startActivity(intent);
				
			}
		});
		
		tv_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFeelingDialog();
				
			}
		});
		loadSignInfo();
	}
}
