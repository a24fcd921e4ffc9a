/*
 * Gson model of an item: image URL, title and router strings.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

@Keep
public class Type2Item {
    public String imageUrl;
    public String title;
    public String router;
}
