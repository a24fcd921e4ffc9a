/*
 * Image address with its width and height, both kept as strings rather than numbers.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ImageModuleDetail {
    public String image;
    public String width;
    public String height;
}
