/*
 * Runs the fm and psychology screens end to end as signed-in user 1001. One local Server is shared
 * by every test in the class, and its listed tables are emptied before each test. Each test seeds
 * JSON into the store, opens a screen by router path, and takes the started activity with open,
 * which checks its class and builds it from the recorded intent. Screens that start services get
 * FMApolloService and TimePickerService created through startServices. waitFor is the common wait:
 * it idles the main looper until a condition holds or about five seconds pass, then asserts it.
 * tearDown destroys any running player service and resets the router.
 */
package com.valvotro.ewt360.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvotro.ewt360.core.router.Router;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.fm.services.FMApolloService;
import com.valvotro.ewt360.fm.services.TimePickerService;
import com.valvotro.ewt360.fm.view.activity.AllColumnListActivity;
import com.valvotro.ewt360.fm.view.activity.FMCommentChildActivity;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;
import com.valvotro.ewt360.fm.view.activity.FMExaminationDetailActivity;
import com.valvotro.ewt360.fm.view.activity.FMExaminationDoExamActvity;
import android.widget.LinearLayout;
import com.valvotro.ewt360.fm.view.activity.FMWebContentActivity;
import com.valvotro.ewt360.fm.view.activity.FmNewsEvaluationActivity;
import android.webkit.WebView;
import com.google.gson.JsonObject;
import android.widget.EditText;
import com.valvotro.ewt360.fm.view.activity.ColumnDetailActivity;
import com.valvotro.ewt360.fm.view.activity.RadioStationActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.Server;

/** The fm jobs from their starts through the server stand-in, as a logged-in member uses them. */
@RunWith(RobolectricTestRunner.class)
public class FmJobsTest {

    /**
     * Base URL for programme audio. seedProgrammes appends the id and .mp3, and uses the same
     * strings to register ShadowMediaPlayer media info and to seed file bytes, so the two always
     * refer to the same URL.
     */
    private static final String MP3 = "http://media.edu.example/fm/";

    // Tables the tests seed, emptied before each test.
    private static final String[] TABLES = {"banners", "xinliIndex", "fmInfo", "fmTypes", "fmTags", "fmColumns",
            "fm", "fmPosts", "files", "xinliNews", "xinliTests",
            "evaluations", "evaluationQuestions", "evaluationResults"};

    // One stand-in for the class, its tables cleared before each test.
    private static Server server;
    /**
     * Set in logIn for each test. It is the context for shadowOf calls, SpUtils and the course
     * directory.
     */
    private Application app;

    @Before
    public void logIn() throws Exception {
        // The server starts once for the class and is reused. Only the tables in TABLES are
        // cleared, so rows in any other table carry over from test to test.
        if (server == null) {
            server = Server.start();
        }
        for (String table : TABLES) {
            server.store().table(table).clear();
        }
        app = RuntimeEnvironment.getApplication();
        // User 1001 is the id later checked in stored comments, evaluation results and the article
        // URL's token.
        ShellTestSupport.signIn(1001, 3);
        // butterknife's one-click-a-frame flag is process-wide; a test that ends on a click leaves
        // its re-enabling post in a looper the next test no longer runs
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Setting the static flag back to true lets this test's first click through.
        enabled.set(null, true);
        // the system's sticky connectivity broadcast, which the app's network receiver reads
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the sticky broadcast to registered receivers before any screen opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // instance is static and outlives a test. Destroying it stops playback left running by a
        // play-screen test.
        if (FMApolloService.instance != null) {
            FMApolloService.instance.onDestroy();
        }
        ShellTestSupport.resetRouter();
    }

    @Test
    public void fmTabListsBannersHotAndNewestItems() throws Exception {
        // Item 13 has more hits (90 against 50) and the later date (the 5th against the 2nd), so
        // it leads both the hot group and the newest group.
        server.store().seed("{\"banners\":[{\"Title\":\"春季\",\"PicUrl\":\"http://img.example/b1.png\","
                + "\"RedirectType\":\"5\",\"LinkUrl\":\"12\",\"moduletype\":3},"
                + "{\"Title\":\"首页\",\"RedirectType\":\"1\",\"LinkUrl\":\"1\",\"moduletype\":1}],"
                + "\"xinliIndex\":[{\"LinkID\":12,\"Type\":1,\"Title\":\"晚安电台\",\"Tag\":\"情绪\",\"AddTime\":\"2017-01-02\",\"Hits\":50},"
                + "{\"LinkID\":13,\"Type\":2,\"Title\":\"考前焦虑\",\"AddTime\":\"2017-01-05\",\"Hits\":90}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Switches the main screen to the fm tab, whose list is then filled from the server.
        main.findViewById(R.id.all_xinlin).performClick();
        ListView list = main.findViewById(R.id.drag_content_view);
        waitFor(() -> list.getAdapter() != null);

        // banner, entrances, then hot by hits and newest by time
        assertEquals(2, list.getHeaderViewsCount());
        List<String> rows = rowTexts(list);
        // rowTexts adds a group title only for a row whose top line is visible, so each title
        // appears once, before its two items.
        assertEquals("[热门推荐, 考前焦虑, 晚安电台, 最新内容, 考前焦虑, 晚安电台]", rows.toString());
    }

    @Test
    public void radioStationLeadsToAChannelsColumnsAndAColumnsProgrammes() throws Exception {
        // Channel 2 has tags 5 and 6. Column 7 sits under tag 6 with programmes 12 and 13, and
        // column 8 sits under channel 1 with programme 14.
        server.store().seed("{\"fmTypes\":[{\"id\":1,\"typename\":\"心晴FM\"},{\"id\":2,\"typename\":\"情绪\"}],"
                + "\"fmTags\":[{\"id\":5,\"tagname\":\"考试\",\"tpid\":2},{\"id\":6,\"tagname\":\"睡眠\",\"tpid\":2}],"
                + "\"fmColumns\":[{\"programaid\":7,\"programaname\":\"晚安\",\"typeid\":2,\"tagid\":6,\"ptype\":1,\"description\":\"睡前\"},"
                + "{\"programaid\":8,\"programaname\":\"早安\",\"typeid\":1,\"tagid\":0,\"ptype\":1}],"
                + "\"fm\":[{\"id\":12,\"title\":\"星空\",\"anchor\":\"小林\",\"programaid\":7,\"sort\":1,\"addtime\":\"2017-01-01\",\"hits\":12000},"
                + "{\"id\":13,\"title\":\"月光\",\"anchor\":\"小林\",\"programaid\":7,\"sort\":2,\"addtime\":\"2017-01-03\",\"hits\":300},"
                + "{\"id\":14,\"title\":\"晨跑\",\"anchor\":\"小周\",\"programaid\":8,\"sort\":1,\"addtime\":\"2017-01-02\",\"hits\":50}]}");
        Router.getInstance().build("/radio_station/open_radio_station").navigation();
        RadioStationActivity station = open(RadioStationActivity.class);
        RecyclerView newest = station.findViewById(R.id.redesigned_fm_recyclerview_radio_station_new);
        GridView hot = station.findViewById(R.id.redesigned_fm_gridview_radio_station_hot);
        // Waits for both adapters, for column 7's programme count text, and for the entrance view
        // of the second channel.
        waitFor(() -> newest.getAdapter() != null && hot.getAdapter() != null
                && ShellTestSupport.visibleTexts(station).contains("共2期")
                && station.findViewById(R.id.headportrait_line2) != null);
        // newest first; hottest first with the count as text; the column counted from its programmes
        assertEquals(3, newest.getAdapter().getItemCount());
        View first = hot.getAdapter().getView(0, null, hot);
        assertEquals("星空", text(first, R.id.redesigned_fm_tv_hot_item_title));
        // Programme 12 leads the hot grid with 12000 hits, which are shown as 1.2万.
        assertEquals("1.2万", text(first, R.id.redesigned_fm_tv_hot_item_listen_num));
        List<String> shown = ShellTestSupport.visibleTexts(station);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("月光", "心晴FM", "情绪", "晚安", "共2期")));

        // the second channel: a page for each of its tags; the second tag's column
        station.findViewById(R.id.headportrait_line2).performClick();
        AllColumnListActivity channel = open(AllColumnListActivity.class);
        assertEquals("情绪", text(channel.getWindow().getDecorView(), R.id.redesigned_fm_tv_title));
        ViewPager tags = channel.findViewById(R.id.redesigned_fm_vp_for_program);
        waitFor(() -> tags.getAdapter() != null);
        // Page 1 is tag 6, the second of channel 2's two tags.
        assertEquals("睡眠", tags.getAdapter().getPageTitle(1));
        tags.setCurrentItem(1);
        waitFor(() -> columnList(tags) != null && columnList(tags).getAdapter() != null);
        ListView columns = columnList(tags);
        // the shown row: butterknife takes the next click once the row's window runs its post
        View row = columns.getChildAt(0);
        assertEquals("晚安", text(row, R.id.redesigned_item_head_title));

        // the column's programmes in their order
        row.findViewById(R.id.redesigned_item_head).performClick();
        ColumnDetailActivity detail = open(ColumnDetailActivity.class);
        RecyclerView programmes = detail.findViewById(R.id.redesigned_fm_recyclerView_column_list);
        waitFor(() -> programmes.getAdapter().getItemCount() == 2);
        // The column's total is 12000 + 300 = 12300 hits, shown with one decimal as 1.2万.
        assertEquals("1.2万", text(detail.getWindow().getDecorView(), R.id.redesigned_fm_tv_column_listen_num));
        // A holder is created and bound by hand at position 1, which reads the second programme
        // (sort 2): its anchor followed by its issue number.
        RecyclerView.ViewHolder holder = programmes.getAdapter().createViewHolder(programmes, 0);
        programmes.getAdapter().bindViewHolder(holder, 1);
        assertEquals("小林 第2期", text(holder.itemView, R.id.tv_item_column_name_and_periods));
    }

    @Test
    public void theRadioStationsOnlyColumnOpensItsProgrammesWhenTapped() throws Exception {
        // A single column, so the carousel has exactly one page child.
        server.store().seed("{\"fmTypes\":[{\"id\":1,\"typename\":\"心晴FM\"}],"
                + "\"fmColumns\":[{\"programaid\":8,\"programaname\":\"早安\",\"typeid\":1,\"tagid\":0,\"ptype\":1}],"
                + "\"fm\":[{\"id\":14,\"title\":\"晨跑\",\"anchor\":\"小周\",\"programaid\":8,\"sort\":1,\"addtime\":\"2017-01-02\",\"hits\":50}]}");
        Router.getInstance().build("/radio_station/open_radio_station").navigation();
        RadioStationActivity station = open(RadioStationActivity.class);
        ViewPager columns = station.findViewById(R.id.redesigned_fm_viewpager_radio_station_column);
        waitFor(() -> columns.getAdapter() != null && columns.getChildCount() == 1);
        assertEquals("早安", text(columns.getChildAt(0), R.id.redesigned_fm_tv_column_title));

        // the carousel's one page, tapped, opens its column
        assertTrue("the only column's page takes no tap", columns.getChildAt(0).performClick());
        ColumnDetailActivity detail = open(ColumnDetailActivity.class);
        RecyclerView programmes = detail.findViewById(R.id.redesigned_fm_recyclerView_column_list);
        waitFor(() -> programmes.getAdapter().getItemCount() == 1);
    }

    @Test
    public void playScreenPlaysTheProgrammeAndWalksItsColumnsPlaylist() throws Exception {
        // Comments 5 and 6 belong to programmes 12 and 13, one each. The count therefore reads 1
        // before and after moving to the next programme.
        seedProgrammes();
        server.store().seed("{\"fmPosts\":[{\"id\":5,\"fmid\":12,\"parid\":0,\"realname\":\"听众\",\"contents\":\"好听\",\"addtime\":\"2017-01-01 08:00:00\"},"
                + "{\"id\":6,\"fmid\":13,\"parid\":0,\"realname\":\"听众\",\"contents\":\"另一期\",\"addtime\":\"2017-01-01 08:00:00\"}]}");
        Router.getInstance().build("/fm/open_detail").withString("id", "12").navigation();
        FMPlayActivity play = open(FMPlayActivity.class);
        // Robolectric records started services without creating them. This call must come after
        // the screen starts them and before any wait on playback.
        startServices();
        // the playlist's adapter is set empty on create: wait for the programme itself
        waitFor(() -> ((ListView) play.findViewById(R.id.redesigned_fm_list_lv)).getAdapter().getCount() == 2);
        // the screen starts playing half a second after the programme came
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // mediaPlayer and currentId are static fields of FMApolloService.
        waitFor(() -> FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying());
        assertEquals(12, FMApolloService.currentId);
        assertEquals("星空", text(play.getWindow().getDecorView(), R.id.redesigned_fm_play_title_tv));
        ListView playlist = play.findViewById(R.id.redesigned_fm_list_lv);
        assertEquals(2, playlist.getAdapter().getCount());
        assertEquals("月光", text(playlist.getAdapter().getView(1, null, playlist), R.id.redesigned_fm_play_list_item_title_tv));
        // below the programme, its own comments
        ListView comments = play.findViewById(R.id.redesigned_fm_play_list);
        // Header rows plus one row: of the two comments, only comment 5 belongs to programme 12.
        assertEquals(comments.getHeaderViewsCount() + 1, comments.getAdapter().getCount());
        assertEquals("好听", text(comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments),
                R.id.redesigned_fm_play_comment_detail_tv));
        assertEquals("评论（1）", commentCount(play));

        // the next programme of the list plays in its turn
        play.findViewById(R.id.redesigned_fm_play_the_next_img).performClick();
        // Another half second for the delayed start of the next programme.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> FMApolloService.currentId == 13 && FMApolloService.mediaPlayer.isPlaying());
        assertEquals("月光", text(play.getWindow().getDecorView(), R.id.redesigned_fm_play_title_tv));
        assertEquals("评论（1）", commentCount(play));

        // a sleep timer of 15 minutes counts down on the screen
        play.findViewById(R.id.redesigned_fm_play_clock_img).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes one click a frame
        play.findViewById(R.id.fm_count_down_15_minutes).performClick();
        TextView clock = play.findViewById(R.id.redesigned_fm_play_clock_tv);
        // The countdown can read 15:00 or 14:xx, with or without a leading hour, depending on when
        // it is read.
        waitFor(() -> clock.getText().toString().matches("(00:)?1[45]:\\d\\d"));
        assertEquals(View.VISIBLE, clock.getVisibility());
    }

    @Test
    public void seekBarFollowsAnHourLongProgrammePastHalfAnHour() throws Exception {
        seedProgrammes();
        // this programme lasts an hour
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3 + "12.mp3"), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Router.getInstance().build("/fm/open_detail").withString("id", "12").navigation();
        FMPlayActivity play = open(FMPlayActivity.class);
        startServices();
        waitFor(() -> ((TextView) play.findViewById(R.id.redesigned_fm_play_title_tv)).getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying());
        // 40 of its 60 minutes heard: the bar (0 to 1000) stands at two thirds
        FMApolloService.mediaPlayer.seekTo(2400000);
        SeekBar bar = play.findViewById(R.id.redesigned_fm_play_seekbar_progress);
        // a tick from before the seek may already stand on the bar
        waitFor(() -> bar.getProgress() >= 666);
        // 2400000 / 3600000 × 1000 = 666.67, which the bar holds as 666.
        assertEquals(666, bar.getProgress());
    }

    @Test
    public void downloadOfTheProgrammeLandsOnDisk() throws Exception {
        seedProgrammes();
        Router.getInstance().build("/fm/open_detail").withString("id", "12").navigation();
        FMPlayActivity play = open(FMPlayActivity.class);
        waitFor(() -> ((TextView) play.findViewById(R.id.redesigned_fm_play_title_tv)).getText().length() > 0);
        // the user agreed before to download over mobile data (what the screen's dialog stores)
        SpUtils.putShare(app, "GNET_CAN_DOWN", true);
        play.findViewById(R.id.redesigned_fm_play_download_img).performClick();
        // The expected file in the course directory. Its bytes must equal the text seeded for the
        // 12.mp3 URL.
        File file = new File(FileUtils2.getCourseDir(app) + "2015000112.mp3");
        waitFor(() -> DownloadManager.getInstance().findByLessonId("12") != null
                && DownloadManager.getInstance().findByLessonId("12").getState() == DownloadState.FINISHED);
        assertEquals("ID3 starry night", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // the download store outlives the test (a singleton): leave it as a fresh start has it
        DownloadManager.getInstance().deleteDownload(DownloadManager.getInstance().findByLessonId("12"));
    }

    @Test
    public void aCommentFromThePlayScreenIsStoredListedAndCounted() throws Exception {
        seedProgrammes();
        // One seeded comment, so the header reads 1 before the send and 2 after.
        server.store().seed("{\"fmPosts\":[{\"id\":5,\"fmid\":12,\"parid\":0,\"userid\":7,\"realname\":\"听众\",\"contents\":\"好听\",\"addtime\":\"2017-01-01 08:00:00\"}]}");
        Router.getInstance().build("/fm/open_detail").withString("id", "12").navigation();
        FMPlayActivity play = open(FMPlayActivity.class);
        ListView comments = play.findViewById(R.id.redesigned_fm_play_list);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == comments.getHeaderViewsCount() + 1);
        assertEquals("评论（1）", commentCount(play));

        // The comment button shows the edit field. Sending hides it again, as the last assertion
        // checks.
        play.findViewById(R.id.redesigned_fm_comment_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.findViewById(R.id.redesigned_fm_comment_edt).isShown());
        ((EditText) play.findViewById(R.id.redesigned_fm_comment_edt)).setText("睡前必听");
        play.findViewById(R.id.redesigned_fm_comment_send_tv).performClick();
        waitFor(() -> "评论（2）".equals(commentCount(play)));

        // The new comment is a top-level one (parid 0) on programme 12 from user 1001, and it is
        // listed first, above the older comment.
        JsonObject stored = server.store().first("fmPosts", "contents", "睡前必听");
        assertEquals(12, stored.get("fmid").getAsInt());
        assertEquals(0, stored.get("parid").getAsInt());
        assertEquals(1001, stored.get("userid").getAsInt());
        assertEquals("睡前必听", text(comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments),
                R.id.redesigned_fm_play_comment_detail_tv));
        assertTrue(!play.findViewById(R.id.redesigned_fm_comment_edt).isShown());
    }

    @Test
    public void aReplyToAProgrammesCommentIsStoredAndListedAndAnEmptyOneRefused() throws Exception {
        // Comment 5 has one reply, 6. Comment 9 is a separate top-level comment, so the title
        // counts a single reply.
        server.store().seed("{\"fmPosts\":[{\"id\":5,\"fmid\":12,\"parid\":0,\"userid\":7,\"realname\":\"听众\",\"contents\":\"好听\",\"addtime\":\"2017-01-01 08:00:00\"},"
                + "{\"id\":6,\"fmid\":12,\"parid\":5,\"userid\":8,\"realname\":\"主播\",\"contents\":\"谢谢\",\"addtime\":\"2017-01-01 09:00:00\"},"
                + "{\"id\":9,\"fmid\":12,\"parid\":0,\"userid\":8,\"realname\":\"主播\",\"contents\":\"别的\",\"addtime\":\"2017-01-02 09:00:00\"}]}");
        Router.getInstance().build("/fm/open_commentdetail").withString("fmid", "12").withString("fatherid", "5").navigation();
        FMCommentChildActivity replies = open(FMCommentChildActivity.class);
        TextView title = replies.findViewById(R.id.redesigned_fm_title_tv);
        waitFor(() -> "1条评论".equals(title.getText().toString()));
        ListView list = replies.findViewById(R.id.redesigned_fm_comment_child_lv);
        assertEquals("好听", text(list.getAdapter().getView(0, null, list), R.id.redesigned_fm_child_comment_detail_tv));
        // Position 0 is the parent comment in the header. The first row after the headers is its
        // reply.
        assertEquals("谢谢", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.redesigned_fm_child_comment_detail_tv));

        replies.findViewById(R.id.redesigned_fm_child_comment_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sending with the box untouched gives a toast, and the table still holds its three seeded
        // rows.
        replies.findViewById(R.id.redesigned_fm_comment_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store().table("fmPosts").size());

        ((EditText) replies.findViewById(R.id.redesigned_fm_comment_edt)).setText("我也喜欢");
        replies.findViewById(R.id.redesigned_fm_comment_send_tv).performClick();
        waitFor(() -> "2条评论".equals(title.getText().toString()));
        JsonObject stored = server.store().first("fmPosts", "contents", "我也喜欢");
        // The reply's parid is the fatherid 5 passed in the route. Its list row prefixes the
        // parent author's name to the text.
        assertEquals(5, stored.get("parid").getAsInt());
        assertEquals(1001, stored.get("userid").getAsInt());
        assertEquals("回复听众：我也喜欢", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.redesigned_fm_child_comment_detail_tv));
    }

    @Test
    public void aReplyOfOnlySpacesIsRefused() throws Exception {
        // Text made only of spaces is refused like empty text, and the table keeps its one row.
        server.store().seed("{\"fmPosts\":[{\"id\":5,\"fmid\":12,\"parid\":0,\"userid\":7,\"realname\":\"听众\",\"contents\":\"好听\",\"addtime\":\"2017-01-01 08:00:00\"}]}");
        Router.getInstance().build("/fm/open_commentdetail").withString("fmid", "12").withString("fatherid", "5").navigation();
        FMCommentChildActivity replies = open(FMCommentChildActivity.class);
        ListView list = replies.findViewById(R.id.redesigned_fm_comment_child_lv);
        waitFor(() -> list.getAdapter() != null);

        replies.findViewById(R.id.redesigned_fm_child_comment_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) replies.findViewById(R.id.redesigned_fm_comment_edt)).setText("   ");
        replies.findViewById(R.id.redesigned_fm_comment_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().table("fmPosts").size());
    }

    @Test
    public void psychologyArticlesListNewestFirstAndOpenTheirPage() throws Exception {
        // Article 32 is newer (February against January), so it lists first. Article 31 comes
        // second and shows its 120 hits.
        server.store().seed("{\"xinliNews\":[{\"ID\":31,\"Title\":\"考前焦虑\",\"GuidanceLanguage\":\"放松\",\"Hits\":120,\"AddTime\":\"2017-01-01\"},"
                + "{\"ID\":32,\"Title\":\"同伴关系\",\"GuidanceLanguage\":\"沟通\",\"Hits\":40,\"AddTime\":\"2017-02-01\"}]}");
        Router.getInstance().build("/psychology/open_content_list").withInt("type", 2).navigation();
        FmNewsEvaluationActivity articles = open(FmNewsEvaluationActivity.class);
        ListView list = articles.findViewById(R.id.id_stickynavlayout_innerscrollview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("同伴关系", text(list.getAdapter().getView(0, null, list), R.id.tv_fm_title));
        assertEquals("120", text(list.getAdapter().getView(1, null, list), R.id.tv_fm_num));

        // Clicking position 1 opens article 31. The WebView's URL carries the user's token and the
        // article id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        FMWebContentActivity page = open(FMWebContentActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/Webview/Article?token=token-1001&id=31"));
        assertEquals("文章详情", text(page.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void aPsychologyTestIsAnsweredAndScoredIntoTheUsersReport() throws Exception {
        // Evaluation 4 has two questions. The test picks the second option of each, scored 3 and
        // 5, which totals 8 in the stored result.
        server.store().seed("{\"evaluations\":[{\"id\":4,\"title\":\"压力测评\",\"appGuideContent\":\"<p>十分钟</p>\"},{\"id\":5,\"title\":\"别的测评\"}],"
                + "\"evaluationQuestions\":[{\"id\":41,\"evaluationId\":4,\"questionContent\":\"睡得好吗\",\"optionInfos\":"
                + "[{\"id\":411,\"optionName\":\"好\",\"score\":1},{\"id\":412,\"optionName\":\"不好\",\"score\":3}]},"
                + "{\"id\":42,\"evaluationId\":4,\"questionContent\":\"心情如何\",\"optionInfos\":"
                + "[{\"id\":421,\"optionName\":\"好\",\"score\":1},{\"id\":422,\"optionName\":\"差\",\"score\":5}]}]}");
        Router.getInstance().build("/fm/fm_exam_detail").withInt("schoolid", 1).withInt("classid", 2)
                .withInt("homeworkid", 3).withInt("testid", 4).navigation();
        FMExaminationDetailActivity intro = open(FMExaminationDetailActivity.class);
        TextView title = intro.findViewById(R.id.tv_fm_test);
        waitFor(() -> "压力测评".equals(title.getText().toString()));
        intro.findViewById(R.id.btn_fm_test).performClick();
        FMExaminationDoExamActvity exam = open(FMExaminationDoExamActvity.class);
        LinearLayout options = exam.findViewById(R.id.addview);
        waitFor(() -> options.getChildCount() == 2);
        assertEquals("睡得好吗", text(exam.getWindow().getDecorView(), R.id.fm_sub_title));
        options.getChildAt(1).findViewById(R.id.ly_fm_test_select_complex).performClick(); // 不好: 3
        // Choosing an option moves straight on to the next question without any extra tap.
        assertEquals("心情如何", text(exam.getWindow().getDecorView(), R.id.fm_sub_title));
        options.getChildAt(1).findViewById(R.id.ly_fm_test_select_complex).performClick(); // 差: 5
        exam.findViewById(R.id.btn_fm_test).performClick();

        // The report screen is not built here. Only its intent is read, for the URL with the new
        // result's id and the title.
        Intent report = ShellTestSupport.nextStartedActivity();
        JsonObject result = server.store().first("evaluationResults", "evaluationId", 4);
        assertEquals(8, result.get("score").getAsInt());
        assertEquals(1001, result.get("userid").getAsInt());
        assertEquals("https://service.example/Webview/TestReport?id=" + result.get("id").getAsString(), report.getStringExtra("url"));
        assertEquals("个人测试报告", report.getStringExtra("title"));
    }

    @Test
    public void backInAnUnfinishedTestAsksBeforeLeaving() throws Exception {
        server.store().seed("{\"evaluations\":[{\"id\":4,\"title\":\"压力测评\"}],"
                + "\"evaluationQuestions\":[{\"id\":41,\"evaluationId\":4,\"questionContent\":\"睡得好吗\",\"optionInfos\":"
                + "[{\"id\":411,\"optionName\":\"好\",\"score\":1},{\"id\":412,\"optionName\":\"不好\",\"score\":3}]}]}");
        Router.getInstance().build("/fm/fm_exam_detail").withInt("schoolid", 1).withInt("classid", 2)
                .withInt("homeworkid", 3).withInt("testid", 4).navigation();
        FMExaminationDetailActivity intro = open(FMExaminationDetailActivity.class);
        TextView title = intro.findViewById(R.id.tv_fm_test);
        waitFor(() -> "压力测评".equals(title.getText().toString()));
        intro.findViewById(R.id.btn_fm_test).performClick();
        FMExaminationDoExamActvity exam = open(FMExaminationDoExamActvity.class);
        LinearLayout options = exam.findViewById(R.id.addview);
        waitFor(() -> options.getChildCount() == 2);

        // A full down-and-up pair of the back key, as the system delivers it.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen stays open and shows a dialog instead of closing.
        assertFalse("the test closed without asking", exam.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The services the screen started, created as the system would. */
    private void startServices() {
        // Drains every recorded service start. Intents for other services are skipped.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(FMApolloService.class.getName())) {
                // create followed by startCommand matches the system's onCreate and onStartCommand
                // calls.
                Robolectric.buildService(FMApolloService.class, service).create().startCommand(0, 1);
            } else if (service.getComponent().getClassName().equals(TimePickerService.class.getName())) {
                Robolectric.buildService(TimePickerService.class, service).create().startCommand(0, 1);
            }
        }
    }

    private void seedProgrammes() {
        server.store().seed("{\"fmColumns\":[{\"programaid\":7,\"programaname\":\"晚安\",\"typeid\":2,\"tagid\":6,\"ptype\":1}],"
                + "\"fm\":[{\"id\":12,\"title\":\"星空\",\"anchor\":\"小林\",\"programaid\":7,\"sort\":1,\"addtime\":\"2017-01-01\","
                + "\"mp3url\":\"" + MP3 + "12.mp3\",\"downurl\":\"" + MP3 + "12.mp3\",\"playtime\":\"01:00\"},"
                + "{\"id\":13,\"title\":\"月光\",\"anchor\":\"小林\",\"programaid\":7,\"sort\":2,\"addtime\":\"2017-01-03\","
                + "\"mp3url\":\"" + MP3 + "13.mp3\",\"playtime\":\"01:00\"}],"
                + "\"files\":[{\"url\":\"" + MP3 + "12.mp3\",\"text\":\"ID3 starry night\"},{\"url\":\"" + MP3 + "13.mp3\",\"text\":\"ID3 moon\"}]}");
        // the player stand-in: each programme's audio is a minute long
        for (String id : new String[] {"12", "13"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3 + id + ".mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // the user agreed to listen over mobile data (the play screen's dialog)
        SpUtils.putShare(app, "GNET_CAN_WATCH", true);
    }

    /** The shown page's column list, once it has rows (and its footer). */
    private static ListView columnList(ViewPager tags) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            ListView list = tags.getChildAt(i).findViewById(R.id.redesigned_column_list_detail_lv);
            // A count above 1 means at least one row besides the footer. A page showing only its
            // footer is passed over.
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1) {
                return list;
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        Intent intent = ShellTestSupport.nextStartedActivity();
        // Fails at once when the next started activity is not the expected screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and making it visible, so its
        // views are laid out before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The comment count in the header of the play screen's comment list. */
    private static String commentCount(FMPlayActivity play) {
        ListView comments = play.findViewById(R.id.redesigned_fm_play_list);
        // Position 0 is the comment list's header, which holds the count text.
        return text(comments.getAdapter().getView(0, null, comments), R.id.redesigned_fm_play_little_comment_all_num);
    }

    private static String text(View parent, int id) {
        // Throws when the id is missing from this subtree or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new java.util.ArrayList<>();
        // Starts after the header views, so the banner and entrance headers are skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row whose top line is visible begins a group, so its group title goes in before
            // its item text.
            if (row.findViewById(R.id.fm_top_line).getVisibility() == View.VISIBLE) {
                texts.add(((android.widget.TextView) row.findViewById(R.id.tv_fm_typename)).getText().toString());
            }
            texts.add(((android.widget.TextView) row.findViewById(R.id.tv_tag2)).getText().toString());
        }
        return texts;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idling and 50 ms sleeps, about five seconds, ending early once the
        // condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the loop lets queued work settle before the final check, which fails
        // with a fixed message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing came in time", condition.getAsBoolean());
    }
}
