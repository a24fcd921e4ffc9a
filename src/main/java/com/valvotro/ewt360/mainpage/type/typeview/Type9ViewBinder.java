/*
 * Binds a Type9 entry to a banner row with a background image, a title and an optional subtitle,
 * and opens the bean's router URI when the background is tapped. The binder keeps a Context that
 * both the screen-size check and the holder use. On screens whose diagonal exceeds five inches,
 * the holder enlarges the row height and title margin before filling the views.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type9;

import me.drakeet.multitype.ItemViewBinder;

public class Type9ViewBinder extends ItemViewBinder<Type9, Type9ViewBinder.Type9ViewHolder> {

    private Context context;

    public Type9ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type9ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.mainpage_type9, parent, false);
        return new Type9ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type9ViewHolder holder, @NonNull Type9 type) {
        holder.bind(type.bean);
    }

    // Screen diagonal in inches larger than 5
    private boolean isLargeScreen() {
        // The diagonal in pixels divided by dots per inch gives inches. For 1080x1920 at 480 dpi
        // that is about 2203 / 480 ≈ 4.59, so not large, while 1440x2560 at 560 dpi gives about
        // 2937 / 560 ≈ 5.25, so large.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int densityDpi = dm.densityDpi;
        double height = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight) / densityDpi;
        return height > 5;
    }

    class Type9ViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;
        TextView title;
        TextView subtitle;
        LinearLayout titleLayout;
        RelativeLayout backgroundLayout;

        public Type9ViewHolder(View itemView) {
            super(itemView);
            backgroundImage = (ImageView) itemView.findViewById(R.id.main_type9_bg);
            title = (TextView) itemView.findViewById(R.id.main_type9_title);
            subtitle = (TextView) itemView.findViewById(R.id.main_type9_subtitle);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.main_type9_ll_title);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.main_type9_rl_bg);
        }

        public void bind(final Type9.Type9Bean bean) {
            // Checked on every bind. On a large screen, the row height becomes 70dp and the title
            // block's left margin 82dp, both converted to pixels and written into the existing
            // layout params in place. On other screens the params are not touched.
            if (isLargeScreen()) {
                ((RecyclerView.LayoutParams) backgroundLayout.getLayoutParams()).height = DisplayUtils.dipToPx(context, 70.0F);
                ((RelativeLayout.LayoutParams) titleLayout.getLayoutParams()).leftMargin = DisplayUtils.dipToPx(context, 82.0F);
            }
            // Loaded with the binder's context rather than the item view's.
            ImageLoaderFactory.getInstance().loadImage(context, bean.imageUrl, backgroundImage);
            title.setText(bean.title);
            // A null or empty subtitle is hidden with GONE, so the title block reserves no space
            // for it.
            if (!TextUtils.isEmpty(bean.subTitle)) {
                subtitle.setText(bean.subTitle);
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }

            // A new listener per bind captures this bean; only a null router skips navigation.
            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.router == null) {
                        return;
                    }
                    Uri uri = Uri.parse(bean.router);
                    Router.getInstance().build(uri).navigate();
                }
            });
        }
    }
}
