package com.valvotro.dataembed;

import a.p;
import a.u_2;
import a.w;
import a.z;

import com.valvotro.dataembed.bean.CommonPackage;
import com.valvotro.dataembed.bean.EmbedBean;
import com.valvotro.dataembed.dao.EmbedEvent;
import com.valvotro.dataembed.dao.Event;
import com.valvotro.dataembed.util.EmbedEventConverter;
import com.valvotro.dataembed.util.GsonUtils;
import com.orhanobut.logger.f;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One client and one request bean are reused on every call; EventHandler calls this from its
 * synchronized flushEvents.
 */
public class HttpEventUploader implements EventUploader {


    private static final u_2 JSON_MEDIA_TYPE = u_2.a("application/json; charset=utf-8");
    EmbedConfig config;
    EmbedBean bean;
    w client;
    CommonPackage commonPackage;
    private String url;

    protected HttpEventUploader(EmbedConfig config) {
        this.url = config.getHost();
        this.config = config;
        commonPackage = new CommonPackage(config.getApplication(), config.getDeviceId());
        client = new w.a_2()
                .a(true)
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .a();
        bean = new EmbedBean(commonPackage);
    }

    @Override
    public boolean upload(String userId, List<Event> events) {
        boolean isUploaded = false;
        if (bean == null) {
            bean = new EmbedBean(commonPackage);
        }
        List<EmbedEvent> embedEvents = EmbedEventConverter.toEmbedEvents(events);
        // The shared bean is overwritten in place, replacing the previous page's events and
        // userId.
        bean.setEvents(embedEvents);
        bean.setUserId(userId);
        String json = GsonUtils.toJson(bean);
        f.b(json);
        p.a_2 formBuilder = new p.a_2();
        // The JSON goes in form field log, next to the serial number in sn.
        formBuilder.a("sn", config.getSerialNumber());
        formBuilder.a("log", json);
        p formBody = formBuilder.a();

        z request = new z.a_2()
                .a(url)
                .a(formBody)
                .a();
        try {
            // Any result other than 200, or an IOException, returns false, so the page stays in
            // the database.
            isUploaded = client.a(request).a().b() == 200;
        } catch (IOException e) {
            f.a(e);
        }
        return isUploaded;
    }
}
