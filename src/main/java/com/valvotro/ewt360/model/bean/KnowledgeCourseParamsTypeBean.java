/*
 * Adds sort and page to a KnowledgeCourseParamsBean and builds a signature and a text form from
 * both objects.
 */
package com.valvotro.ewt360.model.bean;

import com.valvotro.commom.utils.SignUtils;

public class KnowledgeCourseParamsTypeBean {
    public KnowledgeCourseParamsBean knowledgeCourseParamsBean;
    public int sort;
    public int page;

    /**
     * Passes each key=value fragment in alphabetical key order, from g through type, then a lone
     * "&"; adding a parameter changes the signed input. Throws NullPointerException if
     * knowledgeCourseParamsBean is null.
     */
    public String getSign() {
        return SignUtils.signParams(("&g=" + knowledgeCourseParamsBean.g), ("&hl=" + knowledgeCourseParamsBean.hl), ("&k=" + knowledgeCourseParamsBean.k), ("&km=" + knowledgeCourseParamsBean.km), ("&page=" + page), ("&s=" + knowledgeCourseParamsBean.s),
                ("&sort=" + sort), ("&t=" + knowledgeCourseParamsBean.t), ("&token=" + knowledgeCourseParamsBean.token), ("&type=" + knowledgeCourseParamsBean.type), "&");
    }

    @Override
    public String toString() {
        return knowledgeCourseParamsBean.toString() + ":sort=" + sort + ":page=" + page;
    }
}
