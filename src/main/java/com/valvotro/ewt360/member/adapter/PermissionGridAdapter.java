/*
 * Feeds card permission entries to a grid. Each cell shows an image loaded from the entry's ImgUrl
 * through the shared image loader, with the entry's Description as its label. Cells are inflated
 * once and their views cached in a holder kept in the view tag.
 */
package com.valvotro.ewt360.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.member.R;
import com.valvotro.ewt360.member.model.MemberCardPermissionModel;

import java.util.List;

/***
 * 会员卡权益展示适配器
 */
public class PermissionGridAdapter extends BaseAdapter {

    private Context context;
    private List<MemberCardPermissionModel> permissions;

    public PermissionGridAdapter(Context context, List<MemberCardPermissionModel> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getItem and getView are not reached with it.
        return permissions == null ? 0 : permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionViewHolder holder;
        // A view is reused only when its tag holds a holder; otherwise a new cell is inflated
        // without attaching it, since the grid adds it itself.
        if (convertView != null && convertView.getTag() != null) {
            holder = (PermissionViewHolder) convertView.getTag();
        } else {
            holder = new PermissionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.member_center_gird_item_view, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.mc_detail_item_iv_permission);
            holder.label = (TextView) convertView.findViewById(R.id.mc_detail_item_tv_permission);
            convertView.setTag(holder);
        }

        MemberCardPermissionModel permission = permissions.get(position);
        // The load runs on every bind, so a recycled cell's icon is requested again with the new
        // URL.
        ImageLoaderFactory.getInstance().loadImage(context, permission.ImgUrl, holder.icon);
        holder.label.setText(permission.Description);
        return convertView;
    }

    class PermissionViewHolder {
        ImageView icon;
        TextView label;
    }
}
