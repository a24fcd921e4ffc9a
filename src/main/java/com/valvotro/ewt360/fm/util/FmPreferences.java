/*
 * Saves three integers from the last playback (two ids and the previous page) in the default
 * SharePrefs file, and rebuilds a play-detail bean from them. Each getter returns 0 when nothing
 * was saved.
 */
package com.valvotro.ewt360.fm.util;

import android.content.Context;

import com.valvotro.ewt360.fm.model.FMPlayDetailBean;

public class FmPreferences {

    public static int getFmId(Context context) {
        // The int cast works because the Integer default makes SharePrefs.get call getInt and
        // return an Integer.
        return (int) SharePrefs.get(context, "FM_ID", 0);
    }
    public static void setFmId(Context context, int id) {
        SharePrefs.put(context, "FM_ID", id);
    }


    public static int getPrePage(Context context) {
        return (int) SharePrefs.get(context, "FM_PREPAGE", 0);
    }
    public static void setPrePage(Context context, int page) {
        SharePrefs.put(context, "FM_PREPAGE", page);
    }


    public static int getRid(Context context) {
        return (int) SharePrefs.get(context, "FM_RID", 0);
    }
    public static void setRid(Context context, int id) {
        SharePrefs.put(context, "FM_RID", id);
    }



    /**
     * Only id, prepage and rid are filled from preferences; every other field keeps the bean's
     * defaults.
     */
    public static FMPlayDetailBean getPlayDetail(Context context){
        FMPlayDetailBean bean = new FMPlayDetailBean();
        bean.id = getFmId(context);
        bean.prepage = getPrePage(context);
        bean.rid = getRid(context);
        return bean;
    }

}
