package com.valvotro.android.muliimage.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.valvotro.android.muliimage.face.Emoticons;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns forum and message text into what a TextView shows: every "[code]" that names an emoticon
 * becomes its picture, at the size of the text; format with a name length also colours the
 * leading "name:" of a reply.
 */
public class TextFormatter {

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int NAME_COLOR = 0xFF4095EF;
    private static TextFormatter instance;

    private final Context context;
    private final Emoticons emoticons;

    private TextFormatter(Context context) {
        this.context = context.getApplicationContext();
        this.emoticons = Emoticons.get(this.context);
    }

    public static synchronized TextFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new TextFormatter(context);
        }
        return instance;
    }

    public SpannableString format(CharSequence text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 18);
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            int drawableId = emoticons.drawableOf(matcher.group());
            if (drawableId == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * As format, with the first nameLength characters (a replier's "name:") in the name colour.
     */
    public SpannableString format(CharSequence text, int nameLength) {
        SpannableString spannable = format(text);
        int end = Math.min(Math.max(nameLength, 0), spannable.length());
        if (end > 0) {
            spannable.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
