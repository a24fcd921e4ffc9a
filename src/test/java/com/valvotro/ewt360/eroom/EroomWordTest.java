/*
 * Drives the e-word screens: the home view with the user's word and credit totals, and the
 * learning screen, whose child fragments are one page per date. Tests seed a word book, marks and
 * days relative to today through day and wordDay, then open the screen by router. They type into
 * EditTexts tagged with the expected answer and check ewordAnswers and the home totals. The page
 * helper finds a date's fragment inside the learning container, and returns null while that
 * container or its view does not exist.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.core.router.Router;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** E-word: learning a day of the word book, its answers kept and counted into the marks. */
@RunWith(RobolectricTestRunner.class)
public class EroomWordTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        EroomJobs.login();
    }

    @After
    public void tearDown() throws Exception {
        EroomJobs.stop(server);
    }

    private static String day(int fromToday) {
        // The offset is multiplied as a long, so large day counts cannot overflow an int. For
        // example, -1 gives yesterday's date, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /**
     * Builds one day's JSON with a single question whose XueFen is 2. Title repeats the id, and
     * the question id is the day id prefixed with q, so day d2 gives qd2.
     */
    private static String wordDay(String cls, String id, String date, String question, String answer) {
        return "{\"ClsID\":\"" + cls + "\",\"ID\":\"" + id + "\",\"date\":\"" + date + "\",\"Title\":\"" + id + "\","
                + "\"WordParsing\":\"like: to enjoy\",\"AudioList\":[],\"QuestionList\":[{\"ID\":\"q" + id + "\",\"Question\":\""
                + question + "\",\"Answer\":\"" + answer + "\",\"Sort\":\"1\",\"XueFen\":\"2\"}]}";
    }

    @Test
    public void aDaysWordAnsweredIsKeptAndCountedIntoTheMarks() throws Exception {
        String today = day(0);
        // User 1001's marks stand at 15 words and 1 credit, and user 7's row for today must not
        // count. Days d1, d2 and d3 belong to book c9 and fall on yesterday, today and tomorrow;
        // d9 belongs to book c1.
        server.store().seed("{\"ewordBooks\":[{\"userId\":1001,\"ClsID\":\"c9\",\"Title\":\"CET-4 core\"}],"
                + "\"ewordMarks\":[{\"userId\":1001,\"date\":\"2020-01-06\",\"words\":15,\"credits\":1},"
                + "{\"userId\":7,\"date\":\"" + today + "\",\"words\":9,\"credits\":9}],"
                + "\"ewordDays\":[" + wordDay("c9", "d1", day(-1), "We _ home", "go") + "," + wordDay("c9", "d2", today, "I _ apples", "like")
                + "," + wordDay("c9", "d3", day(1), "They _ late", "are") + "," + wordDay("c1", "d9", today, "It _ red", "is") + "]}");
        Router.getInstance().build("/eword/open_eword").navigation();
        FragmentActivity eword = EroomJobs.next();
        TextView words = (TextView) eword.findViewById(R.id.id_e_word_home_word_count);
        EroomJobs.await("the word book", () -> words.getText().length() > 0);
        assertEquals("15个", words.getText().toString());

        // start: the book's days up to today, today's page first, with its question
        eword.findViewById(R.id.id_e_word_home_bt).performClick();
        EroomJobs.await("the days", () -> page(eword, today) != null && page(eword, today).getView() != null
                && page(eword, today).getView().findViewWithTag("like") != null);
        Fragment learning = eword.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Two pages: d1 and d2. Tomorrow's d3 and the other book's d9 are both left out.
        assertEquals(2, learning.getChildFragmentManager().getFragments().size());
        android.view.View page = page(eword, today).getView();
        assertEquals(true, EroomJobs.texts(page, new java.util.ArrayList<>()).contains("apples"));

        // the blank the app keys with its answer
        ((EditText) page.findViewWithTag("like")).setText("like");
        // the question's tip line (the page's own, not one inside the question's words)
        android.view.ViewGroup root = (android.view.ViewGroup) page;
        // Only the page's direct children are searched. findFirst().get() throws if none of them
        // has the tip id.
        TextView tip = (TextView) java.util.stream.IntStream.range(0, root.getChildCount()).mapToObj(root::getChildAt)
                .filter(v -> v.getId() == R.id.id_e_word_item_question_tip).findFirst().get();
        EroomJobs.await("the answer kept", () -> "回答正确".contentEquals(tip.getText()));
        // The stored answer row carries the user, day, book and typed text, and is found by
        // question id qd2.
        JsonObject answer = server.store().first("ewordAnswers", "questionid", "qd2");
        assertEquals("1001 d2 c9 like", answer.get("userId").getAsString() + " " + answer.get("dayid").getAsString()
                + " " + answer.get("clsid").getAsString() + " " + answer.get("answer").getAsString());

        // back home: one more word and the question's two credits
        eword.onBackPressed();
        EroomJobs.await("the marks", () -> eword.findViewById(R.id.id_e_word_home_word_count) != null
                && "16个".contentEquals(((TextView) eword.findViewById(R.id.id_e_word_home_word_count)).getText()));
        // Credits: the seeded 1 plus the question's XueFen of 2 gives 3. Words: 15 plus 1 gives
        // 16.
        assertEquals("3分", ((TextView) eword.findViewById(R.id.id_e_word_home_score)).getText().toString());
    }

    @Test
    public void aDayPagedAwayAndBackSubmitsOnlyOnceAllItsBlanksAreFilled() throws Exception {
        // Today's day d7 has one question with two blanks, whose answers like and red are joined
        // by |. Six earlier days give the pager enough pages to page far away from today.
        StringBuilder days = new StringBuilder("\"ewordDays\":[" + wordDay("c9", "d7", day(0), "I _ _ apples", "like|red"));
        for (int i = 1; i <= 6; i++) {
            days.append(",").append(wordDay("c9", "d" + i, day(-i), "We _ home", "go"));
        }
        server.store().seed("{\"ewordBooks\":[{\"userId\":1001,\"ClsID\":\"c9\",\"Title\":\"CET-4 core\"}],"
                + "\"ewordMarks\":[{\"userId\":1001,\"date\":\"2020-01-06\",\"words\":15,\"credits\":1}]," + days + "]}");
        Router.getInstance().build("/eword/open_eword").navigation();
        FragmentActivity eword = EroomJobs.next();
        EroomJobs.await("the word book", () -> ((TextView) eword.findViewById(R.id.id_e_word_home_word_count)).getText().length() > 0);
        eword.findViewById(R.id.id_e_word_home_bt).performClick();
        EroomJobs.await("today's page", () -> page(eword, day(0)) != null && page(eword, day(0)).getView() != null
                && page(eword, day(0)).getView().findViewWithTag("like") != null);
        ((EditText) page(eword, day(0)).getView().findViewWithTag("like")).setText("like");

        // day by day to the first day, far enough for today's view to go, and back
        android.view.ViewGroup root = (android.view.ViewGroup) eword.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) java.util.stream.IntStream.range(0, root.getChildCount())
                .mapToObj(root::getChildAt).filter(v -> v instanceof android.support.v4.view.ViewPager).findFirst().get();
        // Today's page sits at index 6. Stepping without animation down to index 0 moves far
        // enough for the pager to drop today's fragment, which the next wait confirms.
        for (int i = 5; i >= 0; i--) {
            pager.setCurrentItem(i, false);
        }
        EroomJobs.await("today's page gone", () -> page(eword, day(0)) == null);
        // Stepping back up to index 6 builds today's page again with fresh views, so the blank
        // typed earlier is gone from the screen.
        for (int i = 1; i <= 6; i++) {
            pager.setCurrentItem(i, false);
        }
        EroomJobs.await("today's page again", () -> page(eword, day(0)) != null && page(eword, day(0)).getView() != null
                && page(eword, day(0)).getView().findViewWithTag("like") != null);
        android.view.View page = page(eword, day(0)).getView();
        // one of the two blanks filled on the new view: nothing is kept yet
        ((EditText) page.findViewWithTag("like")).setText("like");
        // Twenty rounds of idling and 50 ms sleeps, about a second, give any submit time to reach
        // the server before checking that nothing was stored.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, server.store().where("ewordAnswers", "questionid", "qd7").size());
        ((EditText) page.findViewWithTag("red")).setText("red");
        // The second blank completes the question, and exactly one answer row for qd7 appears.
        EroomJobs.await("the answer kept", () -> server.store().where("ewordAnswers", "questionid", "qd7").size() == 1);
    }

    /** The learning screen's page of a date. */
    private static Fragment page(FragmentActivity eword, String date) {
        // A null container or container view means the learning screen is not up yet, and callers
        // treat null as "keep waiting".
        Fragment learning = eword.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (learning == null || learning.getView() == null) {
            return null;
        }
        // Pages are matched on their e_word_item_date argument, and the first match wins.
        for (Fragment page : learning.getChildFragmentManager().getFragments()) {
            if (page.getArguments() != null && date.equals(page.getArguments().getString("e_word_item_date"))) {
                return page;
            }
        }
        return null;
    }
}
