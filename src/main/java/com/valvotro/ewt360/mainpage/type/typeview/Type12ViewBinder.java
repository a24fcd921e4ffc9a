/*
 * Shows a Type12 model as a titled card with a horizontally paged list of questions, two per page.
 * bindBean sets the title and icon, then rebuilds the pages only when the pager has no adapter yet
 * or a different bean object arrives. In that case buildPagerItems groups the questions into
 * pairs, buildPageView inflates one page per pair and wires each title's click to its router, and
 * Type12PagerAdapter serves that fixed list of views to the LoopViewPager. boundBean remembers the
 * last bean used, which lets a rebind with the same object keep the existing pages and current
 * position.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type12;
import com.valvotro.ewt360.mainpage.type.typemodel.Type12PagerItem;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit3;
import com.valvotro.ewt360.mainpage.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class Type12ViewBinder extends ItemViewBinder<Type12, Type12ViewBinder.Type12ViewHolder> {

    private Context context;

    public Type12ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type12ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.mainpage_type12, parent, false);
        return new Type12ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type12ViewHolder holder, @NonNull Type12 model) {
        holder.bindBean(model.bean);
    }

    class Type12ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private LoopViewPager viewPager;
        /**
         * The bean whose questions were last turned into pages; bindBean compares it by reference,
         * not by content.
         */
        private Type12.Type12Bean boundBean;

        public Type12ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.main_type12_icon);
            title = (TextView) itemView.findViewById(R.id.main_type12_title);
            viewPager = (LoopViewPager) itemView.findViewById(R.id.main_type12_viewpager);

            title.getPaint().setFakeBoldText(true);
        }

        public void bindBean(Type12.Type12Bean bean) {
            title.setText(bean.title);
            ImageLoaderFactory.getInstance().loadImage(context, bean.icon, icon);

            // The comparison is by reference. Binding the same object again skips the rebuild and
            // keeps the current page, while a new object with identical content still rebuilds
            // every page. The null-adapter check covers the first bind.
            if (viewPager.getAdapter() == null || boundBean != bean) {
                boundBean = bean;
                List<View> views = buildPageViews(bean.questionList);
                // The offscreen limit equals the page count, so every page stays attached while
                // paging. For example, 5 questions give 3 pages and a limit of 3.
                viewPager.setOffscreenPageLimit(views.size());
                viewPager.setType(LoopViewPager.TYPE_NORMAL);
                viewPager.setAdapter(new Type12PagerAdapter(views));
            }
        }

        /**
         * The pages are prebuilt views. instantiateItem attaches the view at that position and
         * returns that same view as the page key, and destroyItem detaches it. Because key and
         * view are one object, isViewFromObject can match by identity.
         */
        class Type12PagerAdapter extends PagerAdapter {

            private List<View> views;

            public Type12PagerAdapter(List<View> views) {
                this.views = views;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so a page must have been detached by
                // destroyItem before it is instantiated again.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }
        }

        /**
         * Produces one inflated view per pair of questions, in list order.
         */
        private List<View> buildPageViews(List<Unit3> questionList) {
            List<View> views = new ArrayList<>();
            List<Type12PagerItem> items = buildPagerItems(questionList);
            for (Type12PagerItem item : items) {
                views.add(buildPageView(item));
            }
            return views;
        }

        // two questions per page
        private List<Type12PagerItem> buildPagerItems(List<Unit3> questionList) {
            List<Type12PagerItem> items = new ArrayList<>();
            // (n + 1) / 2 rounds up. For example, 5 questions give 3 pages holding indices 0-1,
            // 2-3 and 4 alone, and the last page keeps question2 null. An empty list gives no
            // pages.
            for (int i = 0; i < (questionList.size()+1) / 2; i++) {
                Type12PagerItem item = new Type12PagerItem();
                if ( (i*2)<questionList.size()) {
                    // Only title and router are copied into a new Unit3, so each page holds its
                    // own objects instead of the model's list entries.
                    Unit3 unit = new Unit3();
                    unit.title = questionList.get(i * 2).title;
                    unit.router = questionList.get(i * 2).router;
                    item.question1 = unit;
                }

                if ((i*2+1)<questionList.size()) {
                    Unit3 unit = new Unit3();
                    unit.title = questionList.get(i * 2 + 1).title;
                    unit.router = questionList.get(i * 2 + 1).router;
                    item.question2 = unit;
                }

                items.add(item);
            }

            return items;
        }

        private View buildPageView(Type12PagerItem item) {
            // Inflated with no parent, so the layout file's root layout params are not applied
            // here; the pager supplies params when the page is added.
            View view = LayoutInflater.from(context).inflate(R.layout.mainpage_type12_item_view, null);
            TextView title1 = (TextView) view.findViewById(R.id.main_type12_item_title1);
            TextView title2 = (TextView) view.findViewById(R.id.main_type12_item_title2);
            final Unit3 question1 = item.question1;
            // A missing question, or one with an empty title, leaves its TextView untouched and
            // without a listener; this is how the last page shows a single question when the count
            // is odd.
            if (question1!=null && !TextUtils.isEmpty(question1.title)) {
                title1.setText(question1.title);
                title1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the title is present but the router is empty, the title is still
                        // clickable but the tap does nothing.
                        if (!TextUtils.isEmpty(question1.router)) {
                            Uri uri = Uri.parse(question1.router);
                            Router.getInstance().build(uri).navigation();
                        }
                    }
                });

            }

            final Unit3 question2 = item.question2;
            if (question2!=null && !TextUtils.isEmpty(question2.title)) {
                title2.setText(question2.title);
                title2.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(question2.router)) {
                            Uri uri = Uri.parse(question2.router);
                            Router.getInstance().build(uri).navigation();
                        }
                    }
                });
            }

            return view;
        }
    }
}
