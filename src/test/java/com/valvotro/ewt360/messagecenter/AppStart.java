package com.valvotro.ewt360.messagecenter;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.moses.Moses;
import com.valvotro.moses.MosesConfig;

import org.xutils.x;

/**
 * What the app's start (AppInitializer, after login) sets up before a forum or message center screen
 * opens: xUtils, the event tracker, a logged-in registered member's access rules and the router.
 */
public final class AppStart {

    private AppStart() {
    }

    public static void init(Application app) {
        x.Ext.init(app);
        DataManager.getInstance();
        EventFacade.init(EmbedConfig.create().setApplication(app).setServerUrl("http://collect.invalid").setAppKey("ewt_app"));
        MemberAccess.registerAccessRules();
        MemberAccess.setMemberType(0, 0);
        // debug mode lets each test destroy ARouter again, so the next one inits it with its own app
        ARouter.openDebug();
        ARouter.init(app);
    }

    /**
     * Also starts Moses, which every fragment of BasePresenterFragment reports its page to.
     */
    public static void initWithPageTracking(Application app) {
        Moses.init2(MosesConfig.create().setDebug(false).setApplication(app).setPackageName(app.getPackageName())
                .setAppKey("moses_ewt_app").setServerUrl("http://collect.invalid"));
        init(app);
    }
}
