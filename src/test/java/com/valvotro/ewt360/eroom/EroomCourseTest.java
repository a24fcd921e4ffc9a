/*
 * Robolectric tests of the recorded-course screens against a test server seeded with JSON tables
 * for each test. They cover the home recommend tab, a subject's catalogue with its knowledge-point
 * drawer and grade filter, the followed-subject sort, a course's detail with lessons and comments,
 * two details open at once, a refused detail, the lesson player and a lesson download that costs
 * credits. setUp starts a fresh server and signs in through EroomJobs, and tearDown stops that
 * server. Screens are reached by route or start methods and picked up with EroomJobs.next, and
 * every asynchronous result is waited for with EroomJobs.await. Three helpers support this: slide
 * pumps drawer frames, lessonList opens a detail and returns its lesson list, and titles reads
 * course titles between headers and footers.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.eroom.view.activity.NewCourseActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** Recorded courses: the recommend tab, the catalogue of a subject, a course and its lesson. */
@RunWith(RobolectricTestRunner.class)
public class EroomCourseTest {

    /**
     * One server per test, started in setUp and passed to EroomJobs.stop in tearDown.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // The server is up before the login and before any screen makes a request.
        server = Server.start();
        EroomJobs.login();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, pass or fail.
        EroomJobs.stop(server);
    }

    /**
     * Three courses. Only 11 is the week's pick, by publishTime the newest order is 13, 12, 11,
     * and by hits it is 12 (90), 13 (70), 11 (50). That gives the expected recommend sections:
     * Functions; Grammar, Vectors, Functions; Vectors, Grammar, Functions.
     */
    private static final String COURSES = "\"courses\":["
            + "{\"id\":\"11\",\"title\":\"Functions\",\"teacher\":\"Ms Li\",\"km\":2,\"hits\":\"50\",\"publishTime\":1,\"weekRecommend\":true},"
            + "{\"id\":\"12\",\"title\":\"Vectors\",\"teacher\":\"Mr Wu\",\"km\":2,\"hits\":\"90\",\"publishTime\":2},"
            + "{\"id\":\"13\",\"title\":\"Grammar\",\"teacher\":\"Ms Ma\",\"km\":3,\"hits\":\"70\",\"publishTime\":3}]";

    @Test
    public void recommendTabListsTheHomeCoursesAndASubjectOpensItsCatalogue() throws Exception {
        // Two followed subjects belong to user 1001 and one to user 7, so the grid shows only
        // Maths and English between its fixed first and last cells.
        server.store().seed("{" + COURSES + ",\"followSubjects\":[{\"userId\":1001,\"ID\":1,\"KemuId\":\"2\",\"Name\":\"Maths\"},"
                + "{\"userId\":1001,\"ID\":2,\"KemuId\":\"3\",\"Name\":\"English\"},{\"userId\":7,\"ID\":3,\"KemuId\":\"4\",\"Name\":\"Physics\"}],"
                + "\"sortFields\":[{\"name\":\"Newest\",\"value\":\"1\"},{\"name\":\"Hottest\",\"value\":\"2\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.valvotro.ewt360.R.id.recommend).performClick();
        ListView courses = (ListView) main.findViewById(R.id.recommend_course_list);
        GridView subjects = (GridView) main.findViewById(R.id.recommend_favorite_grid);
        // Waits until the course list holds more than one row and the subject grid has its
        // adapter.
        EroomJobs.await("the home courses", () -> courses.getAdapter().getCount() > 1 && subjects.getAdapter() != null);
        // sections: the week's pick, the latest (newest first), the most watched
        assertEquals(Arrays.asList("本周精选", "Functions", "最新发布", "Grammar", "Vectors", "Functions",
                "热门课程", "Vectors", "Grammar", "Functions"), titles(courses));
        // the question bank, the user's two followed subjects, all
        List<String> grid = EroomJobs.rows(subjects);
        assertEquals(Arrays.asList("题库", "Maths", "English", "全部"), grid);

        // Grid position 1 is Maths (position 0 is the question bank), so the catalogue opens for
        // km 2.
        subjects.getAdapter().getView(1, null, subjects).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewCourseActivity catalogue = EroomJobs.next();
        TabLayout tabs = (TabLayout) catalogue.findViewById(R.id.tab_type_in_knoweledge);
        // The tabs come from the two sortFields, with Hottest at index 1.
        EroomJobs.await("the catalogue tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Hottest", tabs.getTabAt(1).getText().toString());
        ListView list = (ListView) catalogue.findViewById(R.id.screen_all_video_listView);
        EroomJobs.await("the maths courses", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only the km 2 courses appear, Vectors (publishTime 2) before Functions (1), and Grammar
        // (km 3) is left out.
        assertEquals(Arrays.asList("Vectors", "Functions"), titles(list));
    }

    @Test
    public void theDrawersKnowledgePointAndTheGradeFilterNarrowTheCatalogue() throws Exception {
        // Course 24 is km 1 and never shows in the Maths catalogue. k matches the catalogue's
        // point ids 31 and 32, and g matches the grade filter values 1 and 2. So the list goes
        // from 21, 22, 23 (publishTime 3, 2, 1), to 21 and 22 for point 31, to 22 alone for grade
        // value 2.
        server.store().seed("{\"courses\":["
                + "{\"id\":\"21\",\"title\":\"Sets basics\",\"km\":2,\"type\":1,\"k\":31,\"g\":1,\"publishTime\":3},"
                + "{\"id\":\"22\",\"title\":\"Sets drill\",\"km\":2,\"type\":1,\"k\":31,\"g\":2,\"publishTime\":2},"
                + "{\"id\":\"23\",\"title\":\"Limits\",\"km\":2,\"type\":1,\"k\":32,\"g\":1,\"publishTime\":1},"
                + "{\"id\":\"24\",\"title\":\"Essays\",\"km\":1,\"type\":1,\"k\":31,\"g\":1,\"publishTime\":4}],"
                + "\"sortFields\":[{\"name\":\"Newest\",\"value\":\"1\"}],"
                + "\"knowledgeCatalog\":[{\"km\":2,\"name\":\"Sync\",\"value\":\"1\",\"defaultSelected\":1,\"list\":["
                + "{\"id\":31,\"title\":\"Sets\",\"leafNode\":1,\"childNodes\":[]},{\"id\":32,\"title\":\"Limits\",\"leafNode\":1,\"childNodes\":[]}]}],"
                + "\"knowledgeFilters\":[{\"km\":2,\"name\":\"Grade\",\"fields\":[{\"name\":\"All\",\"value\":\"0\"},"
                + "{\"name\":\"G10\",\"value\":\"1\"},{\"name\":\"G11\",\"value\":\"2\"}]}]}");
        // as the recommend tab's subject grid opens it
        NewCourseActivity.startWithId(Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get(), 2, "Maths");
        // next returns the catalogue started by startWithId.
        NewCourseActivity catalogue = EroomJobs.next();
        ListView list = (ListView) catalogue.findViewById(R.id.screen_all_video_listView);
        // Waits for at least the three Maths courses before reading titles.
        EroomJobs.await("the maths courses", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertEquals(Arrays.asList("Sets basics", "Sets drill", "Limits"), titles(list));

        // the title menu opens the drawer; its first point is picked, and the drawer closes on it
        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) catalogue.findViewById(R.id.drawer_layout);
        catalogue.findViewById(R.id.ll_title_menu).performClick();
        // Robolectric draws no frames, so the drawer only reports open after these animation
        // frames are pumped.
        slide(drawer);
        assertEquals(true, drawer.isDrawerOpen(android.view.Gravity.START));
        android.widget.ExpandableListView points = (android.widget.ExpandableListView) drawer.findViewById(R.id.expand_list);
        EroomJobs.await("the knowledge points", () -> points.getExpandableListAdapter() != null);
        // The catalogue lists two leaf points, Sets (31) and Limits (32), so group 0 is Sets.
        points.expandGroup(0);
        // Runs the closing animation so isDrawerOpen can report false.
        slide(drawer);
        assertEquals(false, drawer.isDrawerOpen(android.view.Gravity.START));
        // Limits, point 32, drops out; the two Sets courses stay in publishTime order.
        EroomJobs.await("the point's courses", () -> titles(list).equals(Arrays.asList("Sets basics", "Sets drill")));

        // the filter panel's grade row: G11 chosen and confirmed
        catalogue.findViewById(R.id.ll_title_filter).performClick();
        // the panel asks for the filters again after the point changed
        EroomJobs.await("the filters again", () -> server.requests().stream().filter(q -> q.contains("KnowledgeTeacherFilters")).count() == 2);
        // Gives the filter panel half a second on the main looper to lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        android.view.ViewGroup rows = (android.view.ViewGroup) catalogue.findViewById(R.id.content_line);
        // knowledgeFilters holds one entry for km 2, so the panel has a single row, the grade row.
        assertEquals(1, rows.getChildCount());
        android.widget.GridView grades = (android.widget.GridView) rows.getChildAt(0).findViewById(R.id.grid_select_gridview);
        // Grid position 2 is G11 (0 is All, 1 is G10), value 2; the click goes to the item's text
        // view, not the grid cell.
        grades.getAdapter().getView(2, null, grades).findViewById(R.id.tv_personal_preference_item).performClick();
        catalogue.findViewById(R.id.submit_btn).performClick();
        // One second of main-looper time lets the confirmed filter send its query.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Only Sets drill has both k 31 and g 2.
        EroomJobs.await("the grade's courses", () -> titles(list).equals(Arrays.asList("Sets drill")));
    }

    @Test
    public void finishingTheSortWithoutADragKeepsEveryFollowedSubject() throws Exception {
        server.store().seed("{\"followSubjects\":[{\"userId\":1001,\"ID\":1,\"KemuId\":\"2\",\"Name\":\"Maths\",\"Img\":\"/img/2.png\"},"
                + "{\"userId\":1001,\"ID\":2,\"KemuId\":\"3\",\"Name\":\"English\",\"Img\":\"/img/3.png\"},"
                + "{\"userId\":1001,\"ID\":3,\"KemuId\":\"200\",\"Name\":\"More\",\"Img\":\"/img/200.png\"}]}");
        // as the recommend tab's "全部" opens it
        com.valvotro.ewt360.core.router.Router.getInstance().build("/course/open_sort").navigation();
        // next returns the sort screen the route started.
        android.app.Activity sort = EroomJobs.next();
        GridView grid = (GridView) sort.findViewById(R.id.dgv_course_change);
        // Three subjects are followed but the grid must hold only two, leaving out KemuId 200.
        EroomJobs.await("the followed subjects", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The same button is clicked twice with a frame between, starting and then finishing a
        // sort with no subject moved.
        sort.findViewById(R.id.forum_block_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes one click a frame
        sort.findViewById(R.id.forum_block_sort).performClick();
        // the save is done once its last subject, 200, stands in a new record (the seeded ones are 1 to 3)
        EroomJobs.await("the saved order", () -> server.store().where("followSubjects", "userId", 1001).stream()
                .anyMatch(f -> f.get("KemuId").getAsString().equals("200") && f.get("ID").getAsInt() > 3));
        // Reads user 1001's subjects back in stored order after the save.
        List<String> followed = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject f : server.store().where("followSubjects", "userId", 1001)) {
            followed.add(f.get("KemuId").getAsString());
        }
        // All three subjects remain, in their original order, including the one the grid never
        // showed.
        assertEquals(Arrays.asList("2", "3", "200"), followed);
    }

    /** The frames a drawn screen gets (Robolectric draws none): the drawer slides to its end. */
    private static void slide(android.support.v4.widget.DrawerLayout drawer) {
        // Sixty 16 ms frames, about 960 ms; each computeScroll advances the drawer's scroller by
        // one frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Both lessons belong to course 12. 121 carries a DownLoadUrl and size and is the one
     * downloaded later; 122 carries a plain Url and is the one played.
     */
    private static final String LESSONS = "\"lessons\":["
            + "{\"ID\":\"121\",\"CourseID\":\"12\",\"sort\":1,\"SortName\":\"(1)\",\"Title\":\"Dot product\",\"VideoID\":\"v121\","
            + "\"VideoInfo\":{\"DownLoadUrl\":\"http://video.example/v121.mp4\",\"Size\":6}},"
            + "{\"ID\":\"122\",\"CourseID\":\"12\",\"sort\":2,\"SortName\":\"(2)\",\"Title\":\"Cross product\",\"VideoID\":\"v122\","
            + "\"VideoInfo\":{\"Url\":\"http://video.example/v122.mp4\"}}]";

    @Test
    public void aCourseShowsItsLessonsAndCommentsAndTakesANewComment() throws Exception {
        // Comments 1 and 2 are on course 12 and comment 3 is on course 13, so the detail must
        // count two and hide the third.
        server.store().seed("{" + COURSES + "," + LESSONS + ",\"comments\":["
                + "{\"ID\":1,\"CourseID\":\"12\",\"LessonID\":\"121\",\"UserID\":7,\"RealName\":\"Ann\",\"Contents\":\"Clear steps\"},"
                + "{\"ID\":2,\"CourseID\":\"12\",\"LessonID\":\"122\",\"UserID\":8,\"RealName\":\"Bo\",\"Contents\":\"Too fast\"},"
                + "{\"ID\":3,\"CourseID\":\"13\",\"LessonID\":\"131\",\"UserID\":8,\"RealName\":\"Bo\",\"Contents\":\"Other course\"}]}");
        // The course is opened by route with id 12, Vectors.
        com.valvotro.ewt360.core.router.Router.getInstance().build("/course/open_detail").withString("id", "12").navigation();
        android.support.v4.app.FragmentActivity detail = EroomJobs.next();
        android.widget.TextView lessonsTab = (android.widget.TextView) detail.findViewById(R.id.tab_subject);
        EroomJobs.await("the course detail", () -> lessonsTab.getText().length() > 0);
        assertEquals("Vectors", ((android.widget.TextView) detail.findViewById(R.id.item_subject).findViewById(R.id.subject_name)).getText().toString());
        assertEquals("共2课", lessonsTab.getText().toString());
        assertEquals("评论(2)", ((android.widget.TextView) detail.findViewById(R.id.tab_comment)).getText().toString());
        // The detail's tabs are the child fragments of its first fragment: index 0 holds the
        // lessons and index 2 the comments.
        android.support.v4.app.FragmentManager tabs = detail.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        EroomJobs.await("the tabs", () -> tabs.getFragments().size() == 3);
        ListView lessons = (ListView) tabs.getFragments().get(0).getView().findViewById(R.id.listView);
        List<String> rows = EroomJobs.rows(lessons);
        // The lessons' SortName is shown, and they appear in sort order.
        assertEquals(true, rows.indexOf("(1)") >= 0 && rows.indexOf("Dot product") < rows.indexOf("Cross product"));
        android.view.View comment = tabs.getFragments().get(2).getView();
        ListView comments = (ListView) comment.findViewById(R.id.listView);
        EroomJobs.await("the comments", () -> comments.getAdapter().getCount() >= 2);
        List<String> shown = EroomJobs.rows(comments);
        // Comment 2 is listed above comment 1, and course 13's comment is absent.
        assertEquals(true, shown.indexOf("Too fast") >= 0 && shown.indexOf("Too fast") < shown.indexOf("Clear steps"));
        assertEquals(false, shown.contains("Other course"));

        // write one on the second lesson
        comment.findViewById(R.id.img_float).performClick();
        // The floating button on the comment tab starts the write screen, which next returns.
        android.app.Activity write = EroomJobs.next();
        ListView pick = (ListView) write.findViewById(R.id.listview);
        // Row 1 in the picker is the second lesson, 122.
        pick.performItemClick(pick.getAdapter().getView(1, null, pick), 1, 1);
        ((android.widget.EditText) write.findViewById(R.id.editdata)).setText("Worked examples help");
        write.findViewById(R.id.tv_finish).performClick();
        // Four rows means the three seeded comments plus the new one.
        EroomJobs.await("the new comment", () -> server.store().table("comments").size() == 4);
        com.google.gson.JsonObject added = server.store().where("comments", "Contents", "Worked examples help").get(0);
        assertEquals("122", added.get("LessonID").getAsString());
        assertEquals("12", added.get("CourseID").getAsString());
        // The new comment is stored under the signed-in user, 1001.
        assertEquals(1001, added.get("UserID").getAsInt());
        // The write screen closes itself after posting.
        EroomJobs.await("the write screen to close", write::isFinishing);
    }

    @Test
    public void aCourseOpenedOverAnotherLeavesTheFirstItsOwnLessons() throws Exception {
        server.store().seed("{" + COURSES + "," + LESSONS + "}");
        // A second seed adds course 13's lesson to the lessons table.
        server.store().seed("{\"lessons\":[{\"ID\":\"131\",\"CourseID\":\"13\",\"sort\":1,\"SortName\":\"(1)\",\"Title\":\"Tenses\",\"VideoID\":\"v131\"}]}");
        ListView first = lessonList("12");
        // Course 13's detail opens over course 12's, and both lists stay alive.
        ListView second = lessonList("13");
        assertEquals(true, EroomJobs.rows(second).contains("Tenses"));
        List<String> rows = EroomJobs.rows(first);
        // The first screen must still show only course 12's two lessons after the second screen
        // loaded Tenses.
        assertEquals(rows.toString(), true, rows.contains("Dot product") && rows.contains("Cross product") && !rows.contains("Tenses"));
    }

    @Test
    public void aCourseOpenedOverAnotherLeavesTheFirstItsOwnFollow() throws Exception {
        server.store().seed("{" + COURSES + "," + LESSONS + "}");
        // The first screen's root view is kept so it can be clicked after the second detail opens
        // over it.
        android.view.View first = lessonList("12").getRootView();
        lessonList("13");
        first.findViewById(R.id.left_line).performClick();
        // The follow made on the first screen must be stored for course 12, not for course 13
        // opened later.
        EroomJobs.await("the follow", () -> !server.store().table("collections").isEmpty());
        assertEquals("12", server.store().table("collections").get(0).get("ID").getAsString());
    }

    @Test
    public void aCourseWhoseDetailIsRefusedShowsTheEmptyView() throws Exception {
        server.store().seed("{" + COURSES + "}");
        // the course's card comes, its detail does not
        server.route("/AppStudyApi/CourseDetails2", (r, s) -> "{\"code\":404,\"msg\":\"课程不存在\",\"data\":null}");
        com.valvotro.ewt360.core.router.Router.getInstance().build("/course/open_detail").withString("id", "12").navigation();
        android.app.Activity detail = EroomJobs.next();
        // Waiting for the request first keeps the empty-view check from passing on state that was
        // there before the refusal came.
        EroomJobs.await("the detail refused", () -> server.requests().stream().anyMatch(q -> q.contains("CourseDetails2")));
        EroomJobs.await("the empty view", () -> detail.findViewById(R.id.emptyView).getVisibility() == android.view.View.VISIBLE);
    }

    /** A course's detail screen opened by its route, and its lesson list once shown. */
    private static ListView lessonList(String id) throws Exception {
        com.valvotro.ewt360.core.router.Router.getInstance().build("/course/open_detail").withString("id", id).navigation();
        android.support.v4.app.FragmentActivity detail = EroomJobs.next();
        android.support.v4.app.FragmentManager tabs = detail.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        EroomJobs.await("the lessons of " + id, () -> tabs.getFragments().size() == 3 && tabs.getFragments().get(0).getView() != null);
        return (ListView) tabs.getFragments().get(0).getView().findViewById(R.id.listView);
    }

    @Test
    public void aLessonOpensWithTheCoursesDataAndStopsAtTheArcSoftLicence() throws Exception {
        server.store().seed("{" + COURSES + "," + LESSONS + "}");
        // The static field is cleared first, so the wait below sees only arguments set by this
        // test's detail screen.
        com.valvotro.ewt360.eroom.view.fragment.CoursePackageListFragment.fragmentArguments = null;
        com.valvotro.ewt360.core.router.Router.getInstance().build("/course/open_detail").withString("id", "12").navigation();
        android.app.Activity detail = EroomJobs.next();
        EroomJobs.await("the lessons", () -> com.valvotro.ewt360.eroom.view.fragment.CoursePackageListFragment.fragmentArguments != null);
        // as ui.PlayerActivity starts the recorded-lesson player: the lesson and the course's data
        android.os.Bundle data = com.valvotro.ewt360.eroom.view.fragment.CoursePackageListFragment.fragmentArguments;
        // The detail serialised in the bundle supplies lessonItems; index 1 is lesson 122 with its
        // Url.
        com.valvotro.ewt360.eroom.model.CourseDetailEntity course = (com.valvotro.ewt360.eroom.model.CourseDetailEntity) data.getSerializable("detail");
        // Robolectric's media player is told the stream exists; it never prepares, as the ArcVideo
        // player whose licence check (validate) refuses does not play it
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                "http://video.example/v122.mp4"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, -1));
        // Started as the detail would start the player, with the lesson as ITEM and the whole
        // bundle as DATA.
        detail.startActivity(new android.content.Intent(detail, com.valvotro.ewt360.eroom.view.activity.ArcVideoPlayerActivity.class)
                .putExtra("ITEM", course.lessonItems.get(1)).putExtra("DATA", data));
        android.app.Activity player = EroomJobs.next();
        // The player shows the lesson's own title.
        assertEquals("Cross product", ((android.widget.TextView) player.findViewById(R.id.subject_name)).getText().toString());
        // so the lesson never leaves its loading state
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // After three seconds the loading view is still up and the player has not closed.
        assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.loading).getVisibility());
        assertEquals(false, player.isFinishing());
    }

    @Test
    public void aLessonDownloadsToDiskAndCostsCredits() throws Exception {
        // Six known bytes are served base64-encoded at lesson 121's download URL and then compared
        // with the saved file.
        byte[] video = {0, 1, 2, 3, 4, 5};
        // The two credit rows of user 1001 sum to 70 + 30 = 100, the total awaited below.
        server.store().seed("{" + COURSES + "," + LESSONS + ",\"users\":[{\"userid\":\"1001\",\"token\":\"token-1001\",\"name\":\"Stu\"}],"
                + "\"credits\":[{\"userid\":\"1001\",\"credits\":70,\"source\":\"course\"},"
                + "{\"userid\":\"1001\",\"credits\":30,\"source\":\"comment\"}],"
                + "\"files\":[{\"url\":\"http://video.example/v121.mp4\",\"base64\":\"" + java.util.Base64.getEncoder().encodeToString(video) + "\"}]}");
        // External storage is reported mounted so the download has a place to write.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.valvotro.ewt360.core.router.Router.getInstance().build("/course/open_detail").withString("id", "12").navigation();
        android.app.Activity detail = EroomJobs.next();
        android.widget.TextView lessonsTab = (android.widget.TextView) detail.findViewById(R.id.tab_subject);
        EroomJobs.await("the course detail", () -> lessonsTab.getText().length() > 0);
        // right_line opens the download screen, which next returns.
        detail.findViewById(R.id.right_line).performClick();
        android.app.Activity download = EroomJobs.next();
        // the credits come from the member server: 100, of which a lesson costs 20
        EroomJobs.await("the credits", () -> com.valvotro.commom.utils.UrlConfig.totalNumber == 100);
        ListView lessons = (ListView) download.findViewById(R.id.listView);
        // The first row after any headers is lesson 121.
        int first = lessons.getHeaderViewsCount();
        lessons.performItemClick(lessons.getAdapter().getView(first, null, lessons), first, first);
        shadowOf(Looper.getMainLooper()).idle();
        download.findViewById(R.id.download_button).performClick();
        // on mobile data (Robolectric's network) the app asks first; the user goes on
        EroomJobs.await("the mobile-data prompt", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        // Confirming the prompt is what starts the download.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        com.valvotro.commom.download.VideoDownloadManager downloads = com.valvotro.commom.download.VideoDownloadManager.getInstance();
        // Polls the download manager until lesson 121's record exists and has reached FINISHED.
        EroomJobs.await("the download", () -> downloads.findByLessonId("121") != null
                && downloads.findByLessonId("121").getState() == com.valvotro.commom.download.DownloadState.FINISHED);
        java.io.File file = new java.io.File(downloads.findByLessonId("121").getFileSavePath());
        // Comparing the toString forms gives a readable failure message if the bytes differ.
        assertEquals(Arrays.toString(video), Arrays.toString(java.nio.file.Files.readAllBytes(file.toPath())));
        // A credits row of -20 marks the lesson's cost as spent on the server.
        EroomJobs.await("the credits spent", () -> !server.store().where("credits", "credits", -20).isEmpty());
    }

    /**
     * Reads titles only between header and footer rows, and casts each item to CourseBean, so it
     * fits only lists whose adapter items are courses.
     */
    private static List<String> titles(ListView list) {
        java.util.ArrayList<String> titles = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((com.valvotro.ewt360.eroom.model.CourseBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
