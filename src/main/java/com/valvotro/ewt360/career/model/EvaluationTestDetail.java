/*
 * Pairs one Baseinfo summary of a test with a list of TestRecordDetail entries.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class EvaluationTestDetail {

    public Baseinfo baseinfo;
    public ArrayList<TestRecordDetail> testrecord;



    /**
     * Both nested types are non-static inner classes and keep a reference to the enclosing
     * instance.
     */
    @Keep
    public class TestRecordDetail {

        public int status;
        public String jumpurl;
        public String title;
        public int timunum;
        public String testid;
        public String reportjumpurl;
        public String testtime;

    }


    @Keep
    public class Baseinfo {

        public String imgurl;
        public String describe;
        public int completednum;
        public int testtype;
        public String jumpurl;
        /**
         * testtimes is text here, while Department stores testtimes as an int.
         */
        public String testtimes;

    }
}
