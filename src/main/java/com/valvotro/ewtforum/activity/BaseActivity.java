/*
 * Shared base for the app's screens: onCreate adds the activity to ActivityStack when that stack
 * is enabled and fetches the account action, and onDestroy removes it again. onPostCreate wires
 * the back button, and setBackClickListener lets a subclass run extra code first. onResume and
 * onPause work as a pair, starting and stopping the network monitor and push tracking. onResume
 * also reports the page to CLogManager through buildPageInfo.
 */
package com.valvotro.ewtforum.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewt360.ui.ActivityStack;
import com.tencent.android.tpush.XGPushManager;

import org.xutils.common.Callback;

/**
 * activity的基类
 * 
 */
public class BaseActivity extends FragmentActivity {

	protected TextView titleView;
	protected AccountActionImpl accountAction;
	private Callback.Cancelable requestCancelable;
	/**
	 * 页面标识符，和url 共同构成页面唯一的标识
	 */
	protected String pageValue;

	/**
	 * Optional extra action that the back button runs before the activity closes; while it is
	 * null, the button only closes the page.
	 */
	View.OnClickListener backClickListener;
	TextView backButton;

	/**
	 * 构建页面统计信息
	 * 
	 * @return
	 */
	private PageInfo buildPageInfo() {
		// The page key is the concrete subclass name, with pageValue appended when it is set; for
		// example, pageValue "42" gives "<class name>|vaule=42". inTime is the time of the resume
		// that builds it.
		PageInfo pageInfo = new PageInfo();
		pageInfo.inTime = System.currentTimeMillis();
		String pageInfoStr;
		if (pageValue == null) {
			pageInfoStr = this.getClass().getName();
		} else {
			pageInfoStr = this.getClass().getName() + "|vaule=" + pageValue;
		}
		pageInfo.url = pageInfoStr;
		pageInfo.ref = "";
		pageInfo.lt ="1";
		return pageInfo;
	}

	public void closeActivity() {
		finish();
	}

	protected void setBackClickListener(View.OnClickListener clickListener) {
		this.backClickListener = clickListener;
	}

	protected void setTitleText(String string) {
		titleView = (TextView) findViewById(R.id.title);
		if (null != titleView) {

			titleView.setText(string);
		}
	}

	/**
	 * 获取设备屏幕宽度
	 * @return
	 */
	public int getScreenWidth() {
		Resources res = this.getResources();
		return res.getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取设备屏幕高度
	 * @return
	 */
	public int getScreenHeight() {
		Resources res = this.getResources();
		return res.getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ActivityStack.enabled)
			ActivityStack.add(this);
		accountAction = MstApplication.getInstance().getAccountAction();
	}

	@Override
	protected void onDestroy() {
		if (requestCancelable != null) {
			requestCancelable.cancel();
		}
		if (ActivityStack.enabled)
			ActivityStack.remove(this);
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		NetworkUtil.stopMonitor(this);
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The layout must contain a view with id back, because the result is used without a null
		// check. Running here means the subclass has already set its content view in onCreate.
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (backClickListener != null) {
					backClickListener.onClick(v);
				}

				// The activity closes after the custom listener returns in every case, so that
				// listener cannot stop the close.
				closeActivity();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		//设置页面统计信息
		CLogManager.getInstance(this).setCurrentPage(buildPageInfo());

		NetworkUtil.startMonitor(this);
		XGPushManager.onActivityStarted(this);
	}

	@Override
	public void setTitle(int id) {
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null) {
			title.setText(id);
		}
	}
}
