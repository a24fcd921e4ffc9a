/*
 * Builds nested LinearLayouts from a TreeNode tree. Each node becomes a wrapper that holds its
 * holder's view above a box for its children. Expanded nodes get their children built at once,
 * while collapsed ones build theirs on first expand. A tap flips the node's expanded flag, the
 * visibility of its box and the holder's toggle.
 */
package com.valvotro.library.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvotro.library.model.TreeNode;

/**
 * Shows a TreeNode tree in a vertical scroll view. A tap on a node with children opens or closes
 * it; closed nodes keep their children's views hidden.
 */
public class AndroidTreeView {

    private final Context context;
    private final TreeNode root;
    private boolean useDefaultAnimation = false;
    /**
     * 0 means a plain LinearLayout with no style.
     */
    private int containerStyle = 0;
    private boolean useZebra = false;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    /**
     * Animation is accepted for callers that turn it off; children open and close at once.
     */
    public void setDefaultAnimation(boolean defaultAnimation) {
        this.useDefaultAnimation = defaultAnimation;
    }

    /**
     * The style of every children box whose holder names none; zebra shades alternate rows.
     */
    public void setDefaultContainerStyle(int style, boolean zebra) {
        containerStyle = style;
        useZebra = zebra;
    }

    /**
     * Makes a new scroll view on each call; only the root's children and their descendants are
     * added, never the root itself.
     */
    public View getView() {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout container = newContainer(containerStyle);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addChildren(container, root);
        return scrollView;
    }

    private LinearLayout newContainer(int style) {
        if (style != 0) {
            // A nonzero style is applied both as a theme wrapper around the context and as the
            // default style argument.
            return new LinearLayout(new ContextThemeWrapper(context, style), null, style);
        }
        return new LinearLayout(context);
    }

    private void addChildren(ViewGroup container, TreeNode parent) {
        // Counts within this one container, so zebra shading restarts at each level: children 0, 1
        // and 2 get clear, faint dark and clear.
        int index = 0;
        for (TreeNode child : parent.getChildren()) {
            View nodeView = makeNodeView(child);
            if (useZebra) {
                nodeView.setBackgroundColor(index % 2 == 0 ? 0x00000000 : 0x0A000000);
            }
            container.addView(nodeView);
            index++;
        }
    }

    private View makeNodeView(final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder == null) {
            // The default holder is stored on the node, so later builds reuse it and its cached
            // view.
            holder = new TextHolder(context);
            node.setViewHolder(holder);
        }
        holder.setTreeView(this);
        // The holder's own style wins when it is nonzero; otherwise the tree default applies.
        int style = holder.getContainerStyle() != 0 ? holder.getContainerStyle() : containerStyle;

        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View nodeView = holder.getView();
        // The holder caches its view, so a second getView of the tree finds that view still inside
        // an old wrapper; addView would throw for a child that already has a parent.
        if (nodeView.getParent() != null) {
            ((ViewGroup) nodeView.getParent()).removeView(nodeView);
        }
        wrapper.addView(nodeView);

        final LinearLayout childrenBox = newContainer(style);
        childrenBox.setOrientation(LinearLayout.VERTICAL);
        childrenBox.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        wrapper.addView(childrenBox);
        if (node.isExpanded()) {
            addChildren(childrenBox, node);
        }

        final TreeNode.BaseNodeViewHolder nodeHolder = holder;
        nodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.isLeaf()) {
                    return;
                }
                boolean expand = !node.isExpanded();
                node.setExpanded(expand);
                // Children are built only once; later toggles just switch visibility, so nodes
                // added to the tree after that first build are not shown.
                if (expand && childrenBox.getChildCount() == 0) {
                    addChildren(childrenBox, node);
                }
                childrenBox.setVisibility(expand ? View.VISIBLE : View.GONE);
                nodeHolder.toggle(expand);
            }
        });
        return wrapper;
    }

    /**
     * Used for nodes given no holder: shows the value's text.
     */
    private static class TextHolder extends TreeNode.BaseNodeViewHolder<Object> {
        TextHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, Object value) {
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(value));
            return textView;
        }
    }
}
