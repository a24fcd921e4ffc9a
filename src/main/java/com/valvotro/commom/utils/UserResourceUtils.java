package com.valvotro.commom.utils;

import android.content.res.Resources;

import java.util.Map;

/**
 * Labels and pictures for the stored profile values.
 */
public final class UserResourceUtils {
    /** Avatar key ("p1".."p20") to its picture. */
    public static final Map<String, Integer> headPictureMap = CommonHelper.pageImageIds;

    private UserResourceUtils() {
    }

    public static String getProvinceName(Resources resources, String provinceId) {
        return provinceId == null ? "" : CommonHelper.getProvinceName(resources, provinceId);
    }

    public static String getArtsOrSciencesName(Resources resources, String wl) {
        return CommonHelper.getStreamLabel(resources, wl == null ? "" : wl);
    }
}
