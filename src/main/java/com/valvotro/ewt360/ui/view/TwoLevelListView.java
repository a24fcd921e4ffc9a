/*
 * A horizontal container that inflates the career_two_level_list layout and takes its two
 * ListViews as a first and a second level. It holds state for both levels: the item lists, the
 * selected index in each (both start at 0), a display text, and a selection listener. Both
 * constructors call init, so the two lists are found before any other method runs. From outside, a
 * caller can read the display text and register an OnSelectListener.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvotro.ewt360.R;

import java.util.ArrayList;

public class TwoLevelListView extends LinearLayout{

    private Context context;

    private ListView firstListView;

    private ListView secondListView;

    private ArrayList<String> firstLevelItems = new ArrayList<>();

    /**
     * Unlike the other fields, this list has package access, so classes in the same package can
     * reach it directly.
     */
    ArrayList<String> secondLevelItems = new ArrayList<>();

    private ArrayList<ArrayList<String>> groupedItems = new ArrayList<>();

    private int firstSelected=0;

    private int secondSelected=0;

    private String showText="";

    private OnSelectListener listener;

    public TwoLevelListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoLevelListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout, and the
        // findViewById calls below search them.
        inflater.inflate(R.layout.career_two_level_list,this,true);
        firstListView= (ListView) findViewById(R.id.listView);
        secondListView= (ListView) findViewById(R.id.listView2);
    }


    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener{



    }
}
