/*
 * Data holder for a timed display entry with images, each pairing an image URL with a click value;
 * @Keep stops shrinking from renaming its fields.
 */
package com.valvotro.ewt360.ui.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class AdviceModel {
    public int id;
    public int versionid;
    public int showtype;
    public int countdowntime;
    public long showtimestart;
    public long showtimeend;
    public List<AdviceImage> images;

    @Keep
    public static class AdviceImage {
        public String imageurl;
        public String click;
    }

}
