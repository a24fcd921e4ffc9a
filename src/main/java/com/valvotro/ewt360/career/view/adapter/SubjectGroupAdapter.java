/*
 * Lists KemuGroup entries through a BaseAdapter, reusing row views through a ViewHolder stored in
 * each view's tag. Each row shows its 1-based position, the group name and a favorite icon. In
 * deleteMode, the favorite area is swapped for a delete label. Tapping the row opens
 * CombinatorialInvestigationActivity for the group, while tapping the favorite area or the delete
 * label reports the group id, as a string, to the FavoriteListener. The adapter leaves isfavorite
 * unchanged, so the icon changes only when rows are rebound.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.KemuGroup;
import com.valvotro.ewt360.career.view.activity.CombinatorialInvestigationActivity;

import java.util.ArrayList;

public class SubjectGroupAdapter extends BaseAdapter {

  /**
   * The caller's own list, read by getCount and getView each time.
   */
  ArrayList<KemuGroup> groups;

  Context context;

  /**
   * Read during bind, so a toggle shows on rows only after they are rebound, for example after
   * notifyDataSetChanged.
   */
  public boolean deleteMode = false;

  public SubjectGroupAdapter(Context context, ArrayList<KemuGroup> groups) {
    this.context = context;
    this.groups = groups;
  }

  @Override
  public int getCount() {
    return groups.size();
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
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A new row inflates the layout and stores its holder in the tag. A recycled row reuses the
    // holder from the tag, so views are looked up only once per row.
    if (convertView == null) {

      convertView = LayoutInflater.from(context).inflate(R.layout.career_kemu_zuhe_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    KemuGroup group = groups.get(position);
    holder.bind(group, position);

    return convertView;
  }

  class ViewHolder {

    @BindView(R.id.num_textview)
    TextView numTv;
    @BindView(R.id.kemu_tv)
    TextView kemuTv;
    @BindView(R.id.shoucang_tv)
    TextView shoucangImg;
    @BindView(R.id.del_tv)
    TextView delTv;
    @BindView(R.id.shoucang_line)
    LinearLayout shoucangLine;

    KemuGroup group;

    public ViewHolder(View itemView) {

      // The listener reads the group field when tapped, not when built, so after recycling it
      // opens whichever group was bound last.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          CombinatorialInvestigationActivity.start(context, String.valueOf(group.groupid),
              group.groupname, false, false);
        }
      });
      ButterKnife.bind(this, itemView);
    }

    public void bind(KemuGroup group, int position) {
      this.group = group;
      if (deleteMode) {
        shoucangLine.setVisibility(View.GONE);
        delTv.setVisibility(View.VISIBLE);
      } else {
        shoucangLine.setVisibility(View.VISIBLE);
        delTv.setVisibility(View.GONE);
      }
      // Shows position plus one; for example, position 0 shows "1".
      numTv.setText("" + (position + 1));
      kemuTv.setText(group.groupname);
      // isfavorite 0 picks one icon, and any other value picks the other.
      if (group.isfavorite == 0) {
        shoucangImg.setBackgroundResource(R.mipmap.career_shoucang_xiaohongxin);
      } else {
        shoucangImg.setBackgroundResource(R.mipmap.career_shoucang_xiaoshixin);
      }
    }


    @OnClick(R.id.shoucang_line)
    public void onClick(View view) {

      // Only 0 and 1 lead to a callback, so any other isfavorite value makes the tap do nothing.
      // Both checks read the same value, so at most one callback fires per tap.
      if (favoriteListener != null && group.isfavorite == 0) {
        favoriteListener.onFavorite(String.valueOf(group.groupid));
      }
      if (favoriteListener != null && group.isfavorite == 1) {
        favoriteListener.onUnfavorite(String.valueOf(group.groupid));
      }

    }

    @OnClick(R.id.del_tv)
    public void delClick(View view) {
      // A delete reaches the listener as an unfavorite of this group, using the same string id as
      // the favorite toggle.
      if (favoriteListener != null) {
        favoriteListener.onUnfavorite(String.valueOf(group.groupid));
      }

    }
  }

  /**
   * Every call site checks this for null, so with no listener set, taps on the favorite area and
   * the delete label do nothing.
   */
  FavoriteListener favoriteListener;

  public void setFavoriteListener(FavoriteListener favoriteListener) {
    this.favoriteListener = favoriteListener;
  }

  public interface FavoriteListener {

    void onFavorite(String id);

    void onUnfavorite(String id);
  }
}
