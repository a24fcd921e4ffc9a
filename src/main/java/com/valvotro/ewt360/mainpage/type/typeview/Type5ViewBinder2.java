/*
 * Renders a Type5 item's bean as a card with a title block on top, a content block below, and a
 * live marker driven by the bean's status. As in the first style, the holder installs its two
 * click listeners once, and they read the bean field at tap time, so each tap follows the most
 * recently bound bean. bindBean stores the bean and toggles the live marker with its Lottie
 * animation. It then loads two images and sets four texts.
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

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type5;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class Type5ViewBinder2 extends ItemViewBinder<Type5, Type5ViewBinder2.Type5Style2ViewHolder> {

    private Context context;

    public Type5ViewBinder2(Context context) {
        this.context = context;
    }

    // creates the view holder
    @NonNull
    @Override
    protected Type5Style2ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.mainpage_type5_style2, viewGroup, false);
        return new Type5Style2ViewHolder(root);
    }

    // binds the item to the view holder
    @Override
    protected void onBindViewHolder(@NonNull Type5Style2ViewHolder type5Style2ViewHolder, @NonNull Type5 _type) {
        type5Style2ViewHolder.bindBean(_type.bean);
    }

    static class Type5Style2ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final ImageView titleImage;
        @NonNull
        private final TextView leftTitle;
        @NonNull
        private final TextView rightTitle;
        @NonNull
        private final TextView content;
        /**
         * Container around the live animation; it is shown or removed as a whole depending on the
         * bean's status.
         */
        @NonNull
        private final LinearLayout liveArea;
        @NonNull
        private final LottieAnimationView lottieView;
        @NonNull
        private final TextView time;
        @NonNull
        private final ImageView rightImage;
        @NonNull
        private final LinearLayout topArea;
        @NonNull
        private final LinearLayout bottomArea;
        /**
         * Set by bindBean and read by both listeners when tapped.
         */
        private Type5.Type5Bean bean;

        Type5Style2ViewHolder(@NonNull View view){
            super(view);
            titleImage = view.findViewById(R.id.main_type5_style2_lefttitleimage);
            leftTitle = view.findViewById(R.id.main_type5_style2_lefttitle);
            rightTitle = view.findViewById(R.id.main_type5_style2_righttitle);
            content = view.findViewById(R.id.main_type5_style2_content);
            liveArea = view.findViewById(R.id.main_type5_style2_live);
            lottieView = view.findViewById(R.id.main_type5_style2_lottie);
            time = view.findViewById(R.id.main_type5_style2_time);
            rightImage = view.findViewById(R.id.main_type5_style2_rightimage);
            topArea = view.findViewById(R.id.main_type5_style2_toparea);
            bottomArea = view.findViewById(R.id.main_type5_style2_bottomarea);
            leftTitle.getPaint().setFakeBoldText(true);
            // Tapping the content block opens routerOfContent, and a null route makes the tap a
            // no-op; unlike the first style, no click is tracked here.
            bottomArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.routerOfContent == null) {
                        return;
                    }
                    Uri uri = Uri.parse(bean.routerOfContent);
                    Router.getInstance().build(uri).navigate();
                }
            });
            // Tapping the title block opens routerOfRightTitle through the same parse-and-navigate
            // path.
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
        }

        void bindBean(@NotNull Type5.Type5Bean type5Bean) {
            this.bean = type5Bean;
            // Only status 1 counts as live: the area becomes visible and the animation starts. Any
            // other value, say 0 or 2, cancels the animation and sets the area GONE so it takes no
            // space. The else branch matters because holders are recycled: without it, a row
            // rebound from a live item to a non-live one would keep the marker shown and the
            // animation running.
            if (type5Bean.status == 1){
                liveArea.setVisibility(View.VISIBLE);
                lottieView.playAnimation();
            } else {
                lottieView.cancelAnimation();
                liveArea.setVisibility(View.GONE);
            }
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), type5Bean.titleImageUrl, titleImage);
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), type5Bean.rightImageUrl, rightImage);
            leftTitle.setText(type5Bean.leftTitle);
            rightTitle.setText(type5Bean.rightTitle);
            // The content and time views show the bean's topContent and bottomContent, the same
            // two fields the first style shows as its top and bottom texts.
            content.setText(type5Bean.topContent);
            time.setText(type5Bean.bottomContent);
        }
    }

}
