/*
 * Lists the subjects of one exam-library category. Each row shows the kemu text over a background
 * image loaded from the item's image value. getView recycles rows through a ViewHolder kept in the
 * tag. Each bind installs a click listener that opens the knowledge tree for that row's kemu
 * within this category.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;
import com.valvotro.ewt360.questionbank.view.KnowledgeTreeActivity;

import java.util.List;

public class ExamLibMainFragmentAdapter extends BaseAdapter {
    /**
     * Category id shared by every row and passed unchanged to each row's click.
     */
    int cateId;
    List<ExamLibMainInfo.Item> items;

    @Override
    public Object getItem(int position) {
        return getExamLibItem(position);
    }

    public ExamLibMainFragmentAdapter(int cateId, List<ExamLibMainInfo.Item> items) {
        this.cateId = cateId;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public ExamLibMainInfo.Item getExamLibItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder collectionViewHolder;
        if (convertView == null) {
            convertView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_lib_item_main, parent, false);
            collectionViewHolder = new ViewHolder(convertView);
            convertView.setTag(collectionViewHolder);
        } else {
            collectionViewHolder = (ViewHolder)convertView.getTag();
        }
        // cateId is passed in with the item so the row's listener can carry both to the knowledge
        // tree.
        collectionViewHolder.bind(cateId, getExamLibItem(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.subject_name)
        TextView subjectName;
        @BindView(R.id.subject_bg)
        ImageView subjectBg;
        private View itemView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
        }

        public void bind(final int cateId, final ExamLibMainInfo.Item item) {
            subjectName.setText(item.getKemuStr());
            // Called on each bind with this item's image, so a recycled row is pointed at the new
            // item's picture.
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), item.getImg(), subjectBg);
            // A new listener replaces the old one on each bind. Its final parameters capture this
            // row's category and item, so a recycled row never opens the item it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowledgeTreeActivity.startByKemu(v.getContext(), cateId, item.getKemuId(), item.getKemuStr());
                }
            });
        }
    }
}
