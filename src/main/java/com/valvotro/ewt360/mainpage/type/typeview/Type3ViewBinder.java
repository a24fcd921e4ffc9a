/*
 * Binds a Type3 header row: a title image plus an optional right-hand link made of a label and an
 * icon. bindBean stores the bean in the holder and decides how the right part is shown from which
 * of rightTitle and rightIcon are present. It then sets a click listener on the label that opens
 * bean.router through Router, and loads the title image.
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
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type3;

import me.drakeet.multitype.ItemViewBinder;

public class Type3ViewBinder extends ItemViewBinder<Type3, Type3ViewBinder.Type3ViewHolder> {

    private Context context;

    public Type3ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type3ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.mainpage_type3, parent, false);
        return new Type3ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type3ViewHolder holder, @NonNull Type3 model) {
        holder.bindBean(model.bean);
    }

    class Type3ViewHolder extends RecyclerView.ViewHolder {
        @NonNull private final TextView rightTitle;
        @NonNull private final ImageView titleIcon;
        @NonNull private final ImageView rightIcon;
        @NonNull private final LinearLayout rightLayout;

        /**
         * The most recently bound bean. The click listener reads this field at click time instead
         * of capturing the parameter.
         */
        private Type3.Type3Bean bean;

        Type3ViewHolder(@NonNull View container) {
            super(container);
            rightTitle = (TextView) container.findViewById(R.id.main_type3_righttitle);
            titleIcon = (ImageView) container.findViewById(R.id.main_type3_icon);
            rightIcon = (ImageView) container.findViewById(R.id.main_type3_right_icon);
            rightLayout = (LinearLayout) container.findViewById(R.id.main_type3_right_layout);
        }

        void bindBean(@NonNull Type3.Type3Bean bean) {
            this.bean = bean;
            // Three cases: a label and an icon both show; a label alone shows the bundled
            // mainpage_sort drawable; no label hides the whole right layout, even when an icon URL
            // is present.
            if (!TextUtils.isEmpty(bean.rightTitle) && !TextUtils.isEmpty(bean.rightIcon)) {
                rightTitle.setText(bean.rightTitle);
                ImageLoaderFactory.getInstance().loadImage(context, bean.rightIcon, rightIcon);
                rightLayout.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bean.rightTitle)){ //若rightIcon空，则使用默认mainpage_sort
                rightTitle.setText(bean.rightTitle);
                ImageLoaderFactory.getInstance().loadResource(context, R.drawable.mainpage_sort, rightIcon);
                rightLayout.setVisibility(View.VISIBLE);
            } else {
                rightLayout.setVisibility(View.GONE);
            }

            // Attached on every bind, even when the right layout is hidden. Only the label is
            // clickable, not the icon or the layout.
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(Type3ViewHolder.this.bean.router);
                    Router.getInstance().build(uri).navigation();
                }
            });
            // Loaded with the item view's context, whereas the right icon above uses the binder's
            // context.
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), bean.titleImageUrl, titleIcon);


        }

    }
}
