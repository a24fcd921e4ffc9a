/*
 * Gson model: title, router, tag and image URL strings.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

@Keep
public class Type6Item {
    public String title;
    public String router;
    public String tag;
    public String imageUrl;
}
