package com.valvotro.android.muliimage.face;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoticons text can hold, as codes such as "[name]" with a picture each. They come from the
 * app's resources: the string-array "emoticon_codes" and, for its n-th code, the drawable
 * "emoticon_n". Without those resources there are none, and text shows its codes as they are.
 */
public final class Emoticons {

    private static Emoticons instance;

    private final Map<String, Integer> drawables = new LinkedHashMap<>();

    private Emoticons(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        int arrayId = res.getIdentifier("emoticon_codes", "array", pkg);
        if (arrayId == 0) {
            return;
        }
        String[] codes = res.getStringArray(arrayId);
        for (int i = 0; i < codes.length; i++) {
            int drawableId = res.getIdentifier("emoticon_" + i, "drawable", pkg);
            if (drawableId != 0) {
                drawables.put(codes[i], drawableId);
            }
        }
    }

    public static synchronized Emoticons get(Context context) {
        if (instance == null) {
            instance = new Emoticons(context.getApplicationContext());
        }
        return instance;
    }

    public List<String> codes() {
        return Collections.unmodifiableList(new ArrayList<>(drawables.keySet()));
    }

    /**
     * The picture of a code, or 0 when the code names no emoticon.
     */
    public int drawableOf(String code) {
        Integer id = drawables.get(code);
        return id == null ? 0 : id;
    }
}
