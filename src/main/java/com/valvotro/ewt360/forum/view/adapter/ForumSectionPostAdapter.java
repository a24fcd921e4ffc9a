/*
 * Feeds a list view with forum post rows and picks one of four row layouts by how many images a
 * post carries. getView asks getItemViewType for the type, then either inflates the matching
 * layout and holder or reuses the holder stored in the recycled view's tag. It then always calls
 * bindData for text, avatar and counters, and bindImages for thumbnails. The holders are inner
 * classes that read the adapter's width, context and showModuleName, so thumbnail sizes are fixed
 * when a holder is created.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.ui.widget.IconImageSpan;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.ForumHotPostEntity;
import com.valvotro.ewt360.forum.model.ImageModuleDetail;

import java.util.ArrayList;

/**
 * 分版块的帖子BaseAdapter
 */
public class ForumSectionPostAdapter extends BaseAdapter {

    /**
     * Backing list, kept by reference; when null, getCount reports no rows.
     */
    private ArrayList<ForumHotPostEntity> posts;
    private LayoutInflater inflater;
    public Context context;
    /**
     * Controls whether rows show the forum name; bindData also requires a non-null forumname.
     */
    private Boolean showModuleName;
    /**
     * Row width in pixels, read only in holder constructors to size the thumbnails.
     */
    private int width = 0;

    public ForumSectionPostAdapter(Boolean showModuleName, Context context, ArrayList<ForumHotPostEntity> posts, int width) {
        this.posts = posts;
        this.context = context;
        this.showModuleName = showModuleName;
        inflater = LayoutInflater.from(context);
        this.width = width;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must do that
     * for the list to refresh.
     */
    public void setPosts(ArrayList<ForumHotPostEntity> posts) {
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts == null ? null : posts.get(position);
    }

    /**
     * Maps the image count to a type from 0 to 3: a null or empty list gives 0, one image 1, two
     * images 2, and three or more 3. For example, a post with 5 images is type 3. Values must stay
     * below getViewTypeCount, because the list view uses them to decide which recycled views to
     * pass back.
     */
    @Override
    public int getItemViewType(int position) {  //有几张图片显示几张图片，最多三张；没有图片为0
        int type = 0;
        ForumHotPostEntity item = posts.get(position);
        if (item.imageList == null || item.imageList.size() == 0) {
            type = 0;
        } else {
            if (item.imageList.size() == 1) {
                type = 1;
            } else if (item.imageList.size() == 2) {
                type = 2;
            } else {
                type = 3;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, 0 to 3.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        ForumHotPostEntity item = posts.get(position);
        // Types 1, 2 and 3 inflate forum_module_item_type3, type2 and type1 respectively; each
        // layout must contain the ids its holder's binding requires.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.forum_module_item_noimg, null);
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    // The tag cast relies on the list view recycling only views of the same type,
                    // so the tag holds the holder created in this same case.
                    viewHolder = (ViewHolder) view.getTag();
                }

                break;
            case 1:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.forum_module_item_type3, null);
                    viewHolder = new OneImgViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (OneImgViewHolder) view.getTag();
                }
                break;
            case 2:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.forum_module_item_type2, null);
                    viewHolder = new TwoImgViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (TwoImgViewHolder) view.getTag();
                }
                break;
            case 3:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.forum_module_item_type1, null);
                    viewHolder = new ThreeImgViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (ThreeImgViewHolder) view.getTag();
                }
                break;
        }
        // Both calls run on every getView, for fresh and recycled rows alike, so each holder must
        // reset every view it touches. bindImages dispatches to the holder subclass and reads only
        // as many images as the type guarantees.
        viewHolder.bindData(context, item);
        viewHolder.bindImages(item.imageList);
        return view;
    }


    class ViewHolder {
        @BindView(R.id.ll_top_post)
        public LinearLayout llTopPost;
        @BindView(R.id.iv_top_post_sign)
        public ImageView ivTopPostSign;
        @BindView(R.id.tv_post_sign_subject)
        public TextView tvPostSignSubject;
        @BindView(R.id.ll_common_post)
        public LinearLayout llCommonPost;
        @BindView(R.id.tv_post_sign_title)
        public TextView tvComPostTitle;
        @BindView(R.id.tv_post_name)
        public TextView tvPostName;
        @BindView(R.id.tv_post_time)
        public TextView tvPostTime;
        @BindView(R.id.iv_praise)
        public ImageView ivPraise;
        @BindView(R.id.tv_praise_num)
        public TextView tvPraiseNum;
        @BindView(R.id.im_vertical_line)
        public ImageView ivVerticalLine;
        @BindView(R.id.iv_discuss)
        public ImageView ivDiscuss;
        @BindView(R.id.tv_discuss_num)
        public TextView tvDiscussNum;

        @BindView(R.id.tv_forum_modulename)
        public TextView tvModulename;


        /**
         * ButterKnife.bind resolves the binding for the holder's runtime class, so subclass fields
         * are already set when subclass constructor code runs after super.
         */
        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        /**
         * Rows without images have nothing to load; the image holders override this to fill their
         * thumbnails.
         */
        public void bindImages(ArrayList<ImageModuleDetail> imgeUrl) {

        }

        /**
         * The subject is expected to start with two spaces for the icon spans to cover. Type 1
         * draws bbs_post_icon_2 over index 0, type 2 draws bbs_post_icon_4 there, and type 3 draws
         * icon_2 at 0 and icon_4 at 1. For types 1 and 2 the second space stays as a gap before
         * the text, and any other type returns null.
         */
        private SpannableString buildTitle(Context context, int currentType, String subject) {
            SpannableString spannableString = null;
            if (currentType == 1 || currentType == 2) {
                spannableString = new SpannableString(subject);
                IconImageSpan drawable;
                if (currentType == 1) {
                    drawable = new IconImageSpan(context, R.drawable.bbs_post_icon_2);
                } else {
                    drawable = new IconImageSpan(context, R.drawable.bbs_post_icon_4);
                }
                if (drawable != null)
                    spannableString.setSpan(drawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (currentType == 3) {
                spannableString = new SpannableString(subject);
                IconImageSpan firstDrawable = new IconImageSpan(context, R.drawable.bbs_post_icon_2);
                IconImageSpan lastDrawable = new IconImageSpan(context, R.drawable.bbs_post_icon_4);
                spannableString.setSpan(firstDrawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(lastDrawable, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        public void bindData(Context context, ForumHotPostEntity item) {
            ImageLoaderFactory.getInstance().loadImage(context, item.avatar, ivTopPostSign);
            llTopPost.setVisibility(View.VISIBLE);
            llCommonPost.setVisibility(View.VISIBLE);
            // Heat and digest pick the title icons. Heats 45 with digest 1 gives type 3, and heats
            // 45 with digest 0 gives type 1. Heats 30 with digest 2 gives type 2, because the heat
            // test is strictly above 30. Neither condition gives plain text.
            if (item.heats > 30 && item.digest > 0) {
                tvComPostTitle.setText(buildTitle(context, 3, "  " + item.subject));
            } else if (item.heats > 30) {
                tvComPostTitle.setText(buildTitle(context, 1, "  " + item.subject));
            } else if (item.digest > 0) {
                tvComPostTitle.setText(buildTitle(context, 2, "  " + item.subject));
            } else {
                tvComPostTitle.setText(item.subject);
            }
            // Both visibility branches are set because a recycled row would otherwise keep the
            // previous post's state.
            if (item.forumname != null && showModuleName) {
                tvModulename.setVisibility(View.VISIBLE);
                tvModulename.setText(item.forumname);
            } else {
                tvModulename.setVisibility(View.GONE);
            }
            // Read posts are grayed; setting the color in both branches stops a recycled row from
            // keeping the previous post's color.
            if (item.ishaveread) {
                tvComPostTitle.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                tvComPostTitle.setTextColor(context.getResources().getColor(R.color.dark_black));
            }
            tvPostSignSubject.setText(item.message);
            tvPostName.setText(item.author);
            tvPostTime.setText(TimeUtils.formatRelativeTime(context, item.lastpost));
            // The reply and like counters are hidden when zero. The divider shows only when both
            // are positive, so dzs 3 with replies 0 hides it.
            if (item.replies > 0) {
                ivDiscuss.setVisibility(View.VISIBLE);
                tvDiscussNum.setVisibility(View.VISIBLE);
                tvDiscussNum.setText(item.replies + "");
            } else {
                ivDiscuss.setVisibility(View.GONE);
                tvDiscussNum.setVisibility(View.GONE);
            }
            if (item.dzs > 0) {
                ivPraise.setVisibility(View.VISIBLE);
                tvPraiseNum.setVisibility(View.VISIBLE);
                tvPraiseNum.setText(item.dzs + "");
                if (item.replies > 0) {
                    ivVerticalLine.setVisibility(View.VISIBLE);
                } else {
                    ivVerticalLine.setVisibility(View.GONE);
                }
            } else {
                ivPraise.setVisibility(View.GONE);
                tvPraiseNum.setVisibility(View.GONE);
                ivVerticalLine.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Single-image holder: its image is half the row width wide and a third of it tall.
     */
    class OneImgViewHolder extends ViewHolder {
        @BindView(R.id.img_forummodule_item1)
        public ImageView mImgforummoduleItem1;

        public OneImgViewHolder(View convertView) {
            super(convertView);
            ViewGroup.LayoutParams lp = mImgforummoduleItem1.getLayoutParams();
            // Integer division runs first. Width 1080 gives 1080/4*2 = 540 wide and 1080/3 = 360
            // tall, while width 1079 gives 269*2 = 538 wide.
            lp.width = width / 4 * 2;
            lp.height = width / 3;
            mImgforummoduleItem1.setLayoutParams(lp);
        }

        @Override
        public void bindImages(ArrayList<ImageModuleDetail> imgeUrl) {
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, imgeUrl.get(0).image, R.mipmap.course_img_holder, mImgforummoduleItem1);
        }
    }

    /**
     * Extends the single-image holder but resizes the first image after super has sized it, so
     * both thumbnails become equal squares.
     */
    class TwoImgViewHolder extends OneImgViewHolder {
        @BindView(R.id.img_forummodule_item2)
        public ImageView mImgforummoduleItem2;

        public TwoImgViewHolder(View convertView) {
            super(convertView);
            // Each square side is a third of the width after subtracting 36dp converted to pixels.
            // For example, width 1080 with a conversion of 108 px gives (1080-108)/3 = 324 px per
            // side.
            int size = ((width) - (DisplayUtils.dipToPx(context, 36.0F))) / 3;
            ViewGroup.LayoutParams lp = mImgforummoduleItem1.getLayoutParams();
            lp.width = size;
            lp.height = size;
            mImgforummoduleItem1.setLayoutParams(lp);
            ViewGroup.LayoutParams lp1 = mImgforummoduleItem2.getLayoutParams();
            lp1.width = size;
            lp1.height = size;
            mImgforummoduleItem2.setLayoutParams(lp1);
        }

        @Override
        public void bindImages(ArrayList<ImageModuleDetail> imgeUrl) {
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, imgeUrl.get(0).image, R.mipmap.course_img_holder, mImgforummoduleItem1);
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, imgeUrl.get(1).image, R.mipmap.course_img_holder, mImgforummoduleItem2);
        }
    }

    /**
     * Extends the single-image holder rather than the two-image one, so it declares its own
     * second-image field. All three images and the frame get the same square size as in the
     * two-image holder.
     */
    class ThreeImgViewHolder extends OneImgViewHolder {
        @BindView(R.id.img_forummodule_item2)
        public ImageView mImgforummoduleItem2;
        @BindView(R.id.img_forummodule_fitem)
        public FrameLayout mImgForummoduleFitem;
        @BindView(R.id.img_forummodule_item3)
        public ImageView mImgforummoduleItem3;
        @BindView(R.id.tv_forummodule_imgnum)
        public TextView mTvImgnum;

        public ThreeImgViewHolder(View convertView) {
            super(convertView);
            int size = ((width) - (DisplayUtils.dipToPx(context, 36.0F))) / 3;
            ViewGroup.LayoutParams lp = mImgforummoduleItem1.getLayoutParams();
            lp.width = size;
            lp.height = size;
            mImgforummoduleItem1.setLayoutParams(lp);
            ViewGroup.LayoutParams lp1 = mImgforummoduleItem2.getLayoutParams();
            lp1.width = size;
            lp1.height = size;
            mImgforummoduleItem2.setLayoutParams(lp1);
            ViewGroup.LayoutParams lp2 = mImgForummoduleFitem.getLayoutParams();
            lp2.width = size;
            lp2.height = size;
            mImgForummoduleFitem.setLayoutParams(lp2);
            ViewGroup.LayoutParams lp3 = mImgforummoduleItem3.getLayoutParams();
            lp3.width = size;
            lp3.height = size;
            mImgforummoduleItem3.setLayoutParams(lp3);
        }

        @Override
        public void bindImages(ArrayList<ImageModuleDetail> imgeUrl) {
            // Only the first three images are shown, while the label carries the full count; a
            // post with 5 images shows 5 in the label.
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, imgeUrl.get(0).image, R.mipmap.course_img_holder, mImgforummoduleItem1);
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, imgeUrl.get(1).image, R.mipmap.course_img_holder, mImgforummoduleItem2);
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, imgeUrl.get(2).image, R.mipmap.course_img_holder, mImgforummoduleItem3);
            mTvImgnum.setText("共" + imgeUrl.size() + "张");
        }
    }

}
