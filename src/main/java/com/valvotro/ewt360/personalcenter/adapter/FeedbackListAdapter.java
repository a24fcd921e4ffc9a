/*
 * Lists feedback messages in reverse order of the backing list, so position 0 shows its last
 * entry. Each row holds the date and text, an optional reply line and an optional nine-cell image
 * grid. When the list is null, the adapter reports one row and returns the supplied empty view for
 * it. Tapping a grid image goes through openImagePager, which resolves the forum provider through
 * the router and opens its image pager at the tapped index.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.commom.ui.widget.NineGridlayout;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.AdviceMsgEntity;

import java.util.ArrayList;

/**
 * 投诉列表
 */
public class FeedbackListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. A null list switches the adapter into its single empty-row
     * mode.
     */
    private ArrayList<AdviceMsgEntity> entries;
    private Context context;
    private View emptyView;

    public FeedbackListAdapter(Context context, ArrayList<AdviceMsgEntity> entries, View emptyView){
        this.context =context;
        this.entries = entries;
        this.emptyView = emptyView;

    }

    @Override
    public int getCount() {
        // A null list gives 1 so that the empty view gets a row. An empty non-null list gives 0
        // rows.
        return entries==null?1:entries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(entries==null){
            convertView = emptyView;
            return convertView;
        }
        // Reverses the index. With 5 entries, position 0 reads index 4 and position 4 reads index
        // 0.
        final AdviceMsgEntity entry = entries.get(entries.size()-position-1);
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.feedback_list_item, null);
        }
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView content  = (TextView) convertView.findViewById(R.id.content);
            TextView replyContent =(TextView) convertView.findViewById(R.id.reply_content);
        final NineGridlayout  gridLayout = (NineGridlayout)convertView.findViewById(R.id.iv_ngrid_layout);
        LinearLayout replyLayout = (LinearLayout) convertView.findViewById(R.id.reply);

        time.setText(entry.getDate());
        content.setText(entry.getText());

        //初始化回复内容
        if (entry.eplyContents.equals("")) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            // The reply is built as HTML so that the prefix and the reply text take different font
            // colours.
            replyContent.setText(Html.fromHtml("<font color='black'>回复: </font>"+"<font color='gray'>"+entry.eplyContents+"</font>"));
        }

        // Only the first path decides: an empty string or the text "null" there hides the whole
        // grid.
        if (entry.picPaths.get(0).equals("") || entry.picPaths.get(0).equals("null")){
            gridLayout.setVisibility(View.GONE);
        } else {
            // The entry's list index is stored on the grid so that the click listener can find its
            // entry again. The listener's own position argument is the image index, not the row.
            gridLayout.setTag(entries.size()-position-1);
            gridLayout.setVisibility(View.VISIBLE);
            gridLayout.setAdapter(new NineGridImageAdapter(context,entry.picPaths));
            gridLayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Copies the entry's picture paths into a new list before handing them to the
                    // pager.
                    ArrayList list = new ArrayList(entries.get(Integer.parseInt(gridLayout.getTag().toString())).picPaths);
                    openImagePager(position,list);
                }
            });
        }
        return convertView;
    }

    /**
     * Resolves the provider at route /forum/defaultProvider and casts it to IForumManager. Being
     * protected, this method lets a subclass change how images open.
     */
    protected void openImagePager(int position, ArrayList<String> list) {
        ((IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation()).openImagePagerActivity(context,position,list);
    }
}
