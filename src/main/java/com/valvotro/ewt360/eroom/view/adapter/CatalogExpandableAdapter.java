/*
 * Backs a two-level expandable list: each group is one entry of the catalog list, and its children
 * are that entry's child nodes. getGroupView shows the title and colours it blue when expanded and
 * grey when collapsed; it shows an up or down arrow only for nodes whose leaf flag is 0.
 * getChildView records every child holder it binds in a set. Tapping a child selects its title,
 * deselects other recorded holders, and posts the child's id on EventBus under the
 * "THREEMENUCLICK" tag. clearSelection lets the owner unselect every recorded child.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class CatalogExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<KnowledgeCatalogBean.ChildNodesBean> catalogs;
    int depth;
    /**
     * Holder of whichever group row was bound last; child click handlers grey this holder's title.
     */
    GroupHolder groupHolder;
    /**
     * Holders are reused along with their views and ChildHolder keeps identity equality, so the
     * set grows with the number of inflated child rows, not with the number of items.
     */
    private Set<ChildHolder> childHolders = new HashSet<>();
    public CatalogExpandableAdapter(Context context,ArrayList<KnowledgeCatalogBean.ChildNodesBean> catalogs,int depth){
        this.context = context;
        this.catalogs = catalogs;
        this.depth = depth;
    }


    /**
     * Unselects every recorded holder, including ones now showing other items; nothing is posted
     * on the event bus.
     */
    public void clearSelection(){
        Iterator<ChildHolder>  holder = childHolders.iterator();
        while(holder.hasNext()){
            ChildHolder cHolder = holder.next();
            if(cHolder.titleText.isSelected()){
                cHolder.titleText.setSelected(false);
            }
        }
    }

    @Override
    public int getGroupCount() {
        // A null catalog list yields zero groups, so the list shows nothing.
        return catalogs !=null?catalogs.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A node without a child list reports zero children, so expanding it shows nothing.
        return catalogs.get(groupPosition).getChildNodes() != null?catalogs.get(groupPosition).getChildNodes().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return catalogs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return catalogs.get(groupPosition).getChildNodes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; with hasStableIds false the list does not rely on them across
        // data changes, and children of different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row inflates the layout and stores its holder as the view tag; a recycled row
        // reads the holder back from that tag.
        if(convertView == null){

            convertView = LayoutInflater.from(context).inflate(R.layout.eroom_child_adapter,null);
            groupHolder = new GroupHolder();
            groupHolder.titleText = (TextView) convertView.findViewById(R.id.tv_child_group);
            groupHolder.arrowImage = (ImageView) convertView.findViewById(R.id.back_img);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.titleText.setText(catalogs.get(groupPosition).getTitle());
        if(isExpanded){
            // Only nodes with leaf flag 0 get an arrow, pointing up while expanded; any other
            // value hides it.
            if(catalogs.get(groupPosition).getLeafNode() == 0){
                groupHolder.arrowImage.setVisibility(View.VISIBLE);
                groupHolder.arrowImage.setImageResource(R.drawable.expen_up);
            }else{
                groupHolder.arrowImage.setVisibility(View.GONE);
            }
            groupHolder.titleText.setTextColor(context.getResources().getColor(R.color.main_blue));
        }else{
            if(catalogs.get(groupPosition).getLeafNode() == 0){
                groupHolder.arrowImage.setVisibility(View.VISIBLE);
                groupHolder.arrowImage.setImageResource(R.drawable.expen_down);
            }else{
                groupHolder.arrowImage.setVisibility(View.GONE);
            }
            groupHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.eroom_child_child, null);
            holder = new ChildHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_child_child);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder) convertView.getTag();
        }
        holder.titleText.setText(catalogs.get(groupPosition).getChildNodes().get(childPosition).getTitle());
        // Re-adding a recycled holder has no effect because the set already contains that
        // instance.
        childHolders.add(holder);
        // A final copy is needed so the anonymous listener can use this holder.
        final ChildHolder clickedHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clickedHolder.titleText.setSelected(true);
                groupHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
               Iterator<ChildHolder>  iterator = childHolders.iterator();
                while(iterator.hasNext()){
                    ChildHolder holder = iterator.next();
                    // Holders are matched by displayed title, not by identity, so any holder whose
                    // text equals the clicked title keeps its selected state.
                    if(!TextUtils.equals(holder.titleText.getText(),clickedHolder.titleText.getText())){
                        if(holder.titleText.isSelected()){
                            holder.titleText.setSelected(false);
                        }
                    }
                }
                // The listener is replaced on every bind, so the captured positions always match
                // the item this row last showed.
                EventBus.getDefault().post(catalogs.get(groupPosition).getChildNodes().get(childPosition).getId(), "THREEMENUCLICK");
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver taps on child rows.
        return true;
    }
    class GroupHolder{
        private TextView titleText;
        private ImageView arrowImage;
    }
    class ChildHolder{
        private TextView titleText;
    }

}
