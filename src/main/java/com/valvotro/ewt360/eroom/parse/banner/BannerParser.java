/*
 * Turns a response string whose "data" array holds banner objects into a list of Banner items,
 * copying title, picture URL, redirect type and link from each entry.
 */
package com.valvotro.ewt360.eroom.parse.banner;

import com.valvotro.ewt360.eroom.model.Banner;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser {

	public static ArrayList<Banner> parseBanners(String json) {

		ArrayList<Banner> banners = null;

		JSONObject object = null;

		// Any exception is logged: invalid JSON returns null, while a missing "data" array or a
		// non-object entry returns the banners built so far.
		try {
			object = new JSONObject(json);

			JSONArray array = object.optJSONArray("data");

			banners = new ArrayList<Banner>();

			for (int i = 0; i < array.length(); i++) {

				Banner banner = new Banner();

				object = array.optJSONObject(i);

				banner.title = object.optString("Title");
				banner.path = object.optString("PicUrl");
				banner.type = object.optString("RedirectType");
				banner.value = object.optString("LinkUrl");

				banners.add(banner);
			}
		} catch (Exception e) {
			Logger.e(e);
		}


		return banners;
	}
}
