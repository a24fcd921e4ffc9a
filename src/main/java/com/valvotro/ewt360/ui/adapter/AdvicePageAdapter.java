/*
 * Supplies a pager with one full-size image page per entry in the model's image list, loading each
 * image from a local file chosen by the entry's position. All page views are built once in the
 * constructor. The pager's instantiate and destroy callbacks only attach and detach those stored
 * views, and each view is also the key the pager compares in isViewFromObject. A tap on any page
 * calls the listener given to the constructor.
 */
package com.valvotro.ewt360.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.ewt360.ui.model.AdviceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdvicePageAdapter extends PagerAdapter {
    private List<View> pageViews;

    private Context context;

    public interface OnImageClickListener {
        void onImageClick();
    }

    public AdvicePageAdapter(Context context, AdviceModel aModel,
                             final OnImageClickListener listener) {
        this.context = context;
        pageViews = new ArrayList<View>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < aModel.images.size(); i++) {
            AdviceModel.AdviceImage image = aModel.images.get(i);
            // With three images the pages load advice0.jpeg, advice1.jpeg and advice2.jpeg from
            // the advice folder under the app data directory.
            String sdpath = FileUtils2.getAppDataDir(context) + File.separator
                    + "advice" ;
            File file = new File(sdpath, "advice" + i + ".jpeg");
            ImageView pageImage = new ImageView(context);
            pageImage.setLayoutParams(params);
            pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderFactory.getInstance().loadFile(context, file, -1, pageImage);

            // The listener is called without a null check, so callers must pass one if pages can
            // be tapped.
            pageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick();
                }
            });
            pageViews.add(pageImage);
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

}
