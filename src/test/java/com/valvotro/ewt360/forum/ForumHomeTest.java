/*
 * Drives the forum's home screen and its board-list screen under Robolectric against a local
 * server. Before each test the server's store is seeded with three boards in two categories, two
 * followed boards for user 1001 and two posts of different heat. Each test opens a screen and
 * polls it through ForumTestSupport until the wanted texts appear, then checks their order on
 * screen or the rows the server stored. The sort tests follow the board list's edit cycle: a first
 * tap on the sort button starts editing, a long press and a release drag a row, and a second tap
 * saves, which the server records as new sort values in forum_focus. After every test the router
 * is reset and the server stopped, so the next test starts with its own.
 */
package com.valvotro.ewt360.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valvotro.commom.ui.widget.draglistview.DragSortListView;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.view.activity.BlockClassificationActivity;
import com.valvotro.ewt360.forum.view.activity.FroumMainActivity;
import com.valvotro.ewt360.forum.view.activity.ModuleDetailsActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** The forum's home and its list of boards, from the stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; its store is what the screens load from and what the save
        // checks query.
        server = Server.start();
        // Signs in the app's user 1001, the uid that the forum_focus rows below belong to.
        ForumTestSupport.loggedIn();
        // The followed boards carry sort 1 (Maths) and 2 (Music), so the seeded order puts Maths
        // first. Physics is in category 1 but is not followed, and the two threads differ in
        // heats, 50 against 3.
        server.store().seed("{forums:[{fid:7,appforumname:'Maths',categoryid:1,categoryname:'Study'},"
                + "{fid:8,appforumname:'Music',categoryid:2,categoryname:'Life'},"
                + "{fid:9,appforumname:'Physics',categoryid:1,categoryname:'Study'}],"
                + "forum_focus:[{uid:'1001',fid:8,sort:2},{uid:'1001',fid:7,sort:1}],"
                + "threads:[{tid:1,fid:7,subject:'Cold post',author:'ann',heats:3,replies:1},"
                + "{tid:2,fid:8,subject:'Hot post',author:'bob',heats:50,replies:4,dzs:2}]}");
    }

    @After
    public void tearDown() {
        // Router state is shared across tests, so it is reset before the server goes.
        ShellTestSupport.resetRouter();
        server.stop();
    }

    @Test
    public void homeShowsFollowedBoardsAndPostsByHeat() throws Exception {
        // Opens the home by route; the intent the route started is then replayed into Robolectric,
        // so the activity is built with the same extras.
        Router.getInstance().build("/forum/open_forum").navigation();
        Intent intent = ShellTestSupport.nextStartedActivity();
        FroumMainActivity home = Robolectric.buildActivity(FroumMainActivity.class, intent).setup().get();

        // Waiting for all four texts lets the loads of boards and posts both finish before any
        // positions are compared.
        List<String> texts = ForumTestSupport.waitForTexts(home, "Hot post", "Cold post", "Maths", "Music");
        System.out.println("Screen forum home: " + texts);
        // Followed boards come in stored sort order: 1 for Maths before 2 for Music.
        assertEquals(true, texts.indexOf("Maths") < texts.indexOf("Music"));
        assertEquals(true, texts.indexOf("  Hot post") < texts.indexOf("Cold post"));
    }

    @Test
    public void aBoardTileOnTheHomeOpensItsBoard() throws Exception {
        Router.getInstance().build("/forum/open_forum").navigation();
        FroumMainActivity home = Robolectric.buildActivity(FroumMainActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        // The new-board tile's label is waited for too, so the grid is complete before its
        // children are counted.
        ForumTestSupport.waitForTexts(home, "Maths", "Music", "发现新版块");
        GridView tiles = (GridView) ((ViewPager) home.findViewById(R.id.vp_forum)).getChildAt(0);
        // the followed boards and the new-board tile side by side in one row
        assertEquals(3, tiles.getChildCount());
        // The first and third children have the same top, which shows they share one row.
        assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(2).getTop());

        // Child 1 is Music, the second followed board by sort.
        tiles.getChildAt(1).performClick();
        Intent open = ShellTestSupport.nextStartedActivity();
        // The board screen is told its board through the id extra, here Music's fid 8.
        assertEquals(8, open.getIntExtra("id", 0));
        ModuleDetailsActivity board = Robolectric.buildActivity(ModuleDetailsActivity.class, open).setup().get();
        // Hot post belongs to fid 8, so it shows only if the board loaded its own threads.
        ForumTestSupport.waitForTexts(board, "Music", "Hot post");
    }

    @Test
    public void boardListShowsEveryCategoryWithTheFollowedBoardsFirst() throws Exception {
        // The board list's calls carry the forum token, so the forum login runs before the screen
        // is built.
        ForumTestSupport.forumLogin();
        BlockClassificationActivity blocks = Robolectric.buildActivity(BlockClassificationActivity.class).setup().get();
        List<String> texts = ForumTestSupport.waitForTexts(blocks, "已关注", "Study", "Life", "Maths", "Music");
        // Physics sits only in an unfollowed slot of Study. The first view lists the followed
        // boards, so Physics must not appear until its category is opened.
        assertEquals(false, texts.contains("Physics"));
    }

    @Test
    public void theFollowedBoardsKeepTheirNewOrderAfterAnotherCategoryIsOpened() throws Exception {
        ForumTestSupport.forumLogin();
        BlockClassificationActivity blocks = Robolectric.buildActivity(BlockClassificationActivity.class).setup().get();
        ForumTestSupport.waitForTexts(blocks, "已关注", "Maths", "Music");
        // 排序, Maths dragged below Music, 完成
        blocks.findViewById(R.id.forum_block_sort).performClick();
        DragSortListView boards = (DragSortListView) blocks.findViewById(R.id.draglistview);
        // A long press on row 0 (Maths) starts its drag.
        boards.getOnItemLongClickListener().onItemLongClick(boards, boards.getChildAt(0), 0, 0);
        View below = boards.getChildAt(1);
        // Releasing one pixel above the bottom of row 1 drops Maths into Music's place, which
        // gives Music, then Maths.
        boards.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, below.getBottom() - 1, 0));
        // Runs the drop's posted work before the order is saved.
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap on the sort button is 完成, which sends the new order.
        blocks.findViewById(R.id.forum_block_sort).performClick();
        // Music is now at the top, and its stored sort going from 2 to 0 shows the save reached
        // the store.
        ForumTestSupport.waitFor(() -> server.store().first("forum_focus", "fid", 8).get("sort").getAsInt() == 0);
        // About half a second of further idling lets the save's reply be handled on the main
        // thread before the category changes.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        ListView categories = (ListView) blocks.findViewById(R.id.lv_block_left);
        // Row 1 of the left list opens another category, and its boards replace the followed ones.
        categories.getChildAt(1).findViewById(R.id.tv_block).performClick();
        ForumTestSupport.waitForTexts(blocks, "Physics");
        // Row 0 brings the followed boards back reloaded, so their order must come from what was
        // saved.
        categories.getChildAt(0).findViewById(R.id.tv_block).performClick();
        List<String> texts = ForumTestSupport.waitForTexts(blocks, "Maths", "Music");
        // Music ahead of Maths shows the reload used the saved order rather than the seeded one.
        assertEquals(true, texts.indexOf("Music") < texts.indexOf("Maths"));
    }

    @Test
    public void aSortSavedAfterAnAbandonedDragKeepsTheOrderOnScreen() throws Exception {
        ForumTestSupport.forumLogin();
        BlockClassificationActivity blocks = Robolectric.buildActivity(BlockClassificationActivity.class).setup().get();
        ForumTestSupport.waitForTexts(blocks, "已关注", "Maths", "Music");
        // 排序, Maths dragged below Music, then another category opened without 完成
        blocks.findViewById(R.id.forum_block_sort).performClick();
        DragSortListView boards = (DragSortListView) blocks.findViewById(R.id.draglistview);
        // The same drag as above, but no 完成 follows, so nothing is saved.
        boards.getOnItemLongClickListener().onItemLongClick(boards, boards.getChildAt(0), 0, 0);
        View below = boards.getChildAt(1);
        boards.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, below.getBottom() - 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = (ListView) blocks.findViewById(R.id.lv_block_left);
        // Switching category leaves the unsaved drag behind.
        categories.getChildAt(1).findViewById(R.id.tv_block).performClick();
        ForumTestSupport.waitForTexts(blocks, "Physics");
        categories.getChildAt(0).findViewById(R.id.tv_block).performClick();
        List<String> texts = ForumTestSupport.waitForTexts(blocks, "Maths", "Music");
        // With no save, the reloaded list is back in stored order, with Maths first.
        assertEquals(true, texts.indexOf("Maths") < texts.indexOf("Music"));

        // 排序, 完成 with no drag: the order on screen is the one saved
        blocks.findViewById(R.id.forum_block_sort).performClick();
        // Idles between the two taps so the sort mode is fully entered before 完成.
        shadowOf(Looper.getMainLooper()).idle();
        // 完成 with no drag saves the order that is now shown.
        blocks.findViewById(R.id.forum_block_sort).performClick();
        // Music's stored sort leaving its seeded 2 marks that the save arrived.
        ForumTestSupport.waitFor(() -> server.store().first("forum_focus", "fid", 8).get("sort").getAsInt() != 2);
        // Maths, at index 0 on screen, is saved with sort 0, so the saved order is the one on
        // screen and not the abandoned drag's.
        assertEquals("Maths saved first", 0, server.store().first("forum_focus", "fid", 7).get("sort").getAsInt());
    }
}
