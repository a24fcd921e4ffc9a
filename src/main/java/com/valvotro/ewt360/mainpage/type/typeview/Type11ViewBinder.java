/*
 * Binds a Type11 model to a single card that shows its bean's icon, a bold title, a subtitle and a
 * button label. The holder finds its views once at creation. Each bind rewrites the texts, loads
 * the icon through ImageLoaderFactory with the binder's context, and sets a click handler on the
 * card layout. A click opens the bean's btnRouter as a Uri through Router, but only when that
 * string is non-empty.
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
import com.valvotro.ewt360.mainpage.type.typemodel.Type11;

import me.drakeet.multitype.ItemViewBinder;

public class Type11ViewBinder extends ItemViewBinder<Type11, Type11ViewBinder.Type11ViewHolder> {

    private Context context;

    public Type11ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type11ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(com.valvotro.ewt360.mainpage.R.layout.mainpage_type11, parent, false);
        return new Type11ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type11ViewHolder holder, @NonNull Type11 model) {
        holder.bindBean(model.bean);
    }

    class Type11ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;
        /**
         * Only its text is set; this view gets no click listener of its own.
         */
        private TextView goTestButton;
        private RelativeLayout layout;

        public Type11ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.main_type11_icon);
            title = (TextView) itemView.findViewById(R.id.main_type11_title);
            subtitle = (TextView) itemView.findViewById(R.id.main_type11_subtitle);
            goTestButton = (TextView) itemView.findViewById(R.id.main_type11_go_test);
            layout = (RelativeLayout) itemView.findViewById(R.id.main_type11_layout);

            // Set once on the paint, so the bold style survives every rebind of the title text.
            title.getPaint().setFakeBoldText(true);
        }

        public void bindBean(final Type11.Type11Bean bean) {
            title.setText(bean.title);
            subtitle.setText(bean.subTitle);
            ImageLoaderFactory.getInstance().loadImage(context, bean.icon, icon);
            goTestButton.setText(bean.btnTitle);
            // The card layout is the click target. The bean parameter is final, so the listener
            // created on this bind uses this bind's btnRouter, and the next bind replaces the
            // listener.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty btnRouter makes the tap do nothing rather than build an
                    // empty Uri.
                    if (!TextUtils.isEmpty(bean.btnRouter)) {
                        Uri uri = Uri.parse(bean.btnRouter);
                        Router.getInstance().build(uri).navigation();
                    }
                }
            });
        }
    }
}
