/*
 * Renders a Type5 item's bean as a card with a title block on top and a content block below, and
 * each block opens a route when tapped. The holder finds its views and installs both click
 * listeners once in its constructor. bindBean later stores the bean in a field and fills the texts
 * and images. The listeners read that field at tap time, so a recycled holder navigates for the
 * bean it was bound to last.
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

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type5;
import com.valvotro.moses.Moses;

import me.drakeet.multitype.ItemViewBinder;

public class Type5ViewBinder1 extends ItemViewBinder<Type5, Type5ViewBinder1.Type5Style1ViewHolder> {

    private Context context;

    public Type5ViewBinder1(Context context) {
        this.context = context;
    }

    // creates the view holder
    @NonNull
    @Override
    protected Type5Style1ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.mainpage_type5_style1, viewGroup, false);
        return new Type5Style1ViewHolder(root);
    }

    // binds the item to the view holder
    @Override
    protected void onBindViewHolder(@NonNull Type5Style1ViewHolder type5Style1VieHolder, @NonNull Type5 _type) {
        // Only the nested bean is read from the Type5 item here.
        type5Style1VieHolder.bindBean(_type.bean);
    }

    static class Type5Style1ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final ImageView titleImage;
        @NonNull
        private final TextView leftTitle;
        @NonNull
        private final TextView rightTitle;
        @NonNull
        private final ImageView leftImage;
        @NonNull
        private final TextView topContent;
        @NonNull
        private final TextView bottomContent;
        @NonNull
        private final LinearLayout topArea;
        @NonNull
        private final LinearLayout bottomArea;
        /**
         * The last bound bean, shared between bindBean and the two click listeners; it is replaced
         * on every bind.
         */
        private Type5.Type5Bean bean;

        Type5Style1ViewHolder(@NonNull View view) {
            super(view);
            titleImage = view.findViewById(R.id.main_type5_style1_lefttitleimage);
            leftTitle = view.findViewById(R.id.main_type5_style1_lefttitle);
            rightTitle = view.findViewById(R.id.main_type5_style1_righttitle);
            leftImage = view.findViewById(R.id.main_type5_style1_leftimage);
            topContent = view.findViewById(R.id.main_type5_style1_topcontent);
            bottomContent = view.findViewById(R.id.main_type5_style1_bottomcontent);
            topArea = view.findViewById(R.id.main_type5_style1_toparea);
            bottomArea = view.findViewById(R.id.main_type5_style1_bottomarea);
            // Bold is synthesized on the text's paint, which needs no bold typeface; because it is
            // set once per holder, it lasts across every rebind.
            leftTitle.getPaint().setFakeBoldText(true);
            topArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null route makes the tap do nothing; otherwise the string is parsed into a
                    // Uri and handed to the app router to navigate.
                    if (bean.routerOfRightTitle == null) {
                        return;
                    }
                    Uri uri = Uri.parse(bean.routerOfRightTitle);
                    Router.getInstance().build(uri).navigate();
                }
            });
            bottomArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported to the tracker before the route check, so it is
                    // counted even when routerOfContent is null and nothing opens.
                    Moses.trackClick("8.500", null);
                    if (bean.routerOfContent == null) {
                        return;
                    }
                    Uri uri = Uri.parse(bean.routerOfContent);
                    Router.getInstance().build(uri).navigate();
                }
            });
        }

        void bindBean(@NonNull Type5.Type5Bean type5Bean) {
            // The bean is stored first so that a tap after this bind already sees the new routes;
            // the images and texts then overwrite whatever a previous item left in these views.
            this.bean = type5Bean;
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), type5Bean.titleImageUrl, titleImage);
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), type5Bean.leftImageUrl, leftImage);
            leftTitle.setText(type5Bean.leftTitle);
            rightTitle.setText(type5Bean.rightTitle);
            topContent.setText(type5Bean.topContent);
            bottomContent.setText(type5Bean.bottomContent);
        }
    }

}
