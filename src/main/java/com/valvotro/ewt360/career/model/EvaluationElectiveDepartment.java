/*
 * Wraps a data list of Department records, each holding one test's details.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class EvaluationElectiveDepartment {

    public ArrayList<Department> data;


    /**
     * This is a non-static inner class, so each instance holds a reference to an outer instance.
     */
    @Keep
    public class Department {

        public String imgurl;
        public String describe;
        public String remark;
        public int id;
        public String testname;
        public int testtype;
        public int testtimes;

    }
}
