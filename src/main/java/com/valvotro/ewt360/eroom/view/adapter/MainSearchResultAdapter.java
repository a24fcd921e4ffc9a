/*
 * Feeds course search results into a ListView, one row per record, and highlights search keywords
 * in the title and teacher name. setData appends records and pads the list with blank records up
 * to one screen of rows, and getView draws those blank records as invisible rows; clear empties
 * the list before a new search. Tapping a real row routes to the course detail page and reports
 * the course id, the one-based position and the current sort order to two event trackers. The sort
 * order is read at click time, so setSortOrder must run before clicks for the right value to be
 * sent.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.SearchCourseResultBean;
import com.valvotro.moses.Moses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSearchResultAdapter extends BaseAdapter {

    private final Context context;
    private List<SearchCourseResultBean.RecordList> records;
    /**
     * Number of rows that fit on one screen, computed once in the constructor; setData pads the
     * list up to this count.
     */
    private int pageSize;
    /**
     * Keywords from the last setData call; null turns highlighting off.
     */
    private String[] keywords;

    /**
     * Sort order sent with both click events; defaults to 0 until setSortOrder is called.
     */
    private int sortOrder;

    public MainSearchResultAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();

        final DisplayMetrics dsm = context.getResources().getDisplayMetrics();
        final int itemHeight = 85;
        final int itemMargin = (44 + 50);
        // Screen height minus a 94 dp band, divided by an 85 dp row height, plus one so that a
        // partly visible last row is counted. For example, at 1920 px high with 282 px for the
        // band and 255 px per row: (1920 - 282) / 255 = 6, giving 7.
        pageSize = (dsm.heightPixels - DisplayUtils.dipToPx(context, itemMargin)) / DisplayUtils.dipToPx(context, itemHeight) + 1;
    }

    /**
     * Empties the list without notifying the view; the following setData notifies once it has
     * refilled the list.
     */
    public void clear() {
        records.clear();
    }

    /**
     * Appends rather than replaces, so callers clear first for a fresh search. Padding happens
     * only when the total after appending is still below pageSize; for example, 3 results with
     * pageSize 7 add 4 placeholders.
     */
    public void setData(List<SearchCourseResultBean.RecordList> records, String[] keywords) {
        this.keywords = keywords;
        this.records.addAll(records);
        // pad with empty entries so the list fills at least one screen
        if (this.records.size() < pageSize) {
            this.records.addAll(createPlaceholders(pageSize - this.records.size()));
        }

        MainSearchResultAdapter.this.notifyDataSetChanged();
    }

    /**
     * Builds size default-constructed records, which getView hides when their title is empty; a
     * size of zero or less yields an empty list.
     */
    private Collection<? extends SearchCourseResultBean.RecordList> createPlaceholders(int size) {
        final List<SearchCourseResultBean.RecordList> list = new ArrayList<>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                list.add(new SearchCourseResultBean.RecordList());
            }
        }

        return list;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public SearchCourseResultBean.RecordList getRecord(int position) {
        return records.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchCourseResultBean.RecordList record = getRecord(position);
        Holder holder;
        // A view is inflated and its Holder stored as the tag only when no recycled view is
        // offered; recycled views reuse their stored Holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eroom_item_subject, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ImageLoaderFactory.getInstance().loadImage(context, record.getPicture(), holder.subject_pic);
        if (TextUtils.isEmpty(record.getTitle())) {
            // INVISIBLE keeps the row's height, so the list still fills the screen while the row
            // shows nothing.
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.subject_name.setText(highlightKeywords(record.getTitle()));
            holder.subject_grade.setText(record.getUpdateResult());
            holder.subject_comment.setText(record.getHits());
            holder.subject_fabulous_num.setText(String.valueOf(record.getScore()) + "%");
            holder.subject_teacherName.setText(highlightKeywords(record.getTeacher()));


            holder.dividerLine.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so that it captures this call's record and
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().build("/course/open_detail").withString("id", String.valueOf(record.getId())).navigate();

                    JSONObject jb = new JSONObject();
                    try {
                        jb.put("course_id", record.getId());
                        jb.put("position_id", position + 1);
                        jb.put("sort", sortOrder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The event is tagged with the class name of the context the adapter was built
                    // with; if a put above fails, the keys already added are still sent.
                    EventFacade.trackClick("", context.getClass().getName(), jb);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("course_id", record.getId());
                    map.put("position_id", position + 1);
                    map.put("sort", sortOrder);

                    Moses.trackClick("1.3.200", map);
                }
            });

        }

        return convertView;
    }

    /**
     * Colors only the first occurrence of each keyword and skips keywords that are not found; when
     * keywords is null the text is returned unchanged. For example, the source "math basics" with
     * keywords {"math"} colors characters 0 to 4.
     */
    private CharSequence highlightKeywords(String source) {
        if (keywords != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(source);
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int index = source.indexOf(keyword);
                if (index >= 0) {
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_blue)), index, index + keyword.length(), 0);
                }
            }

            return builder;
        }

        return source;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public static class Holder {
        @BindView(R.id.subject_pic)
        public ImageView subject_pic;
        @BindView(R.id.subject_name)
        public TextView subject_name;
        @BindView(R.id.subject_grade)
        public TextView subject_grade;
        @BindView(com.valvotro.ewt360.eroom.R.id.subject_comment)
        public TextView subject_comment;
        @BindView(com.valvotro.ewt360.eroom.R.id.subject_fabulous_num)
        public TextView subject_fabulous_num;
        @BindView(R.id.subject_username)
        public TextView subject_teacherName;
        @BindView(com.valvotro.ewt360.eroom.R.id.item_divider_line)
        public View dividerLine;
        /**
         * Root view of the row, kept so that visibility and the click listener apply to the whole
         * row.
         */
        public View itemView;


        public Holder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
        }
    }


}
