/*
 * Searches the stored career tree through the profession library's search page and checks the rows
 * found. It checks that a tapped row opens a web page for that career with the user's token, and
 * that the empty-result message comes and goes with the results. tearDown stops the job support
 * after each test.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.ProfessionalLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The job search of the profession library: the stored career tree searched by name, a career opened. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    /** The library's search opened as its search button does, the keyword typed and searched. */
    static Activity search(String keyword) throws Exception {
        Activity library = CareerJobSupport.launch(ProfessionalLibraryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfessionalLibraryActivity.class));
        library.findViewById(R.id.button).performClick();
        Activity search = CareerJobSupport.next();
        ((EditText) search.findViewById(R.id.cl_search)).setText(keyword);
        return search;
    }

    @Test
    public void careersFoundByNameOpenTheirDetail() throws Exception {
        Server server = CareerJobSupport.login();
        // Root categories 1 and 2 hold subjects 11 and 21; careers 301 and 302 sit under 11, and
        // 303 sits under 21.
        server.store().seed("{\"careerClasses\":[{\"ID\":1,\"CName\":\"医疗\",\"ParID\":0},{\"ID\":2,\"CName\":\"信息\",\"ParID\":0},"
                + "{\"ID\":11,\"CName\":\"临床\",\"ParID\":1},{\"ID\":21,\"CName\":\"软件\",\"ParID\":2}],"
                + "\"careers\":[{\"ID\":301,\"Name\":\"外科医生\",\"ProID\":11},{\"ID\":302,\"Name\":\"内科医生\",\"ProID\":11},"
                + "{\"ID\":303,\"Name\":\"程序员\",\"ProID\":21}]}");
        Activity search = search("医生");
        ListView results = search.findViewById(R.id.listview);
        // searched again until the career tree has come in
        CareerJobSupport.await(search, () -> search.findViewById(R.id.tv_searching).performClick() && results.getCount() > 0);
        // Only the two careers under subject 11 contain the keyword, and they come back in seeded
        // order.
        assertEquals(java.util.Arrays.asList("外科医生", "内科医生"), CareerJobSupport.rows(results));

        // Position 1 is the second row, career 302, so its ID goes into the detail URL.
        results.performItemClick(null, 1, 1);
        Intent page = ShellTestSupport.nextStarted(com.valvotro.ewt360.ui.activity.WebContentActivity.class);
        assertTrue(page.getStringExtra("url").contains("CareerDetail?ID=302&token=token-1001"));

        // a search that finds nothing says so; a later one that finds careers no longer does
        ((EditText) search.findViewById(R.id.cl_search)).setText("律师");
        search.findViewById(R.id.tv_searching).performClick();
        // No career name contains this keyword, so the page shows its not-found message with the
        // keyword quoted.
        assertTrue(CareerJobSupport.shows(search, "抱歉,没有找到和\"律师\"相关的职业"));
        // An always-true await only lets time pass, so the next search click is not dropped as a
        // repeat.
        CareerJobSupport.await(() -> true); // the click debounce
        ((EditText) search.findViewById(R.id.cl_search)).setText("程序");
        search.findViewById(R.id.tv_searching).performClick();
        assertEquals(java.util.Arrays.asList("程序员"), CareerJobSupport.rows(results));
        // Career 303 matches, so the not-found message is gone.
        assertFalse(CareerJobSupport.shows(search, "没有找到"));
    }
}
