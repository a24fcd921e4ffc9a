/*
 * One news item of a career news list; content and imagepath are present as fields but absent from
 * the sample above.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class CareerNewBean {

    /**
     * "rectf": false,
     * "title": "2018河北唐山艺术类专业招生简章",
     * "provincecode": 21,
     * "hits": 917,
     * "addtime": "01-23",
     * "id": 78119
     */

    public boolean rectf;
    public String title;
    public int provincecode;

    public String content;

    public int hits;
    public String imagepath;
    public String addtime;
    public int id;
}
