/*
 * Binds one Unit1List to a three-panel row: a large left panel and two stacked right panels, each
 * showing a title image, a bold title and content text. The binder, used with the MultiType
 * library, inflates the layout and hands the list's items to the holder, which places them in the
 * panels by position. Each panel has separate tap areas for title and content that route through
 * the Router to routerOfTitle or routerOfContent. Listeners are recreated on every bind so they
 * capture the unit currently shown.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit1;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit1List;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class Type8ViewBinder extends ItemViewBinder<Unit1List, Type8ViewBinder.Type8ViewHolder> {

    private Context context;

    public Type8ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type8ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // still supplies the layout params.
        View root = inflater.inflate(R.layout.mainpage_type8, parent, false);
        return new Type8ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type8ViewHolder holder, @NonNull final Unit1List unitList) {
        // Only the list of units is passed on, and the holder relies on their order to place them.
        holder.bind(unitList.items);
    }

    /**
     * An inner, non-static class, so it can reach the enclosing binder; it holds the views of all
     * three panels, looked up once when the holder is created.
     */
    class Type8ViewHolder extends RecyclerView.ViewHolder {

        //左边
        @NonNull
        final ImageView leftImage;
        @NonNull
        final ImageView leftContentImage;
        @NonNull
        final TextView leftTitle;
        @NonNull
        final TextView leftContent;
        @NonNull
        final LinearLayout leftTopArea;
        @NonNull
        final RelativeLayout leftBottomArea;

        //右上
        @NonNull
        final ImageView rightTopImage;
        @NonNull
        final TextView rightTopTitle;
        @NonNull
        final TextView rightTopContent;
        @NonNull
        final LinearLayout rightTopArea;

        //右下
        @NonNull
        final ImageView rightBottomImage;
        @NonNull
        final TextView rightBottomTitle;
        @NonNull
        final TextView rightBottomContent;
        @NonNull
        final LinearLayout rightBottomArea;

        Type8ViewHolder(@NonNull View root) {
            super(root);
            leftImage = (ImageView) root.findViewById(R.id.main_type8_leftimage);
            leftContentImage = (ImageView) root.findViewById(R.id.main_type8_leftcontentimage);
            leftTitle = (TextView) root.findViewById(R.id.main_type8_lefttitle);
            leftContent = (TextView) root.findViewById(R.id.main_type8_leftcontent);
            leftTopArea = (LinearLayout) root.findViewById(R.id.main_type8_lefttoparea);
            leftBottomArea = (RelativeLayout) root.findViewById(R.id.main_type8_leftbottomarea);
            rightTopImage = (ImageView) root.findViewById(R.id.main_type8_righttopimage);
            rightTopTitle = (TextView) root.findViewById(R.id.main_type8_righttoptitle);
            rightTopContent = (TextView) root.findViewById(R.id.main_type8_righttopcontent);
            rightTopArea = (LinearLayout) root.findViewById(R.id.main_type8_righttoparea);
            rightBottomImage = (ImageView) root.findViewById(R.id.main_type8_rightbottomimage);
            rightBottomTitle = (TextView) root.findViewById(R.id.main_type8_rightbottomtitle);
            rightBottomContent = (TextView) root.findViewById(R.id.main_type8_rightbottomcontent);
            rightBottomArea = (LinearLayout) root.findViewById(R.id.main_type8_rightbottomarea);
            // Fake bold is set on each title's paint once here rather than per bind, since the
            // setting stays on the TextView across rebinds.
            leftTitle.getPaint().setFakeBoldText(true);
            rightTopTitle.getPaint().setFakeBoldText(true);
            rightBottomTitle.getPaint().setFakeBoldText(true);
        }

        /**
         * Needs at least three units: index 0 fills the left panel, 1 the top right and 2 the
         * bottom right. A shorter list throws IndexOutOfBoundsException, and units past the third
         * are ignored.
         */
        void bind(@NotNull List<Unit1> unit1s) {
            bindLeft(unit1s.get(0));
            bindRightTop(unit1s.get(1));
            bindRightBottom(unit1s.get(2));
        }

        /**
         * The left panel has a content image besides the title image, and its content tap area is
         * the whole bottom RelativeLayout rather than the content text.
         */
        void bindLeft(final Unit1 unit) {
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), unit.titleImageUrl, leftImage);
            leftTitle.setText(unit.title);
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), unit.contentImageUrl, leftContentImage);
            // A new listener per bind captures this unit and replaces the one from the holder's
            // previous bind; a null or empty routerOfTitle makes the tap a no-op.
            leftTopArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit.routerOfTitle)) {
                        Uri uri = Uri.parse(unit.routerOfTitle);
                        Router.getInstance().build(uri).navigate();
                    }
                }
            });
            leftContent.setText(unit.content);
            // Taps anywhere in the bottom area go to routerOfContent, checked the same way.
            leftBottomArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit.routerOfContent)) {
                        Uri uri = Uri.parse(unit.routerOfContent);
                        Router.getInstance().build(uri).navigate();
                    }
                }
            });
        }

        /**
         * The right-hand panels have no content image. Title taps are caught by the whole top
         * area, while content taps are caught by the content text only.
         */
        void bindRightTop(final Unit1 unit) {
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), unit.titleImageUrl, rightTopImage);
            rightTopTitle.setText(unit.title);
            rightTopArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit.routerOfTitle)) {
                        Uri uri = Uri.parse(unit.routerOfTitle);
                        Router.getInstance().build(uri).navigate();
                    }
                }
            });
            rightTopContent.setText(unit.content);
            // Unlike the left panel, the content listener sits on the TextView itself, so only
            // taps on the text reach routerOfContent.
            rightTopContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit.routerOfContent)) {
                        Uri uri = Uri.parse(unit.routerOfContent);
                        Router.getInstance().build(uri).navigate();
                    }
                }
            });
        }

        /**
         * Same wiring as the top-right panel, using the bottom-right views and the third unit.
         */
        void bindRightBottom(final Unit1 unit) {
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), unit.titleImageUrl, rightBottomImage);
            rightBottomTitle.setText(unit.title);
            rightBottomArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit.routerOfTitle)) {
                        Uri uri = Uri.parse(unit.routerOfTitle);
                        Router.getInstance().build(uri).navigate();
                    }
                }
            });
            rightBottomContent.setText(unit.content);
            rightBottomContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(unit.routerOfContent)) {
                        Uri uri = Uri.parse(unit.routerOfContent);
                        Router.getInstance().build(uri).navigate();
                    }
                }
            });
        }
    }
}
