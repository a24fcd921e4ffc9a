/*
 * Supplies image views to a nine-cell grid, one per entry in the list, loading each entry's path
 * through the shared image loader.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.ui.widget.NineGridAdapter;

import java.util.List;

public class NineGridImageAdapter extends NineGridAdapter {

  public NineGridImageAdapter(Context context, List mList) {
    super(context, mList);
    this.context = context;
    this.mList = mList;
  }

  @Override
  public int getCount() {
    return  mList == null ? 0: mList.size();
  }

  public String getPathAt(int position) {
    // Turns the item into a path with toString, so the list may hold any objects. A null item or a
    // null list yields a null path.
    return getItemAt(position) == null? null: getItemAt(position).toString();
  }

  public Object getItemAt(int position) {
    return mList == null ? null: mList.get(position);
  }

  @Override
  public View getView(int position, View view) {
    ImageView iv ;

    // A recycled view is reused only if it is an ImageView; otherwise a new ImageView is created.
    if (view != null && view instanceof ImageView) {
      iv = (ImageView)view;
    } else {
       iv = new ImageView(context);
    }
    iv.setScaleType(ImageView.ScaleType.FIT_XY);
    String path = getPathAt(position);
    ImageLoaderFactory.getInstance().loadImage(context, path, iv);
    // Keeps the loaded path on the view as its tag.
    iv.setTag(path);
    return iv;
  }
}
