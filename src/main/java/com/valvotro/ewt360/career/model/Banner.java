/*
 * Banner item filled by Gson, whose SerializedName annotations map the response keys onto shorter
 * field names.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Banner {

    /**
     * "LinkUrl": 链接的值
     * "PicUrl":	图片信息
     * "RedirectType":	重定向的类型
     * "Title":	标题
     */

    @SerializedName(value = "RedirectType")
    public String type;

    @SerializedName(value = "LinkUrl")
    public String value;

    @SerializedName(value = "PicUrl")
    public String path;

    /**
     * title also accepts the lowercase key "title" through the alternate name, while the other
     * three fields match one key each.
     */
    @SerializedName(value = "Title", alternate = "title")
    public String title;

}
