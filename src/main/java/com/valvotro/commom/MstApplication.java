/*
 * Keeps a process-wide handle to the running application and builds the five shared action objects
 * (account, FM, video, app study, live) when it starts. Each action is created once in onCreate,
 * gets this application, and is handed out through its getter, so screens share one instance of
 * each. The public static fields are global mutable values that other code reads and writes;
 * nothing here updates them.
 */
package com.valvotro.commom;

import android.support.multidex.MultiDexApplication;

import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.commom.protocol.action.impl.FMActionImpl;
import com.valvotro.commom.protocol.action.impl.LiveActionImpl;
import com.valvotro.commom.protocol.action.impl.VideoActionImpl;

public class MstApplication extends MultiDexApplication {
	public static long startTime = 0l;
	public static boolean isAppVisible = false;
	public static int activityCount = 0;
	static MstApplication instance;
	private AccountActionImpl accountAction;
	private FMActionImpl fmAction;
	private VideoActionImpl videoAction;
	private AppStudyActionImpl appStudyAction;
	private LiveActionImpl liveAction;

	/**
	 * Throws NullPointerException if called before onCreate has run, for example from a
	 * ContentProvider, which Android creates before Application.onCreate.
	 */
	public static MstApplication getInstance() {
		if (instance == null) {
			throw new NullPointerException("Application is null!");
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the actions are built, so any code reached from their constructors can
		// already call getInstance.
		instance = this;
		accountAction = new AccountActionImpl(this);
		fmAction = new FMActionImpl(this);
		videoAction = new VideoActionImpl(this);
		appStudyAction = new AppStudyActionImpl(this);
		liveAction = new LiveActionImpl(this);
	}

	public AccountActionImpl getAccountAction() {
		return accountAction;
	}

	public FMActionImpl getFMAction() {
		return fmAction;
	}

	public VideoActionImpl getVideoAction() {
		return videoAction;
	}

	public AppStudyActionImpl getAppStudyAction() {
		return appStudyAction;
	}

	public LiveActionImpl getLiveAction() {
		return liveAction;
	}

}
