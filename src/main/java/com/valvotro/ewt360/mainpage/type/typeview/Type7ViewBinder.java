/*
 * Renders a StringList whose entries are JSON strings as one card made of a top block and two
 * bottom blocks. bindItems uses Gson to parse entry 0 into a Type5.Type5Bean for the top block,
 * and entries 1 and 2 into Unit1 objects for the bottom left and right blocks. Unlike the Type5
 * binders, the click listeners are attached during every bind and capture the freshly parsed
 * object, so the holder keeps no bean field. Each new listener replaces the one that the previous
 * bind set on the same view.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type5;
import com.valvotro.ewt360.mainpage.type.typemodel.StringList;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit1;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

/**
 * Each row is bound from raw JSON, so the parsing cost is paid on every bind, including rebinds of
 * recycled rows.
 */
public class Type7ViewBinder extends ItemViewBinder<StringList, Type7ViewBinder.Type7ViewHolder> {

    private Context context;

    public Type7ViewBinder(Context context) {
        this.context = context;
    }

    // creates the view holder
    @NonNull
    @Override
    protected Type7ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.mainpage_type7, viewGroup, false);
        return new Type7ViewHolder(root);
    }

    // binds the item to the view holder
    @Override
    protected void onBindViewHolder(@NonNull Type7ViewHolder type4ViewHolder, @NonNull StringList stringList) {
        type4ViewHolder.bindItems(stringList.items);
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its enclosing binder.
     */
    class Type7ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final ImageView leftTitleImage;
        @NonNull
        private final TextView leftTitle;
        @NonNull
        private final TextView rightTitle;
        @NonNull
        private final TextView content;
        @NonNull
        private final ImageView liveIcon;
        @NonNull
        private final TextView time;
        @NonNull
        private final ImageView rightImage;
        @NonNull
        private final LinearLayout topArea;
        /**
         * Second tap target of the top block; it opens the bean's content route, while topArea
         * opens the title route.
         */
        @NonNull
        private final LinearLayout topBottomArea;
        @NonNull
        final ImageView bottomLeftTitleImage;
        @NonNull
        final TextView bottomLeftTitle;
        @NonNull
        final TextView bottomLeftContent;
        @NonNull
        private final LinearLayout bottomLeftArea;
        @NonNull
        final ImageView bottomRightTitleImage;
        @NonNull
        final TextView bottomRightTitle;
        @NonNull
        final TextView bottomRightContent;
        @NonNull
        private final LinearLayout bottomRightArea;

        /**
         * Only view lookups and bold title styling happen here; data and click handling are set
         * later in the bind methods because they depend on the parsed entries.
         */
        Type7ViewHolder(@NonNull View view) {
            super(view);
            leftTitleImage = view.findViewById(R.id.main_type7_lefttitleimage);
            leftTitle = view.findViewById(R.id.main_type7_lefttitle);
            rightTitle = view.findViewById(R.id.main_type7_righttitle);
            content = view.findViewById(R.id.main_type7_content);
            liveIcon = view.findViewById(R.id.main_type7_live);
            time = view.findViewById(R.id.main_type7_time);
            rightImage = view.findViewById(R.id.main_type7_rightimage);
            topArea = view.findViewById(R.id.main_type7_toptoparea);
            topBottomArea = view.findViewById(R.id.main_type7_topbottomarea);

            bottomLeftTitleImage = view.findViewById(R.id.main_type7_bottomlefttitleimage);
            bottomLeftTitle = view.findViewById(R.id.main_type7_bottomlefttitle);
            bottomLeftContent = view.findViewById(R.id.main_type7_bottomleftcontent);
            bottomLeftArea = view.findViewById(R.id.main_type7_lefttoparea);

            bottomRightTitleImage = view.findViewById(R.id.main_type7_bottomrighttitleimage);
            bottomRightTitle = view.findViewById(R.id.main_type7_bottomrighttitle);
            bottomRightContent = view.findViewById(R.id.main_type7_bottomrightcontent);
            bottomRightArea = view.findViewById(R.id.main_type7_righttoparea);

            // Bold is synthesized on each title's paint once per holder and survives rebinding.
            leftTitle.getPaint().setFakeBoldText(true);
            bottomLeftTitle.getPaint().setFakeBoldText(true);
            bottomRightTitle.getPaint().setFakeBoldText(true);
        }

        /**
         * Expects at least three entries in a fixed order: top, bottom left, bottom right. A
         * shorter list makes get throw IndexOutOfBoundsException, and entries after index 2 are
         * ignored. For example, ["{top json}", "{left json}", "{right json}"] fills the three
         * blocks in that order.
         */
        void bindItems(@NotNull List<String> stringList) {
            bindTopItem(stringList.get(0));
            bindBottomLeftItem(stringList.get(1));
            bindBottomRightItem(stringList.get(2));
        }

        void bindTopItem(String json) {
            // A new Gson instance parses the string on each call; the result is final so the
            // anonymous listeners below can capture it.
            final Type5.Type5Bean bean = new Gson().fromJson(json, Type5.Type5Bean.class);
            ImageLoaderFactory.getInstance().loadImage(this.itemView.getContext(), bean.titleImageUrl, leftTitleImage);
            ImageLoaderFactory.getInstance().loadImage(this.itemView.getContext(), bean.rightImageUrl, rightImage);
            // The live marker here is a plain image loaded from livingUrl rather than an
            // animation, and it is loaded without any status check.
            ImageLoaderFactory.getInstance().loadImage(this.itemView.getContext(), bean.livingUrl, liveIcon);
            leftTitle.setText(bean.leftTitle);
            rightTitle.setText(bean.rightTitle);
            content.setText(bean.topContent);
            time.setText(bean.bottomContent);
            // Setting the listener on every bind replaces the previous one, so a recycled holder
            // navigates with this bean's routes rather than the last item's; a null route makes
            // the tap a no-op.
            topArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.routerOfRightTitle == null) {
                        return;
                    }
                    Uri uri = Uri.parse(bean.routerOfRightTitle);
                    Router.getInstance().build(uri).navigate();
                }
            });

            topBottomArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.routerOfContent == null) {
                        return;
                    }
                    Uri uri = Uri.parse(bean.routerOfContent);
                    Router.getInstance().build(uri).navigate();
                }
            });
        }

        void bindBottomLeftItem(String json) {
            // Both bottom blocks share one shape: the title area and the content text are separate
            // tap targets that open routerOfTitle and routerOfContent, and each does nothing when
            // its route is null.
            final Unit1 unit= new Gson().fromJson(json, Unit1.class);
            ImageLoaderFactory.getInstance().loadImage(this.itemView.getContext(), unit.titleImageUrl, bottomLeftTitleImage);
            bottomLeftTitle.setText(unit.title);
            bottomLeftArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit.routerOfTitle == null) {
                        return;
                    }
                    Uri uri = Uri.parse(unit.routerOfTitle);
                    Router.getInstance().build(uri).navigate();
                }
            });
            bottomLeftContent.setText(unit.content);
            // The content text carries its own listener, so tapping it opens routerOfContent,
            // separate from the title area's route.
            bottomLeftContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit.routerOfContent == null) {
                        return;
                    }
                    Uri uri = Uri.parse(unit.routerOfContent);
                    Router.getInstance().build(uri).navigate();
                }
            });
        }

        void bindBottomRightItem(String json) {
            // Mirrors bindBottomLeftItem for entry 2, writing into the right-hand views.
            final Unit1 unit= new Gson().fromJson(json, Unit1.class);
            ImageLoaderFactory.getInstance().loadImage(this.itemView.getContext(), unit.titleImageUrl, bottomRightTitleImage);
            bottomRightTitle.setText(unit.title);
            bottomRightArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit.routerOfTitle == null) {
                        return;
                    }
                    Uri uri = Uri.parse(unit.routerOfTitle);
                    Router.getInstance().build(uri).navigate();
                }
            });
            bottomRightContent.setText(unit.content);
            bottomRightContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit.routerOfContent == null) {
                        return;
                    }
                    Uri uri = Uri.parse(unit.routerOfContent);
                    Router.getInstance().build(uri).navigate();
                }
            });
        }

    }
}
