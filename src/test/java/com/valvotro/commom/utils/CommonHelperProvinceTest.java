package com.valvotro.commom.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Province names and ids come from the parallel arrays of commom's values: a full name finds the
 * short one, an id finds its name, unknown values give "".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHelperProvinceTest {

    @Test
    public void provinceLabelsAndIdsMatch() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("3", CommonHelper.getProvinceId(res, "河北省"));
        assertEquals("27", CommonHelper.getProvinceId(res, "陕西省"));
        assertEquals("4", CommonHelper.getProvinceId(res, "山西"));
        assertEquals("", CommonHelper.getProvinceId(res, "台北"));
        assertEquals("新疆", CommonHelper.getProvinceName(res, "31"));
        assertEquals("", CommonHelper.getProvinceName(res, "99"));
        assertEquals("理科", CommonHelper.getStreamLabel(res, "2"));
    }
}
