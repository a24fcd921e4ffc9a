/*
 * Wraps a KnowledgeCourseParamsBean with sort and page values, and builds both a signature and a
 * log string from the combined fields.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.valvotro.commom.utils.SignUtils;

@Keep
public class KnowledgeCourseParamsTypeBean {

    public KnowledgeCourseParamsBean knowledgeCourseParamsBean;

    public int sort;

    public int page;

    public String getSign() {
        // Passes each key as an "&key=value" fragment in alphabetical key order, then a lone "&".
        // knowledgeCourseParamsBean must be set, or this throws NullPointerException.
        return SignUtils.signParams("&g=" + knowledgeCourseParamsBean.g, "&hl=" + knowledgeCourseParamsBean.hl,
                "&k=" + knowledgeCourseParamsBean.k, "&km=" + knowledgeCourseParamsBean.km, "&page="
                        + page, "&s=" + knowledgeCourseParamsBean.s, "&sort=" + sort, "&t=" + knowledgeCourseParamsBean
                        .t, "&token=" + knowledgeCourseParamsBean.token, "&type=" + knowledgeCourseParamsBean
                        .type, "&");
    }

    @Override
    public String toString() {
        return knowledgeCourseParamsBean.toString() + ":sort=" + sort + ":page=" + page;
    }
}
