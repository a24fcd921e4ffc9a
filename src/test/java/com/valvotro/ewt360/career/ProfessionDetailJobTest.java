/*
 * A Robolectric test that opens a profession's detail screen by its id from the profession
 * library. It checks that only the stored profession with that id is shown, and that the menu
 * holds one entry for each filled section.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.valvotro.ewt360.career.view.activity.ProfessionalDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** A profession's detail: the stored profession by its id, its menu made of its filled sections. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionDetailJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void professionDetailShowsItsSections() throws Exception {
        // Login comes first so the screens load from this server.
        Server server = CareerJobSupport.login();
        // Profession 31 fills two sections and profession 32 one; only 31 is requested below.
        server.store().seed("{\"professions\":[{\"id\":31,\"classid\":1,\"title\":\"医生\",\"introduction\":\"诊治病人\","
                + "\"taskresponsibility\":\"问诊开方\"},{\"id\":32,\"classid\":2,\"title\":\"程序员\",\"introduction\":\"编写程序\"}]}");
        // as the library's occupation tap opens it
        Activity library = CareerJobSupport.launch(com.valvotro.ewt360.career.view.activity.ProfessionalLibraryActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.valvotro.ewt360.career.view.activity.ProfessionalLibraryActivity.class));
        // Starts the detail screen with a title and id 31, with the library screen as its host.
        ProfessionalDetailActivity.start(library, "医生", 31);
        Activity detail = CareerJobSupport.next();
        CareerJobSupport.await(detail, () -> CareerJobSupport.shows(detail, "诊治病人"));
        // Text from profession 32 must not appear, so the screen loaded by id and not the first
        // row stored.
        assertFalse(CareerJobSupport.shows(detail, "编写程序"));
        // its two filled sections make its menu: 职业简介 and 任务职责
        assertEquals(2, ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recycle_menu)).getAdapter().getItemCount());
    }
}
