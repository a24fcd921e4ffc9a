/*
 * Horizontal LinearLayout panel that can be placed as tab content in ExpandTabView, which calls
 * reset on it before switching tabs. Its reset has an empty body, and the class otherwise keeps
 * its context, a display label and an optional select listener.
 */
package com.valvotro.ewt360.ui.view.expandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class ViewMiddle extends LinearLayout implements Resettable {

    Context context;
    int[] selectedItems = new int[5];
    int selectedFirst = 0;
    int selectedSecond = 0;

    @Override
    public void reset() {

    }

    public interface OnSelectListener {
    }

    private LinkedList<String> items = new LinkedList<String>();
    private int maxSelectable = 0;
    private int minSelectable = 0;
    private OnSelectListener selectListener;

    public ViewMiddle(Context context) {
        super(context);
        this.context = context;
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Label handed out by getShowText, initialised to the no-limit default.
     */
    private String showText = "不限";

    public String getShowText() {
        return showText;
    }


    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }


}
