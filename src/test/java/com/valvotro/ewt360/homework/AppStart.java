package com.valvotro.ewt360.homework;

import android.app.Application;

import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.moses.Moses;
import com.valvotro.moses.MosesConfig;

import org.xutils.x;

/**
 * The parts of the app's start (util.AppInitializer) that the base activity and fragment classes
 * rely on, with the same settings: the xUtils db behind the page log, the event collector and
 * Moses page tracking. For the P11 tests while the app shell is not in the build.
 */
public final class AppStart {
    private AppStart() {
    }

    public static void init(Application app) {
        x.Ext.init(app);
        EventFacade.init(EmbedConfig.create().setApplication(app).setAppKey("ewt_app")
                .setUploadInterval(10).setBatchSize(50).setServerUrl("http://collect.example"));
        MosesConfig config = MosesConfig.create();
        config.setDebug(false)
                .setApplication(app)
                .setPackageName(app.getPackageName())
                .setAppKey("moses_ewt_app")
                .setServerUrl("http://collect.example")
                .enableReport()
                .setUploadInterval(10)
                .setBatchSize(50)
                .setDataUrl("http://data.example/sdk/");
        Moses.init2(config);
    }
}
