/*
 * Shows invitation records, one row per record, each with an avatar, the user name, the invitation
 * time and a fixed credit label. Rows are recycled through a view holder stored as the view's tag,
 * so the child views are looked up only when a row is first inflated.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.Inviterecord;

import java.util.ArrayList;

public class InviteRecordAdapter extends BaseAdapter {
  Context context;
  /**
   * Held by reference, not copied.
   */
  ArrayList<Inviterecord> records;
  public InviteRecordAdapter(ArrayList<Inviterecord> records,Context context){
    this.context = context;
    this.records = records;
  }

  @Override
  public int getCount() {
    return records.size();
  }

  @Override
  public Object getItem(int position) {
    // getItem and getItemId expose nothing; getView reads the list directly by position.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Inviterecord record = records.get(position);
    InviteViewHolder viewHolder;
    if(convertView==null){
      viewHolder = new InviteViewHolder();
      convertView = View.inflate(context,R.layout.personalcenter_invitation_list,null);
      viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
      viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
      viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
      viewHolder.creditText = (TextView) convertView.findViewById(R.id.credit);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (InviteViewHolder) convertView.getTag();
    }
    // The avatar does not come from a URL. photoUrl is used to look up a resource id in
    // CommonHelper.pageImageIds, and that resource is loaded.
    ImageLoaderFactory.getInstance().loadResource(context, CommonHelper.pageImageIds.get(record.photoUrl), viewHolder.avatarView);
    viewHolder.titleText.setText(record.userName);
    viewHolder.timeText.setText(record.invitaTime);
    // Every row shows the same fixed credit text rather than a value from the record.
    viewHolder.creditText.setText("100学分");
    return convertView;
  }

  class InviteViewHolder {
    ImageView avatarView;
    TextView titleText;
    TextView timeText;
    TextView creditText;
  }
}
