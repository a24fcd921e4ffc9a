/*
 * Shows one list that holds the hot items of an FMIndex followed by its new items. getCount adds
 * the two list sizes. getItemViewType marks the first row of each section as a header. getView
 * maps a position to the item in the right list, reuses or inflates a row, and lets
 * ViewHolder.bind fill it. Each row's main image carries its item as a view tag. The click handler
 * reads that tag, checks member access and routes by item Type.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.FMIndex;
import com.valvotro.ewt360.fm.model.FMIndexItem;
import com.valvotro.ewt360.fm.view.activity.FMWebContentActivity;

import java.util.ArrayList;

public class FMListAdapter extends BaseAdapter {
    private FMIndex fmIndex;
    private Context context;
    private int contentWidth;

    public FMListAdapter(Context context, int width, FMIndex fmIndex) {
        this.context = context;
        // The width passed in, minus 30dp, is used in bind to size every main image.
        contentWidth = width - DisplayUtils.dipToPx(context, 30.0F);
        this.fmIndex = fmIndex;
    }

    /**
     * getCount also replaces a null HotList or NewList with an empty list. getItemViewType and
     * getView read HotList.size() without a null check, so they depend on getCount having run
     * first.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (fmIndex.HotList != null) {
            count = fmIndex.HotList.size();
        } else {
            fmIndex.HotList = new ArrayList<>();
        }
        if (fmIndex.NewList != null) {
            count = count + fmIndex.NewList.size();
        } else {
            fmIndex.NewList = new ArrayList<>();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows at position 0 and at HotList.size() start a section and get type 0. All other rows get
     * type 1. Example: with 3 hot and 4 new items, positions 0 and 3 are headers and positions 1,
     * 2, 4, 5 and 6 are plain rows. With an empty HotList, both tests hit position 0, so only one
     * header appears.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 0;
            default:
                if (position == fmIndex.HotList.size()) {
                    return 0;
                } else {
                    return 1;
                }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FMIndexItem fmIndexItem;
        int type = 0;
        // Positions past the hot items index into NewList after subtracting HotList.size().
        // Example: with 3 hot items, position 5 reads NewList.get(2). type records which section
        // the row is in, which picks the header label below.
        if (position < fmIndex.HotList.size()) {
            fmIndexItem = fmIndex.HotList.get(position);
            type = 1;
        } else {
            fmIndexItem = fmIndex.NewList.get(position - fmIndex.HotList.size());
            type = 2;
        }
        switch (getItemViewType(position)) {
            case 0:
                // Both view types inflate the same layout. The type only lets the list recycle
                // header rows and plain rows separately, and this branch differs only in showing
                // the top line.
                if (convertView == null) {//  通过inflate方法获取View对象
                    convertView = View.inflate(context, R.layout.fm_list_item, null);
                    //   创建一个ViewHolder
                    holder = new ViewHolder(convertView);
                    //   为convertView设置标签
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.mFmTopLine.setVisibility(View.VISIBLE);

                // Only the header label, its icon and its colour depend on the section. The item
                // itself is bound the same way in every case.
                switch (type) {
                    case 1:
                        holder.mImgType.setImageResource(R.mipmap.fm_hottest);
                        holder.mTvTypeName.setText("热门推荐");
                        holder.mTvTypeName.setTextColor(context.getResources().getColor(R.color.color_f2554b));
                        holder.bind(fmIndexItem);
                        break;
                    case 2:
                        holder.mImgType.setImageResource(R.mipmap.fm_newest);
                        holder.mTvTypeName.setText("最新内容");
                        holder.mTvTypeName.setTextColor(context.getResources().getColor(R.color.color_05a7f8));
                        holder.bind(fmIndexItem);
                        break;
                    default:
                        holder.bind(fmIndexItem);
                }

                return convertView;

            case 1:
                if (convertView == null) {//  通过inflate方法获取View对象
                    convertView = View.inflate(context, R.layout.fm_list_item, null);
                    //   创建一个ViewHolder
                    holder = new ViewHolder(convertView);
                    //   为convertView设置标签
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Plain rows hide the header strip that a header row may have shown.
                holder.mFmTopLine.setVisibility(View.GONE);
                holder.bind(fmIndexItem);
                break;
        }
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {
        @BindView(R.id.fm_top_line)
        LinearLayout mFmTopLine;
        @BindView(R.id.img_fm_type)
        ImageView mImgType;
        @BindView(R.id.tv_fm_typename)
        TextView mTvTypeName;
        @BindView(R.id.img_fm_back)
        ImageView mImgMain;
        @BindView(R.id.tv_tag1)
        ImageView tvTag1;
        @BindView(R.id.tv_tag2)
        TextView tv_tag2;
        @BindView(R.id.tv_label)
        TextView tvLabel;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(FMIndexItem fmIndexItem) {
            ViewGroup.LayoutParams params = mImgMain.getLayoutParams();
            // The image height is 45% of the content width. Example: a 1080px width with 30dp
            // equal to 90px leaves 990, and 990 * 0.45 gives 445 after truncation.
            params.height = (int) (contentWidth * 0.45);
            mImgMain.setLayoutParams(params);
            // The item is stored as the image's tag, and onClick reads it back from the clicked
            // view.
            mImgMain.setTag(fmIndexItem);

            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, fmIndexItem.Img, com.valvotro.ewt360.fm.R.mipmap.common_img_1, mImgMain);
            mImgMain.setOnClickListener(this);

            // A Type other than 1, 2 or 3 leaves tvTag1 and tvLabel as the previous item in this
            // recycled row set them.
            switch (fmIndexItem.Type) {
                case 1:
                    tvTag1.setBackgroundResource(R.mipmap.fm_label_4);
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(fmIndexItem.Tag);
                    // The label background cycles through three images by LinkID. Example: LinkID
                    // 7 gives 7 % 3 = 1, so fm_label_6 is used. A negative LinkID gives a negative
                    // remainder, matches no case and keeps the old background.
                    switch (fmIndexItem.LinkID % 3) {
                        case 0:
                            tvLabel.setBackgroundResource(R.mipmap.fm_label_5);
                            break;
                        case 1:
                            tvLabel.setBackgroundResource(R.mipmap.fm_label_6);
                            break;
                        case 2:
                            tvLabel.setBackgroundResource(R.mipmap.fm_label_7);
                            break;
                    }
                    break;
                case 2:
                    tvTag1.setBackgroundResource(R.mipmap.fm_label_3);
                    tvLabel.setVisibility(View.GONE);
                    break;
                case 3:
                    tvTag1.setBackgroundResource(R.mipmap.fm_label_1);
                    tvLabel.setVisibility(View.GONE);
                    break;
            }
            // A null or empty Title clears tv_tag2.
            if (!TextUtils.isEmpty(fmIndexItem.Title)) {
                tv_tag2.setText(fmIndexItem.Title.trim());
            } else {
                tv_tag2.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Without the access right, the click only opens the permission tip route and never
            // reads the item.
            if (!MemberAccess.hasAccess("spirit", "spirit_home")) {
                Router.getInstance().build("/user/permissiontip").greenChannel().navigate();
                return;
            }
            FMIndexItem fmIndexItem = (FMIndexItem) v.getTag();
            switch (fmIndexItem.Type) {
                case 1:
                    Router.getInstance().build("/fm/open_detail").withString("id", String.valueOf(fmIndexItem.LinkID)).navigate();
                    break;
                case 2:
                    // Before opening the web content, the row stores true in shared preferences
                    // under "fmlist", then the user id, then LinkID. Types 2 and 3 differ only in
                    // the first number they pass to FMWebContentActivity.start.
                    SpUtils.putShare(context, "fmlist" + AccountPrefs.getUserId(context) + fmIndexItem.LinkID, true);
                    FMWebContentActivity.start(context, 0, fmIndexItem.LinkID);
                    break;
                case 3:
                    SpUtils.putShare(context, "fmlist" + AccountPrefs.getUserId(context) + fmIndexItem.LinkID, true);
                    FMWebContentActivity.start(context, 1, fmIndexItem.LinkID);
                    break;
            }
        }
    }
}
