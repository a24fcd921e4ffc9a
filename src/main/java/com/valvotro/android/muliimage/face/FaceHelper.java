/*
 * Cuts the emoticon codes from Emoticons into pages of twenty and builds each page as a
 * seven-column grid whose extra last cell is a delete key. It hands the pages to the ViewPager and
 * puts one dot per page in the index row. The constructor does all the building, so the pager and
 * the dots are filled as soon as the helper exists; either of them may be null and is then
 * skipped. Taps read the listener field when they happen, so it can be set after construction, and
 * until then taps do nothing. A picked code goes through TextFormatter, so the listener gets text
 * that shows the emoticon's picture.
 */
package com.valvotro.android.muliimage.face;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.android.muliimage.text.TextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel under a text box: pages of emoticons in a ViewPager with a dot per page, and
 * a delete key as the last cell of each page. A tap hands the emoticon, as text that shows its
 * picture, to the OnFaceListener.
 */
public class FaceHelper {

    /**
     * Receives taps on the panel: an emoticon as formatted text, or the delete cell.
     */
    public interface OnFaceListener {
        void onFaceSelected(SpannableString face);

        void onDelete();
    }

    /**
     * Seven columns by three rows gives 21 cells; PER_PAGE, 7 × 3 − 1 = 20, are emoticons and the
     * last is the delete key, so on a full page the delete key closes the third row.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * Each page holds one row less a cell, as its last cell is the delete key.
     */
    private static final int PER_PAGE = COLUMNS * ROWS - 1;

    private final Context context;
    /**
     * toolView and type are only stored and handed back by their getters.
     */
    private final View toolView;
    private final int type;
    private final ViewPager pager;
    private final LinearLayout indexView;
    /**
     * Read once in the constructor; every page is a subList slice of it.
     */
    private final List<String> codes;
    private OnFaceListener listener;

    public FaceHelper(Context context, View toolView, int type, ViewPager pager, LinearLayout indexView) {
        this.context = context;
        this.toolView = toolView;
        this.type = type;
        this.pager = pager;
        this.indexView = indexView;
        // The codes must be read before buildPages, which slices them into pages.
        this.codes = Emoticons.get(context).codes();
        buildPages();
    }

    public void setOnFaceListener(OnFaceListener listener) {
        this.listener = listener;
    }

    public View getToolView() {
        return toolView;
    }

    public int getType() {
        return type;
    }

    private void buildPages() {
        final List<View> pages = new ArrayList<>();
        // Steps through the codes twenty at a time, and Math.min cuts the last slice short: 45
        // codes give pages of 20, 20 and 5, and no codes give no pages.
        for (int start = 0; start < codes.size(); start += PER_PAGE) {
            pages.add(makePage(codes.subList(start, Math.min(codes.size(), start + PER_PAGE))));
        }
        if (pager != null) {
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself as the key, so comparing by
                    // identity is enough.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Pages are built once and kept in the list; the pager only adds them to its
                    // container and removes them again.
                    container.addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            // Keeps the dot row in step with swiping.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    markPage(position);
                }
            });
        }
        if (indexView != null) {
            indexView.removeAllViews();
            // Dots are 6 dp square, converted to pixels with the screen density (18 px at density
            // 3). Each dot is set off from the previous one by a margin of one dot width.
            int dot = (int) (6 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < pages.size(); i++) {
                View view = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
                params.leftMargin = dot;
                indexView.addView(view, params);
            }
            // Marks the first page, which the pager shows at the start.
            markPage(0);
        }
    }

    /**
     * Paints the dot at position dark grey and every other dot light grey; a position outside the
     * dot count leaves all dots light.
     */
    private void markPage(int position) {
        if (indexView == null) {
            return;
        }
        for (int i = 0; i < indexView.getChildCount(); i++) {
            indexView.getChildAt(i).setBackgroundColor(i == position ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    private View makePage(final List<String> pageCodes) {
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell more than the page's codes, for the delete key: 21 cells for a full
                // page of 20, and 6 for a last page of 5.
                return pageCodes.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no code and gives null.
                return position < pageCodes.size() ? pageCodes.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cell just past the codes is the delete key.
                if (position == pageCodes.size()) {
                    TextView delete = new TextView(context);
                    delete.setText("⌫");
                    delete.setGravity(Gravity.CENTER);
                    return delete;
                }
                ImageView image = new ImageView(context);
                // Each call builds a fresh view; the picture is the drawable that Emoticons maps
                // the code to.
                image.setImageDrawable(ContextCompat.getDrawable(context,
                        Emoticons.get(context).drawableOf(pageCodes.get(position))));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap has no effect.
                if (listener == null) {
                    return;
                }
                if (position == pageCodes.size()) {
                    listener.onDelete();
                } else {
                    // The code is formatted into a SpannableString whose image span shows the
                    // emoticon.
                    listener.onFaceSelected(TextFormatter.getInstance(context).format(pageCodes.get(position)));
                }
            }
        });
        return grid;
    }
}
