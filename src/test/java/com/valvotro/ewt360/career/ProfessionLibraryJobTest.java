/*
 * Checks that the profession library screen, launched directly after login() sets up a session,
 * shows the category names seeded into the server store and groups them into adapter rows of
 * three.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valvotro.ewt360.career.view.activity.ProfessionalLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** The profession library opens on its categories, three a row, from the stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionLibraryJobTest {

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, and pairs with the login() call that opens the
        // session.
        CareerJobSupport.stop();
    }

    @Test
    public void categoriesAreShown() throws Exception {
        Server server = CareerJobSupport.login();
        // Four categories and two occupations are seeded. Only the categories' classname values
        // are checked; the occupations ride along.
        server.store().seed("{\"careerCategories\":[{\"id\":1,\"classname\":\"医疗卫生\"},{\"id\":2,\"classname\":\"信息技术\"},"
                + "{\"id\":3,\"classname\":\"教育培训\"},{\"id\":4,\"classname\":\"金融财会\"}],"
                + "\"occupations\":[{\"id\":31,\"classid\":1,\"occupationname\":\"医生\"},{\"id\":32,\"classid\":2,\"occupationname\":\"程序员\"}]}");
        Activity library = CareerJobSupport.launch(ProfessionalLibraryActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProfessionalLibraryActivity.class));
        // The screen fills its list after launch, so the test waits on a seeded name before it
        // inspects any view.
        CareerJobSupport.await(library, () -> CareerJobSupport.shows(library, "教育培训"));
        assertTrue(CareerJobSupport.shows(library, "医疗卫生"));
        // four categories make a full row of three and a row of one
        android.support.v7.widget.RecyclerView rows = library.findViewById(R.id.recycler_view);
        // The adapter counts rows, not categories, so its count is 4 categories split three to a
        // row.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
