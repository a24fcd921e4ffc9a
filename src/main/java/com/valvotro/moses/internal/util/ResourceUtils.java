/*
 * Looks up a string resource by id through the given context.
 */
package com.valvotro.moses.internal.util;

import android.content.Context;

public class ResourceUtils {

	public static String getString2(Context context, int resID) {
		return context.getResources().getString(resID);
	}

}
