/*
 * Supplies a ListView of second-level forum blocks. Each row shows a logo, name, description and a
 * follow toggle, and tapping the row opens ModuleDetailsActivity for the block's fid. Tapping the
 * toggle calls forumAction.getForumStats with the saved session token. On status 200 it swaps the
 * icon and posts ADD_BLOCK with ADD_ATTENTION_IN_ALL_BLOCK, or REMOVE_BLOCK, on the default
 * EventBus. sortMode and allFocused are flags set from outside; each setter redraws the list so
 * getView reapplies them to every visible row.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.BlockClassificationSecondEntity;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.activity.ModuleDetailsActivity;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class BlockClassificationRightAdapter extends ArrayAdapter {


    private Context context;

    /**
     * Shared by all rows and shown left of the follow text: notFocusedIcon when isfocus is 0,
     * focusedIcon otherwise.
     */
    private Drawable notFocusedIcon;
    private Drawable focusedIcon;

    /**
     * When true, rows show the drag handle, and both row clicks and follow clicks are turned off.
     */
    boolean sortMode;
    /**
     * When true, getView writes isfocus = 1 into every entity it binds, so those entities stay
     * marked followed even after the flag is cleared.
     */
    boolean allFocused;


    private ArrayList<BlockClassificationSecondEntity> entities;

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    private ForumActionImpl forumAction;

    public BlockClassificationRightAdapter(Context context, ArrayList<BlockClassificationSecondEntity> entities) {
        // The superclass gets the same list and layout, but getCount, getItem and getView are
        // overridden to read entities directly.
        super(context, R.layout.forum_item_forum_block_classfication_right_listview, R.id.tv_block_name, entities);
        this.context = context;
        this.entities = entities;

        forumAction = ForumActionImpl.getInstance(context);

        notFocusedIcon = context.getResources().getDrawable(R.drawable.forum_block_not);
        notFocusedIcon.setBounds(0, 0, notFocusedIcon.getMinimumWidth(), notFocusedIcon.getMinimumHeight());

        focusedIcon = context.getResources().getDrawable(R.drawable.forum_block_attention);
        focusedIcon.setBounds(0, 0, focusedIcon.getMinimumWidth(), focusedIcon.getMinimumHeight());

    }

    @Override
    public int getCount() {
        return entities.size();
    }

    public BlockClassificationSecondEntity getEntity(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 是否切换为编辑状态
     */
    public void setSortMode(Boolean yes) {
        sortMode = yes;
        notifyDataSetChanged();
    }


    /**
     * Only entities bound after this call get isfocus set; entities never bound keep their value.
     */
    public void setAllFocused(Boolean yes) {
        allFocused = yes;
        notifyDataSetChanged();


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BlockClassificationSecondEntity entity = getEntity(position);

        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .forum_item_forum_block_classfication_right_listview, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        ImageLoaderFactory.getInstance().loadWithPlaceholder(context, entity.applogo, R.mipmap.system_message, holder.imgBlock);
        holder.tvBlockName.setText(entity.appforumname);
        holder.tvBlockNameDetail.setText(entity.appforumdesc);

        if (allFocused) {
            entity.isfocus = 1;
        }

        if (entity.isfocus == 0) {
            holder.tvBlockAttention.setCompoundDrawablesWithIntrinsicBounds(notFocusedIcon, null, null, null);

        } else {
            holder.tvBlockAttention.setCompoundDrawablesWithIntrinsicBounds(focusedIcon, null, null, null);

        }

        // Captured at bind time, so the click handler and its callback choose add or remove from
        // the state when the row was drawn, not at click time.
        final int isFocused = entity.isfocus;

        final ViewHolder clickHolder = holder;
        holder.tvBlockAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the offline branch or the request callback re-enables it, so
                // repeated taps cannot start a second request meanwhile.
                clickHolder.tvBlockAttention.setClickable(false);

                // When offline, no request is sent, the toggle is re-enabled and a toast matching
                // the intended action, follow or unfollow, is shown.
                if (CommonHelper.getNetworkType(context) == CommonHelper.NetworkType.OFFLINE) {
                    clickHolder.tvBlockAttention.setClickable(true);
                    if (isFocused == 0) {
                        Toast.makeText(context, R.string.forum_block_attention_click_no_net, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, R.string.forum_block_attention_delete_click_no_net, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The captured entity is used rather than a fresh lookup by position.
                    forumAction.getForumStats(ForumSession.getInstance(context).getSavedToken(), entity.fid, new ApiCallback(context) {
                        @Override
                        public void onResult(boolean success, int statusCode, String responseString, String... args) {
                            clickHolder.tvBlockAttention.setClickable(true);
                            // Only status 200 changes state; any other code leaves the icon and
                            // entity as they were.
                            if (statusCode == 200) {

                                BlockClassificationSecondEntity blockEntity = entity;
                                if (isFocused == 0) {
                                    clickHolder.tvBlockAttention.setCompoundDrawablesWithIntrinsicBounds(focusedIcon, null, null, null);

                                    EventBus.getDefault().post(blockEntity, "ADD_BLOCK");
                                    EventBus.getDefault().post(blockEntity.fid, "ADD_ATTENTION_IN_ALL_BLOCK");


                                } else {
                                    // Here isfocus is reset on the shared entity, so later binds
                                    // of this row draw it unfollowed.
                                    blockEntity.isfocus = 0;
                                    clickHolder.tvBlockAttention.setCompoundDrawablesWithIntrinsicBounds(notFocusedIcon, null, null, null);
                                    EventBus.getDefault().post(blockEntity.fid, "REMOVE_BLOCK");


                                }
                            }
                            // Only -1 shows a failure toast; other non-200 codes end with nothing
                            // but the toggle re-enabled.
                            if (statusCode == -1) {
                                Toast.makeText(context, R.string.forum_block_attention_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ModuleDetailsActivity.start(context, entity.fid);
            }
        });

        // This block must come after the setOnClickListener calls above, since setting a listener
        // makes a view clickable again. In sort mode the row then gets a plain white background,
        // and neither it nor the toggle reacts to taps.
        if (sortMode) {
            // 编辑状态
            holder.imgBlockSort.setVisibility(View.VISIBLE);

            holder.contentView.setClickable(false);
            holder.contentView.setBackgroundColor(getContext().getResources().getColor(R.color.white));

            holder.tvBlockAttention.setClickable(false);

        } else {
            // Normal mode restores the setting_background drawable and turns clicks back on. This
            // also re-enables a toggle left disabled by a request started before this rebind.
            holder.imgBlockSort.setVisibility(View.GONE);
            holder.contentView.setBackgroundDrawable(getContext().getResources().getDrawable(R
                    .drawable.setting_background));
            holder.contentView.setClickable(true);

            holder.tvBlockAttention.setClickable(true);
        }

        return convertView;
    }

    /**
     * Holds the six row views, filled by ButterKnife.bind and kept as the row's tag so recycled
     * views reuse them.
     */
    class ViewHolder {


        @BindView(R.id.ll_right_block)
        View contentView;

        @BindView(R.id.img_block)
        ImageView imgBlock;

        @BindView(R.id.tv_block_name)
        TextView tvBlockName;

        @BindView(R.id.tv_block_name_detail)
        TextView tvBlockNameDetail;

        @BindView(R.id.tv_block_attention)
        TextView tvBlockAttention;


        @BindView(R.id.img_block_drag_handle)
        ImageView imgBlockSort;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
