/*
 * Abstract ListView adapter around a context and an ArrayList, leaving getView to subclasses. The
 * list comes from the constructor or setArrayList, which also refreshes the view. getCount and
 * getItem treat a null list as empty, and they return null for positions out of range.
 */
package com.valvotro.commom.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * listview基础
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {

   private Context mContext;
   private ArrayList<T> mArrayList;

   public ListViewBaseAdapter(Context context, ArrayList<T> arrayList) {
      this.mContext = context;
      this.mArrayList = arrayList;
   }

   public Context getContext() {
      return mContext;
   }

   /**
    * Returns the held list itself, so edits to it show up only after notifyDataSetChanged.
    */
   public ArrayList<T> getArrayList() {
      return mArrayList;
   }

   public void setArrayList(ArrayList<T> arrayList) {
      this.mArrayList = arrayList;
      // Notifies right away, so an attached ListView redraws with the new list.
      this.notifyDataSetChanged();
   }

   @Override public int getCount() {
      return mArrayList != null ? mArrayList.size() : 0;
   }

   /**
    * 获得LayoutInflater
    */
   protected LayoutInflater getLayoutInflater() {
      return LayoutInflater.from(mContext);
   }

   @Override public Object getItem(int position) {
      // Negative or past-the-end positions return null instead of throwing.
      if (mArrayList != null && position >= 0 && position < mArrayList.size()) {
         return mArrayList.get(position);
      } else {
         return null;
      }
   }

   @Override public long getItemId(int position) {
      // Ids equal positions, so they are not stable when items move.
      return position;
   }
}
