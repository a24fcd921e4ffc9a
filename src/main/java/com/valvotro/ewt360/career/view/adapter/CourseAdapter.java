/*
 * Feeds a ListView with four row kinds taken from each entry's type: 0 is a section title, 1 a
 * pair of course videos side by side, 2 a news item and 3 a "more" footer. Video and news rows
 * keep a holder in the view tag and rebind it, while title and footer rows look up their children
 * on each bind. Every tap first checks member access for the career plan module, then either opens
 * the target screen or routes to the permission tip page. The video column width is computed once
 * from the parent width and shared by every video holder.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.CourseItemEntity;
import com.valvotro.ewt360.career.model.HomeCareerNewsBean;
import com.valvotro.ewt360.career.view.activity.CareerCourseActivity;
import com.valvotro.ewt360.career.view.activity.CareerInfoActivity;
import com.valvotro.ewt360.career.widget.RecyclerBanner;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CourseAdapter extends BaseAdapter {

    private ArrayList<CourseItemEntity> items;
    private Context context;
    private int parentWidth;
    private int itemWidth;

    public CourseAdapter(Context ctx, ArrayList<CourseItemEntity> dataItems, int parentWidth) {
        this.context = ctx;
        this.parentWidth = parentWidth;
        // Two columns share the parent width minus 35dp of margins. For example, parentWidth 1080
        // px at density 3 gives (1080 − 105) / 2 = 487 px per column.
        this.itemWidth = (parentWidth - DisplayUtils.dipToPx(ctx, 35.0F)) / 2;
        this.items = dataItems;
        buildTitleIndex();
    }

    /**
     * Maps each section title to its list position; it is filled by buildTitleIndex from the list
     * given to the constructor.
     */
    LinkedHashMap<String, Integer> titleIndexMap;

    /**
     * 记录每个标题在列表中的位置
     */
    private void buildTitleIndex() {
        // Only title entries (type 0) are recorded, and with a null list the map stays null. A
        // repeated title keeps its first slot in the map's order, but its value becomes the later
        // position.
        if (items != null) {
            if (titleIndexMap == null) {
                titleIndexMap = new LinkedHashMap<>();
            } else {
                titleIndexMap.clear();
            }

            for (int i = 0; i < items.size(); i++) {
                CourseItemEntity item = items.get(i);
                if (item.type == 0) {
                    titleIndexMap.put(item.Title, i);
                }
            }
        }
    }

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    @Override
    public int getCount() {
        // getCount reads the list size directly, so the list passed to the constructor must be
        // non-null.
        return items.size();
    }

    public CourseItemEntity getEntity(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseItemEntity item = getEntity(position);
        if (item.type == 1) {
            VideoViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guihua_expert_video_item, parent, false);
                holder = new VideoViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // The tag cast holds because getItemViewType returns the entry type, so ListView
                // recycles a video row only into another video row.
                holder = (VideoViewHolder) convertView.getTag();
            }

            holder.bind(item);
        } else if (item.type == 2) {
            NewsViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gaokao_info, parent, false);
                holder = new NewsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder) convertView.getTag();
            }

            // Type 2 entries must be HomeCareerNewsBean instances for this cast to hold.
            holder.bind((HomeCareerNewsBean) item);
        } else if (item.type == 3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.career_footer_collect_details, parent, false);
            }
            // This row keeps no holder, so its children are looked up on every bind.
            TextView tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            LinearLayout ly_more = (LinearLayout) convertView.findViewById(R.id.ly_more);
            if (TextUtils.isEmpty(item.TipTitle)) {
                tv_more.setVisibility(View.GONE);
            } else {
                tv_more.setVisibility(View.VISIBLE);
                tv_more.setText(item.TipTitle);
            }

            // A new listener is set on each bind so it captures this row's item. isHotNews chooses
            // between the news list screen and the course list screen, and each is behind its own
            // access check.
            ly_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isHotNews) {
                        if (MemberAccess.hasAccess("career_plan", "career_information")) {
                            CareerInfoActivity.start(context);
                        } else {
                            Router.getInstance().build("/user/permissiontip").navigate();
                        }
                    } else {
                        if (MemberAccess.hasAccess("career_plan", "career_course")) {
                            CareerCourseActivity.start(context);
                        } else {
                            Router.getInstance().build("/user/permissiontip").navigate();
                        }
                    }
                }
            });
        } else if (item.type == 0) {
            // A recycled view that is a RecyclerBanner is replaced with a freshly inflated section
            // layout instead of being reused.
            if ((convertView == null) || (convertView instanceof RecyclerBanner)) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_gaoko_info_section, parent, false);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            if (TextUtils.isEmpty(item.Title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.Title);
            }
            // Clears any click listener left on a recycled view; isEnabled also returns false for
            // this type.
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry type doubles as the view type, so it must lie in 0..3 to fit getViewTypeCount.
        return getEntity(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to be below this count, and types 0
        // to 3 give 4.
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section titles are not selectable, and out-of-range positions report false instead of
        // throwing.
        return (position >= 0) && (position < getCount())
                && getEntity(position).type != 0;
    }

    /**
     * 高考资讯
     */
    public class NewsViewHolder implements View.OnClickListener {

        public View itemView;
        public ImageView image;
        public TextView titleText;
        public TextView authorText;
        public HomeCareerNewsBean news;

        /**
         * The holder registers itself as the row click handler once, and onClick uses whichever
         * news item was bound last.
         */
        public NewsViewHolder(View itemView) {
            this.itemView = itemView;
            this.image = (ImageView) itemView.findViewById(R.id.subject_pic);
            this.titleText = (TextView) itemView.findViewById(R.id.subject_name);
            this.authorText = (TextView) itemView.findViewById(R.id.subject_username);
            this.itemView.setOnClickListener(this);
        }

        public void bind(HomeCareerNewsBean news) {
            this.news = news;
            // A new image load starts on each bind for the holder's view, so a recycled row begins
            // loading the new item's picture.
            ImageLoaderFactory.getInstance().loadImage(context, news.imagepath, image);
            titleText.setText(news.title);
            // Joins the add time and the hit count with three spaces. For example, 120 hits ends
            // the line with "   120人阅读".
            authorText.setText(news.addtime + "   " + news.hits + "人阅读");
        }

        @Override
        public void onClick(View v) {
            if (MemberAccess.hasAccess("career_plan", "career_information")) {
                // Builds the detail URL from the stored login token and the news id as a string,
                // then opens it through the in-app web view route.
                String detailUrl = ApiUrls.newsDetailUrl(AccountPrefs.getToken(context), news.id + "");
                Router.getInstance().build("/web/open_webview").withString("url", detailUrl).navigate();
            } else {
                Router.getInstance().build("/user/permissiontip").navigate();
            }
        }
    }

    /**
     * 视频学教ViewHolder
     */
    public class VideoViewHolder {
        public View itemView;
        public ImageView leftImage, rightImage;
        public TextView leftName, rightName;
        public TextView leftTeacher, rightTeacher;
        LinearLayout leftLine, rightLine;
        CourseItemEntity entity;

        /**
         * Sizes both images once for each inflated row, using the adapter-wide itemWidth.
         */
        public VideoViewHolder(View view) {
            this.itemView = view;
            leftLine = ((LinearLayout) view.findViewById(R.id.left_video_line));
            rightLine = ((LinearLayout) view.findViewById(R.id.right_video_line));

            leftImage = (ImageView) leftLine.findViewById(R.id.video_img);
            leftName = (TextView) leftLine.findViewById(R.id.videoname_tv);
            leftTeacher = (TextView) leftLine.findViewById(R.id.teachername_tv);

            rightImage = (ImageView) rightLine.findViewById(R.id.video_img);
            rightName = (TextView) rightLine.findViewById(R.id.videoname_tv);
            rightTeacher = (TextView) rightLine.findViewById(R.id.teachername_tv);


            ViewGroup.LayoutParams lp = leftImage.getLayoutParams();
            lp.width = itemWidth;
            // For example, a 487 px width gives (int) 272.72 = 272 px height.
            lp.height = (int) (itemWidth * 0.56); // This is the 16:9 ratio
            leftImage.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = rightImage.getLayoutParams();
            lp2.width = itemWidth;
            lp2.height = (int) (itemWidth * 0.56);
            rightImage.setLayoutParams(lp2);

            // Java runs field initializers before this constructor body, so both listener fields
            // are already set here.
            leftLine.setOnClickListener(leftClickListener);
            rightLine.setOnClickListener(rightClickListener);
        }

        /**
         * Each video entry carries its right-hand partner in twoCourseItemEntity. With no partner,
         * the right column is made INVISIBLE, which keeps its space so the left column stays the
         * same width.
         */
        public void bind(CourseItemEntity entity) {
            this.entity = entity;
            ImageLoaderFactory.getInstance().loadImage(context, entity.ImgUrl, leftImage);
            leftName.setText(entity.Title);
            leftTeacher.setText("主讲老师：" + entity.TeacherName);
            if (entity.twoCourseItemEntity != null) {
                ImageLoaderFactory.getInstance().loadImage(context, entity.twoCourseItemEntity.ImgUrl, rightImage);
                rightName.setText(entity.twoCourseItemEntity.Title);
                rightTeacher.setText("主讲老师：" + entity.twoCourseItemEntity.TeacherName);
                rightLine.setVisibility(View.VISIBLE);
            } else {
                rightLine.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Reads entity at tap time, so it opens the course last bound to this holder.
         */
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MemberAccess.hasAccess("career_plan", "career_course")) {
                    Router.getInstance().build("/course/open_detail").withString("id", entity.ID).navigate();
                } else {
                    Router.getInstance().build("/user/permissiontip").navigate();
                }
            }
        };
        /**
         * Uses the partner's ID; the right column is shown only when a partner was bound.
         */
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MemberAccess.hasAccess("career_plan", "career_course")) {
                    Router.getInstance().build("/course/open_detail").withString("id", entity.twoCourseItemEntity.ID).navigate();
                } else {
                    Router.getInstance().build("/user/permissiontip").navigate();
                }
            }
        };
    }
}
