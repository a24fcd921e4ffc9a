/*
 * Case entry with an id, a title, and picurl and url strings that may be empty, as in the sample.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class SuccessCaseBean {


    /**
     * id : 1
     * picurl :
     * title : 装饰设计
     * url :
     */

    public int id;
    public String picurl;
    public String title;
    public String url;
}
