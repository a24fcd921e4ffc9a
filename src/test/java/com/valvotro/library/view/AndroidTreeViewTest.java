/*
 * Builds a root, a chapter and a point under it, each drawn by a test view holder that renders
 * "value@level" and records every toggle(boolean) call. The tree is handed to AndroidTreeView, and
 * the test taps the rendered views. The chapter's child container must go from GONE to VISIBLE and
 * back to GONE. Tapping the leaf must add no toggle entry.
 */
package com.valvotro.library.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvotro.library.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidTreeViewTest {

    /**
     * Shared by every LabelHolder. Each entry is "value:active", in call order.
     */
    private final List<String> toggles = new ArrayList<>();

    /**
     * An inner, non-static class so it can append to the test's toggles list. It uses the context
     * and treeNode fields inherited from BaseNodeViewHolder.
     */
    private class LabelHolder extends TreeNode.BaseNodeViewHolder<String> {
        LabelHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, String value) {
            TextView view = new TextView(context);
            // The asserts below show the chapter rendered at level 1 and the point at level 2.
            view.setText(value + "@" + node.getLevel());
            return view;
        }

        @Override
        public void toggle(boolean active) {
            toggles.add(((String) treeNode.getValue()) + ":" + active);
        }
    }

    @Test
    public void tapOpensAndClosesANodeAndLeavesDoNothing() {
        Context context = RuntimeEnvironment.getApplication();
        TreeNode root = TreeNode.root();
        TreeNode chapter = new TreeNode("chapter").setViewHolder(new LabelHolder(context));
        TreeNode point = new TreeNode("point").setViewHolder(new LabelHolder(context));
        chapter.addChild(point);
        root.addChild(chapter);

        AndroidTreeView treeView = new AndroidTreeView(context, root);
        // With animation off, the visibility asserts made right after each click do not wait on an
        // animation.
        treeView.setDefaultAnimation(false);
        // The casts spell out the layout being checked. A ScrollView holds the container. Each
        // node's LinearLayout wrapper has its own view at index 0 and its children's group at
        // index 1.
        ViewGroup container = (ViewGroup) ((ScrollView) treeView.getView()).getChildAt(0);
        LinearLayout chapterWrapper = (LinearLayout) container.getChildAt(0);
        TextView chapterView = (TextView) chapterWrapper.getChildAt(0);
        ViewGroup children = (ViewGroup) chapterWrapper.getChildAt(1);
        assertEquals("chapter@1", chapterView.getText().toString());
        assertEquals(View.GONE, children.getVisibility());

        chapterView.performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        TextView pointView = (TextView) ((ViewGroup) children.getChildAt(0)).getChildAt(0);
        assertEquals("point@2", pointView.getText().toString());

        // Tapping the leaf point records nothing. Only the chapter's open (true) and close (false)
        // appear, in that order.
        pointView.performClick();
        chapterView.performClick();
        assertEquals(View.GONE, children.getVisibility());
        assertEquals("[chapter:true, chapter:false]", toggles.toString());
    }
}
