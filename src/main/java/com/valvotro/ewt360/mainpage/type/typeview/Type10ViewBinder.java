/*
 * Renders a Unit4List as one fixed three-tile row. The first unit fills a left tile with an image,
 * an icon and a title, and the second and third units fill two right tiles, each with an image, a
 * title and a subtitle. onCreateViewHolder inflates the layout, and the holder looks up every view
 * once. onBindViewHolder then hands the unit list to bindUnits, which fills the tiles and attaches
 * their click handlers. Each tile opens its unit's router string as a Uri through Router, and does
 * nothing when that string is empty.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit4;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit4List;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class Type10ViewBinder extends ItemViewBinder<Unit4List, Type10ViewBinder.Type10ViewHolder> {

    /**
     * Read by the holder's image loads; the holder is a non-static inner class, so it reaches this
     * field directly.
     */
    private Context context;

    public Type10ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type10ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(com.valvotro.ewt360.mainpage.R.layout.mainpage_type10, parent, false);
        return new Type10ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type10ViewHolder holder, @NonNull Unit4List model) {
        holder.bindUnits(model.items);
    }

    /**
     * Caches the twelve views once at creation, so each rebind only rewrites their content and
     * listeners.
     */
    class Type10ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout leftLayout;
        private ImageView leftImage;
        private ImageView leftIcon;
        private TextView leftTitle;

        private RelativeLayout rightLayout1;
        private ImageView rightImage1;
        private TextView rightTitle1;
        private TextView rightSubtitle1;

        private RelativeLayout rightLayout2;
        private ImageView rightImage2;
        private TextView rightTitle2;
        private TextView rightSubtitle2;

        public Type10ViewHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.main_type10_left_layout);
            leftImage = (ImageView) itemView.findViewById(R.id.main_type10_left_img);
            leftIcon = (ImageView) itemView.findViewById(R.id.main_type10_left_icon);
            leftTitle = (TextView) itemView.findViewById(R.id.main_type10_left_title);

            rightLayout1 = (RelativeLayout) itemView.findViewById(R.id.main_type10_right_layout1);
            rightImage1 = (ImageView) itemView.findViewById(R.id.main_type10_right_img1);
            rightTitle1 = (TextView) itemView.findViewById(R.id.main_type10_right_title1);
            rightSubtitle1 = (TextView) itemView.findViewById(R.id.main_type10_right_subtitle1);

            rightLayout2 = (RelativeLayout) itemView.findViewById(R.id.main_type10_right_layout2);
            rightImage2 = (ImageView) itemView.findViewById(R.id.main_type10_right_img2);
            rightTitle2 = (TextView) itemView.findViewById(R.id.main_type10_right_title2);
            rightSubtitle2 = (TextView) itemView.findViewById(R.id.main_type10_right_subtitle2);

            // Fake bold is set on each title's paint once here; it persists across rebinds because
            // only the text changes later.
            leftTitle.getPaint().setFakeBoldText(true);
            rightTitle1.getPaint().setFakeBoldText(true);
            rightTitle2.getPaint().setFakeBoldText(true);
        }

        /**
         * Expects at least three items and reads only indices 0, 1 and 2. Extra units are ignored,
         * and with fewer than three, List.get throws IndexOutOfBoundsException once the first
         * missing index is reached.
         */
        public void bindUnits(List<Unit4> items) {
            final Unit4 unit1 = items.get(0);
            leftTitle.setText(unit1.title);
            ImageLoaderFactory.getInstance().loadImage(context, unit1.img, leftImage);
            ImageLoaderFactory.getInstance().loadImage(context,  unit1.icon, leftIcon);
            // A fresh listener replaces the previous one on every bind, and the final local
            // captures this bind's unit, so a recycled holder never opens an older unit's route.
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty is true for both null and "", so either value leaves the
                    // tile inert instead of passing a blank string to Uri.parse.
                    if (!TextUtils.isEmpty(unit1.router)) {
                        Uri uri = Uri.parse(unit1.router);
                        Router.getInstance().build(uri).navigation();
                    }
                }
            });

            // The right tiles differ from the left one: they show a subtitle and load no icon.
            final Unit4 unit2 = items.get(1);
            rightTitle1.setText(unit2.title);
            rightSubtitle1.setText(unit2.subTitle);
            ImageLoaderFactory.getInstance().loadImage(context, unit2.img, rightImage1);
            rightLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit2.router)) {
                        Uri uri = Uri.parse(unit2.router);
                        Router.getInstance().build(uri).navigation();
                    }
                }
            });

            final Unit4 unit3 = items.get(2);
            rightTitle2.setText(unit3.title);
            rightSubtitle2.setText(unit3.subTitle);
            ImageLoaderFactory.getInstance().loadImage(context, unit3.img, rightImage2);
            rightLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit3.router)) {
                        Uri uri = Uri.parse(unit3.router);
                        Router.getInstance().build(uri).navigation();
                    }
                }
            });
        }
    }
}
