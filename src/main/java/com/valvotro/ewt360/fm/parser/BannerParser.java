/*
 * Turns a JSON string whose data array holds banner objects into a list of Banner, copying Title,
 * PicUrl, RedirectType and LinkUrl into title, path, type and value. Any exception is logged and
 * stops parsing: unparsable input returns null, while a missing data array or a non-object element
 * returns the list built so far, possibly empty.
 */
package com.valvotro.ewt360.fm.parser;

import com.valvotro.ewt360.fm.model.Banner;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser {

    public static ArrayList<Banner> parseBanners(String result) {
        JSONObject jsonObject;
        JSONArray array;
        ArrayList<Banner> banners = null;
        try {
            jsonObject = new JSONObject(result);
            array = jsonObject.optJSONArray("data");

            banners = new ArrayList<Banner>();
            for (int i = 0; i < array.length(); i++) {
                Banner banner = new Banner();
                JSONObject bannerJson = array.optJSONObject(i);

                // optString yields an empty string rather than null for an absent key, so each
                // copied field is non-null.
                banner.title = bannerJson.optString("Title");
                banner.path = bannerJson.optString("PicUrl");
                banner.type = bannerJson.optString("RedirectType");
                banner.value = bannerJson.optString("LinkUrl");

                banners.add(banner);
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        return banners;
    }
}
