/*
 * Plain data holder for an image's width, height and image string, kept intact by @Keep.
 */
package com.valvotro.ewt360.core.forum.model;

import android.support.annotation.Keep;

@Keep
public class Imagedetail {

    public int width;
    public int height;
    public String image;


}
